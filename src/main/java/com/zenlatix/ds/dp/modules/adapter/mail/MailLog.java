package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailMessage;

/**
 * Static logging helpers for the mail adapter; not instantiable.
 */
final class MailLog {

    /**
     *Never used.
     */
    private MailLog() {
    }

    /**
     * Prints the Log that server is connecting.
     */
    static final void printConnectingLog(MailConnection conn, LoggingContext loggingContext) {
        // The server is logged as host:port, for example "mail.example:25".
        loggingContext.finfo(Messages.getString("MailAdapterUtil.Connecting", 
                new String[]{conn.getHost() + ":" + 
                conn.getPort()}));
    }
    
    /**
     * Prints the Log that the mailmessage is recieved.
     */
    static final void printGottenMessageLog(MailMessage mm, LoggingContext loggingContext) 
        throws Exception {
        int count = mm.getMessageCount();
        // The count is prefixed to the localized text without a separator.
        loggingContext.info(count + Messages.getString("MailAdapterUtil.RECEIVED"));
    }

    /**
     * Prints the Log that the mailmessage is sent.
     */
    static final void printSentMessageLog(MailMessage mm, LoggingContext loggingContext) 
        throws Exception {
        int count = mm.getMessageCount();
        loggingContext.info(count + Messages.getString("MailAdapterUtil.SENT"));
    }
}
