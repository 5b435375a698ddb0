/*
 * Defines the fixed set of connector property keys as typed constants: each holds the property
 * name, whether it is required and a localized description from Res. PropertyUtil reads Properties
 * by the name returned from toString and uses the required flag to decide whether a missing or
 * empty value throws.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.common.fw.Assert;

class PropertyKey {

  private final String name;
  private final boolean required;
  private final String desc;

  @Override
  public String toString() {
    return name;
  }

  String getDescription() {
    return desc;
  }

  boolean isRequired() {
    return required;
  }

  /**
   * Private, so the constants below are the only instances and can be compared by identity.
   */
  private PropertyKey(String name, boolean required, String desc){
    Assert.notNull(name, "name");
    Assert.notNull(desc, "desc");
    this.name = name;
    this.required = required;
    this.desc = desc;
  }

  /**
   * Descriptions are resolved through Res when the class initializes, so Res must be usable the
   * first time any key is touched.
   */
  static final PropertyKey DOMINO_SERVER = new PropertyKey(
      "DOMINO_SERVER", false, Res.getString(LocalKeys.PROP_DOMINO_SERVER));

  static final PropertyKey USER = new PropertyKey(
      "USER", false, Res.getString(LocalKeys.PROP_USER));

  static final PropertyKey PASSWORD = new PropertyKey(
      "PASSWORD", false, Res.getString(LocalKeys.PROP_PASSWORD));

  static final PropertyKey PRELOAD_LEVEL = new PropertyKey(
      "PRELOAD_LEVEL", false, Res.getString(LocalKeys.PROP_KEY_PRELOAD_LEVEL));

  static final PropertyKey VALIDATION = new PropertyKey(
      "VALIDATION", false, Res.getString(LocalKeys.PROP_KEY_VALIDATION));

  static final PropertyKey SELECT_METHOD = new PropertyKey(
      "SELECT_METHOD", true, Res.getString(LocalKeys.PROP_SELECT_METHOD));

  /**
   * Required is only enforced when a value is read, and the factory reads VIEW_NAME only for the
   * view method.
   */
  static final PropertyKey VIEW_NAME = new PropertyKey(
      "VIEW_NAME", true, Res.getString(LocalKeys.PROP_VIEW_NAME));

  static final PropertyKey NUMBER_OF_KEYS = new PropertyKey(
      "NUMBER_OF_KEYS", false, Res.getString(LocalKeys.PROP_NUMBER_OF_KEYS));

  /**
   * Required applies to each numbered entry: with NUMBER_OF_KEYS=2, "1 KEY_NAME" and "2 KEY_NAME"
   * must both be present and non-empty.
   */
  static final PropertyKey KEY_NAME = new PropertyKey(
      "KEY_NAME", true, Res.getString(LocalKeys.PROP_KEY_NAME));

  static final PropertyKey VALUE = new PropertyKey(
      "VALUE", true, Res.getString(LocalKeys.PROP_VALUE));

  static final PropertyKey NOTES_FORMULA = new PropertyKey(
      "NOTES_FORMULA", true, Res.getString(LocalKeys.PROP_NOTES_FORMULA));

  static final PropertyKey KEYWORD = new PropertyKey(
      "KEYWORD", true, Res.getString(LocalKeys.PROP_KEYWORD));

  static final PropertyKey MAX_DOCUMENTS = new PropertyKey(
      "MAX_DOCUMENTS", false, Res.getString(LocalKeys.PROP_MAX_DOCUMENTS));

  static final PropertyKey UPDATE_TYPE = new PropertyKey(
      "UPDATE_TYPE", true, Res.getString(LocalKeys.PROP_UPDATE_TYPE));

  static final PropertyKey DB_FILENAME = new PropertyKey(
      "DB_FILENAME", false, Res.getString(LocalKeys.PROP_DB_FILENAME));

  static final PropertyKey FORM_NAME = new PropertyKey(
      "FORM_NAME", false, Res.getString(LocalKeys.PROP_FORM_NAME));

}
