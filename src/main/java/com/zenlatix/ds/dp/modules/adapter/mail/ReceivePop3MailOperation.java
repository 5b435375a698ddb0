/*
 * Receives messages from a POP3 mailbox and returns an output map with the message count as a
 * string under "count" and the data under "main_data". execute picks a path from the COMPATIBILITY
 * setting. getData connects through a MailContext-based MailConnection, streams messages into a
 * TableDataBuilder, and closes the message and then the connection in nested finally blocks.
 * getDataCompat turns the same settings into Properties for the compatibility classes. It matches
 * the IMAP4 operation except that it uses the POP3 protocol, stores the port under POP3_PORT and
 * sets no folder name. Both init methods return null, so no transaction resource is supplied.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.ReceiveMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.transaction.xa.XAResource;

/**
 * Operation that receives mail from a POP3 server.
 */
public class ReceivePop3MailOperation implements Operation, Transactional, XATransactional {

	private final OperationConfiguration conf;

	private final OperationContext context;

	private final LoggingContext log;

	public ReceivePop3MailOperation(OperationConfiguration conf, OperationContext context) {
		this.conf = conf;
		this.context = context;
		this.log = context.log();
	}

	public Map execute(Map inputData) throws Exception {
		// toBoolean is given false as its fallback, so the compatibility path runs only when the
		// setting reads as true.
		boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
		if (isCompat) {
			return getDataCompat();
		}
		return getData();
	}

	private Map getData() throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		// The context reads server, credential and receive settings for POP3 from conf and
		// context.
		MailContext ctx = MailContext.newInstance(MailProtocol.POP3, conf, context);
		MailConnection connection = null;
		TableDataBuilder builder = null;
		try {
			connection = MailConnection.getInstance(ctx);
			// Logged before connect so a failed attempt is still recorded.
			MailLog.printConnectingLog(connection, this.log);
			connection.connect();
			ReceiveMessage message = null;
			try {
				boolean largeData = ctx.isLargeData();
				int[] columnTypes = ctx.getColumnType();
				// The cast requires a ReceiveMessage; if it throws, message stays null and only
				// the connection is closed.
				message = (ReceiveMessage) connection.getMailMessage();
				builder = DataBuilderFactory.newTableDataBuilder(columnTypes, largeData);
				// Receiving into the builder comes before logging and counting, so both reflect
				// what was actually received.
				message.receive(builder);
				MailLog.printGottenMessageLog(message, log);
				// Same "count" key that the IMAP4 operation uses through KEY_OUTPUT_COUNT, so both
				// produce the same output shape.
				result.put("count", String.valueOf(message.getMessageCount()));
				if (builder != null) {
					result.put("main_data", builder.getResult());
				}
				return result;
			} finally {
				// Closing the message first releases it before the outer finally closes its
				// connection.
				if (message != null) {
					message.close();
				}
			}
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	private Map getDataCompat() throws Exception {
		// Build the properties expected by the compatibility mail implementation
		MailContext ctx = MailContext.newInstance(MailProtocol.POP3, conf, context);
		String protocol = ctx.getProtocol().toString();
		String host = ctx.getHost();
		int port = ctx.getPort();
		String user = ctx.getUser();
		String password = ctx.getPassword();
		String mailDeleted = Boolean.toString(ctx.isDeleteEnabled());
		String encoding = ctx.getEncoding();
		// Large-data and ignore-invalid-character flags come from XmlFrameworkConstraints rather
		// than the MailContext.
		String largeData = Boolean.toString(XmlFrameworkConstraints.isLargeDataSelected(conf, context));
		String ignoreInvalidChar = Boolean.toString(XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf,
				context));

		// Properties is a Hashtable, so a null host, user, password or encoding makes setProperty
		// throw NullPointerException. The port goes under POP3_PORT, and no FOLDER_NAME is set.
		Properties props = new Properties();
		props.setProperty("MAIL_PROTOCOL", protocol);
		props.setProperty("MAIL_HOST", host);
		props.setProperty("POP3_PORT", String.valueOf(port));
		props.setProperty("MAIL_USER", user);
		props.setProperty("MAIL_PASSWORD", password);
		props.setProperty("MAIL_DELETE", mailDeleted);
		props.setProperty("MAIL_ENCODE", encoding);

		props.setProperty("LARGE_DATA", largeData);
		props.setProperty("IGNORE_INVALID_CHAR", ignoreInvalidChar);

		MailProperties mailProps = new MailProperties(this.context);
		mailProps.setProperties(props);

		com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection connection = null;
		MailMessage message = null;
		try {
			connection = com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection.getInstance(mailProps);
			MailCompatUtil.printConnectingLog(connection, mailProps.log());
			connection.connect();
			MailCompatUtil.printGettingMessageLog(mailProps.log());
			message = connection.getMailMessage();
			// The compatibility message returns all received data as one object, stored unchanged
			// under "main_data".
			Object result = message.getData();
			MailCompatUtil.printGottenMessageLog(message, mailProps.log());

			Map<String, Object> ret = new HashMap<String, Object>();
			ret.put("count", String.valueOf(message.getMessageCount()));
			ret.put("main_data", result);
			return ret;
		} finally {
			// The connection is closed whether reading succeeded or threw.
			if (connection != null) {
				connection.close();
			}
		}
	}

	public void destroy() {
	}

	/**
	 * Returns null: the operation offers no XA resource.
	 */
	public XAResource initXAResource() {
		return null;
	}

	/**
	 * Returns null: the operation offers no local transaction resource.
	 */
	public TransactionResource initTransactionResource() {
		return null;
	}
}
