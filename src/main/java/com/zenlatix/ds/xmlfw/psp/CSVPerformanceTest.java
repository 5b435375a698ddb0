/*
 * Times a copy of a CSV file. CSVParser reads the file as Shift_JIS and pushes each line and field
 * into a handler, which replays them into a CSVWriter that writes Shift_JIS with "\n" line
 * endings, and the elapsed milliseconds are printed. The nested try/finally blocks close the
 * writer first, then the output stream, then the input stream, whether or not parsing fails.
 */
package com.zenlatix.ds.xmlfw.psp;

import com.zenlatix.ds.text.CSVParser;
import com.zenlatix.ds.text.CSVWriter;
import com.zenlatix.ds.text.FieldParserHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CSVPerformanceTest {

  public static void main(String[] args) throws Exception {
    long startTime = System.currentTimeMillis();
    {
      InputStream in = null;
      try {
        in = new BufferedInputStream(new FileInputStream("c:/100mb.csv"));
        final CSVParser parser = new CSVParser(in, "Shift_JIS");
        OutputStream out = null;
        try {
          out = new BufferedOutputStream(new FileOutputStream("c:/out.csv"));
          final CSVWriter writer = new CSVWriter(out, "Shift_JIS", "\n");
          try {
            // Each line boundary becomes a writer row and each field one writer column; the quoted
            // flag and the file start and end events are not passed on.
            parser.parse(new FieldParserHandler() {
              public void startOfFile(char fileDelimiter, char lineDelimiter) throws Exception {
              }
              public void endOfFile() throws Exception {
              }
              public void startOfLine() throws Exception {
                writer.startRow();
              }
              public void endOfLine() throws Exception {
                writer.endRow();
              }
              public void column(String value, boolean quoted) throws Exception {
                writer.column(value);
              }
            });
          }
          finally {
            writer.close();
          }
        }
        finally {
          if (out != null) {
            out.close();
          }
        }
      }
      finally {
        if (in != null) {
          in.close();
        }
      }
    }
    // The elapsed time covers opening, parsing, writing and closing.
    long endTime = System.currentTimeMillis();
    System.out.println("* performance: " + (endTime - startTime));
  }

}
