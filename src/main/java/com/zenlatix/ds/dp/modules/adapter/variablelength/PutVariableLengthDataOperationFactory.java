/*
 * Describes the put_data operation for variable-length files: its inputs and outputs, how an
 * instance is built, and which parameters its configuration offers.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.PutStructuredTextResourceFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatPropertyConstraintUtil;

import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

/**
 * 可変長ファイルに書き出すオペレーション (put_data) のファクトリです。
 */
public class PutVariableLengthDataOperationFactory extends
        com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.PutStructuredTextDataOperationFactory {

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        final OperationIO io = new OperationIO();
        // The operation takes one XML input and gives one count output, plus the error constraints
        // that IOConstraint adds.
        io.addInput(IOConstraint.createXmlInputConstraint());
        io.addOutput(IOConstraint.createCountOutputConstraint());
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new PutVariableLengthDataOperation(conf, context);
    }

    /**
     * 書式のリソース、区切り文字とエスケープ文字のパラメータを加え、移行キットがあれば互換モードのパラメータも加えます。
     */
    public void setupParameter(OperationConfigurator configurator, OperationContext context,
            OperationConfiguration conf) throws Exception {
        // The format resource is added to WRITE_CONFIG_GROUP with a constraint built from the
        // current configuration. The delimiter and escape parameters follow in the same group.
        configurator.addResourceParameter("WRITE_CONFIG_GROUP", "RESOURCE", PutStructuredTextResourceFactory.createResourceConstraint(conf));
        VariableLengthParameters.addParameters(configurator, "WRITE_CONFIG_GROUP");
        final MigrationManager manager = (MigrationManager) context.getProxy(MigrationManager.class);
        // Compatibility-mode parameters are added only when the migration kit is installed;
        // otherwise this method adds none of them.
        if (manager.isMigrationKitInstalled()) {
            VariableLengthCompatPropertyConstraintUtil.addPutCompatConstraints(configurator, conf);
        }
    }
}
