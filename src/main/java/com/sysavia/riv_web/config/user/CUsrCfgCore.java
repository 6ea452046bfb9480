/*
 * Runs a non-modal dialog that lists auth users and profiles and lets the operator create, edit
 * and delete them. The constructor builds shared auth and config managers, two table models over
 * the same auth manager, and one UCCManager that receives every button, menu, tab, profile-row and
 * editor property event. Each tab switch calls uccShowUsers or uccShowProfiles, which reload the
 * IDs and set m_ViewMode; the action methods later read m_ViewMode to decide whether they act on
 * users or on profiles. A delete locks the config, runs the query, writes the schema, forwards the
 * same query to the auth server and then reloads the visible table.
 */
package com.sysavia.riv_web.config.user;

import com.sysavia.riv_web.config.lib.CConfigMgr;
import com.sysavia.riv_web.desktop.CViewAboutScreen;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.gui.CRivMenuBar;
import com.sysavia.riv_web.image.CRivImageCache;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.IRivAuthConstants;
import com.sysavia.riv_web.visual.CRivListSelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Dialog with no owner frame; the nested UCCManager reads and calls members of this class
 * directly, so its behaviour is split between the action methods here and that listener.
 */
public class CUsrCfgCore
extends JDialog
implements IRivAuthConstants {
  private JTabbedPane m_TabbedPane;
  private JSplitPane m_ProfsSplitPane;
  private JTable m_UsersTable;
  private JTable m_ProfsTable;
  private CUsrCfgTableModel m_UserModel;
  private CUsrCfgTableModel m_ProfModel;
  private JList m_UsersList;
  /**
   * UCCManager compares event sources against this button, and setEnabled switches its label
   * between "Edit" and "View".
   */
  JButton m_EditBtn;
  private TitledBorder m_CreateBorder;
  private JButton m_CreateBtn;
  private JComboBox m_CreateCombo;
  private JButton m_DeleteBtn;
  private JMenuItem m_ExitMenuItem;
  private UCCManager m_Manager;
  /**
   * One editor instance serves self-edit, create and edit; its fields are reloaded through
   * setUCUEditFields before each showing.
   */
  CUsrCfgUser m_UserEditor;
  private CUsrCfgProfile m_ProfEditor;
  /**
   * Texts of the create combo; the create methods compare the chosen item only with
   * NEW_SELECTED_TEXT, and any other item opens the editor with blank fields.
   */
  private final String NEW_EMPTY_TEXT = "empty";
  private final String NEW_DEFAULT_TEXT = "default";
  private final String NEW_SELECTED_TEXT = "selected";
  /**
   * Pixel height applied to every row of both tables.
   */
  private static final int ROW_HEIGHT = 25;
  
  //Auth and config managers shared by this dialog
  private static CRivAuthMgr m_AuthMgr;
  /**
   * Static, so each constructor call replaces the managers that all instances of this dialog then
   * use.
   */
  private static CConfigMgr m_ConfigMgr;
    
  //View Modes
  private int m_ViewMode;
  /**
   * Set by uccShowUsers and uccShowProfiles rather than read straight from the tab index.
   */
  public static final int USER_VIEW = 0;
  public static final int PROFILE_VIEW = 1;

  //State flags
  private boolean m_Enabled = true;
  
  //Constants
  public static final String USRCFG_DESC = IViewConstants.GLOBAL_PRODUCT_NAME + 
                                           " User Configuration Tool";
  /**
   * Names and keys pair by index: the table model shows the field named by each key under the
   * matching header.
   */
  public static final String[] USER_COLUMN_NAMES = {"User ID","Name","Profile", "Account Locked"};
  private static final String[] USER_COLUMN_KEYS = {"m_UserID","m_Name","m_ProfileID", "m_Locked"};
  public static final String[] PROF_COLUMN_NAMES = {"Profile ID","Description"};
  private static final String[] PROF_COLUMN_KEYS = {"m_ProfileID","m_Description"};
  
  /**
   * Throws NullPointerException for a null authMgr before any editor or component is built.
   */
  public CUsrCfgCore(CRivAuthMgr authMgr, boolean changePass) {
    super((Frame)null, "User List", false);
    getContentPane().setLayout(new BorderLayout());
    
    //Setup common data structures
    m_AuthMgr = authMgr;
    if(m_AuthMgr == null)
      throw new NullPointerException("CRivAuthMgr for use with "+
                                     "User Management dialog must not be null");
    m_ConfigMgr = new CConfigMgr(authMgr);
    // The manager has to exist before the menu bar, tables and buttons are built, because each of
    // them registers it as a listener.
    m_Manager=new UCCManager();
    m_UserEditor = new CUsrCfgUser(true, authMgr);
    m_ProfEditor = new CUsrCfgProfile(true, authMgr);
    m_UserEditor.addPropertyChangeListener(m_Manager);
    m_ProfEditor.addPropertyChangeListener(m_Manager);

    CRivMenuBar menuBar = uccCreateMenuBar();
    setJMenuBar(menuBar);
    // Both tables are created before uccCreateMainPanel, which wraps these exact instances in
    // scroll panes.
    m_UsersTable = uccCreateTable();
    m_ProfsTable = uccCreateTable();
    // Only profile-row selection is listened to; it feeds the "Users with selected profile" list.
    ListSelectionModel rowSM = m_ProfsTable.getSelectionModel();
    rowSM.addListSelectionListener(m_Manager);    
    m_UserModel=new CUsrCfgTableModel(m_AuthMgr, USER_COLUMN_NAMES, USER_COLUMN_KEYS);
    m_ProfModel=new CUsrCfgTableModel(m_AuthMgr, PROF_COLUMN_NAMES, PROF_COLUMN_KEYS);
    m_UsersTable.setModel(m_UserModel);
    m_ProfsTable.setModel(m_ProfModel);

    m_ViewMode = USER_VIEW;
    JPanel mainPanel = uccCreateMainPanel();
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    pack();
 
    // Centres the packed dialog; for example, a 1920x1080 screen and an 800x600 dialog give (560,
    // 240).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point p = new Point((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    setLocation(p);
   
    addWindowListener(new CUsrCfgCoreClosure(this));
    
    //Configure object
    uccSetup(changePass);
    // A proportional divider location depends on the split pane's current size, so it is set only
    // after pack has sized the dialog.
    m_ProfsSplitPane.setDividerLocation(0.75);
  }
  
  //Setup method which warns if the database cannot be modified, 
  //and presents the user with a pop up administer their user account.
  protected void uccSetup(boolean changePass) {
    // ReadWrite access leaves the dialog fully enabled, Read access alone turns editing off (Edit
    // becomes View), and having neither sends the user to their own account editor and then exits.
    boolean noPermission = false;
    if (m_AuthMgr.getRAMAuth(m_AuthMgr.getRAMUserID(), "Auth", "OQLReadWrite") == false)  {
      if (m_AuthMgr.getRAMAuth(m_AuthMgr.getRAMUserID(), "Auth", "OQLRead"))
        setEnabled(false);
      else
        noPermission = true;
    }
    if ((noPermission)||(changePass)) {
        try  {
          // Loads the logged-in user's own record into the editor.
          m_UserEditor.setUCUEditFields(m_AuthMgr.getRAMUserID());
          
          WindowAdapter winLis;
          // Which window listener is used depends on the permission outcome; it is attached only
          // around this showing of the editor and removed afterwards.
          if (noPermission) 
            winLis = new CUsrCfgCoreClosure2(this);
          else
            winLis = new CUsrCfgCoreClosure3(this);
                     
          m_UserEditor.addWindowListener(winLis);
          m_UserEditor.setVisible(true); 
          m_UserEditor.setUCUSelectedTab(0);
          // remove the earlier listener 
          m_UserEditor.removeWindowListener(winLis);
        } catch (CRivException rivex){ }
  
        if (noPermission) {
          // After this message the whole JVM exits, so no user list is ever shown without
          // permission.
          JOptionPane.showMessageDialog(this, "You do not have permission to carry out any other actions.\nThe User Configuration Tool will now exit.",
                                                IViewConstants.GLOBAL_PRODUCT_NAME+" - Information",JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
    }
    // Fills the Users tab, which is the initial view.
    uccShowUsers();
  }
  
  //
  //Config interaction methods
  //
  
  public boolean uccRivConfigRunning() {
    // Any non-null result counts as running, even an empty array; only a null result from the
    // query gives false.
    String oqlString = "show tables from auth;";
    CRivRecord[] recs = m_ConfigMgr.cmTryMakeConfigQuery(null, true, oqlString, "AuthSchema.cfg");
    if(recs != null) 
      return true;
    else
      return false;
  }
  
  //
  //GUI initialization methods
  //
  
  protected JTable uccCreateTable() {
    // Both tables share this setup: a CRivListSelectionModel, a fixed row height and the same
    // mouse listener.
    JTable table=new JTable();
    table.setSelectionModel(new CRivListSelectionModel());
    
    JTableHeader tableHeader=table.getTableHeader();
    // Column dragging is turned off, so the headers stay in the order of the name arrays.
    tableHeader.setReorderingAllowed(false);
    table.setRowHeight(ROW_HEIGHT);
    table.addMouseListener(new CUsrCfgCoreClosure4(this));
    return table;
  }
  
  protected JPanel uccCreateMainPanel() {  // the main panel

    JPanel mainPanel = new JPanel(new BorderLayout(15, 15));
    mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

    JPanel usersPanel = new JPanel(new BorderLayout());
    usersPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JScrollPane usersPane = new JScrollPane(m_UsersTable);
    usersPanel.add("Center", usersPane);
    JPanel profsPanel = uccCreateProfilesPanel();
    // Copying the users panel's preferred size makes both tabs request the same size when the
    // dialog is packed.
    profsPanel.setPreferredSize(usersPanel.getPreferredSize());
    

    m_TabbedPane=new JTabbedPane();
    m_TabbedPane.add("Users",usersPanel);
    m_TabbedPane.add("Profiles",profsPanel);
    // Tab changes reach UCCManager.stateChanged, which reloads the chosen list.
    m_TabbedPane.addChangeListener(m_Manager);
    mainPanel.add(m_TabbedPane, BorderLayout.CENTER);

    JPanel actionPanel = uccCreateButtonsPanel();
    mainPanel.add(actionPanel,BorderLayout.EAST);

    return mainPanel;
  }

  protected JPanel uccCreateProfilesPanel() {
    JPanel profsPanel = new JPanel(new BorderLayout());
    profsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    JScrollPane profsPane = new JScrollPane(m_ProfsTable);
    m_UsersList = new JList();
    
    // UIManager returns null when the look and feel has no such key, so the list then keeps its
    // default background.
    Color bgColor = UIManager.getColor("Table.background");
    if (bgColor != null)
      m_UsersList.setBackground(bgColor);
  
    // setup cell renderer    
    DefaultListCellRenderer cellRenderer = new CUsrCfgCoreClosure5(this);
    
    m_UsersList.setCellRenderer(cellRenderer);
    JPanel userListPanel = new JPanel(new BorderLayout(0,0));
    userListPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    
    JPanel labelPanel = new JPanel(new BorderLayout());
    JLabel label = new JLabel("Users with selected profile");
    labelPanel.add(label);
    userListPanel.add("North", labelPanel);
    userListPanel.add("Center", new JScrollPane(m_UsersList));

    // The profile table sits above the users-with-profile list, split by a 3-pixel divider.
    m_ProfsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, profsPane, userListPanel);
    m_ProfsSplitPane.setDividerSize(3);
    profsPanel.add("Center", m_ProfsSplitPane);
    
    return profsPanel;
  }
  
  protected CRivMenuBar uccCreateMenuBar() {
    CRivMenuBar menuBar=new CRivMenuBar();
    JMenu menu=new JMenu("File");
    menu.setMnemonic('f');

    m_ExitMenuItem=new JMenuItem("Exit");
    m_ExitMenuItem.setMnemonic('x');
    m_ExitMenuItem.addActionListener(m_Manager);

    menu.add(m_ExitMenuItem);
    menuBar.add(menu);

    JMenu helpMenu=new JMenu("Help");
    helpMenu.setMnemonic('h');
    menuBar.setHelpMenu(helpMenu);

    
    //add about menu.
    Image splashImage=CRivImageCache.getRICImageFromFile(CUsrCfgCore.class,
                                                         "images/splashscreen.gif");
    // Built once while the menu is created, and final so the anonymous listener below can capture
    // it.
    final CViewAboutScreen aboutDlg=new CViewAboutScreen(splashImage, 
                                                          USRCFG_DESC);
    JMenuItem about=new JMenuItem("About");
    about.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          aboutDlg.showScreen();
        }
    });

    about.setMnemonic('a');
    helpMenu.add(about);
        
    
    return menuBar;
  }

  /**
   * Stacks Edit, the titled New group (button plus create-mode combo) and Delete vertically, with
   * every width derived from the combo's preferred width.
   */
  protected JPanel uccCreateButtonsPanel() {/* buttons panel */

    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
    
    //Edit button
    m_EditBtn=new JButton("Edit");
    m_EditBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    m_EditBtn.addActionListener(m_Manager);
    
    //Delete button
    m_DeleteBtn=new JButton("Delete");
    m_DeleteBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    m_DeleteBtn.addActionListener(m_Manager);
    
    //Create group, new button plus combo box
    JPanel newPanel = new JPanel();
    newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
    newPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    m_CreateBorder=new TitledBorder(new EtchedBorder(), "New User", TitledBorder.LEFT, TitledBorder.TOP);
    Border emptyBorder=BorderFactory.createEmptyBorder(5,5,5,5);
    Border compoundBorder=BorderFactory.createCompoundBorder(m_CreateBorder, emptyBorder);
    newPanel.setBorder(compoundBorder);

    m_CreateBtn=new JButton("New");
    m_CreateBtn.addActionListener(m_Manager);
    m_CreateBtn.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    
    String[] createStyles={ NEW_EMPTY_TEXT, NEW_SELECTED_TEXT };
    m_CreateCombo=new JComboBox(createStyles);
    m_CreateCombo.setAlignmentX(JComponent.CENTER_ALIGNMENT);
    
    //Try to make everything the same width
    setUCCComponentSize(m_CreateBtn, new Dimension(m_CreateCombo.getPreferredSize().width,
                                                                            m_CreateBtn.getPreferredSize().height));
    // The New button takes the combo's preferred width with its own height, so both share one
    // width.
    setUCCComponentSize(m_CreateCombo, new Dimension(m_CreateCombo.getPreferredSize().width, 
                                                                            m_CreateCombo.getPreferredSize().height));
    newPanel.add(m_CreateBtn);
    newPanel.add(Box.createVerticalStrut(10));
    newPanel.add(m_CreateCombo);
    
    //Set button sizes
    Dimension btnSize = new Dimension(newPanel.getPreferredSize().width - 6, 
                                      m_EditBtn.getPreferredSize().height);
    // Edit and Delete are pinned to the New group's width minus 6; for example, a group preferring
    // 120 px gives buttons 114 px wide.
    setUCCComponentSize(m_EditBtn, btnSize);
    setUCCComponentSize(m_DeleteBtn, btnSize);

    //Add all buttons to panel
    buttonsPanel.add(m_EditBtn);
    buttonsPanel.add(Box.createVerticalStrut(10));
    buttonsPanel.add(newPanel);
    buttonsPanel.add(Box.createVerticalStrut(10));
    buttonsPanel.add(m_DeleteBtn);
    // Glue takes up the spare height, so the buttons stay at the top of the column.
    buttonsPanel.add(Box.createVerticalGlue());
    
    return buttonsPanel;
  }

  /**
   * BoxLayout honours minimum and maximum sizes, so setting all three pins the component to
   * exactly this size.
   */
  protected static void setUCCComponentSize(JComponent comp, Dimension size) {
    comp.setPreferredSize(size);
    comp.setMinimumSize(size);
    comp.setMaximumSize(size);
  }

  
  //
  //User and profile action methods
  //
  protected void uccCreateUser() {
    String createMode=(String)m_CreateCombo.getSelectedItem();
    
    if(createMode.equals(NEW_SELECTED_TEXT)) {
      // Clones the selected user's record without m_UserID and m_Name, so the editor starts from a
      // copy with no identity; the contact record is passed on unchanged, and a missing user
      // record leaves newUserRec null.
      String selUserId = getUCCSelectedId();
      CRivRecord userRec = m_AuthMgr.getRAMUser(selUserId);
      CRivRecord contactRec = m_AuthMgr.getRAMContactInfo(selUserId);
      
      // remove the atoms we don't want to clone
      CRivRecord newUserRec = null;
      if (userRec != null) {
        newUserRec = new CRivRecord(userRec);
        newUserRec.rrRemoveValue("m_UserID");
        newUserRec.rrRemoveValue("m_Name");
      }
      
      try  {
        m_UserEditor.setUCUEditFields(newUserRec, contactRec);
        m_UserEditor.setVisible(true);
        m_UserEditor.setUCUSelectedTab(0);
      }
      catch (CRivException rivex){ }
    }
    else  {
      try  {
        // The cast picks the String overload; a null ID asks the editor for blank fields.
        m_UserEditor.setUCUEditFields((String)null);
        m_UserEditor.setVisible(true);
        m_UserEditor.setUCUSelectedTab(0);
      }
      catch (CRivException rivex){ }
    }
  }
  
  protected void uccCreateProfile() {
    String createMode=(String)m_CreateCombo.getSelectedItem();
    
    if(createMode.equals(NEW_SELECTED_TEXT)) {
      // Same cloning as for users, dropping only m_ProfileID from the selected profile's copy.
      String selProfId = getUCCSelectedId();
      CRivRecord profRec = m_AuthMgr.getRAMProfile(selProfId);
      
      // remove the atoms we don't want to clone
      CRivRecord newProfRec = null;
      if (profRec != null) {
        newProfRec = new CRivRecord(profRec);
        newProfRec.rrRemoveValue("m_ProfileID");
      }
      
      try  {
        m_ProfEditor.setUCPEditFields(newProfRec);
        m_ProfEditor.setVisible(true);
      }
      catch (CRivException rivex){ }
    }
    else  {
      try  {
        m_ProfEditor.setUCPEditFields((String)null);
        m_ProfEditor.setVisible(true);
      }
      catch (CRivException rivex){ }
    }
  }
  
  /**
   * The model and table are chosen by tab index while the table name and protected IDs follow
   * m_ViewMode; these agree because every tab change resets the view mode.
   */
  protected void uccDeleteRow(int index) {
    CUsrCfgTableModel tableModel;
    JTable table;
    if(m_TabbedPane.getSelectedIndex() == 0) {
      tableModel = m_UserModel;
      table = m_UsersTable;
    }
    else {
      tableModel = m_ProfModel;
      table = m_ProfsTable;
    }
    
    //Check index
    if((index < 0) || (index > tableModel.getRowCount()))
      return;
    //Get id
    String idToDel = tableModel.getUCTMRowKeyAt(index);
    // The model turns the row index into the record ID; a null ID ends the delete with no action.
    if(idToDel == null)
      return;
    
    //Check we can modify user or profiles
    String tableName = "users";
    String fieldID = "m_UserID";
    // The profile "super" and the user "admin" are refused here with a warning and are never
    // deleted.
    if(m_ViewMode == PROFILE_VIEW) {
      tableName = "profiles";
      fieldID = "m_ProfileID";
      //We cant delete super profile
      if(idToDel.equals("super")) {
        JOptionPane.showMessageDialog(this, "You may not delete the super profile", 
                                             IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning", JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
    else {
      //We cant delete admin user
      if(idToDel.equals("admin")) {
        JOptionPane.showMessageDialog(this, "You may not delete the admin user account", 
                                             IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning", JOptionPane.WARNING_MESSAGE);
        return;
      }
    }

    //Try a delete
    StringBuffer qryBuff = new StringBuffer();
    // For example, deleting user jdoe builds: delete from auth.users where m_UserID =
    // "jdoe";delete from auth.contactInfo where m_UserID = "jdoe";
    qryBuff.append("delete from ");
    qryBuff.append("auth");
    qryBuff.append('.');
    qryBuff.append(tableName);
    qryBuff.append(" where ");
    qryBuff.append(fieldID);
    qryBuff.append(" = \"");
    qryBuff.append(idToDel);
    qryBuff.append("\";");
    
          
    // The user's contact info is deleted in the same batch, keyed on the same m_UserID field.
    if(m_ViewMode == USER_VIEW) { 
      /* add query to delete the user's contact info as well */
      qryBuff.append("delete from ");
      qryBuff.append("auth");
      qryBuff.append('.');
      qryBuff.append("contactInfo");
      qryBuff.append(" where ");
      qryBuff.append(fieldID);
      qryBuff.append(" = \"");
      qryBuff.append(idToDel);
      qryBuff.append("\";");
    }
    
    
    String oqlString = qryBuff.toString();
    
    // The config lock must be held before the query runs; if it cannot be taken, nothing is sent.
    boolean ok = m_ConfigMgr.cmTrySetLockedBy(this, "AuthSchema.cfg");
    if(!ok)
      return;
    m_ConfigMgr.cmTryMakeConfigQuery(this, true, oqlString, "AuthSchema.cfg");
    
    // After a timeout the schema write is skipped and the delete is still treated as a success.
    boolean timeout = m_ConfigMgr.getCMTimedOut();
    ok = true;  //if timeout has occurred consider it successful
    if (!timeout) {
      ok = m_ConfigMgr.cmTryWriteSchema(this, true, "AuthSchema.cfg");
    }
    if(!ok)
      return;
    
    else  //schema successfully written or the save would have timed out
    {
      // tell auth server of change
      try {
        // The same OQL is then sent to the auth server; a failure there only warns, and the table
        // refresh still follows.
        m_AuthMgr.ramQueryAuth(oqlString, m_AuthMgr.getRAMUserID(),  
                               m_AuthMgr.getRAMPassword(), null);
      } catch (CRivException ex) {
        String errMsg = "There was no response from ncp_auth.\n";
        errMsg += "Your changes will take effect when ncp_auth is restarted";
        JOptionPane.showMessageDialog(this, errMsg, 
                                            IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning", JOptionPane.WARNING_MESSAGE);
      }
      // refresh the table to reflect the delete
      if(m_ViewMode == USER_VIEW) {
        uccShowUsers(); 
      } else {
        uccShowProfiles();
      }   
    }
    
          
    //Reselect something
    int rowIndex = index-1;
    // Moves the selection up one row, so deleting row 3 selects row 2; deleting row 0 selects the
    // new row 0 only if rows remain.
    if(rowIndex >= 0)  {
      table.setRowSelectionInterval(rowIndex, rowIndex);
    }
    else {
      int rowCount = tableModel.getRowCount();
      if (rowCount > index && rowCount > 0)
        table.setRowSelectionInterval(index, index);
    }
    
    // The users-by-profile list is refreshed because the selected profile may have changed.
    if(m_ViewMode == PROFILE_VIEW)
      uccUpdateUsersByProfileList();
    
  }

  
  
  //
  //User and profile display methods
  //
  
  public void uccShowUsers() {
    // Rebuilds the ID array from each record's m_UserID atom, keeps any existing selection and
    // otherwise selects the first row.
    m_ViewMode = USER_VIEW;
    CRivRecord[] users = m_AuthMgr.getRAMUserList();
    String[] userIds = new String[users.length];
    for(int i=0; i<users.length; i++) {
      CRivAtom userIdAtm=users[i].getRRValueOf("m_UserID");
      userIds[i]=userIdAtm.toString();
    }
    // The flag tells the shared model class whether it is holding users or profiles.
    m_UserModel.setUCTMProfileTable(false);
    m_UserModel.setUCTMData(userIds);
    setTitle("User List");
    m_CreateBorder.setTitle("New User");
    if (m_UsersTable.getSelectedRow() == -1 && m_UserModel.getRowCount() > 0)
      m_UsersTable.setRowSelectionInterval(0,0);
    validate();
    repaint();
  }
  
  public void uccShowProfiles() {
    m_ViewMode = PROFILE_VIEW;
    CRivRecord[] profiles = m_AuthMgr.getRAMProfList();
    String[] profIds = new String[profiles.length];

    for(int i=0; i<profiles.length; i++)  {
      CRivAtom profIdAtm = profiles[i].getRRValueOf("m_ProfileID");
      profIds[i] = profIdAtm.toString();
    }

    m_ProfModel.setUCTMProfileTable(true);
    m_ProfModel.setUCTMData(profIds);
    setTitle("Profile List");
    m_CreateBorder.setTitle("New Profile");
    // Column widths are set again on every reload, at a 150 to 600 ratio, so Description gets four
    // times the width of Profile ID.
    TableColumn column = m_ProfsTable.getColumnModel().getColumn(0);
    column.setPreferredWidth(150);
    column = m_ProfsTable.getColumnModel().getColumn(1);
    column.setPreferredWidth(600);
    
    //If rows exist but none selected, select first
    if (m_ProfsTable.getSelectedRow() == -1 && m_ProfModel.getRowCount() > 0)
      m_ProfsTable.setRowSelectionInterval(0,0);
    
    validate();
    repaint();
  }
  
  /**
   * The list changes only while a profile row is selected; with no selection it keeps its earlier
   * contents.
   */
  protected void uccUpdateUsersByProfileList() {
    String selProf = null;
    int selectedRow = m_ProfsTable.getSelectedRow();
    if (selectedRow != -1) {
      selProf = m_ProfModel.getUCTMRowKeyAt(selectedRow);
    }
    
    if(selProf != null) {
      String[] userIDs = getUserIDsByProfile(selProf);
      m_UsersList.setListData(userIDs);
    }
  }

  //
  //Utility methods
  //
  
  public String getUCCSelectedId() {
    // Chooses by tab index rather than view mode, and returns null when the visible table has no
    // selected row.
    String selectedId = null;
    if(m_TabbedPane.getSelectedIndex() == 0) {
      int selectedRow = m_UsersTable.getSelectedRow();
      if (selectedRow != -1) {
        selectedId = m_UserModel.getUCTMRowKeyAt(selectedRow);
      }
    } 
    else {
      int selectedRow = m_ProfsTable.getSelectedRow();
      if (selectedRow != -1) {
        selectedId = m_ProfModel.getUCTMRowKeyAt(selectedRow);
      }
    }
    return selectedId;
  }
  
  /**
   * Linear scan of all users with an exact, case-sensitive ID match; a null profID returns null,
   * no match returns an empty array, and users lacking m_ProfileID or m_UserID are skipped.
   */
  public String[] getUserIDsByProfile(String profID) {
    if(profID == null)
      return null;
    CRivRecord[] users = m_AuthMgr.getRAMUserList();
    Vector matches = new Vector(users.length);
    String profStr = null;
    for(int i=0; i<users.length; i++) {
      CRivAtom profAtm = users[i].getRRValueOf("m_ProfileID");
      if (profAtm != null)  {
        profStr = profAtm.toString();
        if(profStr.equals(profID)) {
          CRivAtom userAtm = users[i].getRRValueOf("m_UserID");
          if(userAtm != null)
            matches.add(userAtm.toString());
        }
      }
    }
    String userIDs[] = new String[matches.size()];
    for(int i=0; i<userIDs.length; i++) {
      userIDs[i] = (String)matches.elementAt(i);
    }
    return userIDs;
  }
  
  /**
   * Overrides JDialog without calling super, so the dialog itself stays enabled; only the flag and
   * the Create, Delete and Edit buttons change.
   */
  public void setEnabled(boolean enabled) {
    m_Enabled = enabled;
    m_CreateBtn.setEnabled(enabled);
    m_DeleteBtn.setEnabled(enabled);
    if (enabled) 
      m_EditBtn.setText("Edit");
    else
      m_EditBtn.setText("View");
  }
  
  /**
   * Reports the stored flag, not the Swing enabled state of the dialog.
   */
  public boolean isEnabled() {
    return m_Enabled;
  }
  
  //
  //Testing
  //
  
  public static void main(String args[]) {
    //Initialize client and auth mgr
    CRivClient client = new CRivClient(CRivClient.RIV_DEFAULT_LATENCY, "rivserver.example");
    // Test harness: opens a client session, logs in as admin, tries the custom look and feel, then
    // shows the dialog.
    client.rcInitSession();
    CRivAuthMgr authMgr = new CRivAuthMgr(client);
    authMgr.ramLoginUser("admin", "");
    
    //Create look and feel
    try {
      // If the look and feel cannot be loaded, the message is printed and Swing keeps its default
      // look.
      UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
    } catch (Exception ex) {
      System.out.println("Could not load CSysaViaLookAndFeel "+ex);
    }
    
    //test dialog
    CUsrCfgCore config = new CUsrCfgCore(authMgr, false);
    config.setVisible(true);
  }

  
  /**
   * One listener for the whole dialog; actionPerformed tells events apart by comparing the source
   * with the stored components.
   */
  public class UCCManager 
  implements ActionListener, ChangeListener, ListSelectionListener, PropertyChangeListener {
    public void actionPerformed(ActionEvent e) {
      if(e.getSource() == m_EditBtn) {
        String selectedID = getUCCSelectedId();
        if(selectedID == null)
          return;
        // Users open in the user editor; profiles open in the profile editor unless the ID is
        // "super", which is refused with a warning.
        if(m_ViewMode == USER_VIEW) {
          try  {
            m_UserEditor.setUCUEditFields(selectedID);
            m_UserEditor.setVisible(true);
            m_UserEditor.setUCUSelectedTab(0); 
          }
          catch (CRivException rivex){ }
        }
        else {
          //Cant edit super profile
          if(selectedID.equals("super")) {
            JOptionPane.showMessageDialog(CUsrCfgCore.this, "You may not edit the super profile", 
                                                            IViewConstants.GLOBAL_PRODUCT_NAME+" - Warning", JOptionPane.WARNING_MESSAGE);
            return;
          }
          try  {
            m_ProfEditor.setUCPEditFields(selectedID);
            m_ProfEditor.setVisible(true);
          }
          catch (CRivException rivex){ }
        }
      }
      else if(e.getSource() == m_CreateBtn) {
        // Creation follows the current view mode, so New makes a user on the Users tab and a
        // profile on the Profiles tab.
        if(m_ViewMode == USER_VIEW)
          uccCreateUser();
        else
          uccCreateProfile();
      }
      else if(e.getSource() == m_DeleteBtn) {
        // Uses the selected row of the visible tab; with no selection (-1) the delete is skipped.
        int selectedRow = -1;
        if(m_TabbedPane.getSelectedIndex() == 0)
          selectedRow = m_UsersTable.getSelectedRow();
        else
          selectedRow = m_ProfsTable.getSelectedRow();
          
        if(selectedRow >= 0)
          uccDeleteRow(selectedRow);
      }
      else if(e.getSource() == m_ExitMenuItem) {
        // Exit ends the JVM, not just this dialog.
        System.exit(0);
      }
    }

    /*property change, handles:
          SaveUser
          SaveProfile */
    public void propertyChange(PropertyChangeEvent ev) {
      // The two checks are independent, and the users-by-profile list is refreshed for any
      // property event, whatever its name.
      if (ev.getPropertyName().equals("SaveProfile")) {
        uccShowProfiles();
      }
      
      if (ev.getPropertyName().equals("SaveUser")) {
        uccShowUsers();
      }
      
      uccUpdateUsersByProfileList();
    }
    
    public void stateChanged(ChangeEvent e) {
      // Tab 0 is Users and tab 1 is Profiles, matching the order in which uccCreateMainPanel adds
      // them.
      switch(m_TabbedPane.getSelectedIndex()) {
        case 0: uccShowUsers(); break;
        case 1: uccShowProfiles(); break;
        default: break;
      }
    }
    
    public void valueChanged(ListSelectionEvent e) {
      // Skips the intermediate events sent while a selection is still being dragged, so the list
      // reloads once per final selection.
      if(e.getValueIsAdjusting())
        return;
      uccUpdateUsersByProfileList();
    }
    
  }
}
