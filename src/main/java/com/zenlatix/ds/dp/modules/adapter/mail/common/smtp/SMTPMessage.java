/*
 * SMTP send message, built by SMTPConnection.prepareMailMessage and relying wholly on
 * SendMessage's behavior.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smtp;

import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SendMessage;

class SMTPMessage extends SendMessage {

  protected SMTPMessage(MailConnection con) throws Exception {
    super(con);
  }

}
