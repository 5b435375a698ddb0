/*
 * Declares the delete_user operation for AbstractSearchOperationFactory, which receives the user
 * attribute table. It sets a localized label and the base name user_delete, declares the integer
 * output execute_count plus the shared error constraint, and creates DeleteUserOperation. Unlike
 * the group delete factory, it also extends the inherited configurator with the account option
 * tab.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * 検索したユーザを削除するオペレーションファクトリー.
 */
public class DeleteUserOperationFactory extends AbstractSearchOperationFactory {

    public static final String OPERATION_NAME = "delete_user";

    public DeleteUserOperationFactory() {
        super(AttributeList.USER);
    }

    public String getOperationName() {
        return OPERATION_NAME;
    }

    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Messages.getString("DeleteUserOperation.Label"));
        meta.setBaseName("user_delete");
        meta.setEditSchemaSupported(false);
        return meta;
    }

    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context)
            throws Exception {
        // Starts from the configurator built by the parent factory and adds to it, so the
        // inherited search settings stay in place.
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context);

        // The account option tab narrows the searched users, as in the other user operations.
        addAccountOptionTab(configurator);
        return configurator;
    }

    /**
     * Same output layout as the group delete factory: one integer named execute_count, followed by
     * the error constraint.
     */
    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        OperationIO io = new OperationIO();
        IntegerOutput execute = new IntegerOutput("execute_count");
        io.addOutput(new OutputValueConstraint[] { execute });
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new DeleteUserOperation(conf, context);
    }
}
