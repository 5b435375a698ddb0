/*
 * Gives mail connections a typed view of their settings for one protocol. newInstance picks the
 * server reference key for POP3, IMAP4 or SMTP, looks up that MailResource in the operation
 * context, and keeps both the resource's configuration and the operation's. Host, port and timeout
 * come from the resource configuration, while credentials, encoding and receive or send options
 * come from the operation configuration, often branching on whether the protocol receives. Most
 * getters read configuration again and validate on every call, throwing
 * InvalidPropertyConfigurationException when a required value is missing; only the large-data flag
 * is computed once. PopBeforeSMTPMailContext reuses the same settings as a POP3 context.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResource;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.KeyManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.KeyManagerFactory;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.SmimeMode;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MailContext implements PropertyKey {

    private final MailProtocol protocol;
    private final ResourceConfiguration resourceConfiguration;
    private final ResourceContext resourceContext;
    private final OperationContext operationContext;

    private final OperationConfiguration operationConfiguration;
    /**
     * Computed once at construction from the operation settings, unlike the getters, which read
     * configuration on each call.
     */
    private final boolean isLargeData;

    private MailContext(MailProtocol protocol, ResourceConfiguration resourceConfiguration, ResourceContext resourceContext, OperationConfiguration operationConfiguration, OperationContext operationContext) throws Exception {
        this.protocol = protocol;
        this.resourceConfiguration = resourceConfiguration;
        this.resourceContext = resourceContext;
        this.operationConfiguration = operationConfiguration;
        this.operationContext = operationContext;
        this.isLargeData = XmlFrameworkConstraints.isLargeDataSelected(operationConfiguration, operationContext);
    }

    /**
     * The server property names the resource. For example, a POP3 operation whose RECV_POP3_SERVER
     * value is "inbound" looks up resource "inbound", and a null result from the context raises
     * ResourceNotFoundException. Whatever the context returns must be a MailResource, or the cast
     * fails.
     */
    public static MailContext newInstance(MailProtocol protocol, OperationConfiguration conf, OperationContext context) throws Exception {

        if(protocol == null) {
            throw new IllegalArgumentException("protocol can not be null.");
        }

        String referenceName = null;
        if(MailProtocol.POP3 == protocol) {
            referenceName = conf.getValue("RECV_POP3_SERVER").toString();

        } else if(MailProtocol.IMAP4 == protocol) {
            referenceName = conf.getValue("RECV_IMAP4_SERVER").toString();

        } else if(MailProtocol.SMTP == protocol) {
            referenceName = conf.getValue("SERVER").toString();
        }

        MailResource resource = (MailResource) context.getResource(referenceName);
        if(resource == null) {
            throw new ResourceNotFoundException(referenceName);
        }

        return new MailContext(protocol, resource.getConfiguration(), resource.getContext(), conf, context);
    }

    public MailProtocol getProtocol() {
        return protocol;
    }

    /**
     * Passes TIMEOUT_INFINITY, which is 0, as the default for an unset CONNECTION_TIMEOUT.
     */
    public int getTimeout() {
        return ConfigurationUtil.getIntegerValue(resourceConfiguration, "CONNECTION_TIMEOUT", MailConstants.TIMEOUT_INFINITY);
    }

    /**
     * Both null and empty are rejected, so a caller that gets a value back always has a non-empty
     * host.
     */
    public String getHost() throws Exception {
        String host = ConfigurationUtil.getStringValue(resourceConfiguration, "HOST");

        if(host == null || "".equals(host)) {
            throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.HOST_NOT_SPECIFIED"));
        }

        return host;
    }

    /**
     * Only the default differs by protocol: 110 for POP3, 143 for IMAP4, and 25 for every other
     * protocol, SMTP included.
     */
    public int getPort() {
        if(MailProtocol.POP3 == protocol) {
            return ConfigurationUtil.getIntegerValue(resourceConfiguration, "PORT", MailConstants.DEFAULT_PORT_POP3);

        } else if(MailProtocol.IMAP4 == protocol) {
            return ConfigurationUtil.getIntegerValue(resourceConfiguration, "PORT", MailConstants.DEFAULT_PORT_IMAP4);

        } else {
            return ConfigurationUtil.getIntegerValue(resourceConfiguration, "PORT", MailConstants.DEFAULT_PORT_SMTP);
        }
    }

    public boolean isSkipErrorMessageEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "SKIP_ERROR_MESSAGE", false);
    }

    /**
     * Receive protocols always require RECV_USER. For sending, USER is required only in
     * SMTP_AUTH_LOGIN mode and may otherwise come back null or empty.
     */
    public String getUser() throws Exception {
        String user;
        if(protocol.isReceiveProtocol()) {
            user = ConfigurationUtil.getStringValue(operationConfiguration, "RECV_USER");
            if(user == null || "".equals(user)) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.USER_NOT_SPECIFIED"));
            }
            return user;

        } else {
            user = ConfigurationUtil.getStringValue(operationConfiguration, "USER");

            if(SMTPAuthMode.SMTP_AUTH_LOGIN == getSMTPAuthMode() && (user == null || "".equals(user))) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.USER_NOT_SPECIFIED"));
            }

            return user;
        }
    }

    /**
     * Mirrors getUser: the decrypted RECV_PASSWORD is mandatory for receiving, while PASSWORD for
     * sending is mandatory only in SMTP_AUTH_LOGIN mode.
     */
    public String getPassword() throws Exception {
        String password = null;

        if(protocol.isReceiveProtocol()) {
            password = ConfigurationUtil.getDecryptValue(operationConfiguration, "RECV_PASSWORD");
            if(password == null || "".equals(password)) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.PASSWORD_NOT_SPECIFIED"));
            }

            return password;

        } else {
            password = ConfigurationUtil.getDecryptValue(operationConfiguration, "PASSWORD");

            if(SMTPAuthMode.SMTP_AUTH_LOGIN == getSMTPAuthMode() && (password == null || "".equals(password))) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.PASSWORD_NOT_SPECIFIED"));
            }

            return password;
        }
    }

    /**
     * Receiving and sending use different keys and different MailEncoding resolvers; an
     * unsupported name surfaces as UnsupportedEncodingException.
     */
    public String getEncoding() throws UnsupportedEncodingException {
        String encoding = null;

        if(protocol.isReceiveProtocol()) {
            encoding = ConfigurationUtil.getStringValue(operationConfiguration, "RECV_ENCODE");
            return MailEncoding.getReceiveEncoding(encoding);
        }

        encoding = ConfigurationUtil.getStringValue(operationConfiguration, "ENCODING");
        return MailEncoding.getEncoding(encoding);
    }

    /**
     * Key values decide first: "MAIL_DELETE_NO" gives false and "MAIL_DELETE_YES" gives true. An
     * unset value matches neither and also fails the final comparison, so it gives false.
     */
    public boolean isDeleteEnabled() {
        String value = ConfigurationUtil.getStringValue(operationConfiguration, "RECV_DELETE");

        if("MAIL_DELETE_NO".equals(value)) {
            return false;
        } else if("MAIL_DELETE_YES".equals(value)) {
            return true;
        }

        // Older settings may hold the localized display value instead of the key
        return MailConstants.MAIL_DELETE_YES.equals(value);
    }

    /**
     * Inverts SEEN_ON_RECEIVE, whose default is true, so this returns false unless that option is
     * set to false. Send protocols get UnsupportedOperationException.
     */
    public boolean isKeepUnseenFlagEnabled() {
        if(protocol.isReceiveProtocol()) {
            return !ConfigurationUtil.getBooleanValue(operationConfiguration, "SEEN_ON_RECEIVE", true);
        }

        throw new UnsupportedOperationException(protocol.toString() + ":isForceSeenEnabled()");
    }

    public boolean isRetrieveUIDEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "RETRIEVE_UID", false);
    }

    /**
     * The default "inbox" is used whatever the protocol.
     */
    public String getFolderName() {
        return ConfigurationUtil.getStringValue(operationConfiguration, "FOLDER", MailConstants.DEFAULT_FOLDER_POP3);
    }

    public boolean isGetEmailAddressOnly() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "EMAIL_ADDRESS_ONLY", false);
    }

    public boolean isRetrieveFromLatestMessage() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "RECEIVE_FROM_LATEST_MESSAGE", false);
    }

    public boolean getSetMaximumCount() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "SET_MAXIMUM_COUNT", false);
    }

    /**
     * Returns -1 as a sentinel when SET_MAXIMUM_COUNT is off. Otherwise MAXIMUM_COUNT must be
     * present and non-negative, so 0 is accepted, while -3 fails with -3 appended to the message.
     */
    public int getMaximumCount() throws InvalidPropertyConfigurationException {
        if(!getSetMaximumCount()) {
            return -1;
        }

        // Presence is checked on the raw string before the integer read, so a missing value is
        // reported separately from a negative one.
        String maximumCountString = ConfigurationUtil.getStringValue(operationConfiguration, "MAXIMUM_COUNT");
        if(maximumCountString == null) {
            throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.MAXIMUM_COUNT_NOT_DEFINED"));
        }

        int maximumCount = ConfigurationUtil.getIntegerValue(operationConfiguration, "MAXIMUM_COUNT");
        if(maximumCount < 0) {
            throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.MAXIMUM_COUNT_MINUS")+ maximumCount);
        }

        return maximumCount;
    }

    /**
     * Defaults to true for receive protocols; send protocols get UnsupportedOperationException.
     */
    public boolean isReceiveAttachmetsEnabled() {

        if(protocol.isReceiveProtocol()) {
            return ConfigurationUtil.getBooleanValue(operationConfiguration, "RECV_ATTACHMENTS", true);
        }

        throw new UnsupportedOperationException(protocol.toString() + ":receiveAttachmets()");
    }

    /**
     * There are three failure paths. Send protocols and disabled attachment receipt throw
     * UnsupportedOperationException, while enabled receipt with a missing or empty directory
     * throws InvalidPropertyConfigurationException.
     */
    public String getAttachmentFileDirectory() throws Exception {
        if(protocol.isReceiveProtocol()) {
            if(isReceiveAttachmetsEnabled()) {
                String direcotry = ConfigurationUtil.getStringValue(operationConfiguration, "RECV_ATTACHMENT_DIRECTORY");
                if(direcotry != null && direcotry.length() != 0) {
                    return direcotry;
                }

                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.NO_ATTACHMENT_DIRECTORY_SPECIFIED"));
            }

            throw new UnsupportedOperationException("getAttachmentFileDirectory():isReceiveAttachmetsEnabled is disabled.");
        }

        throw new UnsupportedOperationException(protocol.toString() + ":getAttachmentFileDirectory()");
    }

    public String getMimeParameterValueType() {
        return ConfigurationUtil.getStringValue(operationConfiguration, 
                "MIME_PARAMETER_VALUE_TYPE", MailConstants.MIME_PARAMETER_VALUE_TYPE_DEFAULT);
    }

    public boolean isReceiveUnseenOnlyOptionEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "RECEIVE_UNSEEN_ONLY", false);
    }

    /**
     * Asked of the operation context on each call, not read from configuration.
     */
    public boolean isParallelStreamProcessing() throws Exception {
        return operationContext.isParallelStreamProcessing();
    }

    public SMTPAuthMode getSMTPAuthMode() {
        return SMTPAuthMode.getSMTPAuthMode(operationConfiguration);
    }

    /**
     * Builds a fresh POP3 view over the same four configuration objects on every call.
     */
    public MailContext getPopBeforeSMTPMailContext() throws Exception {
        return new PopBeforeSMTPMailContext(resourceConfiguration, resourceContext, operationConfiguration, operationContext);
    }

    /**
     * As an inner class it reads operationConfiguration directly. It overrides only host, port,
     * credentials and encoding, so inherited getters such as getTimeout behave as for a POP3
     * context over the shared resource configuration.
     */
    private class PopBeforeSMTPMailContext extends MailContext {

        private PopBeforeSMTPMailContext(ResourceConfiguration resourceConf, ResourceContext resourceCtx, OperationConfiguration conf, OperationContext ctx) throws Exception {
            super(MailProtocol.POP3, resourceConf, resourceCtx, conf, ctx);
        }


        /**
         * POP3_SERVER comes from the operation settings, not the resource. In compatibility mode
         * it is returned as it is, even if null or empty; only outside that mode is a value
         * required.
         */
        public String getHost() throws Exception {
            String host = ConfigurationUtil.getStringValue(operationConfiguration, "POP3_SERVER");

            if(CompatibilityUtil.isCompatibility(operationConfiguration)) {
                return host;
            }

            if(host == null || "".equals(host)) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.HOST_NOT_SPECIFIED"));
            }

            return host;
        }

        /**
         * Passes DEFAULT_PORT_POP3, 110, as the default for an unset POP3_PORT.
         */
        public int getPort() {
            return ConfigurationUtil.getIntegerValue(operationConfiguration, "POP3_PORT", MailConstants.DEFAULT_PORT_POP3);
        }

        /**
         * Unlike the base class, this reads the send-side USER and PASSWORD keys and requires both
         * whatever the SMTP auth mode.
         */
        public String getUser() throws Exception {
            String user = ConfigurationUtil.getStringValue(operationConfiguration, "USER");
            if(user == null || "".equals(user)) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.USER_NOT_SPECIFIED"));
            }
            return user;
        }

        public String getPassword() throws Exception {
            String password = ConfigurationUtil.getDecryptValue(operationConfiguration, "PASSWORD");
            if(password == null || "".equals(password)) {
                throw new InvalidPropertyConfigurationException(Messages.getString("MailContext.PASSWORD_NOT_SPECIFIED"));
            }
            return password;
        }

        /**
         * Uses the send-side ENCODING key and the send resolver, even though this context's
         * protocol is POP3.
         */
        public String getEncoding() throws UnsupportedEncodingException {
            String encoding = ConfigurationUtil.getStringValue(operationConfiguration, "ENCODING");
            return MailEncoding.getEncoding(encoding);
        }
    }

    /**
     * MailSchemaGenerator builds the column layout from configuration on each call, and
     * getColumnCount repeats that work just to take the length.
     */
    public int[] getColumnType() {
        if(protocol.isReceiveProtocol()) {
            return MailSchemaGenerator.getReceiveColumnType(operationConfiguration);
        }

        return MailSchemaGenerator.getSendColumnType(operationConfiguration);

    }

    public int getColumnCount() {
        return getColumnType().length;
    }

    public String[] getSchemaColumnName() {
        if(protocol.isReceiveProtocol()) {
            return MailSchemaGenerator.getReceiveColumnName(operationConfiguration);
        }

        return MailSchemaGenerator.getSendColumnName(operationConfiguration);

    }

    public String[] getHeaderKeyList() {
        return MailSchemaGenerator.getHeaderKeyList(operationConfiguration);
    }

    /**
     * A missing HEADER_TABLE yields an empty array, not null.
     */
    public String[][] getHeaderInfo() {

        Configuration.Table table = operationConfiguration.getTable("HEADER_TABLE");
        if(table == null) {
            return new String[0][];
        }
        return table.toStringArray();
    }


    public boolean isSmimeEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "RECV_SMIME");
    }

    public boolean isPublicKeyAutoInstallEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "PUBLIC_KEY_AUTO_INSTALL");
    }


    public boolean isFailOnError() {
    	return ConfigurationUtil.getBooleanValue(operationConfiguration, "FAIL_ON_ERROR", true);
    }
    
    /**
     * Asks the factory on each call, passing this context.
     */
    public KeyManager getKeyManager() throws Exception {
        return KeyManagerFactory.getKeyManager(this);
    }

    /**
     * This class reports no S/MIME mode, and the S/MIME accessors that follow throw
     * UnsupportedOperationException here.
     */
    public SmimeMode getSmimeMode() {
        return SmimeMode.NONE;

    }

    public String getKeyManagerClassName() {
        throw new UnsupportedOperationException("SMIME:getKeyManagerClassName()");
    }

    public String getSecureMailMessageClassName() {
        throw new UnsupportedOperationException("SMIME:getSecureMailMessageClassName()");
    }

    public AuthenticationContext[] getAuthenticationContexts() {
        throw new UnsupportedOperationException("SMIME:getAuthenticationContexts ()");
    }

    public String getEncryptoinAlgorithm() {
        throw new UnsupportedOperationException("SMIME:getEncryptoinAlgorithm()");

    }



    public String getFrom() {
        return ConfigurationUtil.getStringValue(operationConfiguration, "FROM_ADDRESS");
    }

    public String[] getToRecepients(){
        return getRecepients("TO");
    }

    public String[] getCcRecepients(){
        return getRecepients("CC");
    }

    public String[] getBccRecepients(){
        return getRecepients("BCC");
    }

    public String[] getReplyToAddresses(){
        return ConfigurationUtil.getTableStringValues(operationConfiguration, "PEPLYTO_TABLE", "REPLYTO_COLUMN");
    }

    /**
     * Filters rows of the shared TO_ADDRESS table by SEND_KIND, keeping row order and skipping
     * rows with no kind or no address. For rows (TO, a), (CC, b), (TO, c) the TO call returns [a,
     * c]; with no match the result is an empty array.
     */
    private String[] getRecepients(String receipientType){
        List<String> list = new ArrayList<>();
        Configuration.Table recepientsTable = operationConfiguration.getTable("TO_ADDRESS");
        for(int i=0;i<recepientsTable.getRowCount();i++){
            Configuration.Value typeValue = recepientsTable.getValue(i, "SEND_KIND");
            if(typeValue != null){
                String type =  typeValue.toString();
                if(receipientType.equals(type)){
                    Configuration.Value addrValue = recepientsTable.getValue(i,"SEND_ADDRESS");
                    if(addrValue != null){
                        list.add(addrValue.toString());
                    }
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Passes an empty string as the default, as getBody does.
     */
    public String getSubject() {
        return ConfigurationUtil.getStringValue(operationConfiguration, "SUBJECT", "");
    }

    public String getContentType(){
        return ConfigurationUtil.getStringValue(operationConfiguration, "CONTENT_TYPE", true);
    }

    public String getBody() {
        return ConfigurationUtil.getStringValue(operationConfiguration, "BODY","");
    }

    public String[] getAttachmentPaths() {
        return ConfigurationUtil.getTableStringValues(operationConfiguration, "ATTACH", "FILE_PATH");
    }


    public boolean isForceTextEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "force.attach.as.text");
    }

    public boolean isForceQuotedPrintableEnabled() {
        return ConfigurationUtil.getBooleanValue(operationConfiguration, "enable.quoted.printable");
    }


    public boolean isLargeData() {
        return this.isLargeData;
    }

    public OperationContext getOperationContext(){
        return this.operationContext;
    }

    /**
     * Read through the operation context on each call; MailConnection asserts that the result is
     * non-null.
     */
    public LoggingContext getLog() {
        return getOperationContext().log();
    }

    /**
     * AttachmentWriteMode maps the raw RECEIVE_ATTACH_OVERWRITE value to a mode.
     */
    public AttachmentWriteMode getAttachmentMode(){
        String attachmentModeValue = ConfigurationUtil.getStringValue(operationConfiguration, "RECEIVE_ATTACH_OVERWRITE", true);
        return AttachmentWriteMode.getAttachmentWriteMode(attachmentModeValue);
    }

}
