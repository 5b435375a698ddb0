/*
 * Defines three mail protocols as shared constant instances. Each one states whether it sends or
 * receives and names itself through toString. IMAP4 and POP3 only receive; SMTP only sends.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

public interface MailProtocol {

    boolean isSendProtocol();

    boolean isReceiveProtocol();

    // ----------------------------------------------------------
    // protocol instances
    // ----------------------------------------------------------
    public static final MailProtocol IMAP4 = new IMAP4();

    public static final MailProtocol POP3 = new POP3();

    public static final MailProtocol SMTP = new SMTP();

    // ----------------------------------------------------------
    // internal protocol classes
    // ----------------------------------------------------------
    static class IMAP4 implements MailProtocol {
        public boolean isReceiveProtocol() {

            return true;
        }

        public boolean isSendProtocol() {

            return false;
        }

        /**
         * The lowercase name is the only identifying text an instance carries, so code that
         * compares or passes toString values depends on it.
         */
        public String toString() {

            return "imap"; //$NON-NLS-1$
        }
    }

    static class POP3 implements MailProtocol {
        public boolean isReceiveProtocol() {

            return true;
        }

        public boolean isSendProtocol() {

            return false;
        }

        public String toString() {

            return "pop3"; //$NON-NLS-1$
        }
    }

    /**
     * Marked final, unlike the other two nested classes, so SMTP cannot be subclassed.
     */
    final static class SMTP implements MailProtocol {
        public boolean isReceiveProtocol() {

            return false;
        }

        public boolean isSendProtocol() {

            return true;
        }

        public String toString() {

            return "smtp"; //$NON-NLS-1$
        }
    }
}
