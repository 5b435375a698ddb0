/*
 * Describes the "put_smtp" operation to the framework and builds its parts: metadata,
 * configuration parameters, input and output constraints, and the SendMailOperation instance
 * itself. The configurator gets an SMTP server resource parameter, authentication and send
 * settings, and a skip-error option. Compatibility constraints are added only when the migration
 * kit is installed. The input takes a generated XML schema only when COMPATIBILITY is off, which
 * matches the two paths in SendMailOperation.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailSchemaGenerator;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.PutDataOperationFactory;
import com.zenlatix.ds.dp.spi.SimpleParameter;

public class SendMailOperationFactory extends
        PutDataOperationFactory implements PropertyKey  {

    static final String MANDATORY = "mandatory";
    static final String COMMENT = "comment";
    /**
     * Public name under which the framework registers this operation.
     */
    public static final String OPERATION_NAME = "put_smtp";
    
    public SendMailOperationFactory() {
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationName()
     */
    public String getOperationName() {
        return OPERATION_NAME;
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationMetaData(com.zenlatix.ds.dp.spi.OperationContext)
     */
    @Override
    public OperationMetaData getOperationMetaData(
            OperationContext context) throws Exception {
        // Starts from the parent's metadata and overrides only the label, the base name and the
        // schema-edit flag.
        OperationMetaData meta = super.getOperationMetaData(context);
        meta.setLabel(Messages.getString("SendMailOperationFactory.OPERATION_DISPLAY_NAME"));
        meta.setBaseName("mail_send_multiple_message");
        // Schema editing is turned off; outside compat mode the input schema is always generated
        // from the configuration.
        meta.setEditSchemaSupported(false);
        return meta;
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperationConfigurator(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
     */
    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context)
            throws Exception {
        // Parameter groups are added first, then the parameters that belong to the authentication
        // and send-configuration groups.
        OperationConfigurator configurator = new OperationConfigurator(conf, context);
        SendConstraintFactory.addAuthenticationGroup(configurator);
        SendConstraintFactory.addSendConfigurationGroup(configurator);
        MailConstraintFactory.createSendHeaderGroup(configurator);
        
        createMandatoryParameter(configurator);
        // Authenticationグループ
        SendConstraintFactory.addAuthenticationParameters(configurator);
        // SendConfigurationグループ
        addSendParameters(configurator);
        
        // 共通互換性制約の追加
        MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
        // The migration manager is looked up through the context proxy, and the compat constraints
        // are added only when the kit reports itself installed.
        if (migrationManager.isMigrationKitInstalled()) {
            MailCompatPropertyConstraintUtil.addPutCompatConstraints(configurator);
        }
        
        return configurator;
    }
    private void createMandatoryParameter(OperationConfigurator configurator) {
        // The SERVER parameter uses a constraint that matches resource names against
        // "mail_smtpserver", so only SMTP server resources can be chosen.
        configurator.addResourceParameter("SERVER",
                SendMailResourceFactory.createResourceConstraint());
    }
    
    private void addSendParameters(OperationConfigurator configurator) {
        SendConstraintFactory.addSendParameters(configurator);
        
        // Adds the skip-error option under the "send" key, after the shared send parameters.
        configurator.addSimpleParameter("send", createSkipErrorMessageOptionConstraint());
    }
    
    /**
     * Loads label, description and shortcut text from Messages and delegates building the
     * constraint to MailConstraintFactory.
     */
    private static SimpleParameter createSkipErrorMessageOptionConstraint() {
        String label = Messages.getString("SendMailOperationFactory.SKIP_ERROR_MESSAGE_OPTION_LABEL");
        String description = Messages.getString("SendMailOperationFactory.SKIP_ERROR_MESSAGE_OPTION_DESCRIPTION");
        String mnimonic = Messages.getString("SendMailOperationFactory.SKIP_ERROR_MESSAGE_OPTION_MNIMONIC");
        return MailConstraintFactory.createSkipErrorMessageOptionConstraint(label, description, mnimonic);
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperationIO(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
     */
    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // One XML input, one count output and the shared error constraint.
        OperationIO io = new OperationIO();
        io.addInput(getInput(conf, context));
        io.addOutput(getOutput());
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperation(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
     */
    public Operation createOperation(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // A new operation is created for each call, holding this configuration and context.
        return new SendMailOperation(conf, context);
    }

    private static InputValueConstraint[] getInput(OperationConfiguration conf, OperationContext context) throws Exception {
        XMLInput input = IOConstraint.createXmlInputConstraint();
        // Same flag and default as SendMailOperation.execute, so the schema choice here always
        // agrees with the send path taken at run time.
        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
        if (!isCompat) {
            // In compat mode no schema is set, so the XML input is left without a schema.
            input.setSchema(createInputXMLSchema(conf, context));
        }
        return new InputValueConstraint[] { input };

    }

    private static OutputValueConstraint[] getOutput() {
        // A single count output, which both send paths fill under the "count" key.
        return new OutputValueConstraint[] { IOConstraint
                .createCountOutputConstraint() };
    }

    private static String createInputXMLSchema(OperationConfiguration conf, OperationContext context) throws Exception {
        // Only the configuration feeds the generator; the context argument is not passed on.
        return MailSchemaGenerator.createInputXMLSchema(conf);
    }

}
