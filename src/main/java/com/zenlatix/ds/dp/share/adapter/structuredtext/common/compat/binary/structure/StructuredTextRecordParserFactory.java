/*
 * Turns an array of record models into record parsers, one per model and in the same order. For
 * each model it asks the field parser factory for the field parsers and wraps them with the
 * record's name and occurrence. Every model must be a record model and every record name must be
 * unique within the array, otherwise an InvalidPropertyException stops the build.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatRecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates record parser of StructuredText to extract record.
 */
public class StructuredTextRecordParserFactory implements
		StructuredTextParserFactory {

	/**
	 * field parser factory
	 */
	private final CompatStructuredTextFieldParserFactory fpFactory;

	/**
	 * operation context (operation context)
	 */
	private final OperationContext context;

	/**
	 * コンストラクタ
	 * @param fpFactory {CompatStructuredTextFieldParserFactoryオブジェクト}
	 * @param context {OperationContextオブジェクト}
	 */
	public StructuredTextRecordParserFactory(
			CompatStructuredTextFieldParserFactory fpFactory,
			OperationContext context) {
		// Only the field parser factory is checked; the operation context is stored as given and
		// is first used when each record parser reads its log from it in its constructor.
		Assert.notNull(fpFactory, "StructuredTextParserFactory");
		this.fpFactory = fpFactory;

		this.context = context;

	}

	/**
	 * @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.StructuredTextParserFactory#createParsers(com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel[])
	 */
	public StructuredTextParser[] createParsers(
			CompatStructuredModel[] modelTree) throws Exception {
		// A null array fails here, while an empty array passes and yields an empty parser array.
		Assert.notNull(modelTree, "CompatStructuredModel");

		int nRec = modelTree.length;
		StructuredTextParser[] sp = new StructuredTextParser[nRec];

		// Holds the names already seen; add returns false for a repeat, so for models named A, B,
		// A the third one throws after the first two parsers are built.
		Set nameSet = new HashSet(nRec);
		for (int i = 0; i < nRec; i++) {
			// A model that is not a record model is rejected, with its name appended to the
			// message, before any parser is built for it.
			if (!(modelTree[i] instanceof CompatRecordModel)) {
				throw new InvalidPropertyException(Messages
						.getString("StructuredTextRecordParserFactory.2") //$NON-NLS-1$
						+ modelTree[i].getName());
			}

			// The parser at index i matches model i, so callers can rely on the order of the model
			// array.
			sp[i] = createParser((CompatRecordModel) modelTree[i]);
			if (!nameSet.add(sp[i].getName())) {
				throw new InvalidPropertyException(
						StructuredTextI18N
								.getString(
										StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_RECORD_NAME,
										new String[] { sp[i].getName() }));
			}
		}
		return sp;
	}

	/**
	 * Creates record parser.
	 * 
	 * @param model record model
	 * @return record parser
	 * @throws Exception
	 */
	private StructuredTextParser createParser(CompatRecordModel model)
			throws Exception {
		String name = model.getName();
		// Passed through unchanged; in the record parser Integer.MAX_VALUE means unbounded
		// repetition with a minimum of 0, and any other value is both the minimum and the maximum.
		int occurrence = model.getOccurrence();
		CompatFieldModel[] fieldModels = model.getFields();
		// Field parsers follow the order of the field models; the record parser hands them to the
		// context as one unit when it parses.
		return new StructuredTextRecordParser(name, occurrence, fpFactory
				.createParsers(fieldModels), context);
	}
}
