/*
 * Base factory for mail resources that leaves the resource name, metadata, configurator, resource
 * creation and default port to subclasses. ConnectTestActionHandler implements a connection test
 * for the configuration dialog. It reads the host, port and timeout from the configurator's
 * current values and opens and closes a plain TCP socket. It reports the result as a success or
 * failure dialog, so no exception reaches the caller.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.resource;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.Messages;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class MailResourceFactory extends AbstractResourceFactory
		implements PropertyKey {

	/**
	 * Action name under which the connection test can be registered.
	 */
	public static final String CONNECT_TEST = "CONNECT_TEST";

	public abstract String getResourceName();

	public abstract ResourceMetaData getResourceMetaData(ResourceContext context)
			throws Exception;

	public abstract ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration conf, ResourceContext context)
			throws Exception;

	@Override
	public abstract MailResource createResource(ResourceConfiguration conf,
			ResourceContext context) throws Exception;

	/**
	 * Port used by the connection test when no PORT value is set.
	 */
	protected abstract int getDefaultPortNumber();

	protected final class ConnectTestActionHandler implements
			ParameterActionHandler {

		/**
		 * Both arguments are ignored; the handler reads values from the configurator passed to
		 * actionPerformed instead.
		 */
		public ConnectTestActionHandler(ResourceConfiguration conf,
				ResourceContext context) {
		}

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {

			ResourceConfigurator resourceConfigurator = (ResourceConfigurator) configurator;
			ResourceConfiguration conf = resourceConfigurator.getConfiguration();

			ParameterActionResponse response = new ParameterActionResponse();

			try {
				String host = conf.getValue("HOST").toString();
				// An empty host ends the test with an InvalidPropertyConfigurationException, which
				// the catch below turns into a failure dialog.
				if (host == null || host.length() == 0) {
					throw new InvalidPropertyConfigurationException(
							Messages.getString("MailContext.HOST_NOT_SPECIFIED"));
				}
				// A missing PORT falls back to the subclass default; for example, a POP3 subclass
				// returning 110 would be tested on port 110.
				int port = conf.getValue("PORT").toInt(getDefaultPortNumber());
				int timeout = conf.getValue("CONNECTION_TIMEOUT").toInt(MailConstants.TIMEOUT_INFINITY);

				// Only TCP reachability is checked; no mail protocol exchange or login is done.
				connect(host, port, timeout);

				// Code 0 marks success here and 1 marks failure in the catch block.
				DialogResponse dialogResponse = new DialogResponse(0);
				dialogResponse.setTitle(Messages
						.getString("MailResourceFactory.OPEN_TEST_SUCCESS_TITLE"));
				dialogResponse.setMessage(Messages
						.getString("MailResourceFactory.OPEN_TEST_SCCESS"));

				response.setActionResponse(dialogResponse);

			} catch (Exception e) {
				// Any exception, from configuration or from the socket, becomes a failure dialog
				// that carries its text and the throwable.
				DialogResponse dialogResponse = new DialogResponse(1);
				dialogResponse.setTitle(Messages
						.getString("MailResourceFactory.OPEN_TEST_FAILURE_TITLE"));
				dialogResponse.setMessage(Messages.getString(
						"MailResourceFactory.OPEN_TEST_FAILURE_MESSAGE",
						new String[] { e.toString() }));
				dialogResponse.setThrowable(e);

				response.setActionResponse(dialogResponse);
			}

			return response;
		}

		private void connect(String host, int port, int timeout)
				throws Exception {
			Socket socket = null;
			try {
				InetSocketAddress endpoint = new InetSocketAddress(host, port);
				socket = new Socket();
				// Socket.connect treats a timeout of 0 as waiting without limit.
				socket.connect(endpoint, timeout);
			} finally {
				// The socket is closed even when the connect fails, and the connect's exception is
				// passed on.
				if (socket != null) {
					socket.close();
				}
			}
		}
	}
}
