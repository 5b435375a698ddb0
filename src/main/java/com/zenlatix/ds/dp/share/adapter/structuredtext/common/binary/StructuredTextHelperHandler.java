/*
 * Converts table rows delivered by the XML table helper into fixed-length text records. The
 * constructor splits the field models into all paths and non-fixed paths, asks the format parser
 * for record parsers matching all paths, and creates the writer with each parser's always-write
 * flag. For each row, every record parser builds one record: fixed fields come from the parser
 * itself, and other fields take the column whose position matches the field's path among the
 * non-fixed paths. All records of one row go to the writer together, and endTable flushes it.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextWriterImpl;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.ParserType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextRecordParser;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.table.TableDataXmlHelperHandler;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StructuredTextHelperHandler implements TableDataXmlHelperHandler.DataHandler{
	private final LoggingContext log;
	private final StructuredTextRecordParser[] recParsers;
	private final String charsetName;

	private final StructuredTextWriterImpl writer;
	/**
	 * rowCount counts records built, one per record parser per row; tableRowCount counts input
	 * rows and appears in the end-of-table log message.
	 */
	private int rowCount;
	private int tableRowCount;
	/**
	 * formatFieldPaths holds only non-fixed field paths in field order, which gives the column
	 * order of incoming rows; absoluteformatFieldPaths holds every field path.
	 */
	private String[] formatFieldPaths;
	private String[] absoluteformatFieldPaths;

    public StructuredTextHelperHandler( OutputStream os, String charsetName, Newline newline, FormatParser fmtParser,
            FieldModel[] fields, OperationContext context) {

        this.log = context.log();
        this.charsetName = charsetName;
        this.formatFieldPaths = new String[fields.length];
        // initFormatFieldAttr must run before getParsers because it fills
        // absoluteformatFieldPaths, and recParsers must be assigned before the writer is built
        // because getIsAlwaysWriteRecord reads it.
        String[] formatFieldTypes = initFormatFieldAttr( fields );

        this.recParsers = fmtParser.getParsers( ParserType.RECORD, absoluteformatFieldPaths );

        this.writer = new FixedLengthTextWriter( os, charsetName, newline, formatFieldTypes,
                getIsAlwaysWriteRecord() );
	}
	
	/**
	 * copy fields
	 * @param fields
	 */
	private  String[] initFormatFieldAttr(FieldModel[] fields){
        // Returns the types of all fields in order and sets both path arrays as a side effect; for
        // example, fields A (fixed), B and C give formatFieldPaths [B, C], absolute paths [A, B,
        // C] and all three types.
        List<String> formatFieldPathList = new ArrayList<String>();
        List<String> formatFieldTypeList = new ArrayList<String>();
        List<String> absoluteFormatFieldPathList = new ArrayList<String>();
        for( FieldModel field:fields ) {
            formatFieldTypeList.add( field.getType() );
            absoluteFormatFieldPathList.add( field.getPath() );
            if( !field.isFixedAttr() ) {
                formatFieldPathList.add( field.getPath() );
            }
        }
        formatFieldPaths = formatFieldPathList.toArray( new String[0] );
        absoluteformatFieldPaths = absoluteFormatFieldPathList.toArray( new String[0] );
        return formatFieldTypeList.toArray( new String[0] );
		
	}
	
	public void startTable() throws Exception {
		if (log.isDevEnabled()) {
			log.dev("start table");
		}
		
		
	}

	/**
	 * Builds and writes every record for this row, then advances the writer to the next row.
	 */
	public void row(int rowIndex, String[] columns) throws Exception {
		buildRow( columns );
		tableRowCount++;
		
		this.writer.nextRow();
	}

	public void endTable() throws Exception {
		if( this.log.isDevEnabled() ) this.log.dev( "end table" );
		
		this.writer.flush();
		
		if( this.log.isFinestEnabled() ) 
			this.log.finfo( Messages.getString( "StructuredTextHelperHandler.2", 
					new Object[]{ Integer.valueOf( this.tableRowCount ) } ) );
	}

	/**
	 * Reports the writer's own row count, or 0 when there is no writer.
	 */
	public int getRowCount() {
		return (this.writer == null) ? 0 : this.writer.getRowCount();
	}

    /**
     * Builds one record per record parser, in parser order, and passes all records of the input
     * row to writeFieldValue in a single call.
     */
    private void buildRow( String[] columns ) throws Exception {
        List<FieldValue[]> currentOutputRecordList = new ArrayList<FieldValue[]>();
        for( StructuredTextRecordParser recParser:recParsers ) {
            FieldValue[] outputRecord = createOutputRecord( recParser, columns );
            currentOutputRecordList.add( outputRecord );
            rowCount ++ ;
        }
        
        this.writer.writeFieldValue( currentOutputRecordList );
    }
    
    private FieldValue[] createOutputRecord( StructuredTextRecordParser recParser,String[] columns) throws Exception {
        StructuredTextFieldParser[] fldParsers = recParser.getFieldParsers();
        List<FieldValue> currentOutputFieldList = new ArrayList<FieldValue>();
        // fieldCount is the 1-based position of the field within the record and advances for every
        // field parser, including those that yield no value.
        int fieldCount = 1;
        for( StructuredTextFieldParser fldParser:fldParsers ) {
            FieldValue fldValue = null;
            if( fldParser.isFixedAttr() ) {
                fldValue = createFixedFieldValue( fldParser, fieldCount );
            }else {
                fldValue = createFieldValue( fldParser, columns, fieldCount );
            }
            fieldCount++;
            // A field whose path matches no non-fixed path yields null and is left out, so a
            // record can be shorter than its parser list.
            if( fldValue != null ) {
                currentOutputFieldList.add( fldValue );
                if( log.isDevEnabled() ) {
                    log.dev( Messages.getString( "StructuredTextHelperHandler.3", new Object[] { recParser.getName(),
                            fldValue } ) );
                }
            }
        }

        // The returned array's runtime type is FixedLengthFieldValue[], which matches the values
        // built below.
        return currentOutputFieldList.toArray( new FixedLengthFieldValue[0] );
    }

	private FieldValue createFixedFieldValue(StructuredTextFieldParser fldParser, int fieldCount) throws Exception {


		// For fixed fields, the parser's own name is passed as the field content.
		return new FixedLengthFieldValue(fldParser.createField(fieldCount,
				 fldParser.getName()), fldParser.getType(),fldParser.getCharsetName());
	}

	private FieldValue createFieldValue(StructuredTextFieldParser fldParser,
			String[] columns, int fieldCount) throws Exception {
		if( fldParser.isFixedAttr() )
		          return new FixedLengthFieldValue( fldParser.getName().getBytes(),
		              fldParser.getType(), charsetName );
		
		// columnIndex tracks the position in formatFieldPaths, which equals the column position
		// because rows carry only non-fixed fields. With formatFieldPaths [B, C], a parser for C
		// reads columns[1]; a path found nowhere returns null.
		int columnIndex = 0;

		for( String formatFieldPath:formatFieldPaths ){
			String currentFieldPath = fldParser.getPath();
			if( formatFieldPath.equals( currentFieldPath ) ){
				return new FixedLengthFieldValue( fldParser.createField( fieldCount,
						columns[columnIndex] ), fldParser.getType(),
						fldParser.getCharsetName() );
			}
			columnIndex++;
		}




		
		return null;
	}

	/**
	 * Collects each record parser's always-write flag in parser order; a null parser stops
	 * construction with an IllegalStateException that names its index.
	 */
	private boolean[] getIsAlwaysWriteRecord() {
        boolean[] isAlwaysWriteRecord = new boolean[recParsers.length];
        int index = 0;
        for( StructuredTextRecordParser recParser:recParsers ) {
            if( recParser == null )
                throw new IllegalStateException(
                    "Record parser has not been created. number=" + index );
            isAlwaysWriteRecord[index] = recParser.isAlWaysWriteRecord();
            index++;
        }

        return isAlwaysWriteRecord;


	}

}
