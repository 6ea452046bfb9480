package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.image.CRivImageCache;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/***********************************************************
. Title: CRivMenuButton.java
. Description:
.	This class inherits from JButton and provides functionality for
.   a menu button with DEFAULT, PRESSED and ROLLOVER states.
***********************************************************/

public	class CRivMenuButton extends JButton implements ItemListener
{
	/**
	 * Index values into m_Borders: EMPTY picks the padding border, RAISED the default toggle
	 * border, LOWERED the selected toggle border.
	 */
	protected static final int EMPTY   = 0;
    protected static final int RAISED  = 1;
    protected static final int LOWERED = 2;

    private Border[] m_Borders = null;
    /**
     * Set only while the mouse button is held down over this button; setState reads it to choose
     * the lowered border.
     */
    boolean m_Pressed = false;

    
    // Sets internal border, and rollover enabled or not.
    public CRivMenuButton(boolean rolloverModified )
    {
	    // The empty label keeps the text-less constructors consistent; the label constructor sets
	    // its text afterwards.
	    super("");
        
        // remove focus painting
        setFocusPainted(false);
    
        // don't fill the content area
        setContentAreaFilled(false);

        // set rollover mode depending on input parameter
        setRolloverEnabled(rolloverModified);

        // m_Borders stays null until this runs, so getInsets and setState must not be reached
        // before it.
        rmbInitialise();
    }


    //  Constructs a button without text.
    public CRivMenuButton()
    {
        this(false);
    }    

    // Constructs a button with text.
    public CRivMenuButton(String label , boolean rolloverModified)
    {
    	this(rolloverModified);
    	setText(label);
    }

    // Constructs a button with an icon. 
    public CRivMenuButton(Icon defaultIcon, Icon activeIcon , boolean rolloverModified)
    {
        this(rolloverModified);
                        
        setIcon(defaultIcon);
        // One active icon serves both rollover and pressed, and getActiveIcon reads it back from
        // the pressed slot.
        setRolloverIcon(activeIcon);
        setPressedIcon(activeIcon);
    }

    //     Constructs a button using icon names.  The icons are
    //        loaded relative to this class
    public CRivMenuButton(String defaultIconName, String activeIconName , boolean rolloverModified)
    {
    	this(rolloverModified);
    	
        // getClass() gives the runtime class, so a subclass resolves icon names against its own
        // class.
        ImageIcon defaultIcon = CRivImageCache.getRICImageIconFromFile(getClass(), defaultIconName);
        ImageIcon activeIcon  = CRivImageCache.getRICImageIconFromFile(getClass(), activeIconName);
        
        setIcon(defaultIcon);
        setRolloverIcon(activeIcon);
        setPressedIcon(activeIcon);
    }
    

	// this is used to generate a border which gives a threed look.
    private void rmbInitialise() 
    {
        // obtain the Swing defaults.
		UIDefaults defTable = UIManager.getDefaults();
		
		// new borders 
        Border paddingBorder = new EmptyBorder(new Insets(3, 3, 3, 3));
        Border defaultBorder = new CompoundBorder(defTable.getBorder("ToggleButton.border"), 
                                                                           new EmptyBorder(1, 1, 1, 1));
        Border selectedBorder = new CompoundBorder(defTable.getBorder("ToggleButton.selectedBorder"), 
                                                                           new EmptyBorder(1, 1, 1, 1));
        
        m_Borders = new Border[] { paddingBorder, defaultBorder, selectedBorder };
        
        // Start with the padding border so the button looks flat until the pointer enters.
        setState(false);
        
        addMouseListener(new MouseAdapter() 
            				{
                				// Remembers whether the pointer is over the button, so a press or
                				// release keeps the matching raised or flat look.
                				private boolean in = false;

                				public void mouseEntered(MouseEvent e) 
                				{
                    				in = true;
                    				setState(in);
                				}

                				public void mouseExited(MouseEvent e) 
                				{
                				    in = false;
                				    setState(in);
                				}

                				public void mousePressed(MouseEvent e) 
                				{
                				    m_Pressed = true;
                				    setState(in);
                				}

                				public void mouseReleased(MouseEvent e) 
                				{
                				    m_Pressed = false;
                				    // Releasing after dragging off the button leaves in false, so
                				    // the border goes back to padding.
                				    setState(in);
                				}
            				});
            
		// Selection changes also drive the border: selected shows raised, deselected shows
		// padding.
		addItemListener(this);
    }

	// Listen for a change to the selected state
    public void itemStateChanged(ItemEvent e) 
    {
        boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
        // The selected flag is passed as the hover flag, so it only ever gives RAISED or EMPTY,
        // unless a press is in progress.
        setState(selected);
    }

    // select and apply the border matching the pressed / rollover state.
    protected void setState(boolean in) 
    {
        // Pressed without hover falls through to EMPTY; only pressed and hovered gives LOWERED.
        int state = EMPTY;
        if (m_Pressed && in)
            state = LOWERED;
        else if (in) 
        {
            state = RAISED;
 		}
        
		useBorder(m_Borders[state]);
        revalidate();
        repaint();
    }
    
    public void setSelected(boolean b) 
    {
		super.setSelected(b);
		// Applied here as well, because a selected state set from code would not otherwise change
		// the border.
		setState(b);
    }

	// get the border insets.
    public Insets getInsets() 
    {
	    // Insets always come from the padding border, so the button keeps the same size whatever
	    // border is showing.
	    return m_Borders[EMPTY].getBorderInsets(this);
    }

    // attach the specified border.
    public void useBorder(Border b) 
    {
        // The only route to the real setBorder, since setBorder below ignores every call.
        super.setBorder(b);
    }

    // Don't allow callers to control borders
    public void setBorder(Border b) 
    {
    }

    // Only show the border when this button is enabled
    public void paintBorder(Graphics g)
    {
        if (isEnabled()) 
        {
            super.paintBorder(g);
        }
    }
    
    
    // Set the default icon for the button
    public void setDefaultIcon(Icon defIcon)
    {
    	setIcon(defIcon);
    }

	// Set the active icon for the button
	public void setActiveIcon(Icon actIcon)
	{
		setRolloverIcon(actIcon);
	    setPressedIcon(actIcon);
	}

	// Get the default icon for the button
	public Icon getDefaultIcon()
	{
		return getIcon();
	}
	
	// Get the active icon for the button
	public Icon getActiveIcon()
	{
		return getPressedIcon();
	}
}
