/*
 * Builds transaction parsers from transaction models and resolves each member name against child
 * parsers given at construction. With a null or empty models array it returns a single default
 * transaction, named by DEFAULT_NAME and unbounded, that holds every child in order. Otherwise
 * each model becomes one StructuredTextTransactionParser, and a repeated transaction name raises
 * InvalidPropertyException.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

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
 * Transaction Parser Factory
 * 
 */
public class StructuredTextTransactionParserFactory implements
    StructuredTextParserFactory {
  /**
   * Pool for member-name lookup and the member list of the default transaction; its order is the
   * look-ahead order the default transaction uses.
   */
  private final StructuredTextParser[] children;

  private final OperationContext context;

  /**
   * 
   * @param children
   *          the children parsers.
   * @param context
   *          the operation context.
   */
  public StructuredTextTransactionParserFactory(
      StructuredTextParser[] children, OperationContext context) {
    super();
    Assert.notNull(children, "children");
    this.children = children;
    this.context = context;
  }

  /**
   * @return {@link StructuredTextParser}[]
   * @throws InvalidPropertyException
   */
  public StructuredTextParser[] createParsers(CompatStructuredModel[] models)
      throws Exception {
    StructuredTextParser[] sp = null;

    if (models != null && models.length > 0) {
      final int nMem = models.length;

      sp = new StructuredTextParser[nMem];

      // check for duplication
      final Set nameSet = new HashSet(nMem);

      for (int i = 0; i < nMem; i++) {
        // Models must be CompatTransactionModel; the duplicate-name check runs only after
        // createParser has resolved every member of this model.
        sp[i] = createParser((CompatTransactionModel) models[i]);
        if (!nameSet.add(sp[i].getName())) {
          throw new InvalidPropertyException(
              StructuredTextI18N
                  .getString(
                      StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_TRANSACTION_NAME,
                      new String[] { sp[i].getName() }));
        }
      }
    }
    else {
      // Create a single default transaction
      sp = new StructuredTextParser[] { new StructuredTextTransactionParser(
          children, context) };
    }
    return sp;
  }

  private StructuredTextParser createParser(CompatTransactionModel model)
      throws Exception {
    final String name = model.getName();
    // Occurrence is not checked here; the transaction parser constructor rejects a value below
    // MIN_OCCURRENCE, and DEFAULT_OCCURRENCE makes the transaction unbounded.
    final int occurrence = model.getOccurrence();

    final String[] memNames = model.getMemberNames();
    final int nMem = memNames.length;
    final StructuredTextParser[] sp = new StructuredTextParser[nMem];

    // Members keep the model's order, which matters because the transaction parser looks ahead at
    // sp[i + 1] to end an unbounded member. An unknown name stops the build, and the message names
    // the transaction and the member.
    for (int i = 0; i < nMem; i++) {
      final String tmName = memNames[i];
      final StructuredTextParser parser = CompatFormatParser.getParser(tmName,
          this.children);
      if (parser == null) {
        throw new InvalidPropertyException(
            StructuredTextI18N
                .getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_IN_TRANSACTION_NOT_DEFINED,
                    new String[] { name, tmName }));
      }
      sp[i] = parser;
    }
    return new StructuredTextTransactionParser(name, occurrence, sp,
        this.context);
  }
}
