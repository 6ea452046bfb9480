/*
 * Presents a dialog for creating or editing one user's account and contact details, held by an
 * auth manager, and writes the edits back as query text. setUCUEditFields first takes a lock on
 * AuthSchema.cfg through CConfigMgr, then fills the General and Contact tabs, decides between
 * create and update mode and applies the current user's permissions. OK goes through UCUManager to
 * ucuSave, which validates the fields, builds one insert or update string for users and one for
 * contactInfo, passes them to the config manager and sends them to the auth manager. Cancel
 * re-reads the schema and hides the dialog. m_UserID, m_CreateUser, m_PwdChanged, m_PwdOnly and
 * m_ExtraInfo are shared between loading, validation and query building, so setUCUEditFields must
 * run before a save.
 */
package com.sysavia.riv_web.config.user;

import com.sysavia.riv_web.config.lib.CConfigMgr;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.gui.CRivComboPanel;
import com.sysavia.riv_web.gui.CRivJTwinColumnLayout;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivDebug;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivRvDataHandler;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.CRivVarBindList;
import com.sysavia.riv_web.vertigo.IRivAuthConstants;
import com.sysavia.riv_web.vertigo.IRivDataType;
import com.sysavia.riv_web.vertigo.IRivRecordListener;
import com.sysavia.riv_web.visual.CRivVarBindDialog;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
* CUsrCfgUser defines a dialog which can be opened to display user information for editing
*/
public class CUsrCfgUser extends JDialog implements IRivAuthConstants
{
	/**
	 * Holds the ID as currently typed; it differs from m_UserID when the user is being renamed.
	 */
	private JTextField		m_ID;
	private JTextField		m_Name;
	private JTextField		m_Descr;

	/**
	 * Both password documents report edits to m_Manager, which sets m_PwdChanged.
	 */
	private JPasswordField	m_Pwd;
	private JLabel			m_PwdLabel;
	private JPasswordField	m_PwdConf;
	private JLabel			m_PwdConfLabel;
	private JCheckBox		m_Locked;

	/**
	 * Built by ucuCreateProfileArray before the panels exist; its item positions match
	 * m_ProfileArray, so the selected index maps straight to a profile ID.
	 */
	private JComboBox		m_Profile;

	// Contact info fields
	private JTextField		m_TitleField;
	private JTextField		m_OrgField;
	private JTextField		m_LocationField;
	/**
	 * Shows the phone numbers as a list rather than as a single text value.
	 */
	private CRivComboPanel	m_PhoneField;
	private JTextField		m_EmailField;
	private JTextField		m_PagerField;

	private JButton			m_ExtraInfoBtn;
	private JTextField		m_ExtraInfoField;
	/**
	 * Modal editor for the extra-info list, created once and reused on every opening.
	 */
	private CRivVarBindDialog	m_ExtraInfoDlg;
	/**
	 * Current extra-info list, or null when the contact record has none; it is replaced only when
	 * the extra-info editor closes with OK and passes the whitespace check.
	 */
	private CRivVarBindList	m_ExtraInfo;

	private JButton			m_CancelBtn;
	private JButton			m_OKBtn;

	private JTabbedPane		m_TabbedPane;

	private static Border	s_TabBorder		= BorderFactory.createEmptyBorder(8, 8, 8, 8);

	/**
	 * Fixed placeholder put into both password fields for an existing user, so the stored password
	 * is never shown and equal confirmation text passes validation.
	 */
	private final static String		PASSWORD_FILLER	= "'#~@'#~@";
	/**
	 * True once either password document is edited; it decides whether a password column goes into
	 * the query and whether an empty password needs confirming.
	 */
	private boolean					m_PwdChanged;
	/**
	 * Set by setUCUPwdOnly; together with m_PwdChanged it narrows the update to the password
	 * column alone.
	 */
	private boolean					m_PwdOnly;
	/**
	 * True when the loaded record has no user ID, which turns both generated queries into inserts
	 * and forces the duplicate-ID check.
	 */
	private boolean					m_CreateUser;

	/**
	 * Used for the AuthSchema.cfg lock, for recording the save query and writing the schema, and
	 * for re-reading the schema on Cancel.
	 */
	CConfigMgr						m_ConfigMgr;

	private UCUManager				m_Manager;

	/**
	 * ID of the user as loaded, used in every where clause so a rename still targets the old row;
	 * null in create mode.
	 */
	private String					m_UserID;

	/**
	 * Profile IDs in the same order as the combo items.
	 */
	private String[]				m_ProfileArray;

	private CRivAuthMgr				m_AuthMgr;

	public static final String		UCU_SAVE_PROPERTY	= "SaveUser";

	/**
	 * Mirrors the last setEnabled call, because that override does not change the window's own
	 * enabled state.
	 */
	private boolean					m_Enabled			= true;

/**
 * Construct a dialog for creating/editing users
 */
public CUsrCfgUser(boolean modal, CRivAuthMgr authMgr)
{
	// The dialog has no owner frame.
	super((Frame)null, "User Information", modal);

	setResizable(true);
	getContentPane().setLayout(new BorderLayout());

	m_AuthMgr		= authMgr;
	// The manager must exist before the panels are built, because they register it as their button
	// and document listener.
	m_Manager		= new UCUManager(this);
	m_ConfigMgr		= new CConfigMgr(authMgr);
	m_UserID		= "";
	m_PwdOnly		= false;

	// m_Profile must exist before ucuCreateMainPanel places it on the General tab.
	ucuCreateProfileArray();
	JPanel mainPanel = ucuCreateMainPanel();
	getContentPane().add(mainPanel, BorderLayout.CENTER);

	pack();
	Dimension screenSize	= Toolkit.getDefaultToolkit().getScreenSize();
	// Centres on screen: for a 1920x1080 screen and a 400x300 dialog the origin is (760, 390).
	Point p					= new Point((screenSize.width - getWidth()) 	/ 2, 
										(screenSize.height - getHeight()) 	/ 2);
	setLocation(p);

	addWindowListener(new CUsrCfgUserClosure(this));
}

/**
 * Construct a modal dialog for creating/editing users
 */
public CUsrCfgUser(CRivAuthMgr authMgr)
{
	this(true, authMgr);
}

/**
 * Construct the profile array from the profile records held by the auth manager
 */
private void ucuCreateProfileArray()
{
	// Retrieve all available profiles
	if(m_Profile == null)
	{
		// On the first call only, a combo is created with one placeholder item so that it has a
		// DefaultComboBoxModel; later calls reuse it.
		String dummy[]	=
		{
			"dummy"
		};
		m_Profile = new JComboBox(dummy);
	}

	// Clears the selection before emptying the model and refilling it in the auth manager's order.
	m_Profile.setSelectedIndex(-1);

	DefaultComboBoxModel model = (DefaultComboBoxModel)m_Profile.getModel();
	model.removeAllElements();

	CRivRecord profArr[]    = m_AuthMgr.getRAMProfList();
	m_ProfileArray          = new String[profArr.length];
	CRivRecord rec          = null;
	CRivAtom profID         = null;

	// For each record its m_ProfileID becomes both the array entry and the combo item at the same
	// index; an empty record list leaves both empty.
	for ( int i = 0; i < profArr.length; i++ )
	{
		rec                 = profArr[i];
		profID              = rec.getRRValueOf("m_ProfileID");
		m_ProfileArray[i]   = profID.toString();

		model.insertElementAt(m_ProfileArray[i], i);
	}
}

/**
 * Setup the fields with user information from the specified user
 */
public void setUCUEditFields(String editUserID) throws CRivException
{
	// Looks up the general and contact records for the given ID and loads them through the
	// record-based overload.
	setUCUEditFields(m_AuthMgr.getRAMUser(editUserID), m_AuthMgr.getRAMContactInfo(editUserID));
}

/**
 * Setup the fields with user information from the specified user
 */
public void setUCUEditFields(CRivRecord generalInfo, CRivRecord contactInfo) throws CRivException
{
	// Try to lock the text file
	boolean ok			= m_ConfigMgr.cmTrySetLockedBy(this, "AuthSchema.cfg");
	// If the lock is refused, the fields keep whatever they showed before, m_UserID is cleared and
	// the caller gets an exception.
	if(ok == false)
	{
		m_UserID						= null;

		throw new CRivException(CRivException.RV_LISTENER_TIMEOUT,
								"User Information dialog could not obtain a lock on the file AuthSchema.cfg");
	}

	String		userID		= "";
	String		name		= "";
	String		descr		= "";
	int			profileIdx	= 0;
	boolean		locked		= false;
	CRivAtom	atm			= null;

	// m_UserID is set only when the general record carries an m_UserID; a null record or a missing
	// value gives null and create mode.
	if(generalInfo != null)
	{
		atm = generalInfo.getRRValueOf("m_UserID");
	}

	if(atm != null)
	{
		userID = atm.toString();
		m_UserID = userID;
	}
	else
	{
		m_UserID = null;
	}

	if((userID == null) || userID.equals(""))
	{
		m_CreateUser		= true;
	}
	else
	{
		m_CreateUser		= false;
	}

	// Retrieve all available profiles
	ucuCreateProfileArray();

	if(generalInfo != null)
	{
		atm = generalInfo.getRRValueOf("m_Name");
		if(atm != null)
		{
			name = atm.toString();
		}

		atm = generalInfo.getRRValueOf("m_Description");
		if(atm != null)
		{
			descr = atm.toString();
		}

		atm = generalInfo.getRRValueOf("m_ProfileID");
		if(atm != null)
		{
			String profile = atm.toString();

			// When the record's profile is not in the list, index 0 stays selected, so the first
			// profile is shown.
			for ( int i = 0; i < m_ProfileArray.length; i++ )
			{
				if(profile.equals(m_ProfileArray[i]))
				{
					profileIdx = i;
					break;
				}
			}
		}

		atm = generalInfo.getRRValueOf("m_Locked");
		// Any non-zero m_Locked value counts as locked.
		if((atm != null) && (atm.getRAIntValue() != 0))
		{
			locked = true;
		}
	}

	m_ID.setText(userID);
	m_Name.setText(name);
	m_Descr.setText(descr);
	m_Profile.setSelectedIndex(profileIdx);
	m_Locked.setSelected(locked);

	// A new user starts with blank passwords; an existing one gets the placeholder in both fields.
	if(m_CreateUser)
	{
		m_Pwd.setText("");
		m_PwdConf.setText("");
	}
	else
	{
		m_Pwd.setText(PASSWORD_FILLER);
		m_PwdConf.setText(PASSWORD_FILLER);
	}

	setUCUContactInfo(contactInfo);

	// Permissions are applied after loading because they depend on the m_UserID just set.
	setUCUPermissions();
	// The setText calls above fire document events that set the flag, so it is cleared only after
	// them; otherwise every load would look like a password change.
	m_PwdChanged		= false;
}

/**
* Set the tab which is displayed
*/
public void setUCUSelectedTab(int index)
{
	m_TabbedPane.setSelectedIndex(index);
}

/**
* Set the fields with contact information. The passed in CRivRecord is expected
* to be a record of the user's contact information
*
* @param contactInfo A CRivRecord instance representing the table record associated with a user
*/
public void setUCUContactInfo(CRivRecord contactInfo)
{
	String title		= "";
	String org			= "";
	String location		= "";
	String email		= "";
	Vector phoneNos		= new Vector();
	String pager		= "";
	String extraInfo	= "";
	// Cleared first so that a null record, or one without extra info, leaves no list from an
	// earlier load.
	m_ExtraInfo			= null;

	if(contactInfo != null)
	{
		CRivAtom atm	= null;

		atm				= contactInfo.getRRValueOf("m_Title");
		if(atm != null)
		{
			title = atm.toString();
		}

		atm = contactInfo.getRRValueOf("m_Organisation");
		if(atm != null)
		{
			org = atm.toString();
		}

		atm = contactInfo.getRRValueOf("m_Location");
		if(atm != null)
		{
			location = atm.toString();
		}

		atm = contactInfo.getRRValueOf("m_Phone");
		// The phone value is used only when it is a list atom; any other type leaves the list
		// empty.
		if((atm != null) && (atm.getRAType() == IRivDataType.DT_AOC_LIST))
		{
			phoneNos = atm.getRAVector();
		}

		atm = contactInfo.getRRValueOf("m_EmailAddress");
		if(atm != null)
		{
			email = atm.toString();
		}

		atm = contactInfo.getRRValueOf("m_PagerNumber");
		if(atm != null)
		{
			pager = atm.toString();
		}

		atm = contactInfo.getRRValueOf("m_ExtraInfo");
		if(atm != null)
		{
			try
			{
				// If the stored object is not a CRivVarBindList, the cast throws before
				// assignment, so m_ExtraInfo stays null and the text stays empty.
				m_ExtraInfo = atm.getRAObject();

				//  Remove { and } from the string
				StringBuffer exInBuff = new StringBuffer(m_ExtraInfo.toString());
				// Leading and trailing characters are checked independently: "{x}" becomes "x",
				// "{x" becomes "x", and "{}" becomes "" because strLen is reduced after the first
				// deletion.
				int strLen = exInBuff.length();
				if((strLen > 0) && (exInBuff.charAt(0) == '{'))
				{
					exInBuff.deleteCharAt(0);
					strLen--;
				}
				if((strLen > 0) && (exInBuff.charAt(strLen - 1) == '}'))
				{
					exInBuff.deleteCharAt(strLen - 1);

				}
				extraInfo = exInBuff.toString();
			}
			catch(ClassCastException cce)
			{
				// Do nothing
			}
		}
		else
		{
			m_ExtraInfo = null;
		}
	}

	m_TitleField.setText(title);
	m_OrgField.setText(org);
	m_LocationField.setText(location);
	m_PhoneField.setRCPComboVector(phoneNos);
	m_EmailField.setText(email);
	m_EmailField.setCaretPosition(0);
	m_PagerField.setText(pager);
	m_ExtraInfoField.setText(extraInfo);
	m_ExtraInfoField.setCaretPosition(0);
}

/**
 * Set the current associated CRivAuthMgr's permissions for this dialog
 */
private void setUCUPermissions()
{
	// Full editing needs the logged-in user's OQLReadWrite right on Auth; each load starts from
	// fully enabled before any narrowing.
	if(m_AuthMgr.getRAMAuth(m_AuthMgr.getRAMUserID(),
							"Auth",
							"OQLReadWrite"))
	{
		// Allow the use of this dialog
		setEnabled(true);

		// Except if the super user is being edited and some other user is logged on
		if((m_UserID != null) && m_UserID.equals("admin"))
		{
			// When admin edits its own account, the profile, lock state and ID are fixed, while
			// the other fields stay editable.
			if(m_AuthMgr.getRAMUserID().equals("admin"))
			{
				m_Profile.setEnabled(false);
				m_Locked.setEnabled(false);
				m_ID.setEnabled(false);
			}
			else
			{
				// Any other user, even one with write rights, gets a read-only view of admin, with
				// OK disabled.
				setEnabled(false);
			}
		}
	}
	else
	{
		// Without write rights, a user may change only their own password; for anyone else
		// everything is disabled.
		if((m_UserID != null) &&
			(m_UserID.equals(m_AuthMgr.getRAMUserID())))
		{
			setUCUPwdOnly();
		}
		else
		{
			setEnabled(false);
		}
	}
}

/**
 * Save the data that the fields currently contain
 *
 * @return True if the information is successfully sent to auth_ for storage
 */
public boolean ucuSave()
{
	// The first validation failure is shown and the save stops with nothing sent.
	String errMsg = ucuValidateFields();
	if(errMsg != null)
	{
		JOptionPane.showMessageDialog(	this,
										errMsg,
										IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
										JOptionPane.WARNING_MESSAGE);
		return false;
	}

	// An empty password is confirmed only when one will actually be written, which means a new
	// user or an edited password.
	if((m_CreateUser || m_PwdChanged) && (m_Pwd.getPassword().length == 0))
	{
		if(ucuShowEmptyPwdDialog() != JOptionPane.OK_OPTION)
		{
			return false;
		}
	}

	// Both statements go out as one string, general information first and then contact
	// information.
	String genOqlString = getUCUGeneralInfoOQL();
	String contactOqlString = getUCUContactInfoOQL();
	genOqlString += contactOqlString;

	// If recording the query times out, the schema write is skipped and ok stays true, so the
	// query is still sent; a failed schema write ends the save without a message here.
	m_ConfigMgr.cmTryMakeConfigQuery(this, false, genOqlString, "AuthSchema.cfg");
	boolean timeout				= m_ConfigMgr.getCMTimedOut();
	boolean ok					= true;
	if(timeout == false)
	{
		ok						= m_ConfigMgr.cmTryWriteSchema(this, true, "AuthSchema.cfg");
	}
	if(ok == false)
	{
		return false;
	}

	// The listener's status is read as soon as ramQueryAuth returns and decides the outcome.
	CUCURecordListener recLsr = new CUCURecordListener();
	try
	{
		m_AuthMgr.ramQueryAuth(genOqlString, m_AuthMgr.getRAMUserID(),
								m_AuthMgr.getRAMPassword(), recLsr);
	}
	catch(CRivException e)
	{
		e.rePrintErrorMessage(true);

		errMsg = "The user data could not be sent successfully to ncp_auth.\n";
		errMsg += "Please check that the rendezvous session is still valid.";
		JOptionPane.showMessageDialog(	this,
										errMsg,
										IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
										JOptionPane.WARNING_MESSAGE);
		return false;
	}

	boolean savedOK = false;

	// Any status other than received or timed out, such as RRDH_UNKNOWN, returns false with no
	// message.
	switch(recLsr.getUCURLStatus())
	{
	case CRivRvDataHandler.RRDH_DATA_RECEIVED :
	{
		boolean changedSelf = false;

		if((m_UserID != null) && m_UserID.equals(m_AuthMgr.getRAMUserID()))
		{
			changedSelf = true;
		}

		// When the logged-in user edited their own account, the auth manager's stored ID and
		// password are updated, so later queries use the new credentials.
		if(changedSelf)
		{
			if(m_ID.getText().equals(m_UserID) == false)
			{
				m_AuthMgr.setRAMUserID(m_ID.getText());
			}

			if(m_PwdChanged)
			{
				char pwdArr[] = m_Pwd.getPassword();
				String passwd = new String(pwdArr);
				m_AuthMgr.setRAMPassword(passwd);
			}
		}

		// The old value is a fresh empty string and the validated ID is never blank, so the two
		// values always differ and the event fires.
		firePropertyChange(UCU_SAVE_PROPERTY, new String(), m_ID.getText());
		savedOK = true;
	}
	break;
	case CRivRvDataHandler.RRDH_TIMED_OUT :
	{
		errMsg = new String("No response received from ncp_auth.\n" +
							"Please check that ncp_auth is still running " +
							"and that\nthe latency has been set to a " +
							"sufficient duration.");
		JOptionPane.showMessageDialog(	this,
										errMsg,
										IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
										JOptionPane.WARNING_MESSAGE);
	}
	break;
	default :
		break;
	}

	return savedOK;
}

/**
 * Generate a string containing the OQL queries to send to auth_ in
 * order to update the general user information
 */
protected String getUCUGeneralInfoOQL()
{
	String userID = m_ID.getText();
	String name = m_Name.getText();
	String descr = m_Descr.getText();
	// The password is read and passed through ramEncryptString every time, but the result is used
	// only for inserts or when m_PwdChanged is set.
	String passwd = String.copyValueOf(m_Pwd.getPassword());
	String encPass = m_AuthMgr.ramEncryptString(passwd);
	int locked = 0;
	if(m_Locked.isSelected())
	{
		locked = 1;
	}
	// Needs a valid selection; validation has already read the same index.
	int profIdx = m_Profile.getSelectedIndex();
	String profile = m_ProfileArray[profIdx];

	StringBuffer qryBuff = new StringBuffer();

	// Insert example: ID op1, name Op, blank description, unlocked, profile std gives insert into
	// auth.users(m_UserID, m_Name, m_Password, m_Description, m_Locked, m_ProfileID) values
	// ("op1", "Op", "<enc>", "", 0, "std");
	if(m_CreateUser)
	{
		qryBuff.append("insert into ");
		qryBuff.append("auth");
		qryBuff.append('.');
		qryBuff.append("users");
		qryBuff.append('(');
		qryBuff.append("m_UserID");
		qryBuff.append(", ");
		qryBuff.append("m_Name");
		qryBuff.append(", ");
		qryBuff.append("m_Password");
		qryBuff.append(", ");
		qryBuff.append("m_Description");
		qryBuff.append(", ");
		qryBuff.append("m_Locked");
		qryBuff.append(", ");
		qryBuff.append("m_ProfileID");
		qryBuff.append(')');

		qryBuff.append(" values (");
		qryBuff.append("\"" + userID + "\", ");
		qryBuff.append("\"" + name + "\", ");
		qryBuff.append("\"" + encPass + "\", ");
		qryBuff.append("\"" + descr + "\", ");
		qryBuff.append(locked + ", ");
		qryBuff.append("\"" + profile + "\");");
	}
	else
	{
		// A password-only user with a changed password updates just m_Password, so the disabled
		// fields are never written back.
		if(m_PwdOnly && m_PwdChanged)
		{
			qryBuff.append("update ");
			qryBuff.append("auth");
			qryBuff.append('.');
			qryBuff.append("users");
			qryBuff.append(" set ");
			qryBuff.append("m_Password");
			qryBuff.append(" = \"" + encPass + "\" where ");
			qryBuff.append("m_UserID");
			qryBuff.append(" = \"" + m_UserID + "\";");
		}
		else
		{
			// The full update leaves m_Password out unless it was edited, so the placeholder is
			// never stored.
			qryBuff.append("update ");
			qryBuff.append("auth");
			qryBuff.append('.');
			qryBuff.append("users");
			qryBuff.append(" set ");

			qryBuff.append("m_UserID");
			qryBuff.append(" = \"" + userID + "\", ");
			qryBuff.append("m_Name");
			qryBuff.append(" = \"" + name + "\", ");

			if(m_PwdChanged)
			{
				qryBuff.append("m_Password");
				qryBuff.append(" = \"" + encPass + "\", ");
			}

			qryBuff.append("m_Description");
			qryBuff.append(" = \"" + descr + "\", ");
			qryBuff.append("m_Locked");
			qryBuff.append(" = " + locked + ", ");
			qryBuff.append("m_ProfileID");
			qryBuff.append(" = \"" + profile + "\" where ");

			// The where clause uses the loaded ID: renaming op1 to op2 gives set m_UserID = "op2",
			// … where m_UserID = "op1".
			qryBuff.append("m_UserID");
			qryBuff.append(" = \"" + m_UserID + "\";");
		}
	}

	return qryBuff.toString();
}

/**
 * Generate a string containing the OQL queries to send to auth_ in
 * order to update the contact information for the user
 */
protected String getUCUContactInfoOQL()
{
	String userID		= m_ID.getText();
	String title		= m_TitleField.getText();
	String org			= m_OrgField.getText();
	String location		= m_LocationField.getText();
	String email		= m_EmailField.getText();
	String pagerNo		= m_PagerField.getText();

	Vector phoneNos		= m_PhoneField.getRCPComboAsVector();
	Vector phoneNosAtms	= new Vector(phoneNos.size());
	CRivAtom atm;
	// Each phone entry becomes an atom, and the list atom's text is written without surrounding
	// quotes.
	for(int i = 0; i < phoneNos.size(); i++)
	{
		atm = new CRivAtom(phoneNos.elementAt(i).toString());
		phoneNosAtms.add(atm);
	}
	CRivAtom phoneAtm	= new CRivAtom(phoneNosAtms);
	String phoneStr = phoneAtm.toString();

	CRivAtom extraInfoAtm = null;
	// Extra info is written only when present, so an absent list leaves the column out of both the
	// insert and the update.
	if(m_ExtraInfo != null)
	{
		extraInfoAtm = new CRivAtom(m_ExtraInfo);
	}

	// All clear to try to write contact info to a user associated with
	// this record. If the record doesn't exist then insert a new one.
	boolean createInsert = false;
	// In create mode the lookup uses the new ID; otherwise both branches look up the loaded ID,
	// the one the row currently carries.
	if(m_UserID == null)
	{
		createInsert = (m_AuthMgr.getRAMContactInfo(userID) == null);
	}
	else
	{
		if(m_UserID.equals(userID))
		{
			createInsert = (m_AuthMgr.getRAMContactInfo(m_UserID) == null);
		}
		else
		{
			// When the user ID is modified, reference the old user ID
			createInsert = (m_AuthMgr.getRAMContactInfo(m_UserID) == null);
		}
	}

	StringBuffer qryBuff = new StringBuffer();

	// Insert when no contact row exists yet, with the column list and the values in the same
	// order.
	if(createInsert)
	{
		qryBuff.append("insert into ");
		qryBuff.append("auth");
		qryBuff.append('.');
		qryBuff.append("contactInfo");
		qryBuff.append(" (");
		qryBuff.append("m_UserID");
		qryBuff.append(", ");
		qryBuff.append("m_Title");
		qryBuff.append(", ");
		qryBuff.append("m_Organisation");
		qryBuff.append(", ");
		qryBuff.append("m_Location");
		qryBuff.append(", ");
		qryBuff.append("m_Phone");
		qryBuff.append(", ");
		qryBuff.append("m_EmailAddress");
		qryBuff.append(", ");
		qryBuff.append("m_PagerNumber");

		if(extraInfoAtm != null)
		{
			qryBuff.append(", ");
			qryBuff.append("m_ExtraInfo");
		}

		qryBuff.append(')');
		qryBuff.append(" values ");
		qryBuff.append('(');

		qryBuff.append("\"" + userID + "\", ");
		qryBuff.append("\"" + title + "\", ");
		qryBuff.append("\"" + org + "\", ");
		qryBuff.append("\"" + location + "\", ");
		qryBuff.append(phoneStr + ", ");
		qryBuff.append("\"" + email + "\", ");
		qryBuff.append("\"" + pagerNo + "\"");
		if(extraInfoAtm != null)
		{
			qryBuff.append(", " + extraInfoAtm);
		}
		qryBuff.append(");");
	}
	else
	{
		// Generate an oql to replace the user's contact info with the one displayed
		qryBuff.append("update ");
		qryBuff.append("auth");
		qryBuff.append('.');
		qryBuff.append("contactInfo");
		qryBuff.append(" set ");

		qryBuff.append("m_UserID");
		qryBuff.append(" = \"" + userID + "\", ");
		qryBuff.append("m_Title");
		qryBuff.append(" = \"" + title + "\", ");
		qryBuff.append("m_Organisation");
		qryBuff.append(" = \"" + org + "\", ");
		qryBuff.append("m_Location");
		qryBuff.append(" = \"" + location + "\", ");
		qryBuff.append("m_Phone");
		qryBuff.append(" = " + phoneStr + ", ");
		qryBuff.append("m_EmailAddress");
		qryBuff.append(" = \"" + email + "\", ");
		qryBuff.append("m_PagerNumber");
		qryBuff.append(" = \"" + pagerNo + "\"");

		if(extraInfoAtm != null)
		{
			qryBuff.append(", ");
			qryBuff.append("m_ExtraInfo");
			qryBuff.append(" = " + extraInfoAtm);
		}

		// As in the users update, the row is matched on the loaded ID so the m_UserID change
		// renames it.
		qryBuff.append(" where ");
		qryBuff.append("m_UserID = \"" + m_UserID + "\";");
	}

	return qryBuff.toString();
}

/**
 * Check field data against each other and against the user data held by the auth manager
 */
protected String ucuValidateFields()
{
	// Checks run in order and only the first failure is reported; focus moves to the offending
	// field, and null means every check passed.
	String errMsg = null;

	String userID = m_ID.getText();
	String name = m_Name.getText();
	String descr = m_Descr.getText();
	String passwd1 = String.copyValueOf(m_Pwd.getPassword());
	String passwd2 = String.copyValueOf(m_PwdConf.getPassword());
	boolean locked = m_Locked.isSelected();
	int profIdx = m_Profile.getSelectedIndex();
	String profile = m_ProfileArray[profIdx];

	if((userID == null) || (userID.trim().length() == 0))
	{
		errMsg = "You must supply a user ID";
		m_ID.requestFocus();
		m_ID.selectAll();
	}
	else if((userID.indexOf("'") != -1) ||
		(userID.indexOf('\"') != -1))
	{
		errMsg = "The User ID may not contain quote characters";
		m_ID.requestFocus();
		m_ID.selectAll();
	}
	else if((m_CreateUser || (m_UserID.equals(userID) == false)) &&
			(m_AuthMgr.getRAMUserField(userID, "m_UserID") != null))
	{
		errMsg = "A user with this ID already exists.\n";
		errMsg += "Please choose another";
		m_ID.requestFocus();
		m_ID.selectAll();
	}
	else if(name.indexOf('\"') != -1)
	{
		errMsg = "The name may not contain double quote characters";
		m_Name.requestFocus();
		m_Name.selectAll();
	}
	else if(descr.indexOf('\"') != -1)
	{
		errMsg = "The description may not contain double quote characters";
		m_Descr.requestFocus();
		m_Descr.selectAll();
	}
	else if((m_TitleField.getText() + m_OrgField.getText() + m_LocationField.getText() +
			 m_EmailField.getText() + m_PagerField.getText()).indexOf('\"') != -1)
	{
		// Contact values are written into the OQL inside double quotes
		errMsg = "The contact information may not contain double quote characters";
		// Index 1 is the Contact tab, as added in ucuCreateMainPanel.
		m_TabbedPane.setSelectedIndex(1);
	}
	else if(passwd1.equals(passwd2) == false)
	{
		errMsg = "The passwords do not match";
		// The confirmation is cleared so that both passwords have to be entered again.
		m_PwdConf.setText(null);
		m_Pwd.requestFocus();
		m_Pwd.selectAll();
	}
	else if(profile.equals("super") &&
			(userID.equals("admin") == false))
	{
		errMsg = "Only the super user may have the '" + profile + "' profile";
		m_Profile.requestFocus();
	}

	return errMsg;
}

/**
 * Create the panel containing all the panels which contain the different types of info
 */
protected JPanel ucuCreateMainPanel()
{
	JPanel generalPanel		= ucuCreateGeneralPanel();
	JPanel contactPanel		= ucuCreateContactPanel();
	JPanel buttonsPanel		= ucuCreateButtonsPanel();
		   buttonsPanel.setBorder(new EmptyBorder(5, 10, 5, 5));

	JPanel panel			= new JPanel(new BorderLayout());
		   panel.setBorder(new EmptyBorder(5, 5, 5, 5));

	// Tab order matters: General is index 0 and Contact is index 1, which validation and
	// setUCUSelectedTab rely on.
	m_TabbedPane			= new JTabbedPane();
	m_TabbedPane.add("General", generalPanel);
	m_TabbedPane.add("Contact", contactPanel);

	panel.add(m_TabbedPane, BorderLayout.CENTER);
	panel.add(buttonsPanel, BorderLayout.EAST);

	return panel;
}

/**
 * Create the panel containing general info
 */
protected JPanel ucuCreateGeneralPanel()
{
	JPanel genPanel	= new JPanel();
	genPanel.setLayout(new BoxLayout(genPanel, BoxLayout.Y_AXIS));
	genPanel.setBorder(s_TabBorder);

	JPanel dataPanel= new JPanel(new CRivJTwinColumnLayout(10, 10));

	// All fields are created here; setEnabled and the loaders assume the panels have already been
	// built.
	m_ID			= new JTextField(15);
	dataPanel.add(new JLabel("User ID:"));
	dataPanel.add(m_ID);

	m_Name			= new JTextField(15);
	dataPanel.add(new JLabel("Name:"));
	dataPanel.add(m_Name);

	m_Descr			= new JTextField(15);
	dataPanel.add(new JLabel("Description:"));
	dataPanel.add(m_Descr);

	m_Locked		= ucuCreateCheckbox();
	JPanel checkBoxPanel = new JPanel(new BorderLayout());
	checkBoxPanel.add(BorderLayout.WEST, m_Locked);
	dataPanel.add(new JLabel("Account Locked:"));
	dataPanel.add(checkBoxPanel);

	JPanel comboPanel = new JPanel(new BorderLayout());
	// m_Profile comes from ucuCreateProfileArray rather than being created here.
	comboPanel.add(BorderLayout.WEST, m_Profile);
	dataPanel.add(new JLabel("Profile:"));
	dataPanel.add(comboPanel);

	JPanel pwdPanel	= new JPanel(new CRivJTwinColumnLayout(10, 10));
	m_Pwd			= new JPasswordField(15);
	// Typing in either password field flags a password change through m_Manager.
	m_Pwd.getDocument().addDocumentListener(m_Manager);
	m_PwdLabel		= new JLabel("Password:");
	pwdPanel.add(m_PwdLabel);
	pwdPanel.add(m_Pwd);

	m_PwdConf		= new JPasswordField(15);
	m_PwdConf.getDocument().addDocumentListener(m_Manager);
	m_PwdConfLabel	= new JLabel("Password Confirmation:");
	pwdPanel.add(m_PwdConfLabel);
	pwdPanel.add(m_PwdConf);

	Dimension vertGap = new Dimension(0, 8);
	genPanel.add(dataPanel);
	genPanel.add(Box.createRigidArea(vertGap));
	genPanel.add(new JSeparator());
	genPanel.add(Box.createRigidArea(vertGap));
	genPanel.add(pwdPanel);
	genPanel.add(Box.createVerticalGlue());

	return genPanel;
}

/**
 * Create the panel containing the contact attribute fields
 */
protected JPanel ucuCreateContactPanel()
{
	JPanel contactPanel	= new JPanel(new CRivJTwinColumnLayout(10, 10));
		   contactPanel.setBorder(s_TabBorder);

	m_TitleField	= new JTextField(15);
	contactPanel.add(new JLabel("Title:"));
	contactPanel.add(m_TitleField);

	m_OrgField		= new JTextField(15);
	contactPanel.add(new JLabel("Organisation:"));
	contactPanel.add(m_OrgField);

	m_LocationField	= new JTextField(15);
	contactPanel.add(new JLabel("Location:"));
	contactPanel.add(m_LocationField);

	m_PhoneField	= new CRivComboPanel();
	contactPanel.add(new JLabel("Telephone:"));
	contactPanel.add(m_PhoneField);

	m_EmailField	= new JTextField(15);
	contactPanel.add(new JLabel("E-mail address:"));
	contactPanel.add(m_EmailField);

	m_PagerField	= new JTextField(15);
	contactPanel.add(new JLabel("Pager Number:"));
	contactPanel.add(m_PagerField);

	m_ExtraInfoBtn	= new JButton("Extra Info...");
	m_ExtraInfoField= new JTextField(15);
	// Extra info can be viewed but not typed into; it changes only through the Extra Info button
	// and its dialog.
	m_ExtraInfoField.setEditable(false);
	m_ExtraInfoDlg	= new CRivVarBindDialog("Contact - Extra Information", true);

	m_ExtraInfoBtn.addActionListener(m_Manager);
	contactPanel.add(m_ExtraInfoBtn);
	contactPanel.add(m_ExtraInfoField);

	return contactPanel;
}

/**
 * Create a checkbox from which to select locked user
 */
protected JCheckBox ucuCreateCheckbox()
{
	Color bg = getBackground();

	// A component takes its UI delegate from the look and feel active when it is constructed, so
	// Metal is switched in only while the checkbox is created.
	LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();
	if(currentLookAndFeel instanceof MetalLookAndFeel == false)
	{
		try
		{
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		}
		catch(Exception e)
		{
			CRivDebug.rdPrintln(CRivDebug.DEBUG_ERROR, "Unable to load MetalLookAndFeel in CCDConfigAgentsPanel.");
		}
	}

	JCheckBox checkbox = new JCheckBox();
	// The background is copied from the dialog so the checkbox blends with the panel.
	checkbox.setBackground(bg);

	// The earlier look and feel is restored so that later components keep it.
	if(currentLookAndFeel instanceof MetalLookAndFeel == false)
	{
		try
		{
			UIManager.setLookAndFeel(currentLookAndFeel);
		}
		catch(Exception e)
		{
			CRivDebug.rdPrintln(CRivDebug.DEBUG_ERROR, "Unable to load previous LookAndFeel in CCDConfigAgentsPanel.");
		}
	}

	return checkbox;
}

/**
 * Create Cancel and OK buttons
 */
protected JPanel ucuCreateButtonsPanel()
{
	JPanel buttonsPanel = new JPanel();
	buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

	m_OKBtn				= new JButton("OK");
	m_OKBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
	m_OKBtn.addActionListener(m_Manager);

	m_CancelBtn			= new JButton("Cancel");
	m_CancelBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
	m_CancelBtn.addActionListener(m_Manager);

	buttonsPanel.add(m_OKBtn);
	buttonsPanel.add(Box.createVerticalStrut(5));
	buttonsPanel.add(m_CancelBtn);

	// Ensure that OK and Cancel button boundaries are equal in size
	m_OKBtn.setPreferredSize(m_CancelBtn.getPreferredSize());
	m_OKBtn.setMinimumSize(m_CancelBtn.getPreferredSize());
	m_OKBtn.setMaximumSize(m_CancelBtn.getPreferredSize());

	return buttonsPanel;
}

/**
 * Set the dialog up so that only the password fields can be amended
 */
public void setUCUPwdOnly()
{
	m_PwdOnly = true;
	// Everything is disabled first, then only the password fields, their labels and OK are
	// re-enabled.
	setEnabled(false);

	m_Pwd.setEnabled(true);
	m_PwdLabel.setEnabled(true);
	m_PwdConf.setEnabled(true);
	m_PwdConfLabel.setEnabled(true);

	m_OKBtn.setEnabled(true);
}

/**
 * Set whether any of the fields are available
 * @param enabled Whether it should be possible to edit the fields
 */
public void setEnabled(boolean enabled)
{
	// Overrides the window method without calling it, so only the listed fields change; Cancel and
	// the Extra Info button are not touched and remain usable.
	m_Enabled	= enabled;

	m_ID.setEnabled(enabled);

	m_Name.setEnabled(enabled);
	m_Descr.setEnabled(enabled);

	m_Locked.setEnabled(enabled);
	m_Profile.setEnabled(enabled);

	m_Pwd.setEnabled(enabled);
	m_PwdLabel.setEnabled(enabled);
	m_PwdConf.setEnabled(enabled);
	m_PwdConfLabel.setEnabled(enabled);

	m_TitleField.setEnabled(enabled);
	m_OrgField.setEnabled(enabled);
	m_LocationField.setEnabled(enabled);
	m_PhoneField.setEnabled(enabled);
	m_EmailField.setEnabled(enabled);
	m_PagerField.setEnabled(enabled);
	m_ExtraInfoDlg.setEnabled(enabled);

	m_OKBtn.setEnabled(enabled);
}

/**
 * Reports the flag from the last setEnabled call rather than the window's own state.
 */
public boolean isEnabled()
{
	return m_Enabled;
}

/**
 * Bring up a dialog to request confirmation of empty password
 */
protected int ucuShowEmptyPwdDialog()
{
	// Returns OK_OPTION only when OK is pressed; closing the box counts as a refusal in ucuSave.
	return JOptionPane.showConfirmDialog(this,
											"The Password field has been left blank, which for security\n" +
											"reasons is not advisable.\n" +
											"If you want to proceed and leave the password blank, press OK.\n" +
											"Otherwise to enter a new password press Cancel.",
											IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
											JOptionPane.OK_CANCEL_OPTION,
											JOptionPane.WARNING_MESSAGE);
}

/**
 * Allow the editing of additional contact information. This dialog is a CRivVarBindDialog.
 */
protected void ucuEditContactExtraInfo(CRivVarBindList extraInfo)
{
	Dimension screenSize	= Toolkit.getDefaultToolkit().getScreenSize();
	Point p					= new Point((screenSize.width - getWidth()) 	/ 2, 
										(screenSize.height - getHeight()) 	/ 2);
	// The position is computed from this dialog's size.
	m_ExtraInfoDlg.setLocation(p);

	if(extraInfo != null)
	{
		// The extra-info dialog receives m_Enabled for each of its boolean options, so a disabled
		// form opens it with those options off.
		m_ExtraInfoDlg.rvbdOpenDialog(	extraInfo,
										5,
										m_Enabled,
										m_Enabled, m_Enabled, m_Enabled);
	}
	else
	{
		// A null list is replaced with an empty one so the dialog always has something to edit.
		m_ExtraInfoDlg.rvbdOpenDialog(	new CRivVarBindList(),
										5,
										m_Enabled,
										m_Enabled, m_Enabled, m_Enabled);
	}

	// Any close other than OK discards the edits and keeps m_ExtraInfo as it was.
	if(m_ExtraInfoDlg.getRVBDCloseMode() != IViewConstants.OK_ACTION)
	{
		return;
	}

	CRivVarBindList extraInfoVbs	= m_ExtraInfoDlg.getRVBDVarBinds();
	CRivAtom name					= null;
	boolean editOK					= true;

	// The scan stops at the first name containing whitespace after trimming: " ab " passes, but "a
	// b" is rejected and named in the warning.
	checkNames:
	for(int i = 0; i < extraInfoVbs.getRVBLSize(); i++)
	{
		CRivVarBind vb = extraInfoVbs.getRVBLVarBind(i);
		name = vb.getRVBName();

		if(name != null)
		{
			// Parameter names may not contain whitespace
			char nameChars[] = name.toString().trim().toCharArray();
			for (int j = 0; j < nameChars.length; j++)
			{
				if(Character.isWhitespace(nameChars[j]))
				{
					editOK = false;
					break checkNames;
				}
			}
		}
	}

	if(editOK == false)
	{
		JOptionPane.showMessageDialog(	this,
										"Parameters in the Extra Information list must not contain spaces." +
											"\nPlease amend the parameter : " + name,
										IViewConstants.GLOBAL_PRODUCT_NAME + " - Warning",
										JOptionPane.WARNING_MESSAGE);
		// The dialog reopens with the rejected list so the user's entries are kept; each rejection
		// adds another call level.
		ucuEditContactExtraInfo(extraInfoVbs);
		return;
	}

	// The accepted list is kept for the next contact query and shown without its surrounding
	// braces.
	m_ExtraInfo	= extraInfoVbs;

	//  Remove { and } from the string
	StringBuffer exInBuff = new StringBuffer(m_ExtraInfo.toString());
	int strLen = exInBuff.length();
	if((strLen > 0) && (exInBuff.charAt(0) == '{'))
	{
		exInBuff.deleteCharAt(0);
		strLen--;
	}
	if((strLen > 0) && (exInBuff.charAt(strLen - 1) == '}'))
	{
		exInBuff.deleteCharAt(strLen - 1);
	}
	m_ExtraInfoField.setText(exInBuff.toString());
	m_ExtraInfoField.setCaretPosition(0);
}

/**
 *  Manages button actions and password changes for this dialog
 */
public class UCUManager implements ActionListener, DocumentListener
{
	/**
	 * The dialog this manager serves, used for cursor changes and for hiding it.
	 */
	private Component m_Launcher;

	public UCUManager(Component launcher)
	{
		m_Launcher = launcher;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_CancelBtn)
		{
			// A wait cursor is shown while the config manager re-reads AuthSchema.cfg; then the
			// dialog is hidden.
			m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_ConfigMgr.cmTryReadSchema(m_Launcher, true, "AuthSchema.cfg");
			m_Launcher.setVisible(false);
			m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else if(e.getSource() == m_OKBtn)
		{
			m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The dialog is hidden only after a successful save; on failure it stays open with the
			// entries intact.
			boolean saved = CUsrCfgUser.this.ucuSave();
			if(saved)
			{
				m_Launcher.setVisible(false);
			}
			m_Launcher.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else if(e.getSource() == m_ExtraInfoBtn)
		{
			// The current list, possibly null, is passed in; ucuEditContactExtraInfo treats null
			// as an empty list.
			ucuEditContactExtraInfo(CUsrCfgUser.this.m_ExtraInfo);
		}
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Any insert or removal counts as a change, including setText calls made by the loaders.
		m_PwdChanged = true;
	}

	public void removeUpdate(DocumentEvent e)
	{
		m_PwdChanged = true;
	}

	/**
	 * Attribute changes do not alter the password text, so they are ignored.
	 */
	public void changedUpdate(DocumentEvent e)
	{
		// Do nothing
	}
} // End of class UCUManager

/**
 * Status: 0 = records received, 1 = timed out, 2 = no records received
 */
class CUCURecordListener implements IRivRecordListener
{
	/**
	 * Starts as RRDH_UNKNOWN, which ucuSave treats as failure if no callback arrives.
	 */
	private int m_Status = CRivRvDataHandler.RRDH_UNKNOWN;

	public int getUCURLStatus()
	{
		return m_Status;
	}

	public void setUCURLStatus(int status)
	{
		m_Status = status;
	}

	public void rrlRivRecordsReceived(CRivRecord[] rivRecs)
	{
		// Only the arrival of records matters; their content is ignored.
		m_Status = CRivRvDataHandler.RRDH_DATA_RECEIVED;
	}

	public void rrlTimeOutReceived()
	{
		m_Status = CRivRvDataHandler.RRDH_TIMED_OUT;
	}
}

/**
 * Stand-alone entry point that sets a look and feel, opens a client session and auth manager, then
 * shows the dialog for the user "Demo".
 */
public static void main(String[] args)
{
	try
	{
		UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");

		UIDefaults uiDefs = UIManager.getDefaults();
		System.err.println("TabbedPane.tabInsets : " + uiDefs.get("TabbedPane.tabInsets"));

		// Overrides the tab insets after printing the look and feel's default value.
		UIManager.getDefaults().put("TabbedPane.tabInsets", new InsetsUIResource(0,7,1,7));
	}
	catch (Exception e)
	{
		System.out.println("Could not load CSysaViaLookAndFeel " + e);
	}

	CRivClient		client		= new CRivClient(CRivClient.RIV_DEFAULT_LATENCY, "DEMO");
	client.rcInitSession();

	CRivAuthMgr		authMgr		= new CRivAuthMgr(client);

	System.out.println(authMgr.toString());

	CUsrCfgUser	config	= new CUsrCfgUser(authMgr);
	// The lock and the field loading must happen before the dialog is shown, so the fields are
	// filled when it appears.
	config.setUCUEditFields("Demo");
	config.setVisible(true);
}
}
