/*
 * Holds the mail adapter's compatibility-layer ResourceKey constants in one package-private
 * interface. They cover descriptions of settings (user, host, ports, protocol, S/MIME options),
 * the option values those settings offer, and keys for progress, warning and failure messages.
 * There are no methods and no mutable state. Each field is built once when the interface is
 * initialized, and any code in this package may then read the same fixed reference. Every key
 * string is its field name lower-cased with underscores turned into dots, so DESC_POP3_PORT
 * carries "desc.pop3.port".
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so only types in this package can name these keys. The modifiers written on
 * each field restate what the language already applies to interface fields. ResourceKey objects
 * are not compile-time constants, so the first read of any field initializes the interface, which
 * builds all of them in declaration order.
 */
interface LocalKeys {
	// MailAdapter 定数
	// -----------------------------------------------------------

	/**
	 * userにメールを送受信するユーザー名をセット
	 */
	public static final ResourceKey DESC_MAIL_USER = new ResourceKey("desc.mail.user");

	/**
	 * passwordにユーザーパスワードをセット
	 */
	public static final ResourceKey DESC_MAIL_PASSWORD = new ResourceKey("desc.mail.password");

	/**
	 * deleteにYESを設定するとメールサーバーのメール削除する
	 */
	public static final ResourceKey DESC_MAIL_DELETE = new ResourceKey("desc.mail.delete");

	/**
	 * POP3のポート番号
	 */
	public static final ResourceKey DESC_POP3_PORT = new ResourceKey("desc.pop3.port");

	/**
	 * IMAP4のポート番号
	 */
	public static final ResourceKey DESC_IMAP4_PORT = new ResourceKey("desc.imap4.port");

	/**
	 * IMAP4サーバーのフォルダ名
	 */
	public static final ResourceKey DESC_IMAP4_FOLDER_NAME = new ResourceKey("desc.imap4.folder.name");

	/**
	 * SMTPAuthのユーザー名
	 */
	public static final ResourceKey DESC_SMTP_USER = new ResourceKey("desc.smtp.user");

	/**
	 * SMTPAuthのパスワード
	 */
	public static final ResourceKey DESC_SMTP_PASSWORD = new ResourceKey("desc.smtp.password");

	/**
	 * SMTPのポート番号
	 */
	public static final ResourceKey DESC_SMTP_PORT = new ResourceKey("desc.smtp.port");

	/**
	 * POP3あるいはIMAP4を選択
	 */
	public static final ResourceKey DESC_MAIL_PROTOCOL = new ResourceKey("desc.mail.protocol");

	/**
	 * encodeにリスポンス文字列のエンコーディング指定
	 */
	public static final ResourceKey DESC_MAIL_ENCODE = new ResourceKey("desc.mail.encode");

	/**
	 * mailhostにメールホストを指定！
	 */
	public static final ResourceKey DESC_MAIL_HOST = new ResourceKey("desc.mail.host");

	/**
	 * Setting-description key whose string shares the mime.parameter.value stem with
	 * MIME_PARAMETER_VALUE_COULD_NOT_DECODE further down. The two are separate objects, and
	 * nothing in this interface links them.
	 */
	public static final ResourceKey DESC_MIME_PARAMETER_VALUE_TYPE = new ResourceKey("desc.mime.parameter.value.type");

	/**
	 * Description key for a connection timeout setting. Like the other DESC_ fields it carries
	 * only the dotted string, with no default value or unit, so any bound on the timeout lives
	 * wherever the setting is read.
	 */
	public static final ResourceKey DESC_CONNECTION_TIMEOUT = new ResourceKey("desc.connection.timeout");

	/**
	 * S/MIMEのサポート
	 */
	public static final ResourceKey DESC_SMIME_SUPPORT = new ResourceKey("desc.smime.support");

	/**
	 * S/MIMEのモード
	 */
	public static final ResourceKey DESC_SMIME_MODE = new ResourceKey("desc.smime.mode");

	/**
	 * CERTIFICATES/KEYSフォルダー内の公開鍵／秘密鍵のファイルタイプ
	 */
	public static final ResourceKey DESC_KEY_FILE_TYPE = new ResourceKey("desc.key.file.type");

	/**
	 * 秘密鍵ファイル名
	 */
	public static final ResourceKey DESC_PRIVATE_KEY = new ResourceKey("desc.private.key");

	/**
	 * 証明書ファイル名
	 */
	public static final ResourceKey DESC_CERTIFICATE = new ResourceKey("desc.certificate");

	/**
	 * 署名証明書ファイル名
	 */
	public static final ResourceKey DESC_SIGNER_CERTIFICATE = new ResourceKey("desc.signer.certificate");

	/**
	 * 署名証明書ファイルのパスワード
	 */
	public static final ResourceKey DESC_SIGNER_CERTIFICATE_PASSWORD = new ResourceKey("desc.signer.certificate.password");

	/**
	 * 受信者の証明書ファイル名
	 */
	public static final ResourceKey DESC_RECIPIENT_CERTIFICATE = new ResourceKey("desc.recipient.certificate");

	/**
	 * 暗号化アルゴリズム
	 */
	public static final ResourceKey DESC_ENCRYPTION_ALGORITHM = new ResourceKey("desc.encryption.algorithm");

	/**
	 * メールアドレス数
	 */
	public static final ResourceKey DESC_NUMBER_OF_EMAIL_ADDRESSES = new ResourceKey("desc.number.of.email.addresses");

	/**
	 * アドレス
	 */
	public static final ResourceKey DESC_EMAIL_ADDRESS = new ResourceKey("desc.email.address");

	/**
	 * Description key for a private key password, separate from DESC_SIGNER_CERTIFICATE_PASSWORD.
	 * The compound PRIVATEKEY maps to the single segment "privatekey", not "private.key", so this
	 * string differs from DESC_PRIVATE_KEY's "desc.private.key" by more than a suffix.
	 */
	public static final ResourceKey DESC_PRIVATEKEY_PASSWORD = new ResourceKey("desc.privatekey.password");

	/**
	 * デジタル署名
	 */
	public static final ResourceKey DESC_ADD_DIGITAL_SIGN = new ResourceKey("desc.add.digital.sign");

	/**
	 * エラー時計算の継続
	 */
	public static final ResourceKey DESC_FAIL_ON_ERROR = new ResourceKey("desc.fail.on.error");

	/**
	 * 公開鍵自動インストール機能
	 */
	public static final ResourceKey DESC_PUBLIC_KEY_AUTO_INSTALL = new ResourceKey("desc.public.key.auto.install");

	/**
	 * SMTPAuth 認証方式
	 */
	public static final ResourceKey DESC_SMTP_AUTH_MODE = new ResourceKey("desc.smtp.auth.mode");

	/**
	 * POPサーバー名
	 */
	public static final ResourceKey DESC_POP3_SERVER = new ResourceKey("desc.pop3.server");

	/**
	 * 変数delete用YES
	 */
	public static final ResourceKey MAIL_DELETE_YES = new ResourceKey("mail.delete.yes");

	/**
	 * 変数delete用NO
	 */
	public static final ResourceKey MAIL_DELETE_NO = new ResourceKey("mail.delete.no");

	/**
	 * S/MIMEサポートoff
	 */
	public static final ResourceKey SMIME_SUPPORT_DISABLED = new ResourceKey("smime.support.disabled");

	/**
	 * S/MIMEサポートon
	 */
	public static final ResourceKey SMIME_SUPPORT_ENABLED = new ResourceKey("smime.support.enabled");

	/**
	 * 電子署名追加
	 */
	public static final ResourceKey ADD_DIGITAL_SIGN_YES = new ResourceKey("add.digital.sign.yes");

	/**
	 * 電子署名
	 */
	public static final ResourceKey ADD_DIGITAL_SIGN_NO = new ResourceKey("add.digital.sign.no");

	/**
	 * エラー時計算の継続
	 */
	public static final ResourceKey FAIL_ON_ERROR_YES = new ResourceKey("fail.on.error.yes");

	/**
	 * エラー時計算の継続
	 */
	public static final ResourceKey FAIL_ON_ERROR_NO = new ResourceKey("fail.on.error.no");

	/**
	 * S/MIME none
	 */
	public static final ResourceKey SMIME_MODE_NONE = new ResourceKey("smime.mode.none");

	/**
	 * S/MIME decrypt
	 */
	public static final ResourceKey SMIME_MODE_ENCRYPT = new ResourceKey("smime.mode.encrypt");

	/**
	 * S/MIME verify
	 */
	public static final ResourceKey SMIME_MODE_SIGN = new ResourceKey("smime.mode.sign");

	/**
	 * S/MIME decrypt_and_verify
	 */
	public static final ResourceKey SMIME_MODE_ENCRYPT_AND_SIGN = new ResourceKey("smime.mode.encrypt.and.sign");

	/**
	 * 公開鍵自動インストール機能を実行
	 */
	public static final ResourceKey PUBLIC_KEY_AUTO_INSTALL_YES = new ResourceKey("public.key.auto.install.yes");

	/**
	 * 公開鍵自動インストール機能を実行しない
	 */
	public static final ResourceKey PUBLIC_KEY_AUTO_INSTALL_NO = new ResourceKey("public.key.auto.install.no");

	/**
	 * smtpAuth:認証なし
	 */
	public static final ResourceKey SMTP_AUTH_MODE_NONE = new ResourceKey("smtp.auth.mode.none");

	/**
	 * smtpAuth:pop before smtp
	 */
	public static final ResourceKey SMTP_AUTH_MODE_POP_BEFORE_SMTP = new ResourceKey("smtp.auth.mode.pop.before.smtp");

	/**
	 * smtpAuth:ログイン認証
	 */
	public static final ResourceKey SMTP_AUTH_MODE_LOGIN = new ResourceKey("smtp.auth.mode.login");

	/**
	 * mailproperties読込失敗
	 */
	public static final ResourceKey COULD_NOT_LOAD_MAILPROPERTIES = new ResourceKey("could.not.load.mailproperties");

	/**
	 * KeyMapCreator読込失敗
	 */
	public static final ResourceKey COULD_NOT_LOAD_KEYMAPCREATOR = new ResourceKey("could.not.load.keymapcreator");

	/**
	 * サービスを開始します
	 */
	public static final ResourceKey SERVICE_CREATE = new ResourceKey("service.create");

	/**
	 * サーバーに接続します
	 */
	public static final ResourceKey SERVICE_CONNECT = new ResourceKey("service.connect");

	/**
	 * サーバーとの接続を閉じます
	 */
	public static final ResourceKey SERVICE_CLOSE = new ResourceKey("service.close");

	// プロセスメソッド用定数
	/**
	 * メールを送信します
	 */
	public static final ResourceKey MESSAGE_SENDING_FIRST = new ResourceKey("message.sending.first");

	/**
	 * メールが送信されるコンテンツタイプ
	 */
	public static final ResourceKey MESSAGE_SENDING_SECOND = new ResourceKey("message.sending.second");

	/**
	 * メールが送信される宛先
	 */
	public static final ResourceKey MESSAGE_SENDING_THIRD = new ResourceKey("message.sending.third");

	/**
	 * Unsuffixed companion of MESSAGE_SENDING_FIRST, _SECOND and _THIRD. Each is its own
	 * ResourceKey with its own string, so code reporting a send may use either the single key or
	 * the three-part set. Editing one string leaves the others untouched.
	 */
	public static final ResourceKey MESSAGE_SENDING = new ResourceKey("message.sending");

	/**
	 * メールの送信が終了しました
	 */
	public static final ResourceKey MESSAGE_SENT_FIRST = new ResourceKey("message.sent.first");

	/**
	 * メールが送信されるコンテント
	 */
	public static final ResourceKey MESSAGE_SENT_SECOND = new ResourceKey("message.sent.second");

	/**
	 * Third key of the sent-message trio that starts at MESSAGE_SENT_FIRST, mirroring the sending
	 * trio above it.
	 */
	public static final ResourceKey MESSAGE_SENT_THIRD = new ResourceKey("message.sent.third");

	/**
	 * Single-key form of the sent notice alongside its three numbered parts, related to them the
	 * way MESSAGE_SENDING relates to its parts.
	 */
	public static final ResourceKey MESSAGE_SENT = new ResourceKey("message.sent");

	/**
	 * Message-building keys come in start and success pairs, multipart first and plain text
	 * second. Each success key's string is its start key's string plus ".success", for example
	 * "message.create.multipart" and "message.create.multipart.success".
	 */
	public static final ResourceKey MESSAGE_CREATE_MULTIPART = new ResourceKey("message.create.multipart");

	public static final ResourceKey MESSAGE_CREATE_MULTIPART_SUCCESS = new ResourceKey("message.create.multipart.success");

	public static final ResourceKey MESSAGE_CREATE_PLAIN = new ResourceKey("message.create.plain");

	public static final ResourceKey MESSAGE_CREATE_PLAIN_SUCCESS = new ResourceKey("message.create.plain.success");

	/**
	 * Attachment keys whose strings name a Base64 decode step, a content type, a file name, a path
	 * and a null name. They are only keys, so their order here sets no order of steps.
	 */
	public static final ResourceKey ATTACHMENT_BASE64DECODE = new ResourceKey("attachment.base64decode");

	public static final ResourceKey ATTACHMENT_CONTENTTYPE = new ResourceKey("attachment.contenttype");

	public static final ResourceKey ATTACHMENT_FILENAME = new ResourceKey("attachment.filename");

	public static final ResourceKey ATTACHMENT_PATH = new ResourceKey("attachment.path");

	public static final ResourceKey ATTACHMENT_NAME_NULL = new ResourceKey("attachment.name.null");

	/**
	 * Account keys for host, port, user and password. The password key is only a lookup key and
	 * holds no password itself.
	 */
	public static final ResourceKey ACCOUNT_HOST = new ResourceKey("account.host");

	public static final ResourceKey ACCOUNT_PORT = new ResourceKey("account.port");

	public static final ResourceKey ACCOUNT_USER = new ResourceKey("account.user");

	public static final ResourceKey ACCOUNT_PASS = new ResourceKey("account.pass");

	/**
	 * Folder keys for counting, selecting, opening and closing folders, plus a delete flag.
	 * FOLDER_SELECT_COUNT and MESSAGE_SELECT_COUNT share the "select.count" ending, so only the
	 * prefix keeps their strings apart.
	 */
	public static final ResourceKey FOLDER_SELECT_COUNT = new ResourceKey("folder.select.count");

	public static final ResourceKey FOLDER_SELECT = new ResourceKey("folder.select");

	public static final ResourceKey FOLDER_OPEN = new ResourceKey("folder.open");

	public static final ResourceKey FOLDER_CLOSE = new ResourceKey("folder.close");

	public static final ResourceKey FOLDER_DELETE_FLAG = new ResourceKey("folder.delete.flag");

	public static final ResourceKey MESSAGE_SELECT_COUNT = new ResourceKey("message.select.count");

	public static final ResourceKey MESSAGE_SELECT = new ResourceKey("message.select");

	/**
	 * Unlike FOLDER_DELETE_FLAG, this string ends in ".set", giving "message.delete.flag.set".
	 */
	public static final ResourceKey MESSAGE_DELETE_FLAG_SET = new ResourceKey("message.delete.flag.set");

	/**
	 * One key per message header follows: date, from, to, cc, bcc, reply-to and subject, then the
	 * multipart and plain body forms.
	 */
	public static final ResourceKey MESSAGE_DATE = new ResourceKey("message.date");

	public static final ResourceKey MESSAGE_FROM = new ResourceKey("message.from");

	public static final ResourceKey MESSAGE_TO = new ResourceKey("message.to");

	public static final ResourceKey MESSAGE_CC = new ResourceKey("message.cc");

	public static final ResourceKey MESSAGE_BCC = new ResourceKey("message.bcc");

	public static final ResourceKey MESSAGE_REPLYTO = new ResourceKey("message.replyto");

	public static final ResourceKey MESSAGE_SUBJECT = new ResourceKey("message.subject");

	/**
	 * Variant of MESSAGE_SUBJECT whose string adds ".with.row". It is a distinct key, not a
	 * parameter of the plain subject key.
	 */
	public static final ResourceKey MESSAGE_SUBJECT_WITH_ROW = new ResourceKey("message.subject.with.row");

	public static final ResourceKey MESSAGE_MULTIPART = new ResourceKey("message.multipart");

	public static final ResourceKey MESSAGE_PLAIN = new ResourceKey("message.plain");

	public static final ResourceKey HANDLER_CONTENT_TYPE = new ResourceKey("handler.content.type");

	public static final ResourceKey FORCE_ATTACH_AS_TEXT = new ResourceKey("force.attach.as.text");

	public static final ResourceKey BODY_NOTHING = new ResourceKey("body.nothing");

	public static final ResourceKey UNSUPPORT_PROTOCOL = new ResourceKey("unsupport.protocol");

	public static final ResourceKey CONTENT_TYPE_UNKNOWN = new ResourceKey("content.type.unknown");

	/**
	 * ADDRESS_ILLEGAL here and ADDRESS_INVALID further down are separate keys with different
	 * strings, so code that picks one never reaches text stored under the other.
	 */
	public static final ResourceKey ADDRESS_ILLEGAL = new ResourceKey("address.illegal");

	public static final ResourceKey ACTION_IGNORED = new ResourceKey("action.ignored");

	public static final ResourceKey MIME_TYPE_UNSUPPORT = new ResourceKey("mime.type.unsupport");

	public static final ResourceKey MIME_PARAMETER_VALUE_COULD_NOT_DECODE = new ResourceKey("mime.parameter.value.could.not.decode");

	/**
	 * Splits its name into "mail.cap", while MIME_TYPES_FILE_NOT_FOUND keeps "mime.types". Both
	 * still follow the underscore-to-dot rule.
	 */
	public static final ResourceKey MAIL_CAP_FILE_NOT_FOUND = new ResourceKey("mail.cap.file.not.found");

	public static final ResourceKey MIME_TYPES_FILE_NOT_FOUND = new ResourceKey("mime.types.file.not.found");

	public static final ResourceKey MESSAGE_DATA_NULL = new ResourceKey("message.data.null");

	/**
	 * Schema keys cover an absent element, an element that occurs too often, and null from, to,
	 * file and file-text values. Each null case has its own key, so the cause stays
	 * distinguishable.
	 */
	public static final ResourceKey SCHEMA_ELEMENT_NOT_FOUND = new ResourceKey("schema.element.not.found");

	public static final ResourceKey SCHEMA_ELEMENT_TOO_MUCH = new ResourceKey("schema.element.too.much");

	public static final ResourceKey SCHEMA_FROM_NULL = new ResourceKey("schema.from.null");

	public static final ResourceKey SCHEMA_TO_NULL = new ResourceKey("schema.to.null");

	public static final ResourceKey SCHEMA_FILE_NULL = new ResourceKey("schema.file.null");

	public static final ResourceKey SCHEMA_FILE_TEXT_NULL = new ResourceKey("schema.file.text.null");

	/**
	 * Temporary-file keys trace creation, a delete attempt and its two outcomes.
	 * TMP_FILE_DELETE_SUCCESS and TMP_FILE_DELETE_FAIL both extend the string of TMP_FILE_DELETE.
	 */
	public static final ResourceKey TMP_FILE_CREATED = new ResourceKey("tmp.file.created");

	public static final ResourceKey TMP_FILE_DELETE = new ResourceKey("tmp.file.delete");

	public static final ResourceKey TMP_FILE_DELETE_SUCCESS = new ResourceKey("tmp.file.delete.success");

	public static final ResourceKey TMP_FILE_DELETE_FAIL = new ResourceKey("tmp.file.delete.fail");

	public static final ResourceKey ADDRESS_INVALID = new ResourceKey("address.invalid");

	/**
	 * Key string for an invalid Content-Transfer-Encoding header, spelled after the MIME header of
	 * that name.
	 */
	public static final ResourceKey HEADER_CONTENT_TRANSFER_ENCODING_INVALID = new ResourceKey("header.content.transfer.encoding.invalid");

	public static final ResourceKey CONTENT_TYPE_CONVERT_TO = new ResourceKey("content.type.convert.to");

	/**
	 * SMTP_AUTH_ENABLED and POP_BEFORE_SMTP_ENABLED parallel the SMTP_AUTH_MODE_LOGIN and
	 * SMTP_AUTH_MODE_POP_BEFORE_SMTP option keys. They are separate objects with different
	 * strings.
	 */
	public static final ResourceKey SMTP_AUTH_ENABLED = new ResourceKey("smtp.auth.enabled");

	public static final ResourceKey POP_BEFORE_SMTP_ENABLED = new ResourceKey("pop.before.smtp.enabled");

	/**
	 * Key-handling keys start with a missing key file, then a key manager factory and class.
	 * Found, not-found and illegal-type cases for private keys and then public keys follow in
	 * matching order.
	 */
	public static final ResourceKey KEY_FILE_NOT_FOUND = new ResourceKey("key.file.not.found");

	public static final ResourceKey KEY_MANAGER_FACTORY_COULD_NOT_LOAD = new ResourceKey("key.manager.factory.could.not.load");

	public static final ResourceKey KEY_MANAGER_CLASS_NOT_SPECIFIED = new ResourceKey("key.manager.class.not.specified");

	public static final ResourceKey KEY_PRIVATE_FOUND = new ResourceKey("key.private.found");

	public static final ResourceKey KEY_PRIVATE_NOT_FOUND = new ResourceKey("key.private.not.found");

	public static final ResourceKey KEY_PRIVATE_TYPE_ILLEGAL = new ResourceKey("key.private.type.illegal");

	public static final ResourceKey KEY_PUBLIC_FOUND = new ResourceKey("key.public.found");

	public static final ResourceKey KEY_PUBLIC_NOT_FOUND = new ResourceKey("key.public.not.found");

	public static final ResourceKey KEY_PUBLIC_TYPE_ILLEGAL = new ResourceKey("key.public.type.illegal");

	/**
	 * Extra public-key case with no private counterpart: a public key lacking certificate
	 * information.
	 */
	public static final ResourceKey KEY_PUBLIC_NO_CERTIFICATE_INFO = new ResourceKey("key.public.no.certificate.info");

	/**
	 * Same ending as KEY_PUBLIC_NO_CERTIFICATE_INFO with an "attached." prefix, which gives the
	 * attached case its own string.
	 */
	public static final ResourceKey ATTACHED_KEY_PUBLIC_NO_CERTIFICATE_INFO = new ResourceKey("attached.key.public.no.certificate.info");

	public static final ResourceKey KEY_ADDRESS_NULL = new ResourceKey("key.address.null");

	/**
	 * Certificate verification keys for valid, invalid, and invalid by date. The date case is its
	 * own key rather than a parameter of the invalid one.
	 */
	public static final ResourceKey KEY_CERT_VERIFY_VALID = new ResourceKey("key.cert.verify.valid");

	public static final ResourceKey KEY_CERT_VERIFY_INVALID = new ResourceKey("key.cert.verify.invalid");

	public static final ResourceKey KEY_CERT_VERIFY_INVALID_DATE = new ResourceKey("key.cert.verify.invalid.date");

	// S/MIME 専用 keys

	public static final ResourceKey SECURE_MAIL_MESSAGE_FACTORY_COULD_NOT_LOAD = new ResourceKey("secure.mail.message.factory.could.not.load");

	/**
	 * Like KEY_MANAGER_CLASS_NOT_SPECIFIED for keys, this names the case where no class is given.
	 * Every key through the end of this S/MIME block uses the secure.mail.message or smime prefix.
	 */
	public static final ResourceKey SECURE_MAIL_MESSAGE_CLASS_NOT_SPECIFIED = new ResourceKey("secure.mail.message.class.not.specified");

	public static final ResourceKey SECURE_MAIL_MESSAGE_RECIPIENT_NULL = new ResourceKey("secure.mail.message.recipient.null");

	public static final ResourceKey SECURE_MAIL_MESSAGE_SENDER_NULL = new ResourceKey("secure.mail.message.sender.null");

	public static final ResourceKey SECURE_MAIL_MESSAGE_AUTHENTICATION_CONTEXT_NOT_FOUND = new ResourceKey("secure.mail.message.authentication.context.not.found");

	/**
	 * SMIME_AVAILABLE, SMIME_USE_DEFAULT_KEYMAPCREATOR and SMIME_ENABLED are status keys distinct
	 * from SMIME_SUPPORT_ENABLED near the top. Their strings differ: "smime.enabled" versus
	 * "smime.support.enabled".
	 */
	public static final ResourceKey SMIME_AVAILABLE = new ResourceKey("smime.available");

	public static final ResourceKey SMIME_USE_DEFAULT_KEYMAPCREATOR = new ResourceKey("smime.use.default.keymapcreator");

	public static final ResourceKey SMIME_ENABLED = new ResourceKey("smime.enabled");

	/**
	 * Decrypt keys run start, success, fail, fail with an id, and fail with the message not
	 * deleted. The verify keys after them repeat the same five-part layout with "verify" in place
	 * of "decrypt".
	 */
	public static final ResourceKey SMIME_DECRYPT_START = new ResourceKey("smime.decrypt.start");

	public static final ResourceKey SMIME_DECRYPT_SUCCESS = new ResourceKey("smime.decrypt.success");

	public static final ResourceKey SMIME_DECRYPT_FAIL = new ResourceKey("smime.decrypt.fail");

	public static final ResourceKey SMIME_DECRYPT_FAIL_WITH_ID = new ResourceKey("smime.decrypt.fail.with.id");

	public static final ResourceKey SMIME_DECRYPT_FAIL_MESSAGE_NOT_DELETE = new ResourceKey("smime.decrypt.fail.message.not.delete");

	public static final ResourceKey SMIME_VERIFY_START = new ResourceKey("smime.verify.start");

	public static final ResourceKey SMIME_VERIFY_SUCCESS = new ResourceKey("smime.verify.success");

	public static final ResourceKey SMIME_VERIFY_FAIL = new ResourceKey("smime.verify.fail");

	public static final ResourceKey SMIME_VERIFY_FAIL_WITH_ID = new ResourceKey("smime.verify.fail.with.id");

	public static final ResourceKey SMIME_VERIFY_FAIL_MESSAGE_NOT_DELETE = new ResourceKey("smime.verify.fail.message.not.delete");

	public static final ResourceKey SMIME_ALGORITHM_NOT_SUPPORT = new ResourceKey("smime.algorithm.not.support");

	/**
	 * Sign and encrypt keys each come as success, fail, and fail with the message not sent, three
	 * per operation. The not-sent strings end in ".message.not.send".
	 */
	public static final ResourceKey SMIME_SIGN_SUCCESS = new ResourceKey("smime.sign.success");

	public static final ResourceKey SMIME_SIGN_FAIL = new ResourceKey("smime.sign.fail");

	public static final ResourceKey SMIME_SIGN_FAIL_MESSAGE_NOT_SEND = new ResourceKey("smime.sign.fail.message.not.send");

	public static final ResourceKey SMIME_ENCRYPT_SUCCESS = new ResourceKey("smime.encrypt.success");

	public static final ResourceKey SMIME_ENCRYPT_FAIL = new ResourceKey("smime.encrypt.fail");

	public static final ResourceKey SMIME_ENCRYPT_FAIL_MESSAGE_NOT_SEND = new ResourceKey("smime.encrypt.fail.message.not.send");

	/**
	 * Public-key install keys cover an attached key, installing, installed, not installed, and a
	 * created key directory. They pair by name with PUBLIC_KEY_AUTO_INSTALL_YES and _NO but share
	 * no strings with them.
	 */
	public static final ResourceKey SMIME_PUBLIC_KEY_ATTACHED_START = new ResourceKey("smime.public.key.attached.start");

	public static final ResourceKey SMIME_PUBLIC_KEY_INSTALLING = new ResourceKey("smime.public.key.installing");

	public static final ResourceKey SMIME_PUBLIC_KEY_INSTALLED = new ResourceKey("smime.public.key.installed");

	public static final ResourceKey SMIME_PUBLIC_KEY_NOT_INSTALLED = new ResourceKey("smime.public.key.not.installed");

	public static final ResourceKey SMIME_PUBLIC_KEY_DIR_CREATED = new ResourceKey("smime.public.key.dir.created");

	// エンコーディング関連 keys

	public static final ResourceKey ENCODE_JAPANESE_JIS = new ResourceKey("encode.japanese.jis");

	/**
	 * Encoding keys name JIS, Shift_JIS and EUC Japanese encodings, an autodetect choice,
	 * US-ASCII, and separate defaults for receiving and sending.
	 */
	public static final ResourceKey ENCODE_JAPANESE_SHIFT_JIS = new ResourceKey("encode.japanese.shift.jis");

	public static final ResourceKey ENCODE_JAPANESE_EUC = new ResourceKey("encode.japanese.euc");

	public static final ResourceKey ENCODE_JAPANESE_AUTODETECT = new ResourceKey("encode.japanese.autodetect");

	public static final ResourceKey ENCODE_US_ASCII = new ResourceKey("encode.us.ascii");

	/**
	 * Receive and send defaults are two distinct keys, so each direction can be looked up on its
	 * own. A new key added after them should keep the name-to-string rule used throughout.
	 */
	public static final ResourceKey ENCODE_DEFAULT_RECEIVE = new ResourceKey("encode.default.receive");

	public static final ResourceKey ENCODE_DEFAULT_SEND = new ResourceKey("encode.default.send");

}
