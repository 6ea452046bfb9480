package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.desktop.IViewConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/***********************************************************
. Title: CRivPanel.java
. Description:
.	This class is used in place of JPanel.
.	It can optionally be shown as a modal dialog with OK and Cancel buttons.
***********************************************************/

public class CRivPanel extends JPanel 
{
	// The main panel to which the component is added.
	private JPanel m_MainPanel;   
	/**
	 * Null until a component is given; setRPComponent(null) sets it back to null.
	 */
	private Component m_Component;     // This is the component defining the panel, e.g. JPanel or JList.
	protected JButton m_OKBtn;
	protected JButton m_CancelBtn;
	private JPanel m_ButtonsPanel;
	/**
	 * Stays 0 until OK or Cancel is pressed, or the close confirmation is accepted.
	 */
	private int m_CloseMode;
	private boolean m_StandAlone;
	private boolean m_IsVisible;
	private JDialog m_Dialog;
	private int m_EditMode;

	
	/**
	 *	Default constructor.
	 */
	public CRivPanel() 
	{
   		setLayout(new BorderLayout());
   		m_MainPanel = new JPanel(new BorderLayout());
   		add(m_MainPanel, BorderLayout.CENTER);
   		m_Component = null;    	
   		m_StandAlone = false;
   		m_Dialog = null;
   		m_EditMode = 0;
	}


	/**
	 *	Construct with a panel name.
	 */
	public CRivPanel(String title) 
	{
		this();
		setName(title);
	}

	
	/**
	 *	Construct with a panel name and component
	 */
	public CRivPanel(String title, Component comp) 
	{
		this(title);
	   	if (comp != null)
	   	{
	   		m_Component = comp;
	   		if (m_Component instanceof JComponent)
	   		{
	       		JComponent jcomp = (JComponent)m_Component;
	       		jcomp.setBorder(new EtchedBorder());
	   		}
	   		m_MainPanel.add(m_Component, BorderLayout.CENTER, 0);
	   	}
	
	} 


	/**
	 *	This constructs a RVPanel with a name and an add a Component to the center of the panel.
	 *	If standAlone is true
	 *	This means that the panel is composed of a Jdialog containing
	 *	of the defined panel and 2 buttons.  The buttons are set, for OK and cancel.
	 */         
	 public CRivPanel(String title, Component comp, boolean standAlone) 
	 {
	 	// set the name of the panel
	 	setLayout(new BorderLayout());
	 	setName(title);
	 	
	 	// create a new panel to which the component will be added
	 	m_MainPanel = new JPanel(new BorderLayout());
	 	add(m_MainPanel, BorderLayout.CENTER);
	 
	 	// set the dialog flag
	 	m_StandAlone = standAlone;
	 
	 	// create the Button panel and Dialog for the Panel class.
	 	if (m_StandAlone)
	 	{
	    	// create the button panel, attach a listener.
	    	m_ButtonsPanel = rpCreateButtonsPanel();
	    	// The OK and Cancel column sits to the right of the component.
	    	m_MainPanel.add(m_ButtonsPanel, BorderLayout.EAST);
	    
	    	//create the dialog
	    	m_Dialog = new JDialog((JFrame)null,title,true);
	    	// The dialog is modal, so rpShow blocks in show() until OK, Cancel or a confirmed
	    	// close hides it.
	    	m_Dialog.getContentPane().setLayout(new BorderLayout(10,10));
	    	// Window closing is routed through a yes/no confirmation rather than closing at once.
	    	m_Dialog.addWindowListener(new RPWindowManager(this));
		}
	 
	 	// add the component to the panel
	 	if (comp != null)
	 	{
	    	m_Component = comp;
	    
	    	if (m_Component instanceof JComponent)
	    	{
	       		JComponent jcomp = (JComponent)m_Component;
	       		jcomp.setBorder(new EtchedBorder());
	    	}
	    	// Uses the constraint-first add form; it has the same effect as add(comp,
	    	// BorderLayout.CENTER).
	    	m_MainPanel.add(BorderLayout.CENTER,m_Component);
	 	}
	 
	 	// if there is a dialog, add this panel to the dialog
	 	if (m_Dialog != null && m_StandAlone)
	 		m_Dialog.getContentPane().add(BorderLayout.CENTER,this);
	 	
	 	// initalise the edit mode
	 	m_EditMode = 0;
	}
	

	// set the item which is currently selected
	public void setRPSelectedItem(int pos) 
	{
	}
	

	/**
	 *	return the dialog
	 */
	public JDialog getRPDialog()
	{
	    return m_Dialog;
	}
	
	
	/**
	 *	return the stand alone open mode
	 */
	public boolean getRPStandAlone()
	{
	    return m_StandAlone;
	}
	

	/**
	 *	Attaches a window listener to the dialog, when the panel is stand alone and has a dialog.
	 */
	public void setRPDialogCloseOperation(WindowAdapter adapter)
	{
		// check for a dialog
		if(m_StandAlone && m_Dialog != null)
		{
		  // attach the listener
		  m_Dialog.addWindowListener(adapter);
		}
	}
	

	/**
	 *	sets the standalone mode for a panel, this allows you to convert it from a dialog to a component
	 */
	public void setRPStandAlone(boolean standAlone)
	{
	  // set the new standalone mode
	  m_StandAlone = standAlone;
	  
	  // determine the actions if on or off
	  if (m_StandAlone)
	  {
	    // if the mainPanel doesn't have the button panel
	    if(m_ButtonsPanel == null || m_ButtonsPanel.getParent() != m_MainPanel)
	    {
			// create the button panel, attach a listener.
		  	m_ButtonsPanel = rpCreateButtonsPanel();
			// The panel and dialog are rebuilt only when the buttons are not already in the main
			// panel, so calling this twice with true does nothing more.
			m_MainPanel.add(m_ButtonsPanel, BorderLayout.EAST, 0);
			
			// refresh and add
			m_MainPanel.validate();
			m_MainPanel.repaint();
			
			// create the dialog and add the panel
			m_Dialog = new JDialog((JFrame)null,getName(),true);
	    	m_Dialog.getContentPane().setLayout(new BorderLayout(10,10));
	    	m_Dialog.addWindowListener(new RPWindowManager(this));
			// Adding this panel to the dialog takes it out of any container it was in before.
			m_Dialog.getContentPane().add(BorderLayout.CENTER,this);
		
		}
	  }
	  else
	  {
	    // if the main panel has the Buttons panel, remove it
	    if(m_ButtonsPanel != null && m_ButtonsPanel.getParent() == m_MainPanel)
	    {
	      // remove the panel from the dialog and created panel
	      m_MainPanel.remove(m_ButtonsPanel);
	      
	      // remove a window manager from the dialog (a new instance, so the attached one stays)
	  	  m_Dialog.removeWindowListener(new RPWindowManager(this));
		  
		  // Disposing and clearing the dialog makes rpShow, rpHide and the button handlers fall
		  // back to the panel's own visibility.
		  m_Dialog.dispose();
		  m_Dialog = null;
		  
		  m_MainPanel.validate();
		  m_MainPanel.repaint();
 		  
 		  revalidate();
 		  repaint();
	    }
	  }
	}
 	

	/**
	 *	Return the component close operation flag - returned 0 for ok, 1 for cancel
	 */
	public int getRPCloseMode()
	{
	    return m_CloseMode;
	}


	/**
	 *	Get the panel component, this could be Jpanel or JList etc
	 */
	public Component getRPComponent()
	{
	    return m_Component;
	}
	
	/**
	 *	returns the main panel -> used to place extra components into the main dialog
	 */
	public JPanel getRPMainPanel()
	{
	    return m_MainPanel;
	}


	/**
	 *	Set the component for the main panel, this allows changes in the component displayed
	 */
	public void setRPComponent(Component comp)
	{	
	  // hide the panel so that when placing the component it looks best
	  setVisible(false);
	  
	  // if no component is given, remove the current one
	  if(comp == null)
	  {
	  	// remove the component if there was one
 	  	if(m_Component != null)
	  	{
	    	m_MainPanel.remove(m_Component);
	    	m_Component = null;
	  	}
	  
	    setVisible(true);
	    return;
	  }

	  // if component does not exist, create
	  if(m_Component == null)
	  {
	  	// if not -> assign it and add
	    m_Component = comp;
	    // An empty CENTER slot is filled directly; otherwise the old component is removed first,
	    // so only one component is in the centre.
	    m_MainPanel.add(BorderLayout.CENTER, m_Component);
	  }
	  else
	  {
	  	// if there was a component -> replace it
	    m_MainPanel.remove(m_Component);
	
	    m_Component = comp;
	    m_MainPanel.add(m_Component, BorderLayout.CENTER);
	  }
	
	  // Every new component gets an etched border, and any border it had before is replaced.
	  if (m_Component instanceof JComponent)
	  {
	       JComponent jcomp = (JComponent)m_Component;
	       jcomp.setBorder(new EtchedBorder());
	  }
	  
	  // show panel at the end
	  setVisible(true);
	}
	
	public void setRPOKBtnEnabled(boolean enabled)
	{
		if(m_OKBtn != null)
			m_OKBtn.setEnabled(enabled);
	}
	
	public void setRPCancelBtnEnabled(boolean enabled)
	{
		if(m_CancelBtn != null)
			m_CancelBtn.setEnabled(enabled);
	}
	
	public void setRPButtonsEnabled(boolean enabled)
	{
		setRPOKBtnEnabled(enabled);
		setRPCancelBtnEnabled(enabled);
	}
	
	
	/**
	 *	Method which sets the dialog attached to the panel to be relative to a compoent (over/under).
	 */
	public void setRPLocationRelativeTo(Component comp)
	{
		if(m_Dialog != null)
		    m_Dialog.setLocationRelativeTo(comp);
	}
	
	
	/**
	 *	Create the OK and cancel buttons, add light bordering and aligning to the panel
	 */
	protected JPanel rpCreateButtonsPanel() 
	{
    	JPanel buttonsPanel = new JPanel();
    	buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

    	m_OKBtn = new JButton("OK");
    	m_OKBtn.setAlignmentX(JButton.CENTER_ALIGNMENT);
    	m_OKBtn.addActionListener(new ActionListener() 
    		{
        		public void actionPerformed(ActionEvent e) { rpOKBtnPress();}
    		});

    	m_CancelBtn = new JButton("Cancel");
    	m_CancelBtn.setAlignmentX(JButton.CENTER_ALIGNMENT);
    	m_CancelBtn.addActionListener(new ActionListener() 
    		{
        		public void actionPerformed(ActionEvent e) { rpCancelBtnPress();}
    		});
    

    	buttonsPanel.add(m_OKBtn);
    	buttonsPanel.add(Box.createVerticalStrut(5));
    	buttonsPanel.add(m_CancelBtn);

    	// Cancel's preferred size is copied as OK's preferred, minimum and maximum size, so the
    	// vertical BoxLayout shows both buttons at the same width and does not stretch OK.
    	m_OKBtn.setPreferredSize(m_CancelBtn.getPreferredSize());
	    m_OKBtn.setMinimumSize(m_CancelBtn.getPreferredSize());
	    m_OKBtn.setMaximumSize(m_CancelBtn.getPreferredSize());

    	// 10 pixels of margin on each side of the button column.
    	Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    	buttonsPanel.setBorder(emptyBorder);
    	
	    return buttonsPanel;
	}
	
	
	/**
	 *	hide the panel or Dialog
	 */
	public void rpHide()
	{
	  m_IsVisible = false;
	  // set the visible flag and hide the dialog or panel
	  if(m_Dialog != null)
	    m_Dialog.hide();
	  else
	 	setVisible(false);
	}
	
	
	/**
	 *	size the Dialog
	 */
	public void rpPack()
	{
	  // size the dialog
	  if(m_Dialog != null)
	    m_Dialog.pack();
	}
	
	
	/**
	 *	show the panel or dialog attached
	 */ 
	public void rpShow()
	{
	  // The flag is set before show(), because a modal show() does not return until the dialog is
	  // hidden. Only rpShow, rpHide and setRPVisible change this flag.
	  m_IsVisible = true;
	  // set the visible flag and show the dialog or panel
	  if(m_Dialog != null)
	    m_Dialog.show();
	  else
	    setVisible(true);
	}
	
	/**
	 *	set the visible flag
	 */ 
	public void setRPVisible(boolean visible)
	{
	  m_IsVisible = visible;
	}

	/**
	 *	get the visible flag
	 */ 
	public boolean isRPVisible()
	{
	  return m_IsVisible;
	}
	
	
	/**
	 *	Set the edit mode as read or write
	 */
	public void setRPEditMode(int readwriteMode)
	{
	    // 0 and 1 are kept as given; any other value becomes 2, e.g. 5 or -1 gives 2.
	    switch (readwriteMode)
	    {
	    	case 0:
	    		m_EditMode = readwriteMode;    
	        	break;
	    	case 1:
	    		m_EditMode = readwriteMode;
		        break;
	    	default:
	    		m_EditMode = 2;
	    }
	}
	
	
	/**
	 *	Get the edit mode as read or write
	 */
	public int getRPEditMode()
	{
	    return m_EditMode;
	}
	
	
	/**
	 *	For some panels this method is required.
	 */
	public void rpRemoveDuplicates()
	{
		// only override this for dialogs which permit duplication.
	}
	
	
	/**
	 * 	Return true if the data contained in the panel is valid.  The default behaviour is to return true.
	 *	Override this method if you want to check for validity before completing the dialog.
	 */
	public boolean rpCheckValid()
	{
  		return true;
	}	

		
	/**
	 *	Called when the OK button is pushed.
	 */
	protected void rpOKBtnPress()
	{
		// determine the close mode. if 0 - everything is fine
	    m_CloseMode = IViewConstants.OK_ACTION;
	    
	    // hide the dialog if there is one
	    if(m_Dialog != null)
	    {
	  	    m_Dialog.hide();
	    }
	    else
	    {
	    	setVisible(false);
	    }
	}	


	/**
	 *	Called when the Cancel button is pushed. Sets the close mode to 1.
	 */	 	
	protected void rpCancelBtnPress()
	{
		// determine the close mode. if 1 - cancel has been pressed
	    m_CloseMode = IViewConstants.CANCEL_ACTION;
	    // hide the dialog if there is one
	    if(m_Dialog != null)
		{
	  	    m_Dialog.hide();
		}
	    else
	    {
	    	setVisible(false);
	    }
	}


	/**
	 * Walks the tree: a container with no children is switched itself, while a container with
	 * children has only its children switched, not itself.
	 */
	public static void rpSetEnabled(boolean enabled, Component c)
	{
		// A component that is not a Container is left unchanged.
		if(c instanceof Container)
		{
	    	Container ct 	 = (Container)c;
	    	Component[] comp = ct.getComponents();
	    	int num 		 = comp.length;

			// if there is no component in it, it is a field itself
			if (num == 0)
				c.setEnabled(enabled);
			else
			{
				for(int i = 0; i < num; i++)
				{
						Component comph = comp[i];
						comph.setEnabled(enabled);
					
					// Recurses only into children that have children of their own; a childless
					// child was already switched just above.
					if (comph instanceof Container)
					{
						Component[] compi = ((Container)comph).getComponents();
						int numi = compi.length;
						if (numi > 0)
							rpSetEnabled(enabled, comph);
					}
				}
			}
	  	}
	}


	/**
	 * Create an internal backup of some values in case the dialog is cancelled.
	 */
	public void rpCreateBackup()
	{
		// This method does nothing, it should be over-ridden by some sub-classes
		// where saving may be necessary.
	}

	/**
	 *	Restore the backups created in the rpCreateBackup method, when the user cancels the panel (or dialog)
	 */
	public void rpRestoreBackup()
	{
		// This method does nothing, it should be over-ridden by some sub-classes
		// where saving may be necessary.
	}
	
	
	public boolean rpVerifySaveNeeded()
	{
		return false;
	}

	/**
	 * Only the OK button and the wrapped component's tree are changed; the Cancel button and the
	 * panel keep their enabled state.
	 */
	public void setEnabled(boolean enabled)
	{
		if(m_OKBtn != null)
			m_OKBtn.setEnabled(enabled);

		if(m_Component != null)
			rpSetEnabled(enabled, m_Component);
	}
	
	static public class RPWindowManager extends WindowAdapter
	{
		private final CRivPanel panel;
		
		public RPWindowManager(CRivPanel panel)
		{
			this.panel = panel;
		}

		/**
		 * Does nothing when the panel has no dialog.
		 */
		public void windowClosing(WindowEvent e) 
		{
			if(panel.m_Dialog != null)
			{
                //ensures the current dialog is stopped from being destroyed
                panel.m_Dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                // Display a confirm box to ensure the user wants to exit
		        String display = "Do you really want to exit editor?";
		        display += "\nYou will lose any changes made.";

				// set default to no in the option pane
                int choice = JOptionPane.NO_OPTION;
		        // open the option pane dialog
		        choice = JOptionPane.showConfirmDialog((Component)e.getSource(), display, "Confirm Dialog", JOptionPane.YES_NO_OPTION);
		        // Yes takes the Cancel path, so the close mode becomes CANCEL_ACTION; No leaves
		        // the dialog open and unchanged.
		        if(choice == JOptionPane.YES_OPTION)
			        panel.rpCancelBtnPress();
			}
		}
	}


	public static void main (String args[]) 
    {
		// set the SysaVia look and feel
		  try 
		  {
				    UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
		  }
		  catch (Exception ex) {
		    System.err.println
		      ("Could not set L&F to CSysaViaLookAndFeel : " + ex);
		  }

    JPanel panel = new JPanel();
    for (int i = 0 ; i < 10 ; i++)
    {
    	panel.add(new JButton("button" + i));
    }
    JPanel innerPanel = new JPanel();
    innerPanel.add(new JButton("inner button"));
    innerPanel.add(new JTextField("Text here"));
    panel.add(innerPanel);
    // Built without a dialog and then switched on, which exercises setRPStandAlone(true) creating
    // the buttons and dialog.
    CRivPanel rvPanel = new CRivPanel("CRivPanel", panel, false);
    rvPanel.setRPStandAlone(true);
    
    rvPanel.rpPack();
    rvPanel.rpShow();
	}    
}
