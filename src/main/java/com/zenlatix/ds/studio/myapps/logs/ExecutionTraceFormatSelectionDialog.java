/*
 * Asks whether an execution trace should be downloaded or opened in the log viewer, and records
 * the answer as an int that the caller reads through getSelection once the frame is disposed.
 * initGUI builds a message, a pair of mutually exclusive radio buttons with download preselected,
 * and OK and Cancel buttons, then registers a listener for closing the frame. OK stores
 * SELECTION_DOWNLOAD or SELECTION_LOGVIEWER from the radio state. Cancel and the frame's closing
 * event both store SELECTION_CANCEL, and each path ends in dispose.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * 実行トレースの表示形式を選択ダイアログ
 */
class ExecutionTraceFormatSelectionDialog extends StudioInternalFrame
{

	/**
	 * Result codes returned by getSelection; the two real choices are 0 and 1, and cancel uses -1
	 * so it is distinct from both.
	 */
	static final int SELECTION_DOWNLOAD = 0;
	static final int SELECTION_LOGVIEWER = 1;

	static final int SELECTION_CANCEL = -1;

	private JRadioButton downloadRadioButton;
	private JRadioButton logViewerRadioButton;

	private JButton okButton;

	/**
	 * Starts as download, matching the preselected radio button, so a read before any button is
	 * pressed reports download rather than cancel.
	 */
	private int selection = SELECTION_DOWNLOAD;

	ExecutionTraceFormatSelectionDialog(StudioManager manager,
			DataSpiderInternalFrame parent)
	{
		super(manager,
				ResourceManager.getString(Res.EXECUTION_TRACE_FORMAT_SELECTION_TITLE),
				parent, false, true, false, false);
		initGUI();
	}

	protected Component getRequestFocusComponent()
	{
		return okButton;
	}

	/**
	 * Reports the last value written by ok or cancel, or the initial download value if neither has
	 * run.
	 */
	int getSelection()
	{
		return selection;
	}

	/**
	 * GUIコンポーネント初期化.
	 */
	private void initGUI()
	{
		setFrameIcon(ResourceManager.getImage(Res.MYLOGS_ICON_SMALL));

		// メイン パネル
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
		mainPanel.add(createRadioButtonPanel(), BorderLayout.CENTER);
		mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);

		// Makes Enter activate OK through the root pane even when focus is on a radio button; it
		// needs okButton, so it must follow the createBottomPanel call made while assembling the
		// main panel.
		getRootPane().setDefaultButton(okButton);
		
		// サイズ
		setSize(400, 160);
		
		// Registered so that closing the frame through its close control counts as a cancel
		// instead of leaving the initial download value.
		addInternalFrameListener(
				new ExecutionTraceFormatSelectionDialogListener());
	}

	private JPanel createMessagePanel()
	{
		JTextArea messageArea = new JTextArea(ResourceManager.getString(Res.EXECUTION_TRACE_FORMAT_SELECTION_MESSAGE));
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.add(messageArea);
		return panel;
	}

	/**
	 * 実行トレースの表示形式を選択するためのラジオボタンのパネル.
	 */
	private JPanel createRadioButtonPanel()
	{
		// ダウンロードのラジオボタン
		downloadRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_TEXT_DOWNLOAD_TEXT));
		downloadRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_TEXT_DOWNLOAD_MNEMONIC));

		// ログビューアを開くのラジオボタン
		logViewerRadioButton = new JRadioButton(ResourceManager.getString(Res.RADIO_OPEN_LOGVIEWER_TEXT));
		logViewerRadioButton.setMnemonic(ResourceManager.getMnemonic(Res.RADIO_OPEN_LOGVIEWER_MNEMONIC));

		// ボタン グループ
		ButtonGroup group = new ButtonGroup();
		// Grouping makes the two buttons mutually exclusive, so ok only needs to inspect one of
		// them.
		group.add(downloadRadioButton);
		group.add(logViewerRadioButton);

		// 「ダウンロード」を選択状態にする
		downloadRadioButton.setSelected(true);

		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel,
				BoxLayout.Y_AXIS));
		// Vertical struts add 10 pixels above and below the pair, and the horizontal strut below
		// indents them by 10 pixels.
		radioButtonPanel.add(Box.createVerticalStrut(10));
		radioButtonPanel.add(downloadRadioButton);
		radioButtonPanel.add(logViewerRadioButton);
		radioButtonPanel.add(Box.createVerticalStrut(10));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		panel.add(radioButtonPanel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * JButtonを含むパネルを作成.
	 */
	private JPanel createBottomPanel()
	{
		OkButtonListener okButtonListener = new OkButtonListener();
		okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
		okButton.addActionListener(okButtonListener);
		okButton.addKeyListener(okButtonListener);

		CancelButtonListener cancelButtonListener = new CancelButtonListener();
		JButton cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
		cancelButton.addActionListener(cancelButtonListener);
		cancelButton.addKeyListener(cancelButtonListener);

		JPanel panel = new JPanel();
		// Right-aligned, with OK placed before Cancel.
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}

	private void ok()
	{
		// Any state other than download being selected maps to the log viewer; the group starts
		// with download selected, so exactly one of the two is chosen here.
		selection = downloadRadioButton.isSelected() ? SELECTION_DOWNLOAD
				: SELECTION_LOGVIEWER;
		dispose();
	}

	private void cancel()
	{
		// Overwrites any earlier choice so that a cancelled dialog never reports download from the
		// field's initial value.
		selection = SELECTION_CANCEL;
		dispose();
	}

	private class OkButtonListener extends KeyAdapter
			implements
				ActionListener
	{

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e)
		{
			ok();
		}

		/**
		 * {@inheritDoc}
		 */
		public void keyPressed(KeyEvent e)
		{
			switch (e.getKeyCode())
			{
				case KeyEvent.VK_ENTER :
					ok();
					break;
			}
		}

	}

	private class CancelButtonListener extends KeyAdapter
			implements
				ActionListener
	{

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}

		/**
		 * {@inheritDoc}
		 */
		public void keyPressed(KeyEvent e)
		{
			switch (e.getKeyCode())
			{
				// Enter on a focused Cancel button cancels rather than confirms, even though OK is
				// the root pane's default button.
				case KeyEvent.VK_ENTER :
					cancel();
					break;
			}
		}

	}

	private class ExecutionTraceFormatSelectionDialogListener
			extends
				InternalFrameAdapter
	{

		/**
		 * ウィンドウを閉じるときはキャンセルと同じ処理を行う
		 */
		@Override
		public void internalFrameClosing(InternalFrameEvent e)
		{
			// Routes the close control to the same path as Cancel, so the caller sees
			// SELECTION_CANCEL.
			cancel();
		}

	}

}
