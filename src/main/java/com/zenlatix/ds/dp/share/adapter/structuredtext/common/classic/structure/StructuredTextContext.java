package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.text.Newline;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parsing context for the structured text data.
 * 
 * <p>
 * This class tracks the parsing context relative to the stream of structured
 * data. It is intended to capture and retain parsing context such as data
 * offset positions and parse results relative to the nested context of the
 * structured data. <br>
 * 
 * <p>
 * This class is also tightly coupled with the {@link StructuredTextReader}
 * implementations.
 * 
 */
public abstract class StructuredTextContext
{
	// Structure Component Properties
	private final LoggingContext _log; // Logging Context

	    // File Properties
    private final FileChannel _channel; // FileChannel
	/**
	 * Byte offset past which only trailing line terminators remain; reaching it counts as end of
	 * data in setPosition and parse.
	 */
	private final long _maxFilePos;     // Max pos of record data for FileChannel
    private final String _charsetName;  // File Encoding
	private final Newline _newline;     // Newline character in Input File

	    // Component Properties
    private final List<ParseResult> _resultList = new ArrayList<ParseResult>();
	private final StructuredTextParser[] _recParsers;   // Record Parsers
	private final int _maxRecordOccurredLength;
	private final Set<String> _occurredRecordPathSet;

		// Context Properties
	private boolean _isEOF;
	private ParsePosition _pos;
	private StructuredTextReader _reader;

    public StructuredTextContext(
        FileChannel channel, String charsetName, LoggingContext log,
        Newline newline, StructuredTextParser[] recParsers)
        throws Exception {
		// Assertions
        Assert.notNull(channel, "FileChannel");
        Assert.notNull(charsetName, "charsetName");

		// File Properties
        _channel = channel;
		// Computed once at construction, so bytes appended to the file later are never counted as
		// record data.
		_maxFilePos = getMaxPosition(channel);  // Max pos of record data for FileChannel
        _charsetName = charsetName;             // File Encoding
        _newline = newline;                     // Newline character

		// All other Component Properties
		_log = log;								// Logging Context
		_pos = new ParsePosition(0, 0);	        // Context Properties: File pointer
        _recParsers = recParsers;               // Record Parsers
		// The record-parser count is the number of distinct record paths that can occur;
		// parseNotOccurredRecord compares the occurred set against it.
		_maxRecordOccurredLength = recParsers.length;
		_occurredRecordPathSet = new HashSet<String>();	// Context
        _isEOF = false;                         // Context Properties: reached to EOF
		// Must run last among the field setups, because the factory receives this partly built
		// context and may read the charset or channel from it.
		createReader();						    // Create reader

		if (log.isDevEnabled()) {
			log.dev("Max Offset: " + _maxFilePos);
		}
	}

	protected LoggingContext getLog() {
		return _log;
	}

	protected Newline getNewline() {
		return _newline;
	}

	/**
	 * Sets the file pointer of this context's fileChannel object.
	 * 
	 * @param position
	 *            new pointer location
	 * @exception IOException
	 *                If the call to the position() method fails
	 */
	void setPosition(long position)
        throws Exception {
		_channel.position(position);
	}

	/**
	 * Returns the current file pointer of this context's FileChannel object.
	 * 
	 * @return The file pointer
	 * @exception IOException
	 *                If an error occurs
	 */
	long getChannelPosition()
        throws Exception {
		return _channel.position();
	}

	/**
	 * Returns the max file pointer of this context's FileChannel object.
	 * 
	 * @return The max file pointer
	 */
	long getMaxFilePos() {
		return _maxFilePos;
	}

	// TODO: need to do assertion on parameter
	void read(ByteBuffer buf)
        throws Exception {
        _channel.read(buf);
	}

	// TODO: need to do assertion on parameter
	void read(ByteBuffer buf, long position)
        throws Exception {
        _channel.read(buf, position);
	}

    /**
     * Find appropriate structured text reader factory and use it to create a reader.
     */
    private void createReader()
        throws Exception {
        StructuredTextReaderFactory factory =
            StructuredTextReaderFactory.getFactory(_charsetName);
        _reader = factory.createReader(this);
    }

	/**
	 * Returns the max pos of record data for FileChannel.
	 * 
	 * @param channel
	 *            FileChannel object used to access a file
	 * @return Maximum record data position
	 * @exception IOException
	 *                If an error occurs
	 */
	private static long getMaxPosition(FileChannel channel)
        throws Exception {
		Assert.notNull(channel, "FileChannel");

		// The channel position is saved here and restored at the end, so measuring the data length
		// does not move the caller's read pointer.
		long maxPos = channel.size();
		long curPos = channel.position();
		ByteBuffer buf = null;

		// An empty file has no terminator to strip and returns 0 without touching the channel.
		if (maxPos < 1) {
			// Do nothing in this case
			return maxPos;
		} else if (maxPos == 1) {
			buf = ByteBuffer.allocate(1);
			channel.position(0);
			channel.read(buf);

			byte b = buf.get(0);
			// A one-byte file holding only '\n' or '\r' yields 0, so the file is treated as having
			// no record data.
			if (b == (byte) '\n' || b == (byte) '\r') {
				// Last line is terminated with 0x0a(\n) or 0x0d(\r)
				// -> skip last 0x0a(\n) or 0x0d(\r)
				maxPos -= 1;
			}
		} else if (maxPos == 2) {
			buf = ByteBuffer.allocate(2);
			channel.position(0);
			channel.read(buf);

			buf.position(0);

			byte[] b = buf.get(new byte[2]).array();
			// Only "\r\n" as the whole file is trimmed; "\n\n" or "\r\r" of two bytes keeps both
			// bytes.
			if (b[0] == (byte) '\r' && b[1] == (byte) '\n') {
				// Last line is terminated with 0x0d0a(\r\n)
				// -> skip last 0x0d0a(\r\n)
				maxPos -= 2;
			}
		} else if (maxPos == 3) {
			buf = ByteBuffer.allocate(3);
			channel.position(0);
			channel.read(buf);

			buf.position(0);

			byte[] b = buf.get(new byte[3]).array();
			// For a three-byte file only the first two bytes are checked. For example "\n\nX"
			// gives 2 even though the last byte is not a terminator.
			if (b[0] == (byte) '\n' && b[1] == (byte) '\n'
                || b[0] == (byte) '\r' && b[1] == (byte) '\r') {
				// Last two lines(2 or 3 bytes of the file) is terminated with
				// \n\n or \r\r
				// -> skip last 0x0a(\n) or 0x0d(\r)
				maxPos -= 1;
			}
		} else

		{
			buf = ByteBuffer.allocate(4);
			// This reads only the last four bytes. For example, a 10-byte file ending in
			// "\r\n\r\n" gives 8, and one ending in "\n\n" gives 9.
			channel.position(maxPos - 4);
			channel.read(buf);

			buf.position(0);

			byte[] b = buf.get(new byte[4]).array();
			// Only the blank line at the end is dropped. A single trailing terminator, as in
			// "abc\n", is left inside the data range.
			if (b[2] == (byte) '\n' && b[3] == (byte) '\n'
                || b[2] == (byte) '\r' && b[3] == (byte) '\r') {
				// Last two lines(4 or more bytes of the file) is terminated
				// with \n\n or \r\r
				// -> skip last 0x0a(\n) or 0x0d(\r)
				maxPos -= 1;
			} else if (b[0] == (byte) '\r' && b[1] == (byte) '\n'
					&& b[2] == (byte) '\r' && b[3] == (byte) '\n') {
				// Last two lines(4 or more bytes of the file) is terminated
				// with \r\n\r\n
				// -> skip last 0x0d0a(\r\n)
				maxPos -= 2;
			}
		}

		channel.position(curPos);

		return maxPos;
	}

	/**
	 * Returns the current parse position of this context.
	 * 
	 * @return The parse position
	 */
	public ParsePosition getPosition()
        throws IOException {
		return _pos;
	}

	/**
	 * Sets the file pointer of this context's FileChannel object.
	 * 
	 * @param pos
	 *            new pointer location
	 * @exception IOException
	 *                If an error occurs
	 */
	public void setPosition(ParsePosition pos)
        throws Exception {
		setPosition(pos, false);
	}

	/**
	 * Sets the file pointer of this context's FileChannel object.
	 * 
	 * @param pos
	 *            new pointer location
	 * @param reset
	 *            whether parse results at exactly this position are also rolled back
	 * @exception Exception
	 *                If an error occurs
	 */
	public void setPosition(ParsePosition pos, boolean reset)
        throws Exception {
        long filePos = pos.getFilePosition();
        long channelPos = _reader.position();

		// Reaching the data end only sets the EOF flag. The reader, _pos and the stored results
		// stay unchanged in that case.
		_isEOF = filePos == _maxFilePos;
		if (_isEOF) {
			return;
		}

        // This is decided before the reader moves. Moving backward, or staying in place with reset
        // set, means results recorded at or after the target are no longer valid.
        boolean needRollback =
			filePos < channelPos || (reset && filePos == channelPos);

		if (_log.isDevEnabled()) {
			_log.dev("Set File Pointer to " + pos.getFilePosition());
		}

		_reader.setPosition(filePos);

		// _pos is assigned before rollback, because rollback may overwrite it with the earliest
		// removed result position.
		_pos = pos;

		if (needRollback) {
			rollback(pos, reset);
		}
	}

	/**
	 * Add Parse Result(Position, Parser)
	 * 
	 * @param pos
	 *            Parse position
	 * @param nLoop
	 *            Loop count
	 * @param parser
	 *            Parser reference
	 * @return Parse result index
	 */
	public int addResult(
        ParsePosition pos, long nLoop, StructuredTextParser parser)
        throws IOException {
		if (_log.isFinestEnabled()) {
			_log.finest(StructuredTextI18N
							.getString(
									StructuredTextLocalKeys.MSG_ADD_RESULT
											.toString(),
									new Object[] {
											Integer.valueOf(_resultList.size() + 1),
											Long.valueOf(pos.getLinePosition()),
											parser.getType().toString(),
											parser.getName(),	Long.valueOf(nLoop),
											Long.valueOf(pos.getFilePosition()) }));
		}

		return addParseResult(parser, pos, nLoop);
	}

	/**
	 * Resets the parse position to the beginning of the file.
	 * 
	 * @exception Exception
	 *                If an error occurs
	 */
	public void parseInit()
        throws Exception {
		_pos = new ParsePosition(0, 0);
		_reader.setPosition(0);
		// The reader is told it is back at the first line, so any handling it applies to the first
		// line is applied again on a re-parse.
		_reader.setIsFirstLine(true);
	}

	/**
	 * Parses the record at the current file pointer using the stored parse results.
	 * 
	 * @param builder
	 *            builder receiving the parsed data
	 * @param parserPath
	 *            path of the calling parser, used in the error message
	 * @return whether there is more data to parse
	 * @exception Exception
	 *                If an error occurs
	 */
    public boolean parse(
        StructuredTextDataBuilder builder, String parserPath)
        throws Exception {
		long currentPos = getChannelPosition();
		
		// Comparing the raw channel position with _maxFilePos stops parsing before any trailing
		// terminator bytes are read.
		if (_maxFilePos == currentPos) {
			return false;
		}

		ParseResult result = getParseResult();

		if (result == null) {
			throw new IllegalStateException(Messages.getString("StructuredTextContext.9", new String[]{parserPath})); //$NON-NLS-1$
		} else if (isLeadRecordParser(result.getPath())) {
			parseNotOccurredRecord(builder);
		}

		result.parse(this, builder, _log);

		// This path set feeds parseNotOccurredRecord, which clears it once missing records have
		// been filled in.
		_occurredRecordPathSet.add(result.getPath());

		ParseResult nextResult = getParseResult();

		if (nextResult == null) {
			// No parse result exists -> parse failed
			return false;
		} else {
            // currentPos was taken before result.parse moved the channel, so this is already known
            // to be true here. nextResult alone decides the return value.
            return (_maxFilePos != currentPos);
		}
	}

	private boolean isLeadRecordParser(String path) {
        // Requires at least one record parser, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return (_recParsers[0].getPath().equals(path));
	}

	private boolean isFormatColumnFieldOccurred(String[] formatColumnPaths) {
		boolean isOccurred = false;
		if (formatColumnPaths == null) {
			// DO NOTHING
		} else if (formatColumnPaths.length == 0) {
			// DO NOTHING
		} else {
			for (StructuredTextParser parser : _recParsers) {
				// Every record parser is assumed to be a StructuredTextRecordParser, otherwise
				// this throws ClassCastException.
				StructuredTextRecordParser recParser = (StructuredTextRecordParser) parser;
				String path = recParser.getPath();

				if (_occurredRecordPathSet.contains(path)) {
					StructuredTextFieldParser[] fieldParsers = recParser
							.getFieldParsers();
					for (StructuredTextFieldParser fieldParser : fieldParsers) {
						String fieldParserPath = fieldParser.getPath();
						for (String formatColumnPath : formatColumnPaths) {
							if (fieldParserPath.equals(formatColumnPath)) {
								isOccurred = true;
								break;
							}
						}
					}
				}
			}

		}
		return isOccurred;
	}

	public void parseNotOccurredRecord(StructuredTextDataBuilder builder)
			throws Exception {
		// With nothing recorded yet, as on the first lead record, nothing is filled in and the set
		// is left as it is.
		if (_occurredRecordPathSet.isEmpty()) {
			return;
		}

		String[] formatColumnPaths = builder.getFormatColumnPaths();
		// Empty records are filled in only if some field of an occurred record is one of the
		// builder's format columns. Otherwise the set is not cleared either.
		if (!isFormatColumnFieldOccurred(formatColumnPaths)) {
			// if Formated Column Path could not occur, not Invoke parseEmpty Method
			return;
		}
		if (_maxRecordOccurredLength > _occurredRecordPathSet.size()) {
			int index = 0;
			for (StructuredTextParser parser : _recParsers) {
				String path = parser.getPath();
				if (!_occurredRecordPathSet.contains(path)) {
					((StructuredTextRecordParser) parser).parseEmpty(this,
							builder, _log);
				}
				index++;
			}
		}
		// Clearing starts the occurrence tracking anew for the repetition that begins with the
		// current lead record.
		_occurredRecordPathSet.clear();
	}

	/**
	 * Perform parsing of a record with provided parsers.
	 * 
	 * @param parsers
	 *            list of parsers
	 * @return parsed record
	 * @exception Exception
	 *                If an error occurs
	 */
	public abstract String parse(StructuredTextFieldParser[] parsers)
        throws Exception;

	/**
	 * Perform parsing of a record with provided parsers.
	 * 
	 * @param fieldParsers
	 *            list of parsers
	 * @param builder
	 *            builder receiving the parsed data
	 * @return parsed record
	 * @exception Exception
	 *                If an error occurs
	 */
	public abstract String parse(
		StructuredTextFieldParser[] fieldParsers, StructuredTextDataBuilder builder)
        throws Exception;

	/**
	 * Set empty data to field.
	 * 
	 * @param parsers
	 *            list of parsers
	 * @param builder
	 *            builder receiving the empty data
	 * @exception Exception
	 *                If an error occurs
	 */
	public abstract void parseEmpty(
		StructuredTextFieldParser[] parsers, StructuredTextDataBuilder builder)
        throws Exception;
	/**
	 * Returns character set name.
	 * 
	 * @return character set name
	 */
	public String getCharsetName() {
		return _charsetName;
	}

	/**
	 * Returns whether the file pointer has reached the end of this file.
	 * 
	 * @return End of file?
	 */
	public boolean isEOF()
        throws IOException {
		return _isEOF;
	}

    /**
	 * Reads the next line.
	 * 
     * @param isContinuation
	 *            whether this line is part of multiple lines
	 * @return line
	 * @exception Exception
	 *                If an error occurs
	 */
    protected String readLine(boolean isContinuation)
        throws Exception {
		// A null line means the reader is exhausted. This is fatal only when the caller expects a
		// continuation line.
		String line = _reader.readLine();

		if (line == null) {
			_isEOF = true;
			if (isContinuation) {
                throw new StructuredTextParseException(
					StructuredTextI18N
						.getString(
								StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF
										.toString()));
			} else
				return null;
		} else
            _pos = new ParsePosition(
                _reader.position(), _pos.getLinePosition() + 1);

		if (_log.isDevEnabled()) {
			_log.dev(
				StructuredTextI18N.getString(
					StructuredTextLocalKeys.MSG_READ_LINE.toString(),
						new Object[] {""+_pos.getLinePosition() }));
		}

        // Continuation lines get a leading "\n", so concatenated multi-line values keep their line
        // breaks.
        return isContinuation ? ("\n" + line) : line;
	}

	/**
	 * Roll back provided ParsePosition to specific parse result indicated by
	 * the file pointer.
	 * 
	 * @param pos
	 *            Parse position(index)
	 * @param reset
	 *            whether parse results at exactly this position are also removed
	 * @exception Exception
	 *                If an error occurs
	 */
	private void rollback(ParsePosition pos, boolean reset)
        throws Exception {
		int nResult = _resultList.size();
		int i;

		// Loop while iterating through every result
		for (i = 1; i <= nResult; i++) {
			// Results are walked from the most recently added back to the first, and walking stops
			// at the first position before the target.
			ParseResult result = _resultList.get(nResult - i);

			// Return, if it is out of the range of specified result that you
			// might have gone wrong.
			ParsePosition[] parsePositions = result.getParsePosCopy();

			if (parsePositions.length > 0) {
				int pPosCount = 0;
				for (ParsePosition pPos : parsePositions) {
					// Return, if it is out of the range of specified result
					// that you might have gone wrong.
					if (pos.getFilePosition() >= pPos.getFilePosition()
						&& !(reset && pos.getFilePosition() == pPos.getFilePosition())) {
						return;
					} else {
						_log.finfo(
								StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_REMOVE_RESULT.toString(),
										new Object[] { ""+(nResult - i + 1) }));

						if (result.getParsePositionsSize() > 1) {
							// pPosCount is never incremented, so the first recorded position is
							// always the one removed from a multi-position result.
							result.removePos(pPosCount);
						} else {
							_resultList.remove(nResult - i);
						}

						// After the walk, _pos holds the last removed position, which is the
						// target's file position or later.
						_pos = pPos;

						if (_log.isDevEnabled()) {
								_log.dev("Go Back to the line position " + _pos.getLinePosition());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the parse result relative to the FilePointer currently referenced.
	 * 
	 * @return Parse result reference
	 * @exception Exception
	 *                If an error occurs
	 */
	private ParseResult getParseResult()
        throws Exception {
		long currentPos = getChannelPosition();

		int length = _resultList.size();
		for (int i = 0; i < length; i++) {
			ParseResult result = _resultList.get(i);
			// Only RECORD results are matched, so group results at the same offset are never
			// returned here.
			if (result.getParserType() == ParserType.RECORD) {
				ParsePosition[] pPosisions = result.getParsePosCopy();

				if (pPosisions.length > 0) {
					for (ParsePosition pPos : pPosisions) {
						// Returns the first result in insertion order whose recorded positions
						// include the current channel position.
						if (pPos.getFilePosition() == currentPos) {
							// Found the parse result and return it.
							return result;
						}
					}
				}
			}
		}
		return null; // Parse result for current FilePointer Not exist
	}

	/**
	 * Add parse result.
	 * 
	 * @param parser
	 *            Parser reference
	 * @param pos
	 *            Position reference
	 * @param nLoop
	 *            Loop count
	 * @return Parse result index
	 */
	private int addParseResult(
		StructuredTextParser parser, ParsePosition pos, long nLoop) {
		if (_resultList.size() > 0) {
			int i = 0;

			for (ParseResult result : _resultList) {
				String resultPath = result.getPath();
				// Results are keyed by parser path. A repeated parser adds a position to its
				// existing entry and returns that entry's index instead of a new one.
				if (parser.getPath().equals(resultPath)) {
					result.addPos(pos, nLoop);
					if (_log.isFinestEnabled()) {
						_log.finest(StructuredTextI18N
							.getString(
								StructuredTextLocalKeys.MSG_UPDATE_RESULT
									.toString(),
								new Object[] { Integer.valueOf(i + 1),
										Long.valueOf(pos.getLinePosition()),
										parser.getType().toString(),
										parser.getName(), Long.valueOf(nLoop),
										Long.valueOf(pos.getFilePosition()) }));
					}
					return i;
				}
				i++;
			}
		}

		_resultList.add(new ParseResult(pos, nLoop, parser));

		return _resultList.size() - 1;
	}
}
