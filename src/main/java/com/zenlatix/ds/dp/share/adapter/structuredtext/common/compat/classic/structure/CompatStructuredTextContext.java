package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the read position over the file and the ordered list of parse results, which is trimmed on
 * rollback and replayed later.
 */
public abstract class CompatStructuredTextContext{

	private final LoggingContext log;
	private final RandomAccessFile file;
	private final long maxFilePos;
	private final String charsetName;
	private final List resultList = new ArrayList();
	private boolean isEOF;
	private ParsePosition pos;
	private int resultPos;
	
	public CompatStructuredTextContext( RandomAccessFile file, //
			String charsetName, OperationContext context) throws Exception{
		Assert.notNull(file, "RandomAccessFile");
		Assert.notNull(charsetName, "charsetName");
		this.file = file;
		this.log = context.log();
		this.maxFilePos = getMaxPosition(this.file);
		this.file.seek( 0 );
		this.isEOF = false;
		if(this.log.isDevEnabled()) this.log.dev("Max Offset: " + this.maxFilePos);
		this.pos = new ParsePosition( 0, 0 );
		this.charsetName = charsetName;
	}

	protected LoggingContext log() {
		return log;
	}
	
	/**
	 * Treats trailing line breaks as padding so EOF is reached before them. Example: a 10-byte
	 * file ending in CR LF CR LF gives 8. The file pointer is restored on return.
	 */
	private static long getMaxPosition(RandomAccessFile file)
			throws Exception {
		Assert.notNull(file, "RandomAccessFile");
		long maxPos = file.length();
		long curPos = file.getFilePointer();
		if( maxPos < 1 ){
			// No data
		}else if (maxPos == 1) {
			file.seek(0);
			int c = file.read();
			// A file holding only one CR or LF counts as empty.
			if (c == 0X0A || c == 0X0D) {
				maxPos -= 1;
			}
		} else if (maxPos == 2) {
			byte[] b = new byte[] { 0, 0 };
			file.seek(0);
			file.read(b, 0, b.length);
			if (b[0] == 0X0D && b[1] == 0X0A) {
				maxPos -= 2;
			}
		}else if (maxPos == 3) {
            byte[] b = new byte[] { 0, 0 };
            file.seek(maxPos - b.length);
            file.read(b, 0, b.length);
            // For three bytes only a doubled CR or LF at the end is trimmed, by one byte.
            if (b[0] == 0X0A && b[1] == 0X0A
                    || b[0] == 0X0D && b[1] == 0X0D) {
                // cr + cr or lf + lf
                maxPos -= 1;
            } 
        }else {
			byte[] b = new byte[4];
			file.seek(maxPos - b.length);
			file.read(b, 0, b.length);
			if (b[2] == 0X0A && b[3] == 0X0A || //
					b[2] == 0X0D && b[3] == 0X0D) {
				//cr + cr or lf + lf
				maxPos -= 1;
			} else if (b[0] == 0X0D && b[1] == 0X0A &&
			           b[2] == 0X0D && b[3] == 0X0A) {
				//cr + lf + cr + lf
				maxPos -= 2;
			}
		}
		file.seek(curPos);
		return maxPos;
	}
	
	/**
	 * Get the current file pointer
	 * @return ParsePosition
	 * @throws IOException
	 */
	public ParsePosition getPosition() throws IOException{
		return this.pos;
	}

	/**
	 * Set the file pointer to the specified value
	 * @param pos ParsePosition(File/Line)
	 */
	public void setPosition( ParsePosition pos ) throws IOException{
		setPosition( pos, false );
	}
	
	/**
	 * Rolls back to the specified ParsePosition
	 * @param pos	ParsePosition
	 * @param exclude Exclude the specified ParsePosition
	 */
	public void setPosition( ParsePosition pos, boolean exclude ) //
			throws IOException {
		// Rollback is needed only when moving backwards, or when staying in place with exclude
		// set.
		boolean needRollback = pos.getFilePosition() < this.file.getFilePointer()
				|| (exclude
				&&
          pos.getFilePosition() == this.file.getFilePointer());
		if( this.log.isDevEnabled() )
			this.log.dev( "Set File Pointer to " + pos.getFilePosition());
		this.file.seek( pos.getFilePosition());
		// EOF is set only when the new position exactly equals the trimmed end.
		this.isEOF = this.file.getFilePointer() == this.maxFilePos;
		this.pos = pos;
		if( needRollback ) rollback(pos, exclude);
	}

	/**
	 * Add a parsed result. 
	 * The results will be rolled back by setPosition(ParsePosition,boolean)
	 * @param pos ParsePosition (dirty!)
	 * @param nLoop number of loop to apply the parsed result
	 * @param parser StructuredTextParser to parse the text
	 */
	public void addResult( ParsePosition pos, long nLoop, StructuredTextParser parser ) //
			throws IOException{
		this.log.finest( StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_ADD_RESULT,
				new Object[] {
						"" + (this.resultList.size() + 1),
						"" + pos.getLinePosition(),
						parser.getType().toString(), parser.getName(),
						"" + nLoop, "" + pos.getFilePosition() }));
		this.resultList.add( new ParseResult(pos, nLoop, parser));
	}

	/**
	 * Initialize the parse position
	 */
	public void parseInit() throws Exception{
		this.file.seek(0);
		this.resultPos = 0;
	}
	
	/**
	 * Apply the result
	 * @param handler
	 * @return false if no result can be applied
	 * @throws Exception
	 */
	public boolean parse( StructuredTextHandler handler ) throws Exception {
		// Returns false once every stored result has been applied.
		if (this.resultPos >= this.resultList.size())
			return false;
		if( this.log.isDevEnabled())this.log.dev(
				StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_APPLY_RESULT,
						new Object[] { "" + (this.resultPos + 1) }));
		ParseResult result = (ParseResult)this.resultList.get(this.resultPos++);
		result.parse(this, handler);
		// Returns true only while the next result has the same parser type, so a group's handler
		// loop stops where the level changes.
		if( this.resultPos < this.resultList.size()){
			ParseResult nextResult = (ParseResult)this.resultList.get( this.resultPos );
			return (result.getParserType() == nextResult.getParserType());
		}
		return false;
	}
	
	/**
	 * Parse structured text
	 * @param format structured text format
	 * @param parser out parameter : structured text field parsers
	 * @return text of the structured text format
	 * @throws Exception
	 */
	abstract public String parse(String format, CompatStructuredTextFieldParser[] parser) throws Exception;
	
	/**
	 * Parse structured text
	 * @param format structured text format
	 * @param parser out parameter : structured text field parsers
	 * @param handler
	 * @return text of the structured text format
	 * @throws Exception
	 */
	abstract public String parse(String format, CompatStructuredTextFieldParser[] parser, StructuredTextHandler handler) throws Exception;
	
	/**
	 * Get the name of charset of the structured text.
	 * @return charset name
	 */
	public String getCharsetName(){
		return this.charsetName;
	}
	
	protected String readLine( boolean isContinuation ) throws Exception{
		String nextLine = this.file.readLine();
		if( nextLine == null ){
			this.isEOF = true;
			if( isContinuation )
				throw new StructuredTextParseException( StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF));
			return null;
		}
		// RandomAccessFile.readLine maps each byte to one char, so re-encoding as ISO8859_1 gets
		// the raw bytes back for decoding in the real charset.
		String line = new String(nextLine.getBytes("ISO8859_1"), this.charsetName);
		this.pos = new ParsePosition( this.file.getFilePointer(), //
				this.pos.getLinePosition() + 1 );
		if( this.log.isDevEnabled() )this.log.dev(
				StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_READ_LINE,
						new Object[] { "" + this.pos.getLinePosition() }));
		
		// A continuation keeps its line break by getting a leading newline.
		return (isContinuation) ? "\n" + line : line;
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		int n = this.file.read(b, off, len);
		if (n == -1) {
			this.isEOF = true;
		}
		return n;
	}
	
	public int read() throws IOException{
		int n = this.file.read();
		if (n == -1) {
			this.isEOF = true;
		}
		return n;
	}

	/**
	 * Consumes a single LF or CR LF and moves to the next line; a lone CR or any other byte leaves
	 * the pointer where it was.
	 */
	public void skipCRLF() throws Exception {
		int c;
		long cur = this.file.getFilePointer();
		switch (c = read()) {
		case 0X0A: //LF
			this.pos = new ParsePosition( this.file.getFilePointer(), //
					this.pos.getLinePosition() + 1 );
			break;
		case 0X0D: //CR
			cur = this.file.getFilePointer();
			if( read() == 0X0A ){ // CR + LF ?
				this.pos = new ParsePosition( this.file.getFilePointer(), //
						this.pos.getLinePosition() + 1 );
			}else{
				this.file.seek( cur );
			}
			break;
		default:
			this.file.seek( cur );
			break;
		}
	}

	public boolean isEOF() throws IOException{
		// Once set, EOF stays true until setPosition clears it.
		this.isEOF = this.isEOF ? this.isEOF: this.pos.getFilePosition() == this.maxFilePos;
		return this.isEOF;
	}

	/**
	 * Walks from the newest result backwards and stops at the first one that stays, so only a
	 * trailing run of results is removed.
	 */
	private void rollback(ParsePosition pos,
			boolean exclude) {
		int nResult = this.resultList.size();
		for (int i = 1; i <= nResult; i++) {
			ParseResult result = (ParseResult)//
			this.resultList.get(nResult - i);
			if (pos.getFilePosition() < result.getPosition()
					.getFilePosition()
					|| (exclude && //
							pos.getFilePosition() == result.getPosition()
									.getFilePosition())) {
				this.log.finfo( StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_REMOVE_RESULT,
						new Object[] { "" + (nResult - i + 1) }));
				this.resultList.remove( nResult - i );
				this.pos = result.getPosition();
				if(this.log.isDevEnabled())
					this.log.dev("Go Back to the line position " + this.pos.getLinePosition());
			} else{
				break;
			}
		}
	}
}
