/*
 * Provides a text field for integers whose value and range are kept by a CRivNumericDocument.
 * setText parses the text through that document and stores the number. It then writes the text
 * with the document's checking switched off. Text that fails to parse brings up an error dialog
 * and is not applied. The up and down arrows step the value by one and wrap at the range ends, and
 * leaving the field with blank or partial text resets it to the minimum.
 */
package com.sysavia.riv_web.gui;

import com.sysavia.riv_web.desktop.IViewConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class CRivIntegerTextField extends JTextField 
{


  public CRivIntegerTextField(int minVal, int maxVal, String str, int numCols) 
  {
    // The document is built from the range first; the arrow-key actions and focus handler are
    // added afterwards.
    super(new CRivNumericDocument(minVal, maxVal), str, numCols);
    installKeyboardActions();
    addFocusListener(new RITFFocusListener());
    return;
  }

  public CRivIntegerTextField(int minVal, int maxVal) 
  { 
    // The field starts with empty text and 10 columns.
    this(minVal, maxVal, "", 10); 
  }

  protected void installKeyboardActions() 
  {
    KeyStroke upKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    KeyStroke downKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    registerKeyboardAction( new ValueDelta(1), upKey, JComponent.WHEN_FOCUSED);
    registerKeyboardAction( new ValueDelta(-1), downKey, JComponent.WHEN_FOCUSED);
    return;
  }

  public int getRITFIntegerValue() 
  {
    return ((CRivNumericDocument)getDocument()).getRNDIntegerValue();
  }

  public void setRITFIntegerValue(int val) throws IllegalArgumentException 
  {
    // This goes through setText, so the same parsing, storing and error dialog apply.
    setText(""+val);
    return;
  }

  public void setText(String text) throws NumberFormatException, IllegalArgumentException 
  {
    CRivNumericDocument doc = (CRivNumericDocument)getDocument();
    int old = doc.getRNDIntegerValue();
    try 
    {
      // The number is stored in the document before the text is written, and checking is switched
      // off only around the write and turned back on afterwards.
      int val = doc.rndParse(text);
      doc.setRNDIntegerValue(val);
    } 
    catch (NumberFormatException exc) 
    {
      JOptionPane.showMessageDialog(
          this,
          "Invalid input into integer field",
          IViewConstants.GLOBAL_PRODUCT_NAME+" Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (old != doc.getRNDIntegerValue()) 
    {
      doc.setRNDCheckingEnabled(false);
      super.setText(text);
      doc.setRNDCheckingEnabled(true);
    } 
    else
    {
      doc.setRNDCheckingEnabled(false);
      super.setText(text);
      doc.setRNDCheckingEnabled(true);
    }
    return;
  }


  public int getRITFMaxValue() 
  {
    CRivNumericDocument doc = (CRivNumericDocument)getDocument();
    return doc.getRNDMaxValue();
  }

  public int getRITFMinValue() 
  {
    CRivNumericDocument doc = (CRivNumericDocument)getDocument();
    return doc.getRNDMinValue();
  }


  public class ValueDelta implements ActionListener 
  {
    int m_Delta;

    public ValueDelta(int delta) 
    {
      m_Delta = delta;
    }

    public void actionPerformed(ActionEvent e) 
    {
      CRivNumericDocument doc = (CRivNumericDocument)CRivIntegerTextField.this.getDocument();

      int minVal = doc.getRNDMinValue();
      int maxVal = doc.getRNDMaxValue();

      int val = CRivIntegerTextField.this.getRITFIntegerValue();
      // For a range of 0 to 10, pressing up at 10 gives 11, which wraps to 0, and pressing down at
      // 0 gives -1, which wraps to 10.
      val += m_Delta;
      // wrap around at the range limits
      if (val < minVal) 
      {
        val = maxVal;
      } 
      else if (val > maxVal) 
      {
        val = minVal;
      }

      // The new value is written through setText, so it is parsed and stored like typed input.
      CRivIntegerTextField.this.setText(String.valueOf(val));
    }
  } 
  
  class RITFFocusListener implements FocusListener
  {
    public void focusGained(FocusEvent e) { return; }
  
    public void focusLost(FocusEvent e) 
    {
      String currentText = CRivIntegerTextField.this.getText().trim();
      CRivNumericDocument doc = (CRivNumericDocument)CRivIntegerTextField.this.getDocument();
      // a number left out of range while typing counts as no number
      if (currentText.length() == 0 || doc.isRNDPartial(currentText))
      {
        int minVal = doc.getRNDMinValue();
        // The reset goes through setRITFIntegerValue, so the minimum is both stored and shown.
        // Complete text is left as typed.
        CRivIntegerTextField.this.setRITFIntegerValue(minVal);
      }
    }
  }

}
