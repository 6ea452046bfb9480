/*
 * Runs the tool in a separate JVM for each case, so its System.exit ends only that process, then
 * checks the exit code and the console output. Before each test a fixture is started for the
 * domain, and Precision.rvd.cfg naming its daemon is written into a fresh temporary directory.
 * child() builds a java command from this JVM's home and class path and launches Driver there with
 * that directory as the working directory. Driver starts the tool on its own thread, plays one
 * scenario on its windows and prints marker lines, which the tests look for in m_Output.
 */
package com.sysavia.riv_web.config.user;

import static com.sysavia.riv_web.CGuiDriver.button;
import static com.sysavia.riv_web.CGuiDriver.click;
import static com.sysavia.riv_web.CGuiDriver.message;
import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static com.sysavia.riv_web.CGuiDriver.optionPane;
import static com.sysavia.riv_web.CGuiDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysavia.riv_web.CGuiDriver;
import com.sysavia.riv_web.CNcpFixture;
import com.sysavia.riv_web.vertigo.CRivCryptograph;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The paths of the tool that end in System.exit, each in a child JVM started
 * in a directory whose Precision.rvd.cfg names the daemon stand-in's port.
 */
public class CUsrCfgAppExitTest {
    /**
     * Created anew for each test and closed after it; its daemon address goes into the config file
     * and its schema text is read back by the password test.
     */
    private CNcpFixture m_Ncp;
    private Path m_Dir;
    /**
     * Combined stdout and stderr of the last child() call, also passed to the asserts as their
     * message so a failure shows what the child printed.
     */
    private String m_Output;

    @Before
    public void start() throws Exception {
        m_Ncp = new CNcpFixture(0, CUsrCfgAppTest.DOMAIN);
        m_Dir = Files.createTempDirectory("usrcfg");
        // The child reads this file from its working directory, so it must be written before
        // child() is called.
        Files.write(m_Dir.resolve("Precision.rvd.cfg"),
            ("localhost {\n  daemon = \"" + m_Ncp.getDaemon() + "\";\n}\n").getBytes());
    }

    @After
    public void stop() throws Exception {
        m_Ncp.close();
        // The files go before the directory because deleteIfExists refuses a directory that still
        // has entries.
        Files.deleteIfExists(m_Dir.resolve("Precision.rvd.cfg"));
        Files.deleteIfExists(m_Dir.resolve("out.txt"));
        Files.deleteIfExists(m_Dir);
    }

    /** Runs the driver in a child JVM; its exit code, with its output in m_Output. */
    private int child(String scenario, String... appArgs) throws Exception {
        // The java binary and class path of the running JVM, so the child sees the same classes,
        // Driver included.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), Driver.class.getName(), scenario));
        cmd.addAll(Arrays.asList(appArgs));
        // stderr is merged into this file, so stack traces from the child end up in m_Output too;
        // each call writes the file anew.
        File out = m_Dir.resolve("out.txt").toFile();
        Process p = new ProcessBuilder(cmd).directory(m_Dir.toFile()).redirectErrorStream(true)
            .redirectOutput(out).start();
        // waitFor with a timeout returns false while the child is still alive after 60 seconds,
        // which fails here before exitValue() could throw.
        assertTrue("child did not end", p.waitFor(60, TimeUnit.SECONDS));
        m_Output = new String(Files.readAllBytes(out.toPath()));
        return p.exitValue();
    }

    /**
     * Logs in as admin with an empty password; the array is passed directly as the varargs of
     * child().
     */
    private static final String[] ADMIN = {"-domain", CUsrCfgAppTest.DOMAIN, "-username", "admin", "-password", ""};

    @Test
    public void helpAndVersionPrintAndExit() throws Exception {
        // With scenario none, Driver returns at once, so both the output and the exit code come
        // from the tool alone.
        assertEquals(0, child("none", "-help"));
        assertTrue(m_Output, m_Output.contains("Usage : ./ncp_usrcfg [options] ..."));
        assertTrue(m_Output, m_Output.contains("[ -latency ]  ms to use for network timeout"));

        assertEquals(0, child("none", "-version"));
        assertTrue(m_Output, m_Output.contains("Version 3.0 (User Configuration Tool build 3.0.0)"));
        assertFalse(m_Output, m_Output.contains("Usage"));
    }

    @Test
    public void anUnknownOptionShowsItsErrorWithTheUsage() throws Exception {
        // The dismiss scenario prints the message of the first dialog and presses OK, after which
        // the tool exits with 1; the dialog text holds the error followed by the usage.
        assertEquals(1, child("dismiss", "-domain", "X", "-bogus"));
        assertTrue(m_Output, m_Output.contains("MESSAGE Option -bogus not recognised.\nUsage : ./ncp_usrcfg"));
    }

    @Test
    public void theSessionOfPrecisionRvdCfgIsUsedAndExitEndsTheProgram() throws Exception {
        // Both ways out, the first File menu item and a window-closing event, must end the child
        // with 0; if the tool stays up, Driver prints STILL RUNNING and exits with 3.
        assertEquals(0, child("exit", ADMIN));
        assertTrue(m_Output, m_Output.contains("USER LIST"));
        assertEquals(0, child("close", ADMIN));
        assertTrue(m_Output, m_Output.contains("USER LIST"));
    }

    @Test
    public void aUserWithoutAuthRightsMayOnlyChangeTheOwnPasswordThenTheToolExits() throws Exception {
        // operator has no auth rights, so the scenario expects the user editor to open where the
        // main window would.
        assertEquals(0, child("password", "-domain", CUsrCfgAppTest.DOMAIN, "-username", "operator", "-password", "secret"));
        assertTrue(m_Output, m_Output.contains("ONLY PASSWORD true"));
        assertTrue(m_Output, m_Output.contains("MESSAGE You do not have permission to carry out any other actions."));
        // The stored password is the one-way hash of the text typed into the password fields,
        // found in the schema the fixture holds.
        assertTrue(m_Ncp.schemaText().contains("\"" + CRivCryptograph.rcCryptOneWay("changed") + "\""));
    }

    /** Runs the tool and plays one scenario on its windows, printing what it saw. */
    public static class Driver {
        /**
         * Runs in the child JVM: args[0] names the scenario and the rest go to CUsrCfgApp.main on
         * another thread, so this thread is free to wait for windows. The none, dismiss and
         * password scenarios return when done and leave the exit to the tool; only exit and close
         * fall through to the timed wait.
         */
        public static void main(String[] args) throws Exception {
            String scenario = args[0];
            String[] appArgs = Arrays.copyOfRange(args, 1, args.length);
            new Thread(() -> CUsrCfgApp.main(appArgs)).start();
            if (scenario.equals("none")) return;
            if (scenario.equals("dismiss")) {
                // Waits for the first dialog whose message is not empty, the tool's error dialog.
                JDialog pane = window(JDialog.class, d -> !message(d).isEmpty());
                System.out.println("MESSAGE " + message(pane));
                click(button(pane.getContentPane(), "OK"));
                return;
            }
            if (scenario.equals("password")) {
                CUsrCfgUser editor = window(CUsrCfgUser.class, w -> true);
                // on the event thread: the editor sets its fields up again as it opens
                boolean[] onlyPassword = {true};
                onEdt(() -> {
                    for (JTextField f : CGuiDriver.all(editor.getContentPane(), JTextField.class, f -> true)) {
                        if (f.isEnabled() != (f instanceof JPasswordField) && f.isEditable()) onlyPassword[0] = false;
                    }
                });
                System.out.println("ONLY PASSWORD " + onlyPassword[0]);
                onEdt(() -> {
                    for (JPasswordField f : CGuiDriver.all(editor.getContentPane(), JPasswordField.class, f -> true))
                        f.setText("changed");
                });
                // OK with the new password brings up the permission message, after which the tool
                // is expected to exit with 0.
                click(button(editor.getContentPane(), "OK"));
                JDialog pane = optionPane("You do not have permission");
                System.out.println("MESSAGE " + message(pane));
                click(button(pane.getContentPane(), "OK"));
                return;
            }
            // For exit and close the main window must appear; USER LIST is printed as proof that
            // it did.
            CUsrCfgCore core = window(CUsrCfgCore.class, w -> true);
            System.out.println("USER LIST");
            if (scenario.equals("exit")) {
                JMenu file = core.getJMenuBar().getMenu(0);
                click((JMenuItem) file.getMenuComponent(0));
            } else {
                // Sent on the event thread, like a click on the window's close box.
                onEdt(() -> core.dispatchEvent(new WindowEvent(core, WindowEvent.WINDOW_CLOSING)));
            }
            // Gives the tool 20 seconds to exit; if it is still up, STILL RUNNING and exit code 3
            // make the test's assertEquals(0, ...) fail.
            Thread.sleep(20000);
            System.out.println("STILL RUNNING");
            System.exit(3);
        }
    }
}
