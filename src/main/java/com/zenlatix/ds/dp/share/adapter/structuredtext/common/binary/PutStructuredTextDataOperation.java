/*
 * Writes the rows of an input table as structured text through a StructuredTextHelperHandler built
 * from the operation's resource, and maps the overwrite and append settings to a write mode.
 * putResult looks up the resource named by the RESOURCE setting and opens the output stream. It
 * then feeds each row to the handler between startTable and endTable and returns the handler's row
 * count.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * generate structured data<br>
 * <br>
 *
 */
public abstract class PutStructuredTextDataOperation extends StructuredTextDataOperation{

    public PutStructuredTextDataOperation(FileConnection con,
            OperationContext context, OperationConfiguration conf)
            throws Exception {
        super(con, context, conf);
    }

    public int putResult(Map inputData, Newline newline, boolean isAppend) throws Exception {

        // Only the main_data entry of the input map is written; any other entries are ignored.
        Object data = inputData.get("main_data");

        OperationConfiguration conf = getOperationConfiguration();
        String referenceName = conf.getValue("RESOURCE").toString();
        PutStructuredTextResource resource = (PutStructuredTextResource) getContext().getResource(referenceName);
		// A missing resource only raises an error outside compatibility mode; compatibility mode
		// itself is written by the module operations through the compat helper handler.
		if (!getOperationConfiguration().getValue("COMPATIBILITY").toBoolean()
				&& resource == null) {
			throw new ResourceNotFoundException(referenceName);
		}

        int recordCount = 0;
        TableRowIterator i = null;
        try {
            i = DataParserFactory.newTableRowIterator(data);
            OutputStream os = null;
            try {
                // The stream comes from getOutputStream with the isAppend flag, so that method
                // decides between appending and replacing.
                os = new BufferedOutputStream(getOutputStream(isAppend));
                FieldModel[] fields = resource.getFormatFields();

                FormatParser parser = new FormatParser(getStructuredTextFieldParserFactory(), resource, getContext().log());
                StructuredTextHelperHandler helperHandler 
                    = new StructuredTextHelperHandler(os, getCharsetName(), newline, parser, fields, getContext());
                helperHandler.startTable();
                while(i.hasNext()){
                    Row record = i.next();
                    // A null column leaves its slot null, so the handler receives null, not an
                    // empty string, for that column.
                    String[] columnValues = new String[record.getColumnCount()];

                    for (int j = 0, max = columnValues.length; j < max; j++) {
                        Column columnData = record.getColumn(j);

                        if (columnData != null) {
                            columnValues[j] = columnData.getStringValue();
                        }
                    }
                    // recordCount is passed to the handler as a zero-based row number before it is
                    // incremented, so the first row is 0.
                    helperHandler.row(recordCount, columnValues);
                    recordCount++;
                    // This check runs after each row, so a long write can stop between rows.
                    DataProcessingUtil.checkInterrupted();
                }
                helperHandler.endTable();
                os.flush();
                // The returned count comes from the handler rather than from the loop counter, so
                // it is the number of rows the handler reports.
                recordCount = helperHandler.getRowCount();
            } finally{
                // The output stream is closed before the row iterator, each in its own finally
                // block, so the iterator still closes if closing the stream throws.
                if(os != null){
                    os.close();
                }
            }
        } finally{
            if(i != null){
                i.close();
            }
        }
        return recordCount;
    }

    /**
     * If OVER_WRITE_MODE is false, the result is FORBIDDEN whatever APPEND says. If it is true,
     * APPEND true gives APPEND and false gives OVERWRITE.
     */
    public static OverwriteMode.Mode getMode(OperationConfiguration conf){
        boolean isOverwrite = conf.getValue("OVER_WRITE_MODE").toBoolean();

        if(isOverwrite){
            boolean isAppend = conf.getValue("APPEND").toBoolean();
            if(isAppend){
                return OverwriteMode.Mode.APPEND;
            } else{//not append
                return OverwriteMode.Mode.OVERWRITE;
            }
        } else {
            return OverwriteMode.Mode.FORBIDDEN;
        }
    }

}
