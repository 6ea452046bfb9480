/*
 * Drives the tool in this JVM through CUsrCfgApp.main and its real windows, against one fixture on
 * port 7500 that all tests share and that is reset before each. Each test starts the tool on a
 * thread of its own, waits for a window with CGuiDriver, acts on it on the event thread, and then
 * checks the tables, the auth manager's data, the schema lock and the schema text the fixture
 * holds. After each test every window is closed and the tool's core destroyed, so the next start
 * begins from nothing. The static helpers wrap the steps the tests repeat: login, picking a tab,
 * finding and selecting a row, and opening editors.
 */
package com.sysavia.riv_web.config.user;

import static com.sysavia.riv_web.CGuiDriver.all;
import static com.sysavia.riv_web.CGuiDriver.button;
import static com.sysavia.riv_web.CGuiDriver.click;
import static com.sysavia.riv_web.CGuiDriver.find;
import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static com.sysavia.riv_web.CGuiDriver.optionPane;
import static com.sysavia.riv_web.CGuiDriver.window;
import static com.sysavia.riv_web.CNcpFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysavia.riv_web.CGuiDriver;
import com.sysavia.riv_web.CNcpFixture;
import com.sysavia.riv_web.config.lib.CConfigMgr;
import com.sysavia.riv_web.desktop.CViewAboutScreen;
import com.sysavia.riv_web.desktop.CViewLogin;
import com.sysavia.riv_web.desktop.CViewSystemProperties;
import com.sysavia.riv_web.gui.CRivComboPanel;
import com.sysavia.riv_web.gui.CRivMenuBar;
import com.sysavia.riv_web.gui.CRivNameTextField;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.visual.CRivAppGlobals;
import com.sysavia.riv_web.visual.CRivMenuButton;
import com.sysavia.riv_web.visual.CRivVarBindDialog;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the User Configuration Tool, through its start class and real
 * windows, against the daemon and ncp stand-ins on the default session
 * (tcp:7500). Paths that end in System.exit are in CUsrCfgAppExitTest.
 */
public class CUsrCfgAppTest {
    /**
     * Shared with CUsrCfgAppExitTest; the fixture serves this domain and every login names it.
     */
    static final String DOMAIN = "UCT";
    /**
     * Name under which the edit lock is set and read through CConfigMgr.
     */
    static final String SCHEMA = "AuthSchema.cfg";

    private static CNcpFixture m_Ncp;

    @BeforeClass
    public static void startDaemon() throws Exception {
        // Port 7500 matches the default session the tool uses here, as no config file names
        // another daemon.
        m_Ncp = new CNcpFixture(7500, DOMAIN);
    }

    @AfterClass
    public static void stopDaemon() throws Exception {
        m_Ncp.close();
    }

    @Before
    public void startNcp() throws Exception {
        // Restores the fixture's data so that users, profiles or a lock changed by one test do not
        // reach the next; it also brings back an ncp part a test has closed.
        m_Ncp.reset();
    }

    @After
    public void stop() throws Exception {
        CGuiDriver.closeAll();
        // Skipped when no tool got far enough to set g_App; otherwise its core is destroyed so the
        // next start() builds a new one.
        if (CRivAppGlobals.g_App != null) CRivAppGlobals.g_App.raDestroyCore();
    }

    static void start(String... args) {
        // The tool's main runs off the test thread, which stays free to wait for and drive
        // windows.
        new Thread(() -> CUsrCfgApp.main(args), "usrcfg-main").start();
    }

    static CUsrCfgCore loginAs(String user, String password) throws InterruptedException {
        start("-domain", DOMAIN, "-username", user, "-password", password);
        // With user and password given, the login dialog logs in by itself, so the main window is
        // what appears.
        return window(CUsrCfgCore.class, w -> true);
    }

    static CRivAuthMgr authMgr() {
        return CRivAppGlobals.g_AuthManager.getVAMAuthMgr();
    }

    static JTable table(CUsrCfgCore core, int tab) {
        // Tab 0 holds the user list and tab 1 the profile list in these tests; the tab is selected
        // on the event thread before its table is looked up.
        JTabbedPane tabs = find(core.getContentPane(), JTabbedPane.class, t -> true);
        onEdt(() -> tabs.setSelectedIndex(tab));
        return find((Container) tabs.getComponentAt(tab), JTable.class, t -> true);
    }

    static int row(JTable table, String key) {
        // Linear search on column 0, the id; -1 when the key is absent, which the tests use with <
        // 0 to see that a row is gone.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (key.equals(table.getValueAt(r, 0))) return r;
        }
        return -1;
    }

    static void select(JTable table, String key) {
        // A missing key gives -1, which setRowSelectionInterval rejects with an
        // IllegalArgumentException.
        onEdt(() -> table.setRowSelectionInterval(row(table, key), row(table, key)));
    }

    static CUsrCfgUser editUser(CUsrCfgCore core, String id) throws InterruptedException {
        select(table(core, 0), id);
        // The button is reached by its field, since its label is View for a user who may only
        // read.
        click(core.m_EditBtn);
        return window(CUsrCfgUser.class, w -> true);
    }

    static JTextField field(Container c, String text) {
        // Finds a plain text field by its current text; password fields are left out, so a
        // password with the same text cannot match.
        return find(c, JTextField.class, f -> !(f instanceof JPasswordField) && text.equals(f.getText()));
    }

    static void dismiss(JDialog pane) {
        click(button(pane.getContentPane(), "OK"));
    }

    static String lockedBy() {
        // Empty when nobody holds the lock, as the tests check after saving and after Cancel.
        return new CConfigMgr(authMgr()).cmGetLockedBy(SCHEMA);
    }

    static Set<String> items(ListModel m) {
        Set<String> s = new HashSet<String>();
        // Names go into a set, so order and duplicates are ignored and only membership is
        // compared.
        for (int i = 0; i < m.getSize(); i++) s.add(String.valueOf(m.getElementAt(i)));
        return s;
    }

    @Test
    public void loginFailuresKeepTheDialogAndTheRightPasswordOpensTheUserList() throws Exception {
        // With the ncp part closed, the first login try fails with the could-not-be-reached
        // message; the loop resets the fixture after that try.
        m_Ncp.m_Ncp.close();                // ncp_auth not yet started
        m_Ncp.m_Ncp = null;
        // the dialog logs in by itself as it opens once a user and a password
        // are set: they are typed only after it has opened
        Set<Window> opened = java.util.Collections.synchronizedSet(new HashSet<Window>());
        // Records windows as they open, so the wait below takes the login dialog only once it has
        // opened and its own login attempt is behind it.
        AWTEventListener watcher = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED) opened.add(((WindowEvent) e).getWindow());
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(watcher, AWTEvent.WINDOW_EVENT_MASK);
        start("-domain", DOMAIN, "-latency", "500");
        CViewLogin login = window(CViewLogin.class, opened::contains);
        Toolkit.getDefaultToolkit().removeAWTEventListener(watcher);
        // Each row: user, password and part of the error text expected; after each try the login
        // dialog must still be showing.
        String[][] tries = {
            {"admin", "", "ncp_auth could not be reached"},
            {"admin", "wrong", "your login details are correct"},
            {"locked", "secret", "your account has been locked"},
            {"orphan", "secret", "you do not have a valid profile"},
        };
        for (String[] t : tries) {
            onEdt(() -> {
                login.setVLUserName(t[0]);
                login.setVLPassword(t[1].toCharArray());
            });
            click(button(login.getContentPane(), "Login"));
            dismiss(optionPane(t[2]));
            // Waits until no other dialog of the login is showing, so the next try cannot find the
            // previous message.
            assertTrue(waitFor(() -> CGuiDriver.all(login, JDialog.class, d -> d != login && d.isShowing()).isEmpty()));
            assertTrue(login.isShowing());
            // Only true after the first try, which ran with the ncp part closed; the reset brings
            // it back for the later tries.
            if (m_Ncp.m_Ncp == null) m_Ncp.reset();
        }
        onEdt(() -> login.setVLDomain(""));
        click(button(login.getContentPane(), "Login"));
        click(button(optionPane("A domain must be specified").getContentPane(), "OK"));

        onEdt(() -> {
            login.setVLDomain(DOMAIN);
            login.setVLUserName("reader");
            login.setVLPassword("secret".toCharArray());
        });
        click(button(login.getContentPane(), "Login"));
        // A successful login hides the dialog and opens the main window, with the auth manager now
        // set to that user.
        window(CUsrCfgCore.class, w -> true);
        assertFalse(login.isShowing());
        assertEquals("reader", authMgr().getRAMUserID());

        // once closed, the login dialog can be opened again
        javax.swing.SwingUtilities.invokeLater(() -> CRivAppGlobals.g_AuthManager.vamCreateLogin(null, "reader", null));
        window(CViewLogin.class, w -> w != login);
    }

    @Test
    public void theListsShowUsersProfilesAndTheUsersOfAProfile() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        JTable users = table(core, 0);
        // The fixture holds five users and three profiles; column 3 shows the lock state as text.
        assertEquals(5, users.getRowCount());
        int r = row(users, "locked");
        assertEquals(Arrays.asList("locked", "Lotte Locked", "viewer", "Locked"),
            Arrays.asList(users.getValueAt(r, 0), users.getValueAt(r, 1), users.getValueAt(r, 2), users.getValueAt(r, 3)));
        assertEquals("Unlocked", users.getValueAt(row(users, "admin"), 3));

        JTable profiles = table(core, 1);
        assertEquals(3, profiles.getRowCount());
        assertEquals("Read the user tables", profiles.getValueAt(row(profiles, "viewer"), 1));
        select(profiles, "viewer");
        JList members = find(core.getContentPane(), JList.class, l -> true);
        // The member list fills after the selection, hence the wait; only the set of names is
        // checked, not their order.
        assertTrue(waitFor(() -> items(members.getModel()).equals(new HashSet<String>(Arrays.asList("reader", "locked")))));
    }

    @Test
    public void editingAUserSavesGeneralContactAndExtraInfo() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        JTable users = table(core, 0);
        CUsrCfgUser editor = editUser(core, "reader");
        // Opening the editor takes the schema lock for the logged-in user; saving or cancelling
        // frees it again, leaving an empty name.
        assertEquals("admin", lockedBy());

        Container c = editor.getContentPane();
        onEdt(() -> {
            field(c, "Rita Reader").setText("Rita Renamed");
            field(c, "Auditor").setText("Chief Auditor");
            // The first menu button in the panel adds the text typed in the combo editor to its
            // items, as CRivComboPanelTest shows.
            CRivComboPanel phones = find(c, CRivComboPanel.class, p -> true);
            ((JTextField) phones.getRCPComboBox().getEditor().getEditorComponent()).setText("0800 123");
            find(phones, CRivMenuButton.class, b -> true).doClick();
        });
        click(button(c, "Extra Info..."));
        CRivVarBindDialog extra = window(CRivVarBindDialog.class, w -> true);
        onEdt(() -> {
            // The name and value fields still empty receive the new pair Desk and 42.
            find(extra.getContentPane(), CRivNameTextField.class, f -> f.getText().isEmpty()).setText("Desk");
            find(extra.getContentPane(), JTextField.class, f -> !(f instanceof CRivNameTextField) && f.getText().isEmpty()).setText("42");
        });
        click(button(extra.getContentPane(), "OK"));
        // After OK the pair shows in the editor as the text Desk="42".
        assertTrue(waitFor(() -> field(c, "Desk=\"42\"") != null));
        click(button(c, "OK"));

        assertTrue(waitFor(() -> !editor.isShowing()));
        assertTrue(waitFor(() -> "Rita Renamed".equals(users.getValueAt(row(users, "reader"), 1))));
        String schema = m_Ncp.schemaText();
        assertTrue(schema.contains("\"Rita Renamed\""));
        // The stored phone list keeps its order, with the new number last.
        assertTrue(schema.contains("['01234 567891','07700 900123','0800 123']"));
        assertTrue(schema.contains("{Desk=\"42\"}"));
        // The contact title reaches the auth manager only after the save, hence the wait.
        assertTrue(waitFor(() -> "Chief Auditor".equals(String.valueOf(authMgr().getRAMContactField("reader", "m_Title")))));
        assertEquals("", lockedBy());
    }

    @Test
    public void aValidationMistakeOrCancelSavesNothingAndCancelFreesTheLock() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        JTable users = table(core, 0);
        CUsrCfgUser editor = editUser(core, "reader");
        Container c = editor.getContentPane();
        // Schema text saved beforehand, to prove after Cancel that nothing was written.
        String before = m_Ncp.schemaText();
        onEdt(() -> {
            field(c, "Rita Reader").setText("Not Saved");
            // The first two password fields get different texts, which OK refuses with the
            // mismatch message.
            java.util.List<JPasswordField> pwds = all(c, JPasswordField.class, p -> true);
            pwds.get(0).setText("one");
            pwds.get(1).setText("two");
        });
        click(button(c, "OK"));
        dismiss(optionPane("The passwords do not match"));
        assertTrue(waitFor(() -> CGuiDriver.all(editor, JDialog.class, d -> d != editor && d.isShowing()).isEmpty()));
        assertTrue(editor.isShowing());
        // A refused OK keeps the editor open and the lock held by admin.
        assertEquals("admin", lockedBy());

        click(button(c, "Cancel"));
        assertTrue(waitFor(() -> !editor.isShowing()));
        assertEquals("", lockedBy());
        assertEquals(before, m_Ncp.schemaText());
        assertEquals("Rita Reader", users.getValueAt(row(users, "reader"), 1));
    }

    private static void newUser(CUsrCfgCore core, String mode, String id, String name) throws Exception {
        // The main window's combo chooses how New fills the editor: empty, or as a copy of the
        // selected row.
        onEdt(() -> find(core.getContentPane(), JComboBox.class, b -> true).setSelectedItem(mode));
        click(button(core.getContentPane(), "New"));
        CUsrCfgUser editor = window(CUsrCfgUser.class, w -> true);
        Container c = editor.getContentPane();
        onEdt(() -> {
            // Plain text fields in order, id first and name second; every password field gets pw
            // so that they match.
            java.util.List<JTextField> fields = all(c, JTextField.class, f -> !(f instanceof JPasswordField));
            fields.get(0).setText(id);
            fields.get(1).setText(name);
            for (JPasswordField p : all(c, JPasswordField.class, p -> true)) p.setText("pw");
            JComboBox profile = find(c, JComboBox.class, b -> true);
            // Only the empty mode sets a profile; a copy keeps the one of the selected user.
            if (mode.equals("empty")) profile.setSelectedItem("operator");
        });
        click(button(c, "OK"));
        assertTrue(waitFor(() -> !editor.isShowing()));
    }

    @Test
    public void newUsersEmptyAndAsACopyAndDeletion() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        JTable users = table(core, 0);
        newUser(core, "empty", "newbie", "New Bie");
        assertTrue(waitFor(() -> row(users, "newbie") >= 0));
        assertEquals("operator", users.getValueAt(row(users, "newbie"), 2));

        select(users, "reader");
        newUser(core, "selected", "copycat", "Copy Cat");
        assertTrue(waitFor(() -> row(users, "copycat") >= 0));
        // The copy has its own id and name but takes reader's profile and description.
        assertEquals("viewer", users.getValueAt(row(users, "copycat"), 2));
        assertEquals("May look at the users", String.valueOf(authMgr().getRAMUserField("copycat", "m_Description")));
        assertTrue(m_Ncp.schemaText().contains("\"copycat\""));

        select(users, "copycat");
        click(button(core.getContentPane(), "Delete"));
        assertTrue(waitFor(() -> row(users, "copycat") < 0));
        assertFalse(m_Ncp.schemaText().contains("\"copycat\""));

        // Deleting admin, like deleting the super profile below, is refused with a message and
        // changes nothing.
        select(users, "admin");
        click(button(core.getContentPane(), "Delete"));
        dismiss(optionPane("You may not delete the admin user account"));

        JTable profiles = table(core, 1);
        select(profiles, "super");
        click(button(core.getContentPane(), "Delete"));
        dismiss(optionPane("You may not delete the super profile"));
        // Waits for the message dialog to close before the next selection and click.
        assertTrue(waitFor(() -> CGuiDriver.all(core, JDialog.class, d -> d.isShowing() && d != core).isEmpty()));
        select(profiles, "operator");
        click(button(core.getContentPane(), "Delete"));
        assertTrue(waitFor(() -> row(profiles, "operator") < 0));
        assertTrue(row(profiles, "super") >= 0);
    }

    private static CUsrCfgProfile editProfile(CUsrCfgCore core, String id) throws Exception {
        JTable profiles = table(core, 1);
        if (id == null) {
            // A null id means a new profile in empty mode; any other id opens that profile for
            // editing.
            onEdt(() -> find(core.getContentPane(), JComboBox.class, b -> true).setSelectedItem("empty"));
            click(button(core.getContentPane(), "New"));
        } else {
            select(profiles, id);
            click(core.m_EditBtn);
        }
        return window(CUsrCfgProfile.class, w -> true);
    }

    @Test
    public void profilesAreEditedCreatedAndRenamed() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        CUsrCfgProfile editor = editProfile(core, "viewer");
        Container c = editor.getContentPane();
        CUsrCfgProfile.CUPTwinList twin = find(c, CUsrCfgProfile.CUPTwinList.class, t -> true);
        onEdt(() -> {
            field(c, "Read the user tables").setText("Audit the users");
            all(c, JComboBox.class, b -> true).get(1).setSelectedItem("User Configuration");
        });
        // viewer starts with OQLRead only; the text area shows the description of the action
        // selected last, in either list.
        assertEquals(new HashSet<String>(Arrays.asList("OQLRead")), items(twin.m_InList.getModel()));
        JTextArea description = find(c, JTextArea.class, a -> true);
        onEdt(() -> twin.m_InList.setSelectedValue("OQLRead", false));
        assertEquals("Read users and profiles", description.getText());
        onEdt(() -> twin.m_MasterList.setSelectedValue("OQLReadWrite", false));
        assertEquals("Read and change users and profiles", description.getText());
        // >> moves OQLReadWrite into the profile, so after OK its member reader holds that right.
        onEdt(() -> button(twin, ">>").doClick());
        click(button(c, "OK"));
        assertTrue(waitFor(() -> !editor.isShowing()));
        assertTrue(waitFor(() -> authMgr().getRAMAuth("reader", "Auth", "OQLReadWrite")));
        JTable profiles = table(core, 1);
        assertTrue(waitFor(() -> "Audit the users".equals(profiles.getValueAt(row(profiles, "viewer"), 1))));

        // renamed: its users follow
        CUsrCfgProfile renamer = editProfile(core, "viewer");
        onEdt(() -> field(renamer.getContentPane(), "viewer").setText("auditor"));
        click(button(renamer.getContentPane(), "OK"));
        assertTrue(waitFor(() -> row(profiles, "auditor") >= 0 && row(profiles, "viewer") < 0));
        assertTrue(waitFor(() -> "auditor".equals(String.valueOf(authMgr().getRAMUserField("locked", "m_ProfileID")))));
        // The schema entry of user locked now ends with the new profile id.
        assertTrue(m_Ncp.schemaText().contains("\"Lotte Locked\", \"HesHfaoeM.0q.\", \"Locked out\", 1, \"auditor\""));

        // a new one with a ranking
        CUsrCfgProfile creator = editProfile(core, null);
        onEdt(() -> {
            java.util.List<JTextField> fields = all(creator.getContentPane(), JTextField.class, f -> true);
            fields.get(0).setText("ops");
            fields.get(1).setText("Operations");
            // Index 2 in the first combo is stored as ranking 3, an integer atom.
            all(creator.getContentPane(), JComboBox.class, b -> true).get(0).setSelectedIndex(2);
        });
        click(button(creator.getContentPane(), "OK"));
        assertTrue(waitFor(() -> authMgr().getRAMProfile("ops") != null));
        CRivAtom rank = authMgr().getRAMProfField("ops", "m_Ranking");
        assertEquals(CRivAtom.DT_INTEGER, rank.getRAType());
        assertEquals(3, rank.getRAIntValue());

        select(profiles, "super");
        click(core.m_EditBtn);
        // Editing super is refused with a message, as deleting it is.
        dismiss(optionPane("You may not edit the super profile"));
    }

    @Test
    public void aLockHeldByAnotherUserIsOverwrittenAfterTheQuestion() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        CRivAuthMgr other = authMgr();
        String me = other.getRAMUserID();
        // The lock is set under the name someone by switching the user id of the same auth manager
        // for one call and restoring it, so no second login is needed.
        other.setRAMUserID("someone");
        new CConfigMgr(other).cmSetLockedBy(SCHEMA);
        other.setRAMUserID(me);
        assertEquals("someone", lockedBy());

        JTable users = table(core, 0);
        select(users, "reader");
        click(core.m_EditBtn);
        JDialog question = optionPane("It is locked by someone");
        // OK on the question takes the lock over for admin, and the editor opens.
        click(button(question.getContentPane(), "OK"));
        CUsrCfgUser editor = window(CUsrCfgUser.class, w -> true);
        assertEquals("admin", lockedBy());
        click(button(editor.getContentPane(), "Cancel"));
    }

    @Test
    public void aUserWhoMayOnlyReadGetsAReadOnlyTool() throws Exception {
        CUsrCfgCore core = loginAs("reader", "secret");
        // A user who may only read sees View in place of Edit, with New, Delete, the editor's
        // fields and its OK all disabled.
        assertEquals("View", core.m_EditBtn.getText());
        assertFalse(button(core.getContentPane(), "New").isEnabled());
        assertFalse(button(core.getContentPane(), "Delete").isEnabled());

        CUsrCfgUser editor = editUser(core, "admin");
        assertFalse(field(editor.getContentPane(), "Administrator").isEnabled());
        assertFalse(button(editor.getContentPane(), "OK").isEnabled());
        click(button(editor.getContentPane(), "Cancel"));
    }

    @Test
    public void aboutAtTheRightEndOfTheMenuBarShowsVersionBuildAndSystemProperties() throws Exception {
        CUsrCfgCore core = loginAs("admin", "");
        CRivMenuBar bar = (CRivMenuBar) core.getJMenuBar();
        JMenu help = bar.getHelpMenu();
        assertEquals("Help", help.getText());
        assertEquals(help, bar.getComponent(bar.getComponentCount() - 1));
        // The help menu's right edge lies within 2 pixels of the bar's, so it sits at the far
        // right.
        assertTrue(help.getX() + help.getWidth() >= bar.getWidth() - 2);

        click((AbstractButton) help.getMenuComponent(0));
        CViewAboutScreen about = window(CViewAboutScreen.class, w -> true);
        // Version and build show in labels that begin with a colon and a space.
        assertTrue(find(about.getContentPane(), javax.swing.JLabel.class, l -> ": 3.0".equals(l.getText())) != null);
        assertTrue(find(about.getContentPane(), javax.swing.JLabel.class,
            l -> ": User Configuration Tool build 3.0.0".equals(l.getText())) != null);
        click(button(about.getContentPane(), "More..."));
        Window props = window(CViewSystemProperties.class, w -> true);
        assertTrue(props.isShowing());
    }

    @Test
    public void latencyIsTheTimeOutOfTheRequests() throws Exception {
        start("-domain", DOMAIN, "-username", "admin", "-password", "", "-latency", "1234");
        window(CUsrCfgCore.class, w -> true);
        // The -latency value is kept globally and becomes the timeout of the auth manager's
        // client.
        assertEquals(1234L, CRivAppGlobals.g_Latency);
        assertEquals(1234L, authMgr().getRAMClient().getRCTimeOut());
    }
}
