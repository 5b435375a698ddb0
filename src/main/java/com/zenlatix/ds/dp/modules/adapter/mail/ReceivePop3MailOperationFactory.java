/*
 * Declares the "get_pop3" operation to the data-processing framework: its metadata, its
 * configuration form, its inputs and outputs, and the runtime ReceivePop3MailOperation it creates.
 * createOperationConfigurator builds the form in a fixed sequence: it registers the receive group,
 * then adds attachment and header groups, the mandatory parameters tied to the mail_pop3server
 * resource constraint, the receive options, the attachment options and the table data view.
 * Compatibility parameters are added only when the migration kit reports itself installed.
 * createOperationIO declares an XML output plus a count output and an error constraint. The XML
 * output's schema is generated from the current configuration unless COMPATIBILITY is true.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailSchemaGenerator;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.GetDataOperationFactory;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

/**
 * <p>
 * Mail(POP3)操作工厂类
 * </p>
 */
public class ReceivePop3MailOperationFactory extends GetDataOperationFactory
        implements PropertyKey {

    // Parameter groups
    static final String MANDATORY = "mandatory";
    /**
     * Group key shared by the group created in createOperationConfigurator and by every parameter
     * that addReceiveParameter adds.
     */
    static final String RECEIVE = "receive";
    static final String COMMENT = "comment";

    /**
     * get_pop3操作
     */
    public static final String OPERATION_NAME = "get_pop3";

    public String getOperationName() {
        return OPERATION_NAME;
    }

    @Override
    public OperationMetaData getOperationMetaData(OperationContext context)
            throws Exception {
        // Starts from the superclass metadata and overrides only the label, the base name and
        // schema editing.
        OperationMetaData meta = super.getOperationMetaData(context);
        meta.setLabel(Messages
                .getString("ReceivePop3MailOperationFactory.OPERATION_DISPLAY_NAME"));
        meta.setBaseName("mail_receive_pop3");
        // Schema editing is switched off because the output schema is generated from the
        // configuration in createOutputXMLSchema.
        meta.setEditSchemaSupported(false);
        return meta;
    }

    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context) throws Exception {
        OperationConfigurator configurator = new OperationConfigurator(conf,
                context);
        // Registers the receive group so that the parameters addReceiveParameter later adds under
        // the same RECEIVE key have a labelled group.
        configurator.addGroup(new ParameterGroup(RECEIVE, Res
                .getString(LocalKeys.RECV_RECEIVE_LABEL)));

        // 添加"附件"参数。
        ReceiveConstraintFactory.addAttachmentsGroup(configurator);
        // "接收头"参数。
        MailConstraintFactory.createReceiveHeaderGroup(configurator);
        // 必须的参数。
        ReceiveConstraintFactory.addMadatoryParameters(configurator,
                "RECV_POP3_SERVER", ReceivePop3MailResourceFactory
                        .createResourceConstraint(), MailProtocol.POP3);
        // 接收参数
        addReceiveParameter(configurator);
        // 附件相关
        ReceiveConstraintFactory.addAttachmentsParameters(configurator);
        // 输出XML数据视图
        XmlFrameworkConstraints.addTableDataParameter(configurator);

        // Compatibility parameters, only when the migration kit is installed
        MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
        // The migration manager is fetched through the context proxy on each call, so the form
        // reflects whether the kit is installed at that moment.
        if(migrationManager.isMigrationKitInstalled()){
            MailCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
        }

        return configurator;
    }

    /**
     * 添加"接收"参数。
     * 
     * @param configurator
     *            参数配置实例。
     */
    private void addReceiveParameter(OperationConfigurator configurator) {
        // 删除
        configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory
                .createDeleteConstraint());
        // 转义处理
        configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory
                .createEncodeConstraint());
        // 邮件接收顺序
        configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory
                .createReceiveOrderConstraint());
        // 接收最大数量
        ReceiveConstraintFactory.addMaximumCountConstraint(RECEIVE,
                configurator);
        // 获取邮件出错时，继续执行OPTION
        configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory
                .createSkipErrorMessageOptionConstraint());
        // 仅获取地址
        configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory
                .createGetAddressOnlyConstraint());
    }

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context)
            throws Exception {
        OperationIO io = new OperationIO();
        // getOutput supplies the XML and count outputs; the error constraint is appended after
        // them.
        io.addOutput(getOutput(conf, context));
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context)
            throws Exception {
        return new ReceivePop3MailOperation(conf, context);
    }

    private static OutputValueConstraint[] getOutput(OperationConfiguration conf,
            OperationContext context) throws Exception {
        XMLOutput output = IOConstraint.createXmlOutputConstraint();
        // false is passed as the default to toBoolean, so the XML output gets a generated schema
        // unless COMPATIBILITY resolves to true.
        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
        if (!isCompat) {
            output.setSchema(createOutputXMLSchema(conf, context));
        }
        // Output order is fixed: the XML document first, then the count output.
        return new OutputValueConstraint[] { output, IOConstraint.createCountOutputConstraint() };
    }

    // Create an output XML schema
    private static String createOutputXMLSchema(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // The schema depends only on the configuration; the context argument is not used.
        return MailSchemaGenerator.createOutputXMLSchema(conf);
    }

}
