/*
 * Builds a Swing dialog for editing a list of name/value bindings, with one row per binding made
 * of a name text field and a panel holding a value editor and a type combo. Rows are stored in
 * m_FieldsPanel as consecutive component pairs: the name field at an even index and its value
 * panel right after it. Every add, delete, enable and read routine depends on that pairing. A
 * shared focus listener records the focused name field's index in m_SelectedFieldNo and enables
 * Delete, which then removes the pair at that index. The open methods rebuild the rows, pack and
 * show the dialog; after it is hidden, getRVBDCloseMode tells OK from Cancel and getRVBDVarBinds
 * reads the rows back into a new CRivVarBindList.
 */
package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.gui.CRivComboPanel;
import com.sysavia.riv_web.gui.CRivIntegerTextField;
import com.sysavia.riv_web.gui.CRivJTwinColumnLayout;
import com.sysavia.riv_web.gui.CRivNameTextField;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.CRivVarBindList;
import com.sysavia.riv_web.vertigo.IRivDataType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CRivVarBindDialog extends JDialog
{
	/**
	 * Rows are pairs: index 2k is a CRivNameTextField and 2k+1 a JPanel whose component 0 is the
	 * value editor and component 1 the type combo.
	 */
	protected JPanel m_FieldsPanel;
	protected JPanel m_LeftPanel;
	protected JButton m_AddBtn;
	protected JButton m_DeleteBtn;
	protected JButton m_OKBtn;
	/**
	 * Index in m_FieldsPanel of the name field that last gained focus, or -1 for no selection;
	 * rvbdDeleteEditField does nothing while it is -1.
	 */
	private int m_SelectedFieldNo = -1;
	/**
	 * Kept separately from the window's own enabled state; the open methods use it to decide
	 * whether Add starts enabled.
	 */
	private boolean m_Enabled = true;
	/**
	 * getRVBDTypeInt compares combo selections against the literals "String", "Integer" and
	 * "List", so these labels must keep those exact values for types to map back.
	 */
	protected static String STRING = "String";
	protected static String INTEGER = "Integer";
	protected static String LIST = "List";
	/**
	 * Default combo items; an array whose items differ from the three labels maps to DT_NULL on
	 * read-back and is handled as plain text.
	 */
	private String[] m_InputTypeValues = {STRING, INTEGER, LIST};
	/**
	 * Used as both preferred and maximum size of each type combo; its width also pads the "Type"
	 * heading so it lines up over the combos.
	 */
	protected static Dimension RVBD_SIZE = new Dimension(70, 25);
	/**
	 * Column count of every name field; names of 15 or more characters get their caret moved to 0
	 * so their start stays visible.
	 */
	protected static final int NAMEFIELD_WIDTH = 10;
	/**
	 * Maps each name field and value editor to its RVBDFocusListener so a deleted row's listener
	 * can be found and detached.
	 */
	protected Hashtable m_FieldFocusListeners;

	/**
	 * Starts as CLOSE_ACTION; the OK and Cancel handlers overwrite it just before hiding the
	 * dialog.
	 */
	int m_CloseMode = IViewConstants.CLOSE_ACTION;

        /**
         * The fields panel must exist before any row is added, since every rvbdAddEditField
         * overload adds straight into it.
         */
        public CRivVarBindDialog(String title, boolean modal)
        {
            setTitle(title);
            setModal(modal);
            m_FieldFocusListeners = new Hashtable(20);

            m_LeftPanel = rvbdCreateMainPanel();
            JPanel buttonsPanel = rvbdCreateButtonsPanel();

            JPanel outerPanel = new JPanel(new BorderLayout(5, 5));
            outerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            outerPanel.add(m_LeftPanel, BorderLayout.CENTER);
            outerPanel.add(buttonsPanel, BorderLayout.EAST);
            getContentPane().add(outerPanel);

           	/*
	      	 * Add Window Listener
	      	 */
            addWindowListener(new CRivVarBindDialogClosure(this));
        }

	/**
	 * Only combos built after this assignment use the new items, because each row reads the array
	 * when it is created.
	 */
	public CRivVarBindDialog(String title, boolean modal, String[] inputTypeValues)
	{
		this(title, modal);
		m_InputTypeValues = inputTypeValues;
	}

	/**
	 * Adds one blank, fully enabled row and scrolls it into view; this is what the Add button
	 * does.
	 */
	public void rvbdAddEditField()
	{
		// A null binding makes the five-argument overload create an empty-name, empty-string row.
		rvbdAddEditField(null, true, true, true, true);

		// Scroll to the newly added field
		JViewport viewport = (JViewport)m_FieldsPanel.getParent();
		viewport.scrollRectToVisible(new Rectangle(0, m_FieldsPanel.getHeight(), 0, 0));
		validate();
	}
/**
 * Method rvbdAddEditField
 *
 * @param nameAtm
 *
 */
	public void rvbdAddEditField(CRivAtom nameAtm, int type, boolean enableNameFld, boolean enableType)
	{
		// Dummy atom
		CRivAtom valAtm = new CRivAtom();
		// Builds a placeholder value atom whose type picks the row's editor: 0 for integer, an
		// empty Vector for a list, otherwise an empty string.
		switch(type)
		{
			case IRivDataType.DT_INTEGER:
				valAtm.setRAValue(0);
				break;
			case IRivDataType.DT_AOC_LIST:
				valAtm.setRAValue(new Vector());
				break;
			default:
				valAtm.setRAValue("");
				break;
		}

		// The row gets an editable value field and a deletable name field whatever the other flags
		// are.
		CRivVarBind vb = new CRivVarBind(nameAtm, valAtm);
		rvbdAddEditField(vb, enableNameFld, true, enableType, true);
	}


	/**
	 * Same as the five-argument overload with the value editor always enabled.
	 */
	public void rvbdAddEditField(CRivVarBind vb, boolean enableNameFld, boolean enableType, boolean enableDelete)
	{
		rvbdAddEditField(vb, enableNameFld, true, enableType, enableDelete);
	}

	public void rvbdAddEditField(CRivVarBind vb, boolean enableNameFld, boolean enableValue, boolean enableType, boolean enableDelete)
	{

		// A null binding stands for a blank row, as used for spare rows and the Add button.
		if (vb == null) vb = new CRivVarBind("", "");

		// Add name field
		CRivAtom nameAtm = vb.getRVBName();
		String nameStr = "";
		// A binding with no name atom shows an empty name field.
		if (nameAtm != null) nameStr = nameAtm.toString();
		CRivNameTextField nameField = new CRivNameTextField(nameStr, NAMEFIELD_WIDTH);
		if (nameStr.length() >= (NAMEFIELD_WIDTH + 5 )) nameField.setCaretPosition(0);
		nameField.setEditable(enableNameFld);
		// A read-only name field takes the panel's background so it looks like a label rather than
		// an input.
		if (!enableNameFld)
			nameField.setBackground(m_FieldsPanel.getBackground());

		// One listener serves both the name field and the value editor of this row; its delete
		// flag decides whether focusing the name enables Delete.
		RVBDFocusListener fieldListener = new RVBDFocusListener(enableDelete);
		m_FieldFocusListeners.put(nameField, fieldListener);
		nameField.addFocusListener(fieldListener);

		// The name field must be added before the value panel to keep the even/odd pairing that
		// deletion and read-back depend on.
		m_FieldsPanel.add(nameField);

		// Add value atom text field
		CRivAtom valAtm = vb.getRVBValue();
		String valStr = vb.getRVBValAsString();

		// Each row gets its own combo built from the current type array.
		JComboBox typeCombo = new JComboBox(getRVBDInputTypeValues());
		typeCombo.setEnabled(enableType);
		typeCombo.setPreferredSize(RVBD_SIZE);
		typeCombo.setMaximumSize(RVBD_SIZE);

		Component valueField;

		// The editor and the combo's initial selection follow the value atom's type, so the combo
		// and editor agree when the row is built.
		switch(valAtm.getRAType())
		{
			case IRivDataType.DT_INTEGER:
				typeCombo.setSelectedItem(INTEGER);
				// Integer editor created with bounds 0 and Integer.MAX_VALUE, the initial text and
				// 20 columns.
				valueField = new CRivIntegerTextField(0,Integer.MAX_VALUE, valStr, 20);
				break;

			case IRivDataType.DT_STRING:
				typeCombo.setSelectedItem(STRING);
				valueField = new JTextField(valStr, 20);
				break;

			case IRivDataType.DT_AOC_LIST:
			{
				typeCombo.setSelectedItem(LIST);
				// The list editor is built from the atom's Vector.
				Vector list = valAtm.getRAVector();
				valueField = new CRivComboPanel(list);
				break;
			}
			default:
				// Any other atom type selects the first combo item and falls back to a plain text
				// field.
				typeCombo.setSelectedIndex(0);
				valueField = new JTextField(valStr, 20);
				break;
		}

		// enableValue is applied only after the editor is chosen, so it covers all three editor
		// kinds.
		valueField.setEnabled(enableValue);

		// Focus on the value editor reaches focusGained with a non-name source, which clears the
		// selection and disables Delete.
		m_FieldFocusListeners.put(valueField, fieldListener);
		valueField.addFocusListener(fieldListener);

		JPanel valuePanel = new JPanel(new BorderLayout(10, 5));
		valuePanel.add(valueField, BorderLayout.CENTER);
		valuePanel.add(typeCombo, BorderLayout.EAST);

		// The listener is attached after the initial setSelectedItem, so building a row never
		// triggers an editor swap; editors created later by the swap are not registered in
		// m_FieldFocusListeners.
		RVBDComboListener comboListener = new RVBDComboListener(valuePanel);
		typeCombo.addActionListener(comboListener);

		m_FieldsPanel.add(valuePanel);
		validate();
	}

	/**
	 * A row in which the name, value, type and delete are all disabled.
	 */
	public void rvbdAddDisabledEditField(CRivVarBind vb)
	{
		rvbdAddEditField(vb, false, false, false, false);
	}

	/**
	 * Each pass forces the selection to index 0 and removes the first pair. For example, 6
	 * components give passes at i = 0, 2, 4, which makes three deletions.
	 */
	public void rvbdDeleteAllFields()
	{
		// Get the number of components
		int numFields = m_FieldsPanel.getComponentCount();
		for (int i = 0; i < numFields; i += 2)
		{
			m_SelectedFieldNo = 0;
			rvbdDeleteEditField();
		}
		// Leaves no selection so a later Delete press does nothing until a name field is focused.
		m_SelectedFieldNo = -1;
	}

	/**
	 * Deletes the selected row and optionally shrinks the window.
	 */
	public void rvbdDeleteEditField(boolean resize)
	{
		// Delete field
		rvbdDeleteEditField();

		// Set new height
		if (resize)
		{
			// Only a window taller than 210 is packed, and the result is capped at 500. For
			// example, if pack yields 640 high, the height becomes 500 at the same width.
			if (this.getHeight() > 210) pack();
			if (this.getHeight() > 500) setSize(new Dimension(getWidth(), 500));
		}
	}
/**
 * Method rvbdDeleteEditField
 *		relies on RVBDFocusListener on the name boxes to record the selected field
 *
 */
	public void rvbdDeleteEditField()
	{
		// The selection index comes from the focus listener, or is 0 when called from
		// rvbdDeleteAllFields.
		if (m_SelectedFieldNo != -1)
		{
			// Get the first field (the name field)
			if ((m_SelectedFieldNo % 2) == 1) m_SelectedFieldNo--;
			Component nameField = m_FieldsPanel.getComponent(m_SelectedFieldNo);
			// After the name field is removed, the value panel shifts down into the same index,
			// which is why the same index is read again below.
			m_FieldsPanel.remove(m_SelectedFieldNo);
			if (nameField != null)
			{
				FocusListener fieldListener = (FocusListener)m_FieldFocusListeners.remove(nameField);
				if (fieldListener != null)
					nameField.removeFocusListener(fieldListener);
			}

			// Get the second field (the value field)
			Component valuePanel = m_FieldsPanel.getComponent(m_SelectedFieldNo);
			m_FieldsPanel.remove(m_SelectedFieldNo);
			// Only an editor that is a JTextField has its listener looked up in the map and
			// removed.
			if (valuePanel instanceof JPanel)
			{
				// Remove text field
				Component valueField = ((JPanel)valuePanel).getComponent(0);
				if (valueField instanceof JTextField)
				{
					FocusListener valFieldListener = (FocusListener)m_FieldFocusListeners.remove(valueField);
					if (valFieldListener != null)
						valueField.removeFocusListener(valFieldListener);
				}
			}

			// The selected row no longer exists, so Delete waits for the next name-field focus.
			m_DeleteBtn.setEnabled(false);

			validate();
			repaint();
		}
	}

	/**
	 * Shows the current rows unchanged; pack sizes the window to them, and for a modal dialog
	 * setVisible blocks until OK or Cancel hides it.
	 */
	public void rvbdOpenDialog()
	{
		m_AddBtn.setEnabled(m_Enabled);
		m_DeleteBtn.setEnabled(false);
		pack();

		setVisible(true);
	}


	/**
	 * Makes every row read-only by walking name fields and disabling all components of the
	 * following value panel, then shows the dialog.
	 */
	public void rvbdOpenDialogDisabled()
	{
		m_AddBtn.setEnabled(false);

		m_DeleteBtn.setEnabled(false);

		for (int i = 0; i < m_FieldsPanel.getComponentCount(); i++ )
		{
		    Component comp = m_FieldsPanel.getComponent(i);
		    if (comp instanceof CRivNameTextField)
		    {
			CRivNameTextField txtField = (CRivNameTextField)comp;
			txtField.setEditable(false);
			txtField.setBackground(m_FieldsPanel.getBackground());
			txtField.setCaretPosition(0);

			// Assumes the pairing invariant, that the component after a name field is its value
			// panel.
			Component compnt = m_FieldsPanel.getComponent(i+1);
			if(compnt instanceof JPanel)
			{
			    for (int j = 0; j < (((JPanel) compnt).getComponentCount()); j++)
			    {
				Component component = ((JPanel)compnt).getComponent(j);
				component.setEnabled(false);
			    }
			}
		    }
		}

		pack();
		setVisible(true);
	}


	/**
	 * Pads the dialog to at least the given number of rows. For example, with 6 components (3
	 * rows) and rows = 9, it adds 6 blank rows; a smaller target adds none.
	 */
	public void rvbdOpenDialog(int rows)
	{
		int rowsToAdd = rows - (m_FieldsPanel.getComponentCount() / 2);

		for (int i = 0; i < rowsToAdd; i++)
		{
			rvbdAddEditField();
		}

		m_AddBtn.setEnabled(m_Enabled);
		m_DeleteBtn.setEnabled(false);

		pack();

		setVisible(true);
	}
/**
 * Method rvbdOpenDialog
 *
 * @param list
 *
 */
    public void rvbdOpenDialog(CRivVarBindList list)
    {
        // Shows at least 8 rows with read-only names, editable values, and combo and delete
        // disabled.
        rvbdOpenDialog(list, 8, false, true, false, false);
    }

    /**
     * Same 8-row minimum with the caller's flags and values always editable.
     */
    public void rvbdOpenDialog(CRivVarBindList list, boolean enableNameFld, boolean enableCombo, boolean enableDelete) {
        rvbdOpenDialog(list, 8, enableNameFld, true, enableCombo, enableDelete);
    }


    /**
     * Rebuilds one row per binding with no spare rows; names, combos and delete are disabled but
     * values stay editable. A null list returns without clearing or showing the dialog.
     */
    public void rvbdOpenDialogWithBase(CRivVarBindList list) {
        if (list == null) {
            return;
        }

        // Delete all the fields from the dialog
        rvbdDeleteAllFields();

        // Add disabled value fields
        int i = 0;
        for (i = 0; i < list.getRVBLSize(); i++) {
            final CRivVarBind vb = list.getRVBLVarBind(i);
            rvbdAddEditField(vb, false, false, false);
        }

        // Disable add and delete btns
        m_AddBtn.setEnabled(false);

        m_DeleteBtn.setEnabled(false);

        pack();

        setVisible(true);
    }

    /**
     * Like rvbdOpenDialogWithBase, but every part of each row is disabled.
     */
    public void rvbdOpenDialogWithBaseDisabled(CRivVarBindList list) {
        if (list == null) {
            return;
        }

        // Delete all the fields from the dialog
        rvbdDeleteAllFields();

        // Add disabled value fields
        int i = 0;
        for (i = 0; i < list.getRVBLSize(); i++) {
            final CRivVarBind vb = list.getRVBLVarBind(i);
            rvbdAddDisabledEditField(vb);
        }

        // Disable add and delete btns
        m_AddBtn.setEnabled(false);

        m_DeleteBtn.setEnabled(false);

        pack();

        setVisible(true);
    }

    /**
     * Rebuilds rows with the caller's flags and no spare rows; Add is disabled regardless of
     * m_Enabled.
     */
    public void rvbdOpenDialogWithBase(CRivVarBindList list, boolean enableNameFld, boolean enableCombo, boolean enableDelete)
    {
        if(list == null) return;

        // Delete all the fields from the dialog
        rvbdDeleteAllFields();

        // Add value fields
        int i = 0;
        for (i = 0; i < list.getRVBLSize(); i++)
        {
            final CRivVarBind vb = list.getRVBLVarBind(i);
            rvbdAddEditField(vb, enableNameFld, enableCombo, enableDelete);
        }

        // Disable add and delete btns
        m_AddBtn.setEnabled(false);

        m_DeleteBtn.setEnabled(false);

        pack();

        setVisible(true);
    }

/**
 * Method rvbdOpenDialog
 *
 * @param list
 * @param rows
 */
	public void rvbdOpenDialog(CRivVarBindList list, int rows, boolean enableNameFld, boolean enableValue, boolean enableCombo, boolean enableDelete)
	{

		// A null list returns without clearing the existing rows or showing the dialog.
		if (list == null) return;

		// Delete all the fields from the dialog
		rvbdDeleteAllFields();

		// Add prop fields
		int i = 0;
		// One row per binding, in list order.
		for (i = 0; i < list.getRVBLSize(); i++)
		{
			CRivVarBind list1Vb = list.getRVBLVarBind(i);
			rvbdAddEditField(list1Vb, enableNameFld, enableValue, enableCombo, enableDelete);
		}

		// Add spare fields
		int numSpare = rows - list.getRVBLSize();
		for (i = 0; i < numSpare; i++) rvbdAddEditField(null, enableNameFld, enableValue, enableCombo, enableDelete);

		// Set add btn state
		m_AddBtn.setEnabled(m_Enabled);
		m_DeleteBtn.setEnabled(false);

		pack();

		setVisible(true);
	}


	/**
	 * The close mode is set before hiding, so a caller resuming after a modal setVisible sees
	 * OK_ACTION.
	 */
	protected void rvbdOKBtnPress()
	{
		m_CloseMode = IViewConstants.OK_ACTION;
		setVisible(false);
	}

	/**
	 * The rows keep their edited contents after Cancel, so callers must check getRVBDCloseMode
	 * before using getRVBDVarBinds.
	 */
	protected void rvbdCancelBtnPress()
	{
		m_CloseMode = IViewConstants.CANCEL_ACTION;
		setVisible(false);
	}

	/**
	 * Builds the bordered area with a heading row above the scrollable fields panel; the scroll
	 * pane is what makes the viewport cast in rvbdAddEditField hold.
	 */
	protected JPanel rvbdCreateMainPanel()
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		Border compoundBorder = BorderFactory.createCompoundBorder(
			new EtchedBorder(),
			new EmptyBorder(3, 3, 3, 3)
			);
		mainPanel.setBorder(compoundBorder);

		// Add the prop panel
		m_FieldsPanel = new JPanel(new CRivJTwinColumnLayout(10, 10));
		m_FieldsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JScrollPane fieldsScroller = new JScrollPane(m_FieldsPanel);


		// Create a fields panel label
		JPanel headingPanel = new JPanel();
		headingPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		headingPanel.setLayout(new BoxLayout(headingPanel, BoxLayout.X_AXIS));
		JLabel paramLabel = new JLabel("Parameter");
		JLabel valueLabel  = new JLabel("Value");
		JLabel typeLabel  = new JLabel("Type");

		// Add label and create spacers
		int spacerWidth = new CRivNameTextField(NAMEFIELD_WIDTH).getPreferredSize().width - paramLabel.getPreferredSize().width + 10;
		headingPanel.add(paramLabel);
		if (spacerWidth > 0) headingPanel.add(Box.createHorizontalStrut(spacerWidth));
		headingPanel.add(valueLabel);
		// Glue pushes "Type" to the right edge, above the combos.
		headingPanel.add(Box.createHorizontalGlue());
		headingPanel.add(typeLabel);
		// Pads after "Type" to the combo width so the label sits over the combo column.
		spacerWidth = RVBD_SIZE.width - typeLabel.getPreferredSize().width;
		if (spacerWidth > 0) headingPanel.add(Box.createHorizontalStrut(spacerWidth));



		mainPanel.add(headingPanel, BorderLayout.NORTH);
		mainPanel.add(fieldsScroller, BorderLayout.CENTER);

		return mainPanel;
	}

	/**
	 * OK and Cancel are stacked at the top and Add and Delete at the bottom, each dispatching
	 * through RVBDButtonListener by action code.
	 */
	protected JPanel rvbdCreateButtonsPanel()
	{
		JPanel buttonsPanel = new JPanel(new BorderLayout());

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		buttonsPanel.add(topPanel, BorderLayout.NORTH);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		buttonsPanel.add(bottomPanel, BorderLayout.SOUTH);

		// OK btn
		m_OKBtn = new JButton("OK");
		m_OKBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_OKBtn.setMargin(new Insets(2, 2, 2, 2));
		m_OKBtn.addActionListener(new RVBDButtonListener(IViewConstants.OK_ACTION));

		// Cancel btn
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		cancelBtn.setMargin(new Insets(2, 2, 2, 2));
		cancelBtn.addActionListener(new RVBDButtonListener(IViewConstants.CANCEL_ACTION));

		// Add buttons
		topPanel.add(Box.createVerticalStrut(5));
		topPanel.add(m_OKBtn);
		topPanel.add(Box.createVerticalStrut(5));
		topPanel.add(cancelBtn);

		// Set sizes
		m_OKBtn.setPreferredSize(cancelBtn.getPreferredSize());
		m_OKBtn.setMinimumSize(cancelBtn.getPreferredSize());
		m_OKBtn.setMaximumSize(cancelBtn.getPreferredSize());

		// Add btn
		m_AddBtn = new JButton("Add");
		m_AddBtn.addActionListener(new RVBDButtonListener(IViewConstants.ADD_ACTION));
		m_AddBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_AddBtn.setMargin(new Insets(2, 2, 2, 2));

		// Delete btn
		m_DeleteBtn = new JButton("Delete");
		m_DeleteBtn.addActionListener(new RVBDButtonListener(IViewConstants.DELETE_ACTION));
		m_DeleteBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_DeleteBtn.setMargin(new Insets(2, 2, 2, 2));
		// Delete stays off until a deletable name field gains focus.
		m_DeleteBtn.setEnabled(false);

		// Add buttons
		bottomPanel.add(m_AddBtn);
		bottomPanel.add(Box.createVerticalStrut(5));
		bottomPanel.add(m_DeleteBtn);
		bottomPanel.add(Box.createVerticalStrut(5));

		// Set sizes
		m_AddBtn.setPreferredSize(cancelBtn.getPreferredSize());
		m_AddBtn.setMinimumSize(cancelBtn.getPreferredSize());
		m_AddBtn.setMaximumSize(cancelBtn.getPreferredSize());
		m_DeleteBtn.setPreferredSize(cancelBtn.getPreferredSize());
		m_DeleteBtn.setMinimumSize(cancelBtn.getPreferredSize());
		m_DeleteBtn.setMaximumSize(cancelBtn.getPreferredSize());

		return buttonsPanel;
	}

	public void setRVBDAddBtnEnabled(boolean enabled)
	{
		m_AddBtn.setEnabled(enabled);
	}

	/**
	 * Also pushes the flag into every row's focus listener; since the listener is shared, later
	 * focus on that row's name field obeys the new state.
	 */
	public void setRVBDDeleteBtnEnabled(boolean enabled)
	{
		m_DeleteBtn.setEnabled(enabled);
		// Propagate the delete state to the name field listeners
		for (int i = 0; i < m_FieldsPanel.getComponentCount(); i++ )
		{
		    Component comp = m_FieldsPanel.getComponent(i);
		    if (comp instanceof CRivNameTextField)
		    {
			JTextField txtComp = (JTextField)comp;
			FocusListener[] focusLst = txtComp.getListeners(FocusListener.class);
			for (int j = 0; j < focusLst.length; j++)
			    if (focusLst[j] instanceof RVBDFocusListener)
				((RVBDFocusListener)focusLst[j]).setRVBDFLDeleteEnabled(enabled);
		    }
		}
	}

	/**
	 * Overrides the dialog's setEnabled without calling the superclass, so only the rows and
	 * buttons change, not the window's own enabled state.
	 */
	public void setEnabled(boolean enabled)
	{
		m_Enabled = enabled;

		// Set the enabled state of component's interior
		int numComps = m_FieldsPanel.getComponentCount();
		for (int i = 0; i < numComps; i++)
		{
			Component comp = m_FieldsPanel.getComponent(i);
			if (comp instanceof CRivNameTextField)
			{
				CRivNameTextField nameField = (CRivNameTextField)comp;
				nameField.setEditable(enabled);
				// The panel background is applied whether enabling or disabling.
				nameField.setBackground(m_FieldsPanel.getBackground());

				JPanel valuePanel = (JPanel)m_FieldsPanel.getComponent(i+1);
				valuePanel.getComponent(0).setEnabled(enabled);
				valuePanel.getComponent(1).setEnabled(enabled);
				// Skips the value panel just handled, so the loop visits name fields only.
				i++;
			}
		}
		setRVBDAddBtnEnabled(enabled);
		setRVBDDeleteBtnEnabled(enabled);
		m_OKBtn.setEnabled(enabled);
	}

 	/**
 	 * Reports the flag last given to setEnabled, not the window's AWT enabled state.
 	 */
 	public boolean isEnabled()
	{
		return m_Enabled;
	}

	/**
	 * One of OK_ACTION or CANCEL_ACTION after a button press, or CLOSE_ACTION otherwise from this
	 * class.
	 */
	public int getRVBDCloseMode()
	{
		return m_CloseMode;
	}

	/**
	 * Applies to every row whose name text equals `name` exactly, case included, not just the
	 * first one.
	 */
	public void setRVBDFieldsEnabled(String name, boolean enableName, boolean enableValue, boolean enableType)
	{
		// Set the enabled state of component's interior
		int numComps = m_FieldsPanel.getComponentCount();
		for (int i = 0; i < numComps; i++)
		{
			Component comp = m_FieldsPanel.getComponent(i);
			if (comp instanceof CRivNameTextField)
			{
				CRivNameTextField nameField = (CRivNameTextField)comp;
				if (nameField.getText().equals(name))
				{
					nameField.setEditable(enableName);
					nameField.setBackground(m_FieldsPanel.getBackground());
					JPanel valuePanel = (JPanel)m_FieldsPanel.getComponent(i+1);
					valuePanel.getComponent(0).setEnabled(enableValue);
					valuePanel.getComponent(1).setEnabled(enableType);
					i++;
				}
			}
		}
	}

	/**
	 * Stops at the first row whose name text equals the atom's string; only name editability and
	 * the combo change, and the value editor is untouched.
	 */
	public void setRVBDNameFieldEnabled(CRivAtom nameAtm, boolean enableNameFld, boolean enableCombo)
	{
		String nameStr = nameAtm.toString();

		for (int i = 0; i < m_FieldsPanel.getComponentCount(); i++ )
		{
		    Component comp = m_FieldsPanel.getComponent(i);
		    if (comp instanceof CRivNameTextField)
		    {
			CRivNameTextField txtField = (CRivNameTextField)comp;

			String fieldName = txtField.getText();

			if (fieldName.equals(nameStr))
			{


			    txtField.setEditable(enableNameFld);
			    if(!enableNameFld)
			    {
				txtField.setBackground(m_FieldsPanel.getBackground());
			    }

			    Component compnt = m_FieldsPanel.getComponent(i+1);
			    if(compnt instanceof JPanel)
			    {
				for (int j = 0; j < (((JPanel) compnt).getComponentCount()); j++)
				{
				    Component component = ((JPanel)compnt).getComponent(j);
				    if(component instanceof JComboBox)
				    {
					((JComboBox) component).setEnabled(enableCombo);
					return;
				    }

				}
			    }

			    // Returns after the first matching row even when its value panel holds no combo.
			    return;
			}
		    }
		}
	}

    public String[] getRVBDInputTypeValues() {
	return m_InputTypeValues;
    }

    public void setRVBDInputTypeValues(String[] inputTypeValues) {
	m_InputTypeValues = inputTypeValues;
    }

    /**
     * Reads the rows into a new list; it can be called any time, not only after OK.
     */
    public CRivVarBindList getRVBDVarBinds()
    {
        CRivVarBindList varBindList = new CRivVarBindList();
        // Get the number of components
        int numFields = m_FieldsPanel.getComponentCount();

        // Iterate through the components
        for (int i = 0; i < numFields; i += 2)
        {
            // Get the name field
            JTextField nameField = (JTextField)m_FieldsPanel.getComponent(i);

            // Check that the name has been entered
            String fieldName = nameField.getText();

            // Rows with a blank or whitespace-only name are skipped; names that are kept are
            // stored untrimmed.
            if (fieldName.trim().length() > 0)
            {
                // Get the value panel
                Component component = m_FieldsPanel.getComponent(i+1);
                if (component instanceof JPanel)
                {
                    // Get the value panel
                    JPanel valuePanel = (JPanel)component;
                    // Get value and type component
                    Component valueField = valuePanel.getComponent(0);
                    JComboBox typeCombo = (JComboBox)valuePanel.getComponent(1);

                    // Get the type string and integer
                    String typeStr = typeCombo.getSelectedItem().toString();
                    int typeInt = getRVBDTypeInt(typeStr);

                    // Get value atom
                    CRivAtom valueAtom;
                    switch(typeInt)
                    {
                        case IRivDataType.DT_INTEGER:
                        {
                            CRivIntegerTextField intField = (CRivIntegerTextField)valueField;
                            int valueInt = intField.getRITFIntegerValue();
                            valueAtom = new CRivAtom(valueInt);
                            break;
                        }
                        case IRivDataType.DT_AOC_LIST:
                        {
                            CRivComboPanel listField = (CRivComboPanel)valueField;
                            Vector listVals = listField.getRCPComboAsVector();
                            // List entries become string atoms through toString, whatever their
                            // original type.
                            Vector listAtms = new Vector(listVals.size());
                            for (int j=0; j < listVals.size(); j++)
                            {
                                CRivAtom atm = new CRivAtom(listVals.elementAt(j).toString());
                                listAtms.add(atm);
                            }

                            valueAtom = new CRivAtom(listAtms);
                            break;
                        }
                        // Handles both DT_STRING and DT_NULL, which covers combo labels outside
                        // the three known ones; a non-text editor yields an empty string.
                        default:
                        {
                            String valueStr = "";
                            if(valueField instanceof JTextField)
                            {
                                valueStr = ((JTextField)valueField).getText();
                            }
                            valueAtom = new CRivAtom(valueStr);
                            break;
                        }
                    }

                    // Create var bind and add to varBindList
                    CRivVarBind vb = new CRivVarBind(new CRivAtom(fieldName), valueAtom);
                    varBindList.rvblAdd(vb);
                }
            }

        }

        return varBindList;
    }

	// Convert type string to atom type
	protected static int getRVBDTypeInt(String typeStr)
	{
		int type = IRivDataType.DT_NULL;

		if (typeStr.equals("String"))
			type = IRivDataType.DT_STRING;
		else if (typeStr.equals("Integer"))
			type = IRivDataType.DT_INTEGER;
		else if (typeStr.equals("List"))
			type = IRivDataType.DT_AOC_LIST;
		else type = IRivDataType.DT_NULL;

		return type;
	}

	/**
	 * Splits on commas into string atoms; StringTokenizer drops empty tokens and keeps spaces, so
	 * "a, b,,c" gives "a", " b" and "c". A null string gives an empty Vector.
	 */
	public static Vector rvbdConvertStrToVector(String str)
	{
		Vector listVector = new Vector();

               if(str!=null)
               {
		   StringTokenizer tkn = new StringTokenizer(str, ",");
		   while (tkn.hasMoreTokens())
		   {
			String token = tkn.nextToken();
			if(token!=null)
				listVector.add(new CRivAtom(token));
		   }
               }
		return listVector;
	}


    /**
     * Demo that loads a look and feel, where a failure is only printed, then adds rows covering
     * the enable combinations, a non-deletable row and a fully disabled list row.
     */
    public static void main(String[] args)
    {
        try {
            UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
        } catch (Exception e) {
            System.out.println("Could not load CSysaViaLookAndFeel " + e);
        }

        CRivVarBindDialog dlg = new CRivVarBindDialog("Test", true);
        dlg.rvbdAddEditField(new CRivAtom("Int1NmDisTypeDis"), 0, false, false);
        dlg.rvbdAddEditField(new CRivAtom("Str1NmEnTypeDis"), 1, true, false);
        dlg.rvbdAddEditField(new CRivAtom("Int2NmDisTypeEn"), 0, false, true);
        dlg.rvbdAddEditField(new CRivAtom("Str2NmEnTypeEn"), 1, true, true);
        dlg.rvbdAddEditField(new CRivAtom("LongStringLONGLONGLONGLONG"), 1, true, true);

        dlg.rvbdAddEditField((new CRivVarBind("NonDel", 23)), false, false, false);

	Vector listAtm = new Vector(3);
	listAtm.add(new CRivAtom("One"));
	listAtm.add(new CRivAtom("Two"));
	listAtm.add(new CRivAtom("Three"));
	dlg.rvbdAddDisabledEditField(new CRivVarBind("DisabledList", new CRivAtom(listAtm)));

        // Seven rows already exist, so two blank rows are added; because the dialog is modal, the
        // print below runs only after it is hidden.
        dlg.rvbdOpenDialog(9);
        System.out.println("List of VarBinds :\n" + dlg.getRVBDVarBinds());

    }

	/**
	 * Shared by a row's name field and value editor, and decides which row Delete acts on.
	 */
	public class RVBDFocusListener implements FocusListener
	{
		private boolean m_DelEnable;

		public RVBDFocusListener(boolean enableDelete)
		{
			m_DelEnable = enableDelete;
		}

		public RVBDFocusListener()
		{
			m_DelEnable = true;
		}

		public void setRVBDFLDeleteEnabled(boolean enableDelete)
		{
			m_DelEnable = enableDelete;
		}

		public void focusGained(FocusEvent e)
		{
			// Set the delete btn enabled
			Component source = e.getComponent();
			// Buttons have no such listener, so moving focus to Delete keeps the selection for the
			// click that follows.
			if (source instanceof CRivNameTextField && m_DelEnable)
			{
				m_SelectedFieldNo = getComponentIndex(source);
				m_DeleteBtn.setEnabled(true);
			}
			else
			{
				m_SelectedFieldNo = -1;
				m_DeleteBtn.setEnabled(false);
			}
		}

		public void focusLost(FocusEvent e)
		{
		}

		/**
		 * Identity search over the fields panel; a component not in the panel gives -1.
		 */
		public int getComponentIndex(Component comp)
		{
			// Find the component in the field panel
			int retNo = -1;
			for (int i = 0; i < m_FieldsPanel.getComponentCount(); i++)
			{
				Component fieldComp = m_FieldsPanel.getComponent(i);
				if (fieldComp == comp)
				{
					retNo = i;
					break;
				}
			}

			return retNo;
		}
	}

	/**
	 * Routes each button's press by the action code fixed at construction.
	 */
	public class RVBDButtonListener implements ActionListener
	{
		public int m_Action;

		public RVBDButtonListener(int action)
		{
			m_Action = action;
		}

		public void actionPerformed(ActionEvent e)
		{
			switch(m_Action)
			{
				case IViewConstants.OK_ACTION: rvbdOKBtnPress(); break;
				case IViewConstants.CANCEL_ACTION: rvbdCancelBtnPress(); break;
				case IViewConstants.ADD_ACTION: rvbdAddEditField(); break;
				// Delete removes the selected row and then shrinks the window.
				case IViewConstants.DELETE_ACTION: rvbdDeleteEditField(true); break;
			}
		}
	}

	/**
	 * Keeps a row's value editor in step with its type combo.
	 */
	public class RVBDComboListener implements ActionListener
	{
		private JPanel m_ValuePanel;

		private Component m_ValueComponent;

		public RVBDComboListener(JPanel panel)
		{
			m_ValuePanel = panel;
			// Records the editor the row was built with; it is replaced on each type change.
			m_ValueComponent = m_ValuePanel.getComponent(0);
		}

		public Component getRVBDValueField()
		{
			return m_ValueComponent;
		}

		public JPanel getRVBDValuePanel()
		{
			return m_ValuePanel;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Remove text field
			m_ValuePanel.remove(m_ValuePanel.getComponent(0));

			// Get the type
			JComboBox combo = (JComboBox)e.getSource();
			String type = (String)combo.getSelectedItem();

			// Set new text field
			if (type.equals(INTEGER))
			{
				// The new editor starts empty, so any previously entered value is discarded on a
				// type change.
				m_ValueComponent = new CRivIntegerTextField(0,Integer.MAX_VALUE, "", 20);
			}
			else if (type.equals(LIST))
			{
				m_ValueComponent = new CRivComboPanel();
			}
			else
			{
				// Any other label, including custom type values, gets a plain empty text field.
				m_ValueComponent = new JTextField("");
			}

			// Add the new text field
			m_ValuePanel.add(m_ValueComponent, BorderLayout.CENTER, 0);

			// Calls the enclosing dialog's validate so the swapped editor is laid out.
			validate();
		}
	}
}
