/*
 * Close-confirmation dialog with a message above fixed-width OK and Cancel buttons. OK is wired to
 * a SubmitListener and Cancel to a CancelListener, each given this dialog. Because the dialog has
 * no input fields, handleUserInput returns the OK_OPTION marker unconditionally.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class CloseConfDialog extends XInputDialog
{
	private static final int BUTTON_WIDTH = 100;
	/**
	 * Created with new, so it is a distinct instance rather than a cached boxed Integer; an
	 * identity comparison against it cannot match any other Integer.
	 */
	static final Integer OK_OPTION = new Integer(Integer.MAX_VALUE);

	private JButton okButton;
	private JButton cancelButton;

	CloseConfDialog(Component owner)
	{
		super(owner, ResourceManager.getString(Res.DIALOG_CLOSE_CONF_TITLE));
		initGUI();
		addListeners();
	}
	
	protected Object handleUserInput()
	{
		return OK_OPTION;
	}
	
	private void initGUI()
	{
		setShowAsInternalFrame(false);

		JLabel messageLabel = new JLabel(ResourceManager.getString(Res.DIALOG_CLOSE_CONF_MSG));
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		messagePanel.add(messageLabel);
		
		// Each button keeps its natural height but forces a width of BUTTON_WIDTH, so both buttons
		// are the same width whatever their text.
		okButton = new JButton(SwingResources.OK_BUTTON_TEXT) 
		{
			public Dimension getPreferredSize() 
			{
				Dimension pref = super.getPreferredSize();
				return new Dimension(BUTTON_WIDTH, pref.height);
			}
		};
		cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT) 
		{
			public Dimension getPreferredSize() 
			{
				Dimension pref = super.getPreferredSize();
				return new Dimension(BUTTON_WIDTH, pref.height);
			}
		};

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.add(messagePanel, BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.CENTER);

		Container contentPane = getContentPane();
		// A 1x1 grid makes mainPanel fill the whole content pane.
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);

		// pack sizes the window from the preferred sizes of the components added above, so it must
		// come after them; resizing is then turned off to keep that size.
		pack();
		setResizable(false);
	}

	private void addListeners()
	{
		// Must run after initGUI, which creates the buttons; before that both fields are null.
		okButton.addActionListener(new SubmitListener(this));
		cancelButton.addActionListener(new CancelListener(this));
	}
}
