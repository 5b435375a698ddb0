package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;

/**
 * Definition of StructuredText Transaction.
 */
class StructuredTextTransactionParser implements StructuredTextParser
{

	/**
	 * minimum occurrence of transaction
	 */
	public static final int MIN_OCCURRENCE = 0;

	/**
	 * maximum occurrence of transaction
	 */
	public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

	/**
	 * Default name of Transaction
	 */
	public static final String DEFAULT_NAME = "__DEFAULT__"; //$NON-NLS-1$

	/**
	 * transaction name
	 */
	private final String name;

	/**
	 * occurrence of transaction
	 */
	private final int occurrence;

	/**
	 * logging context
	 */
	private final LoggingContext log;

	/**
	 * member parsers of group
	 */
	private StructuredTextParser[] sp;

	/**
	 * Constructors
	 * 
	 * @param sp
	 *            member parsers of a group
	 * @param context
	 *            operation context
	 */
	public StructuredTextTransactionParser(StructuredTextParser[] sp,
			OperationContext context)
	{
		this(DEFAULT_NAME, sp, context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param name
	 *            name of transaction
	 * @param sp
	 *            member parsers of a group
	 * @param context
	 *            operation context
	 */
	public StructuredTextTransactionParser(String name,
			StructuredTextParser[] sp, OperationContext context)
	{
		this(name, DEFAULT_OCCURRENCE, sp, context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param name
	 *            name of transaction
	 * @param occurrence
	 *            of transaction
	 * @param sp
	 *            member parsers of a group
	 * @param context
	 *            operation context
	 */
	public StructuredTextTransactionParser(String name, int occurrence,
			StructuredTextParser[] sp, OperationContext context)
	{
		Assert.notNullNorBlank(name, "name");
		// Unlike a record, a transaction accepts an occurrence of 0.
		Assert.notLessThan(MIN_OCCURRENCE, occurrence, "occurrence");
		Assert.notNull(sp, "Parser");
		this.name = name;
		this.occurrence = occurrence;
		this.sp = sp;

		this.log = context.log();
	}

	/**
	 * @see StructuredTextParser#getName()
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns true if the maximum occurrence is infinite.
	 * 
	 * @return true if the maximum occurrence is infinite.
	 */
	public boolean isInfinite()
	{
		return occurrence == DEFAULT_OCCURRENCE;
	}

	/**
	 * Returns a minimum occurrence of repetition. The default value is 0.
	 * 
	 * @return a minimum occurrence of repetition
	 */
	public int getMin()
	{
		return isInfinite() ? MIN_OCCURRENCE : occurrence;
	}

	/**
	 * Returns a maximum occurrence of repetition. The default value is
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
		return ParserType.TRANSACTION;
	}

	/**
	 * Start of parsing
	 */
	public void parse(CompatStructuredTextContext context) throws Exception
	{
		Assert.notNull(context, "context");

		log.finfo(StructuredTextI18N
				.getString(StructuredTextLocalKeys.MSG_PARSING_TRANSACTION,
						new String[] { name }));
		log.finfo(toString());

		// curPos holds the position before the latest attempt; error paths rewind to it, and
		// comparing it by reference with context.getPosition() shows whether an attempt consumed
		// any input.
		ParsePosition curPos = null;
		int nMem = sp.length;
		StructuredTextParser parser;
		OUTER_LOOP: for (int i = 0; i < nMem; i++)
		{
			parser = sp[i];
			int nMinLoop = parser.getMin();
			int nMaxLoop = parser.getMax();
			int nLoop = 0;

			try
			{
				// The mandatory repetitions run first; each one registers a control result before
				// parsing so the context can attribute the output to this parser.
				while (nLoop < nMinLoop)
				{
					curPos = context.getPosition();
					// コンテキストにコントロール情報の追加
					context.addResult(curPos, 1L, parser);

					parser.parse(context);
					nLoop++;

					// If the parse did not move the position, it consumed nothing, so the loop
					// stops after rewinding instead of spinning forever; the check below then
					// fails if the minimum has not been reached.
					if (curPos == context.getPosition())
					{
						context.setPosition(curPos, true);
						break;
					}
				}// while - nMinLoop
				if (nLoop < nMinLoop)
				{
					throw new StructuredTextParseException(StructuredTextI18N
							.getString(
									StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
									new String[] {
											parser.getName(),
											"" + nLoop, "" + nMinLoop, (parser.isInfinite() ? StructuredTextI18N
													.getString(StructuredTextLocalKeys.INFINITE)
													: ("" + nMaxLoop)) }));
				}
			}
			catch (StructuredTextParseException pe)
			{
				// Any failure inside the mandatory repetitions rewinds to the start of the failed
				// attempt and is rethrown with the loop counts, so the whole transaction fails.
				context.setPosition(curPos, true);
				log.fwarn(pe.getMessage());
				throw new StructuredTextParseException(
						pe,
						StructuredTextI18N
								.getString(
										StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
										new String[] {
												parser.getName(),
												"" + nLoop,
												"" + nMinLoop,
												(parser.isInfinite() ? StructuredTextI18N
														.getString(StructuredTextLocalKeys.INFINITE)
														: ("" + nMaxLoop)) }));
			}
			// The optional repetitions are only tried if the last mandatory pass advanced the
			// position; a parser that consumed nothing is not retried.
			if (curPos != context.getPosition())
			{
				try
				{
					do
					{
						if (nLoop >= nMaxLoop)
							continue OUTER_LOOP;

						curPos = context.getPosition();
						if (parser.isInfinite())
						{
							if (context.isEOF())
								continue OUTER_LOOP;

							// For an unbounded group, each further repetition first tests whether
							// the next group matches here, and if it does, this group ends; the
							// lookahead never consumes input, because the finally block always
							// rewinds to curPos.
							if (i + 1 < nMem)
							{
								// when the next group parses here, this group's repetition ends
								String npName = sp[i + 1].getName();
								try
								{
									log.finfo(StructuredTextI18N
											.getString(
													StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP,
													new String[] { npName }));
									sp[i + 1].parse(context);
									log.finfo(StructuredTextI18N
											.getString(
													StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_SUCCEEDED,
													new String[] { npName }));
									// The next group's successful trial parse is discarded by the
									// finally rewind, so the outer loop parses it again for real.
									continue OUTER_LOOP;
								}
								catch (StructuredTextParseException pe)
								{
									log.finfo(StructuredTextI18N
											.getString(
													StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_FAILED,
													new String[] { npName }));
								}
								finally
								{
									try
									{
										context.setPosition(curPos, true);
									}
									catch (IOException ie)
									{
										throw new StructuredTextParseException(
												ie);
									}
								}
							}
						}
						context.addResult(curPos, 1L, parser);
						parser.parse(context);
						nLoop++;
					} while (curPos != context.getPosition());
					context.setPosition(curPos, true);
				}
				catch (StructuredTextParseException pe)
				{
					// nMax未満の繰り返しあるいはnMinを上回るが以降の解析で異常
					if (nLoop < nMinLoop)
					{
						throw new StructuredTextParseException(
								pe,
								StructuredTextI18N
										.getString(
												StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP,
												new String[] {
														parser.getName(),
														"" + nLoop,
														"" + nMinLoop,
														(parser.isInfinite() ? StructuredTextI18N
																.getString(StructuredTextLocalKeys.INFINITE)
																: ("" + nMaxLoop)) }));
					}
					// エラー・メッセージをログに追加
					context.setPosition(curPos, true);
					log.fwarn(pe.getMessage());
				}
			}
		}
		log.finfo(StructuredTextI18N
				.getString(
						StructuredTextLocalKeys.MSG_PARSING_TRANSACTION_SUCCEEDED,
						new String[] { name }));
	}
	
	/**
	 * @see StructuredTextParser#parse(CompatStructuredTextContext, StructuredTextHandler)
	 */
	public void parse(CompatStructuredTextContext context, StructuredTextHandler handler) throws Exception
	{
		
		handler.startOfTransaction(name);
		while(context.parse(handler));
		handler.endOfTransaction();
		
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_TO_STRING_TRANSACTION_PARSER,
				new String[] {
						name,
						(occurrence == Integer.MAX_VALUE ? StructuredTextI18N
								.getString(StructuredTextLocalKeys.INFINITE)
								: "" + occurrence) }); //$NON-NLS-1$
	}
}
