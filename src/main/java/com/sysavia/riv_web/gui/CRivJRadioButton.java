package com.sysavia.riv_web.gui;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Radio button whose border follows its selection: selected shows the pressed border, unselected
 * the default border, with optional rollover borders from a CRivRolloverButtonModifier.
 */
public class CRivJRadioButton extends JRadioButton
{
    private CRivRolloverButtonModifier m_Modifier;
    /**
     * Stays -1 until setRivActionId is called.
     */
    private int m_ActionId = -1;

    /**
     * Three pixels on each side, the same space as the modifier's own default border.
     */
    private Border m_DefaultBorder = new EmptyBorder(3,3,3,3);

    private Border m_RolloverBorder;
    private Border m_PressedBorder;

    public CRivJRadioButton()
    {
        this(false);
    }

    public CRivJRadioButton(boolean rolloverModified)
    {
        super("");
        setBorder(m_DefaultBorder);
        
        UIDefaults defTable = UIManager.getDefaults();
        // Both border fields are filled before the model is installed, because
        // RivToggleButtonModel reads them on every selection change.
        m_RolloverBorder = new CompoundBorder(defTable.getBorder("ToggleButton.border"),
                                        new EmptyBorder(1,1,1,1));

        m_PressedBorder =  new CompoundBorder(defTable.getBorder("ToggleButton.selectedBorder"),
                                             new EmptyBorder(1,1,1,1));

        setFocusPainted(false);
        setBorderPainted(true);
        setContentAreaFilled(true);
        // From here on every setSelected call swaps the border, whether or not a modifier is
        // attached.
        setModel (new CRivJRadioButton.RivToggleButtonModel(this));

        if (rolloverModified)
        {
            // The modifier keeps its own 3-pixel empty default border until setRJRBRDefaultBorder
            // passes one on.
            m_Modifier = new CRivRolloverButtonModifier();

            m_Modifier.setRRBMRolloverBorder(m_RolloverBorder);
            m_Modifier.setRRBMPressedBorder(m_PressedBorder);
            
            addMouseListener(m_Modifier);
            addActionListener(m_Modifier);
        }
        else
        {
            m_Modifier = null;
        }
    }

    public CRivJRadioButton (String label, boolean selected, boolean rolloverModified)
    {
        this(rolloverModified);
        // Runs after the model is in place, so true shows the pressed border at once.
        setSelected (selected);
        setText (label);
    }

    /**
     *  Constucts a new radio button. The text label is absent.
     *
     *@param defaultIcon  button icon.
     *@param activeIcon  button icon (for e.g. pressed buttons).
     *@param rolloverModified must be set true if a rollover modification
     *                        of the button border is wanted.
     */
    public CRivJRadioButton (Icon defaultIcon, Icon activeIcon, boolean selected, boolean rolloverModified)
    {
        this(rolloverModified);

        setIcon(defaultIcon);
        setSelected (selected);
        // One icon serves as selected, rollover and pressed icon; getActiveIcon reads it back
        // through the pressed icon.
        setSelectedIcon (activeIcon);
        setRolloverIcon (activeIcon);
        setPressedIcon (activeIcon);
    }

    /**
     *  Constructs a new radio button. The button initially has no
     *  text label.
     *
     *@param activeIcon  button icon.
     *@param rolloverModified must be set true if a rollover modification
     *                        of the button border is wanted
     */
    public CRivJRadioButton (ImageIcon activeIcon, boolean selected, boolean rolloverModified)
    {
        this(rolloverModified);
        setSelected (selected);

        // With a null icon the button has no icon at all. Otherwise the unselected icon is a
        // grayed copy of the active one.
        if (activeIcon != null)
        {
            Image activeImage = activeIcon.getImage();
            Image grayImage = GrayFilter.createDisabledImage (activeImage);
            setIcon( new ImageIcon (grayImage) );

            setSelectedIcon (activeIcon);
            setRolloverIcon (activeIcon);
            setPressedIcon (activeIcon);
        }
    }


    /**
     *  Sets the default icon for the JRadioButton.
     *
     *@param defIcon  button icon.
     */
    public void setDefaultIcon(Icon defIcon)
    {
        setIcon(defIcon);
    }

    /**
     *   Sets the active icon for the JRadioButton.
     *
     *
     *@param actIcon  icon to be displayed if button is pressed (or ...)
     */
    public void setActiveIcon(Icon actIcon)
    {
        // Sets all three, so getActiveIcon, which reads the pressed icon, returns this one.
        setRolloverIcon(actIcon);
        setPressedIcon(actIcon);
        setSelectedIcon(actIcon);
    }

     /**
     *    @return default icon.
     */

     public Icon getDefaultIcon()
     {
        return getIcon();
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
     *  Sets the riv action id of the radio button.
     *
     *@param id  the menu action id of the radio button
     */
    public void setRivActionId(int id)
    {
        m_ActionId = id;
    }

    /**
     *  Returns the riv action id of this JradioButton
     *
     *@return riv action id.
     */
    public int getRivActionId()
    {
        return m_ActionId;
    }


    /* -----Modifier/Accessing ---------------------------*/

    /**
     *   Sets the border to be used when the button is pressed.
     *
     */
    public void setRJRBPressedBorder(Border pressedBorder)
    {
        // Null restores the look-and-feel selected toggle border with one pixel of padding. The
        // new border shows only at the next selection change or mouse event.
        if (pressedBorder != null)
        {
            m_PressedBorder = pressedBorder;
        }
        else
        {
            UIDefaults defTable = UIManager.getDefaults();
            m_PressedBorder = new CompoundBorder(defTable.getBorder("ToggleButton.selectedBorder"),
                                              new EmptyBorder(1,1,1,1));
        }

        if (m_Modifier != null)
        {
            m_Modifier.setRRBMPressedBorder(m_PressedBorder);
        }
    }

    /**
     *   Sets the border to be used when mouse is over the button.
     *
     */
    public void setRJRBRolloverBorder(Border rolloverBorder)
    {
        // Null restores the look-and-feel toggle border with one pixel of padding.
        if (rolloverBorder != null)
        {
            m_RolloverBorder = rolloverBorder;
        }
        else
        {
            UIDefaults defTable = UIManager.getDefaults();
            m_RolloverBorder = new CompoundBorder(defTable.getBorder("ToggleButton.border"),
                                                   new EmptyBorder(1,1,1,1));
        }

        if (m_Modifier != null)
        {
            m_Modifier.setRRBMRolloverBorder(m_RolloverBorder);
        }
    }

    /**
     *   Sets the border to be used when  button.is released
     *
     */
    public void setRJRBRDefaultBorder(Border defaultBorder)
    {
        if (defaultBorder != null)
        {
            m_DefaultBorder = defaultBorder;
        }
        else
        {
            m_DefaultBorder = new EmptyBorder(3,3,3,3);
        }
        
        // A selected button keeps showing the pressed border; the new default appears once it is
        // deselected.
        if ( ! isSelected())
        {
           setBorder(m_DefaultBorder);
        }
        
        if (m_Modifier != null)
        {
            m_Modifier.setRRBMDefaultBorder(m_DefaultBorder);
        }
    }


    /**
     * Enabling twice keeps a single modifier, and a new modifier receives all three current
     * borders.
     */
    public void setRJRBRolloverModified(boolean rolloverModified)
    {
        if (rolloverModified)
        {
            if (m_Modifier == null)
            {
                m_Modifier = new CRivRolloverButtonModifier();

                m_Modifier.setRRBMRolloverBorder(m_RolloverBorder);
                m_Modifier.setRRBMPressedBorder(m_PressedBorder);
                m_Modifier.setRRBMDefaultBorder(m_DefaultBorder);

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
     * True exactly while a modifier is attached.
     */
    public boolean getRJRBRolloverModified()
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
     * Model that keeps the owning button's border in step with its selection state, reading the
     * button's private border fields directly.
     */
    public static class RivToggleButtonModel extends ToggleButtonModel
    {
        private final CRivJRadioButton radioButton;
        
        public RivToggleButtonModel(CRivJRadioButton radioButton) 
        {
            this.radioButton = radioButton;
         }

        public void setSelected (boolean selected)
        {
            // The border is swapped after the selection events from the superclass have fired.
            super.setSelected(selected);
            if (selected)
            {
                this.radioButton.setBorder(this.radioButton.m_PressedBorder);
            } else 
            {
                this.radioButton.setBorder(this.radioButton.m_DefaultBorder);
            }
            
        }
   }

};
