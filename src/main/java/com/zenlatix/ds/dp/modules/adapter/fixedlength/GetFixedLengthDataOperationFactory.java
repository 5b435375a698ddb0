/*
 * Wires up the fixed-length read operation: it declares the operation's outputs, creates it, and
 * sets up its parameters. The outputs are an XML value, a count and a file path, plus the shared
 * error constraint. Parameters always include the format resource in the retrieve group.
 * Compat-mode parameters are added only when the migration kit is installed.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.GetStructuredTextResourceFactory;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

/**
 * 固定長ファイルを読み込むオペレーション (get_data) のファクトリです。
 */
public class GetFixedLengthDataOperationFactory extends
        com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.GetStructuredTextDataOperationFactory {

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        final OperationIO io = new OperationIO();
        // Unlike the write side, three outputs are declared here and no input.
        io.addOutput(new OutputValueConstraint[] { IOConstraint.createXmlOutputConstraint(),
                IOConstraint.createCountOutputConstraint(), IOConstraint.createFilePathOutputConstraint() });
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new GetFixedLengthDataOperation(conf, context);
    }

    /**
     * 書式のリソースを選ぶパラメータを加え、移行キットがあれば互換モードのパラメータも加えます。
     */
    public void setupParameter(OperationConfigurator configurator, OperationContext context,
            OperationConfiguration conf) throws Exception {
        // The allowed resources come from the shared read-side resource factory, built from the
        // current configuration.
        configurator.addResourceParameter(KEY_RETRIEVE_GROUP, "RESOURCE", GetStructuredTextResourceFactory.createResourceConstraint(conf));
        // The cast assumes the context's proxy for MigrationManager.class is of that type.
        final MigrationManager manager = (MigrationManager) context.getProxy(MigrationManager.class);
        if (manager.isMigrationKitInstalled()) {
            FixedLengthCompatPropertyConstraintUtil.addGetCompatConstraints(configurator, conf);
        }
    }
}
