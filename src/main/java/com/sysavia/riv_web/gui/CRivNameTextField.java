/*
 * A JTextField subclass whose constructors only pass an initial text and column count to the
 * superclass.
 */
package com.sysavia.riv_web.gui;

import javax.swing.JTextField;

public class CRivNameTextField extends JTextField
{
    
    
    public CRivNameTextField()
    {
    }
    
    public CRivNameTextField(int columns)
    {
        super (columns);
    }
    
    public CRivNameTextField(String text, int columns)
    {
       super (text, columns);
    }   

}
