/*
 * Builds the parameter definitions that a mail adapter operation shows for configuration: sender,
 * recipient table, subject, body, content type, attachments, reply-to, an error-skip checkbox and
 * custom header tables. Each create method builds a new constraint, sets its label, shortcut and
 * description from the Res or Messages resource lookups, and wraps it in a SimpleParameter or
 * TableParameter under a fixed key. The three header-group methods work differently: they register
 * a ParameterGroup keyed HEADER_GROUP on the given OperationConfigurator and then add a header
 * table under that same key. Apart from the key constants, no state is shared between calls.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.common.smime.EmailConstraint;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

/**
 *The factory of common constraint
 */
final class MailConstraintFactory implements PropertyKey {

    /*
     * Key for a Constraint on Header input.
     */
    public static final String HEADER_GROUP = "HEADER_GROUP";

    static final String KEY_ATTACH_COLUMN_MIME = "MIME_TYPE";
    /**
     * Key of the reply-to checkbox parameter built by createReplyToConstraint; it is
     * package-visible, unlike the other literal keys, which are written inline.
     */
    static final String KEY_REPLYTO_CHECK = "REPLYTO_CHECK";

    /**
     * Never used.
     */
    private MailConstraintFactory(){
    }

    /**
     * Creates the parameter to specify the operation of the error mail retrieval.
     * @param label the displayed label just before the checkbox.
     * @param desc the message description.
     * @param mnimonic the mnimonic key code.
     * @return the parameter.
     */
    static SimpleParameter createSkipErrorMessageOptionConstraint(String label, String desc, String mnimonic){
        // Unlike the other factories, this one takes its label, description and shortcut from the
        // caller instead of from resource lookups, so the caller supplies already localized text.
        CheckBox skipErrorMsgParamConst = new CheckBox();
        skipErrorMsgParamConst.setLabel(label);
        skipErrorMsgParamConst.setDescription(desc);
        skipErrorMsgParamConst.setShortcut(mnimonic);
        return new SimpleParameter("SKIP_ERROR_MESSAGE", skipErrorMsgParamConst);
    }
    
    /**
     * Constraint for the sender's email address
     */
    static SimpleParameter createFromConstraint() {
        // Marked required, so a configuration without a sender address does not satisfy this
        // constraint.
        EmailConstraint emailConst = new EmailConstraint();
        emailConst.setRequired(true);
        emailConst.setLabel(Res.getString(LocalKeys.DEFAULT_FROM_LABEL));
        emailConst.setShortcut(Res.getString(LocalKeys.DEFAULT_FROM_SHORTCUT));
        emailConst.setDescription(Res.getString(LocalKeys.DEFAULT_FROM_DESCRIPTION));
        return new SimpleParameter("FROM_ADDRESS", emailConst);
    }
    
    /**
     * Constraint for the addresses of To-Cc-Bcc
     */
    static TableParameter createToConstraint() {
        TableConstraint tableConst = new TableConstraint();
        tableConst.setRequired(true);
        tableConst.setLabel(Res.getString(LocalKeys.DEFAULT_TABLE_LABEL));
        tableConst.setShortcut(Res.getString(LocalKeys.DEFAULT_TABLE_SHORTCUT));
        tableConst.setDescription(Res.getString(LocalKeys.DEFAULT_TABLE_DESCRIPTION));
        // The table allows at most two rows, and each row pairs a send kind with an address, for
        // example (TO, a recipient) and (CC, another).
        tableConst.setMaxRows(2);
        TableParameter result = new TableParameter("TO_ADDRESS", tableConst);
        //type
        FillinMulti fillinMultiConst = new FillinMulti();
        // Each Item gets the same string for both arguments, so the three choices are exactly TO,
        // CC and BCC.
        fillinMultiConst.setItems(new Item[]{
            new Item("TO", "TO"),
            new Item("CC", "CC"),
            new Item("BCC", "BCC")});
        TableColumn typeCol = new TableColumn("SEND_KIND", fillinMultiConst);
        typeCol.getConstraint().setLabel(Res.getString(LocalKeys.DEFAULT_TABLE_COLUMN_TYPE_LABEL));
        typeCol.getConstraint().setRequired(true);
        result.addColumn(typeCol);
        //address
        TableColumn addressCol = new TableColumn("SEND_ADDRESS", new EmailConstraint());
        addressCol.getConstraint().setLabel(Res.getString(LocalKeys.DEFAULT_TABLE_COLUMN_ADDRESS_LABEL));
        addressCol.getConstraint().setRequired(true);
        result.addColumn(addressCol);

        return result;
    }
    
    /**
     * Constraint for the subject
     */
    static SimpleParameter createSubjectConstraint() {
        // No setRequired call here, unlike the sender and recipient parameters, so the subject
        // keeps the constraint's default required setting.
        Fillin subjectConst = new Fillin();
        subjectConst.setLabel(Res.getString(LocalKeys.MESSAGE_SUBJECT_LABEL));
        subjectConst.setShortcut(Res.getString(LocalKeys.MESSAGE_SUBJECT_SHORTCUT));
        subjectConst.setDescription(Res.getString(LocalKeys.MESSAGE_SUBJECT_DESCRIPTION));
        return new SimpleParameter("SUBJECT", subjectConst);
    }
    
    /**
     * Constraint for the body
     */
    static SimpleParameter createBodyConstraint() {
        MultipleLineFillin bodyConst = new MultipleLineFillin();
        bodyConst.setLabel(Res.getString(LocalKeys.MESSAGE_BODY_LABEL));
        bodyConst.setShortcut(Res.getString(LocalKeys.MESSAGE_BODY_SHORTCUT));
        bodyConst.setDescription(Res.getString(LocalKeys.MESSAGE_BODY_DESCRIPTION));
        // Sets the body input to ten text rows.
        bodyConst.setRows(10);
        return new SimpleParameter("BODY", bodyConst);
    }
    
    /**
     * Constraint for the body content type
     */
    static SimpleParameter createContentTypeConstraint() {
        FillinMulti fillinMultiBody = new FillinMulti();
        Item items1[] = {new Item("text/plain", "text/plain"),
                new Item("text/html", "text/html")};
        fillinMultiBody.setItems(items1);
        // Preselects the first of the two offered types. The shortcut on the next lines is the
        // literal "h" rather than a resource value.
        fillinMultiBody.setInitialValue("text/plain");
        fillinMultiBody.setLabel(
                Res.getString(LocalKeys.MESSAGE_CONTENT_TYPE_LABEL));
        fillinMultiBody.setShortcut("h");
        fillinMultiBody.setDescription(
                Res.getString(LocalKeys.MESSAGE_CONTENT_TYPE_DESCRIPTION));
        return new SimpleParameter("CONTENT_TYPE", fillinMultiBody);
    }    
    
    /**
     * Constraint for the file path
     */
    static TableParameter createAttachConstraint() {
        TableConstraint tableConst = new TableConstraint();
        tableConst.setRequired(true);
        tableConst.setLabel(Res.getString(LocalKeys.ATTACH_TABLE_LABEL));
        tableConst.setShortcut(Res.getString(LocalKeys.ATTACH_TABLE_SHORTCUT));
        tableConst.setDescription(Res.getString(LocalKeys.ATTACH_TABLE_DESCRIPTION));
        // The attachment table allows up to three rows, each holding one required file path in its
        // single FILE_PATH column.
        tableConst.setMaxRows(3);
        TableParameter result = new TableParameter("ATTACH", tableConst);
        //path
        FileInputFillin fileConst = new FileInputFillin();
        TableColumn pathCol = new TableColumn("FILE_PATH", fileConst);
        pathCol.getConstraint().setLabel(Res.getString(LocalKeys.ATTACH_TABLE_COLUMN_PATH));
        pathCol.getConstraint().setRequired(true);
        result.addColumn(pathCol);

        return result;
    }
    
    /**
     * Builds the checkbox that goes with the reply-to address table built by
     * createReplyToTableConstraint, under the key KEY_REPLYTO_CHECK.
     */
    static SimpleParameter createReplyToConstraint() {
        CheckBox replyToConst = new CheckBox();
        replyToConst.setLabel(Res.getString(LocalKeys.REPLYTO_CHECK_LABEL));
        replyToConst.setShortcut(Res.getString(LocalKeys.REPLYTO_CHECK_SHORTCUT));
        replyToConst.setDescription(Res.getString(LocalKeys.REPLYTO_CHECK_DESCRIPTION));;
        return new SimpleParameter(KEY_REPLYTO_CHECK, replyToConst);
    }

    static TableParameter createReplyToTableConstraint() {
        TableConstraint tableConst = new TableConstraint();
        tableConst.setRequired(true);
        tableConst.setLabel(Res.getString(LocalKeys.REPLYTO_TABLE_LABEL));
        tableConst.setShortcut(Res.getString(LocalKeys.REPLYTO_TABLE_SHORTCUT));
        tableConst.setDescription(Res.getString(LocalKeys.REPLYTO_TABLE_DESCRIPTION));
        // A limit of one row means this table holds at most one reply-to address. The parameter
        // key on the next line is used exactly as written.
        tableConst.setMaxRows(1);
        TableParameter result = new TableParameter("PEPLYTO_TABLE", tableConst);
        EmailConstraint emailConst = new EmailConstraint();
        TableColumn addressCol = new TableColumn("REPLYTO_COLUMN", emailConst);
        addressCol.getConstraint().setLabel(Res.getString(LocalKeys.REPLYTO_TABLE_COLUMN_ADDRESS));
        addressCol.getConstraint().setRequired(true);
        result.addColumn(addressCol);
        return result;
    }

    /**
     * Header group for receiving: the table it adds has only the header-name column, and its
     * description asks which headers to retrieve.
     */
    static void createReceiveHeaderGroup(OperationConfigurator configurator) {
        ParameterGroup headerParameterGroup = new ParameterGroup(MailConstraintFactory.HEADER_GROUP,
                Messages.getString("MailAdapterUtil.GROUP_HEADER_DISPLAY_NAME"));
        // The group is registered before the table parameter, and the table is then added under
        // the group's HEADER_GROUP key.
        configurator.addGroup(headerParameterGroup);
        configurator.addTableParameter(MailConstraintFactory.HEADER_GROUP, 
                createHeaderConstraint(Messages.getString("MailAdapterUtil.SPECIFY_RETRIEVE_HEADER_KEY")));
    }

    /**
     * Header group for sending. It is built the same way as the receive variant, and only the
     * table description differs: it asks which headers to add.
     */
    static void createSendHeaderGroup(OperationConfigurator configurator) {
        ParameterGroup headerParameterGroup = new ParameterGroup(MailConstraintFactory.HEADER_GROUP, 
                Messages.getString("MailAdapterUtil.GROUP_HEADER_DISPLAY_NAME"));
        configurator.addGroup(headerParameterGroup);
        configurator.addTableParameter(MailConstraintFactory.HEADER_GROUP, 
                createHeaderConstraint(Messages.getString("MailAdapterUtil.SPECIFY_ADD_HEADER_KEY")));
    }

    /**
     * Header group for sending with explicit values: it builds on the shared header table and
     * appends a HEADER_VALUE column, so each row holds a header name and its value.
     */
    static void createSendWithMessageHeaderGroup(OperationConfigurator configurator) {
        ParameterGroup headerParameterGroup = new ParameterGroup(HEADER_GROUP,
                Messages.getString("MailAdapterUtil.GROUP_HEADER_DISPLAY_NAME"));
        configurator.addGroup(headerParameterGroup);
        TableParameter headerTableParameter = createHeaderConstraint(Messages.getString("MailAdapterUtil.SPECIFY_ADD_HEADER_KEY"));
        TableColumn valueColumn = new TableColumn("HEADER_VALUE", new Fillin());
        valueColumn.getConstraint().setLabel(Messages.getString("MailAdapterUtil.HEADER_VALUE_DISPLAY_NAME"));
        valueColumn.getConstraint().setRequired(true);
        // The value column is added after the header column that createHeaderConstraint already
        // created, so the name comes first and the value second in each row.
        headerTableParameter.addColumn(valueColumn);
        configurator.addTableParameter(HEADER_GROUP, headerTableParameter);
    }

    /**
     * Shared base for every header table: one required HEADER column under the key HEADER_TABLE.
     * The table itself gets no setRequired call and no row limit, unlike the recipient, attachment
     * and reply-to tables.
     */
    private static TableParameter createHeaderConstraint(String description){
        TableConstraint tableConst = new TableConstraint();
        tableConst.setLabel(Messages.getString("MailAdapterUtil.HEADER_LIST_DISPLAY_NAME"));
        tableConst.setDescription(description);
        TableParameter result = new TableParameter("HEADER_TABLE", tableConst);
        TableColumn headerColumn = new TableColumn("HEADER", new Fillin());
        // The column label reuses the group display name rather than a separate resource key.
        headerColumn.getConstraint().setLabel(Messages.getString("MailAdapterUtil.GROUP_HEADER_DISPLAY_NAME"));
        headerColumn.getConstraint().setRequired(true);
        result.addColumn(headerColumn);
        return result;
    }

}
