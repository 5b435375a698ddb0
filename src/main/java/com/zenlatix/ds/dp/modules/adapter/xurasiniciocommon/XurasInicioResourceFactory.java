/*
 * Defines the "inicio_server" resource type for a resource framework. It supplies the type's
 * metadata, builds a settings form with four required fields and a connect-test button, and
 * creates XurasInicioResource instances from a saved configuration. The connect-test handler
 * reuses createResource with the configuration and context given to createResourceConfigurator, so
 * the test runs the same construction path as real use. createInicioResourceParameter lets other
 * code in the package declare a required reference to such a resource under
 * KEY_RESOURCE_INICIO_SERVER.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.ConnectTestAction;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import jp.co.beacon_it.inicio.client.soap.api.InicioClient;

/**
 * Factory registered under RESOURCE_NAME. Its methods are called separately for metadata,
 * configuration UI and resource creation, and share no instance state.
 */
public class XurasInicioResourceFactory extends AbstractResourceFactory {

	/** インスタンス作成に必要なプロパティ：サーバーホスト */
	public static final String KEY_SERVER_HOST = "SERVER_HOST"; //$NON-NLS-1$

	/** インスタンス作成に必要なプロパティ：アプリケーション名 */
	public static final String KEY_APPLICATION_NAME = "APPLICATION_NAME"; //$NON-NLS-1$

	/** インスタンス作成に必要なプロパティ：ユーザーID */
	public static final String KEY_USER = "USER"; //$NON-NLS-1$

	/** インスタンス作成に必要なプロパティ：パスワード */
	public static final String KEY_PASSWORD = "PASSWORD"; //$NON-NLS-1$

	/** 接続テストボタン */
	private static final String KEY_CONNECT_TEST = "CONNECT_TEST"; //$NON-NLS-1$

	/** リソース名 */
	public static final String RESOURCE_NAME = "inicio_server"; //$NON-NLS-1$

	/** InicioServerResourceに対するリソース参照のキー */
	public static final String KEY_RESOURCE_INICIO_SERVER = "RESOURCE_INICIO_SERVER"; //$NON-NLS-1$

	@Override
	public String getResourceName() {
		return RESOURCE_NAME;
	}

	@Override
	public ResourceMetaData getResourceMetaData(ResourceContext context)
			throws Exception {

		// Pooling is declared unsupported and also marked disabled, so each use gets its own
		// resource rather than a pooled one.
		ResourceMetaData metaData = new ResourceMetaData(this, context);

		metaData.setLabel(Res.getString(Res.RESOURCE_LABEL));
		metaData.setDefaultType("globalresource");
		metaData.setPoolSupported(false);
		metaData.setPoolDisabled(true);
		return metaData;
	}

	@Override
	public ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration conf, ResourceContext context)
			throws Exception {
		// The button and its handler are both keyed by KEY_CONNECT_TEST. That shared key is what
		// ties a button press to ConnectTestActionHandler, so changing one key without the other
		// unlinks them.
		ResourceConfigurator configurator = new ResourceConfigurator(conf,
				context);

		// サーバーホスト
		configurator.addSimpleParameter(createServerHostParameter());
		// アプリケーション名
		configurator.addSimpleParameter(createApplicationNameParameter());
		// ユーザーID
		configurator.addSimpleParameter(createUserParameter());
		// パスワード
		configurator.addSimpleParameter(createPasswordParameter());
		// 接続テストボタン
		configurator.addActionParameter(createConnectTestActionParameter());
		// 接続テストボタン処理
		configurator.setActionHandler(KEY_CONNECT_TEST,
				new ConnectTestActionHandler(conf, context));


		return configurator;
	}

	@Override
	public Resource createResource(ResourceConfiguration conf,
			ResourceContext context) throws Exception {
		// Only constructs the resource; callers must run setup before use, as the connect-test
		// handler does.
		return new XurasInicioResource(conf, context);
	}

	/**
	 * Builds a required picker whose choices are limited to resource names matching the given
	 * regex. Labels, mnemonic and description come from Res keys for the Inicio server.
	 */
	static ResourceParameter createInicioResourceParameter(
			String connectionResourceNameRegex) {
		ResourceConstraint constraint = new ResourceConstraint();
		constraint.setRequired(true);
		constraint.setLabel(Res.getString(Res.PARAM_INICIOSERVER_LABEL));
		constraint.setShortcut(Res.getString(Res.PARAM_INICIOSERVER_MNEMONIC));
		constraint.setDescription(Res.getString(Res.PARAM_INICIOSERVER_DESC));
		constraint.setResourceNameRegex(connectionResourceNameRegex);
		return new ResourceParameter(KEY_RESOURCE_INICIO_SERVER, constraint);
	}

	/**
	 * サーバーホストを作成します。
	 *
	 * @return サーバーホスト
	 */
	private static SimpleParameter createServerHostParameter() {

		// Required plain text field for the server host, stored under KEY_SERVER_HOST.
		Fillin fillin = new Fillin();
		fillin.setRequired(true);
		fillin.setLabel(Res.getString(Res.PARAM_SERVERHOST_LABEL));
		fillin.setShortcut(Res.getString(Res.PARAM_SERVERHOST_MNEMONIC));
		fillin.setDescription(Res.getString(Res.PARAM_SERVERHOST_DESC));
		return new SimpleParameter(KEY_SERVER_HOST, fillin);
	}

	/**
	 * アプリケーション名を作成します。
	 *
	 * @return アプリケーション名
	 */
	private static SimpleParameter createApplicationNameParameter() {

		Fillin fillin = new Fillin();
		fillin.setRequired(true);
		fillin.setLabel(Res.getString(Res.PARAM_APPNAME_LABEL));
		fillin.setShortcut(Res.getString(Res.PARAM_APPNAME_MNEMONIC));
		fillin.setDescription(Res.getString(Res.PARAM_APPNAME_DESC));
		return new SimpleParameter(KEY_APPLICATION_NAME, fillin);
	}

	/**
	 * ユーザーIDを作成します。
	 *
	 * @return ユーザーID
	 */
	private static SimpleParameter createUserParameter() {

		Fillin fillin = new Fillin();
		fillin.setRequired(true);
		fillin.setLabel(Res.getString(Res.PARAM_USER_LABEL));
		fillin.setShortcut(Res.getString(Res.PARAM_USER_MNEMONIC));
		fillin.setDescription(Res.getString(Res.PARAM_USER_DESC));
		return new SimpleParameter(KEY_USER, fillin);
	}

	/**
	 * パスワードを作成します。
	 *
	 * @return パスワード
	 */
	private static SimpleParameter createPasswordParameter() {

		// Uses PasswordFillin rather than Fillin, so this field's input is handled as a password.
		PasswordFillin passwordFillin = new PasswordFillin();
		passwordFillin.setRequired(true);
		passwordFillin.setLabel(Res.getString(Res.PARAM_PASSWORD_LABEL));
		passwordFillin.setShortcut(Res.getString(Res.PARAM_PASSWORD_MNEMONIC));
		passwordFillin.setDescription(Res.getString(Res.PARAM_PASSWORD_DESC));
		return new SimpleParameter(KEY_PASSWORD, passwordFillin);
	}

	/**
	 * 接続テストボタンのActionParameterを作成します。
	 *
	 * @return 接続テストボタンのActionParameter
	 */
	private ActionParameter createConnectTestActionParameter() {

		// The action carries no settings of its own; its behaviour comes entirely from the handler
		// registered under the same key.
		ConnectTestAction constraint = new ConnectTestAction();
		ActionParameter param = new ActionParameter(KEY_CONNECT_TEST,
				constraint);
		return param;
	}

	private class ConnectTestActionHandler implements ParameterActionHandler {

		/**
		 * Captured when the configurator is built; actionPerformed reads these fields and ignores
		 * its own arguments.
		 */
		private final ResourceConfiguration conf;
		private final ResourceContext context;

		public ConnectTestActionHandler(ResourceConfiguration conf,
				ResourceContext context) {
			this.conf = conf;
			this.context = context;
		}

		@Override
		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {
			ParameterActionResponse response = new ParameterActionResponse();

			// 接続テスト処理
			XurasInicioResource resource = null;
				try {
					// The cast holds because createResource always returns XurasInicioResource.
					// setup must run before getInicioClient, because the client is only fetched
					// after setup.
					resource = (XurasInicioResource) createResource(
							this.conf,
							this.context);
					resource.setup();
					InicioClient inicioClient = resource.getInicioClient();
					inicioClient.testConnection();
					// Code 0 marks success. Any Throwable from creation, setup or testConnection
					// instead yields code 1 carrying the message and the throwable, so test
					// failures are reported in the dialog rather than thrown.
					response.setActionResponse(new DialogResponse(0));

				} catch (Throwable t) {
					DialogResponse dialogResponse = new DialogResponse(1);
					dialogResponse.setMessage(t.getMessage());
					dialogResponse.setThrowable(t);
					response.setActionResponse(dialogResponse);
				} finally {
					// resource stays null when createResource itself failed, so there is nothing
					// to release. destroy sits in an inner finally so it still runs if cleanup
					// throws, though that exception then leaves actionPerformed in place of the
					// response.
					if (null != resource) {
						try {
							resource.cleanup();
						} finally {
							resource.destroy();
						}
					}
				}

			// Holds exactly one DialogResponse, set by either the success path or the failure
			// path.
			return response;
		}
	}


}
