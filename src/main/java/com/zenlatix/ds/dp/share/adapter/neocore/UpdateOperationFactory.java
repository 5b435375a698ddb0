/*
 * Factory for the "update_data" operation. It supplies the operation's name, label and base name.
 * It adds the put-type and XQuery-target parameters after the server reference that
 * PutNeoCoreOperationFactory adds first. It creates an UpdateOperation for each configuration. Its
 * OperationIO is inherited: one XML input, plus XML and count outputs.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * 内容を更新 のオペレーションファクトリ.
 */
public class UpdateOperationFactory extends PutNeoCoreOperationFactory {

    /** オペレーション名称. */
    public static final String OPERATION_NAME = "update_data";

    /**
     * コンストラクタ.
     * 
     * @param connectionResourceNameRegex
     *            接続リソース名の正規表現
     */
    public UpdateOperationFactory(String connectionResourceNameRegex) {
        // The regex limits which server resources the operation's reference parameter offers.
        super(connectionResourceNameRegex);
    }

    /**
     * {@inheritDoc}
     */
    public String getOperationName() {
        return OPERATION_NAME;
    }

    /**
     * {@inheritDoc}
     */
    public OperationMetaData getOperationMetaData(OperationContext context)
            throws Exception {
        // Starts from the metadata built by the superclass. Only the label, from the bundle, and
        // the base name "exec_update_xml" are overridden.
        OperationMetaData metaData =
                super.getOperationMetaData(context);
        metaData.setLabel(Messages.getString("UpdateOperationFactory.1"));
        metaData.setBaseName("exec_update_xml");
        return metaData;
    }

    /**
     * {@inheritDoc}.
     * 
     * @see PutNeoCoreOperationFactory
     *      #setupParameters{@link OperationConfigurator}
     */
    public void setupParameters(OperationConfigurator configurator) {

        // Called by the inherited createOperationConfigurator, so these two parameters come after
        // the server reference.
        configurator.addSimpleParameter(NeoCoreAdapterUtil
                .createPutTypeParameter());
        configurator.addSimpleParameter(NeoCoreAdapterUtil
                .createPutXQueryTargetParameter());

    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     * <P>
     * UpdateOperationを返す.
     * 
     * @see UpdateOperation
     */
    public Operation createOperation(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // UpdateOperation takes the context first and the configuration second, the reverse of
        // this method's parameter order.
        return new UpdateOperation(context, conf);
    }
}
