/*
 * Builds a message dialog with a center panel for subclass content and a single OK button at the
 * bottom. The OK button's clicks and Enter key call ok, which hides the dialog.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class XSimpleMessageDialog extends XMessageDialog {
	private JPanel centerPanel = new JPanel();
	/**
	 * The button label comes from the look-and-feel defaults, so it follows the current locale and
	 * theme.
	 */
	private JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	
	protected XSimpleMessageDialog(Component owner, String title) {
		super(owner, title);
		Container contentPane = getContentPane();
		// A 1x1 grid makes the single main panel fill the whole content pane.
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(createMainPanel());

		OkListener okListener = new OkListener();
		okButton.addActionListener(okListener);
		okButton.addKeyListener(okListener);
	}
	
	/**
	 * Returns the same instance that is wired to ok, so changes to it affect the live button.
	 */
	protected JButton getOkButton() {
	    return okButton;
	}

	protected JPanel getCenterPanel() {
		return centerPanel;
	}

	private JPanel createMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(createBottomPanel(), BorderLayout.SOUTH);

		return panel;
    }
    
    private JPanel createBottomPanel() {
		JPanel panel = new JPanel();

		panel.add(Box.createHorizontalGlue());
		panel.add(okButton);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}
}
