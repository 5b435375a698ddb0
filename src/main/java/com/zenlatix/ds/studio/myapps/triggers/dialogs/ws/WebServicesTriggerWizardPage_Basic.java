/*
 * Builds the first page of a wizard that creates or edits a web-services trigger, collecting a
 * trigger name, a path under the web-services base and an operation name. The constructor fetches
 * remote trigger managers and the web container, which decide the scheme, host and port of the
 * URLs shown. createContents builds the fields, so it has to run before statusChanged, the getters
 * or getDefaultFocusComponent use them. Path edits rewrite a message pane that shows the full URL,
 * and validators check the path for emptiness and for an existing registration. The middle button
 * flag is enabled only while all three fields report STATUS_OK.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.wstrigger.IWebServicesTriggerManager;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;

import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Web Servicesトリガーウィザード基本ページ
 *
 */
public class WebServicesTriggerWizardPage_Basic extends BasicWizardPage {
	/**
	 * DOCUMENT_BASE + WS_TRIGGER_BASE is the prefix stored in a trigger's path. createPath strips
	 * it off for display, and getAddress and the path validator add it back.
	 */
	private static final String DOCUMENT_BASE = "/" + LocalSystem.getProductionContext();
	private static final String WS_TRIGGER_BASE = "/webServices";

	private final Task task;

	private final String host;
	private final int port;
	private final int sslPort;
	private final boolean useSSL;
	private final String wsTriggerBaseUrl;

	private TextFieldFieldEditor triggerNameEditor;
	private Field triggerNameField;
	private StringField pathField, operationNameField;
	private MessagePane messagePane;

	private final ITriggerManager triggerManager;
	private final IWebServicesTriggerManager wsTriggerManager;
	private final String loginUser;

	public WebServicesTriggerWizardPage_Basic(Services services, Task task, Icon icon) throws Exception {
		super(Res.getString(LocalKeys.PAGE_TITLE_LABEL), Res.getString(LocalKeys.PAGE_TITLE_DESCRIPTION), icon);

		Assert.notNull(services, "Services");

		this.host = LocalSystem.getServerHost();
		this.task = task;

		StudioService studioService = (StudioService) services.find(StudioService.class);

		this.loginUser = studioService.getStudioContext().getLoginInfo().getUserID();

		// リモートオブジェクトの取得
		this.triggerManager = (ITriggerManager) studioService.getShell().getProxy(
				ITriggerManager.class);
		this.wsTriggerManager = (IWebServicesTriggerManager) studioService.getShell().getProxy(
				IWebServicesTriggerManager.class);
		WebContainer container = (WebContainer) studioService.getShell().getProxy(
				WebContainer.class);

		this.useSSL = container.useSSL();
		this.port = LocalSystem.getServerPort();
		this.sslPort = container.getSSLPort();

		this.wsTriggerBaseUrl = createBaseUrl() + DOCUMENT_BASE + WS_TRIGGER_BASE;

	}

	protected void initButtons() {
		// The middle flag starts true and is recomputed by statusChanged from the field statuses.
		setButtonsEnabled(false, true, false);
	}

	public JComponent getDefaultFocusComponent() {
		// triggerNameEditor is assigned in createContents, so this needs initContentPane to have
		// run first.
		triggerNameEditor.selectAll();
		return triggerNameEditor;
	}

	protected void initContentPane() {
		addComponent(createContents());

		// The fields exist only after createContents, so monitoring has to follow it.
		monitorStatusChangeEvent(this.triggerNameField);
		monitorStatusChangeEvent(this.pathField);
		monitorStatusChangeEvent(this.operationNameField);
	}

	private JPanel createContents() {
		TriggerCommonComponents triggerCommon = new TriggerCommonComponents();

		FormPanel panel = new FormPanel();

		String triggerName = "";
		if (task != null) {
			triggerName = task.getTrigger().getTriggerName();
		} else {
			// A new trigger gets a generated name that differs from existing task names. If
			// fetching the tasks throws, the name stays "" and is left to the trigger-name
			// validators.
			try {
				String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
				triggerName = new NamingManager(existingNames).newName(
						Res.getString(Res.PAGE_TRIGGER_NAME));
			} catch (Exception e) {
			}
		}
		// トリガ名
		panel.append(triggerCommon.createTriggerNamePanel(triggerName));
		panel.append(new JSeparator());
		// パス
		panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_PATH_LABEL), createPath());
		// オペレーション名
		panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_OPERATION_LABEL),
				createOperationName());
		panel.append(new JSeparator());

		// メッセージ
		JComponent message = createMessagePane();
		panel.append(message);


		// When the message text changes length, for example with the extra HTTPS lines, the pane
		// resizes and the page size is recomputed.
		messagePane.addResizableComponentListener(new ResizableComponentListener() {
			public void componentResized(ResizableComponentEvent event) {
				updatePageSize();
			}
		});

		this.triggerNameField = triggerCommon.getTriggerNameField();
		this.triggerNameEditor = triggerCommon.getTriggerNameEditor();

        // These validators use triggerManager and loginUser to judge the name. They are added to
        // the shared name field after it is built.
        for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager,loginUser)) {
            triggerCommon.getTriggerNameField().addFieldValueValidator(
                    validator);
        }

		return panel;
	}

	/** パスコンポーネントの作成 */
	private JComponent createPath() {
		// パス初期値の算出
		String executePath = "/path";
		if (task != null) {
			// 編集時、既存の実行パスを取得する
			WebServicesTrigger webServicesTrigger = (WebServicesTrigger) task.getTrigger();
			executePath = webServicesTrigger.getPath();
			// ベースとなるURLを取り除いて考える
			String base = DOCUMENT_BASE + WS_TRIGGER_BASE;
			// This strips the prefix by its length, so the stored path is expected to start with
			// it. For example "/ctx/webServices/orders" becomes "/orders".
			executePath = executePath.substring(base.length());
		}
		this.pathField = createPathField(executePath);
		this.pathField.addFieldValueChangeListener(new FieldValueChangeListener() {

			public void fieldValueChanged(FieldValueChangeEvent e) {
				String newValue = e.getNewValue().toString();
				if (newValue == null) {
					return;
				}
				String url = newValue.toString();
				// Input "orders" and "/orders" both display as "<base>/orders".
				if (!url.startsWith("/")) {
					url = "/" + url;
				}
				String path = wsTriggerBaseUrl + url;
				messagePane.setMessage(createMessage(path));
			}
		});
		// The status is computed from the initial value, so an empty or already registered path is
		// flagged before any edit.
		this.pathField.setStatus(this.pathField.calculateStatus(this.pathField.getValueAsString()));
		TextFieldFieldEditor pathEditor = new TextFieldFieldEditor(this.pathField);
		return pathEditor;
	}

	/** 操作名コンポーネントの作成 */
	private JComponent createOperationName() {
		String operationName = "OperationName";
		if (task != null) {
			// 編集時、既存の操作名を取得する
			WebServicesTrigger webServicesTrigger = (WebServicesTrigger) task.getTrigger();
			operationName = webServicesTrigger.getOperationName();
		}
		this.operationNameField = createOperationNameField(operationName);
		TextFieldFieldEditor operationNameEditor = new TextFieldFieldEditor(this.operationNameField);
		return operationNameEditor;
	}

	/** メッセージコンポーネントの作成 */
	private JComponent createMessagePane() {
		String path = "";
		if (this.task == null) {
			// For a new trigger the message shows the default "/path" appended to the absolute
			// prefix.
			path = wsTriggerBaseUrl + "/path";
		} else {
			WebServicesTrigger trigger = (WebServicesTrigger) this.task.getTrigger();
			// A stored path already contains the context prefix, so only the scheme, host and port
			// are prepended.
			path = createBaseUrl() + trigger.getPath();
		}
		messagePane = new MessagePane(1,
				Res.getString(LocalKeys.PAGE_MESSAGE_TITLE), createMessage(path));

		return messagePane;
	}

	/** メッセージテキストを作成する */
	private String createMessage(String path) {
		// メッセージ
		String message = MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_MESSAGE), path);
		StringBuilder builder = new StringBuilder(message);

		// SSLの場合は追加のメッセージを表示する
		if (useSSL) {
			builder.append(LocalSystem.getLineSeparator());
			builder.append(Messages.getString("WebServicesTriggerWizardPage_Basic.MESSAGE_HTTPS_1"));

			builder.append(LocalSystem.getLineSeparator());
			builder.append(Messages.getString("WebServicesTriggerWizardPage_Basic.MESSAGE_HTTPS_2",
					"http://" + host + ":" + port, createBaseUrl()));
		}

		return builder.toString();
	}

	protected void statusChanged() {
		boolean judge = true;
		// All three statuses are ANDed, so a single non-OK field disables the middle button.
		judge &= triggerNameField.getStatus() == Status.STATUS_OK;
		judge &= pathField.getStatus() == Status.STATUS_OK;
		judge &= operationNameField.getStatus() == Status.STATUS_OK;
		setButtonsEnabled(false, judge, false);
	}

	// トリガ名の取得
	String getTriggerName() {
		return triggerNameField.getValueAsString();
	}

	// 相対パスの取得
	String getAddress() {
		// "orders" gives "/ctx/webServices/orders". An empty or null value gives the prefix alone.
		String url = addingSlash(pathField.getValue());
		return DOCUMENT_BASE + WS_TRIGGER_BASE + url;
	}

	// 操作名の取得
	String getOperationName() {
		return operationNameField.getValue();
	}

	// 名前空間の取得
	String getNameSpace() {
		return createBaseUrl() + getAddress();
	}

	/** パスを入力するテキストボックスの作成 */
	private StringField createPathField(String value) {
		StringField pathField = new StringField("PATH", value);
		// 空文字チェック
		pathField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);

		// 重複するパスがないかチェックする
		pathField.addFieldValueValidator(new FieldValueValidator() {
			public Status validate(Object newValue) {
				// Empty input gets its own empty-URL message here, besides the generic
				// STRING_IS_NOT_EMPTY check.
				if (newValue == null || newValue.equals("")) {
					return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_EMPTY_URL));
				}

				// The value is normalized the same way as getAddress, so the check sees the exact
				// address that would be saved.
				String newValueStr = DOCUMENT_BASE + WS_TRIGGER_BASE + addingSlash(newValue.toString());

				try {

					WebServicesTrigger trigger = null;
					// The edited trigger is passed when editing, or null for a new one, along with
					// the full relative address.
					if (task != null) {
						trigger = (WebServicesTrigger)task.getTrigger();
					}
					// Any exception from this remote check becomes an error status carrying its
					// message, so the path stays non-OK.
					boolean judge = wsTriggerManager.isRegisteredUrl(trigger, newValueStr);
					if (judge) {
						return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_URL_EXISTS));
					}
				} catch (Exception e) {
					// 何らかのエラー
					return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_URL_CHECK, e.getMessage()));
				}
				return Status.STATUS_OK;
			}
		});
		return pathField;
	}

	/** オペレーション名を入力するテキストボックスの作成 */
	private StringField createOperationNameField(String value) {
		StringField operationNameField = new StringField("OPERATION", value);
		// 空文字チェック
		operationNameField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);

		return operationNameField;
	}

	/** パスの頭にスラッシュが存在しない場合付け加える */
	private String addingSlash(String url) {
		// Null or "" yields "", so callers append nothing after the prefix.
		if (url == null || url.equals("")) {
			return "";
		}
		if (!url.startsWith("/")) {
			url = "/" + url;
		}
		return url;
	}

	/**
	 * ベースとなるURLを作成する。
	 * http[s]://host:port
	 *
	 * @return ベースとなるURL
	 */
	private String createBaseUrl() {
		StringBuilder builder = new StringBuilder();
		// Both the scheme and the port are chosen by useSSL: https with sslPort, or http with
		// port.
		if (useSSL) {
			builder.append("https://");
		} else {
			builder.append("http://");
		}
		builder.append(host);
		builder.append(":");
		if (useSSL) {
			builder.append(sslPort);
		} else {
			builder.append(port);
		}
		return builder.toString();
	}
}
