package com.sysavia.riv_web;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's real windows in tests: finds windows and components,
 * presses buttons on the event thread, waits by polling with a bound.
 */
public class CGuiDriver {

    /**
     * Runs r on the event thread and waits for it. Must not be called from the event thread
     * itself. Checked exceptions are rethrown unchecked so that test lambdas need no throws
     * clause.
     */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses b later on the event thread: a modal dialog it opens does not block the test. */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = new ArrayList<T>();
        collect(root, type, p, found);
        return found;
    }

    /**
     * Depth first with the parent before its children, so find returns the first match in that
     * order. A menu's items are reached through getMenuComponents, not getComponents.
     */
    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> p, List<T> found) {
        if (type.isInstance(c) && p.test(type.cast(c))) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) collect(child, type, p, found);
        }
        if (c instanceof javax.swing.JMenu) {
            for (Component item : ((javax.swing.JMenu) c).getMenuComponents()) collect(item, type, p, found);
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = all(root, type, p);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Matches the text exactly and fails the test when no button has it.
     */
    public static AbstractButton button(Container root, String text) {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        assertNotNull("button " + text, b);
        return b;
    }

    /** Waits (10 s at most) for a showing window that matches. */
    public static <T extends Window> T window(Class<T> type, Predicate<T> p) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s bound.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w))) return type.cast(w);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // a data handler of the program interrupted this thread: wait on
            }
        }
        throw new AssertionError("no window of " + type.getSimpleName() + " showed up");
    }

    /** Waits for a showing option pane whose message contains text. */
    public static JDialog optionPane(String text) throws InterruptedException {
        // A dialog without an option pane has message "", so an empty text would match any showing
        // dialog.
        return window(JDialog.class, d -> message(d).contains(text));
    }

    public static String message(Container dialog) {
        JOptionPane pane = find(dialog, JOptionPane.class, x -> true);
        return pane == null ? "" : String.valueOf(pane.getMessage());
    }

    /**
     * Disposes every window, hidden ones too, on the event thread.
     */
    public static void closeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }
}
