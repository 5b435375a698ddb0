/*
 * Opens an XA connection to Oracle from a resource configuration. run loads the Oracle XA data
 * source class through the resource context's class loader and sets its URL reflectively. It then
 * asks the data source for a connection with the configured user and password, decrypting the
 * password when it is stored encrypted. The URL follows the same rules as the configurator's
 * builder: the stored URL in edit mode, otherwise host, port and SID joined in thin-driver form.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.XAConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.Configuration.Value;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class OracleXAThinToConnectionAction implements Actions.GetXAConnection {
    public static final String DATA_SOURCE_CLASS_NAME = "oracle.jdbc.xa.client.OracleXADataSource";
    private static final String SET_URL_METHOD_NAME = "setURL";

    public XAConnection run(ResourceConfiguration config, ResourceContext context, XAConnectionResourceFactory factory) throws Exception {
        // newInstance needs a public no-argument constructor, and the cast means a class that does
        // not implement XADataSource fails here, before any configuration is read.
        XADataSource dataSource = (XADataSource) Class.forName(DATA_SOURCE_CLASS_NAME, true, context.getClassLoader()).newInstance();
        String user = config.getValue("USER").toString();
        String pass = getPassword(config);
        String url = buildUrl(config);

        if (url != null) {
            // The driver class is loaded at runtime, so its URL setter is called reflectively.
            try {
                dataSource.getClass().getMethod(SET_URL_METHOD_NAME, new Class[]{String.class}).invoke(dataSource, new Object[]{url});
            } catch (NoSuchMethodException e) {
                throw new NoSuchMethodException(e.getMessage());
            }
        }

        // User and password are passed here rather than being placed in the URL.
        return dataSource.getXAConnection(user, pass);
    }

    private String getPassword(ResourceConfiguration config) {
        Value value = config.getValue("PASSWORD");
        // Encrypted values are decrypted before use; plain ones are passed on as stored.
        return (value.isEncrypted()) ? value.decryptPassword() : value.toString();
    }

    private String buildUrl(ResourceConfiguration configuration) {
        // Reads the keys defined by OracleXAThinConnectionResourceFactory, so the URL opened here
        // matches the one the form composes.
        String editUrl = configuration.getValue(OracleXAThinConnectionResourceFactory.KEY_EDIT_URL).toString(Boolean.FALSE.toString());

        if (Boolean.TRUE.toString().equals(editUrl)) {
            return configuration.getValue(OracleXAThinConnectionResourceFactory.KEY_URL).toString();
        }

        StringBuffer url = new StringBuffer("jdbc:oracle:thin:@");
        String hostName = configuration.getValue("HOST").toString();
        if (!hostName.equals("")) {
            url.append(hostName);
        }

        url.append(":");
        String portNo = configuration.getValue("PORT").toString();
        if (!portNo.equals("")) {
            url.append(portNo);
        }

        url.append(":");
        String sid = configuration.getValue(OracleXAThinConnectionResourceFactory.KEY_SID).toString();
        if (!sid.equals("")) {
            url.append(sid);
        }

        return url.toString();
    }
}
