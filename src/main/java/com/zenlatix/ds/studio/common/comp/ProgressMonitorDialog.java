/*
 * A progress dialog that shows a message above a bar running from 0 to 100, and that the window
 * manager cannot close. Each call to increase advances the bar by one and stops at 99, so the bar
 * never shows complete through this class. All window listeners are stripped and closing is set to
 * do nothing, so the close button has no effect.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class ProgressMonitorDialog extends XInputDialog {
	private static final int MINIMUM   = 0;
	private static final int MAXIMUM   = 100;
	/**
	 * Cap for increase, one below MAXIMUM.
	 */
	private static final int MAX_VALUE = 99;
	
	private JProgressBar progressBar;

	public ProgressMonitorDialog(Component owner, String message) {
		super(owner, Res.getString(Res.PROGRESS_MONITOR_TITLE));
		initGUI(message);
	}

	@Override
	protected Object handleUserInput() {
		// Collects no input; the dialog only reports progress.
		return "";
	}

	/**
	 * Example: at 98 the bar moves to 99, and at 99 it stays at 99.
	 */
	public void increase() {
		int increment = 1;
		int current   = progressBar.getValue();
		int newValue  = 
			((current + increment) > MAX_VALUE)
				? MAX_VALUE
				: (current + increment);
		progressBar.setValue(newValue);				
	}

	private void initGUI(String message) {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createMessagePanel(message), BorderLayout.CENTER);
		getContentPane().add(createProgressBarPanel(), BorderLayout.SOUTH);
		// Removes every window listener registered so far, including any added by XInputDialog,
		// before closing is disabled, so a close request runs no handler.
		removeClosingAdapter();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	private JPanel createMessagePanel(String message) {
		JPanel  panel  = new JPanel();
		JLabel  label  = new JLabel(message);
		panel.add(label);
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		return panel;
	}

	private JPanel createProgressBarPanel() {
	    progressBar = new JProgressBar(MINIMUM, MAXIMUM);
		JPanel  panel = new JPanel();		
		panel.add(progressBar);
		return panel;
	}

	private void removeClosingAdapter() {
		WindowListener[] listeners = this.getWindowListeners();
		for (int i = 0; i < listeners.length; i++) {
			removeWindowListener(listeners[i]);
		}
	}

}
