/*
 * Registers the load operation with the framework. It supplies the operation's name, plus its base
 * name, description and label from Res, and declares its inputs and outputs. It also creates a new
 * XurasInicioLoadDataOperation on each createOperation call. The input and output declarations
 * come from the operation class's static getInput and getOutput, so both classes share one
 * definition.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;

public class XurasInicioLoadDataOperationFactory extends
		XurasInicioAdapterOperationFactory {
	/**
	 * Read from Res once, when the class is loaded, and returned unchanged by getOperationName.
	 */
	public static final String OPERATION_NAME = Res
			.getString(Res.OP_LOAD_OPNAME);

	/**
	 * コンストラクタ.
	 * 
	 * @param connectionResourceNameRegex
	 *            接続リソースの正規表現
	 */
	public XurasInicioLoadDataOperationFactory(
			String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	protected String getBaseName() {
		return Res.getString(Res.OP_LOAD_BASE);
	}

	protected String getDescription() {
		return Res.getString(Res.OP_LOAD_DESC);
	}

	protected String getLabelName() {
		return Res.getString(Res.OP_LOAD_LABEL);
	}

	/**
	 * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#setupParameters(com.zenlatix.ds.dp.spi.OperationConfigurator,
	 *      com.zenlatix.ds.dp.spi.OperationConfiguration,
	 *      com.zenlatix.ds.dp.spi.OperationContext)
	 */
	protected void setupParameters(OperationConfigurator configurator,
			OperationConfiguration conf, OperationContext context)
			throws Exception {

	}

	/**
	 * オペレーション名称のセット
	 * 
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationName()
	 */
	public String getOperationName() {
		return OPERATION_NAME;
	}

	/**
	 * オペレーションIOのセット
	 * 
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperationIO(com.zenlatix.ds.dp.spi.OperationConfiguration,
	 *      com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		final OperationIO io = new OperationIO();

		io.addOutput(XurasInicioLoadDataOperation.getOutput());
		io.addInput(XurasInicioLoadDataOperation.getInput());
		// Error constraints are added after the normal outputs. They pair with the error map that
		// execute fills through IOConstraint.setErrorResult when a run fails.
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	/**
	 * オペレーション作成
	 * 
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperation(com.zenlatix.ds.dp.spi.OperationConfiguration,
	 *      com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		// Each call returns a new instance. The operation keeps its per-run state in execute's
		// local variables.
		return new XurasInicioLoadDataOperation(conf, context);
	}
}
