/*
 * Writes table rows to a structured-text output stream, using a format taken from a named
 * resource. putResult resolves the resource, wraps the output stream in a buffered writer with the
 * configured charset, and passes each row's column strings to a StructuredTextHelperHandler
 * between startTable and endTable. getMode maps the overwrite and append settings to a write mode.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Functional classname: PutStructuredTextDataOperation
 */
public abstract class PutStructuredTextDataOperation extends
        StructuredTextDataOperation {

    /**
     * @param con
     * @param context
     * @param conf
     * @throws Exception
     */
    protected PutStructuredTextDataOperation(FileConnection con,
            OperationContext context, OperationConfiguration conf)
            throws Exception {
        super(con, context, conf);
    }

    /**
     * @param inputData
     * @param isAppend
     * @return number of rows written
     * @throws Exception
     */
    protected int putResult(Map inputData, boolean isAppend) throws Exception {
        // The rows come from the main_data entry of the input map and are read through a table row
        // iterator.
        Object data = inputData.get("main_data");
        // resource
        OperationConfiguration conf = this.getOperationConfiguration();
        String referenceName = conf.getValue("RESOURCE").toString(); //$NON-NLS-1$
        PutStructuredTextResource resource = (PutStructuredTextResource) getContext()
                .getResource(referenceName);
        
        // 互換モードでなく、resourceがnullの場合は例外を投げる
        if (!getOperationConfiguration().getValue("COMPATIBILITY").toBoolean() && resource == null) {//$NON-NLS-1$
            throw new ResourceNotFoundException(referenceName);
        }
        
        LoggingContext log = getContext().log();
        FormatParser parser = new FormatParser(createStructuredTextFieldParserFactory(), resource, log);
        Writer writer = null;
        try {
            // write Data
            writer = new BufferedWriter(new OutputStreamWriter(
                    getOutputStream(isAppend),getCharsetName()));
            // Compatibility mode does not come here: the module operations write it through the
            // compat helper handler, without a resource.
            FieldModel[] fields = resource.getFormatFields();

            StructuredTextHelperHandler helperHandler = new StructuredTextHelperHandler(writer, 
            		getCharsetName(), getNewLine(), parser,fields,getContext());            
            int recordCount = 0;
            TableRowIterator i = null;
            helperHandler.startTable();
            try {
                i = DataParserFactory.newTableRowIterator(data);
                while (i.hasNext()) {
                    Row record = i.next();
                    // The array length follows each row's own column count. Columns that come back
                    // null leave a null entry, so the handler receives null for missing values.
                    String[] columnValues = new String[record.getColumnCount()];
                    for (int j = 0, s = columnValues.length; j < s; j++) {
                        Column columnValue = record.getColumn(j);
                        if (columnValue != null) {
                        	columnValues[j] = columnValue.getStringValue();
                        }
                    }
                    // The running count gives each row a zero-based number. The returned total
                    // comes from the handler, not from this counter.
                    helperHandler.row(recordCount++, columnValues);
                    // Checked after each row, so an interrupted run stops between rows.
                    DataProcessingUtil.checkInterrupted();
                }
            } finally {
                // The iterator is closed even when a row fails, and always before endTable is
                // reached.
                if(i != null) i.close();
            }
            helperHandler.endTable();
            // 最後にflush
            writer.flush();
            return helperHandler.getRowCount();
        } catch (Exception e) {
            throw e;
        } finally {
            // The writer is closed on both success and failure; if the failure came before the
            // writer was built, it is still null and is skipped.
            if (writer != null) {
                writer.close();
            }
        }
    }

    protected OverwriteMode.Mode getMode() {
        OperationConfiguration conf = this.getOperationConfiguration();
        // APPEND is read only when overwriting is allowed. With OVER_WRITE_MODE false the result
        // is FORBIDDEN whatever APPEND says, while OVER_WRITE_MODE true with APPEND false gives
        // OVERWRITE.
        boolean isOverwrite = conf.getValue("OVER_WRITE_MODE").toBoolean();//$NON-NLS-1$
        if(isOverwrite){
            boolean isAppend = conf.getValue("APPEND").toBoolean();//$NON-NLS-1$
            if(isAppend){
               return OverwriteMode.Mode.APPEND;
            } else {
               return OverwriteMode.Mode.OVERWRITE;
            }
        }else{
            return OverwriteMode.Mode.FORBIDDEN;
        }
    }
}
