/*
 * Collects, as shared constants, the ResourceKey values the mail adapter package uses, each built
 * once from a dotted key string. The keys fall into groups by prefix: settings for sending, the
 * message, attachments, reply-to, transaction and comments; two put.mailnotice data keys; receive
 * settings under recv; and server resource settings under resource. Callers in this package read a
 * constant directly, and nothing here is computed or changed after initialization.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The interface is declared without public, so only types in this package can name these
 * constants. Interface fields are implicitly public, static and final, so the static modifier adds
 * nothing and no constant can be reassigned. Each key string is the constant's name in lower case
 * with every underscore turned into a dot, as DEFAULT_SMTP_LABEL becomes default.smtp.label.
 * Keeping that rule when adding a key lets a reader go from a constant to its string without
 * looking it up.
 */
interface LocalKeys {

	/**
	 * None of these fields is a compile-time constant, so the first access to any of them
	 * initializes the interface and creates every ResourceKey at once; all users then share those
	 * single instances. A lone _LABEL key like this one, with no shortcut or description, stands
	 * apart from the triples that follow it.
	 */
	static ResourceKey DEFAULT_LABEL = new ResourceKey("default.label");
	/**
	 * Most settings come as a triple of _LABEL, _SHORTCUT and _DESCRIPTION keys sharing one stem,
	 * here default.smtp. Adding a setting usually means adding all three, in this order.
	 */
	static ResourceKey DEFAULT_SMTP_LABEL = new ResourceKey("default.smtp.label");
	static ResourceKey DEFAULT_SMTP_SHORTCUT = new ResourceKey("default.smtp.shortcut");
	static ResourceKey DEFAULT_SMTP_DESCRIPTION = new ResourceKey("default.smtp.description");
	static ResourceKey DEFAULT_FROM_LABEL = new ResourceKey("default.from.label");
	static ResourceKey DEFAULT_FROM_SHORTCUT = new ResourceKey("default.from.shortcut");
	static ResourceKey DEFAULT_FROM_DESCRIPTION = new ResourceKey("default.from.description");
	static ResourceKey DEFAULT_TABLE_LABEL = new ResourceKey("default.table.label");
	static ResourceKey DEFAULT_TABLE_SHORTCUT = new ResourceKey("default.table.shortcut");
	static ResourceKey DEFAULT_TABLE_DESCRIPTION = new ResourceKey("default.table.description");
	/**
	 * Column keys under default.table keep a _LABEL suffix. The attach and replyto column keys
	 * further down have none, so the suffix can't be assumed when looking a column key up.
	 */
	static ResourceKey DEFAULT_TABLE_COLUMN_TYPE_LABEL = new ResourceKey("default.table.column.type.label");
	static ResourceKey DEFAULT_TABLE_COLUMN_ADDRESS_LABEL = new ResourceKey("default.table.column.address.label");
	
	/**
	 * The smtp.auth.mode triple stands on its own, without a lone section label of the kind that
	 * DEFAULT_LABEL or MESSAGE_LABEL provides.
	 */
	static ResourceKey SMTP_AUTH_MODE_LABEL = new ResourceKey("smtp.auth.mode.label");
	static ResourceKey SMTP_AUTH_MODE_SHORTCUT = new ResourceKey("smtp.auth.mode.shortcut");
	static ResourceKey SMTP_AUTH_MODE_DESCRIPTION = new ResourceKey("smtp.auth.mode.description");
	
	static ResourceKey MESSAGE_LABEL = new ResourceKey("message.label");
	static ResourceKey MESSAGE_SUBJECT_LABEL = new ResourceKey("message.subject.label");
	static ResourceKey MESSAGE_SUBJECT_SHORTCUT = new ResourceKey("message.subject.shortcut");
	static ResourceKey MESSAGE_SUBJECT_DESCRIPTION = new ResourceKey("message.subject.description");
	static ResourceKey MESSAGE_BODY_LABEL = new ResourceKey("message.body.label");
	static ResourceKey MESSAGE_BODY_SHORTCUT = new ResourceKey("message.body.shortcut");
	static ResourceKey MESSAGE_BODY_DESCRIPTION = new ResourceKey("message.body.description");
	static ResourceKey MESSAGE_ENCODING_LABEL = new ResourceKey("message.encoding.label");
	static ResourceKey MESSAGE_ENCODING_SHORTCUT = new ResourceKey("message.encoding.shortcut");
	static ResourceKey MESSAGE_ENCODING_DESCRIPTION = new ResourceKey("message.encoding.description");
	/**
	 * Content type has a label and a description but no shortcut key, unlike the other message
	 * settings around it.
	 */
	static ResourceKey MESSAGE_CONTENT_TYPE_LABEL = new ResourceKey("message.content.type.label");
	static ResourceKey MESSAGE_CONTENT_TYPE_DESCRIPTION = new ResourceKey("message.content.type.description");
	
	static ResourceKey ATTACH_LABEL = new ResourceKey("attach.label");
	static ResourceKey ATTACH_TABLE_LABEL = new ResourceKey("attach.table.label");
	static ResourceKey ATTACH_TABLE_SHORTCUT = new ResourceKey("attach.table.shortcut");
	static ResourceKey ATTACH_TABLE_DESCRIPTION = new ResourceKey("attach.table.description");
	/**
	 * Attachment columns cover path, mime and encoding, and their keys end at the column name with
	 * no _LABEL suffix.
	 */
	static ResourceKey ATTACH_TABLE_COLUMN_PATH = new ResourceKey("attach.table.column.path");
	static ResourceKey ATTACH_TABLE_COLUMN_MIME = new ResourceKey("attach.table.column.mime");
	static ResourceKey ATTACH_TABLE_COLUMN_ENCODING = new ResourceKey("attach.table.column.encoding");
	
	static ResourceKey REPLYTO_LABEL = new ResourceKey("replyto.label");
	/**
	 * Reply-to has a check triple and a table triple, followed by one column key that, like the
	 * attach columns, has no suffix.
	 */
	static ResourceKey REPLYTO_CHECK_LABEL = new ResourceKey("replyto.check.label");
	static ResourceKey REPLYTO_CHECK_SHORTCUT = new ResourceKey("replyto.check.shortcut");
	static ResourceKey REPLYTO_CHECK_DESCRIPTION = new ResourceKey("replyto.check.description");
	static ResourceKey REPLYTO_TABLE_LABEL = new ResourceKey("replyto.table.label");
	static ResourceKey REPLYTO_TABLE_SHORTCUT = new ResourceKey("replyto.table.shortcut");
	static ResourceKey REPLYTO_TABLE_DESCRIPTION = new ResourceKey("replyto.table.description");
	static ResourceKey REPLYTO_TABLE_COLUMN_ADDRESS = new ResourceKey("replyto.table.column.address");
	
	/**
	 * The transaction group consists of a section label only, with no setting keys under it.
	 */
	static ResourceKey TRANSACTION_LABEL = new ResourceKey("transaction.label");
	
	static ResourceKey COMMENT_LABEL = new ResourceKey("comment.label");
	/**
	 * The repeated segment in comment.comment keeps this setting's keys apart from the
	 * comment.label section key above. The recv, resource and resource.mailserver groups repeat
	 * the same pattern.
	 */
	static ResourceKey COMMENT_COMMENT_LABEL = new ResourceKey("comment.comment.label");
	static ResourceKey COMMENT_COMMENT_SHORTCUT = new ResourceKey("comment.comment.shortcut");
	static ResourceKey COMMENT_COMMENT_DESCRIPTION = new ResourceKey("comment.comment.description");
	
	/**
	 * These two keys carry no label, shortcut or description suffix; their start and succeeded
	 * endings set them apart from the display keys around them.
	 */
	static ResourceKey PUT_MAILNOTICE_DATA_START = new ResourceKey("put.mailnotice.data.start");
	static ResourceKey PUT_MAILNOTICE_DATA_SUCCEEDED = new ResourceKey("put.mailnotice.data.succeeded");

	/**
	 * Keys prefixed recv form three sections of their own: a default section with server, user and
	 * password triples, a receive section, and a comment section.
	 */
	static ResourceKey RECV_DEFAULT_LABEL = new ResourceKey("recv.default.label");
	static ResourceKey RECV_DEFAULT_SERVER_LABEL = new ResourceKey("recv.default.server.label");
	static ResourceKey RECV_DEFAULT_SERVER_SHORTCUT = new ResourceKey("recv.default.server.shortcut");
	static ResourceKey RECV_DEFAULT_SERVER_DESCRIPTION = new ResourceKey("recv.default.server.description");
	static ResourceKey RECV_DEFAULT_USER_LABEL = new ResourceKey("recv.default.user.label");
	static ResourceKey RECV_DEFAULT_USER_SHORTCUT = new ResourceKey("recv.default.user.shortcut");
	static ResourceKey RECV_DEFAULT_USER_DESCRIPTION = new ResourceKey("recv.default.user.description");
	static ResourceKey RECV_DEFAULT_PASSWORD_LABEL = new ResourceKey("recv.default.password.label");
	static ResourceKey RECV_DEFAULT_PASSWORD_SHORTCUT = new ResourceKey("recv.default.password.shortcut");
	static ResourceKey RECV_DEFAULT_PASSWORD_DESCRIPTION = new ResourceKey("recv.default.password.description");
	static ResourceKey RECV_RECEIVE_LABEL = new ResourceKey("recv.receive.label");
	/**
	 * Delete type has a triple plus two extra label keys, delete and notdelete, one for each of
	 * its two choices. The smime setting follows in the same shape, with use and notuse.
	 */
	static ResourceKey RECV_RECEIVE_DELETETYPE_LABEL = new ResourceKey("recv.receive.deletetype.label");
	static ResourceKey RECV_RECEIVE_DELETETYPE_SHORTCUT = new ResourceKey("recv.receive.deletetype.shortcut");
	static ResourceKey RECV_RECEIVE_DELETETYPE_DESCRIPTION = new ResourceKey("recv.receive.deletetype.description");
	static ResourceKey RECV_RECEIVE_DELETETYPE_DELETE_LABEL = new ResourceKey("recv.receive.deletetype.delete.label");
	static ResourceKey RECV_RECEIVE_DELETETYPE_NOTDELETE_LABEL = new ResourceKey("recv.receive.deletetype.notdelete.label");
	static ResourceKey RECV_RECEIVE_SMIME_LABEL = new ResourceKey("recv.receive.smime.label");
	static ResourceKey RECV_RECEIVE_SMIME_SHORTCUT = new ResourceKey("recv.receive.smime.shortcut");
	static ResourceKey RECV_RECEIVE_SMIME_DESCRIPTION = new ResourceKey("recv.receive.smime.description");
	static ResourceKey RECV_RECEIVE_SMIME_USE_LABEL = new ResourceKey("recv.receive.smime.use.label");
	static ResourceKey RECV_RECEIVE_SMIME_NOTUSE_LABEL = new ResourceKey("recv.receive.smime.notuse.label");
	/**
	 * The encode, attachment directory and delimiter settings each use the plain triple, with no
	 * choice labels after them.
	 */
	static ResourceKey RECV_RECEIVE_ENCODE_LABEL = new ResourceKey("recv.receive.encode.label");
	static ResourceKey RECV_RECEIVE_ENCODE_SHORTCUT = new ResourceKey("recv.receive.encode.shortcut");
	static ResourceKey RECV_RECEIVE_ENCODE_DESCRIPTION = new ResourceKey("recv.receive.encode.description");
	static ResourceKey RECV_RECEIVE_ATTACHMENT_DIRECTORY_LABEL = new ResourceKey("recv.receive.attachment.directory.label");
	static ResourceKey RECV_RECEIVE_ATTACHMENT_DIRECTORY_SHORTCUT = new ResourceKey("recv.receive.attachment.directory.shortcut");
	static ResourceKey RECV_RECEIVE_ATTACHMENT_DIRECTORY_DESCRIPTION = new ResourceKey("recv.receive.attachment.directory.description");
	static ResourceKey RECV_RECEIVE_DELIMITER_LABEL = new ResourceKey("recv.receive.delimiter.label");
	static ResourceKey RECV_RECEIVE_DELIMITER_SHORTCUT = new ResourceKey("recv.receive.delimiter.shortcut");
	static ResourceKey RECV_RECEIVE_DELIMITER_DESCRIPTION = new ResourceKey("recv.receive.delimiter.description");
	static ResourceKey RECV_COMMENT_LABEL = new ResourceKey("recv.comment.label");
	static ResourceKey RECV_COMMENT_COMMENT_LABEL = new ResourceKey("recv.comment.comment.label");
	static ResourceKey RECV_COMMENT_COMMENT_SHORTCUT = new ResourceKey("recv.comment.comment.shortcut");
	static ResourceKey RECV_COMMENT_COMMENT_DESCRIPTION = new ResourceKey("recv.comment.comment.description");
	
	/**
	 * Keys prefixed resource cover the SMTP server, port, authorization, send, connection timeout
	 * and mail server settings. Their stems repeat section names, as in resource.port.port, in the
	 * same way as comment.comment.
	 */
	static ResourceKey RESOURCE_DEFAULT_SMTP_LABEL = new ResourceKey("resource.default.smtp.label");
	static ResourceKey RESOURCE_DEFAULT_SMTP_SHORTCUT = new ResourceKey("resource.default.smtp.shortcut");
	static ResourceKey RESOURCE_DEFAULT_SMTP_DESCRIPTION = new ResourceKey("resource.default.smtp.description");
	static ResourceKey RESOURCE_PORT_LABEL = new ResourceKey("resource.port.label");
	static ResourceKey RESOURCE_PORT_PORT_LABEL = new ResourceKey("resource.port.port.label");
	static ResourceKey RESOURCE_PORT_PORT_SHORTCUT = new ResourceKey("resource.port.port.shortcut");
	static ResourceKey RESOURCE_PORT_PORT_DESCRIPTION = new ResourceKey("resource.port.port.description");
	static ResourceKey RESOURCE_AUTHORIZATION_LABEL = new ResourceKey("resource.authorization.label");
	static ResourceKey RESOURCE_AUTHORIZATION_USER_LABEL = new ResourceKey("resource.authorization.user.label");
	static ResourceKey RESOURCE_AUTHORIZATION_USER_SHORTCUT = new ResourceKey("resource.authorization.user.shortcut");
	static ResourceKey RESOURCE_AUTHORIZATION_USER_DESCRIPTION = new ResourceKey("resource.authorization.user.description");
	static ResourceKey RESOURCE_AUTHORIZATION_PASSWORD_LABEL = new ResourceKey("resource.authorization.password.label");
	static ResourceKey RESOURCE_AUTHORIZATION_PASSWORD_SHORTCUT = new ResourceKey("resource.authorization.password.shortcut");
	static ResourceKey RESOURCE_AUTHORIZATION_PASSWORD_DESCRIPTION = new ResourceKey("resource.authorization.password.description");
	static ResourceKey RESOURCE_COMMENT_LABEL = new ResourceKey("resource.comment.label");
	static ResourceKey RESOURCE_COMMENT_COMMENT_LABEL = new ResourceKey("resource.comment.comment.label");
	static ResourceKey RESOURCE_COMMENT_COMMENT_SHORTCUT = new ResourceKey("resource.comment.comment.shortcut");
	/**
	 * This line also declares RESOURCE_SEND_LABEL, after RESOURCE_COMMENT_COMMENT_DESCRIPTION, so
	 * a search or sort that expects one declaration per line will not find it on a line of its
	 * own. It follows the naming rule, with the key resource.send.label.
	 */
	static ResourceKey RESOURCE_COMMENT_COMMENT_DESCRIPTION = new ResourceKey("resource.comment.comment.description");	static ResourceKey RESOURCE_SEND_LABEL = new ResourceKey("resource.send.label");
	/**
	 * Connection timeout has a label and a description but no shortcut, as with the message
	 * content type.
	 */
	static ResourceKey RESOURCE_CONNECTION_TIMEOUT_LABEL = new ResourceKey("resource.connection.timeout.label");
	static ResourceKey RESOURCE_CONNECTION_TIMEOUT_DESCRIPTION = new ResourceKey("resource.connection.timeout.description");
	/**
	 * The resource.mailserver keys form four sections, in this order: default, protocol,
	 * authorization and comment.
	 */
	static ResourceKey RESOURCE_MAILSERVER_DEFAULT_LABEL = new ResourceKey("resource.mailserver.default.label");
	static ResourceKey RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_LABEL = new ResourceKey("resource.mailserver.default.mailserver.label");
	static ResourceKey RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_SHORTCUT = new ResourceKey("resource.mailserver.default.mailserver.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_DESCRIPTION = new ResourceKey("resource.mailserver.default.mailserver.description");
	/**
	 * Under protocol, the protocol, port and folder settings each get a full triple after the
	 * section label.
	 */
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_LABEL = new ResourceKey("resource.mailserver.protocol.label");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_LABEL = new ResourceKey("resource.mailserver.protocol.protocol.label");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_SHORTCUT = new ResourceKey("resource.mailserver.protocol.protocol.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PROTOCOL_DESCRIPTION = new ResourceKey("resource.mailserver.protocol.protocol.description");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PORT_LABEL = new ResourceKey("resource.mailserver.protocol.port.label");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PORT_SHORTCUT = new ResourceKey("resource.mailserver.protocol.port.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION = new ResourceKey("resource.mailserver.protocol.port.description");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_FOLDER_LABEL = new ResourceKey("resource.mailserver.protocol.folder.label");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_FOLDER_SHORTCUT = new ResourceKey("resource.mailserver.protocol.folder.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_PROTOCOL_FOLDER_DESCRIPTION = new ResourceKey("resource.mailserver.protocol.folder.description");
	/**
	 * The mail server authorization keys repeat the user and password triples from
	 * resource.authorization, inside the mailserver stem.
	 */
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_LABEL = new ResourceKey("resource.mailserver.authorization.label");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_USER_LABEL = new ResourceKey("resource.mailserver.authorization.user.label");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_USER_SHORTCUT = new ResourceKey("resource.mailserver.authorization.user.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_USER_DESCRIPTION = new ResourceKey("resource.mailserver.authorization.user.description");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_LABEL = new ResourceKey("resource.mailserver.authorization.password.label");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_SHORTCUT = new ResourceKey("resource.mailserver.authorization.password.shortcut");
	static ResourceKey RESOURCE_MAILSERVER_AUTHORIZATION_PASSWORD_DESCRIPTION = new ResourceKey("resource.mailserver.authorization.password.description");
	static ResourceKey RESOURCE_MAILSERVER_COMMENT_LABEL = new ResourceKey("resource.mailserver.comment.label");
	static ResourceKey RESOURCE_MAILSERVER_COMMENT_COMMENT_LABEL = new ResourceKey("resource.mailserver.comment.comment.label");
	static ResourceKey RESOURCE_MAILSERVER_COMMENT_COMMENT_SHORTCUT = new ResourceKey("resource.mailserver.comment.comment.shortcut");
	/**
	 * This is the last key in the interface. Any new group should keep the prefix-then-section
	 * layout used above, so that its dotted strings still follow the naming rule.
	 */
	static ResourceKey RESOURCE_MAILSERVER_COMMENT_COMMENT_DESCRIPTION = new ResourceKey("resource.mailserver.comment.comment.description");
}
