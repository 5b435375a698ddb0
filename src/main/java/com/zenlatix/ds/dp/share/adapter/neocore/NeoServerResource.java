/*
 * Holds the connection settings for a NeoCore server and manages its session, leaving the actual
 * connection and query objects to subclasses. The constructor reads port, server, user, password
 * and charset from the resource configuration, rejects a missing server, user or password, and
 * then calls the subclass's login. setup logs in again, while cleanup and destroy both call
 * logout. Because login runs from this constructor, a subclass's own fields are not yet
 * initialized when its login executes.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.Transactional;

import java.util.Locale;

/**
 *
 * NeoCore に対するリソースを表わします。
 */
public abstract class NeoServerResource implements Resource, Transactional {

	/**
	 * Fixed Japanese locale available to subclasses.
	 */
	protected static final Locale LOCALE = new Locale("ja", "JP");

	private final LoggingContext log;
	private final ResourceConfiguration conf;
	private String connectionCharset;
	private String server;
	private int port;
	private String user;
	private String pwd;

	public NeoServerResource( final ResourceContext context, final ResourceConfiguration conf )
		throws Exception {
		this.log = context.log();
		this.conf = conf;
		init();
	}

	public String getConnectionCharset() {
		return connectionCharset;
	}

	protected String getServer() {
		return server;
	}

	protected int getPort() {
		return port;
	}

	protected String getUser() {
		return user;
	}

	protected String getPassword() {
		return pwd;
	}

	protected LoggingContext log() {
		return log;
	}

	protected String getCharset() {
		return connectionCharset;
	}

	private void init() throws Exception {
		// Defaults to 7700, the same number as DEF_SERVER_PORT, but the two values are kept
		// separately.
		port = conf.getValue( "PORT" ).toInt( 7700 ); //$NON-NLS-1$
		server = conf.getValue( "SERVER" ).toString(); //$NON-NLS-1$
		user = conf.getValue( "USER" ).toString(); //$NON-NLS-1$
		final Configuration.Value v = conf.getValue( "PASSWORD" ); //$NON-NLS-1$
		// An encrypted password is decrypted before use; otherwise the stored text is taken as is.
		if ( v.isEncrypted() ) pwd = v.decryptPassword();
		else pwd = v.toString();

		// Falls back to the first entry of the connection charset choices when CHARSET is unset.
		final String defEncoding = NeoConnectionCharsetMulti.CONNECTION_CHARSETS[0];
		connectionCharset = conf.getValue( "CHARSET" ).toString( defEncoding ); //$NON-NLS-1$

		if ( this.log().isDebugEnabled() ) {
			this.log.debug("charset : " + connectionCharset); //$NON-NLS-1$
		}

		// Checked in order server, user, password, so only the first missing or empty value is
		// reported.
		if ( server == null || server.equals( "" ) ) { //$NON-NLS-1$
			throw new InvalidPropertyConfigurationException( NeoCoreConstants.KEY_SERVER_NAME );
		} else if ( user == null || user.equals( "" ) ) { //$NON-NLS-1$
			throw new InvalidPropertyConfigurationException( NeoCoreConstants.KEY_DB_USER );
		} else if ( pwd == null || pwd.equals( "" ) ) { //$NON-NLS-1$
			throw new InvalidPropertyConfigurationException(
				NeoCoreConstants.KEY_DB_PASSWORD );
		} else {
			try {
				// Reached only once all three values are non-empty; a login failure propagates out
				// of the constructor.
				login();
			} catch ( final Exception ex ) {
				throw ex;
			}
		}
	}

	/**
	 * 初期化処理
	 */
	public void setup() throws Exception {
		this.login();
	}

	/**
	 * このリソースを破棄します。
	 */
	public void cleanup() throws Exception {
		this.logout();
	}

	/**
	 * このリソースを破棄します。
	 */
	public void destroy() throws Exception {
		this.logout();
	}

	/**
	 * 開始処理です。 リソースがオープンされる際に呼ばれます。
	 */
	protected abstract void login() throws Exception;

	/**
	 * 終了処理です。 リソースがクローズする際に呼ばれます。
	 */
	protected abstract void logout() throws Exception;

	protected abstract NeoCoreGetQuery getGetQuery() throws Exception;

	protected abstract NeoCorePutQuery getPutQuery() throws Exception;

}
