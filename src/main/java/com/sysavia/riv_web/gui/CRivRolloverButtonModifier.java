package com.sysavia.riv_web.gui;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Mouse listener that swaps a button's border between default, rollover and pressed. m_MouseOver
 * is one flag for all buttons it listens to; the buttons here create one instance each.
 */
public class CRivRolloverButtonModifier implements ActionListener, MouseListener 
{
    private boolean m_MouseOver = false;
    /**
     * Shared by all instances; also given to disabled buttons on press, whatever m_DefaultBorder
     * is.
     */
    public static final Border EMPTY_BORDER = new EmptyBorder(3,3,3,3);
    
    private Border m_DefaultBorder  = EMPTY_BORDER;
    private Border m_PressedBorder  = new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                                                         new EmptyBorder(1,1,1,1));
    private Border m_RolloverBorder = new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
                                                         new EmptyBorder(1,1,1,1));

    public CRivRolloverButtonModifier()
    {
    }
    
    public void setRRBMDefaultBorder(Border defBorder)
    {
        m_DefaultBorder = defBorder;
    }
    
    public void setRRBMPressedBorder(Border pressedBorder)
    {
        m_PressedBorder = pressedBorder;
    }
    
    public void setRRBMRolloverBorder(Border rolloverBorder)
    {
        m_RolloverBorder = rolloverBorder;
    }
    
    /**
     * Performs only the source check; the border work happens in the mouse handlers.
     */
    public void actionPerformed(ActionEvent aEvent)
    {
        // If event source is not a button stop processing
        
        if ((aEvent.getSource() instanceof AbstractButton) == false)
        {
            return;
        }
    }
    
   /**
     * Switches a AbstractButton's border to raised  if the
     * button is enabled and mouse is over it. Otherwise
     * the default border is used.
     * @param mEvent MouseEvent.
     */
    public void mouseEntered(MouseEvent mEvent)
    {
        // If not over a button -> stop processing
        
        m_MouseOver = true;
        AbstractButton cButton = getButton(mEvent);
        if (cButton==null)
        {
            return;
        }
        
        // If button is disabled use the default border
          
        if (cButton.isEnabled())
        {
            
            // A plain button that is still pressed on entry was left and re-entered while held, so
            // it shows the pressed border again.
            if ( ! (cButton instanceof JToggleButton))
            {
                if (cButton.getModel().isPressed())
                {
                    cButton.setBorder(m_PressedBorder);
                } else
                {   
                    cButton.setBorder(m_RolloverBorder);
                }    
            }
            else
            {
                // A selected toggle button keeps its current border unless it is being pressed.
                if ( ! cButton.isSelected())
                {
                    cButton.setBorder(m_RolloverBorder);  
                } else if (cButton.getModel().isPressed())
                {
                   cButton.setBorder(m_PressedBorder);
                }
            }  
        }
        else
        {
            cButton.setBorder(m_DefaultBorder);
         }
    }
    
    public void mouseExited(MouseEvent mEvent)
    {
        // If not over a button -> stop processing
        
        m_MouseOver = false;	
        AbstractButton cButton = getButton(mEvent);
        if (cButton==null)
        {
            return;
        }
        
        // Both branches keep the border of a selected button, so selected toggle buttons stay
        // pressed-looking.
        if (! (cButton instanceof JToggleButton))
        {
            if (cButton.isSelected()==false)
            {
                cButton.setBorder(m_DefaultBorder);
            }
        }   
        else
        {
            if (cButton.isSelected()==false)
            {
                cButton.setBorder(m_DefaultBorder);
            }
         }   
    }
    
    public void mousePressed(MouseEvent mEvent)
    {
        // If not over a button -> stop processing
        
        AbstractButton cButton = getButton(mEvent);
        if (cButton==null)
        {
            return;
        }
        
        // Switch to "LOWERED" if button enabled
        // otherwise remove border
        
        if (cButton.isEnabled())
        {
            cButton.setBorder(m_PressedBorder);
        }
        else
        {
            cButton.setBorder(EMPTY_BORDER);
        }
    }
    
    public void mouseReleased(MouseEvent mEvent)
    {
        // If not over a button -> stop processing
        
        AbstractButton cButton = getButton(mEvent);
        if (cButton==null)
        {
            return;
        }
         
        // if button enabled and cursor still over it use the rollover border,
        // otherwise use the default border
 	
        if (! (cButton instanceof JToggleButton))
        {
     
            // m_MouseOver decides whether a release shows the rollover or the default border.
            if ((cButton.isEnabled()) && (m_MouseOver==true))
            {
                cButton.setBorder(m_RolloverBorder);
            }
            else
            {
                cButton.setBorder(m_DefaultBorder);
            }
            
        }   
        else
        {  
            // After release a toggle button shows its selection: pressed border when selected,
            // default otherwise.
            if (cButton.isSelected())
            {
                cButton.setBorder(m_PressedBorder);
            } 
            else
            {
                cButton.setBorder(m_DefaultBorder);
            }
        }   
    }

    public void mouseMoved (MouseEvent mEvent) {}
    public void mouseClicked(MouseEvent mEvent) {}
    
    /**
     * Returns null for any source that is not an AbstractButton, so the handlers ignore such
     * sources.
     */
    private AbstractButton getButton(AWTEvent aEvent)
    {
        // If not over a button -> stop processing      
        if ((aEvent.getSource() instanceof AbstractButton) == false)
        {
            return null;
        }
        
        AbstractButton cButton = (AbstractButton) aEvent.getSource();
        return cButton;
    }
    
}
