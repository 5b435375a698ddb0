/*
 * Exercises PSPTableDataBuilder: a background thread builds a table of string columns while the
 * main thread reads it through an iterator, and the elapsed milliseconds are printed. Builder
 * writes rowCount rows whose cells read "data<column>-<row>". Parser first prints the values of
 * the first row, then counts rows with a second iterator and closes it. With 11 rows and a batch
 * size of 10, the rows span one full batch and one partial batch.
 */
package com.zenlatix.ds.xmlfw.psp;

import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.util.Arrays;

public class Test {

  public static void main(String[] args) throws Exception {
    final int rowCount = 11;
    final int columnCount = 2;
    long startTime = System.currentTimeMillis();
    {
      runPspRoundTrip(rowCount, columnCount);
    }
    long endTime = System.currentTimeMillis();
    System.out.println("* performance: " + (endTime - startTime));
  }

  /**
   * Runs the same build and parse on one thread, using the builder from
   * DataBuilderFactory.newMemoryTableDataBuilder.
   */
  private static void runMemoryRoundTrip(int rowCount, int columnCount) throws Exception {
    int[] columnTypes = new int[columnCount];
    Arrays.fill(columnTypes, TableDataType.TYPE_STRING);
    TableDataBuilder builder = DataBuilderFactory.newMemoryTableDataBuilder(columnTypes);
    final Builder producer = new Builder();
    final Parser consumer = new Parser();
    consumer.parse(producer.build(builder, rowCount, columnCount));
  }

  private static void runPspRoundTrip(final int rowCount, final int columnCount) throws Exception {
    int[] columnTypes = new int[columnCount];
    Arrays.fill(columnTypes, TableDataType.TYPE_STRING);
    final TableDataBuilder builder = new PSPTableDataBuilder(columnTypes, 10);
    final Builder producer = new Builder();
    final Parser consumer = new Parser();
    // The producer runs on its own thread because publishing the second batch blocks until a
    // consumer releases the first.
    new Thread(new Runnable() {
      public void run() {
        try {
          producer.build(builder, rowCount, columnCount);
        }
        catch(final Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
    // getResult returns the builder itself, so parsing starts while building is still under way.
    consumer.parse(builder.getResult());
  }

  private static class Builder {

    public Object build(final TableDataBuilder builder, final int rowCount, final int columnCount) throws Exception {
      builder.startConstruction();
      int i = 0;
      while(i < rowCount) {
        builder.startRow();
        int j = 0;
        for(; j < columnCount; j++) {
          builder.column("data" + j + "-" + i);
        }
        builder.endRow();
        i++;
      }
      builder.endConstruction();
      return builder.getResult();
    }

  }

  private static class Parser {

    public void parse(final Object tabularData) throws Exception {
      {
        PSPTableRowIterator i = (PSPTableRowIterator)DataParserFactory.newTableRowIterator(tabularData);
        // Printing the first row leaves its batch in the Handoff for the counting iterator below.
        Row first = i.referFirstRow();
        for(Object columnValue : first.getColumnValues()) {
          System.out.println("- value: " + columnValue);
        }
      }
      {
        int rowCount = 0;
        TableRowIterator i = DataParserFactory.newTableRowIterator(tabularData);
        try {
          // Counting starts after this first next call, so it counts the rows after the first: 11
          // rows print 10.
          i.next();
          while(i.hasNext()) {
            rowCount++;
            i.next();
          }
          System.out.println("* rowCount: " + rowCount);
        }
        finally {
          i.close();
        }
      }
    }

  }

}
