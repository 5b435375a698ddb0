/*
 * Registers the group batch-registration operation under the name batchentry_group. It describes
 * the operation with a localized label and the base name group_batch_entry, and creates a
 * BatchEntryGroupOperation for each configuration and context.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * {@link BatchEntryGroupOperation}のオペレーションプロバイダー
 *
 */
public class BatchEntryGroupOperationFactory extends AbstractBatchEntryOperationFactory {

	/** オペレーション名。（グループ一括登録） */
	public static final String OPERATION_NAME = "batchentry_group";

	/** Groupオペレーション定数定義情報 */
	private static final AttributeList GROUP_ATTRIBUTE = AttributeList.GROUP;

	/**
	 * {@link BatchEntryGroupOperationFactory}インスタンスを生成します。
	 */
	public BatchEntryGroupOperationFactory() {
		// Passes the group attribute table to the shared factory logic; BatchEntryGroupOperation
		// uses the same table.
		super(GROUP_ATTRIBUTE);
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
		meta.setLabel(Messages.getString("BatchEntryGroupOperation.Label"));
		meta.setBaseName("group_batch_entry");
		// Schema editing is turned off for this operation.
		meta.setEditSchemaSupported(false);
		return meta;
	}

	/**
	 * BatchEntryGroupOperationインスタンスを生成し、返す。
	 */
	public Operation createOperation(final OperationConfiguration conf, final OperationContext context)
			throws Exception {
		return new BatchEntryGroupOperation(conf, context);
	}

}
