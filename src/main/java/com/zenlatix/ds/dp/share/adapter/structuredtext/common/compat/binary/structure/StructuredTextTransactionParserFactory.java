/*
 * Builds transaction parsers from transaction models and resolves each member name to one of the
 * record parsers given to the constructor. When no models are given, the result is a single
 * default transaction named __DEFAULT__ that repeats without bound over all those parsers in their
 * given order. Each member name must match a known parser and each transaction name must be
 * unique, otherwise an InvalidPropertyException is thrown.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatTransactionModel;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates record parser of StructuredText to extract transaction.
 */
public class StructuredTextTransactionParserFactory implements
		StructuredTextParserFactory {

	/**
	 * record parsers of StructuredText
	 */
	private final StructuredTextParser[] children;

	/**
	 * operation context (operation context)
	 */
	private final OperationContext context;

	/**
	 * コンストラクタ
	 * @param children {StructuredTextParserオブジェクト}
	 * @param context {OperationContextオブジェクト}
	 */
	public StructuredTextTransactionParserFactory(
			StructuredTextParser[] children,
			OperationContext context) {
		// These parsers are the pool that member names are looked up in and the member list of the
		// default transaction; the context is stored unchecked.
		Assert.notNull(children, "children");
		this.children = children;
		this.context = context;

	}

	/**
	 * StructuredTextParserの生成
	 * @param modelTree {CompatStructuredModelオブジェクト}
	 * @throws Exception
	 */
	public StructuredTextParser[] createParsers(
			CompatStructuredModel[] modelTree) throws Exception {

		StructuredTextParser[] sp = null;

		// Null and empty model arrays both take the default branch, so the returned array always
		// has at least one parser.
		if (modelTree != null && modelTree.length > 0) {
			int nMem = modelTree.length;
			sp = new StructuredTextParser[nMem];
			Set nameSet = new HashSet(nMem);
			for (int i = 0; i < nMem; i++) {
				// The cast throws ClassCastException for a model that is not a transaction model;
				// the duplicate name check runs only after the parser is built.
				sp[i] = createParser((CompatTransactionModel) modelTree[i]);
				if (!nameSet.add(sp[i].getName())) {
					throw new InvalidPropertyException(
							StructuredTextI18N
									.getString(
											StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_TRANSACTION_NAME,
											new String[] { sp[i].getName() }));
				}
			}
		} else {
			// ツリーがないときは、デフォルト一つとみなす
			sp = new StructuredTextParser[] { new StructuredTextTransactionParser(
					children, context) };
		}
		return sp;
	}

	/**
	 * トランザクションパーサの生成
	 * @param model トランザクションモデル
	 * @return StructuredTextParser
	 * @throws Exception
	 */
	private StructuredTextParser createParser(CompatTransactionModel model)
			throws Exception {
		String name = model.getName();
		int occurrence = model.getOccurrence();
		// Member order is kept: the transaction parser parses members in this order, and for an
		// unbounded member it tries the next one in the array to decide when that repetition ends.
		String[] memNames = model.getMemberNames();
		int nMem = memNames.length;
		StructuredTextParser[] sp = new StructuredTextParser[nMem];
		for (int i = 0; i < nMem; i++) {
			String tmName = memNames[i];
			StructuredTextParser parser = CompatFormatParser.getParser(tmName,
					children);
			// A null lookup is reported with both names; for example, transaction T listing a
			// member X that matches no child gives an error naming T and X.
			if (parser == null) {
				throw new InvalidPropertyException(
						StructuredTextI18N
								.getString(
										StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_IN_TRANSACTION_NOT_DEFINED,
										new String[] { name, tmName }));
			}
			sp[i] = parser;
		}
		// An occurrence of Integer.MAX_VALUE makes the transaction unbounded with a minimum of 0;
		// any other value becomes both its minimum and its maximum.
		return new StructuredTextTransactionParser(name, occurrence, sp,
				context);
	}
}
