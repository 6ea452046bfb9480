/*
 * A Swing panel that shows two lists side by side in a split pane: a master list on the left,
 * filled from a vector's toString texts, and an "in" list on the right. Two buttons between them
 * move the selected entries across. In move mode, with the master flag off, an entry leaves one
 * list as it joins the other. In master mode the master list keeps every entry, the in list holds
 * a chosen subset, and removing only drops the entry from the in list. The button listeners call
 * the single or multiple selection move methods according to the selection mode, and each move
 * method then enables or disables the buttons from the new list sizes.
 */
package com.sysavia.riv_web.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/*
   Allows for the transfer of information between lists.
 */
public class CRivTwinList extends JPanel {

    /**
     * Left-hand list, backed by m_MasterListModel; it is public, so callers can read its selection
     * directly.
     */
    public JList m_MasterList;
    public JList m_InList;
    private JSplitPane m_SplitPane;
    private JButton m_OutBtn, m_InBtn;
    /**
     * When true the master list is a fixed catalogue: entries are copied into the in list rather
     * than moved, and the buttons read Add and Remove instead of arrows.
     */
    private boolean m_MasterListOn;
    private String m_InListName, m_MasterListName;
    /**
     * Applied to both lists; the listeners compare it with MULTIPLE_INTERVAL_SELECTION to pick the
     * single or multiple move method.
     */
    private int m_ListSelectionMode;
    /**
     * Holds the last vector given to setRTLOuterVector, while the models hold only the elements'
     * toString texts, so later edits to the vector do not reach the lists.
     */
    private Vector m_OuterVector;
	private DefaultListModel m_MasterListModel;
	private DefaultListModel m_InListModel;
    /**
     * Each button label also serves as that button's action command.
     */
    private static final String IN_STRING = ">>";
    private static final String OUT_STRING = "<<";
    private static final String MOVE_STRING = "Move Item across.";
    private static final String REMOVE_STRING = "Remove";
    private static final String ADD_STRING = "Add";

    /**
     * Empty lists in move mode with single selection and no captions.
     */
    public CRivTwinList(){
        this(null,false,ListSelectionModel.SINGLE_SELECTION,null,null);
    }

    public CRivTwinList(Vector outerVector){
        this(outerVector,false,ListSelectionModel.SINGLE_SELECTION,
		     null,null);
    }

    public CRivTwinList(Vector outerVector, boolean masterListOn,
		            int listSelectionMode){
        this(outerVector,masterListOn,listSelectionMode,null,null);
    }

    /**
     * The fields are assigned before rtlCreateLists because it reads the captions, the flag and
     * the selection mode. The vector is loaded afterwards because setRTLOuterVector uses the
     * buttons that rtlCreateLists creates.
     */
    public CRivTwinList(Vector vector, boolean list_on, int selection_mode,
		                String master_list_name, String in_list_name){

        super(new BorderLayout());
        m_InListName = in_list_name;
        m_MasterListName = master_list_name;
        m_MasterListOn = list_on;
        m_ListSelectionMode = selection_mode;
        rtlCreateLists();
        if (vector != null) {
            setRTLOuterVector(vector);
        }
    }

    /**
     * Builds both models, lists, buttons and captions and places them in the split pane; every
     * other method relies on the objects created here.
     */
    protected void rtlCreateLists(){

        m_InListModel = new DefaultListModel();
        m_InList = new JList(m_InListModel);
        m_InList.setSelectionMode(m_ListSelectionMode);
        JScrollPane in_scroll = new javax.swing.JScrollPane(m_InList);
        JPanel   in_panel = new JPanel(new BorderLayout());
        // A caption panel is added above the in list only when a name was given; otherwise the
        // scroll pane fills the whole side.
        if (m_InListName != null){
            JPanel label_panelI = new JPanel();
            JLabel in_label = new JLabel(m_InListName);
            label_panelI.add(in_label);
            in_panel.add("North",label_panelI);
        }
        in_panel.add("Center",in_scroll);
        // getInsets is overridden so both buttons keep a tight 2 by 3 pixel margin whatever the
        // look and feel supplies.
        m_InBtn = new JButton(){
                public Insets getInsets(){
                    return new Insets(2,3,2,3);
                }
            };
        m_OutBtn = new JButton(){
                public Insets getInsets(){
                    return new Insets(2,3,2,3);
                }
            };

        // The labels set here match those set by setRTLMasterListOn, so the two must be changed
        // together.
        if (! m_MasterListOn){
            m_InBtn.setText(IN_STRING);
            m_InBtn.setActionCommand(IN_STRING);
            m_InBtn.setToolTipText(MOVE_STRING);
            m_OutBtn.setText(OUT_STRING);
            m_OutBtn.setActionCommand(OUT_STRING);
            m_OutBtn.setToolTipText(MOVE_STRING);
        }
        else{
            m_InBtn.setText(ADD_STRING);
            m_InBtn.setActionCommand(ADD_STRING);
            m_InBtn.setToolTipText("Add Item.");
            m_OutBtn.setText(REMOVE_STRING);
            m_OutBtn.setActionCommand(REMOVE_STRING);
            m_OutBtn.setToolTipText("Remove Item.");
        }
        m_InBtn.addActionListener(new TLInListener());
        m_OutBtn.addActionListener(new TLOutListener());
        // The in button takes the out button's preferred size as its preferred, minimum and
        // maximum size, so in the vertical BoxLayout both buttons have the same width, for example
        // when Add is set next to Remove.
        m_InBtn.setPreferredSize(m_OutBtn.getPreferredSize());
        m_InBtn.setMinimumSize(m_OutBtn.getPreferredSize());
        m_InBtn.setMaximumSize(m_OutBtn.getPreferredSize());

        m_MasterListModel = new DefaultListModel();
        m_MasterList = new JList(m_MasterListModel);
        m_MasterList.setSelectionMode(m_ListSelectionMode);
        JScrollPane out_scroll = new javax.swing.JScrollPane(m_MasterList);
        JPanel out_panel = new JPanel(new BorderLayout());
        JPanel add_rem_panel  = new JPanel();
        // A 20 pixel rigid gap separates the buttons, and the glue above and below keeps the pair
        // centred vertically.
        Dimension gap = new Dimension(0,20);
        add_rem_panel.setLayout(new BoxLayout(add_rem_panel,BoxLayout.Y_AXIS));

        add_rem_panel.add(Box.createVerticalGlue());
        add_rem_panel.add(m_InBtn);
        add_rem_panel.add(Box.createRigidArea(gap));
        add_rem_panel.add(m_OutBtn);
        add_rem_panel.add(Box.createVerticalGlue());
        Border btn_border =BorderFactory.createCompoundBorder(
                                 BorderFactory.createLoweredBevelBorder(),
                                 BorderFactory.createEmptyBorder(5,5,5,5));
        add_rem_panel.setBorder(btn_border);
        if (m_MasterListName != null){
        JPanel label_panelO = new JPanel();
        JLabel out_label = new JLabel(m_MasterListName);
        label_panelO.add(out_label);
        JPanel label_O_panel = new JPanel(new BorderLayout(0,0));
        label_O_panel.add("North",label_panelO);
        label_O_panel.add("Center",out_scroll);
        out_panel.add("Center",label_O_panel);
        }
        else
            out_panel.add("Center",out_scroll);
        out_panel.add("East",add_rem_panel);
        // Continuous layout is on, so the lists redraw while the divider is dragged; a resize
        // weight of .5 shares any extra width equally between the two sides.
        m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,
				                     out_panel, in_panel);
        m_SplitPane.setDividerSize(3);
        m_SplitPane.setResizeWeight(.5);
        add(m_SplitPane, "Center");
    }

    /*
       It also must be noted that this REPLACES the vector
    */
    public void setRTLOuterVector(Vector vector){

        m_OuterVector = vector;
        if (m_MasterListModel != null)
            m_MasterListModel.clear();
		if (m_InListModel != null)
            m_InListModel.clear();
        m_OutBtn.setEnabled(false);
        if (isEnabled())
            m_InBtn.setEnabled(true);
        if (m_OuterVector != null){
                String val = null;
			if (m_MasterListModel == null)
				m_MasterListModel = new DefaultListModel();
            // Entries are stored as strings, so all later duplicate checks compare text, not the
            // original objects.
            for (int i=0;i<m_OuterVector.size();i++){
                val = m_OuterVector.elementAt(i).toString();
                m_MasterListModel.addElement(val);
            }
        }
    }

    /**
     * The in button is off when the master list is empty. In move mode it follows the enabled
     * state. In master mode it is also off once every entry has been chosen, for example with 15
     * master and 15 in entries. The out button is off whenever the in list is empty.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        int master_size = m_MasterListModel.getSize();
        int in_size = m_InListModel.getSize();
        //
        // setting the buttons.
        //
        if (master_size == 0)
            m_InBtn.setEnabled(false);
        else if (! m_MasterListOn)
                m_InBtn.setEnabled(enabled);
        else if (master_size == in_size)
                m_InBtn.setEnabled(false);
        else m_InBtn.setEnabled(enabled);

        if (in_size == 0)
            m_OutBtn.setEnabled(false);
        else m_OutBtn.setEnabled(enabled);
    }

    /* setting the DividerLocation */
    public void setRTLDividerLocation(int i){
        m_SplitPane.setDividerLocation(i);
    }

    /* getting the DividerLocation */
    public int getRTLDividerLocation(){
        return m_SplitPane.getDividerLocation();
    }

    public void setRTLListBackground(Color color){
        m_MasterList.setBackground(color);
        m_InList.setBackground(color);
    }

    public boolean getRTLMasterListOn(){
        return m_MasterListOn;
    }

    /**
     * Only the flag and the button texts change; the current list contents and the buttons'
     * enabled states stay as they are.
     */
    public void setRTLMasterListOn(boolean list_on){
        m_MasterListOn = list_on;
        if (m_MasterListOn){
            m_InBtn.setText(ADD_STRING);
            m_InBtn.setActionCommand(ADD_STRING);
            m_InBtn.setToolTipText("Add Item.");
            m_OutBtn.setText(REMOVE_STRING);
            m_OutBtn.setActionCommand(REMOVE_STRING);
            m_OutBtn.setToolTipText("Remove Item.");
        }
        else{
            m_InBtn.setText(IN_STRING);
            m_InBtn.setActionCommand(IN_STRING);
            m_InBtn.setToolTipText(MOVE_STRING);
            m_OutBtn.setText(OUT_STRING);
            m_OutBtn.setActionCommand(OUT_STRING);
            m_OutBtn.setToolTipText(MOVE_STRING);
        }
    }

    public int getRTLListSelectionMode(){
        return m_ListSelectionMode;
    }

    /**
     * Any mode other than MULTIPLE_INTERVAL_SELECTION becomes SINGLE_SELECTION, so
     * SINGLE_INTERVAL_SELECTION is not kept.
     */
    public void setRTLListSelectionMode(int selection_mode){
        if (selection_mode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
            m_ListSelectionMode = selection_mode;
        else m_ListSelectionMode = ListSelectionModel.SINGLE_SELECTION;

        m_InList.setSelectionMode(m_ListSelectionMode);
        m_MasterList.setSelectionMode(m_ListSelectionMode);
    }

    /**
     * Beeps and returns when nothing is selected. An entry whose text is already in the in list is
     * not added a second time.
     */
    public void rtlMoveMasterListIndex(){

        int index = m_MasterList.getSelectedIndex();
        if (index == -1){
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        String out_name = m_MasterListModel.getElementAt(index).toString();
        int size = m_InListModel.getSize();
        boolean add_to_list = true;
        for (int i=0;i<size;i++) {
            if (out_name.equals(m_InListModel.getElementAt(i).toString())) {
                add_to_list = false;
                break;
            }
        }
        if (isEnabled())
            m_OutBtn.setEnabled(true);
        if (add_to_list)
            m_InListModel.addElement(out_name);
        // In move mode the master copy is removed. In master mode it stays, which is why the in
        // list can never outgrow the master list there.
        if (! m_MasterListOn)
            m_MasterListModel.remove(index);
        size = m_MasterListModel.getSize();
        if (size == 0)
            m_InBtn.setEnabled(false);
        else {
            // In master mode the in button turns off once the in list holds as many entries as the
            // master list. The else binds to the inner if.
            if (m_MasterListOn)
                if (size == m_InListModel.getSize())
                    m_InBtn.setEnabled(false);
                else if (size > m_InListModel.getSize() && isEnabled())
                    m_InBtn.setEnabled(true);

            // Moves the selection on to the next entry. In move mode, selecting index 4 of 5 and
            // moving it leaves 4 entries, so the index is clamped to 3. In master mode nothing is
            // removed, so the index is incremented, and at the last entry, for example 14 of 15,
            // it is clamped back to 14.
            if (index >= size)
                index = size-1;
            if ((!add_to_list || m_MasterListOn) && ++index >= size)
                index = size - 1;
            m_MasterList.setSelectedIndex(index);
        }
    }

    /**
     * A single selected entry is passed to rtlMoveMasterListIndex so that it gets the same
     * selection handling.
     */
    public void rtlMoveMasterListIndices(){

        int[] indices = m_MasterList.getSelectedIndices();
        int size = indices.length;
        if (size == 0){
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (size == 1){
            rtlMoveMasterListIndex();
            return;
        }
        String out_name = null, items_2_remove[] = new String[size];
        int items_2_remove_int, in_list_size;
        // The texts are gathered before anything is removed, because removing by index would shift
        // the positions of the later selected entries.
        for (int i=0;i<size;i++){
            items_2_remove_int = indices[i];
            out_name = m_MasterListModel.getElementAt(items_2_remove_int).toString();
            items_2_remove[i] = out_name;
        }
        for (int i=0;i<size;i++){
            out_name = items_2_remove[i];
            if (! m_MasterListOn)
                m_MasterListModel.removeElement(out_name);
            in_list_size = m_InListModel.getSize();
            boolean add_to_list = true;
            for (int j=0;j<in_list_size;j++){
                if (out_name.equals(m_InListModel.getElementAt(j).toString())){
                    add_to_list = false;
                    break;
                }
            }
            if (add_to_list)
                m_InListModel.addElement(out_name);
        }
        if (isEnabled())
            m_OutBtn.setEnabled(true);
        size = m_MasterListModel.getSize();
        // Afterwards the selection returns to the first master entry rather than following the
        // moved items.
        if (size == 0 || size == m_InListModel.getSize())
            m_InBtn.setEnabled(false);
        if (size > 0) m_MasterList.setSelectedIndex(0);
    }

    /**
     * Removes the selected in-list entry. In move mode its text is appended to the end of the
     * master list, not put back at its former position, unless that text is already there. In
     * master mode the entry is simply dropped, since the master list still holds it.
     */
    public void rtlMoveInListIndex(){

        int index = m_InList.getSelectedIndex();
        if (index == -1){
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        String out_name = m_InListModel.getElementAt(index).toString();
        m_InListModel.remove(index);
        int size;
        if (! m_MasterListOn){
            size = m_MasterListModel.getSize();
            boolean add_to_list = true;
            for (int i=0;i<size;i++) {
                if (out_name.equals(m_MasterListModel.getElementAt(i).toString())) {
                    add_to_list = false;
                    break;
                }
            }
            if (add_to_list)
                m_MasterListModel.addElement(out_name);
        }
        // The in button is enabled because the master list now has an entry that is not in the in
        // list.
        if (isEnabled())
            m_InBtn.setEnabled(true);
        size = m_InListModel.getSize();
        if (size == 0)
            m_OutBtn.setEnabled(false);
        else {
            // The same index stays selected and is clamped to the new last entry, for example
            // index 2 of 3 becomes index 1 of 2.
            if (index >= size)
                index = size-1;
            m_InList.setSelectedIndex(index);
        }
    }

    /**
     * This has the same beep and single-entry handling as rtlMoveMasterListIndices, and it also
     * collects texts first so that removals do not shift the selected indices.
     */
    public void rtlMoveInListIndices(){

        int[] indices = m_InList.getSelectedIndices();
        int size = indices.length;
        if (size == 0){
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (size == 1){
            rtlMoveInListIndex();
            return;
        }
        String out_name = null, items_2_remove[] = new String[size];
        int items_2_remove_int, size2;
        for (int i=0;i<size;i++){
            items_2_remove_int = indices[i];
            out_name = m_InListModel.getElementAt(items_2_remove_int).toString();
            items_2_remove[i] = out_name;
        }
        for (int i=0;i<size;i++){
            out_name = items_2_remove[i];
            m_InListModel.removeElement(out_name);
            if (! m_MasterListOn){
                size2 = m_MasterListModel.getSize();
                boolean add_to_list = true;
                for (int j=0;j<size2;j++){
                    if (out_name.equals(m_MasterListModel.getElementAt(j).toString())){
                        add_to_list = false;
                        break;
                    }
                }
                if (add_to_list)
                    m_MasterListModel.addElement(out_name);
            }
        }
        if (isEnabled())
            m_InBtn.setEnabled(true);
        size = m_InListModel.getSize();
        if (size == 0) m_OutBtn.setEnabled(false);
        // Selection resets to the first remaining in-list entry.
        if (size > 0) m_InList.setSelectedIndex(0);
    }

    /**
     * Handles the out button: it moves the in list's selection back.
     */
    class TLOutListener implements ActionListener {
        public void actionPerformed(ActionEvent evt){
            if (m_ListSelectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
                rtlMoveInListIndices();
            else rtlMoveInListIndex();
        }
    }

    /**
     * Handles the in button: it moves or copies the master list's selection into the in list.
     */
    class TLInListener implements ActionListener {
        public void actionPerformed(ActionEvent evt){
            if (m_ListSelectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
                rtlMoveMasterListIndices();
            else rtlMoveMasterListIndex();
        }
    }

    /**
     * A demo window showing 15 entries in master mode, with single selection and captions on both
     * lists.
     */
    public static void main(String[] args){

        // If the look and feel cannot be loaded, the error is printed and the default look and
        // feel stays in use.
        try { UIManager.setLookAndFeel(
              "com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
        }
        catch (Exception e) {
            System.err.println("Could not set L&F to CSysaViaLookAndFeel : "+e);
        }
        JFrame frame = new javax.swing.JFrame();
        frame.addWindowListener(new WindowAdapter() {
            // Closing the window ends the process.
            public void windowClosing(WindowEvent evt) {System.exit(0);}
		});
        Vector vector = new Vector();
        for (int i=0;i<15;i++)
            vector.add("element"+String.valueOf(i)); /* element0, element1, etc. */
        CRivTwinList twin = new CRivTwinList(vector,true,
		                                     ListSelectionModel.SINGLE_SELECTION,
                                             "Master List","In List");
        frame.getContentPane().add(twin);
        frame.pack();
        frame.setVisible(true);
    }
}
