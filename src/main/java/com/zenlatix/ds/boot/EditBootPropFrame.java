/*
 * Shows a non-modal Swing dialog that edits the server.host and server.port entries of the boot
 * properties file. The file sits in the conf directory under the name from
 * dataspider.boot.properties, default boot.properties. The constructor resolves and checks the
 * file, loads it, builds the components and wires the listeners, and throws
 * EditBootPropertiesException if the file cannot be loaded. showDialog makes the dialog visible
 * and blocks its caller on mutex until quitDialog sets quit and notifies. Save validates the
 * fields, writes the file and returns SAVED; cancel or closing the window returns CANCELD.
 */
package com.zenlatix.ds.boot;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * DataSpider用の起動設定ファイルを編集する為のダイアログ。
 */
class EditBootPropFrame extends JDialog {
	/** ダイアログでキャンセルされた場合の戻り値 */
	static final int CANCELD = 0;
	/** ダイアログで保存された場合の戻り値 */
	static final int SAVED = 1;

	/** 設定ファイルの読み込み先キー */
	private static final String KEY_BOOT_PROPERTIES = "dataspider.boot.properties";
	/** 設定ファイルのホスト名キー */
	private static final String KEY_HOST = "server.host";
	/** 設定ファイルのポート番号キー */
	private static final String KEY_PORT = "server.port";

	/** 編集したい設定ファイル */
	private final File bootPropFile;
	/** 編集したい設定ファイルの内容 */
	private Properties bootProp;
	/** ログ出力先 */
	private final PrintStream log;

	/** 同期用ロックオブジェクト */
	private Object mutex = new Object();
	/** 終了する場合はtrue */
	private boolean quit = false;
	/** ダイアログの戻り値 */
	private int returnCode = CANCELD;

	// 各コンポーネント
	private JTextField hostField;
	private JTextField portField;
	private JLabel noticeLabel;
	private JButton saveButton;
	private JButton cancelButton;

	/**
	 * ダイアログの初期化を行います。
	 * @param log ログの出力先
	 */
	EditBootPropFrame(final PrintStream log)
			throws EditBootPropertiesException {
		assert(log != null);
		this.log = log;
		// Only the directory comes from Configuration; the file name is read from the system
		// property each time a dialog is built.
		this.bootPropFile = new File(Configuration.getDataSpiderDir("conf"),
				System.getProperty(KEY_BOOT_PROPERTIES, "boot.properties"));
		// These checks only log; the load that runs next is what throws when the file is missing
		// or unreadable.
		this.checkBootPropFile();
		this.bootProp = this.loadBootPropFile();

		this.initGUI();
		this.addListeners();
	}

	/** 単純なファイルのチェックを行う */
	private void checkBootPropFile() throws EditBootPropertiesException {
		assert(this.bootPropFile != null);
		// boot.propertiesが存在してかつファイルの場合は編集・保存可能
		if (!this.bootPropFile.isFile()) {
			// The checks are independent, so a missing file logs all four messages, since isFile,
			// exists, canRead and canWrite are all false.
			this.log.println(Res.getString(LocalKeys.ERROR_BOOT_PROP_ISNOT_FILE,
					this.bootPropFile.getAbsolutePath()));
		}
		if (!this.bootPropFile.exists()) {
			this.log.println(Res.getString(LocalKeys.ERROR_BOOT_PROP_DOESNOT_EXIST,
					this.bootPropFile.getAbsolutePath()));
		}
		if (!this.bootPropFile.canRead()) {
			this.log.println(Res.getString(LocalKeys.ERROR_BOOT_PROP_CANNOT_READ,
					this.bootPropFile.getAbsolutePath()));
		}

		if (!this.bootPropFile.canWrite()) {
			this.log.println(Res.getString(LocalKeys.ERROR_BOOT_PROP_CANNOT_WRITE,
					this.bootPropFile.getAbsolutePath()));
		}
	}

	/** boot.propertiesを読み込む */
	private Properties loadBootPropFile() throws EditBootPropertiesException {
		InputStream in = null;
		Exception exception = null;
		// Returns straight from the try on success. Any failure to open or parse is kept and
		// wrapped once finally has closed the stream.
		try {
			in = new FileInputStream(this.bootPropFile);
			Properties prop = new Properties();
			prop.load(in);
			return prop;

		} catch (Exception e) {
			exception = e;

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// An exception from close replaces both the loaded result and any earlier load
					// error.
					throw new EditBootPropertiesException("Failed to close InputStream", e);
				}
			}
		}
		throw new EditBootPropertiesException("Failed to load boot.properties", exception);
	}

	/** boot.propertiesを保存する */
	private boolean save() {
		String host = this.hostField.getText();
		String port = this.portField.getText();

		// The values go into the loaded Properties before writing, so they stay there even when
		// the write fails. Every other key read at load time is written back too.
		this.bootProp.setProperty(KEY_HOST, host);
		this.bootProp.setProperty(KEY_PORT, port);

		try {
			this.storeBootPropFile(this.bootProp);
			return true;
		} catch (EditBootPropertiesException e) {
			e.printStackTrace(this.log);
			return false;
		}
	}

	/** boot.propertiesを保存する */
	private void storeBootPropFile(final Properties prop)
			throws EditBootPropertiesException {
		PrintStream out = null;
		Exception exception = null;
		try {
			// Truncates and rewrites the file. Properties.store adds a comment and a timestamp
			// line and writes entries in no fixed order, so the file's earlier layout and comments
			// are not kept.
			out = new PrintStream(new FileOutputStream(this.bootPropFile));
			prop.store(out, "booting configuration");
			return;

		} catch (Exception e) {
			exception = e;

		} finally {
			if (out != null) {
				out.close();
			}
		}
		throw new EditBootPropertiesException("Failed to load boot.properties", exception);
	}

	/**
	 * GUIの初期化を行います。
	 */
	private void initGUI() {
		this.setTitle(Res.getString(LocalKeys.EDIT_BOOT_PROP_TITLE));
		// The pack call at the end resizes the dialog to its components' preferred sizes,
		// replacing this size.
		this.setSize(new Dimension(320, 160));
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		// Non-modal, so setVisible does not block; showDialog waits on mutex instead.
		this.setModal(false);

		Container cnt = this.getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		cnt.setLayout(gbl);
		// One constraints object is reused for every component, so each block sets each field that
		// must differ from the previous component.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.ipadx = 5;
		gbc.ipady = 5;
		gbc.gridheight = 1;

		// ホスト入力コンポーネント
		JLabel hostLabel =
		    new JLabel(Res.getString(LocalKeys.EDIT_BOOT_PROP_LABEL_HOST));
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbl.addLayoutComponent(hostLabel, gbc);
		cnt.add(hostLabel);
		// An absent server.host shows localhost, and the port field below likewise shows 7700.
		this.hostField =
		    new JTextField(this.bootProp.getProperty(KEY_HOST, "localhost"));
		this.hostField.setPreferredSize(new Dimension(200, 20));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbl.addLayoutComponent(this.hostField, gbc);
		cnt.add(this.hostField);

		// ポート入力コンポーネント
		JLabel portLabel =
		    new JLabel(Res.getString(LocalKeys.EDIT_BOOT_PROP_LABEL_PORT));
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbl.addLayoutComponent(portLabel, gbc);
		cnt.add(portLabel);
		this.portField =
		    new JTextField(this.bootProp.getProperty(KEY_PORT, "7700"));
		this.portField.setPreferredSize(new Dimension(200, 20));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbl.addLayoutComponent(this.portField, gbc);
		cnt.add(this.portField);

		// 入力エラー通知用コンポーネント
		this.noticeLabel = new JLabel("");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbl.addLayoutComponent(this.noticeLabel, gbc);
		cnt.add(this.noticeLabel);

		// 設定保存ボタンコンポーネント
		this.saveButton =
		    new JButton(Res.getString(LocalKeys.EDIT_BOOT_PROP_BUTTON_SAVE));
		this.saveButton.setMnemonic('s');
		gbc.gridx =2;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		// The buttons keep their preferred size and take no spare space. The cancel button reuses
		// these settings and only moves to column 3.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.addLayoutComponent(this.saveButton, gbc);
		cnt.add(this.saveButton);

		// キャンセルボタンコンポーネント
		this.cancelButton =
		    new JButton(Res.getString(LocalKeys.EDIT_BOOT_PROP_BUTTON_CANCEL));
		this.cancelButton.setMnemonic('c');
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbl.addLayoutComponent(this.cancelButton, gbc);
		cnt.add(this.cancelButton);

		this.pack();
	}

	/**
	 * 発生したイベントを登録し、リスナークラスによる通知を可能にします。
	 * (ウィンドウイベント / ボタンイベントが対象)
	 */
	private void addListeners() {
		this.addWindowListener(new EditBootPropWindowListener());
		this.saveButton.addActionListener(new SaveButtonActionListener());
		this.cancelButton.addActionListener(new CancelButtonActionListener());
	}

	/** エラー表示用ラベルにエラーメッセージを設定する */
	private void setNoticeLabelText(final String text) {
		this.noticeLabel.setText(text);
		// Packs again so the dialog grows to fit a longer message.
		this.pack();
	}

	/**
	 * 入力値を検査します。
	 * @return エラーが無い場合はtrueを返します。
	 */
	private boolean isValidValues() {
		String host = this.hostField.getText();
		String port = this.portField.getText();

		// Checking stops at the first error, whose message replaces the notice text.
		if (host == null || host.equals("")) {
			this.setNoticeLabelText(Res.getString(
					LocalKeys.EDIT_BOOT_PROP_VALIDATE_NOHOST ));
			return false;
		}

		if (port == null || port.equals("")) {
			this.setNoticeLabelText(Res.getString(
					LocalKeys.EDIT_BOOT_PROP_VALIDATE_NOPORT ));
			return false;
		} else {
			try {
				int portNumber = Integer.parseInt(port);
				// Accepts 0 to 65535 inclusive. 7700 passes and 70000 or -1 fail the range, while
				// abc or " 80" with a space throw NumberFormatException and get the same message.
				if (portNumber < 0 || portNumber > 65535) {
					this.setNoticeLabelText(Res.getString(
							LocalKeys.EDIT_BOOT_PROP_VALIDATE_INVALIDPORT ));
					return false;
				}
			} catch (NumberFormatException e) {
				this.setNoticeLabelText(Res.getString(
						LocalKeys.EDIT_BOOT_PROP_VALIDATE_INVALIDPORT ));
				return false;
			}
		}

		return true;
	}

	/** ダイアログを表示する */
	int showDialog() {
		// Must be called off the event dispatch thread: the listeners that call quitDialog run
		// there, so waiting on that thread would never end.
		this.setVisible(true);

		// ダイアログが閉じられるまで待機する
		synchronized (this.mutex) {
			// The quit loop handles spurious wakeups; an interrupt is logged and waiting resumes.
			while (!this.quit) {
				try {
					this.mutex.wait();
				} catch (InterruptedException e) {
					e.printStackTrace(this.log);
				}
			}
		}
		return this.returnCode;
	}

	/** ダイアログを閉じる */
	void quitDialog() {
		// quit is set before notifying and mutex is cleared afterwards, so the woken loop in
		// showDialog exits instead of calling wait on null. Once mutex is null a second call would
		// fail at synchronized, which is why the window listener checks quit first.
		this.quit = true;
		this.setVisible(false);
		synchronized (this.mutex) {
			this.mutex.notifyAll();
			this.mutex = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (this.mutex != null) {
			synchronized (this.mutex) {
				this.mutex.notifyAll();
			}
		}
		super.finalize();
	}

	/**
	 * Window系の操作を一元管理する内部クラス
	 * (ウィンドウが閉じられた場合等に、非表示にする処理が走る)
	 */
	private class EditBootPropWindowListener extends WindowAdapter {
		public void windowClosed(WindowEvent e) {
			// Only the first event to arrive while quit is false calls quitDialog. returnCode
			// keeps its value, which is CANCELD unless a save already succeeded.
			if (!quit) {
				quitDialog();
			}
		}
		public void windowClosing(WindowEvent e) {
			if (!quit) {
				quitDialog();
			}
		}
		public void windowLostFocus(WindowEvent e) {
			requestFocusInWindow();
		}
	}

	/**
	 * 設定保存ボタンで発生したアクションイベントを管理する内部クラス
	 */
	private class SaveButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// An invalid field leaves the dialog open with the notice shown. A failed write shows
			// the save-failure notice and also leaves it open for another try.
			if (isValidValues()) {
				if (save()) {
					returnCode = SAVED;
					quitDialog();
				} else {
					setNoticeLabelText(Res.getString(
							LocalKeys.ERROR_BOOT_PROP_SAVE_FAIL ));
				}
			}
		}
	}

	/**
	 * Cancelボタンで発生したアクションイベントを管理する内部クラス
	 */
	private class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			returnCode = CANCELD;
			quitDialog();
		}
	}
}
