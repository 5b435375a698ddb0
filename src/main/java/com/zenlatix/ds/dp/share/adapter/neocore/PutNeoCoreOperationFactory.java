/*
 * Shared factory base for NeoCore put operations. It builds the configurator and the I/O
 * description that concrete factories such as UpdateOperationFactory inherit.
 * createOperationConfigurator first adds the server-resource reference, limited by the regex given
 * at construction. It then calls the subclass's setupParameters to add operation-specific
 * parameters. createOperationIO declares the XML input, the XML and count outputs from
 * PutNeoCoreOperation, and the common error constraint.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.PutDataOperationFactory;

/**
 * NeoCoreに対するput系のオペレーションのファクトリ.
 * 
 */
public abstract class PutNeoCoreOperationFactory extends PutDataOperationFactory {

    private final String connectionResourceNameRegex;

    /**
     * コンストラクタ.
     * 
     * @param connectionResourceNameRegex
     *            接続リソース名の正規表現
     */
    public PutNeoCoreOperationFactory(String connectionResourceNameRegex) {
        // Kept for the life of the factory and passed to each configurator this factory builds.
        this.connectionResourceNameRegex = connectionResourceNameRegex;
    }

    /**
     * {@link OperationConfigurator}を返す.
     */
    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context)
            throws Exception {
        OperationConfigurator configurator = new OperationConfigurator(conf,
                context);

        // The server reference is added before any subclass parameters. The operation later reads
        // it back under KEY_RESOURCE_NEO_SERVER to find its NeoServerResource.
        configurator.addResourceParameter(NeoServerResourceFactory
                .createNeoServerResourceParameter(connectionResourceNameRegex));

        setupParameters(configurator);

        return configurator;
    }

    /**
     * パラメータを設定する.
     * 
     * @param configurator
     *            コンフィギュレータ
     */
    public abstract void setupParameters(OperationConfigurator configurator);

    /**
     * OperationIOのインスタンスを返す.
     * 
     * @param conf
     *            コンフィギュレーション
     * @param context
     *            コンテキスト
     * @return OperationIOのインスタンス
     * @throws Exception
     *             取得時例外
     */
    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // The inputs, outputs and error constraint are rebuilt on each call. The given
        // configuration and context are not used here.
        OperationIO io = new OperationIO();

        io.addInput(PutNeoCoreOperation.getInput());
        io.addOutput(PutNeoCoreOperation.getOutput());
        IOConstraint.addErrorConstraint(io);
        return io;
    }

}
