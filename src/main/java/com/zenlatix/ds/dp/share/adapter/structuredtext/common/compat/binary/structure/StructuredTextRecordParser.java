package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

/**
 * Definition of StructuredText record.
 */
public class StructuredTextRecordParser implements StructuredTextParser
{

	/**
	 * minimum occurrence of group
	 */
	public static final int MIN_OCCURRENCE = 0;

	/**
	 * maximum occurrence of group
	 */
	public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

	/**
	 * name of group
	 */
	private final String name;

	/**
	 * occurrence of group
	 */
	private final int occurrence;

	/**
	 * member field parsers of group
	 */
	private final CompatStructuredTextFieldParser[] sp;

	/**
	 * logging context
	 */
	private final LoggingContext log;

	/**
	 * Constructors
	 * 
	 * @param name
	 *            name of group
	 * @param fp
	 *            member field parsers of a group
	 * @param context
	 *            operation context
	 */
	public StructuredTextRecordParser(String name, CompatStructuredTextFieldParser[] fp,
			OperationContext context)
	{
		// Without an explicit occurrence the record repeats without an upper bound, so getMin()
		// reports 0 and getMax() reports Integer.MAX_VALUE.
		this(name, DEFAULT_OCCURRENCE, fp, context);
	}

	/**
	 * Constructors
	 * 
	 * @param name
	 *            name of group
	 * @param occurrence
	 *            of group
	 * @param fp
	 *            member field parsers of a group
	 * @param context
	 *            operation context
	 */
	public StructuredTextRecordParser(String name, int occurrence,
			CompatStructuredTextFieldParser[] fp, OperationContext context)
	{
		Assert.notNull(name, "record name");
		// The occurrence argument must be greater than MIN_OCCURRENCE, so 0 is not accepted here,
		// while the transaction parser does accept 0.
		Assert.greaterThan(MIN_OCCURRENCE, occurrence, "occurrence of record");
		Assert.notNull(fp, "field parsers");
		this.name = name;
		this.occurrence = occurrence;
		this.sp = fp;

		// The context is dereferenced here, so a null context fails at construction time rather
		// than at the first parse.
		this.log = context.log();
	}

	/**
	 * Returns name of group.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns true if the maximum occurrence of repetition is infinite.
	 * 
	 * @return true if the maximum occurrence of repetition is infinite.
	 */
	public boolean isInfinite()
	{
		return occurrence == DEFAULT_OCCURRENCE;
	}

	/**
	 * Returns the minimum occurrence of repetition. The default value is 0.
	 * 
	 * @return a minimum occurrence of repetition
	 */
	public int getMin()
	{
		// An infinite record is optional (minimum 0), while a bounded one must repeat exactly its
		// occurrence, because min and max are then the same value; for example, occurrence 3 gives
		// min 3 and max 3.
		return isInfinite() ? MIN_OCCURRENCE : occurrence;
	}

	/**
	 * Returns the maximum occurrence of repetition. The default value is
	 * {@link Integer#MAX_VALUE}.
	 * 
	 * @return a maximum occurrence of repetition
	 */
	public int getMax()
	{
		return occurrence;
	}

	/**
	 * @see StructuredTextParser#getType()
	 */
	public ParserType getType()
	{
		return ParserType.RECORD;
	}

	/**
	 * @see StructuredTextParser#parse(CompatStructuredTextContext)
	 */
	public void parse(CompatStructuredTextContext context) throws Exception
	{
		Assert.notNull(context, "StructuredTextContext");

		if (log.isDevEnabled())
		{
			log.dev(StructuredTextI18N.getString(
					StructuredTextLocalKeys.MSG_PARSING_RECORD,
					new String[] { name }));
			log.dev(toString());
		}
		// A null result from context.parse is treated as running out of input, and it is reported
		// as an end-of-file parse failure so that the transaction loop can catch it and roll back.
		if (context.parse(name, sp, null) == null)
		{
			throw new StructuredTextParseException(StructuredTextI18N
					.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF));
		}

		if (log.isDevEnabled())
		{
			log.dev(StructuredTextI18N
					.getString(
							StructuredTextLocalKeys.MSG_PARSING_RECORD_SUCCEEDED,
							new String[] { name }));
		}
	}

	/**
	 * @see StructuredTextParser#parse(CompatStructuredTextContext, StructuredTextHandler)
	 */
	public void parse(CompatStructuredTextContext context, StructuredTextHandler handler) throws Exception
	{
		Assert.notNull(context, "StructuredTextContext");
		Assert.notNull(handler, "StructuredTextHandler");
		
		handler.startOfRecord(name);
		// In handler mode the result of context.parse is ignored, so unlike the other overload,
		// reaching end of input does not raise an error here.
		context.parse(name, sp, handler);
		handler.endOfRecord();

	}
	
	/**
	 * Returns number of members which is field parser.
	 */
	public int getFieldParserNumber()
	{
		return sp.length;
	}

	/**
	 * Returns member parser at the specified index.
	 * 
	 * @param index
	 * @return member parser
	 * @throws IllegalArgumentException
	 *             thrown when the following conditions are met. index >=
	 *             {@link #getFieldParserNumber()}
	 */
	public CompatStructuredTextFieldParser getFieldParser(int index)
	{
		// The index must lie in 0 to sp.length - 1; values outside that range are rejected by
		// Assert before the array is accessed.
		Assert.notLessThan(0, index, "index");
		Assert.lessThan(sp.length, index, "index");
		return sp[index];
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_TO_STRING_RECORD_PARSER,
				new String[] {
						name,
						(occurrence == Integer.MAX_VALUE ? StructuredTextI18N
								.getString(StructuredTextLocalKeys.INFINITE)
								: "" + occurrence) });
	}
}
