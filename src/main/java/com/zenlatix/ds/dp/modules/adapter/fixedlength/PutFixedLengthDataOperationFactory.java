/*
 * Wires up the fixed-length write operation. It declares one XML input, a count output and the
 * shared error constraint, and creates PutFixedLengthDataOperation. Its parameters always include
 * the format resource under the write group. Compat-mode parameters are added only when the
 * migration kit is installed.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextResourceFactory;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

/**
 * 固定長ファイルに書き出すオペレーション (put_data) のファクトリです。
 */
public class PutFixedLengthDataOperationFactory extends
        com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextDataOperationFactory {

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        final OperationIO io = new OperationIO();
        io.addInput(IOConstraint.createXmlInputConstraint());
        // Unlike the read side, there is no XML or file path output here.
        io.addOutput(IOConstraint.createCountOutputConstraint());
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new PutFixedLengthDataOperation(conf, context);
    }

    /**
     * 書式のリソースを選ぶパラメータを加え、移行キットがあれば互換モードのパラメータも加えます。
     */
    public void setupParameter(OperationConfigurator configurator, OperationContext context,
            OperationConfiguration conf) throws Exception {
        // The group key is given as a literal here, while the read side uses KEY_RETRIEVE_GROUP.
        configurator.addResourceParameter("WRITE_CONFIG_GROUP", "RESOURCE", PutStructuredTextResourceFactory.createResourceConstraint(conf));
        final MigrationManager manager = (MigrationManager) context.getProxy(MigrationManager.class);
        // The cast on the line above assumes the context's proxy is a MigrationManager.
        if (manager.isMigrationKitInstalled()) {
            FixedLengthCompatPropertyConstraintUtil.addPutCompatConstraints(configurator, conf);
        }
    }
}
