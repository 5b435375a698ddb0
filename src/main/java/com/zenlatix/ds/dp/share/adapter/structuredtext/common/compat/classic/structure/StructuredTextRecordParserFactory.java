/*
 * Turns record models into StructuredTextRecordParser instances. Each record's field list goes to
 * a CompatStructuredTextFieldParserFactory, and repeated record names are rejected.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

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
 * Record Parser Factory
 * 
 */
public class StructuredTextRecordParserFactory implements
    StructuredTextParserFactory {
  /**
   * Builds the field parsers for each record; the constructor requires it to be non-null.
   */
  private final CompatStructuredTextFieldParserFactory fpFactory;

  private final OperationContext context;

  /**
   * @param fpFactory
   *          {@link CompatStructuredTextFieldParserFactory}
   * @param context
   *          the operation context.
   */
  public StructuredTextRecordParserFactory(
      CompatStructuredTextFieldParserFactory fpFactory, OperationContext context) {
    super();
    Assert.notNull(fpFactory, "StructuredTextParserFactory");
    this.fpFactory = fpFactory;
    this.context = context;
  }

  /**
   * @throws InvalidPropertyException
   *           if there is a record with duplicated name in model
   */
  public StructuredTextParser[] createParsers(CompatStructuredModel[] models)
      throws Exception {
    // Unlike the group and transaction factories, there is no default here: an empty models array
    // yields an empty parser array.
    final int nRec = models.length;
    final StructuredTextParser[] sp = new StructuredTextParser[nRec];

    // check for duplication
    final Set nameSet = new HashSet(nRec);

    for (int i = 0; i < nRec; i++) {
      sp[i] = createParser((CompatRecordModel) models[i]);
      // HashSet.add returns false for a name already seen, so a later record with an earlier
      // record's name stops the build even though its parser was already created.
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

  private StructuredTextParser createParser(CompatRecordModel model)
      throws Exception {
    final String name = model.getName();
    // Occurrence is passed through unchecked; the record parser constructor is what rejects a
    // value not above MIN_OCCURRENCE. Models must be CompatRecordModel, or the cast in
    // createParsers fails.
    final int occurrence = model.getOccurrence();
    final CompatFieldModel[] fields = model.getFields();

    return new StructuredTextRecordParser(name, occurrence, fpFactory
        .createParsers(fields), context);
  }
}
