/*
 * Collects package-private String constants for the names of the database, documents, fields and
 * attachments structure and their attributes. Each value is the lower-case form of its constant's
 * name. The class has no methods.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

class LotusDominoSchemaConstants {

  static final String DATABASE = "database";

  static final String DOCUMENTS = "documents";

  static final String DOCUMENT = "document";

  static final String FIELDS = "fields";

  static final String FIELD = "field";

  static final String NAME = "name";

  static final String VALUE = "value";

  static final String ATTACHMENTS = "attachments";

  static final String ATTACHMENT = "attachment";

  static final String TITLE = "title";

  static final String NOTEID = "noteid";

  static final String UNID = "unid";

  static final String PUNID = "punid";

  static final String SUBJECT = "subject";

  static final String AUTHORS = "authors";

  static final String READERS = "readers";

  static final String NAMES = "names";

  static final String TYPE = "type";

  static final String BASE64ENCODING = "base64encoding";

}
