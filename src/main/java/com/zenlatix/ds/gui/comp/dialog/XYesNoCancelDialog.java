/*
 * Offers a three-way choice built on the submit and cancel flow of the base class. The Yes and No
 * listeners store YES or NO in returnValue and then submit, so handleUserInput returns that
 * Integer and the dialog hides. Cancel and closing the window go through cancel, so showDialog
 * returns null. Button labels and mnemonics come from the UIManager OptionPane keys.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class XYesNoCancelDialog extends XInputDialog {
    /**
     * YES and NO are distinct Integer objects. showDialog returns one of these same instances, or
     * null after a cancel.
     */
    public static final Integer YES     = new Integer(1);
    public static final Integer NO      = new Integer(-1);

    /**
     * Written by the Yes and No listeners just before submit, and null until the first choice.
     */
    private Integer returnValue;

    private JPanel centerPanel = new JPanel();
    /**
     * Field initializers run after the superclass constructor, so this UIManager lookup happens
     * during construction.
     */
    private JButton yesButton = new JButton(getString("OptionPane.yesButtonText"));
    private JButton noButton;
    private JButton cancelButton;

    protected XYesNoCancelDialog(Component owner, String title) {
	super(owner, title);

	// A missing or non-numeric mnemonic entry yields 0, as getMnemonic shows.
	yesButton.setMnemonic(getMnemonic("OptionPane.yesButtonMnemonic"));
	noButton = new JButton(getString("OptionPane.noButtonText"));
	noButton.setMnemonic(getMnemonic("OptionPane.noButtonMnemonic"));
	cancelButton = new JButton(getString("OptionPane.cancelButtonText"));

	this.getContentPane().setLayout(new BorderLayout());
	this.getContentPane().add(centerPanel, BorderLayout.CENTER);
	this.getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
	
	YesButtonListener yesButtonListener = new YesButtonListener();
	yesButton.addActionListener(yesButtonListener);
	yesButton.addKeyListener(yesButtonListener);

	NoButtonListener noButtonListener = new NoButtonListener();
	noButton.addActionListener(noButtonListener);
	noButton.addKeyListener(noButtonListener);

	CancelListener cancelListener = new CancelListener();
	cancelButton.addActionListener(cancelListener);
	cancelButton.addKeyListener(cancelListener);	
    }

    /**
     * Returns whichever choice the listener stored just before calling submit.
     */
    protected Object handleUserInput() {	
        return returnValue;
    }

    protected JPanel getCenterPanel() {
	return centerPanel;
    }

    /**
       Create the dialog bottom part.
       
    */
    private JPanel createBottomPanel() {
	JPanel panel = new JPanel();

	panel.add(Box.createHorizontalGlue());
	panel.add(yesButton);
	panel.add(Box.createHorizontalStrut(5));
	panel.add(noButton);
	panel.add(Box.createHorizontalStrut(5));
	panel.add(cancelButton);
	panel.add(Box.createHorizontalGlue());

	return panel;
    }

    /**
       Get button text from the UIManager.
    */
    private String getString(String key) {
	return UIManager.getString(key);
    }

    /**
       Get button mnemonics from the UIManager.
    */
    private int getMnemonic(String key) {
	// The cast assumes the UIManager entry is a String; any other type throws ClassCastException
	// here.
	String value = (String) UIManager.get(key);
	
        if (value == null) {
	    return (0);
	}
						
	try {
	    // For example, "78" yields 78, while a non-numeric string falls through to return 0.
	    return Integer.parseInt(value);
	} catch (NumberFormatException nfe) {}

	return (0);
    }

    /**
     * Sets YES before handing off to SubmitListener, so the value is in place when submit calls
     * handleUserInput. Keys other than Enter are ignored.
     */
    protected class YesButtonListener extends SubmitListener {
	protected YesButtonListener() {}

	public void actionPerformed(ActionEvent e) {
		returnValue = YES;	
		super.actionPerformed(e);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			returnValue = YES;
			super.keyPressed(e);
    	}
	}
    }

    /**
     * Mirrors YesButtonListener, but stores NO before the inherited submit runs.
     */
    protected class NoButtonListener extends SubmitListener {
    	protected NoButtonListener() {}

		public void actionPerformed(ActionEvent e) {
			returnValue = NO;
			super.actionPerformed(e);
    	}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				returnValue = NO;
				super.keyPressed(e);
			}
    	}
	}
}
