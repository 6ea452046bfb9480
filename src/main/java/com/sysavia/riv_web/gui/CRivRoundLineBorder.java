/*
 * Paints a rounded one-pixel frame: paintBorder draws the top and left edges with their corner
 * arcs in the highlight color, then the bottom and right edges in the shadow color, and restores
 * the caller's Graphics color afterward. Colors and insets come from fields that the setters
 * change, so updates show at the next paint.
 */
package com.sysavia.riv_web.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

// Line border with rounded corners, drawn in a highlight and a shadow color
public class CRivRoundLineBorder extends LineBorder
{
    private int m_Radius;
    private Insets m_Insets;

    private Color m_HighlightColor;
    private Color m_ShadowColor;
    
    public CRivRoundLineBorder(int radius, Color highlight, Color shadow)
    {
        super(highlight);
        
        m_Radius = radius;
        
        m_HighlightColor = highlight;
        m_ShadowColor = shadow;
        
        thickness = 1;
        m_Insets = new Insets(1,1,1,1);
   } 
   
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor(); // Remember the old color

        g.setColor(m_HighlightColor);
        // Each corner arc sits in a box twice the radius wide; with radius 4 and width 50, this
        // top-right box starts at x+42.
        g.drawArc(x+width-(m_Radius*2), y, m_Radius*2, m_Radius*2, 0, 90); 
        g.drawLine(x+m_Radius, y, x+width-m_Radius, y);
        g.drawArc(x, y, m_Radius*2, m_Radius*2, 180, -90); 
        g.drawLine(x, y+m_Radius, x, y+height-m_Radius);

        g.setColor(m_ShadowColor);
        g.drawArc(x-1, y+height-(m_Radius*2)-1, m_Radius*2, m_Radius*2, 180, 90); 
        g.drawLine(x+m_Radius, y+height-1, x+width-m_Radius, y+height-1);
        g.drawArc(x+width-1-(m_Radius*2), y+height-(m_Radius*2), m_Radius*2, m_Radius*2, 0, -90); 
        g.drawLine(x+width-1, y+height-m_Radius, x+width-1, y+m_Radius);

        g.setColor(oldColor);   // Back to the old color
    }

    public void setHighlightColor(Color col)
    {
        m_HighlightColor = col;
    }

    public void setShadowColor(Color col)
    {
       m_ShadowColor = col;
    }

    public void setBorderInsets(Insets insets)
    {
       m_Insets = insets;
    }

    public Insets getBorderInsets(Component c)
    {
       // Hands out the stored Insets object itself, not a copy.
       return m_Insets;
    } 
}
