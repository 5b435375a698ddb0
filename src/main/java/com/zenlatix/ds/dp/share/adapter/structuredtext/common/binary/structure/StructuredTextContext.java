/*
 * Reads a record-structured text file through a FileChannel while tracking a parse position and a
 * list of parse results that record parsers register. The constructor skips a byte order mark and
 * trims trailing newline bytes, which fixes the byte range that can be read. Record parsers call
 * addResult to note each file position where they matched. parse then finds the result registered
 * at the current channel position and emits it into the builder. Before a lead record is emitted,
 * parse first fills empty records for any parsers missing from the previous group. Moving
 * backwards with setPosition(ParsePosition) drops results registered at or after the target, and
 * subclasses supply the field-level parse and parseEmpty.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.ByteUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.text.Newline;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StructuredTextContext {

	private final FileChannel _channel;
	private final LoggingContext _log;
	private final Newline _newline;

	/**
	 * Record parsers in order; the first is the lead record, and its reappearance closes the
	 * current group of records.
	 */
	private final StructuredTextParser[] _recParsers;
	/**
	 * Number of record parsers, compared with the count of distinct record paths seen in a group
	 * to decide whether any are missing.
	 */
	private final int _maxRecordOccurredLength;
	/**
	 * Paths of records emitted since the group was last closed.
	 */
	private final Set<String> _occurredRecordPathSet;


	private final String _charsetName;
	/**
	 * Exclusive end of readable data: the file size minus trailing newline bytes, as computed by
	 * getMaxPosition.
	 */
	private long _maxFilePos;
	/**
	 * Length of the byte order mark, so data reads never start inside it.
	 */
	private long _minFilePos;
	private boolean _isEOF;
	private ParsePosition _pos;
	private List<ParseResult> _resultList;

	public StructuredTextContext(final FileChannel channel,
			final LoggingContext log, final Newline newline,
			final StructuredTextParser[] recParsers, final String charsetName)
			throws Exception {

		Assert.notNull(channel, "FileChanel");
		Assert.notNull(log, "log");
		Assert.notNull(newline, "Newline");

		_channel = channel;
		_log = log;
		_newline = newline;
		_charsetName = charsetName;

		_recParsers = recParsers;
		_maxRecordOccurredLength = recParsers.length;
		_occurredRecordPathSet = new HashSet<String>();

		// _minFilePos must be set first, because getMaxPosition reads small files starting from
		// it; the channel is then left at the first data byte.
		_minFilePos = getMinPosition(_channel, charsetName);
		_maxFilePos = getMaxPosition(_channel);
		_channel.position(_minFilePos);
		_isEOF = false;
		if(log.isDevEnabled()) {
			log.dev("Max Offset: " + _maxFilePos);
		}
		_pos = new ParsePosition(_minFilePos, 0);

		_resultList = new ArrayList<ParseResult>();
	}

	/**
	 * Returns the byte order mark length, or 0. For example, a UTF-8 file starting EF BB BF gives
	 * 3, and a UTF-16 file starting FE FF or FF FE gives 2. The nRead checks make files shorter
	 * than the mark return 0.
	 */
	private long getMinPosition(final FileChannel channel,
			final String charsetName) throws Exception {

		if (charsetName.startsWith("UTF-16") || charsetName.startsWith("UTF16")) {
			final ByteBuffer buf = ByteBuffer.allocate(2);
			channel.position(0);
			final int nRead = channel.read(buf);
			buf.position(0);
			final byte[] bom = buf.get(new byte[2]).array();
			if (nRead == bom.length && bom[0] == (byte) 0xfe
					&& bom[1] == (byte) 0xff) {
				return 2;
			} else if (nRead == bom.length && bom[0] == (byte) 0xff
					&& bom[1] == (byte) 0xfe) {
				return 2;
			}

		} else if (charsetName.equalsIgnoreCase("UTF-8")
				|| charsetName.equalsIgnoreCase("UTF8")) {
			final ByteBuffer buf = ByteBuffer.allocate(3);
			channel.position(0);
			final int nRead = channel.read(buf);
			buf.position(0);
			final byte[] bom = buf.get(new byte[3]).array();
			if (nRead == bom.length && bom[0] == (byte) 0xef
					&& bom[1] == (byte) 0xbb && bom[2] == (byte) 0xbf) {
				return 3;
			}
		}

		return 0;
	}

	/**
	 * Returns the channel size less any trailing newline bytes and restores the channel position
	 * afterwards. For example, a 10-byte file ending in "\r\n\r\n" gives 8, and one ending in
	 * "\n\n" gives 9. Files of one to three bytes are read from _minFilePos instead of from the
	 * end.
	 */
	private long getMaxPosition(final FileChannel channel) throws Exception {
		Assert.notNull(channel, "FileChannel");

		final long curPos = channel.position();
		
		long maxPos = channel.size();
		ByteBuffer buf = null;
		// An empty file returns 0 without reading, so the channel position is left unchanged.
		if (maxPos < 1) {
			return maxPos;
		} else if (maxPos == 1) {
			buf = ByteBuffer.allocate(1);
			channel.position(_minFilePos);
			channel.read(buf);
			buf.position(0);
			final byte b = buf.get(0);
			// A one-byte file holding only CR or LF has no data, so its end becomes 0.
			if (b == '\n' || b == '\r') {
				maxPos -= 1;
			}
		} else if (maxPos == 2) {
			buf = ByteBuffer.allocate(2);
			channel.position(_minFilePos);
			channel.read(buf);
			buf.position(0);
			final byte[] b = buf.get(new byte[2]).array();
			if (b[0] == '\r' && b[1] == '\n') {
				maxPos -= 2;
			}
		} else if (maxPos == 3) {
			buf = ByteBuffer.allocate(3);
			channel.position(_minFilePos);
			channel.read(buf);
			buf.position(0);
			final byte[] b = buf.get(new byte[3]).array();
			if ((b[0] == '\n' && b[1] == '\n')
					|| (b[0] == '\r' && b[1] == '\r')) {
				maxPos -= 1;
			}
		} else {
			// The last four bytes of the file are checked for a trailing newline.
			buf = ByteBuffer.allocate(4);
			channel.position(maxPos - 4);
			channel.read(buf);
			buf.position(0);
			final byte[] b = buf.get(new byte[4]).array();
			if ((b[2] == '\n' && b[3] == '\n')
					|| (b[2] == '\r' && b[3] == '\r')) {
				maxPos -= 1;
			} else if (b[0] == '\r' && b[1] == '\n' && b[2] == '\r'
					&& b[3] == '\n') {
				maxPos -= 2;
			}
		}
		
		channel.position(curPos);

		return maxPos;
	}

	public LoggingContext getLog() {
		return _log;
	}

	/**
	 * Positions before the byte order mark are clamped to its end; parseInit passes 0 to land on
	 * the first data byte. Neither _pos nor _isEOF is updated here.
	 */
	public void setPosition(final long position) throws Exception {
		if (position < _minFilePos) {
			_channel.position(_minFilePos);
		} else {
			_channel.position(position);
		}
	}

	public long getChannelPosition() throws Exception {
		return _channel.position();
	}

	long getMaxFilePos() {
		return _maxFilePos;
	}

	public int read(final ByteBuffer dst) throws Exception {
		return _channel.read(dst);
	}

	/**
	 * Positional read; unlike the other read methods, this does not move the channel position.
	 */
	public int read(final ByteBuffer dst, final long position) throws Exception {
		return _channel.read(dst, position);
	}

	/**
	 * The byte is taken from the start of the buffer, where the byte just read is stored. When
	 * nothing is read, the buffer still holds 0.
	 */
	public byte read() throws IOException {
		final ByteBuffer buf = ByteBuffer.allocate(1);
		_channel.read(buf);
		return buf.get(0);
	}

	public int read(final ByteBuffer[] dsts, final int offset, final int length) throws IOException {
		return (int) _channel.read(dsts, offset, length);
	}

	public ParsePosition getPosition() throws IOException {
		return _pos;
	}

	public void setPosition(final ParsePosition pos) throws Exception {
		setPosition(pos, false);
	}

	/**
	 * Moves the channel and _pos to pos and sets _isEOF exactly when the target equals the data
	 * end. A rollback happens when the target is behind the channel, or equal to it when reset is
	 * true. Because rollback runs after _pos is assigned, it can replace _pos with a removed
	 * result's position.
	 */
	public void setPosition(final ParsePosition pos, final boolean reset)
			throws Exception {
		final long filePos = pos.getFilePosition();

		final long channelPos = getChannelPosition();

		final boolean needRollback = (filePos < channelPos)
				|| (reset && (filePos == channelPos));

		if (_log.isDevEnabled()) {
			_log.dev("Set File Pointer to " + pos.getFilePosition());
		}
		_channel.position(filePos);
		_isEOF = filePos == _maxFilePos;
		_pos = pos;

		if (needRollback) {
			rollback(pos, reset);
		}
	}

	/**
	 * Logs the addition and returns the 0-based index of the result that holds this parser's
	 * positions.
	 */
	@SuppressWarnings("boxing")
	public int addResult(final ParsePosition pos, final long nLoop,
			final StructuredTextParser parser) throws IOException {

		if (_log.isFinestEnabled()) {
			_log.finest(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_ADD_RESULT.toString(),
					new Object[] { (_resultList.size() + 1), pos.getLinePosition(), parser
							.getType().toString(), parser.getName(), nLoop,
					pos.getFilePosition() }));
		}

		return addParseResult(parser, pos, nLoop);
	}

	public void parseInit() throws Exception {
		setPosition(0L);
	}

	/**
	 * Returns false when the channel is already at the data end. It also returns false when no
	 * record result starts at the channel position after emitting. It throws IllegalStateException
	 * when no registered record result starts at the current position.
	 */
	public boolean parse(StructuredTextDataBuilder builder, final String parserPath) throws Exception {
		final long currentPos = getChannelPosition();
		if (_maxFilePos == currentPos) {
			return false;
		}
		final ParseResult result = getParseResult();

		if (result == null) {
			throw new IllegalStateException(Messages.getString(
					"StructuredTextContext.0", new String[] { parserPath }));
		}

		// Reaching the lead record again means the previous group is complete, so its missing
		// records are filled before this one is emitted.
		if (isLeadRecordParser(result.getPath())) {
			parseNotOccurredRecord(builder);
		}
		
		result.parse(this, builder, _log);
		_occurredRecordPathSet.add(result.getPath());

		final ParseResult nextResult = getParseResult();

		if (nextResult == null) {
			return false;
		} else {
			return (_maxFilePos == currentPos) ? false : true;
		}
	}
	
	private boolean isLeadRecordParser(final String path) {
		return (_recParsers[0].getPath().equals(path));
	}
	
	/**
	 * Returns true when any field of a record emitted in this group has a path listed among the
	 * format column paths. Every record parser is cast to StructuredTextRecordParser.
	 */
	private boolean isFormatColumnFieldOccurred(final String[] formatColumnPaths) {
		if (formatColumnPaths == null || formatColumnPaths.length == 0) {
			return false;
		}
		
		for (final StructuredTextParser parser : _recParsers) {
			final StructuredTextRecordParser recParser = (StructuredTextRecordParser) parser;
			final String path = recParser.getPath();
			if (_occurredRecordPathSet.contains(path)) {
				final StructuredTextFieldParser[] fieldParsers = recParser.getFieldParsers();
				for (StructuredTextFieldParser fieldParser : fieldParsers) {
					final String fieldParserPath = fieldParser.getPath();
					for (String formatColumnPath : formatColumnPaths) {
						if (fieldParserPath.equals(formatColumnPath)) {
							return true;
						}
					}
				}
			}
			
		}
		return false;
	}

	/**
	 * Returns early, without clearing the seen set, when no record has been seen or no format
	 * column field occurred. Otherwise, if fewer distinct paths were seen than there are record
	 * parsers, it calls parseEmpty for each unseen parser in declaration order. For example, with
	 * parsers A, B and C and a group containing A and C, only B gets parseEmpty.
	 */
	public void parseNotOccurredRecord(StructuredTextDataBuilder builder) throws Exception {
		if (_occurredRecordPathSet.isEmpty()) {
			return;
		}
		final String[] formatColumnPaths = builder.getFormatColumnPaths();
		if (!isFormatColumnFieldOccurred(formatColumnPaths)) {
			return;
		}
		
		if (_maxRecordOccurredLength > _occurredRecordPathSet.size()) {
			
			int index = 0;
			for (final StructuredTextParser parser : _recParsers) {
				final String path = parser.getPath();
				if (!_occurredRecordPathSet.contains(path)) {
					((StructuredTextRecordParser) parser).parseEmpty(this,
							builder, _log);
				}
				index++;
			}
		}
		_occurredRecordPathSet.clear();
	}

	/**
	 * Scans results in insertion order and returns the first RECORD-type result that has a
	 * position equal to the current channel position, or null if there is none.
	 */
	private ParseResult getParseResult() throws Exception {
		final long currentPos = getChannelPosition();
		final int length = _resultList.size();
		for (int i = 0; i < length; ++i) {
			final ParseResult result = _resultList.get(i);
			if (result.getParserType() == ParserType.RECORD) {
				final ParsePosition[] pPosisions = result.getParsePosCopy();
				if (pPosisions.length > 0) {
					for (final ParsePosition pPos : pPosisions) {
						if (pPos.getFilePosition() == currentPos) {
							return result;
						}
					}
				}
			}
		}

		return null;
	}

	public abstract byte[] parse(final StructuredTextFieldParser[] fieldParsers,
			final StructuredTextDataBuilder builder, final LoggingContext log)
			throws Exception;

	public abstract void parseEmpty(
			final StructuredTextFieldParser[] fieldParsers,
			final StructuredTextDataBuilder builder, final LoggingContext log)
			throws Exception;

	public Newline getNewline() {
		return _newline;
	}

	/**
	 * Once true, the flag stays true; it tests _pos rather than the channel position.
	 */
	public boolean isEOF() throws IOException {
		if (_log.isDevEnabled()) {
			_log.dev("isEOF: " + _pos.getFilePosition() + ": " + _maxFilePos);
		}
		return _isEOF = _isEOF ? _isEOF : (_pos.getFilePosition() == _maxFilePos);
	}

	/**
	 * Consumes the newline after a record and advances _pos to the channel position with the line
	 * number incremented. NONE consumes nothing. AUTO tries CRLF before CR so that "\r\n" is not
	 * taken as CR followed by a stray LF. A missing newline throws StructuredTextParseException.
	 */
	protected void checkNewline() throws Exception {
		Assert.notNull(_newline, "newline");
		if (_newline == Newline.NONE) {
			_pos = new ParsePosition(_channel.position(),
					_pos.getLinePosition() + 1);
		} else if (_newline == Newline.AUTO) {
			if (!isEOL(Newline.CRLF, _charsetName)
					&& !isEOL(Newline.CR, _charsetName)
					&& !isEOL(Newline.LF, _charsetName)) {

				throw new StructuredTextParseException(
						StructuredTextI18N
								.getString(
										StructuredTextLocalKeys.MSG_NEWLINE_NOT_FOUND.toString(),
										new Object[] { _newline.getDisplayName() }));

			}
			_pos = new ParsePosition(_channel.position(),
					_pos.getLinePosition() + 1);
		} else {
			if (!isEOL(_newline, _charsetName)) {
				throw new StructuredTextParseException(
						StructuredTextI18N
								.getString(
										StructuredTextLocalKeys.MSG_NEWLINE_NOT_FOUND.toString(),
										new Object[] { _newline.getDisplayName() }));
			}

			_pos = new ParsePosition(_channel.position(),
					_pos.getLinePosition() + 1);
		}
	}

	/**
	 * Encodes the newline in the file charset, reads that many bytes and compares them. On a match
	 * the channel stays after the newline; on a mismatch it is restored so the next candidate is
	 * tested from the same place. End of stream counts as a newline, which lets a final line
	 * without a newline pass.
	 */
	private boolean isEOL(final Newline newline, final String charsetName)
			throws Exception {
		final long cur = _channel.position();
		final byte[] nl = ByteUtil.getBytes(newline.toString(), charsetName);

		final ByteBuffer buf = ByteBuffer.allocate(nl.length);
		byte[] bb = new byte[nl.length];
		final int nRead = read(buf);
		if (nRead == -1) {
			return true;
		}
		buf.position(0);

		bb = buf.get(new byte[nl.length]).array();

		final boolean isEOL = Arrays.equals(nl, bb);
		if (!isEOL) {
			_channel.position(cur);
		}
		return isEOL;
	}

	/**
	 * Walks results from last to first and removes positions at or after the target; with reset, a
	 * position equal to the target is removed as well. The first position that falls before the
	 * target stops the whole rollback. When only one position remains on a result, the whole
	 * result is removed. _pos ends at the last position removed.
	 */
	private void rollback(final ParsePosition pos, final boolean reset)
			throws Exception {
		final int nResult = _resultList.size();
		for (int i = 1; i <= nResult; i++) {
			final ParseResult result = _resultList.get(nResult - i);
			final ParsePosition[] parsePositions = result.getParsePosCopy();
			if (parsePositions.length > 0) {

				int pPosCount = 0;
				for (final ParsePosition pPos : parsePositions) {
					if (pos.getFilePosition() >= pPos.getFilePosition()
							&& (!reset || pos.getFilePosition() != pPos.getFilePosition())) {
						return;
					}

					// The logged index is 1-based, matching the numbering in the addResult
					// messages.
					_log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_REMOVE_RESULT.toString(),
							new Object[] { "" + (nResult - i + 1) }));
					if (result.getParsePositionsSize() > 1) {
						result.removePos(pPosCount);
					} else {
						_resultList.remove(nResult - i);
					}

					_pos = pPos;
					if (_log.isDevEnabled()) {
						_log.dev("Go Back to the line position "
								+ _pos.getLinePosition());
					}
				}
			}
		}
	}

	/**
	 * Keeps one result per parser path: a repeated match appends the position and loop count to
	 * the existing result. For example, with results [A, B], parser B returns 1 and a new parser C
	 * is appended and returns 2.
	 */
	@SuppressWarnings("boxing")
	private int addParseResult(final StructuredTextParser parser,
			final ParsePosition pos, final long nLoop) {

		if (_resultList.size() > 0) {
			int i = 0;
			for (final ParseResult result : _resultList) {
				final String resultPath = result.getPath();
				if (parser.getPath().equals(resultPath)) {
					result.addPos(pos, nLoop);
					if (_log.isFinestEnabled()) {
						_log.finest(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_UPDATE_RESULT.toString(),
								new Object[] { (i + 1), pos.getLinePosition(), parser
										.getType().toString(), parser
										.getName(), nLoop, pos.getFilePosition() }));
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
