/*
 * Shows a warning icon beside a wrapped, read-only message, with a single OK button that closes
 * the frame. Both constructors require a non-blank message and store it, then build the layout
 * through initGUI. initGUI calls the icon, message and button builders in turn, and the message
 * builder reads the stored message field, so the field must be set before initGUI runs. The OK
 * button can be clicked or pressed with Enter while it has focus, and both routes end in dispose.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.Assert;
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 実行トレースを表示できないことを通知するダイアログ
 */
class CannotShowExecutionTraceDialog extends StudioInternalFrame
{

	/**
	 * Text shown in the message area; fixed at construction and checked to be neither null nor
	 * blank.
	 */
	private final String message;

	/**
	 * Created in createBottomPanel during construction, so it is non-null once a constructor
	 * returns.
	 */
	private JButton okButton;

	CannotShowExecutionTraceDialog(StudioManager manager,
			DataSpiderInternalFrame parent,
			String message)
	{
		// Delegates with the title taken from the resource bundle, so callers only supply the
		// message.
		this(manager,
				parent,
				ResourceManager.getString(Res.CANNOT_SHOW_EXECUTION_TRACE_TITLE),
				message);
	}

	CannotShowExecutionTraceDialog(StudioManager manager,
			DataSpiderInternalFrame parent,
			String title,
			String message)
	{
		super(manager, title, parent, false, true, false, false);
		// Rejects a missing or blank message before anything is built, so the dialog never shows
		// an empty text area.
		Assert.notNullNorBlank(message, "Message");
		this.message = message;
		// Runs last because createCenterPanel reads the message field.
		initGUI();
	}

	protected Component getRequestFocusComponent()
	{
		// Returns the button built in createBottomPanel; its key listener only reacts while that
		// button holds focus.
		return okButton;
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
		mainPanel.add(createIconLabel(), BorderLayout.WEST);
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

		Container contentPane = getContentPane();
		// A 1x1 grid makes the main panel fill the whole content pane.
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);

		// サイズ
		setSize(300, 100);
	}

	private JLabel createIconLabel()
	{
		// Uses the look and feel's standard option-pane warning icon rather than a bundled image.
		return new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
	}
	private JPanel createCenterPanel()
	{
		JTextArea messageArea = new JTextArea(message);
		// Non-opaque and non-editable so the text area reads like a label while still wrapping
		// long messages at word boundaries.
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.add(messageArea);
		return panel;
	}

	private JPanel createBottomPanel()
	{
		OkButtonListener okButtonListener = new OkButtonListener();
		okButton = new JButton(SwingResources.OK_BUTTON_TEXT);
		okButton.addActionListener(okButtonListener);
		okButton.addKeyListener(okButtonListener);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.add(okButton);
		return panel;
	}

	/**
	 * OKボタンの処理
	 */
	private void ok()
	{
		// Closing is the only action taken; no result is recorded for the caller.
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
				// Only Enter is handled; other keys fall through to the no-op KeyAdapter methods.
				case KeyEvent.VK_ENTER :
					ok();
					break;
			}
		}

	}

}
