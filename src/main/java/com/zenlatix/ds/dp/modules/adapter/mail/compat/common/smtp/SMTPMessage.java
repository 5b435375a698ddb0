/*
 * Adds nothing to SendMessage; SMTPConnection.prepareMailMessage creates it for the connection.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smtp;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.SendMessage;

class SMTPMessage extends SendMessage {
	protected SMTPMessage(MailConnection connection) throws Exception {
		super(connection);
	}
}
