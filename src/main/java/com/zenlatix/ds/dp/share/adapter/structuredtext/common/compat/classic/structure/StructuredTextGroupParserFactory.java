/*
 * Builds group parsers from group models and resolves each group's member names against a fixed
 * array of child parsers that already exist. When no models are given, createParsers wraps every
 * child in one group. Otherwise it builds one StructuredTextGroupParser per model through
 * createParser, which checks the loop bounds and member names first. Model errors surface as
 * InvalidPropertyException, and every parser built gets the same OperationContext.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatGroupModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Group Parser Factory
 * 
 */
public class StructuredTextGroupParserFactory implements
    StructuredTextParserFactory {
  /**
   * Pool that member names are looked up in; it is also the whole member list of the default
   * group.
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
  public StructuredTextGroupParserFactory(StructuredTextParser[] children,
      OperationContext context) {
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

    // A null or empty models array goes to the else branch, so the result never has zero entries.
    if (models != null && models.length > 0) {
      final int nMem = models.length;

      sp = new StructuredTextParser[nMem];

      // check for duplication
      final Set nameSet = new HashSet(nMem);

      for (int i = 0; i < nMem; i++) {
        // Each model is cast to CompatGroupModel, so any other model type fails here with a
        // ClassCastException. The name check runs only after createParser has checked and built
        // the parser.
        sp[i] = createParser((CompatGroupModel) models[i]);
        if (!nameSet.add(sp[i].getName())) {
          throw new InvalidPropertyException(StructuredTextI18N
              .getString(
                  StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_GROUP_NAME,
                  new String[] { sp[i].getName() }));
        }
      }
    }
    else {
      // Create a single member group
      sp = new StructuredTextParser[] { new StructuredTextGroupParser(children,
          context) };
    }
    return sp;
  }

  private StructuredTextParser createParser(CompatGroupModel group)
      throws Exception {
    final String name = group.getName();
    final int minLoop = group.getMinLoop();

    final int maxLoop = group.getMaxLoop();

    // Bounds are checked in order: minLoop must be at least 0, then maxLoop must be at least
    // minLoop. For example, min 2 with max 1 fails the second check, while min 0 with max 0 passes
    // both.
    if (minLoop < 0) {
      throw new InvalidPropertyException(
          StructuredTextI18N
              .getString(
                  StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MIN_LOOP_LESS_THAN_ZERO,
                  new String[] { "" + minLoop }));
    }
    if (maxLoop < minLoop) {
      throw new InvalidPropertyException(
          StructuredTextI18N
              .getString(
                  StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP,
                  new String[] { name, "" + minLoop, "" + maxLoop }));
    }

    final String[] memNames = group.getMemberNames();
    final int nMem = memNames.length;
    final StructuredTextParser[] sp = new StructuredTextParser[nMem];

    // Members keep the order of getMemberNames. The first name with no matching child stops the
    // whole build, and the message names both the group and the member.
    for (int i = 0; i < nMem; i++) {
      final StructuredTextParser parser = CompatFormatParser.getParser(
          memNames[i], children);
      if (parser == null) {
        throw new InvalidPropertyException(
            StructuredTextI18N
                .getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED,
                    new String[] { name, memNames[i] }));
      }
      sp[i] = parser;
    }
    return new StructuredTextGroupParser(name, minLoop, maxLoop, sp, context);
  }
}
