/*
 * Turns a stream of path/content field events into table rows whose columns follow
 * formatColumnPaths, writing them to the wrapped TableDataBuilder. field and nullField place each
 * value in a buffered record, starting a new one when a column repeats or comes out of order.
 * endOfRecord flushes the buffer once every format column has been seen since the last flush, and
 * endOfTransaction flushes what remains before ending construction.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The <code>DefaultDataBuilder</code> class<br><br>
 * 
 * Buffers the fields read from structured text into records of the format columns
 * and writes them to a {@link TableDataBuilder}.
 * 
 */
public class DefaultDataBuilder implements StructuredTextDataBuilder {
    
    /**
     * Sentinel for a cell with no value, either unset or set by nullField; flush writes both as
     * null.
     */
    private static final Object NULL_OBJECT = new Object();
    
    private static final int NOT_FOUND = -1;
    
    private static final int NOT_DEFINED = -1;
    
    private final TableDataBuilder builder;
    
    private final String[] formatColumnPaths;
    
    private final int[] columnTypes;
    
    private final LoggingContext log;
    
    /**
     * Paths seen since the last flush; when its size equals the number of format columns,
     * endOfRecord flushes.
     */
    private final Set<String> foundColumnPathList = new HashSet<String>();
    
    private final Set<String> prevFoundColumnPathList = new HashSet<String>();
    
    /**
     * Paths set in the current record; seeing one of them again starts a new record.
     */
    private final Set<String> currentRecordFoundColumnPathList = new HashSet<String>();
    
    /**
     * Records waiting to be written, in input order; currentOutputRecord is normally the last
     * entry.
     */
    private final List<Object[]> bufferedOutputRecordList = new ArrayList<Object[]>();
    
    private Object[] currentOutputRecord;
    
    /**
     * Index of the column set last; a field with a lower index starts a new record.
     */
    private int currentColumnCursor = NOT_DEFINED;
    
    private int rowCount;
    
    public DefaultDataBuilder(TableDataBuilder builder,
            String[] formatColumnPaths, LoggingContext log) {
        Assert.notNull(builder, "TableDataBuilder");
        Assert.notNull(formatColumnPaths, "FormatColumnPaths");
        Assert.notNull(log, "LoggingContext");
        this.builder = builder;
        // Read once; flush converts cell i with columnTypes[i], so it must cover every format
        // column.
        this.columnTypes = builder.getColumnTypes();
        this.formatColumnPaths = formatColumnPaths;
        this.log = log;
    }

    public void setProduserThreadException(Throwable t) {
        builder.setProducerThreadException(t);
    }

    public void startOfTransaction() throws Exception {
        builder.startConstruction();
    }

    public void endOfTransaction() throws Exception {
        // Flushes first so records still buffered at the end are written before construction ends.
        flushBufferedOutputRecords();
        builder.endConstruction();
    }

    public void startOfGroup() throws Exception {
        // NOP
    }

    public void endOfGroup() throws Exception {
        // NOP
    }

    public void startOfRecord() throws Exception {
        // NOP
    }

    public void endOfRecord() throws Exception {
        // With columns [a,b,c], records stay buffered until a, b and c have all appeared since the
        // last flush.
        if (isAllFormatColumnFound()) {
            // flush of the previous format record when after current format record is 
            // complete.
            flushBufferedOutputRecords();
        }
    }

    private void flushBufferedOutputRecords() throws Exception {
        // When we store the data in TableDataBuilder, we read in input order.
        for (Object[] columns : bufferedOutputRecordList) {
            builder.startRow();
            final int length = columns.length;
            for (int i = 0; i < length; i++) {
                final Object column = columns[i];
                if (column == NULL_OBJECT) {
                    builder.column(null);
                } else {
                    // Buffered cells hold the raw field text, converted to the column's type only
                    // here.
                    builder.column(TableDataTypeUtil.toValidTypeObject(columnTypes[i], (String) column));
                }
            }
            builder.endRow();
            rowCount++;
        }
        // Clearing the found set restarts the count that endOfRecord checks.
        bufferedOutputRecordList.clear();
        prevFoundColumnPathList.clear();
        prevFoundColumnPathList.addAll(foundColumnPathList);
        foundColumnPathList.clear();
    }

    public void field(String path, String content) throws Exception {
        final int formatColumnIndex = getFormatColumnIndex(path, content);
        if (formatColumnIndex == NOT_FOUND) {
            // Disregard this field if format does not contain this path.
            return;
        }
        // With columns [a,b,c], the input a=1, b=2, c=3, b=4 repeats b, so a second record is
        // started and the buffer becomes [1,2,3] and [1,4,null].
        if (currentRecordFoundColumnPathList.contains(path) || formatColumnIndex < currentColumnCursor) {
            // Since it has already found the column or already went past this column,
            // go to the next record.
            final int length = formatColumnIndex; 
            for (int i = 0; i < length; i++) {
                foundColumnPathList.add(formatColumnPaths[i]);
            }
            final Object[] prevCurrentFormatRecord = currentOutputRecord;
            currentOutputRecord =  new Object[formatColumnPaths.length];
            Arrays.fill(currentOutputRecord, NULL_OBJECT);
            // Copies only the columns before this one, so values of earlier columns carry into the
            // new record; later columns start out as NULL_OBJECT.
            System.arraycopy(prevCurrentFormatRecord, 0, currentOutputRecord, 0, formatColumnIndex);
            bufferedOutputRecordList.add(currentOutputRecord);
            currentRecordFoundColumnPathList.clear();
            currentColumnCursor = NOT_DEFINED;
        } else {
            if (currentOutputRecord == null) {
                currentOutputRecord =  new Object[formatColumnPaths.length];
                Arrays.fill(currentOutputRecord, NULL_OBJECT);
                bufferedOutputRecordList.add(currentOutputRecord);
            }
            
            // Fill the leading buffered records that still lack this column.
            for (Object[] columns : bufferedOutputRecordList) {
                // Stops at the first record that already has this column. With columns [a,b], the
                // input a=1, a=2, b=5 gives [1,5] and [2,5].
                if (columns[formatColumnIndex] != NULL_OBJECT) {
                    break;
                }
                columns[formatColumnIndex] = content;
            }
        }
        currentColumnCursor = formatColumnIndex;
        // The value is stored in the current record in both branches; in the new-record branch it
        // is the first value set at or after this index.
        currentOutputRecord[formatColumnIndex] = content;
        currentRecordFoundColumnPathList.add(path);
        foundColumnPathList.add(path);
    }

    public void nullField(String path) throws Exception {
        final int formatColumnIndex = getFormatColumnIndex(path, null);
        if (formatColumnIndex == NOT_FOUND) {
            // Disregard this field if format does not contain this path.
            return;
        }
        if (currentOutputRecord == null) {
            currentOutputRecord =  new Object[formatColumnPaths.length];
            Arrays.fill(currentOutputRecord, NULL_OBJECT);
            bufferedOutputRecordList.add(currentOutputRecord);
        }
        // Unlike field, a repeated or out-of-order path does not start a new record here; it
        // overwrites the cell in the current record.
        currentColumnCursor = formatColumnIndex;
        // A null field arriving before any field starts the first record.
        currentOutputRecord[formatColumnIndex] = NULL_OBJECT;
        currentRecordFoundColumnPathList.add(path);
        foundColumnPathList.add(path);
    }
    
    /**
     * Linear search that returns the first matching index.
     */
    private int getFormatColumnIndex(String path, String content) {
        final int length = formatColumnPaths.length;
        for (int i = 0; i < length; i++) {
            if (formatColumnPaths[i].equals(path)) {
                return i;
            }
        }
        return NOT_FOUND;
    }
    

    public int getRowCount() throws Exception {
        return rowCount;
    }

    public Object getResult() throws Exception {
        return builder.getResult();
    }
    
    /**
     * Compares distinct paths seen with the number of format columns.
     */
    private boolean isAllFormatColumnFound() {
        return foundColumnPathList.size() == formatColumnPaths.length;
    }
    
    public String[] getFormatColumnPaths() {
        return formatColumnPaths;
    }
}
