package com.sysavia.riv_web.config.user;

import com.sysavia.riv_web.config.lib.CConfigMgr;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.gui.CRivJTwinColumnLayout;
import com.sysavia.riv_web.gui.CRivRoundLineBorder;
import com.sysavia.riv_web.gui.CRivTwinList;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivRvDataHandler;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.CRivVarBindList;
import com.sysavia.riv_web.vertigo.IRivAuthConstants;
import com.sysavia.riv_web.vertigo.IRivDataType;
import com.sysavia.riv_web.vertigo.IRivRecordListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** 
 * This dialog allows the User or Administrator to edit properties of
 * an existing or new Profile.
 */
public class CUsrCfgProfile extends JDialog implements IRivAuthConstants
{
    // ConfigMgr instance - so we can lock and unlock auth schema.
    CConfigMgr m_ConfigMgr = null;
    
    // Is this a new profile to be inserted?
    private boolean m_CreateProf = false;
    
    // text fields, combo boxes, buttons and the twin list.
    private JTextField m_ID = null;
    private JTextField m_Descr = null;
    private JComboBox m_RankComboBox = null;
    private JComboBox m_AppComboBox = null;

    private JButton m_CancelBtn = null;
    private JButton m_OKBtn = null;

    private CUPTwinList m_TwinListPanel = null;
    
    // The bit of text area at the bottom of the profile dialog which
    // contains the action description
    JTextArea m_ActionDescTxtArea = null;
    Hashtable m_ActionDescs = null;
    
    // the listener object
    private CUCPManager m_Manager = null;

    // ID of the profile being edited; empty for a new profile
    private String m_ProfID = null;

    // the profile's permissions atom - holds a var bind list of applications
    private CRivAtom m_PermsAtm = null;

    // Array of application names
    private String m_AppNames[] = null;
    private CRivRecord m_AppRecs[] = null;
    private int m_AppIndex;

    // Handle on the CRivAuthMgr
    private CRivAuthMgr m_AuthMgr = null;

    // Constant to use in property change events for save of
    // user/group/service profile
    public static final String UCP_SAVE_PROPERTY = "SaveProfile";

    // Whether the editable components are enabled
    private boolean m_Enabled = true;

    
    /** This constructor can be used to edit an existing profile */
    public CUsrCfgProfile(boolean bModal, CRivAuthMgr authMgr)
    {
        super((Frame)null, "Profile Information", bModal);
        setResizable(true);
        getContentPane().setLayout(new BorderLayout());

        m_AuthMgr = authMgr;
        m_ConfigMgr = new CConfigMgr(authMgr);
        m_Manager = new CUCPManager(this);

        m_ProfID = "";
        m_PermsAtm = null;
        
        // Applications must be queried before the main panel is built, because the edit panel
        // fills the application combo from m_AppNames.
        ucpQueryApplications();

        JPanel mainPanel = ucpCreateMainPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        pack();

        // Resize and move the dialog:
        Dimension dScreensize = Toolkit.getDefaultToolkit().getScreenSize();
        // This centres the dialog on the screen: a 1920x1080 screen and a 600x400 dialog give
        // (660, 340).
        Point p = new Point((dScreensize.width - getWidth()) / 2,
                            (dScreensize.height - getHeight()) / 2);
        setLocation(p);

        addWindowListener(new CUsrCfgProfileClosure(this));
    }

    /** This constructor can be used to create a new profile */
    public CUsrCfgProfile(CRivAuthMgr authMgr)
    {
        this(true, authMgr);
    }
        
    /** 
     * Populate the relevant fields based on a filled-in Profile record
     */
    public void setUCPEditFields(CRivRecord profRec) throws CRivException
    {
        // The lock on AuthSchema.cfg is taken before any field changes. On failure m_ProfID is set
        // to null and nothing else in the dialog is touched.
        boolean ok = m_ConfigMgr.cmTrySetLockedBy(this, "AuthSchema.cfg");
        if (!ok)
        {
            m_ProfID = null;
            throw new CRivException(CRivException.RV_LISTENER_TIMEOUT, "Profile Information dialog could not obtain a lock on the file AuthSchema.cfg");
        }
        
        String profID = "";
        String descr = "";
        // This is the default combo index for a profile without a ranking; index 49 shows ranking
        // 50.
        int rank     = 49;
        // Start from an empty permissions list, so a new profile or a record without m_Permissions
        // can still take grants in ucpStoreAppSelections.
        m_PermsAtm = new CRivAtom(new CRivVarBindList(0));
        CRivAtom atm = null;

        if (profRec != null)
        {
            atm    = profRec.getRRValueOf("m_ProfileID");
            if (atm != null)  profID = atm.toString();
        }
        m_ProfID = profID;

        /* If no profID exists then the Profile is new so set the create flag */
        if ((m_ProfID == null) || m_ProfID.equals(""))
            m_CreateProf = true;
        else
            m_CreateProf = false;
       
        if (profRec != null)
        {
            atm  = profRec.getRRValueOf("m_Description");
            if (atm != null)  descr = atm.toString();

            atm  = profRec.getRRValueOf("m_Ranking");
            if (atm != null)
            {
                if (atm.getRAType() == IRivDataType.DT_INTEGER)
                {
                 // Stored rankings are 1-based and combo indices are 0-based, so a ranking of 5
                 // selects index 4. A stored ranking of 0 or less gives index 0, the lowest value
                 // shown.
                 rank = atm.getRAIntValue() -1;
                    /* Go as far as ranking min = 1, reset if edit ranking < 0  */
                    if(rank < 0){
                        rank = 0;
                    }    
                }
            }

            atm = profRec.getRRValueOf("m_Permissions");
            if (atm != null)  m_PermsAtm = new CRivAtom(atm);
        }
        
        m_ID.setText(profID);
        m_Descr.setText(descr);
        
        try
        {
            m_RankComboBox.setSelectedIndex(rank);
        }
        catch (IllegalArgumentException ile)
        // The ranking may lie outside the combo box range
        {
            // Only indices outside the combo raise this exception. Anything above 49 falls back to
            // index 49, and anything else falls back to index 0.
            if (rank > 49)
                m_RankComboBox.setSelectedIndex(49);   
            else
                m_RankComboBox.setSelectedIndex(0); // Default to one.
        }

        // The twin list is rebuilt now that m_PermsAtm holds this profile's grants; the one built
        // during construction had none.
        ucpPopulateActionsTwinList();
        
        // Select the first application
        if (m_AppComboBox.getItemCount() > 0)
            m_AppComboBox.setSelectedIndex(0);        
        
        // Set permissions
        setUCPPermissions();        
    }

    /** 
     * Populate the relevant fields based on a profile ID
     */
    public void setUCPEditFields(String editProfID) throws CRivException
    {        
        // A null record is handled as a new profile by the overload above.
        setUCPEditFields(m_AuthMgr.getRAMProfile(editProfID));
    }
    
    /**
     * This method will set the permissions for this dialog
     * Only those with Auth OQLReadWrite will have write permission.
     */
    private void setUCPPermissions()
    {
        // Only users with Auth OQLReadWrite get editable fields and an enabled OK button; everyone
        // else sees a read-only dialog.
        if (m_AuthMgr.getRAMAuth(m_AuthMgr.getRAMUserID(), "Auth", "OQLReadWrite"))
            setEnabled(true);
        else
            setEnabled(false);
    }
    
    /**
     * Validate the fields and save to Database.
     * Return a boolean on whether successful or not.
     */
    public boolean ucpSave()
    {
        String errMsg = ucpValidateFields();
        if (errMsg != null)
        {
            JOptionPane.showMessageDialog
            (
                this,
                errMsg,
                IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
                JOptionPane.WARNING_MESSAGE
            );
            return false;
        }

        String oqlString = ucpGenerateOQLString();

        // If we're updating users aready in existing profiles they need
        // to be updated too.        
        String configOQL = new String(oqlString);
        String newProfID = m_ID.getText(); 
        // A rename only applies to an existing profile whose ID field now differs from the ID it
        // was loaded with; a new profile has no old ID to match.
        if (m_CreateProf == false && !m_ProfID.equals(newProfID))
        // The profile name is being changed so update the users table to reflect that...
        {
            // Starting from the profile statement puts both statements in one query, profile first
            // and users second. Only this config copy carries the users update; the query sent to
            // the auth database below uses oqlString alone.
            StringBuffer usersUpdateBuff = new StringBuffer(oqlString);

            usersUpdateBuff.append("update ");
            usersUpdateBuff.append("auth");
            usersUpdateBuff.append('.');
            usersUpdateBuff.append("users");
            usersUpdateBuff.append(" set ");
            usersUpdateBuff.append("m_ProfileID");
            usersUpdateBuff.append(" = \"" + newProfID + "\"");
            usersUpdateBuff.append(" where ");
            usersUpdateBuff.append("m_ProfileID");
            usersUpdateBuff.append(" = \"" + m_ProfID + "\";");
            configOQL = usersUpdateBuff.toString();
        }
        
        // Update the copy of AuthSchema.cfg in VCI memory.
        m_ConfigMgr.cmTryMakeConfigQuery(this, false, configOQL, "AuthSchema.cfg");
        // When the in-memory update timed out, the disk write is skipped but ok stays true, so the
        // database update below still runs.
        boolean timeout = m_ConfigMgr.getCMTimedOut();
        
        // Write the config to disk.        
        boolean ok = true;        
        if (timeout == false)
            ok = m_ConfigMgr.cmTryWriteSchema(this, true, "AuthSchema.cfg");
        
        if (ok == false)
            return false;
        
        // now update the authschema.db on the VCI

        CUPRecordListener recLsr = new CUPRecordListener(false);
        try
        {
            m_AuthMgr.ramQueryAuth(oqlString, m_AuthMgr.getRAMUserID(), m_AuthMgr.getRAMPassword(), recLsr);
        }
        catch (CRivException rke)
        {
            rke.rePrintErrorMessage(true);
            errMsg = "The user data could not be sent successfully to ncp_auth.\n";
            errMsg = errMsg + "Please check that the rendezvous session is still valid.";
            JOptionPane.showMessageDialog
            (
                this,
                errMsg,
    		IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
                JOptionPane.WARNING_MESSAGE
            );
            return false;
        }

        boolean savedOK = false;
        // Any other status, such as RRDH_UNKNOWN when no reply has arrived, returns false without
        // a message.
        switch (recLsr.getUPRLStatus())
        {
            case CRivRvDataHandler.RRDH_DATA_RECEIVED : // saved OK
                                              // firePropertyChange only fires when the old and new
                                              // values differ. The empty old value always differs
                                              // from the ID, which validation has already made
                                              // non-blank.
                                              firePropertyChange(UCP_SAVE_PROPERTY, new String(), m_ID.getText());
                                              savedOK = true;
                                              break;

            case CRivRvDataHandler.RRDH_TIMED_OUT : // timed out
                                              errMsg = new String("No response received from ncp_auth.\nPlease check that ncp_auth is still running and that\nthe latency has been set to a sufficient duration."); 
                                              JOptionPane.showMessageDialog
                                              (
                                                  this,
                                                  errMsg,
                                                  IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
                                                  JOptionPane.WARNING_MESSAGE
                                              );
                                              break;
                                              
            default : 
                                              break;     
        }
        
        return savedOK;
    }

    /**
     * Generate the OQL String for Insert or Update...
     */
    protected String ucpGenerateOQLString()
    {
        String profID = m_ID.getText();
        String descr    = m_Descr.getText();
        // This is the inverse of the load mapping: index 0 is written as ranking 1, and index 4 as
        // ranking 5. The value is written inside double quotes like the text fields.
        int rank = m_RankComboBox.getSelectedIndex() + 1; // Combo starts at 1 not 0.
        
        StringBuffer qryBuff = new StringBuffer();

        if (m_CreateProf == true)
        {
            qryBuff.append("insert into ");
            qryBuff.append("auth");
            qryBuff.append('.');
            qryBuff.append("profiles");
            qryBuff.append(" values (");
            qryBuff.append("\"" + profID + "\", ");
            qryBuff.append("\"" + descr + "\", ");
            qryBuff.append("\"" + rank + "\", ");
            qryBuff.append(m_PermsAtm.toString() + ");");
        }
        else
        {
            qryBuff.append("update ");
            qryBuff.append("auth");
            qryBuff.append('.');
            qryBuff.append("profiles");
            qryBuff.append(" set ");
            qryBuff.append("m_ProfileID");
            qryBuff.append(" = \"" + profID + "\", ");
            qryBuff.append("m_Description");
            qryBuff.append(" = \"" + descr + "\", ");
            qryBuff.append("m_Ranking");
            qryBuff.append(" = \"" + rank + "\", ");
            qryBuff.append("m_Permissions");
            qryBuff.append(" = " + m_PermsAtm.toString() + " where ");
            qryBuff.append("m_ProfileID");
            // The row is found by the ID it was loaded with, so a rename rewrites m_ProfileID on
            // that same row.
            qryBuff.append(" = \"" + m_ProfID + "\";");
        }
        return qryBuff.toString();
    }

    /**
     * Validate the fields and return an error message if requirements
     * not met.
     */
    protected String ucpValidateFields()
    {
        String errMsg = null;
        String profID = m_ID.getText();
        String descr  = m_Descr.getText();
        
        // Checks run in order and the first failure wins. Its field takes focus with its text
        // selected so the user can retype it. A null result means every check passed.
        if ((profID == null) || (profID.trim().length() == 0))
        {
            errMsg = "You must supply a name for the profile";
            m_ID.requestFocus();
            m_ID.selectAll();
        }
        else
        {
            // The ID is embedded in double quotes in the generated OQL, and both quote kinds are
            // rejected here. The description check below only rejects double quotes, so a single
            // quote passes there.
            if ((profID.indexOf("'") != -1) || (profID.indexOf('\"') != -1))
            {
                errMsg = "The Profile name may not contain quote characters";
                m_ID.requestFocus();
                m_ID.selectAll();
            }
            else
            {
                // The duplicate check runs only for a new profile or a renamed one. An edit that
                // keeps its ID would otherwise find itself and be rejected.
                if ((m_CreateProf == true || m_ProfID.equals(profID) == false) && 
                   (m_AuthMgr.getRAMProfField(profID, "m_ProfileID") != null))
                {
                    errMsg = "A profile with this ID already exists.\n";
                    errMsg = errMsg + "Please choose another";
                    m_ID.requestFocus();
                    m_ID.selectAll();
                }
                else
                {
                    if (descr.indexOf('\"') != -1)
                    {
                        errMsg = "The description may not contain double quote characters";
                        m_Descr.requestFocus();
                        m_Descr.selectAll();
                    }
                }
            }
        }
        return errMsg;
    }

    /**
     * creates the main panel incorporating the edit, actions and buttons panels
     */
    protected JPanel ucpCreateMainPanel()
    {
        // Create the Main Panel:
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5)); 

        // Create and add the Input panel:
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
	Color topShadow = UIManager.getDefaults().getColor("controlHighlight");
	Color darkShadow = UIManager.getDefaults().getColor("controlDkShadow");
        CRivRoundLineBorder raisedSingleBevelBorder = new CRivRoundLineBorder(0, topShadow, darkShadow);
        Border emptyBorder = BorderFactory.createEmptyBorder(10,10,10,10);
        Border compoundBorder = BorderFactory.createCompoundBorder(raisedSingleBevelBorder, emptyBorder);
        inputPanel.setBorder(compoundBorder);

        // Create and add the Edit Panel
        JPanel editPanel = ucpCreateEditPanel();

        // Create the TwinList
        m_TwinListPanel = new CUPTwinList(this, null);
        m_TwinListPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        m_TwinListPanel.setPreferredSize(new Dimension(450,250));
        m_TwinListPanel.addUCPTWSelectionListeners();
        Color bgCol = UIManager.getColor("Table.background");
        if (bgCol != null)  m_TwinListPanel.setRTLListBackground(bgCol);        
        //populate the twinlist
        ucpPopulateActionsTwinList();     

        // create and add the description box.
        JPanel actionDescPanel = ucpCreateActionDescPanel();
        actionDescPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        

        // Create and add the buttons panel:
        JPanel buttonsPanel = ucpCreateButtonsPanel();
        buttonsPanel.setBorder(new EmptyBorder(5, 10, 5, 5));
        
        // Finally create the containing panel for the TwinList AND
        // the action description box:
        JPanel actionsPanel = new JPanel(new BorderLayout());
        TitledBorder titleBorder = new TitledBorder(new EtchedBorder(), "Actions");        
        titleBorder.setTitleJustification(TitledBorder.LEFT);
        titleBorder.setTitlePosition(TitledBorder.TOP);
        actionsPanel.setBorder(titleBorder);
        actionsPanel.add(m_TwinListPanel, BorderLayout.CENTER);
        actionsPanel.add(actionDescPanel, BorderLayout.SOUTH);
        
        inputPanel.add(editPanel);
        inputPanel.add(Box.createVerticalStrut(5));
        inputPanel.add(actionsPanel);
        inputPanel.add(Box.createVerticalGlue());
    
        mainPanel.add(inputPanel, BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.EAST);
                
        // This splits the twin list evenly: with the 450-wide preferred size, the divider sits at
        // 225.
        m_TwinListPanel.setRTLDividerLocation( m_TwinListPanel.getPreferredSize().width / 2);
        
        return mainPanel;
    }

    /**
     * creates the JScrollPane containing the description box.
     * The text panes text will be set according to the selected action
    */
    protected JPanel ucpCreateActionDescPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout(0,0));
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        JLabel label = new JLabel("Action Description:");
        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(label);
        m_ActionDescTxtArea = new JTextArea(2, 20);
        m_ActionDescTxtArea.setLineWrap(true);
        m_ActionDescTxtArea.setEditable(false);
        m_ActionDescTxtArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5)); 
        Color bgCol = UIManager.getColor("Table.background");
        if (bgCol != null)  m_ActionDescTxtArea.setBackground(bgCol);
        
        // Add a label and a text area wrapped with a scrollpane.
        panel.add(BorderLayout.NORTH, labelPanel);
        panel.add(BorderLayout.CENTER, new JScrollPane(m_ActionDescTxtArea));
        
        return panel;
    }

    /*  
     * Go through the Permissions atom and collect the actions
     * which have a non-zero value for the given application.
    */
    protected String[] getUCPGrantedActions(String appName) 
    {
        Vector actVec =  new Vector();
        CRivVarBindList actList = getUCPActionList(appName);
        if (actList != null)
        {
            for (int j=0; j < actList.getRVBLSize(); j++)
            {
                CRivVarBind actVb = actList.getRVBLElementAt(j);
                CRivAtom act = actVb.getRVBName();
                CRivAtom val = actVb.getRVBValue();
                if (act != null && val != null)
                {
                    // Only integer values count; a non-integer value or a zero leaves the action
                    // ungranted. With no list for the application the result is an empty array,
                    // not null.
                    if (val.getRAType() == IRivDataType.DT_INTEGER)
                    {
                        if (val.getRAIntValue() != 0)
                            actVec.add(act.toString());
                    }
                }
            }
        }
        
        int numAct = actVec.size();
        String selActions[] = new String[numAct];

        for (int i=0; i < actVec.size(); i++)
            selActions[i] =  (String)actVec.elementAt(i);

        return selActions;
    }

    /**
     * gets the CRivAtom list for the selected application 
     * unpack it here to make things simpler
     * If there is no list for this application return null
     */
    public CRivVarBindList getUCPActionList(String appName) 
    {
        if (m_PermsAtm == null)
            return null;
            
        CRivVarBindList vbList = null;
        try 
        {
            vbList = m_PermsAtm.getRAObject();
        }
        catch(Exception e)
        {
            System.err.println("Warning: error extracting permissions for profile " + m_ProfID);
            return null;
        }

        CRivVarBindList actList = null;
        for (int i=0; i < vbList.getRVBLSize(); i++)
        {
            CRivVarBind vb = vbList.getRVBLElementAt(i);
            CRivAtom name  = vb.getRVBName();
            if (name != null)
            {
                // Only the first entry with this name is used. null is returned when the
                // permissions cannot be read, when the name is absent, or when its value is not a
                // DT_AOC_OBJECT.
                if (appName.equals(name.toString()))
                {
                    CRivAtom value = vb.getRVBValue();
                    if (value != null)
                        if (value.getRAType() == IRivDataType.DT_AOC_OBJECT)
                            actList = value.getRAObject();
                    break;
                }
            }
        }
        return actList;
    } 

    /**
     * get the name of the currently Selected Application
     */
    protected String getUCPCurrAppName()
    {
        // This is the application whose list was last loaded, not the combo's current selection.
        // When the combo changes, the manager stores selections before repopulating, so the store
        // still targets the previous application. Only ucpPopulateActionsTwinList moves m_AppIndex
        // on.
        int index = m_AppIndex;
        if (index < 0)  return null;

        CRivRecord rec  = m_AppRecs[index];
        // Permissions are keyed by the record's m_AppID, while the combo shows each record's
        // m_Name.
        CRivAtom   app  = rec.getRRValueOf("m_AppID");
        String     appName = null;
        
        if (app != null)  appName = app.toString();

        return appName;
    }

    /**
     * get the currently selected combo index 
     */
    protected int getUCPSelectedAppIndex()
    {
        if (m_AppComboBox != null)
            return m_AppComboBox.getSelectedIndex();

        return -1;
    }

    /**
     *  Populate the Actions twin list with Master list items and grants 
     */
    protected void ucpPopulateActionsTwinList() 
    {
        m_AppIndex = getUCPSelectedAppIndex();
        // -1 means no application is selected, for example when the combo is empty. The twin list
        // is then left unchanged.
        if (m_AppIndex < 0)
            return;

        CRivRecord rec = m_AppRecs[m_AppIndex];
        CRivAtom actions = rec.getRRValueOf("m_Actions");

        CRivVarBindList vbList = null;
        // A missing or unreadable actions value is caught here and gives an empty list. The twin
        // list is then cleared rather than left with the previous application's actions.
        try
        {
            vbList = actions.getRAObject();
        }
        catch (Exception e)
        {
            System.err.println("Warning: error extracting actions for application " + getUCPCurrAppName() + " for profile " + m_ProfID);
            vbList = new CRivVarBindList(0);
        }

        m_ActionDescs = new Hashtable();
        Vector vector = new Vector();
        for (int i=0; i < vbList.getRVBLSize(); i++)
        {
            CRivVarBind vb = vbList.getRVBLElementAt(i);
            CRivAtom name  = vb.getRVBName();
            CRivAtom value = vb.getRVBValue();
            vector.add(name.toString());
            // Each action's value is kept as its description, keyed by the action name.
            m_ActionDescs.put(name.toString(), value.toString());
        }
        
        m_TwinListPanel.setRTLOuterVector(vector);
        
        // Now the outer (Active) list has been populated we need to
        // go through them selecting those which are set in the
        // permissions which may already be there. 
        String currAppName = getUCPCurrAppName();
        // Grants can only be matched once the outer list holds the application's actions, so this
        // step comes after setRTLOuterVector.
        if (currAppName != null)
        {
            String selActions[] = getUCPGrantedActions(currAppName);        
            m_TwinListPanel.setUCPTWSelectedActions(selActions);        
        }
    }

    /**
     * creates the Edit panel from which the text fields can be
     * filled out. Add the menu for application, after loading them
     */
    protected JPanel ucpCreateEditPanel()
    {
        JPanel dataPanel = new JPanel(new CRivJTwinColumnLayout(10, 10));
        dataPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // First the profile ID...                
        m_ID = new JTextField(15);
        dataPanel.add(new JLabel("Profile:"));
        dataPanel.add(m_ID);
    
        // Next the description
        m_Descr = new JTextField(15);
        dataPanel.add(new JLabel("Description:"));
        dataPanel.add(m_Descr);

        // Next the Ranking
        Integer ranks[] = new Integer[RAC_RANK_LOWEST];
        // Index i holds ranking i+1, so the combo runs from 1 to RAC_RANK_LOWEST.
        for (int i=0; i < RAC_RANK_LOWEST; i++)
            ranks[i] = new Integer(i+1);
        
        m_RankComboBox = new JComboBox(ranks);
        m_RankComboBox.addActionListener(m_Manager);
        JPanel rankComboPanel = new JPanel(new BorderLayout());
        rankComboPanel.add(BorderLayout.WEST, m_RankComboBox);
        dataPanel.add(new JLabel("Ranking:"));
        dataPanel.add(rankComboPanel);
                
        // Next the Application names
        if (m_AppNames != null)
           m_AppComboBox = new JComboBox(m_AppNames);
        else
            m_AppComboBox = new JComboBox();
        m_AppComboBox.addActionListener(m_Manager);
        JPanel appComboPanel = new JPanel(new BorderLayout());
        appComboPanel.add(BorderLayout.WEST, m_AppComboBox);
        dataPanel.add(new JLabel("Application:"));        
        dataPanel.add(appComboPanel);

        return dataPanel;
    }

    /** 
     * creates the buttons, and adds the right event listeners
     */
    protected JPanel ucpCreateButtonsPanel()
    {
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

        m_OKBtn = new JButton("OK");
        m_OKBtn.setAlignmentX(Component.CENTER_ALIGNMENT); 
        m_OKBtn.addActionListener(m_Manager);

        m_CancelBtn = new JButton("Cancel");
        m_CancelBtn.setAlignmentX(Component.CENTER_ALIGNMENT);        
        m_CancelBtn.addActionListener(m_Manager);
        
        // Add the buttons:
        buttonsPanel.add(m_OKBtn);
        buttonsPanel.add(Box.createVerticalStrut(5));
        buttonsPanel.add(m_CancelBtn);

        m_OKBtn.setPreferredSize(m_CancelBtn.getPreferredSize());
        m_OKBtn.setMinimumSize(m_CancelBtn.getPreferredSize());
        m_OKBtn.setMaximumSize(m_CancelBtn.getPreferredSize());

        return buttonsPanel;        
    }
    
    
    /**
     * We need to write out the changes if any to the permissions
     * for this application which should be done when the application
     * is switched via the combo box. They would be lost if the user
     * switches application without even clicking the ok button
     * so we need to do it in this listener
     */
    protected void ucpStoreAppSelections()
    {
        String currAppName = getUCPCurrAppName();
        CRivVarBindList actList = getUCPActionList(currAppName);

        // The first grant for an application needs an entry in the permissions list. It is added
        // empty and looked up again, so actList refers to the list inside m_PermsAtm.
        if (actList == null)
        {
            CRivVarBindList vbList = new CRivVarBindList(0);
            CRivVarBind vb = new CRivVarBind(currAppName, new CRivAtom(vbList));
            CRivVarBindList appList = null;
            try 
            {
                appList = m_PermsAtm.getRAObject();
            }
            catch(Exception e)
            {
                System.err.println("Warning: error extracting permissions for profile " + m_ProfID);
                return;
            }
            appList.rvblAddElement(vb);
            actList = getUCPActionList(currAppName);
        }
        // Clearing first makes the right-hand list the whole record for this application, so
        // actions moved back out are dropped.
        actList.rvblRemoveAllElements(); // clear out the old 

        // so we know that the permissions atom now contains an empty
        // VBL at least for this application

        // We need to work out if the value of the VBL should
        // be a VBL with 0 entries inside it or nothing (ie not present
        // at all)
        String selectedActs[] = m_TwinListPanel.getUCPTWSelectedActions();
        // An application with no granted actions is removed from the permissions list entirely
        // rather than kept with an empty list. Only applications with at least one grant are
        // saved.
        if (selectedActs == null || selectedActs.length <= 0)
        {
            // We need to delete the entire entry for the current app 
            CRivVarBindList permsVbList = m_PermsAtm.getRAObject();
            Enumeration majorLoop = permsVbList.getRVBLElements();
            while (majorLoop.hasMoreElements() == true)
            {
                CRivVarBind vb = (CRivVarBind)majorLoop.nextElement();
                CRivAtom appName = vb.getRVBName();
                if (appName.toString().equals(currAppName))
                {
                    permsVbList.rvblRemove(vb);
                    break;
                }
            }
            return;
        }
        
        // Finally for each selected action add it to the list
        // with a value of 1
        for (int j=0; j < selectedActs.length; j++)
        {
            // Each selected action is stored with the value 1, which getUCPGrantedActions reads
            // back as granted because it is non-zero. The order follows the right-hand list.
            CRivVarBind vb = new CRivVarBind(selectedActs[j], 1);
            actList.rvblInsertElementAt(vb, j);    
        } 
    }

    /**
     * Query all of the applications; the record listener stores
     * their names and records
     */    
    private void ucpQueryApplications()
    {
        CUPRecordListener recLsr = new CUPRecordListener(true);
        StringBuffer qryBuff = new StringBuffer("select * from ");
        qryBuff.append("auth");
        qryBuff.append('.');
        qryBuff.append("applications");
        qryBuff.append(';');
        
        m_AuthMgr.ramQueryAuth(qryBuff.toString(), "CRivAuthMgr", "", recLsr);
    }
   
    /**
     * We are overriding the setEnabled method of the parent object (JDialog) here
     * because we wish to selectively enable some components to be edited only.
     */    
    public void setEnabled(boolean param)
    {
        // The application combo and Cancel are left out, so a user without write access can still
        // browse each application's actions and close the dialog.
        m_Enabled = param;
        
        // Components which follow the enabled state:
        m_ID.setEnabled(m_Enabled);
        m_Descr.setEnabled(m_Enabled);
        m_RankComboBox.setEnabled(m_Enabled);
        m_TwinListPanel.setEnabled(m_Enabled);
        m_OKBtn.setEnabled(m_Enabled);        
    }

    /**
     * Return whether the Dialog is enabled or not.
     */    
    public boolean isEnabled()
    {
        return m_Enabled;
    }
    
    /**
     * This listener handles the buttons and combo boxes for the profile dialog
     */
    public class CUCPManager implements ActionListener
    {
        private Component m_Launcher = null;
        
        public CUCPManager(Component launcher)
        {
            m_Launcher = launcher;
        }

        public void actionPerformed(ActionEvent e)
        {
            // When application changes, write any changed values
            // to the parent atom, field 'Permissions'
            if (e.getSource() == m_AppComboBox)
            {
                // Order matters: storing first files the twin list under the application it was
                // showing, and populating second reloads it for the newly chosen one. Swapped, the
                // old selections would be lost or filed under the wrong application.
                ucpStoreAppSelections();
                ucpPopulateActionsTwinList();
                m_ActionDescTxtArea.setText(null);                
            }
            // The users hit 'Cancel'...
            else if (e.getSource() == m_CancelBtn)
            {
                // Clicks here make us busy:
                m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Read the schema back from disk - must match the db if you cancel!
                m_ConfigMgr.cmTryReadSchema(CUsrCfgProfile.this, true, "AuthSchema.cfg");  
                
                // Hide window
                m_Launcher.setVisible(false);
                m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            // The users hit 'OK'
            else if (e.getSource() == m_OKBtn)
            {
                // Clicks here make us busy:
                m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // For the current application...
                ucpStoreAppSelections();
                // A failed save leaves the dialog open, so the user can correct the fields and
                // press OK again.
                boolean saved = ucpSave();          
                  if (saved)
                      m_Launcher.setVisible(false);
                m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }            
        }
    }

    
    /********************************************************************
     * This inner Class extends TwinList and adds methods for moving
     * actions to the right (Selected) list and reading that list back
     ********************************************************************/
    static class CUPTwinList extends CRivTwinList
    {
        // The owning profile dialog
        final CUsrCfgProfile profile;

        public CUPTwinList(CUsrCfgProfile profile, Vector vector)
        {        
            super(vector, false, ListSelectionModel.SINGLE_SELECTION, "Actions available", "Actions selected" );
            this.profile = profile;
        }
        
        /**
         * This method will take an array of selections and
         * perform the equivalent selections on the left list 
         * of the TwinList, and transfer them to the right list
         */
        public void setUCPTWSelectedActions(String selections[])
        {
            if (selections == null)
                return;

            // Names absent from the available list are skipped. Each match is selected alone and
            // moved at once, matching the single-selection mode set in the constructor.
            ListModel model = m_MasterList.getModel();
            for (int i=0; i < selections.length; i++)
            {
                String findIt = selections[i];
                // Got to find the index in the list that holds this one
                // So loop through the list until we find it and then set the 
                // selection index of the master list so that a call to rtlMoveMasterListIndex()
                // can make it go across
                for (int j=0; j < model.getSize(); j++)
                {
                    String l = (String)model.getElementAt(j);
                    if (l.equals(findIt))
                    {
                        m_MasterList.setSelectedIndex(j);
                        rtlMoveMasterListIndex();
                        break;
                    }
                    
                }                   
            }
        }
        
        /**
         * This method will create a String array from the contents of the right (Selected)
         * list and return it.
         */
        public String[] getUCPTWSelectedActions()
        {
            // The result is an empty array, never null, when nothing is selected.
            DefaultListModel model = (DefaultListModel)m_InList.getModel();
            Object objArr[] = model.toArray();
            String selectedActsArr[] = new String[objArr.length];
            
            for (int i=0; i < objArr.length; i++)
                selectedActsArr[i] = (String)objArr[i];
            
            return selectedActsArr;
        }
        
        /**
         * Add listeners to the Lists in the TwinList
         */
        public void addUCPTWSelectionListeners()
        {
            m_MasterList.addListSelectionListener(new CUsrCfgProfileClosure2(this));
            m_InList.addListSelectionListener(new CUsrCfgProfileClosure3(this));         
        }
    }

    /************************************************************************
     * This is the record listener for this profile dialog
     ************************************************************************/
    class CUPRecordListener implements IRivRecordListener
    {
        private boolean m_UpdateApps = false;
        // 0 = saved OK, 1 = timed out, 2 = saved with invalid user
        private int m_Status = CRivRvDataHandler.RRDH_UNKNOWN;
        
        CUPRecordListener(boolean updateApps)
        {
            m_UpdateApps = updateApps;
        }

        public int getUPRLStatus()                 { return m_Status; }
        public void setUPRLStatus(int status)      { m_Status = status; }
        
        public void rrlRivRecordsReceived(CRivRecord recsArr[])
        {
            // Any reply counts as received, even one with no records. Only the applications query
            // goes on to fill the arrays.
            m_Status = CRivRvDataHandler.RRDH_DATA_RECEIVED;
            if (m_UpdateApps == false)
                return;

            // Get the names of the applications now in memory
            m_AppNames = new String[recsArr.length];
            // m_AppNames and m_AppRecs share indices, so a combo index also picks its record. A
            // record without m_Name leaves a null name in its slot.
            m_AppRecs  = recsArr;
            
            for (int i=0; i < recsArr.length; i++)
            {
                CRivRecord rec = recsArr[i];
                CRivAtom appName = rec.getRRValueOf("m_Name");
                if (appName != null)
                    m_AppNames[i] = appName.toString();
                else
                    System.err.println("Warning: record in applications table missing application name.");
            }
        
            return;
        }
        
        public void rrlTimeOutReceived()
        {
            m_Status = CRivRvDataHandler.RRDH_TIMED_OUT;
        }
    }


    /**
     * This main method creates a stand-alone test harness for the
     * "Config" module. A CRivAuthMgr is passed as a dependency, so
     * we must create a CRivClient and CRivAuthMgr as well to make sure
     * its dependencies are present.
     */
    public static void main(String args[])
    {
        // Set the CSysaVia Rendezvous Look and Feel:
        try
        {
            UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
        }
        catch (Exception e)
        {
            System.out.println("Could not load CSysaViaLookAndFeel " + e);
        }
        
        // Create a CRivAuthMgr
        CRivClient client = new CRivClient(CRivClient.RIV_DEFAULT_LATENCY, "DEMO");
        client.rcInitSession();

        CRivAuthMgr authMgr = new CRivAuthMgr(client);

        System.out.println(authMgr.toString());
        
        // Create and show the profile information dialog
        CUsrCfgProfile config = new CUsrCfgProfile(authMgr);
        try
        {        
            config.setUCPEditFields("admin");
            config.setVisible(true);
        }
        catch (CRivException rke)
        {
            System.err.println("Could not edit admin profile : " + rke);
        }
    }
}
