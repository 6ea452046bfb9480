package com.sysavia.riv_web.gui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Flat tool bar button: no filled content area and no focus ring, so only the border shows state,
 * and only when a rollover modifier is attached.
 */
public class CRivJToolBarButton extends JButton
{
    private CRivRolloverButtonModifier m_Modifier;
    /**
     * Stays -1 until setRivActionId is called.
     */
    private int m_ActionId = -1; 

                    
    public CRivJToolBarButton()
    {
        this(false);
    }
    
    public CRivJToolBarButton(boolean rolloverModified)
    {
        super("");
        setBorder(new EmptyBorder(3,3,3,3));
        setFocusPainted(false);
        setContentAreaFilled(false);
        if (rolloverModified)
        {
            // No borders are passed in here, so the modifier uses its own bevel borders; reach it
            // through getRJTBBRolloverModifier to change them.
            m_Modifier = new CRivRolloverButtonModifier();
            addMouseListener(m_Modifier);
            addActionListener(m_Modifier);
        }
        else
        {
            m_Modifier = null;
        }
    }
                    
    /**
     *  Constructs a new tool bar button.
     *
     *@param label the button's label. 
     *@param rolloverModified must be set true if a rollover modification 
     *                        of the button border is wanted
     */
    public CRivJToolBarButton(String label, boolean rolloverModified)
    {
        this(rolloverModified);
        setText(label);
    }
    
    /**
     *  Constucts a new tool bar button. The text label is absent.
     *
     *@param defaultIcon  button icon.
     *@param activeIcon  button icon (for e.g. pressed buttons).
     *@param rolloverModified must be set true if a rollover modification 
     *                        of the button border is wanted.
     */

    public CRivJToolBarButton(Icon defaultIcon, Icon activeIcon, boolean rolloverModified)
    {
        // The active icon serves for rollover and pressed state; this button sets no selected
        // icon.
        this(rolloverModified); 
                
        setIcon(defaultIcon);
        setRolloverIcon(activeIcon);
        setPressedIcon(activeIcon);
    }

    /**
     *  Sets the default icon for the JToolBarButton.
     * @param defIcon button icon.
     */
    public void setDefaultIcon(Icon defIcon)
    {
        setIcon(defIcon);
    }
    
    /**
     *   Sets the active icon for the JToolBarButton.
     * @param actIcon  icon to be displayed if button is pressed (or ...)
     */
    public void setActiveIcon(Icon actIcon)
    {
        // getActiveIcon reads the pressed icon back.
        setRolloverIcon(actIcon);
        setPressedIcon(actIcon);
    }
    
     /**
     *    @return default icon.
     */

     public Icon getDefaultIcon()
     {
        return getIcon(); //default icon
     }


     /**
     *   @return active icon.
     */    
    public Icon getActiveIcon()
    {
        return getPressedIcon();
    }


    /*----- Other Properties ------------------------------------*/

    /**
     *  Sets the riv action id of the button.
     *
     *@param id  the menu action id of the button
     */
    public void setRivActionId(int id)
    {
        m_ActionId = id;
    }

    /**
     *  Returns the riv action id of this JToolBarButton
     *
     *@return riv action id.
     */
    public int getRivActionId()
    {
        return m_ActionId;
    }
    
    
    /* -----Modifier/Accessing ---------------------------*/

    /**
     *   Enables or disables the modification of the CRivJToolBarButton's border
     *   during an action event and when mouse is over the component.  
     */
    public void setRolloverModified(boolean rolloverModified)
    {
        // Enabling twice keeps a single modifier; disabling leaves whatever border is currently
        // set.
        if (rolloverModified)
        {
            if (m_Modifier == null)
            {
                m_Modifier = new CRivRolloverButtonModifier();
                addMouseListener(m_Modifier);
                addActionListener(m_Modifier);
            }
        }
        else
        {
            if (m_Modifier != null)
            {
                removeMouseListener(m_Modifier);
                removeActionListener(m_Modifier);

                m_Modifier = null;
            }
        }
    }
    
    /**
     *   @return true if rollover modification is used.
     *			 false if not.	
     */
     
    public boolean getRolloverModified()
    {
        if (m_Modifier!=null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Null while rollover modification is off. A new modifier is created on each re-enable, so
     * border changes made on an earlier one do not carry over.
     */
    public CRivRolloverButtonModifier getRJTBBRolloverModifier()
    {
        return m_Modifier;
    }

};
