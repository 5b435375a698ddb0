/*
 * Describes and creates the variable-length read operation. It declares three outputs (the XML
 * data, a count and the file path) plus the shared error outputs. setupParameter registers the
 * format resource and the delimiter and escape parameters under RETRIEVE_GROUP, and adds the
 * compatibility-mode parameters only when the migration kit is installed. createOperation builds a
 * GetVariableLengthDataOperation from the configuration.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.GetStructuredTextResourceFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatPropertyConstraintUtil;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

/**
 * 可変長ファイルを読み込むオペレーション (get_data) のファクトリです。
 */
public class GetVariableLengthDataOperationFactory extends
        com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.GetStructuredTextDataOperationFactory {

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        final OperationIO io = new OperationIO();
        // The file path output matches the filePath entry that the operation adds to its result in
        // both modes.
        io.addOutput(new OutputValueConstraint[] { IOConstraint.createXmlOutputConstraint(),
                IOConstraint.createCountOutputConstraint(), IOConstraint.createFilePathOutputConstraint() });
        // Error outputs are added after the normal outputs.
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new GetVariableLengthDataOperation(conf, context);
    }

    /**
     * 書式のリソース、区切り文字とエスケープ文字のパラメータを加え、移行キットがあれば互換モードのパラメータも加えます。
     */
    public void setupParameter(OperationConfigurator configurator, OperationContext context,
            OperationConfiguration conf) throws Exception {
        // The format resource parameter is added first in RETRIEVE_GROUP, and the delimiter and
        // escape parameters follow it.
        configurator.addResourceParameter("RETRIEVE_GROUP", "RESOURCE", GetStructuredTextResourceFactory.createResourceConstraint(conf));
        VariableLengthParameters.addParameters(configurator, "RETRIEVE_GROUP");
        final MigrationManager manager = (MigrationManager) context.getProxy(MigrationManager.class);
        // The compat parameters appear only when the MigrationManager taken from the context
        // reports an installed migration kit.
        if (manager.isMigrationKitInstalled()) {
            VariableLengthCompatPropertyConstraintUtil.addGetCompatConstraints(configurator, conf);
        }
    }
}
