package com.sysavia.riv_web.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Eine spezielle Document Klasse, die nur das Eintragen von 
 * numerischen Werten zwischen m_Min und m_Max erlaubt. 
 *  
 */
 

public class CRivNumericDocument extends PlainDocument 
{
    /**
     * Inclusive bounds; they are not checked against each other, and changing them does not
     * recheck existing text.
     */
    private int m_Min;
    private int m_Max;
    /**
     * Updated only when a whole edit parses into range; accepted partial text leaves the previous
     * value.
     */
    private int m_IntegerValue = 0;
    
    private boolean m_CheckingEnabled = true;
    private boolean m_ShouldBeep = true;
	
    public CRivNumericDocument(int min, int max)
    {
        m_Min = min;
        m_Max = max;
    }
    /**
     * Erzeugt ein Bellen, wenn das Bellen enabled der Document ist.
     * @see                 setRNDBeepEnabled(boolean)
     * @see                 isRNDBeepEnabled()
     */ 
    public void rndBeep() 
    {
        if (isRNDBeepEnabled()) 
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
	
    /**
     * Setzt, ob ein "Bellen" erzeugt werden soll, wenn eine nicht erlaubte
     * Texteingabe erfolgt.
     */
    public void setRNDBeepEnabled(boolean enabled) 
    {
        m_ShouldBeep = enabled;
    }
	
    /**
     * @return true, wenn die Document beim Einfügen von ungültigen Daten
     *         den Systemton ausgeben soll.
     */
    public boolean isRNDBeepEnabled() 
    {
        return m_ShouldBeep;
    }
	
    /**
     * returns the actual integer value of this document
     * @return the actual integer value of this document. 
     */
    public int getRNDIntegerValue()
    {
        return m_IntegerValue;
    }
	
    /** 
     * Sets the actual integer value of this document 
     */  
    public void setRNDIntegerValue(int value)
    {
        m_IntegerValue = value;
    }

    /**
     * returns if the checking for the actual integer value of this document
     * is to be enabled. If set to false the document allows entered text
     * which contains an integer value outside the intervall defined by
     * getRNDMinValue() and getRNDMaxValue().
     * In order to have a correct actual integer value returned by getRNDIntegerValue(),
     * you have to call rndParse() on the entered text to recaluate the actual
     * integer value. 
     * 
     * @return true if (default) result is checked for min/max integer value.
     */
    public boolean getRNDCheckingEnabled()
    {
        return m_CheckingEnabled;
    }

	
    /**
     * sets the checking for valid integer outputs to enalbed or disabled.
     * @see getRNDCheckingEnabled()
     */  
     
    public void setRNDCheckingEnabled(boolean enabled)
    {
        m_CheckingEnabled = enabled;
    }

	

    /**
     * Liefert den minimal zulässigen Wert der eingetragen werden kann.
     * @return int minimal zulaessiger Wert
     */     
    public int getRNDMinValue()
    {
        return m_Min;
    }

    /**
     * Liefert den maximal zulässigen Wert der eingetragen werden kann.
     * @return int maximal zulasesiger Wert
     */ 
    public int getRNDMaxValue()
    {
        return m_Max;
    }


    /**
     * Setzt den minimal zulässigen Wert der eingetragen werden kann.
     *
     */ 
    public void setRNDMinValue(int min)
    {
        m_Min = min;
    }

    /**
     * Setzt den maximal zulässigen Wert der eingetragen werden kann.
     *
     */ 
     
    public void setRNDMaxValue(int max)
    {
        m_Max = max;
    }      
	
    /**
     * Builds the text as it would read after the insert and accepts it if it parses into [m_Min,
     * m_Max] or can still grow into that range; otherwise it beeps and drops the insert.
     */
    public void insertString(int offs, String text, AttributeSet attributes)
        throws BadLocationException
    {
	
        // Nothing to check if there's nothing to insert.
        if (text == null || text.length()==0)
        {
            super.insertString(offs, text, attributes);
            return;
        }
	
	
        // if checking is disabled do not check result.
        if (! m_CheckingEnabled)
        {
            super.insertString(offs, text, attributes);  
            return;
        }	
	

	
   
        //Insert the text string for parsing.
        String proposedResult = null;
        if (getLength() == 0)
        {
            proposedResult = text;
        }
        else 
        {
            StringBuffer currentBuffer = new StringBuffer
                (getText(0, getLength()));
            currentBuffer.insert(offs, text);
            proposedResult = currentBuffer.toString();
       }
        
       // NumberFormatException extends IllegalArgumentException, so it must be caught first; both
       // paths accept partial input and beep otherwise.
       try 
       {
          m_IntegerValue = rndParse(proposedResult);
   
          super.insertString(offs, text, attributes);
       } 
       catch (NumberFormatException nfe) 
       {
          if (isRNDPartial(proposedResult)) super.insertString(offs, text, attributes);
          else rndBeep();
       } 
       catch (IllegalArgumentException iae) 
       {
        // Der zulässige Zahlenbereich wurde überschritten.
          if (isRNDPartial(proposedResult)) super.insertString(offs, text, attributes);
          else rndBeep();
       }
    }
	
    /**
     * Refuses a deletion whose remainder is unparsable or out of range. Example: with range
     * 10..99, deleting the 5 from "15" leaves "1" and is refused; clearing the field sets the
     * value to the minimum.
     */
    public void remove(int offs, int len) throws BadLocationException 
    {
        
        // if checking is disabled do not check result.
        if (! m_CheckingEnabled)
        {
           super.remove(offs,len);
           return;
        }	
	
        try 
        {
        	
        	
           StringBuffer buf = new StringBuffer(getText(0, getLength()));
           buf.delete(offs, offs+len);
           if (buf.toString().equals(""))
           {
              m_IntegerValue = getRNDMinValue();
           }
           else
           {
              m_IntegerValue = rndParse(buf.toString());
           }   
           super.remove(offs, len);  
        }
        catch (IllegalArgumentException e) 
        {
           rndBeep();
        }
	
   }	
	
  /**
   * Tells whether text, which is no value in range yet, can still become one
   * as more digits are typed: a lone minus sign when the minimum is negative,
   * or a number that more digits move towards the range.
   */
  boolean isRNDPartial(String text)
    {
        // A lone minus can only lead to a valid value if negatives are allowed.
        if (text.equals("-")) return m_Min < 0;
        try
        {
            int value = Integer.parseInt(text);
            // Appending digits grows the magnitude: a non-negative value below the minimum may
            // still reach it, and a negative value above the maximum may still fall to it.
            // Example: range 10..99 accepts "1"; range -99..-10 accepts "-1".
            return (value >= 0) ? value < m_Min : value > m_Max;
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
    }

  /**
   * Null or empty text counts as the minimum. Throws NumberFormatException for non-integers and
   * IllegalArgumentException for values outside the bounds.
   */
  public int rndParse(String proposedResult) 
    throws NumberFormatException, IllegalArgumentException 
    {
        if (proposedResult==null || proposedResult.length()==0)
        {
            return getRNDMinValue();
        }
        
        int value = 0;
        if (proposedResult.length() != 0) 
        {
            value = Integer.parseInt(proposedResult);
        }
        if ((value < m_Min) || (value > m_Max)) 
        {
            throw new IllegalArgumentException();
        } 
        else 
        {
            return value;
        }
    }
    
    
};
