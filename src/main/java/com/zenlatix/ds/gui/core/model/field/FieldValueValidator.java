/*
 * Defines validators that map a candidate field value to a Status, with a base validate that
 * accepts everything and two nested validators for non-empty strings and file-name characters.
 * Field.calculateStatus calls validate on each registered validator and keeps the strongest
 * result, ignoring null. Static factories build these and IntFieldValidator with custom messages,
 * while the two shared constants use the default messages.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.gui.core.Status;

import java.io.Serializable;

/**
 * <p>
 * 変数の値が有効かどうかを判定するクラスです。
 * クライアントモデルによる変数の値の妥当性の検証が必要な場合、
 * このクラスのサブクラスを作成する必要があります。
 * </p>
 * 
 * @see Field
 */
public abstract class FieldValueValidator implements Serializable {

	/**
	 * 設定された文字列が空でないかどうかを判定します。
	 */
	public static final FieldValueValidator STRING_IS_NOT_EMPTY = new StringFieldValidator();

	/**
	 * 使用可能な文字のみで構成されているかの判定をします。
	 */
	public static final FieldValueValidator FILE_NAME_VALIDATOR = new FileNameValidator();

	/**
	 * 値の妥当性を検証して新しい値のステイタスを返します。 
	 * デフォルトでは常にStatus.OKを返します。
	 * StringFieldValidatorのように、このメソッドを継承して使用すれば、 
	 * 独自の値を検証するクラスを作成することができます。
	 * 
	 * @param newValue
	 * @return Status
	 */
	public Status validate(Object newValue) {
		// Used as-is by subclasses that accept any value; StringFieldValidator falls back to it
		// for non-empty input.
		return Status.STATUS_OK;
	}

	/**
	 * 設定された文字列が空でないかどうかを判定するインスタンスを生成します。
	 * プログラム可読時に区別しやすいようにするためにメソッドを用意しています。
	 * 
	 * @param message エラーメッセージ
	 * @return StringFieldValidator 設定された文字列が空でないかどうかを判定するインスタンス
	 */
	public static FieldValueValidator createNonEmptyStringValidator(String message) {
		return new StringFieldValidator(message);
	}

	/**
	 * ファイルに使用可能な文字により構成されているの判定をするインスタンスを生成します。
	 * プログラム可読時に区別しやすいようにするためにメソッドを用意しています。
	 * 
	 * 
	 * @param message エラーメッセージ
	 * @return FieldValueValidator ファイルに使用可能な文字により構成されているの判定をするインスタンス
	 */
	public static FieldValueValidator createFileNameValidator(String message) {
		return new FileNameValidator(message);
	}

	/**
	 * 数値を判定するバリデータを生成します。
	 * 
	 * @return IntFieldValidator
	 */
	public static FieldValueValidator createIntValidator() {
		return new IntFieldValidator();
	}

	/**
	 * 数値のMin,Maxを判定するバリデータを生成します。
	 * 
	 * @param max 数字の最大値
	 * @param min 数字の最小値
	 * @return IntFieldValidator 数値を判定するインスタンス
	 */
	public static FieldValueValidator createIntValidator(int max, int min) {
		// Note the argument order: max comes before min, passed straight to IntFieldValidator.
		return new IntFieldValidator(max, min);
	}

	/**
	 * 設定された文字列が空でないかどうかを判定します。
	 * 
	 */
	public static class StringFieldValidator extends FieldValueValidator {

		private final String message;

		public StringFieldValidator() {
			this(null);
		}

		/**
		 * 
		 * 
		 * @param message エラーメッセージ。空の場合はデフォルトのメッセージを使用します。
		 */
		public StringFieldValidator(String message) {
			// A null or whitespace-only message is replaced by the text Messages returns for the
			// default key.
			if (message == null || message.trim().equals("")) {
				message = Messages.getString("FieldValueValidator.StringValueNotSpecified");
			}
			this.message = message;
		}

		/*
		 * 検証対象の変数が文字列を扱う変数かどうかを返します。
		 * 
		 */
		protected boolean canValidate(Field target) {
			if (target instanceof StringField) {
				return true;
			}
			return false;
		}

		/*
		 * 設定された文字列が空でないかどうかを判定します。
		 * 
		 */
		public Status validate(Object newValue) {
			// Trims before comparing, so "  " fails like "" and null; any non-string value is
			// judged by its toString.
			if (newValue == null || newValue.toString().trim().equals("")) {
				return new Status(Status.ERROR, message);
			}
			return super.validate(newValue);
		}
	}

	/**
	 * ファイル名に使用可能な文字で構成されているかのチェックをします。
	 * 
	 */
	public static class FileNameValidator extends FieldValueValidator {

		private String message;

		public FileNameValidator() {
			this(Messages.getString("FieldValueValidator.CannotUseFollowingCharacters"));
		}

		public FileNameValidator(String message) {
			// Unlike StringFieldValidator, a blank message is rejected here instead of being
			// replaced.
			Assert.notNullNorBlank(message, "message");
			this.message = message;
		}

		/**
		 * 新しい値が有効かどうかを判定します。
		 * 
		 * @param newValue
		 * @return Status
		 */
		public Status validate(Object newValue) {
			// The value is converted with toString, so numbers and other objects are checked by
			// their text form.
			String targetFileName = newValue.toString();
			if (contains(targetFileName)) {
				return new Status(Status.ERROR, message());
			}
			return Status.STATUS_OK;
		}

		/**
		 * Returns true as soon as any character fails FilePath.isValidChar.
		 */
		private boolean contains(String str) {
			char[] ch = str.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				if (!FilePath.isValidChar(ch[i])) {
					return true;
				}
			}
			return false;
		}

		private String message() {
			// Appends each invalid character from FilePath followed by a space; if it returned two
			// characters p and q, the text would be the message followed by "p q ".
			char[] error = FilePath.getInvalidChars();
			StringBuilder sb = new StringBuilder();
			sb.append(message);
			for (int i = 0, size = error.length; i < size; i++) {
				sb.append(error[i]).append(" ");
			}
			return sb.toString();
		}
	}
}
