/*
 * Holds the connection settings and the SOAP client for one Inicio server, which operations borrow
 * through getInicioClient. The constructor reads host, application name, user and password from
 * the resource configuration, rejects empty values, and then calls setup, which builds the client.
 * Before each use, setup and getInicioClient test the connection and rebuild the client when the
 * test throws. The client URL is the host joined to the application name, with a slash added only
 * when the host does not already end in one.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import jp.co.beacon_it.inicio.client.soap.api.InicioClient;
import jp.co.beacon_it.inicio.client.soap.api.InicioFault;

public class XurasInicioResource implements Resource {

	private final LoggingContext log;
	private final ResourceConfiguration conf;
	private final ResourceContext context;

	private String serverUrl;
	private String appName;
	private String user;
	private String pwd;
	private String inicioUrl;

	private String attachTextEncoding;

	/**
	 * Null until setupInicioClient first runs, and set back to null by destroy.
	 */
	private InicioClient inicioClient;

	/**
	 * Constructor
	 * 
	 * @param conf
	 * @param context
	 * @throws Exception
	 */
	public XurasInicioResource(ResourceConfiguration conf,
			ResourceContext context) throws Exception {

		// The fields are assigned before init because init and setup read conf, context and log.
		this.log = context.log();
		this.conf = conf;
		this.context = context;
		init();
	}

	/*
	 * DataProviderのプロパティファイルから必要な情報を取得します
	 */

	private void init() throws Exception {
		setupAttachTextDefaultEncoding(); //NOPが実行される

		serverUrl = conf.getValue("SERVER_HOST").toString();
		appName = conf.getValue("APPLICATION_NAME").toString();
		user = conf.getValue("USER").toString();
		pwd = XurasInicioAdapterUtil.getPasswordValue(conf);

		if (serverUrl == null || serverUrl.equals("")) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(Res.MSSG_NOHOSTPARAM));
		}
		if (appName == null || appName.equals("")) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(Res.MSSG_NOAPPNAMEPARAM));
		}
		if (user == null || user.equals("")) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(Res.MSSG_NOUSERPARAM));
		}
		if (pwd == null || pwd.equals("")) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(Res.MSSG_NOPASSWORDPARAM));
		}

		//debug
		if (context.log().isDevEnabled()) {
			// toString masks the password, so this dev log never prints it.
			context.log().dev(toString());
		}

		// On first construction inicioClient is still null, so setup's testConnection throws and
		// its catch builds the client. An InicioFault during that build is logged and rethrown,
		// and construction fails.
		try {
			setup();
		} catch (InicioFault ex) {
			log.warn(Res.getString(Res.MSSG_SETUP_INICIOFAULT, ex.getMessage()));
			throw ex;
		}

	}

	public String toString() {
		final StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("component=Xuras inicio");
		buf.append(",");
		buf.append("server url=" + serverUrl);
		buf.append(",");
		buf.append("app name=" + appName);
		buf.append(",");
		buf.append("user=" + user);
		buf.append(",");
		buf.append("password=****");
		buf.append("]");
		return buf.toString();
	}

	/****************************************
	 * for ResourceManager
	 ****************************************/

	/**
	 * @see com.zenlatix.ds.dp.spi.Resource#setup()
	 */
	public void setup() throws Exception {
		try {
			// Any exception here, including the one thrown while no client exists, triggers a full
			// rebuild from the configuration.
			inicioClient.testConnection();

		} catch (Exception ex) {
			if (log.isDebugEnabled())
				log.debug("pooled conection isnot available, then resetup connection...");
			setupInicioClient();
		}
	}

	/**
	 * @see com.zenlatix.ds.dp.spi.Resource#cleanup()
	 */
	public void cleanup() throws Exception {
		logout();
	}

	/**
	 * @see com.zenlatix.ds.dp.spi.Resource#destroy()
	 */
	public void destroy() throws Exception {
		// After the client is dropped, the next setup call throws on the null client and builds a
		// new one.
		logout();
		this.inicioClient = null;
	}

	/**
	 * returns a InicioClient
	 * 
	 * @return InicioClient
	 * @throws Exception
	 */
	InicioClient getInicioClient() throws Exception {
		// Unlike setup, only an InicioFault triggers a rebuild here; any other exception goes to
		// the caller.
		try {
			inicioClient.testConnection();
			return inicioClient;

		} catch (InicioFault ex) {
			setupInicioClient();
			return inicioClient;
		}
	}

	/**
	 * setup attachment default encoding for Text data
	 */
	private void setupAttachTextDefaultEncoding() {
	}

	/**
	 * returns attachTextEncoding
	 * 
	 * @return attachTextEncoding
	 */
	String getAttachTextDefaultEncoding() {
		return this.attachTextEncoding;
	}

	/**
	 * setupInicioClient
	 */
	private void setupInicioClient() throws Exception {
		// Every rebuild reads the settings from the configuration again instead of reusing the
		// values init stored.
		this.serverUrl = conf.getValue("SERVER_HOST").toString();
		this.appName = conf.getValue("APPLICATION_NAME").toString();
		this.user = conf.getValue("USER").toString();
		this.pwd = XurasInicioAdapterUtil.getPasswordValue(conf);

		if (serverUrl.endsWith("/")) {
			this.inicioUrl = this.serverUrl + this.appName;
		} else {
			this.inicioUrl = this.serverUrl + "/" + this.appName;
		}

		if (log.isDebugEnabled()) {
			log.debug("server_url=" + serverUrl);
			log.debug("application_name=" + appName);
			log.debug("url=" + inicioUrl);
			log.debug("id=" + user);
			log.debug("pw=****");
		}
		this.inicioClient = new InicioClient(this.inicioUrl, this.user,
				this.pwd);
		// The connection is tested straight away, so a bad URL or login fails during setup rather
		// than at the first document call.
		inicioClient.testConnection();
	}

	/**
	 * logout from inicio server
	 * 
	 */
	private void logout() throws Exception {
	}
}
