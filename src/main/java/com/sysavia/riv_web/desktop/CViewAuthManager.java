package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.visual.CRivAppGlobals;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *  Manages the login procedure for Vertigo.
 */
public class CViewAuthManager
{

//===========================================================================
//============================== MEMBER DATA ================================
//===========================================================================

    /** The Authen Mgr used for login.*/
    private CRivAuthMgr m_AuthMgr;

    /** The login dialog. */
    private CViewLogin m_LoginDlg;

//===========================================================================
//============================= METHODS ===================================
//===========================================================================


    /**
     * Creates a login dialog.
     */
    public void vamCreateLogin
    ( JFrame p_Parent,
        String  p_UserName,
        char[]  p_Pwd
    ) {
        //  We only need to have one login dialog around!
        if (m_LoginDlg != null)
        {
            //  We now have two cases where the login dialog is called
            //  under vertigo :
            //      1/ At startup
            //      2/ From a menu
            //  For case #2, the login dialog might still be open when
            //  we call this method.
            CRivException err = new CRivException(CRivException.NULL_POINTER_REF,
                "CViewAuthManager - Attempt to create second CViewLogin");
            err.rePrintErrorMessage(false);
            // The first dialog is kept. Only vamCloseLogin clears m_LoginDlg so that a new one can
            // be created.
            return;
        }

        // The dialog is modal, so show() below blocks until the dialog is hidden or disposed.
        m_LoginDlg = new CViewLogin(p_Parent, true);

        //  Now load an saved User, Domain and Pwd.
        if (p_UserName != null)
            m_LoginDlg.setVLUserName(p_UserName);

        // If user name, password and domain are all set here, the dialog logs in by itself when it
        // opens.
        if (CRivAppGlobals.g_Domain != null)
            m_LoginDlg.setVLDomain(CRivAppGlobals.g_Domain);

        // Now, set the password.
        //
        if (p_Pwd != null)
            m_LoginDlg.setVLPassword(p_Pwd);

        m_LoginDlg.show();

    }


    /**
     * Returns the AuthMgr.
     */
    public CRivAuthMgr getVAMAuthMgr()
    {
        // Stays null until setVAMAuthMgr is called.
        return m_AuthMgr;
    }

    /**
     * Sets the Auth Mgr.
     */
    public void setVAMAuthMgr(CRivAuthMgr p_AuthMgr)
    {
        m_AuthMgr = p_AuthMgr;
    }

    /**
     *  Calls the auth mgr to log in.
     * @param p_UserName The user name.
     * @param p_Pwd The password.
     * @return The result of the login
     */
    public int vamLogin
                ( String p_UserName,
        char[]   p_Pwd
        )
    {
        // The char array is turned into a String because ramLoginUser takes a String. Call
        // setVAMAuthMgr before this.
        String pwdStr = new String(p_Pwd);
        return m_AuthMgr.ramLoginUser(p_UserName, pwdStr);
    }


    /**
     * Informs the user that either their username or password was incorrect.
     * @param p_ErrMessage The error message
     */
    public void vamAuthorisationFailure(String p_ErrMessage)
    {
        // The default cursor is restored before the message box appears. This requires an open
        // login dialog.
        m_LoginDlg.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        JOptionPane.showMessageDialog(
            m_LoginDlg, p_ErrMessage,
            IViewConstants.GLOBAL_PRODUCT_NAME + " - Error",
            JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Closes the dialog.
     */
    public void vamCloseLogin()
    {
        if (m_LoginDlg != null)
        {
            m_LoginDlg.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            m_LoginDlg.dispose();
            // Clearing the reference lets vamCreateLogin build a fresh dialog next time.
            m_LoginDlg = null;
        }
    }

}
