/*
 * Asks the user to confirm deleting one named group, then deletes it through the user manager
 * proxy. The constructor builds a message line containing the group name and a row with OK and
 * Cancel buttons, then registers listeners on both buttons. OK, by click or by the Enter key,
 * calls deleteGroup before handing the event to the inherited submit handling. Cancel is handled
 * by the shared cancel listener. handleUserInput reports OK_OPTION as the dialog's input.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * グループ削除の確認ダイアログ<p>
 */
class GroupDeleteDialog extends XInputDialog {
	
	/**
	 * Marker value that handleUserInput returns as the dialog's input.
	 */
	static final Integer OK_OPTION = new Integer(Integer.MAX_VALUE);
	
	private final UserManagerProxy proxy;
	private final String groupName;
	
	private JButton okButton;
	private JButton cancelButton;
	
	GroupDeleteDialog(
			final Component owner,
			final UserManagerProxy proxy,
			final String groupName) {
		
		// getOwnerFrame is static because it runs inside the super call, before the instance
		// exists. The argument checks below run only after the dialog itself is created.
		super(getOwnerFrame(owner),
				ResourceManager.getString(Res.DIALOG_GROUPDELETE_TITLE));
		
		Assert.notNull(proxy, "UserManagerProxy");
		Assert.notNull(groupName, "Group Name");
		
		this.proxy = proxy;
		this.groupName = groupName;
		
		// 初期化
		initGUI();
		
		// 各種リスナーの登録
		addListeners();
		
	}
	
	/**
	 * Override.<p>
	 * 実際の動作では何もしない
	 */
	protected Object handleUserInput() {
		// Returns the same constant whatever the user does, since the deletion itself happens in
		// the OK listener.
		return OK_OPTION;
	}
	
	/**
	 * コンポーネント自身またはその祖先のフレームを取得する<p>
	 * 
	 * @param component
	 * @return Frame
	 */
	private static Frame getOwnerFrame(final Component component) {
		// フレーム
		final Frame frame;
		// A Frame owner is used as is. Any other component resolves to its nearest Frame ancestor,
		// and if there is none, or the component is null, the result is null.
		if(component instanceof Frame) {
			frame = (Frame)component;
		} else {
			frame = (Frame)SwingUtilities.getAncestorOfClass(
					Frame.class, component);
		}
		
		return frame;
	}
	
	
	
	
	/**
	 * GUI初期化メソッド<p>
	 */
	private void initGUI() {
		
		// The message is the resource pattern filled in with the group name.
		final JLabel messageLabel = new JLabel(
				ResourceManager.getString(Res.DIALOG_GROUPDELETE_MESSAGE, this.groupName));
		
		final JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		messagePanel.add(messageLabel);
		
		
		// Both buttons override only their preferred width, fixing it at 100 pixels while keeping
		// the look-and-feel height, so OK and Cancel have equal widths.
		this.okButton = new JButton(UIManager.getString("OptionPane.okButtonText")) {
			public Dimension getPreferredSize() {
				final Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		
		this.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText")) {
			public Dimension getPreferredSize() {
				final Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		
		
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		// パネルに貼る
		buttonPanel.add(this.okButton);
		buttonPanel.add(this.cancelButton);
		
		
		// The message goes on top and the buttons beneath, inside a 5 pixel empty margin; the 1 x
		// 1 grid content pane stretches this panel to fill the dialog.
		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5,5,5,5));
		
		mainPanel.add(messagePanel, BorderLayout.NORTH);
		mainPanel.add(buttonPanel, BorderLayout.CENTER);
		
		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);
		
		// pack sizes the dialog to its content before resizing is turned off, so the packed size
		// stays.
		this.pack();
		this.setResizable(false);
		
	}
	
	/**
	 * リスナーの登録<p>
	 * 
	 */
	private void addListeners() {
		
		// OK
		final GroupDeleteOKListener okListener = new GroupDeleteOKListener();
		// One listener object handles both the button's action and its key events, so a click and
		// Enter both lead to deletion.
		this.okButton.addActionListener(okListener);
		this.okButton.addKeyListener(okListener);
		
		// Cancel
		final CancelListener cancelListener = new CancelListener(this);
		// Cancel gets the same dual registration, using the shared cancel listener.
		this.cancelButton.addActionListener(cancelListener);
		this.cancelButton.addKeyListener(cancelListener);
		
	}
	
	/**
	 * OKボタンのリスナー<p>
	 */
	private class GroupDeleteOKListener extends SubmitListener {
		
		private GroupDeleteOKListener() {
			super(GroupDeleteDialog.this);
		}
		
		/**
		 * The group is deleted first, and the inherited submit handling then runs for the same
		 * event.
		 */
		public void actionPerformed(final ActionEvent event) {
			proxy.deleteGroup(groupName);
			super.actionPerformed(event);
		}
		
		public void keyPressed(final KeyEvent event) {
			// Only Enter deletes; any other key is ignored and never reaches the inherited
			// keyPressed.
			if(event.getKeyCode() == KeyEvent.VK_ENTER) {
				proxy.deleteGroup(groupName);
				super.keyPressed(event);
			}
		}
		
		
	}

}
