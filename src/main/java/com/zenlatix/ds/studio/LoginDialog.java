/*
 * Runs the startup login dialog. It merges the saved server list with the host and port in the
 * boot properties file, lets the user pick a server and type credentials, and copies the user ID
 * and password into the StudioManager's LoginInfo; the dialog does not log in itself. setUp must
 * run before initGUI, because the combo is built from the server list that setUp loads and
 * reorders, and bootProp must be filled before any reboot check. If the chosen server's host or
 * port differs from bootProp and the user confirms, the dialog writes the new values to the boot
 * file and exits the process. Edits to the server list are copied first, then either restored on
 * cancel or written to the list file.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.actioncombo.ActionComboBox;
import com.zenlatix.ds.gui.comp.actioncombo.ComboBoxActionProvider;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * S-Studio 실행시 동작되는 Login Dialog
 */
@SuppressWarnings("restriction")
class LoginDialog extends XInputDialog
{

	/**
	 * Server list file: loadFromListFile reads it into infoManager at startup, and
	 * saveIntoListFile rewrites it after the list is edited and confirmed.
	 */
	static final String LOGINSERVERLIST_FILEPATH = LocalSystem.getSystemConfFile("loginserverlist.xml");
	/**
	 * Boot file with the server.host and server.port keys; setUp fails if either is missing, and
	 * confirming a different server rewrites both.
	 */
	static final String BOOTPROPERTIES_FILEPATH = LocalSystem.getConfFile("boot.properties");


	static final String KEY_SERVER_HOST = "server.host";
	static final String KEY_SERVER_PORT = "server.port";

	/**
	 * Name given to the entry that setUp creates when the boot host and port match no saved entry.
	 */
	static final String LOGIN_LAST_CONFIG = ResourceManager.getString(Res.LOGIN_LAST_CONFIG);


	/**
	 * Supplies the shared LoginInfo that this dialog fills, plus the studio context used for the
	 * shell and images.
	 */
	private final StudioManager studioManager;

	private JButton loginButton;
	private JButton cancelButton;
	private JComboBox serverCombo; // 서버 선택
	private JTextField userField; // 입력한 유저 아이디
	private JPasswordField passwordField; // 입력한 비밀번호 필드.
	/**
	 * Hidden right after pack; ServerListItemListener shows it whenever the selected server would
	 * need a reboot.
	 */
	private MultilineLabel infoLabel;  //Reboot 필요시 정보 메세지 보여주기 위한 Label

	/**
	 * Shared singleton that is read and changed by setUp, the combo, and the edit action; entries
	 * are looked up by name, so the combo's text is the key.
	 */
	private ServerInfoManager infoManager;
	/**
	 * Loaded once in setUp and used as the reference for isRebootRequires; saveIntoBootProp
	 * overwrites its host and port.
	 */
	private Properties bootProp;

	//-------------------------------------------------------------

	/**
	 * Constructor
	 * @param owner
	 * @param studioManager
	 * @throws Exception
	 */
	LoginDialog(Component owner, StudioManager studioManager) throws Exception{
		super(owner, ResourceManager.getString(Res.LOGIN_TITLE, LocalSystem.getProductionAbbreviation()));
		super.setResizable(false);

		// Checked before anything uses studioManager, so a null argument stops construction here.
		Assert.notNull(studioManager, "StudioManager");
		this.studioManager = studioManager;
		infoManager = ServerInfoManager.getInstance();
		infoManager.init();

		ServerInfo info = setUp();

		// Must follow setUp, because createServerCombo reads the server list that setUp prepares.
		initGUI();

		// Rebuilds the model so the boot entry is first and selected; this also fires the item
		// listener, which sets infoLabel's visibility.
		setServerComboModel(infoManager.getServerInfos(), info.getName());

		setShowAsInternalFrame(false);
	}

	/**
	 * Runs on submit. It stores the typed credentials for the main studio to use, then writes the
	 * selected server to the boot file.
	 */
	protected Object handleUserInput(){

		// login 해야할 계정 정보 저장  - 실제 login은 mainstudio에서 처리
		LoginInfo loginInfo = studioManager.getLoginInfo();
		loginInfo.setUserID(userField.getText());
		loginInfo.setPassword(passwordField.getPassword());

		try {
			saveIntoBootProp();
		} catch (Exception e) {
			// A failed save only shows an error; it does not stop the login.
			new ErrorDialog(
					this,
					ResourceManager.getString(Res.LOGIN_ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.LOGIN_ERROR_DIALOG_SAVEBOOTPROP_MESSAGE),
					e,
					true).show();
		}
		// Returns TRUE whether or not the boot file was saved.
		return Boolean.TRUE;
	}

	// save UserInfo
	protected void preCancel(){
		// Even on cancel, the typed user ID and password are copied into the shared LoginInfo.
		LoginInfo logininfo = studioManager.getLoginInfo();
		logininfo.setUserID(userField.getText());
		logininfo.setPassword(passwordField.getPassword());
	}

	/*
	 * server list를 읽어오고. boot.properties의 info를 top으로 설정한다.
	 */
	private ServerInfo setUp() throws Exception {

		// Returns false without loading anything when the file does not exist; the result is not
		// used here.
		loadFromListFile(); // 파일에서 infoManager에 서버의 정보를 읽어 들인다.

		// bootInfo를 읽어드린다.
		bootProp = new Properties();
		// A missing boot file throws from FileInputStream, and the exception passes out of the
		// constructor.
		loadFromBootProp(bootProp); // bootProp에 서버의 정보를 읽어 들인다.

		String host = bootProp.getProperty(KEY_SERVER_HOST);
		String portString = bootProp.getProperty(KEY_SERVER_PORT);

		// Both keys must be present and not blank, or Assert stops the dialog with the file path
		// and key in the message.
		Assert.notNullNorBlank(host, "No property found [file:"+BOOTPROPERTIES_FILEPATH+"; KEY:"+KEY_SERVER_HOST+"]");
		Assert.notNullNorBlank(portString, "No property found [file:"+BOOTPROPERTIES_FILEPATH+"; KEY:"+KEY_SERVER_PORT+"]");

		// For example, "8080" gives 8080, while "80a" throws NumberFormatException and is turned
		// into Assert.fail.
		int port = 0;
		try {
			port = Integer.parseInt(portString);
		} catch (NumberFormatException e) {
			Assert.fail("Please fill in the port property in number charcter [file:"+BOOTPROPERTIES_FILEPATH+"; KEY:"+KEY_SERVER_PORT+"]");
		}

		// 파일에서 정보를 읽어들이지 못했다면 새로운 목록을 생성한다.
		ServerInfo infosList[] = infoManager.getServerInfos();
		// With no saved entries, the boot host and port become one default-named entry at the top.
		if(infosList == null || infosList.length == 0) {
			ServerInfo info = new ServerInfo();
			info.setName(ResourceManager.getString(Res.LOGIN_DEFAULT_BOOTINFO_NAME));
			info.setIPAddress(host);
			info.setPort(port);

			infoManager.addServerInfo(info);
			infoManager.upServerInfoToTop(info);

			return info; // 최상위 destination으로 설정한다.
		}

		// 해당 인포가 존재 하면 top을 바꿔준다.

		ServerInfo info = infoManager.getServerInfoByHostPort(host , port);

		if(info != null) { // 정보가 존재
			infoManager.upServerInfoToTop(info);
			return info;

		} else { // 정보가 존재하지 않는다, 동일한 name이 있을수 있지만 세션이 일치 하지 않은 경우이므로 lastconfig하나만 사용한다.
			// No saved entry has this host and port, so a separate entry named LOGIN_LAST_CONFIG
			// holds the boot values.
			ServerInfo latestInfo = new ServerInfo();
			latestInfo.setName(LOGIN_LAST_CONFIG);
			latestInfo.setIPAddress(host);
			latestInfo.setPort(port);

			infoManager.addServerInfo(latestInfo);
			infoManager.upServerInfoToTop(latestInfo);
			return latestInfo;
		}
	}


	// login dialog ui
	private void initGUI() {
		Container contentPane = getContentPane();
		// Stacks the logo, fields, buttons and reboot message top to bottom, in the order they are
		// added.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		contentPane.add(createLogoPanel());
		contentPane.add(createCenterPanel());
		contentPane.add(createButtonPanel());
		contentPane.add(createInfoPanel());

		// Must come after the panels are created, because it attaches to the fields and buttons
		// they build.
		addListeners();

		// pack runs while infoLabel is still visible, so the dialog's size leaves room for the
		// message when it appears later.
		this.pack();
		infoLabel
			.setVisible(false);

		// Puts the cursor in the user field when the dialog opens.
		userField.requestFocusInWindow();

	}

	private JComboBox createServerCombo(){

		// This ListField becomes the combo's model; setServerComboModel later casts the model back
		// to ListField to replace the items.
		ListField listField = new ListField("serverList");

		ServerInfo[] infos = infoManager.getServerInfos();
		for(int i=0, length=infos.length; i<length; i++){
			ServerInfo info = infos[i];
			listField.addElement(info.getName());
		}

		// Adds the edit-list action to the combo next to the server names.
		ComboBoxActionProvider provider = new ComboBoxActionProvider(){
			public Action[] createActions(ComboBoxModel comboBoxModel) {
				return new Action[]{new EditServerListAction()};
			}
		};

		JComboBox comboBox = new ActionComboBox(listField, provider);
		comboBox.addItemListener(new ServerListItemListener() );
		comboBox.setRenderer(new ServerListCellRenderer());

		return comboBox;

	}

	/**
	 * Asks the UserManager, through a proxy from the studio shell, for user names. If that fails,
	 * it falls back to "root". A blank item is put first, so users {"a","b"} give ["", "a", "b"].
	 */
	private Vector createItems(){
		DataSpiderShell shell = studioManager.getStudioContext().getShell();
		String[] users = null;
		try {
			UserManager userManager = (UserManager)shell.getProxy(UserManager.class);
			users = userManager.selectUsers();
		} catch (Exception e) {
			Res.studio().finfo("Failed to get user list.", e);
			users = new String[]{"root"};
		}

		Vector items = new java.util.Vector(Arrays.asList(users));
		items.add(0, "");

		return items;
	}

	// password field
	private JPasswordField createPasswordField(){
		// 15 columns wide, with a 1-pixel margin.
		JPasswordField passwordField = new JPasswordField(15);
		passwordField.setMargin(new Insets(1,1,1,1));
		return passwordField;
	}

	/* 로고 패널
	 * - studio시작 전 로고 이미지를 보여 준다
	 */
	private JPanel createLogoPanel(){

		StudioContext context = studioManager.getStudioContext();
		StudioResources resources = context.getStudioResources();

		JLabel logo = new JLabel(resources.getLoginLogoImage());

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		panel.add(logo);

		return panel;
	}

	/*
	 * center panel
	 * server
	 * user id
	 * password
	 */
	private JPanel createCenterPanel(){

		serverCombo = createServerCombo();
		userField = new JTextField();
		passwordField = createPasswordField();


		// Columns are a right-aligned label, a 5dlu gap, a 162dlu field, a gap and a default
		// column; each append fills one label and one component.
		DefaultFormBuilder builder =
			new DefaultFormBuilder(new FormLayout("right:pref, 5dlu, 162dlu, 5dlu, default", ""));

		builder.append(ResourceManager.getString(Res.LOGIN_SERVERLIST_TITLE), serverCombo);
		builder.nextRow();
		builder.append(ResourceManager.getString(Res.LOGIN_LABEL_USER), userField);
		builder.nextRow();
		builder.append(ResourceManager.getString(Res.LOGIN_LABEL_PASSWORD), passwordField);

		JPanel pane = builder.getPanel();
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));

		return pane;

	}

	private JPanel createButtonPanel() {

		loginButton = new JButton(ResourceManager.getString(Res.LOGIN_BUTTON_LOGIN));
		SwingUtil.addEnterKeyListener(loginButton);
		// Starts disabled; DocumentListenerImpl enables it once both the user ID and the password
		// are non-empty.
		loginButton.setEnabled(false);
		cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
		SwingUtil.addEnterKeyListener(cancelButton);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		panel.setBorder(new EmptyBorder(0, 0, 0, 12));

		// Both buttons get the larger preferred width plus 10, so widths of 60 and 72 become 82
		// each.
		int wid = loginButton.getPreferredSize().width > cancelButton.getPreferredSize().width ?
				loginButton.getPreferredSize().width + 10 : cancelButton.getPreferredSize().width + 10;
		loginButton.setPreferredSize(new Dimension(wid , loginButton.getPreferredSize().height));
		cancelButton.setPreferredSize(new Dimension(wid , cancelButton.getPreferredSize().height));

		panel.add(loginButton);
		panel.add(cancelButton);

		return panel;
	}

	/* create info panel */
	private JPanel createInfoPanel(){
		JPanel pane = new JPanel(new BorderLayout(5, 5));
		pane.setBorder(new EmptyBorder(5, 5, 5, 5));

		infoLabel  = new MultilineLabel(ResourceManager.getString(Res.LOGIN_REQUIREREBOOT_MESSAGE));
		infoLabel.setForeground(Color.RED);
		pane.add(infoLabel, BorderLayout.CENTER);

		return pane;
	}


	// Dialog에 사용되는 Listener들을 추가한다.
	private void addListeners(){
		new SubmitListener(this);
		CancelListener cancelListener = new CancelListener(this);

		DocumentListenerImpl documentListenerImpl = new DocumentListenerImpl();
		// One listener watches both documents, so a change in either field re-checks the login
		// button.
		userField.getDocument().addDocumentListener(documentListenerImpl);
		passwordField.getDocument().addDocumentListener(documentListenerImpl);

		// The click and Enter-key handlers are separate instances; both pass through the reboot
		// check before submit.
		loginButton.addActionListener(new LoginButtonListener());
		loginButton.addKeyListener(new LoginButtonListener());
		loginButton.setMnemonic(KeyEvent.VK_L);
		cancelButton.addActionListener(cancelListener);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		// Enter typed in either field also goes through the reboot check and submit.
		userField.addKeyListener(new FieldEnterKeyListener());
		userField.addFocusListener(new UserFieldFocusListener());

		passwordField.addKeyListener(new FieldEnterKeyListener());
		passwordField.addFocusListener(new PasswordFieldFocusListener());
	}

	// update server list
	private void setServerComboModel(ServerInfo[] infos, String topName) {

		// Rejects a null array; an empty array gives an empty combo.
		Assert.notNull(infos, "ServerInfo");

		ListField listField = (ListField) serverCombo.getModel();

		List<String> nameList = new ArrayList<String>();

		// first value set
		if(topName != null)
			nameList.add(topName);

		for(int i=0, length=infos.length; i<length; i++){
			String name = infos[i].getName();
			if(name.equals(topName))
				continue;
			nameList.add(name);
		}

		listField.setItems( nameList.toArray(new String[0]));

		// Selecting the last item and then the first forces a selection change when there are two
		// or more items, so the item listener re-evaluates infoLabel.
		if(serverCombo.getItemCount() != 0){
			serverCombo.setSelectedIndex(serverCombo.getItemCount() - 1);
			serverCombo.setSelectedIndex(0);
		}

	}

	private boolean isRebootRequires(){
		// Looks up the selected combo text by name. No selection, or a name with no entry, counts
		// as needing a reboot.
		ServerInfo info = infoManager.getServerInfoByName( (String)serverCombo.getSelectedItem());

		if(info == null)
			return true;

		// Compares with the boot file as text. For example, boot port "8080" against an entry port
		// of 8081 needs a reboot.
		return
			!info.getIPAddress().equals(bootProp.getProperty(KEY_SERVER_HOST))
			|| !String.valueOf(info.getPort()).equals(bootProp.getProperty(KEY_SERVER_PORT));
	}

	/**
	 * InfoManager의 정보를 파일에 저장한다.
	 *
	 * @throws Exception
	 */
	private void saveIntoListFile() throws Exception{
		OutputStream out = null;
		try{
			File file = new File(LOGINSERVERLIST_FILEPATH);

			// Creates missing parent directories so the FileOutputStream below can open the file.
			File dir = file.getParentFile();
			if(!dir.exists())
				dir.mkdirs();

			if( ! file.exists())
				file.createNewFile();

			// Overwrites the file with whatever infoManager.save writes; the stream is closed in
			// finally even if save throws.
			out = new FileOutputStream(file);
			infoManager.save(out);
		} finally {
			if(out != null)
				out.close();
		}
	}

	// 파일에서 정보를 읽는다
	private boolean loadFromListFile() throws Exception {
		InputStream in = null;
		try{
			File file = new File(LOGINSERVERLIST_FILEPATH);
			if(!file.exists())
				return false;

			in = new FileInputStream(file);
			infoManager.load(in);

			return true;
		} finally {
			if(in != null)
				in.close();
		}
	}

	private void saveIntoBootProp() throws IOException {

		// The combo text is resolved back to its ServerInfo by name before its host and port are
		// copied into bootProp.
		ServerInfo selectedInfo = infoManager.getServerInfoByName( (String)serverCombo.getSelectedItem());
		bootProp.setProperty(KEY_SERVER_HOST, selectedInfo.getIPAddress());
		bootProp.setProperty(KEY_SERVER_PORT, String.valueOf(selectedInfo.getPort()));
		saveIntoBootProp(bootProp);

	}


	private void saveIntoBootProp(Properties prop) throws IOException{
		PrintWriter writer = null;
		try {
			File file = new File(BOOTPROPERTIES_FILEPATH);

			File dir = file.getParentFile();
			if(!dir.exists())
				dir.mkdirs();

			// PrintWriter truncates the file; store then writes every key in the given properties,
			// with no header comment.
			writer = new PrintWriter(file);
			prop.store(writer, null);
		} finally {
			if(writer != null)
				writer.close();
		}
	}

	private void loadFromBootProp(Properties prop) throws IOException{
		InputStream in = null;
		try{
			in = new FileInputStream(new File(BOOTPROPERTIES_FILEPATH));
			// Any key already in prop with the same name is replaced by the file's value.
			prop.load(in);
		} finally {
			if(in != null)
				in.close();
		}
	}

	//---------------------------------------------------------------------------------------

	private class DocumentListenerImpl implements DocumentListener{

		public void changedUpdate(DocumentEvent e) {
			checkLoginButtonStatus();
		}

		public void insertUpdate(DocumentEvent e) {
			checkLoginButtonStatus();
		}

		public void removeUpdate(DocumentEvent e) {
			checkLoginButtonStatus();
		}

		/**
		 * Enables login only when both the user ID and the password have at least one character;
		 * it changes the state only when it differs.
		 */
		private void checkLoginButtonStatus(){
			String userID = userField.getText();
			char[] password = passwordField.getPassword();

			if(userID.length() < 1 || password.length < 1){
				if(loginButton.isEnabled())
					loginButton.setEnabled(false);
			}
			else
				if(!loginButton.isEnabled())
					loginButton.setEnabled(true);
		}

	}

	//---------------------------------------------------------------------------------------

	private class LoginButtonListener extends SubmitListener
	{
		/**
		 * Overrides both the click and the Enter-key handling, so every login path runs
		 * showRebootConfirmDialog before submit.
		 */
		private LoginButtonListener()
		{
			super(LoginDialog.this);
		}

		public void actionPerformed(ActionEvent e)
		{
			if(showRebootConfirmDialog())
			{
				submit();
			}
		}

		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if(showRebootConfirmDialog())
				{
					submit();
				}
			}
		}
	}

	/**
	 * Returns true when the selected server matches the boot file. Otherwise it asks for
	 * confirmation and returns false if the user declines. If the user confirms, it saves the boot
	 * file and exits the process; a failed save shows an error and returns false.
	 */
	private boolean showRebootConfirmDialog(){
		if(isRebootRequires()){
			Object result = new RebootConfirmDialog(getParent()).showDialog();
			if(!Boolean.TRUE.equals(result))
				return false;
			try {
				saveIntoBootProp();
			} catch (Exception e) {
				new ErrorDialog(
						LoginDialog.this,
						ResourceManager.getString(Res.LOGIN_ERROR_DIALOG_TITLE),
						ResourceManager.getString(Res.LOGIN_ERROR_DIALOG_SAVEBOOTPROP_MESSAGE),
						e,
						true).show();
			return false;
			}

			// 변경된 서버 설정을 적용하려면 재시작해야 하므로 종료한다.
			System.exit(0);
		}
		return true;
	}

	//---------------------------------------------------------------------------------------


	/**
	 * server를 바꿀경우 변경사항 적용 여부를 확인하기 위한 Dialog
	 */
	private class RebootConfirmDialog extends XSimpleInputDialog{

		/**
		 * handleUserInput returns TRUE, and showRebootConfirmDialog treats only TRUE as a
		 * confirmation.
		 */
		private RebootConfirmDialog(Component owner) {
			super(owner, ResourceManager.getString(Res.LOGIN_DIALOG_REBOOTCONFIRM_TITLE));
			initGUI();
			setShowAsInternalFrame(false);
		}

		protected Object handleUserInput(){
			return Boolean.TRUE;
		}

		private void initGUI() {

			getCenterPanel().setLayout(new BorderLayout(5, 5));

			MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.LOGIN_DIALOG_REBOOTCONFIRM_MESSAGE));
			label.setBorder(new EmptyBorder(10, 10, 10, 10));
			getCenterPanel().add(label, BorderLayout.CENTER);

			// Adds 100 to the width and 40 to the height, and pack then sizes the dialog to that
			// preferred size.
			setPreferredSize(new Dimension(getPreferredSize().width + 100, getPreferredSize().height + 40));

			this.pack();
		}
	}

	//---------------------------------------------------------------------------------------

	private class EditServerListAction extends AbstractAction{

		private EditServerListAction(){
			// The action's label and icon both come from resource entries.
			super(
					ResourceManager.getString(Res.LOGIN_SERVERLIST_EDITLIST_TITLE),
					studioManager.getStudioContext().getStudioResources().getImage(ResourceManager.getString(Res.ICON_LOGIN_EDITSERVERINFO)));
		}

		public void actionPerformed(ActionEvent e) {

			// temp server list
			ServerInfo[] infos = infoManager.getServerInfos();
			// Deep copies taken before editing, so a cancelled edit can be undone; a copy that
			// throws leaves a null in that slot.
			ServerInfo[] temp = new ServerInfo[infoManager.getServerInfos().length];

			for(int i=0, length = infos.length; i<length; i++ ){
				ServerInfo info = infos[i];
				try {
					temp[i] = info.getCopy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// The edit dialog works on infoManager's entries directly, which is why the copies
			// above are needed.
			EditServerInfoListDialog dialog = new EditServerInfoListDialog(LoginDialog.this);
			dialog.setShowAsInternalFrame(false);
			Object result = dialog.showDialog();

			// A null or FALSE result restores the copies; any other result writes the edited list
			// to the list file.
			if(result == null || result.equals(Boolean.FALSE)){
				try {
					// infoManager에 있던 정보를 old temp정보로 set해준다.
					infoManager.setServerInfos(temp);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					saveIntoListFile();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// destination list combo box remodeling
			setServerComboModel(infoManager.getServerInfos(), null);
		}

	}

	//---------------------------------------------------------------------------------------

	private class ServerListCellRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every cell shows the same server icon next to its name.
			setIcon(studioManager.getStudioContext().getStudioResources().getImage("Server.png"));

			return this;
		}
	}

	//---------------------------------------------------------------------------------------

	private class ServerListItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Shows the reboot message only while the selected server's host or port differs from
			// the boot file.
			infoLabel.setVisible(isRebootRequires());
		}
	}

	//---------------------------------------------------------------------------------------

	private class FieldEnterKeyListener extends KeyAdapter{
		public void keyTyped(KeyEvent e) {

			// Accepts both newline and carriage return, since either can arrive as the Enter key
			// character.
			if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r'){
				if(showRebootConfirmDialog())
				{
					submit();
				}
			}
		}
	}

	//---------------------------------------------------------------------------------------

	private class PasswordFieldFocusListener extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			// Selects all the text when focus arrives, so typing replaces the old value.
			passwordField.setSelectionStart(0);
			passwordField.setSelectionEnd(passwordField.getPassword().length);
		}
	}

	//---------------------------------------------------------------------------------------

	private class UserFieldFocusListener extends FocusAdapter {
		public void focusGained(FocusEvent e) {
			// Selects the whole user ID when focus arrives.
			userField.setSelectionStart(0);
			userField.setSelectionEnd(userField.getText().length());
		}
	}


}
