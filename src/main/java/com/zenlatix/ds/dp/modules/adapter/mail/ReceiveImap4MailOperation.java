/*
 * Receives messages from an IMAP4 mailbox and returns an output map with the message count as a
 * string under "count" and the received data under "main_data". execute chooses one of two paths
 * from the COMPATIBILITY setting. getData builds a MailContext, connects, and streams messages
 * into a TableDataBuilder. It then closes the message and the connection in nested finally blocks.
 * getDataCompat copies the same settings into a Properties set and drives the compatibility
 * connection and message classes instead. Both init methods return null, so the operation supplies
 * no XA or local transaction resource.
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
 * Operation that receives mail from an IMAP4 server.
 */
public class ReceiveImap4MailOperation implements Operation, Transactional, XATransactional {

	/**
	 * Output key for the number of messages received, stored as a decimal string, e.g. 3 messages
	 * gives "3".
	 */
	static final String KEY_OUTPUT_COUNT = "count";

	private final OperationConfiguration conf;

	private final OperationContext context;

	private final LoggingContext log;

	public ReceiveImap4MailOperation(OperationConfiguration conf, OperationContext context) {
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
		// The context gathers server, credential and receive settings for IMAP4 from conf and
		// context; both paths read their settings from it.
		MailContext ctx = MailContext.newInstance(MailProtocol.IMAP4, conf, context);
		MailConnection connection = null;
		TableDataBuilder builder = null;
		try {
			connection = MailConnection.getInstance(ctx);
			// Logged before connect so the attempt is recorded even when connect throws.
			MailLog.printConnectingLog(connection, this.log);
			connection.connect();

			ReceiveMessage message = null;
			try {
				// The cast requires the connection's message object to be a ReceiveMessage; if it
				// throws, the outer finally still closes the connection.
				message = (ReceiveMessage) connection.getMailMessage();
				boolean largeData = ctx.isLargeData();
				int[] columnTypes = ctx.getColumnType();
				// Column types and the large-data flag from the context decide how the builder is
				// created, so the table shape follows the configured columns.
				builder = DataBuilderFactory.newTableDataBuilder(columnTypes, largeData);
				// Filling the builder comes before the gotten-message log and the count, so both
				// reflect the messages actually received.
				message.receive(builder);
				MailLog.printGottenMessageLog(message, log);
				result.put(KEY_OUTPUT_COUNT, String.valueOf(message.getMessageCount()));
				if (builder != null) {
					result.put("main_data", builder.getResult());
				}
				return result;
			} finally {
				// The message stays null if getMailMessage threw; closing it here releases it
				// before the outer finally closes the connection.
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
		MailContext ctx = MailContext.newInstance(MailProtocol.IMAP4, conf, context);
		// Unlike getData, this path passes every setting as a string property rather than handing
		// over the MailContext.
		String protocol = ctx.getProtocol().toString();
		String host = ctx.getHost();
		int port = ctx.getPort();
		String user = ctx.getUser();
		String password = ctx.getPassword();
		String mailDeleted = Boolean.toString(ctx.isDeleteEnabled());
		String encoding = ctx.getEncoding();
		String imapFolder = ctx.getFolderName();
		// Large-data and ignore-invalid-character flags come from XmlFrameworkConstraints, not
		// from the MailContext.
		String largeData = Boolean.toString(XmlFrameworkConstraints.isLargeDataSelected(conf, context));
		String ignoreInvalidChar = Boolean.toString(XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf,
				context));

		// Properties is a Hashtable, so setProperty throws NullPointerException if any of the
		// values read above is null. The port goes under IMAP4_PORT, and only this IMAP4 path sets
		// FOLDER_NAME.
		Properties props = new Properties();
		props.setProperty("MAIL_PROTOCOL", protocol);
		props.setProperty("MAIL_HOST", host);
		props.setProperty("IMAP4_PORT", String.valueOf(port));
		props.setProperty("MAIL_USER", user);
		props.setProperty("MAIL_PASSWORD", password);
		props.setProperty("MAIL_DELETE", mailDeleted);
		props.setProperty("MAIL_ENCODE", encoding);
		props.setProperty("FOLDER_NAME", imapFolder);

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
			// The compatibility message returns the whole result as one object, which is placed
			// unchanged under "main_data".
			Object result = message.getData();
			MailCompatUtil.printGottenMessageLog(message, mailProps.log());

			Map<String, Object> ret = new HashMap<String, Object>();
			ret.put(KEY_OUTPUT_COUNT, String.valueOf(message.getMessageCount()));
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
