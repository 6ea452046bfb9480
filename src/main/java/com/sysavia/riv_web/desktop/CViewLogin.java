package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.visual.CRivAppGlobals;
import com.sysavia.riv_web.visual.CRivApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Login dialog for this application.
 * Collects the user name, password and domain and asks the application
 * to initialise and log in with them.
 */
public class CViewLogin extends JDialog
{

    /**
     * These IDs are switch keys in vlMakeAction and VLActionAdapter, so they must stay distinct.
     */
    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_EXIT = 1;
    public static final int ACTION_SETUP = 2;
    String m_UserName;
    char[] m_Pwd;
    String m_Domain;

    /**
     * Stores the buttons for this frame. The buttons are added from top to
     * bottom, ie, the login button is added first, followed by
     * the exit button.
     */
    private Box m_ButtonsBox;
    private JPanel m_LabelLoginPanel;
    private JPanel m_TextFieldLoginPanel;
    private JTextField m_UserNameTextField;
    private JPasswordField m_PwdTextField;
    private JTextField m_DomainTextField;
    private JButton m_LoginBtn;
    private JButton m_ExitBtn;
    /**
     * The font is read once, when the class loads. A look and feel installed later does not change
     * it.
     */
    private static final Font m_LabelFont =
        UIManager.getDefaults().getFont("Label.font");
    /**
     * This flag makes sure focus is set on the first paint only, so later repaints do not pull
     * focus back to the user name field.
     */
    private boolean m_FocusSet;

//===========================================================================
//================================== METHODS ================================
//===========================================================================


    public CViewLogin(JFrame frame, boolean modal)
    {
        super(frame, IViewConstants.GLOBAL_PRODUCT_NAME + " Login Dialog",
            modal);

        //  Use a border layout
        getContentPane().setLayout(new BorderLayout());

        //  Create our panel for the login labels, username, pwd and domain.
        JPanel loginPanel = new JPanel()
        {
            // These fixed insets replace the ones the titled border would give, so the top value
            // of 30 must leave room for the caption.
            public Insets getInsets()
            {
                return (new Insets(30, 5, 15, 15));
            }
        };
        loginPanel.setLayout(new BoxLayout(loginPanel,  BoxLayout.X_AXIS));
        loginPanel.setBorder(
            new TitledBorder(new EtchedBorder(), "Login Details",
                TitledBorder.LEFT, TitledBorder.TOP,
                m_LabelFont, java.awt.Color.black));

        //  Create 2 panels, one for labels and the other for text fields.

        m_LabelLoginPanel = new JPanel();

        //  Add an empty border to the label panel in order to allow some padding.
        m_LabelLoginPanel.setBorder(new EmptyBorder(0,15,0,10));

        m_TextFieldLoginPanel = new JPanel();
        loginPanel.add(m_LabelLoginPanel);
        loginPanel.add(m_TextFieldLoginPanel);

        //  Create the box which holds the login and the exit buttons.
        m_ButtonsBox = new Box(BoxLayout.Y_AXIS);

        //  Create the various components and set the text etc.
        vlCreateLoginPanel();

        //  Add a window listener. If the window is closing, we always want
        //  to exit the application
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the login dialog ends the whole application, not just the dialog.
                System.exit(0);
            }

            public void windowOpened(WindowEvent e)
            {
                // Auto-login runs only when all three values were set through the setters. A null
                // password from setVLPassword prevents it.
                if ((m_UserName != null) && (m_Pwd != null) &&
                    (m_Domain != null))
                    vlMakeAction(ACTION_LOGIN);
            }
        });

        //  Create a panel for the login panel
        JPanel leftPanel = new JPanel(new BorderLayout(10, 10));
        leftPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        //  Create a panel for the buttons
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rightPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        leftPanel.add(loginPanel, BorderLayout.CENTER);

        rightPanel.add(m_ButtonsBox);

        //  Add the panels to the content pane
        getContentPane().add(leftPanel, BorderLayout.WEST);
        getContentPane().add(rightPanel, BorderLayout.CENTER);

        //  Set the size of the dialog
        int leftWidth = leftPanel.getPreferredSize().width;
        int rightWidth = rightPanel.getPreferredSize().width;
        // The width is at least 485 and the height is fixed at 200. For example, 300 + 120 gives
        // 485, and 300 + 250 gives 550.
        int dlgWidth = Math.max (leftWidth + rightWidth, 485);

        //  Set the width depending on the components contained
        setSize(dlgWidth, 200);

        //  Center the dialog on the screen.
        Dimension screen = getVLScreenSize();
        // The dialog is centred on the union of all screens, not just the main one.
        Point p =
            new Point((screen.width - getWidth()) / 2,
                (screen.height - getHeight()) / 2);
        setLocation(p);

    }


//
//  Find the complete screen size (including any offscreen area).
    protected Dimension getVLScreenSize() {
        // Only the width and height of the union are returned, and its origin is dropped. For
        // example, two 1920x1080 screens side by side give 3840x1080, so a 485 wide dialog gets x
        // = (3840 - 485) / 2 = 1677.
        Rectangle screen = new Rectangle();
        GraphicsDevice gd;
        GraphicsDevice[] gs;
        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        if(ge != null) {
            gs = ge.getScreenDevices();
            for(int j=0;j<gs.length;j++) {
                gd = gs[j];
                GraphicsConfiguration[] gc = gd.getConfigurations();
                for(int i=0;i<gc.length;i++) {
                    screen = screen.union(gc[i].getBounds());
                }
            }
        }
        return new Dimension(screen.width,screen.height);
    }


    /**
     * Creates the login components - labels, text fields and buttons.
     */
    protected void vlCreateLoginPanel()
    {
        //  Create 3 rows in the label panel and the text field panel
        m_LabelLoginPanel.setLayout(new GridLayout(3, 1, 10, 10));
        // Each panel has three rows, and labels and fields are added in the same order: user name,
        // password, domain. That keeps each label level with its field.
        m_TextFieldLoginPanel.setLayout(new GridLayout(3, 1, 10, 10));

        //  Create the username label.
        JLabel userNameLabel = new JLabel("User Name:");
        m_LabelLoginPanel.add(userNameLabel);
        userNameLabel.setFont(m_LabelFont);
        userNameLabel.setForeground(Color.black);

        //  Create the username text field which will have 20 spaces.
        m_UserNameTextField = new JTextField(20);
        m_TextFieldLoginPanel.add(m_UserNameTextField);
        m_UserNameTextField.setBackground(
            m_TextFieldLoginPanel.getBackground());
        m_UserNameTextField.setFont(m_LabelFont);
        m_UserNameTextField.setBorder(
            BorderFactory.createLoweredBevelBorder());
        m_UserNameTextField.grabFocus();

        //  Create the pwd label.
        JLabel pwdLabel = new JLabel("Password:");
        m_LabelLoginPanel.add(pwdLabel);
        pwdLabel.setFont(m_LabelFont);
        pwdLabel.setForeground(Color.black);

        //  Create the pwd text field box.
        m_PwdTextField = new JPasswordField(20);
        m_TextFieldLoginPanel.add(m_PwdTextField);
        m_PwdTextField.setBackground(
            m_TextFieldLoginPanel.getBackground());
        m_PwdTextField.setFont(m_LabelFont);
        m_PwdTextField.setBorder(
            BorderFactory.createLoweredBevelBorder());

        //  Create the domain label.
        JLabel domainLabel = new JLabel("Domain:");
        m_LabelLoginPanel.add(domainLabel);
        domainLabel.setFont(m_LabelFont);
        domainLabel.setForeground(Color.black);

        //  Create the domain text field box.
        m_DomainTextField = new JTextField(20);
        m_TextFieldLoginPanel.add(m_DomainTextField);
        m_DomainTextField.setBackground(
            m_TextFieldLoginPanel.getBackground());
        m_DomainTextField.setFont(m_LabelFont);
        m_DomainTextField.setBorder(
            BorderFactory.createLoweredBevelBorder());

        //  Create the login button.
        m_LoginBtn = new JButton("Login");

        //  Create the exit button.
        m_ExitBtn = new JButton("Exit");

        //  Get the height of dlg container.
        int ContainerHeight = getHeight();

        // Add the buttons to the box & make their sizes the same
        m_ButtonsBox.add(m_LoginBtn);
        Dimension dim = new Dimension(0, 10);
        m_ButtonsBox.add(new Box.Filler(dim, dim, dim));
        m_ButtonsBox.add(m_ExitBtn);
        dim = new Dimension(0, ContainerHeight - ContainerHeight / 2);
        m_ButtonsBox.add(Box.createRigidArea(dim));
        m_ButtonsBox.add(Box.createHorizontalGlue());
        // Setting all three sizes from the Login button gives both buttons the same width in the
        // vertical box.
        m_ExitBtn.setPreferredSize(m_LoginBtn.getPreferredSize());
        m_ExitBtn.setMinimumSize(m_LoginBtn.getPreferredSize());
        m_ExitBtn.setMaximumSize(m_LoginBtn.getPreferredSize());

        //  Add listener to the exit button.
        m_ExitBtn.addActionListener(new VLActionAdapter(ACTION_EXIT));

        //  Create 1 listener for all the fields.
        VLActionAdapter listener = new VLActionAdapter(ACTION_LOGIN);

        // Pressing Return in any field, or clicking Login, goes to this one listener.
        m_UserNameTextField.addActionListener(listener);
        m_PwdTextField.addActionListener(listener);
        m_DomainTextField.addActionListener(listener);
        m_LoginBtn.addActionListener(listener);

        // Make sure that the width of the panel containing
        // the labels is never smaller than
        // specified by its content.  Dialog might be too wide, but it C'est la Vie.
        //
        m_LabelLoginPanel.setMinimumSize(
            m_LabelLoginPanel.getPreferredSize());

    }

    /**
     * Sets the username.
     * @param p_UserName The username.
     */
    public void setVLUserName(String p_UserName)
    {
        m_UserName = p_UserName;
        m_UserNameTextField.setText(m_UserName);
    }


    /**
     * Sets the password
     * @param p_Pwd The password.
     */
    public void setVLPassword(char[] p_Pwd)
    {
        // The caller's array itself is kept, so getVLPassword returns that same array until
        // vlLogin replaces it.
        m_Pwd = p_Pwd;
        if(p_Pwd != null)
            m_PwdTextField.setText(new String(m_Pwd));
        else
            m_PwdTextField.setText("");
    }


    /**
     * Sets the domain
     * @param p_Domain The domain.
     */
    public void setVLDomain(String p_Domain)
    {
        m_Domain = p_Domain;
        m_DomainTextField.setText(m_Domain);
    }


    /**
     * Gets the username
     * @return The username.
     */
    public String getVLUserName()
    {
        return m_UserName;
    }


    /**
     * Gets the password
     * @return The password
     */
    public char[] getVLPassword()
    {
        return m_Pwd;
    }


    /**
     * Gets the domain
     * @return The domain
     */
    public String getVLDomain()
    {
        return m_Domain;
    }


    /**
     *  Checks that the password the user entered is correct.
     * @param p_InputPwd The password the user entered.
     * @param p_CorrectPwd The actual password.
     * @return Whether the user entered the correct password.
     */
    public boolean isVLPassword(char[] p_InputPwd, char[] p_CorrectPwd)
    {
        //  Check that the length are the same.
        if (p_InputPwd.length != p_CorrectPwd.length)
            return false;

        //  Check each character matches
        for (int i = 0; i < p_InputPwd.length; i++)
        {
            if (p_InputPwd[i] != p_CorrectPwd[i])
                return false;
        }

        return true;
    }

    protected void vlMakeAction(int commandID)
    {
        // Any other command ID is ignored.
        switch (commandID)
        {
            case ACTION_LOGIN:
                vlLogin();
                break;

            case ACTION_EXIT:

                System.exit(0);
                break;
        }
    }


    /**
     * Paints the dialog and, on the first paint, puts the focus on the
     * user name field.
     */
    public void paint(Graphics g)
    {
        // requestFocus needs the dialog to be showing, and the first paint is the first point
        // where it surely is.
        super.paint(g);

        //  Ensure the focus is on the Login button and then in the
        //  Username field.
        if (!m_FocusSet)
        {
            m_LoginBtn.requestFocus();
            m_UserNameTextField.requestFocus();
            m_FocusSet = true;
        }
    }

    //-----------------------------------------------------------------------
    //--------------------------- INTERNAL CLASSES --------------------------
    //-----------------------------------------------------------------------

    /**
     *  This class implements action listener for the login.
     */
    public class VLActionAdapter implements java.awt.event.ActionListener
    {
        private int m_CommandID;
        public VLActionAdapter(int commandID)
        {
            m_CommandID = commandID;
        }
        public void actionPerformed(ActionEvent e)
        {
            switch (m_CommandID)
            {
                case ACTION_LOGIN:

                    //  If we didn't get here from the login button, then
                    //  just call it.  This allows the Return key to also
                    //  commit the action.
                    if (!(e.getSource() instanceof JButton))
                        m_LoginBtn.doClick();
                    else
                        vlMakeAction(m_CommandID);
                    break;
                // There is no break on purpose. Exit and setup both fall through to vlMakeAction.
                case ACTION_EXIT:

                case ACTION_SETUP:
                    vlMakeAction(m_CommandID);

            }

        }

    }

    //-----------------------------------------------------------------------
    //------------------------ END INTERNAL CLASSES -------------------------
    //-----------------------------------------------------------------------


    /**
     *  Derives username/pwd/domain from input fields, initialises
     *  core.
     */
    protected void vlLogin()
    {
        // The field contents replace anything set earlier through the setters.
        m_UserName = m_UserNameTextField.getText();
        m_Pwd = m_PwdTextField.getPassword();
        m_Domain = m_DomainTextField.getText();
        // An empty domain stops here with a warning, and nothing is initialised.
        if ( (m_Domain != null) && (m_Domain.length() != 0))
        {
            // Nothing in this class restores the default cursor. CViewAuthManager.vamCloseLogin
            // and vamAuthorisationFailure do that.
            setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

            //  Ask the App class to initialise the domain, core and
            //  transport, then log in.
            CRivApplication rivApp = CRivAppGlobals.g_App;
            // Domain, core, domain globals and then transport are set up in that order. Login is
            // attempted only if transport set-up returns true.
            rivApp.raInitialiseDomain(m_Domain);
            rivApp.raInitialiseCore();
            rivApp.raInitialiseDomainGlobals();
            boolean initOK = rivApp.raInitialiseTransportLayer();
            if(initOK == true)
               rivApp.raLogin(m_UserName, m_Pwd);
        }
        else
        {
            //  Prompt the user and get them to enter the domain,
            //  then click the login button again.
            Object[] options =
                { "OK" };
            JOptionPane.showOptionDialog(this,
                "A domain must be specified, click OK to continue",
                "Warning", JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        }
    }

}
