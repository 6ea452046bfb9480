/*
 * Draws tool tips as multi-line text areas. getPreferredSize puts the tip text into a JTextArea,
 * first breaking long lists of path entries onto separate lines. It then sizes that area from the
 * tip's column count or fixed width. paint then draws the same area onto the tip through a
 * CellRendererPane. The text area is static and shared by every instance of this UI, while each
 * instance has its own render pane. paint relies on getPreferredSize having run first, because the
 * text area is created and filled there.
 */
package com.sysavia.riv_web.desktop.rlaf;

import com.sysavia.riv_web.gui.CRivJMultiLineToolTip;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.File;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
*
*   CRivMultiLineToolTipUI - allows multiple lines and columns to be displayed
*   in the tool tip.
*   @see JToolTip
*
*/

public class CRivMultiLineToolTipUI extends BasicToolTipUI 
{
    private static JToolTip m_Tip;
    protected CellRendererPane m_RenderPane;
    /**
     * Created by the first getPreferredSize call and reused for every tip after that; each sizing
     * call overwrites its text, wrapping and size.
     */
    private static JTextArea m_TextArea;

    public static ComponentUI createUI(JComponent c) {
        // each tool tip has its own render pane
        return new CRivMultiLineToolTipUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        m_Tip = (JToolTip)c;
        // Each installed tip gets its own render pane as a child, which lets paint stamp the
        // shared text area into this tip.
        m_RenderPane = new CellRendererPane();
        c.add(m_RenderPane);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.remove(m_RenderPane);
        m_RenderPane = null;
    }

    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();

        m_TextArea.setBackground(c.getBackground());
            // The background is copied on every paint because the area is shared by all tips. The
            // area is drawn one pixel in from each edge, leaving a one-pixel frame.
            m_RenderPane.paintComponent(g, m_TextArea, c, 1, 1, 
                size.width - 2, size.height - 2, true);
    }

    public Dimension getPreferredSize(final JComponent c) {
        String tipText = ((JToolTip)c).getTipText();
        if (tipText == null) return new Dimension(0, 0);

        // wrap tool tips for long path names
        if (tipText.length() > 40) {
            StringBuffer text = new StringBuffer(tipText);
            // Each platform path separator becomes a space plus a newline, so entries a, b and c
            // joined by the separator turn into the lines "a ", "b " and "c".
            for (int i=0; i<text.length(); i++) {
                if (text.charAt(i) == File.pathSeparatorChar) {
                    text.deleteCharAt(i).insert(i, " \n");
                }
            }
            // Every second newline is then deleted, so entries pair up two per line: the text
            // above becomes "a " and "b c". Newlines already in the tip count toward the pairing.
            int tag = 0;
            for (int i=0; i<text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    if (tag == 0) {
                        tag++;
                    } else {
                        text.deleteCharAt(i);
                        tag = 0;
                    }
                }
            }
            tipText = text.toString();
        }

        // On first use the area gets a 5-pixel empty border and word-boundary wrapping, and
        // replaces whatever the render pane held.
        if (m_TextArea == null) {
            m_TextArea = new JTextArea();
            m_TextArea.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
            m_RenderPane.removeAll();
            m_RenderPane.add(m_TextArea);
            m_TextArea.setWrapStyleWord(true);
        }

        m_TextArea.setText(tipText);

        // The casts mean this UI works only on CRivJMultiLineToolTip components. A positive column
        // count takes precedence over a fixed width. With neither, the text is not wrapped and
        // keeps its natural size.
        int width = ((CRivJMultiLineToolTip)c).getFixedWidth();
        int columns = ((CRivJMultiLineToolTip)c).getColumns();
        if (columns > 0) {
            m_TextArea.setColumns(columns);
            m_TextArea.setSize(0, 0);
            m_TextArea.setLineWrap(true);
            m_TextArea.setSize( m_TextArea.getPreferredSize() );
        } else if (width > 0) {
            m_TextArea.setLineWrap(true);
            Dimension d = m_TextArea.getPreferredSize();
            // The width is forced to the fixed width so the text wraps there, and the height gains
            // one pixel.
            d.width = width;
            d.height++;
            m_TextArea.setSize(d);
        } else {
            m_TextArea.setLineWrap(false);
            Dimension d = m_TextArea.getPreferredSize();
            d.height++;
            d.width++;
            m_TextArea.setSize(d);
        }

        // One pixel is added in each direction on top of the area's own preferred size.
        Dimension dim = m_TextArea.getPreferredSize();
        dim.height++;
        dim.width++;

        return dim;
  }

  public Dimension getMinimumSize(JComponent c) {
    // Minimum and maximum both equal the preferred size, so the tip keeps exactly the computed
    // size.
    return getPreferredSize(c);
  }

  public Dimension getMaximumSize(JComponent c) {
    return getPreferredSize(c);
  }



}
