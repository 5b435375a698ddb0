/*
 * Provides the user batch-entry operation under the name "batchentry_user" and shares the user
 * attribute definitions with the operation it builds. The metadata carries a label from Messages
 * and the base name "user_batch_entry", with schema editing turned off. The configurator comes
 * unchanged from the superclass.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * {@link BatchEntryUserOperation}のオペレーションプロバイダー
 * 
 */
public class BatchEntryUserOperationFactory extends AbstractBatchEntryOperationFactory {

	/** オペレーション名。（ユーザ一括登録） */
	public static final String OPERATION_NAME = "batchentry_user";

	/** Userオペレーション定数定義情報 */
	private static final AttributeList USER_ATTRIBUTE = AttributeList.USER;

	/**
	 * {@link BatchEntryUserOperationFactory}インスタンスを生成します。
	 */
	public BatchEntryUserOperationFactory() {
		// The same user attribute list is handed to the operation's base class, so the
		// configurator and the operation read one definition.
		super(USER_ATTRIBUTE);
	}

	/**
	 * オペレーション名を返す。
	 */
	public String getOperationName() {
		return OPERATION_NAME;
	}

	/**
	 * オペレーションのメタデータを生成して返す。
	 */
	public OperationMetaData getOperationMetaData(final OperationContext context) throws Exception {
		final OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Messages.getString("BatchEntryUserOperation.Label"));
		meta.setBaseName("user_batch_entry");
		meta.setEditSchemaSupported(false);
		return meta;
	}

	/**
	 * OperationConfiguratorインスタンスを作成・生成して返す。
	 */
	@Override
	public OperationConfigurator createOperationConfigurator(final OperationConfiguration conf,
			final OperationContext context) throws Exception {
		// No user-specific setup is added; the superclass result is returned as is.
		final OperationConfigurator configurator = super.createOperationConfigurator(conf, context);
		return configurator;
	}

	/**
	 * BatchEntryUserOperationインスタンスを生成し、返す。
	 */
	public Operation createOperation(final OperationConfiguration conf, final OperationContext context) 
			throws Exception {
		// Each call builds a new operation from the given configuration and context.
		return new BatchEntryUserOperation(conf, context);
	}

}
