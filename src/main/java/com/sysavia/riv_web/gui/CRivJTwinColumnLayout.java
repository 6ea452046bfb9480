package com.sysavia.riv_web.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * An implementation of the LayoutManager interface
 * which lays out pairs of components (label + text filed, 
 * text field + label) into two columns. 
 * The first (or right) column is automatically sized to the needed number 
 * of pixels but can also be set to a specific value. 
 * 
 * The constructor lets the user specify how the components in the layout 
 * are to be side aligned. If side is set to RIGHT_PRECEDENCE, components at
 * odd positions (1,3,5)  within the container are positioned in the
 * first column. The other components
 * (at even positions 2,4,6) are positioned in the second column.
 * If side is set to LEFT_PRECEDENCE components at odd 
 * positions fill the remaining width on the left. The components at even
 * positions are right aligned.   
 *
 */

public class CRivJTwinColumnLayout implements LayoutManager
{
    /**
     * Values up to 0 mean the divider is computed from the components on each call;
     * setRJTCLDivider only accepts positive values, so once set it cannot return to automatic.
     */
    protected int m_Divider = -1;

    protected int m_HGap = 10;
    protected int m_VGap = 5;
    
    /**
     * Any side passed to the constructor other than LEFT_PRECEDENCE leaves this at
     * RIGHT_PRECEDENCE.
     */
    protected int m_Side = RIGHT_PRECEDENCE; 
    
    public static final int LEFT_PRECEDENCE = 0; 
    public static final int RIGHT_PRECEDENCE = 1; 
 
    public CRivJTwinColumnLayout()
    {
    }

    /**
     * Constructs a JTwinColumnLayout layout manager. 
     *
     * @param hgap int horizontal gap between components.
     * @param vgap int vertical gap between components.
     */
    public CRivJTwinColumnLayout(int hgap, int vgap)
    {
        m_HGap = hgap;
        m_VGap = vgap;
    }
    
    /**
     * Constructs a JTwinColumnLayout layout manager. 
     *
     * @param side align LEFT_PRECEDENCE or RIGHT_PRECEDENCE
     * @param hgap int horizontal gap between components.
     * @param vgap int vertical gap between components.
     */
     public CRivJTwinColumnLayout(int side, int hgap, int vgap)
    {
        m_HGap = hgap;
        m_VGap = vgap;

        if (side == LEFT_PRECEDENCE)
        {
            m_Side = LEFT_PRECEDENCE;
        }
    }  
    
    
    /**
     * Does nothing; components are laid out in the order of the container.
     * 
    * @param name the name of the component 
    * @param comp the component to be added 
    */
    public void addLayoutComponent(String name, Component comp) {}

    /**
     * Does nothing at the moment.
    */	
    public void removeLayoutComponent(Component comp) {}
    

    /**
     * Returns the dimension of the container, given
     * the size of the container and the layout type.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension retDimension = new Dimension(0,0);
        // Derived from preferred sizes on each call unless fixed by setRJTCLDivider.
        int divider = getRJTCLDivider(parent);
        
        int w = 0;
        int h = 0;
        
        // Iterate over all components and calculate the height 
        // of all components together including vertical gaps. 
        // Width is set to the maximum component length + divider.
        
        switch (m_Side)
        {
            case LEFT_PRECEDENCE: {
            
            // Reads components in pairs (k, k+1), so this side expects an even component count.
            for (int k=0; k < parent.getComponentCount();k+=2)
            {
                Component leftComp = parent.getComponent(k);
                Component rightComp = parent.getComponent(k+1); 

                Dimension dLeft = leftComp.getPreferredSize();
                Dimension dRight = rightComp.getPreferredSize();
                
                w = Math.max(w, dLeft.width);    
                // Each row is as tall as its taller component plus one vertical gap.
                h += Math.max(dLeft.height,dRight.height) + m_VGap;
            }   
            // Drops the trailing gap; with no components h stays 0. Example: rows 20 and 25 high
            // with gap 5 give 20+5+25+5-5 = 50.
            h = Math.max(h-m_VGap, 0);
            Insets leftInsets = parent.getInsets();
            // The divider already holds the widest right component plus the horizontal gap, so the
            // width adds only the widest left component.
            retDimension = new Dimension(divider + w +leftInsets.left+leftInsets.right,
  	   			                     h+leftInsets.top+leftInsets.bottom);
            break;
            }
            
            default: {
            // Iterate over all components and calculate the height 
            // of all components together including vertical gaps. 
            // Width is set to the maximum component length + divider.
            
            for (int k=1; k < parent.getComponentCount();k+=2)
            {
                Component rightComp = parent.getComponent(k);
                Component leftComp  = parent.getComponent(k-1); 

                Dimension dLeft  = leftComp.getPreferredSize();
                Dimension dRight = rightComp.getPreferredSize();
                
                // Only the right column's width is added here; the left column's width is in the
                // divider.
                w = Math.max(w, dRight.width);    
                h += Math.max(dLeft.height,dRight.height) + m_VGap;
            }   
            h = Math.max(h-m_VGap, 0);
            Insets rightInsets = parent.getInsets();
            retDimension = new Dimension(divider + w +rightInsets.left+rightInsets.right,
  	   			                     h+rightInsets.top+rightInsets.bottom);
             break;   
             }
          }
  	   			 
        return retDimension;  
  
    }
    
    /**
     * Calculates the minimum size of the container. Is set
     * equal to the preferred size.
     */
    public Dimension minimumLayoutSize(Container parent) 
    {
        // The layout never asks for less than its preferred size.
        return preferredLayoutSize(parent);
  	}

    /**
     * Components are positioned in the container
     */
    public void layoutContainer(Container parent)
	{
        int divider = getRJTCLDivider(parent);
        Insets insets = parent.getInsets();
        
        // Width left after the insets and the divider; the stretching column gets this.
        int w = parent.getWidth()-insets.left-insets.right-divider;
        int x = insets.left;  

        int y = insets.top; 
       
        
        switch (m_Side)
        {
            case LEFT_PRECEDENCE: {
            
                // Inner right edge, used to right-align the second component of each pair.
                int contWidth = parent.getWidth()-insets.right;
                
                //position descriptions and editfields as pairs near top
                for (int k=1; k < parent.getComponentCount();k+=2)
                {
                    Component comp1 = parent.getComponent(k-1);
                    Component comp2 = parent.getComponent(k);
                
                    // Row height is taken from the second component alone and also applied to the
                    // first.
                    Dimension d = comp2.getPreferredSize();
                    
                    // The first component fills the space left of the divider.
                    comp1.setBounds(x, y, w, d.height);
                    comp2.setBounds(contWidth-d.width, y, d.width, d.height);  
                    
                    y += d.height + m_VGap; 
                }    
            
                break;
            }    
            
            default: {
                    for (int k=1; k < parent.getComponentCount();k+=2)
                    {
                        Component comp1 = parent.getComponent(k-1);
                        Component comp2 = parent.getComponent(k);
         			
                        Dimension d = comp2.getPreferredSize();			
         			
                        // The first column ends one horizontal gap before the divider; with the
                        // automatic divider this is exactly the widest first component. Example:
                        // widths 40 and 60, gap 10: divider 70, first column 60 wide, second
                        // column starting at x+70.
                        comp1.setBounds(x, y, divider-m_HGap, d.height);
                        comp2.setBounds(x+divider, y, w, d.height);  
         			
                        y += d.height + m_VGap; 	   
                    } 
            
                break;
             }
          }               
    }
    
    /**
    *   @return the horizontal gap used for definition of the bounds of 
    * the left and right column.
    */
    public int getRJTCLHGap()
    {
        return m_HGap;
    }
    
    /**
    *   @return the vertical gap used fore positioning components within columns.
    */
    public int getRJTCLVGap()
    {
        return m_VGap;
    }

    /**
     *Sets the bounds of the 1st column explicitly. If not set the 
    * TwinColumnLayout tries to ensure that the first column contains the biggest needed
    * bounds. Set divider if this is not wanted.
    * 
    * @param divider needed bounds of the left column. 
    */

    public void setRJTCLDivider(int divider)
    {
        // Zero and negative values are ignored.
        if (divider > 0)
        {
            m_Divider = divider;
        }
    }   
    
    /**
    *   Return the bounds of the left column.
    * @return dividing line of the two columns.
    */

    public int getRJTCLDivider()
    {
        // Returns -1 unless a divider was set; the computed value comes only from the container
        // variant.
        return m_Divider;
    }    
    /**
    * @return the left column bounds. Parent size has to be known therefore
     * this method is protected.
    */	
    protected int getRJTCLDivider(Container p) 
    {
        if (m_Divider > 0) 
        {
            return m_Divider;
        }
  	
        int divider = 0;
  	
        switch (m_Side)
        {
            // Widest second component of each pair plus the horizontal gap, the space reserved at
            // the right.
            case LEFT_PRECEDENCE: 
                {
                  // Determine the respective maximum bounds of
                 // the even order components. 
                 for (int k=0;k<p.getComponentCount(); k+=2)
                 {
                     Component comp = p.getComponent(k+1);
                     Dimension d = comp.getPreferredSize();
                     divider = Math.max(divider, d.width);  
                 }  	
  			
                 divider+=m_HGap;
                 break;
 			}
            
            // Widest first component of each pair plus the horizontal gap.
            case RIGHT_PRECEDENCE: 
                {
                 // Determine the respective maximum bounds of
                 // the odd order components. 
                 for (int k=0;k<p.getComponentCount(); k+=2)
                 {
                     Component comp = p.getComponent(k);
                     Dimension d = comp.getPreferredSize();
                     divider = Math.max(divider, d.width);  
                 }  	
 
                 divider+=m_HGap;
                }
            
        }
	
        return divider;
  	}
       
    public String toString() 
    {
        return getClass().getName() + "[m_Side="+m_Side + ",hgap="+m_HGap+",vgap="+m_VGap+",divider="+m_Divider+"]";
    }
    
};
