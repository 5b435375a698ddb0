/*
 * Package-private string constants for lowercase names such as database, document, field,
 * attachment, unid and base64encoding. They give code in this package one shared spelling for each
 * name.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

class LotusDominoSchemaConstants {

    static final String DATABASE = "database";
    static final String DOCUMENT = "document";
    static final String TITLE = "title";
    static final String FIELD = "field";
    static final String ATTACHMENT = "attachment";
    static final String ATTACHMENTS = "attachments";
    static final String FIELDS = "fields";
    static final String DOCUMENTS = "documents";
    static final String UNID = "unid";
    static final String NOTEID = "noteid";
    static final String NAME = "name";
    static final String TYPE = "type";
    static final String SUBJECT = "subject";
    static final String AUTHORS = "authors";
    static final String READERS = "readers";
    static final String NAMES = "names";
    static final String PUNID = "punid";
    static final String VALUE = "value";
    static final String BASE64ENCODING = "base64encoding";

}
