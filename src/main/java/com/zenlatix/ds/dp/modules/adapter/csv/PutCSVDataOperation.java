/*
 * Writes tabular input data to a CSV file through the file adapter's connection, with every
 * setting read once in the constructor. execute checks that an output stream can be obtained and
 * that the overwrite mode allows an existing file, then picks one of two writers by the
 * COMPATIBILITY flag. putData streams the rows of "main_data" through a CSVWriter, optionally
 * after a header row of configured column names, and quotes each value through createColumnValue.
 * putDataCompat instead parses the data as XML into an XML2CSV handler. Both return a map whose
 * "count" entry holds the written count as a string.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.XML2CSV;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterOperation;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.CSVUtil;
import com.zenlatix.ds.text.CSVWriter;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelper;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Write operation for CSV files.
 */
class PutCSVDataOperation extends FileAdapterOperation implements
    PutCSVDataOperationConstants {

  private final OperationConfiguration configuration;

  private final OperationContext context;
  
  /**
   * Column names from the COLUMNS table, used only for the optional header row and its debug
   * output.
   */
  private final String[] formatColumnNames;
  
  private final boolean insertFirstLine;
  
  /**
   * Forced-quote flags, one per COLUMNS table row, read through formatColumnQuote(int) so that
   * indexes past the end count as unquoted.
   */
  private final boolean[] formatColumnQuote;

  private final String charset;

  /**
   * Holds only the first character of the configured delimiter string.
   */
  private final char _delimiterChar;

  private final String newLine;

  private final OverwriteMode.Mode mode;

  /**
   * True only in APPEND mode; both writing paths receive it to choose between appending to the
   * file and replacing it.
   */
  private final boolean isAppend;

  /**
   * Construction
   * 
   * @param conf
   *          {@link OperationConfiguration}
   * @param context
   *          {@link OperationContext}
   * @throws Exception
   *           if error occured
   */
  PutCSVDataOperation(OperationConfiguration conf, OperationContext context)
      throws Exception {
    super(FileAdapterUtil.getConnection(conf.getValue(KEY_FILE_PATH)
        .toString(), context, conf), context);
    Assert.notNull(conf, "Configuration");
    Assert.notNull(context, "Context");
    this.configuration = conf;
    this.context = context;
    this.charset = configuration.getValue(KEY_CHARSET).toString();
    // The comma's value is passed as the default for this property.
    String delimiterString = configuration.getValue(KEY_DELIMITER_CHAR)
        .toString(CSVDelimiter.COMMA.getValue());
    // An empty delimiter string makes charAt(0) throw StringIndexOutOfBoundsException here.
    this._delimiterChar = delimiterString.charAt(0);
    this.newLine = Newline.getNewline(
        configuration.getValue(KEY_NEW_LINE).toString()).toString();
    this.insertFirstLine = conf.getValue(KEY_INSERT_FIRST_LINE).toBoolean();
    this.mode = CSVAdapterUtil.getMode(configuration);
    this.formatColumnNames = CSVAdapterUtil.getFormatColumnNames(conf, KEY_COLUMNS);
    this.formatColumnQuote = this.getFormatColumnQuote(conf);
    this.isAppend = (mode == OverwriteMode.Mode.APPEND);

    if (this.charset == null || this.charset.equals("")) {
      throw new InvalidPropertyConfigurationException(Messages
          .getString("msg.no.encoding.specified"));
    }
    if (this.context.log().isDebugEnabled()) {
      this.context.log().debug(
          Messages.getString("prop.charset.label") + "=[" + this.charset
              + "]");
      if (delimiterString.equals(CSVDelimiter.COMMA.getValue())) {
        this.context.log().debug(
            Messages.getString("prop.delimiter.label") + "=["
                + CSVDelimiter.COMMA.getDisplayString() + "]");
      } else {
        this.context.log().debug(
            Messages.getString("prop.delimiter.label") + "=["
                + CSVDelimiter.TAB.getDisplayString() + "]");
      }
      this.context.log().debug(
          Messages.getString("prop.newline.label") + "=["
              + configuration.getValue(KEY_NEW_LINE).toString() + "]");
      this.context.log().debug(
          Messages.getString("prop.overwrite.label") + "=["
              + configuration.getValue(KEY_OVER_WRITE_MODE).toString()
              + "]");
      this.context.log().debug(
          Messages.getString("prop.insert.label") + "=["
              + this.isAppend + "]");
      this.context.log().debug(
              Messages.getString("prop.insert.first.line.label") + "=["
                  + this.insertFirstLine + "]");
      // The loop reads formatColumnQuote with the same index, so it relies on both arrays being
      // built from the COLUMNS table with at least as many quote flags as names.
      int length = this.formatColumnNames.length;
      this.context.log().debug(
              Messages.getString("prop.format.table.label")  + "=[" + length + "]");
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < length; i++) {
        sb.setLength(0);
        sb.append(Messages.getString("prop.format.table.column.name.label"));
        sb.append("=[").append(this.formatColumnNames[i]).append("]");
        sb.append(" ");
        sb.append(Messages.getString("prop.format.table.column.quote.label"));
        sb.append("=[").append(this.formatColumnQuote[i]).append("]");
        this.context.log().debug(sb.toString());
      }
    }
  }

  /**
   * Writes the input data to the CSV file.
   */
  @SuppressWarnings("unchecked")
  public Map execute(Map inputData) throws Exception {
    FileManager fm = (FileManager) context.getProxy(FileManager.class);

    context.log().finfo(
        Messages.getString("log.write.start", new String[] { getFilePath() }));

    // Check
    fm.checkGetOutputStream(getFilePath(), null);
    // FORBIDDEN mode fails before any writing when the target already exists; the other modes go
    // on and let isAppend decide how the file is opened.
    if (this.mode == OverwriteMode.Mode.FORBIDDEN &&
        fm.exists(getFilePath())) {
        throw new FileAlreadyExistedException(getFilePath());
    }

    // The compatibility path gets neither the delimiter nor the per-column quote flags held here,
    // only the connection, append flag, charset, newline and header setting.
    if (configuration.getValue("COMPATIBILITY").toBoolean()) {
      return this.putDataCompat(inputData);
    }
    return this.putData(inputData);
  }

  /**
   * Writes the rows of the input data with a {@link CSVWriter}.
   * 
   * @param inputData {@link Map}
   * @return Result
   * @throws Exception if error occurs
   */
  @SuppressWarnings("unchecked")
  private Map putData(Map inputData) throws Exception {
    OperationContext context = this.getContext();
    Map<String, Object> ret = new HashMap<String, Object>();
    CSVWriter writer = null;
    try {
      // The stream is opened before the writer exists, so the writer's close in the outer finally
      // is what releases it.
      OutputStream out = this.getOutputStream(isAppend);
      Object data = inputData.get("main_data");
      writer = new CSVWriter(out, this.charset, this.newLine,
          this._delimiterChar);

      if (this.insertFirstLine) {
        if (context.log().isFinestEnabled()) {
          context.log().finest(Messages.getString("log.write.0"));
        }
        // Header cells pass through createColumnValue, so header column i is force-quoted by the
        // same flag as data column i.
        writer.startRow();
        
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String formatColumnName : this.formatColumnNames) {
          String columnValue = this.createColumnValue(formatColumnName, i);
          writer.column(columnValue);
          i++;
          
          if (context.log().isDebugEnabled()) {
            if (sb.length() > 0) {
              sb.append(this._delimiterChar);
            }
            sb.append(columnValue);
          }
        }
        writer.endRow();
        if (context.log().isDebugEnabled()) {
          context.log().debug(Messages.getString("log.write.1") 
              + sb.toString() + Messages.getString("log.write.2"));
        }
      }
      
      if (context.log().isFinestEnabled()) {
        context.log().finest(Messages.getString("log.write.3"));
      }
      TableRowIterator i = null;
      try {
        StringBuilder sb = new StringBuilder();
  
        // The iterator is closed in the inner finally before the writer closes in the outer one,
        // also when a row fails or the run is interrupted.
        i = DataParserFactory.newTableRowIterator(data);
          
        while (i.hasNext()) {
          writer.startRow();
          Row record = i.next();
          sb.setLength(0);
          // Each row writes as many columns as it holds, whatever the number of configured
          // columns; a five-column row with three configured columns writes all five, and columns
          // 3 and 4 are quoted only when CSVUtil requires it.
          int columnCount = record.getColumnCount();
          for (int j = 0; j < columnCount; j++) {
            Column column = record.getColumn(j);
  
            String columnValue = createColumnValue(column.getStringValue(), j);
            writer.column(columnValue);
  
            if (context.log().isDebugEnabled()) {
              // collect the written values for the debug log
              if (sb.length() > 0) {
                sb.append(this._delimiterChar);
              }
              sb.append(columnValue);
            }
          }
          writer.endRow();
          if (context.log().isDebugEnabled()) {
            context.log().debug(writer.getNumberOfLines() + Messages.getString("log.write.4") 
                + sb.toString() + Messages.getString("log.write.5"));
          }      
          // Exception if the operation has been cancelled.
          DataProcessingUtil.checkInterrupted(); 
        }
      }
      finally {
        if(i != null) {
            i.close();
        }
      }
      // The reported count is the writer's own line count, taken after all rows are written and
      // before the writer closes.
      int count = writer.getNumberOfLines();
      context.log().info(Messages.getString("log.write.end", new String[]{String.valueOf(count)}));
      ret.put("count", String.valueOf(count));

      return ret;
    }
    finally {
      if (writer != null) {
        writer.close();
      }
    }
  }

  /**
   * Writes the input data with the {@link XML2CSV} handler.
   * 
   * @param inputData {@link Map}
   * @return Result
   * @throws Exception if an error occurs
   */
  @SuppressWarnings("unchecked")
  private Map putDataCompat(Map inputData) throws Exception {
    // The data is handed to an XML parser and written by the handler's callbacks, with no row
    // iterator or CSVWriter involved here.
    Object data = inputData.get("main_data");
    XmlParser parser = DataParserFactory.newXmlParser(data);
    XML2CSV handler = new XML2CSV(this.getFileConnection(), isAppend,
        charset, newLine, insertFirstLine);
    parser.parse(new XmlParserHelper(handler));
    // The count comes from the handler after parse returns, so it covers every row the parse
    // produced.
    int count = handler.getRowCount();
    
    context.log().info(Messages.getString("log.write.end", new String[]{String.valueOf(count)}));

    Map ret = new HashMap();
    ret.put("count", String.valueOf(count));
    return ret;
  }

  /**
   * A null value becomes an empty string, then it is quoted if CSVUtil finds quoting needed for
   * the active delimiter, or else if the column's configured flag is set; a value that needs no
   * quoting and has no flag is returned unchanged.
   */
  private String createColumnValue(String columnData, int columnIndex) {
    if (columnData == null) {
      columnData = "";
    }
    if (CSVUtil.isQuoteNeeded(columnData, this._delimiterChar)) {
        columnData = CSVUtil.toQuotedString(columnData);
    } else if (this.formatColumnQuote(columnIndex)) {
        columnData = CSVUtil.toQuotedString(columnData);
    }

    return columnData;
  }


  /**
   * The array length equals the COLUMNS table row count, and each entry is that row's
   * COLUMN_QUOTED value.
   */
  private boolean[] getFormatColumnQuote(OperationConfiguration conf) {
    Configuration.Table table = conf.getTable("COLUMNS");
    boolean[] quote = new boolean[table.getRowCount()];
    int length = table.getRowCount();
    for (int i = 0; i < length; i++) {
      quote[i] = table.getValue(i, "COLUMN_QUOTED").toBoolean();
    }
    return quote;
  }


  /**
   * array checker.
   * @param columnIndex int
   * @return boolean
   */
  private boolean formatColumnQuote(int columnIndex) {
    // Indexes beyond the configured columns return false instead of throwing, which lets rows
    // wider than the COLUMNS table still be written.
    if (this.formatColumnQuote.length > columnIndex) {
      return this.formatColumnQuote[columnIndex];
    } else {
      return false;
    }
  }

}
