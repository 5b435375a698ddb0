/*
 * Declares the resource keys for the adapter's localized texts; each one wraps a single lookup
 * string. Fields in an interface are implicitly public, static and final. Every key here needs a
 * matching row in the LocalStrings table, because a ListResourceBundle lookup of a key with no row
 * throws MissingResourceException.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Resource keys of the NeoCore adapter's localized strings.
 */
interface LocalKeys
{
  // chunk info
  static final ResourceKey CHUNK_DESC = new ResourceKey("chunk.desc");

  static final ResourceKey CHUNK_SIZE_DESC = new ResourceKey("chunk.size.desc");

  /**
   * These two keys map to the plain words true and false in the LocalStrings table.
   */
  static final ResourceKey CHUNK_FIELD_TRUE = new ResourceKey("chunk.field.true");

  static final ResourceKey CHUNK_FIELD_FALSE = new ResourceKey("chunk.field.false");

  // QUERY_COMMAND_TYPE
  static final ResourceKey QUERY_TYPE_DESC = new ResourceKey("query.type.desc");

  // XQUERY_TARGET
  static final ResourceKey XQUERY_TARGET_DESC = new ResourceKey("xquery.target.desc");

  // XQUERY_TARGET_DATA
  static final ResourceKey XQUERY_TARGET_DATA_DESC = new ResourceKey("xquery.target.data.desc");

  // PUT_COMMAND_TYPE
  static final ResourceKey PUT_COMMAND_TYPE_DESC = new ResourceKey("put.command.type.desc");

  // PREFIX_FILE
  static final ResourceKey PREFIX_FILE_DESC = new ResourceKey("prefix.file.desc");

  // SCHEMA_NAME
  static final ResourceKey SCHEMA_NAME_DESC = new ResourceKey("schema.name.desc");

  // SERVER_NAME
  static final ResourceKey SERVER_NAME_DESC = new ResourceKey("server.name.desc");
  // PORT_NUMBER
  static final ResourceKey PORT_NUMBER_DESC = new ResourceKey("port.number.desc");
  // USER_NAME
  static final ResourceKey USER_NAME_DESC = new ResourceKey("user.name.desc");
  // PASSWORD
  static final ResourceKey PASSWORD_DESC = new ResourceKey("password.desc");

  // --- DIAGNOSTICS

  static final ResourceKey QUERY_NOTFOUND = new ResourceKey("query.notfound");

  // ---- ERROR Message

  static final ResourceKey MALFORMED_XML = new ResourceKey("malformed.xml");

  static final ResourceKey MALFORMED_XPATH = new ResourceKey("malformed.xpath");

  static final ResourceKey INVALID_SESSION = new ResourceKey("invalid.session");

  static final ResourceKey COMMUNICATION_FAILED = new ResourceKey("communication.failed");

  static final ResourceKey AUTHORIZATION_FAILED = new ResourceKey("authorization.failed");

  static final ResourceKey TARGET_DATA_INVALID = new ResourceKey("target.data.invalid");

  static final ResourceKey NO_FILE_FOUND = new ResourceKey("no.file.found");

  static final ResourceKey QUERY_INVALID_ERROR = new ResourceKey("query.invalid.error");

  // --- Other
  static final ResourceKey DELETE_RESULT = new ResourceKey("delete.result");
  
  /**
   * INSERT_RESULT through COPY_RESULT, like DELETE_RESULT, name texts ending in a colon, so a
   * number is meant to follow them.
   */
  static final ResourceKey INSERT_RESULT = new ResourceKey("insert.result");
  
  static final ResourceKey MODIFY_RESULT = new ResourceKey("modify.result");
  
  static final ResourceKey STORE_RESULT = new ResourceKey("store.result");
  
  static final ResourceKey COPY_RESULT = new ResourceKey("copy.result");
  
  static final ResourceKey OPERATION_GET_DATA_COUNT = new ResourceKey("operation.get.data.count");
  
  static final ResourceKey RETRIEVE_FAIL = new ResourceKey("retrieve.fail");
  
  static final ResourceKey RETRIEVE_SUCCESS = new ResourceKey("retrieve.success");

  static final ResourceKey STORE_FILE_NAME_DESC = new ResourceKey("store.file.name.desc");
  
  static final ResourceKey SAX_PARSE_EXCEPTION = new ResourceKey("sax.parse.exception");
  /**
   * Its text holds a {0} placeholder, so it reads correctly only once it is formatted with the
   * prefix file name.
   */
  static final ResourceKey PREFIXFILE_NOT_FOUND = new ResourceKey("prefixfile.not.found");
  

}
