package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

/**
 * This interface is used for getting common property names in
 * <em>lotus domino adapter</em>.<bR>
 * And the interface manages the property names for the implements.
 */
public interface LotusDominoCompatConstants {

  /**
   * The field name of compatibility option group.
   */
  public String KEY_GROUP_COMPATIBILITY = "GROUP_COMPATIBILITY";

  /**
   * The field name of compatibility option field.
   */
  public String KEY_COMPATIBILITY = "COMPATIBILITY";
  
  /**
   * Property keys for the compatibility-mode get and put operations; these strings identify stored
   * settings, so renaming one breaks lookup of existing values.
   */
  public static final String KEY_DB_FILENAME = "DB_FILENAME";

  public static final String KEY_SELECT_METHOD = "SELECT_METHOD";

  public static final String KEY_VIEW_NAME = "VIEW_NAME";

  public static final String KEY_NOTES_FORMULA = "NOTES_FORMULA";

  public static final String KEY_KEYWORD = "KEYWORD";

  public static final String KEY_MAX_DOCUMENTS = "MAX_DOCUMENTS";

  public static final String KEY_UPDATE_TYPE = "UPDATE_TYPE";

  public static final String KEY_NUMBER_OF_KEYS = "NUMBER_OF_KEYS";

  public static final String KEY_KEY_NAME = "KEY_NAME";

  public static final String KEY_VALUE = "VALUE";
}
