package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.ByteUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class to parse Structured Text Data.
 * @see java.io.RandomAccessFile
 */
public abstract class CompatStructuredTextContext {

    private final LoggingContext log;
	
    /**
     * Random Access File to read structured text data from.
     */
    private RandomAccessFile file;
    
    /**
     * Minimum File Position.
     */
    private long minFilePos;
    
    /**
     * Maximum File Position.
     */
    private long maxFilePos;
    
    /**
     * Indicates that the end of the file has been reached.
     */
    private boolean isEOF;
    
    /**
     * Data Parsing Position.
     * @see ParsePosition
     */
    private ParsePosition pos;
    
    /**
     * Result List of Structured Text Parsing.
     * @see ParseResult
     */
    private List resultList;
    
    /**
     * Position of Result List of Structured Text Parsing.
     */
    private int resultPos;
    
    /**
     * Character set name.
     */
    private String charsetName;
    
    /**
     * Construction to read structured text data with the specified RandomAccessFile.
     * @param file Random Access File to read structured text data from.
     * @param charsetName Character Set Name of Text Data.
     * @param context Operation Context.
     * @see com.zenlatix.ds.dp.spi.OperationContext
     */
    public CompatStructuredTextContext(RandomAccessFile file, String charsetName,
                                 OperationContext context) throws Exception {
    	Assert.notNull(file, "RandomAccessFile");
    	Assert.notNull(charsetName,"charsetName");
        
    	this.file = file;
    	this.charsetName = charsetName;
        this.log = context.log();
        // The first position after any byte order mark; parseInit and the constructor seek here so
        // the mark is never read as data.
        this.minFilePos = getMinPosition(this.file, this.charsetName);
        // Computed after minFilePos is known; getMaxPosition restores the file pointer, so the
        // seek below still decides where reading starts.
        this.maxFilePos = getMaxPosition(this.file, this.charsetName);
        this.file.seek(minFilePos);
        this.isEOF = false;
        if (log.isDevEnabled()) {
        	log.dev("Max Offset: " + this.maxFilePos);
        }
        this.pos = new ParsePosition(minFilePos, 0);
        this.resultList = new ArrayList();
    }
    
    private static long getMinPosition(RandomAccessFile file, String charsetName) throws Exception {
    	long curPos = file.getFilePointer();
    	
    	// Only the big-endian UTF-16 mark FE FF is recognised; a little-endian mark leaves the
    	// minimum at 0.
    	if (charsetName.equalsIgnoreCase("UTF-16") || charsetName.equalsIgnoreCase("UTF16")) {
    		byte[] bom = new byte[2];
    		int nRead = file.read(bom);
    		// The pointer is restored before the result is tested, so a short read or a file with
    		// no mark leaves the position unchanged.
    		file.seek(curPos);
    		if (nRead == bom.length && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
    			return 2;
    		}
    	}
    	else if (charsetName.equalsIgnoreCase("UTF-8") || charsetName.equalsIgnoreCase("UTF8")) {
    		byte[] bom = new byte[3];
    		int nRead = file.read(bom);
    		file.seek(curPos);
    		if (nRead == bom.length && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
    			return 3;
    		}
    	}
    	
    	return 0;
    }
    
    /**
     * Trims trailing newline bytes so isEOF can report the end before a final empty line. Example:
     * a 10 byte file ending in CR LF CR LF gives 8.
     */
    private static long getMaxPosition(RandomAccessFile file, String charsetName) throws Exception {
    	Assert.notNull(file, "RandomAccessFile");
    	
    	long curPos = file.getFilePointer();
    	long minPos = getMinPosition(file, charsetName);
    	long maxPos = file.length();
    	
    	// An empty file keeps a maximum of 0, which equals the minimum, so it is at EOF at once.
    	if (maxPos < 1) {
    		
    	}
    	else if (maxPos == 1) {
    		// For tiny files the bytes are read from minPos, but minPos is not subtracted from the
    		// length when comparing.
    		file.seek(minPos);
			int c = file.read();
			if (c == '\r' || c == '\n') {
				--maxPos;
			}
    	}
    	else if (maxPos == 2) {
    		byte[] b = new byte[2];
    		file.seek(minPos);
    		file.read(b, 0, b.length);
    		if (b[0] == 0x0D && b[1] == 0x0A) {
    			maxPos -= 2;
    		}
    	}
    	else if (maxPos == 3) {
    		byte[] b = new byte[2];
    		// With three bytes only the last two are examined; a doubled LF or doubled CR drops
    		// just one byte.
    		file.seek(maxPos - b.length);
    		file.read(b, 0, b.length);
    		if (((b[0] == 0x0A) && (b[1] == 0x0A)) || ((b[0] == 0x0D) && (b[1] == 0x0D))) {
    			--maxPos;
    		}
    	}
    	else {
    		byte[] b = new byte[4];
    		file.seek(maxPos - b.length);
    		file.read(b, 0, b.length);
    		
    		// A doubled LF or doubled CR at the end drops one byte; a doubled CR LF drops two. A
    		// single trailing newline is kept.
    		if (((b[2] == 0x0A) && (b[3] == 0x0A)) || ((b[2] == 0x0D) && (b[3] == 0x0D))) {
    			--maxPos;
    		}
    		else if ((b[0] == 0x0D) && (b[1] == 0x0A) && (b[2] == 0x0D) && (b[3] == 0x0A)) {
    			maxPos -= 2;
    		}
    	}
    	
    	// The caller's file pointer is restored so this check has no side effect on reading.
    	file.seek(curPos);
    	return maxPos;
    }

    /**
     * Get data parsing position.
     * @return data parsing position.
     * @see ParsePosition
     */
    public ParsePosition getPosition() throws IOException {
        return pos;
    }
    
    /**
     * Set data parsing position.
     * @param pos data parsing position.
     * @see ParsePosition
     */
    public void setPosition(ParsePosition pos) throws IOException {
    	setPosition(pos, false);	
    }
    
    /**
     * Set data parsing position.
     * <pre>
     * This method removes parse results after the new position if the data parsing position moves backward.
     * </pre>
     * @param pos data parsing position.
     * @param reset If true, results starting at the new position are also removed when the position stays equal.
     * @see ParsePosition
     */
    public void setPosition(ParsePosition pos, boolean reset) throws IOException {
    	// Computed before the seek, because afterwards the file pointer already equals the new
    	// position.
    	boolean needRollback =
    		(pos.getFilePosition() < file.getFilePointer()) ||
    		(reset && (pos.getFilePosition() == file.getFilePointer()));
    
    	if (log.isDevEnabled())
    		log.dev("Set File Pointer to " + pos.getFilePosition());
    	
    	file.seek(pos.getFilePosition());
		// isEOF is recomputed from the new position, so moving back clears a previously set EOF
		// flag.
		isEOF = file.getFilePointer() == maxFilePos;
        this.pos = pos;
         
        if (needRollback) {
        	// Runs after this.pos is assigned, so rollback may move pos further back to the start
        	// of the earliest removed result.
        	rollback(pos, reset);
    	}
    }
    
    /**
     * Add result of data parsing.
     * @param pos start data parsing position of parser.
     * @param nLoop Number of loops of parser.
     * @param parser Structured text parser to add.
     * @see StructuredTextParser
     */
    public void addResult(ParsePosition pos, long nLoop, StructuredTextParser parser) throws IOException {
        // The logged result number is one-based and is taken before the result is added.
        log.finest(StructuredTextI18N.getString(
            StructuredTextLocalKeys.MSG_ADD_RESULT,
            new Object[]{
                "" + (resultList.size() + 1),
                "" + pos.getLinePosition(),
                parser.getType().toString(),
                parser.getName(),
                "" + nLoop,
                "" + pos.getFilePosition()
            }
        ));
        resultList.add(new ParseResult(pos, nLoop, parser));
    }
    
    /**
     * Initialize data parsing.
     */
    public void parseInit() throws Exception {
        // Only the file pointer and result cursor are reset; pos and the stored results are kept
        // so they can be replayed.
        file.seek(minFilePos);
        resultPos = 0;
    }
    
    
    /**
     * Parse a internal data parsing result.
     * @param handler Structured Text Handler.
     * @return true if the next parsing result has the same parser type as the parsed one.
     * @see StructuredTextHandler
     */
    public boolean parse(StructuredTextHandler handler) throws Exception {
        // Results are replayed in the order they were added; once they are used up, this returns
        // false without touching the handler.
        if (resultPos >= resultList.size()) {
            return false;
        }
        if (log.isDevEnabled()) {
        	log.dev(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_APPLY_RESULT,
                new Object[]{
                    "" + (resultPos + 1)
                }
            ));
        }
        ParseResult result = (ParseResult) resultList.get(resultPos++);
        result.parse(this, handler);
        if (resultPos < resultList.size()) {
            ParseResult nextResult = (ParseResult) resultList.get(resultPos);
            // Parser types are shared constants, so an identity comparison is enough. This lets a
            // group handler keep consuming results of its own type.
            return result.getParserType() == nextResult.getParserType();
        }
        return false;
    }
     
    abstract public byte[] parse(String str, CompatStructuredTextFieldParser[] fp,
                               	 StructuredTextHandler handler) throws Exception;
    
    public String getCharsetName() {
    	return this.charsetName;
    }
    
    //------------------------------------------------------------------------------//
    // Protected Methods for Internal Subclasses
    //------------------------------------------------------------------------------//

    /**
	 * Reads a line of text. A line is terminated by a line feed, a carriage return, or both.
	 * @param isContinuation Indicate that read line is continuous.
	 * @return A String containing the contents of the line, excluding the line
	 * terminating character for each line.
	 */
	protected String readLine(boolean isContinuation) throws Exception {
		String nextLine = readRawLine();
		if (nextLine == null) {
			isEOF = true;
			if (isContinuation) {
				throw new StructuredTextParseException(StructuredTextI18N.getString(
					StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF
				));
			}
			
			return null;
		}

		// The raw line holds one char per byte, so encoding the line back as
		// ISO-8859-1 recovers the raw bytes before they are decoded in the real charset.
		String line = new String(nextLine.getBytes("ISO8859_1"), charsetName);
		// The file position points after the line terminator, and the line count advances by one
		// for each line read.
		pos = new ParsePosition(file.getFilePointer(), pos.getLinePosition() + 1);
		if (log.isDevEnabled())
			log.dev(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_READ_LINE,
                new Object[]{"" + pos.getLinePosition()}
            ));
		// A continuation line keeps its line break as a leading newline so that joined lines still
		// show where they were split.
		return isContinuation ? "\n" + line : line;
	}
	
    /**
     * Reads some number of bytes from the Random Access File into an array of bytes.
     * @return The total number of bytes read into the buffer, or -1 if there is no more data because the end of the file has been reached.
     * @param b The buffer into which the data is read.
     * @param off The start offset of the data.
     * @param len The maximum number of bytes to read.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }
	
	/**
     * Reads a byte of data from the Random Access File.
     * @return The next byte of data, or -1 if the end of the file is reached.
     */
    public int read() throws IOException {
        return file.read();
    }

    /**
     * @return true if end of the file has been reached.
     */
    public boolean isEOF() throws IOException {
    	if (log.isDevEnabled())
    		log.dev("isEOF: " + pos.getFilePosition() + ": " + maxFilePos);
        // Once set, the EOF flag stays true until setPosition clears it; otherwise it compares the
        // last recorded parse position, not the file pointer, with maxFilePos.
        return isEOF = isEOF ? isEOF : (pos.getFilePosition() == maxFilePos);
    }
	
	/**
     * Checks that the specified newline follows at the current file position and advances the line position.
     * @param newline Newline character(s) of delimiter.
     * @throws Exception
     */
    protected void checkNewline(Newline newline) throws Exception {
        Assert.notNull(newline, "newline");
        // NONE consumes nothing but still counts a line, so fixed-length records without
        // delimiters advance the line position.
        if (newline == Newline.NONE) {
            pos = new ParsePosition(file.getFilePointer(), pos.getLinePosition() + 1);
        }
        else if (newline == Newline.AUTO) {
            // CRLF is tried before CR; otherwise a CR LF pair would match CR alone and leave the
            // LF to be read as data.
            if (isEOL(Newline.CRLF, charsetName) || isEOL(Newline.CR, charsetName) || isEOL(Newline.LF, charsetName)) {
        		pos = new ParsePosition(file.getFilePointer(), pos.getLinePosition() + 1);
        	}
            else {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_NEWLINE_NOT_FOUND,
                    new Object[]{newline.getDisplayName()}
                ));
            }
        }
        else {
            if (isEOL(newline, charsetName)) {
        		pos = new ParsePosition(file.getFilePointer(), pos.getLinePosition() + 1);
            }
            else {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_NEWLINE_NOT_FOUND,
                    new Object[]{newline.getDisplayName()}
                ));
            }
        }
    }
    
    //------------------------------------------------------------------------------//
    // Private Methods
    //------------------------------------------------------------------------------//

    /**
     * Reads a line as one char per byte, splitting only on whole newline units of the charset.
     * @return the raw line, or null if no byte is left.
     */
    private String readRawLine() throws IOException {
        byte[] lf = "\n\n".getBytes(charsetName);
        int width = lf.length - "\n".getBytes(charsetName).length;
        if (width <= 1) {
            return file.readLine();
        }
        lf = Arrays.copyOfRange(lf, lf.length - width, lf.length);
        byte[] cr = "\r".getBytes(charsetName);
        cr = Arrays.copyOfRange(cr, cr.length - width, cr.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] unit = new byte[width];
        boolean readAny = false;
        while (true) {
            int n = file.read(unit, 0, width);
            if (n > 0) {
                readAny = true;
            }
            if (n < width) {
                if (n > 0) {
                    out.write(unit, 0, n);
                }
                break;
            }
            if (Arrays.equals(unit, lf)) {
                break;
            }
            if (Arrays.equals(unit, cr)) {
                long cur = file.getFilePointer();
                if (file.read(unit, 0, width) != width || !Arrays.equals(unit, lf)) {
                    file.seek(cur);
                }
                break;
            }
            out.write(unit, 0, width);
        }
        return readAny ? new String(out.toByteArray(), "ISO8859_1") : null;
    }

    /**
     * Check if current parsed line has a specified newline character.
     * @return true, if parse line has a specified newline character or the end of the file has been reached.
     */
    private boolean isEOL(Newline newline, String charsetName) throws Exception {
        long cur = file.getFilePointer();
        // The newline is encoded in the file's charset, so a UTF-16 LF is compared as two bytes.
        byte[] nl = ByteUtil.getBytes(newline.toString(), this.charsetName);
        byte[] b = new byte[nl.length];
        int nRead = read(b, 0, b.length);
        // Hitting the end of the file counts as a newline, so a last line without a terminator is
        // accepted.
        if (nRead == -1) {
        	return true;
        }
        boolean isEOL = Arrays.equals(nl, b);
        if (!isEOL) {
			// A mismatch rewinds to where the check began so the next candidate can be compared; a
			// short partial read also fails here.
			file.seek(cur);
        }
        return isEOL;
    }
        
	/**
     * Removes parse results starting after the specified parsing position.
     * @param pos parsing position.
     * @param reset If true, results starting at the specified position are removed too.
     */
    private void rollback(ParsePosition pos, boolean reset) {
        int nResult = resultList.size();
        // Walks backward from the newest result and stops at the first one that survives, so
        // results are assumed to be stored in increasing file position.
        for (int i = 1; i <= nResult; i++) {
        	ParseResult result = (ParseResult) resultList.get(nResult - i);
            if ((pos.getFilePosition() < result.getPosition().getFilePosition()) 
            || (reset && (pos.getFilePosition() == result.getPosition().getFilePosition()))) {
                log.finfo(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_REMOVE_RESULT,
                    new Object[]{"" + (nResult - i + 1)}
                ));
                resultList.remove(nResult - i);
                // Each removal moves pos to that result's start; after the loop, pos is the start
                // of the earliest removed result.
                this.pos = result.getPosition();
                if (log.isDevEnabled())
                    log.dev("Go Back to the line position " + this.pos.getLinePosition());
            }
            else
                break;
        }
    }    
}
