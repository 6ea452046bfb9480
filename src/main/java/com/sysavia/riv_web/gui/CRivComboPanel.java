/*
 * Edits a list of items held in an editable combo box, with add and delete buttons beside it, and
 * exchanges the list with callers as a Vector. One inner listener serves both buttons and the
 * combo's text editor. Add takes the editor text and checks that it is neither empty nor already
 * present by its string form before appending it. Delete removes the selected entry and selects a
 * neighbour. Pressing Enter in the editor repeats whichever button was pressed last. Items loaded
 * through the constructor or setRCPComboVector skip these checks.
 */
package com.sysavia.riv_web.gui;

import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.desktop.rlaf.CRivComboBoxUI;
import com.sysavia.riv_web.visual.CRivMenuButton;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * CRivComboPanel acts as a 'Preference' widget that allows the editing of a list 
 * of items (all represented and editable through vector only)
 * This class is derived from JPanel.
 */
public class CRivComboPanel extends JPanel 
{
  private JComboBox       m_ComboBox;                                 // Main swing combo box widget
  private JTextField      m_ComboEditor;                              // The editable part of the combo box
  private CRivMenuButton  m_AddBtn;                              // Button to add item
  private CRivMenuButton   m_DeleteBtn;                           // Button to delete item

  /**
   * The listener is shared by both buttons and the editor; it tells them apart by event source and
   * remembers the last button's mode.
   */
  private CPActionAdapter  m_ActionListener;


  public CRivComboPanel()
  {
    setLayout(new BorderLayout());

    m_ComboBox = new JComboBox(); 
    m_AddBtn = new CRivMenuButton("images/additem16.gif", "images/additem16.gif", true);
    m_DeleteBtn = new CRivMenuButton("images/delitem16.gif", "images/delitem16.gif", true);
    m_ActionListener = new CPActionAdapter();
    m_AddBtn.addActionListener(m_ActionListener);
    m_DeleteBtn.addActionListener(m_ActionListener);

    JPanel btnPanel = new JPanel(new BorderLayout(3, 0)) 
    {
      public Insets getInsets() { return new Insets(0, 9, 0, 0); }
    };
    btnPanel.add(m_AddBtn, BorderLayout.WEST);
    btnPanel.add(m_DeleteBtn, BorderLayout.EAST);

    add(m_ComboBox, BorderLayout.CENTER);
    add(btnPanel, BorderLayout.EAST);

    // The custom combo UI is installed before the editor is read, so the listener is attached to
    // the editor in use under that UI. The cast assumes the editor component is a JTextField.
    m_ComboBox.setUI((CRivComboBoxUI)CRivComboBoxUI.createUI(m_ComboBox));

    m_ComboEditor = (JTextField) m_ComboBox.getEditor().getEditorComponent();

    m_ComboEditor.addActionListener(m_ActionListener);
  }

  public CRivComboPanel(Vector items)
  {
    this();

    // Items are added exactly as given, with no empty or duplicate checks.
    for (int i=0; i<items.size(); i++) m_ComboBox.addItem(items.elementAt(i));
  }


  public void setRCPComboVector(Vector vector)
  {
    // The combo is cleared first, so a null vector leaves it empty.
    m_ComboBox.removeAllItems();
    if (vector != null) 
    {
      int size = vector.size();
      for (int i=0; i<size; i++) m_ComboBox.addItem((vector.get(i)));
    }
  }

  public Vector getRCPComboAsVector()
  {
    Vector vector = new Vector();
    // A new Vector is built on each call, in display order.
    for (int i=0; i<m_ComboBox.getItemCount(); i++) vector.add(m_ComboBox.getItemAt(i));
    return vector;
  }

  public Object getRCPItemAt(int index)
  {
    return m_ComboBox.getItemAt(index);
  }

  public JComboBox getRCPComboBox() { return m_ComboBox; }

  /**
   * The panel's own enabled flag is not touched. Instead, false makes the combo read-only and
   * turns off both buttons, and true makes the combo editable, which the constructor never does.
   */
  public void setEnabled(boolean enabled)
  {
    m_ComboBox.setEditable(enabled);
    m_AddBtn.setEnabled(enabled);
    m_DeleteBtn.setEnabled(enabled);
  }

  protected boolean isRCPValidItem(String newItem)
  {
    Object obj;

    // Null is rejected silently, while empty and duplicate text each bring up an error dialog.
    // Duplicates are found by exact string comparison, so "List1" and "list1" can both be present.
    if (newItem == null) return false;

    if (newItem.length() == 0)
    {
      JOptionPane.showMessageDialog(
          m_ComboBox,
          "Cannot add empty item to list",
          IViewConstants.GLOBAL_PRODUCT_NAME+" - Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    for (int index=0; index<m_ComboBox.getItemCount(); index++)
    {
      obj = m_ComboBox.getItemAt(index); 
      if (newItem.equals(obj.toString()))
      {
        JOptionPane.showMessageDialog(
            m_ComboBox,
            "Duplicate item : "+newItem,
            IViewConstants.GLOBAL_PRODUCT_NAME+" - Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }

  public void rcpAddItem(Object obj)
  {
    boolean isValidItem;
    if (obj == null) return;

    // The item is checked by its string form but stored as the object itself.
    isValidItem = isRCPValidItem(obj.toString()); 

    if (isValidItem) m_ComboBox.addItem(obj);

  }

  public void rcpRemoveItemAt(int index)
  {
    // Negative indexes are ignored, and the out-of-range exception for an index past the end is
    // swallowed.
    if (index < 0) return;
    try
    {
      m_ComboBox.removeItemAt(index);
    }
    catch (ArrayIndexOutOfBoundsException exc)
    {
    }
  }

  public void rcpRemoveAll()
  {
    m_ComboBox.removeAllItems();
  }


  public class CPActionAdapter implements ActionListener 
  {
    /**
     * The mode starts undefined, so Enter in the editor does nothing until a button has been
     * pressed.
     */
    private int m_Mode;
    private static final int CPA_UNDEFINED = -1;
    private static final int CPA_ADD = 0;
    private static final int CPA_DELETE = 1;

    public CPActionAdapter()
    {
      m_Mode = CPA_UNDEFINED;
    }

    public CPActionAdapter(int cpMode)
    {
      m_Mode = cpMode;
    }

    public int getCPMode() { return m_Mode; }

    public void actionPerformed(ActionEvent e) 
    {
      if (e.getSource() == m_AddBtn)
      {
        m_Mode = CPA_ADD;
        String insertStr = m_ComboEditor.getText();
        rcpAddItem(insertStr);
        return;
      }
      else if (e.getSource() == m_DeleteBtn)
      {
        m_Mode = CPA_DELETE;

        int idx = -1;

        Object selectedObj = m_ComboBox.getSelectedItem();


        if (selectedObj != null)
        {
          String cpStr = m_ComboBox.getSelectedItem().toString();

          // The first item whose string form matches the selection's is removed, so among
          // equal-looking items the earliest one goes. With no selection, idx stays -1 and nothing
          // is removed.
          for (int i=0; i<m_ComboBox.getItemCount(); i++)
          {
            if (cpStr.equals(m_ComboBox.getItemAt(i).toString())) 
            {
              idx = i;
              break;
            }
          }
        }
        cpRemoveItemAt(idx);

        return;
      }
      else if (e.getSource() == m_ComboEditor)
      {
        // Enter in the editor repeats the last button action
        int idx;
        if (m_Mode == CPA_DELETE)
        {
          // Unlike the button, this uses the selected index, which is -1 when the editor text is
          // not a selected list entry, so nothing is removed then.
          idx = m_ComboBox.getSelectedIndex();
          cpRemoveItemAt(idx);  
          return;
        }
        else if (m_Mode == CPA_ADD)
        {
          String cpStr = m_ComboEditor.getText();
          cpAddItem(cpStr);
          return;
        }
      }

    }

    public void cpAddItem(String newItem)
    {
      // rcpAddItem repeats the same check against the same list, so any dialog comes from this
      // first check. The newly added text is also selected here, which the Add button does not do.
      // Focus returns to the editor either way.
      boolean isValidItem;
      if (newItem == null) return;

      isValidItem = isRCPValidItem(newItem);

      if (isValidItem) 
      {
        rcpAddItem(newItem);
        m_ComboBox.setSelectedItem(newItem);
      }

      m_ComboEditor.grabFocus();
    }

    public void cpRemoveItemAt(int index)
    {
      rcpRemoveItemAt(index);
      int numItem = m_ComboBox.getItemCount();

      // After a removal, the item that moved into the freed slot is selected, or the previous one
      // if the last item was removed. For example, removing index 2 of a, b, c leaves two items,
      // so index 1 (b) is selected. An index of -1 with a non-empty list clears the selection.
      if (numItem > index && numItem > 0) 
      {
        m_ComboBox.setSelectedIndex(index);
      } 
      else 
      {
        index -= 1;

        if (index >= 0) m_ComboBox.setSelectedIndex(index);

      }
    }

  }


  public Insets getInsets()
  {
    // The panel adds no margin of its own around the combo and buttons.
    return new Insets(0, 0, 0, 0);
  }

  public static void main(String[] args)
  {
    try
    {
      // For a demo, this sets the look and feel, keeping the current one if loading fails, and
      // shows four items with the panel disabled, so the list is read-only and both buttons are
      // off.
      UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
    } 
    catch (Exception exc) 
    {
        System.out.println("Could not load CSysaViaLookAndFeel "+exc);
    }

    Vector list = new Vector();
    list.add("list1");
    list.add("list2");
    list.add("list3");
    list.add("list4");

    JFrame frm = new JFrame();
    frm.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });

        System.out.println(list);

    CRivComboPanel comboPanel = new CRivComboPanel(list);
    comboPanel.setEnabled(false);
    frm.getContentPane().add(comboPanel, BorderLayout.CENTER);

    frm.setVisible(true);
    frm.pack();
  }

}
