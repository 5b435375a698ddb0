package com.zenlatix.ds.dp.modules.adapter.csv;

/**
 * API constants.
 */
public interface PutCSVDataOperationConstants {

  /**
   * Property key (file path)
   */
  public static final String KEY_FILE_PATH = "FILE_PATH";

  /**
   * Property key (delimiter char)
   */
  public static final String KEY_DELIMITER_CHAR = "DELIMITER_CHAR";

  /**
   * Property key (previewer)
   */
  public static final String KEY_PREVIEWER = "PREVIEWER";

  /**
   * Property key (refresh schema)
   */
  public static final String KEY_REFRESH_SCHEMA = "REFRESH_SCHEMA";

  /**
   * Property key (format)
   */
  public static final String KEY_FORMAT = "FORMAT";

  /**
   * Property key (charset)
   */
  public static final String KEY_CHARSET = "CHARSET";

  /**
   * Property key (new line)
   */
  public static final String KEY_NEW_LINE = "NEW_LINE";
  
  /**
   * Property key (write config)
   */
  public static final String KEY_GROUP_WRITE = "WRITE_CONFIG_GROUP";
  
  /**
   * Property key (insert first line)
   */
  public static final String KEY_INSERT_FIRST_LINE = "INSERT_FIRST_LINE";
  
  /**
   * Property key (columns)
   */
  public static final String KEY_COLUMNS = "COLUMNS";
  
  /**
   * Property key (columns name)
   */
  public static final String KEY_COLUMN_NAME = "COLUMN_NAME";
  
  /**
   * Property key (columns quoted)
   */
  public static final String KEY_COLUMN_QUOTED = "COLUMN_QUOTED";
  
  /**
   * Property key (columns name reloader)
   */
  public static final String KEY_COLUMN_NAME_RELOADER = "COLUMN_NAME_RELOADER";
  
  /**
   * Property key (columns number reloader)
   */
  public static final String KEY_COLUMN_NUMBER_RELOADER = "COLUMN_NUMBER_RELOADER";

  /**
   * Property key (Over Write Mode)
   */
  public static final String KEY_OVER_WRITE_MODE = "OVER_WRITE_MODE";

  /**
   * Property key (append)
   */
  public static final String KEY_APPEND = "APPEND";

  
}
