/*
 * Declares the delete_group operation: its label and base name, an I/O definition with one integer
 * output plus the shared error constraint, and creation of DeleteGroupOperation. The searching
 * comes from AbstractSearchOperationFactory, which receives the group attribute table.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * 検索したグループを削除するオペレーションファクトリー.
 */
public class DeleteGroupOperationFactory extends AbstractSearchOperationFactory {

    public static final String OPERATION_NAME = "delete_group";

    public DeleteGroupOperationFactory() {
        super(AttributeList.GROUP);
    }

    public String getOperationName() {
        return OPERATION_NAME;
    }

    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Messages.getString("DeleteGroupOperation.Label"));
        meta.setBaseName("group_delete");
        meta.setEditSchemaSupported(false);
        return meta;
    }

    /**
     * execute_count is the single declared output; IOConstraint.addErrorConstraint then adds its
     * error constraint to the same IO.
     */
    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        OperationIO io = new OperationIO();
        IntegerOutput execute = new IntegerOutput("execute_count");
        io.addOutput(new OutputValueConstraint[] { execute });
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    /**
     * Each call builds a new operation, so the deletion counter starts at zero every time.
     */
    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new DeleteGroupOperation(conf, context);
    }
}
