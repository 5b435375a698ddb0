/*
 * Checked exception carrying a list of validation failure reasons; its message joins them as
 * numbered lines.
 */
package com.zenlatix.ds.common.fw.xml;

/**
 * 検証で発生したエラーの原因を保持する例外クラスです。
 *
 *
 */

public class ValidationException extends Exception {
	private static final long serialVersionUID = -3445925608326685978L;
	/**
	 * Never null, because the constructor rejects null; getReasons returns this array itself.
	 */
	private String[] reasons = new String[0];

    /**
     * <code>ValidationException</code>のコンストラクタです。
     * 
     * @param reasons 例外の原因
     */
    public ValidationException(String[] reasons) {
        super();
        if (reasons == null) {
            throw new IllegalArgumentException("reasons is null.");
        }
        this.reasons = reasons;
    }

    public String[] getReasons() {
        return this.reasons;
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
        // Numbering starts at zero: reasons {"a","b"} give "0: a", a line separator, then "1: b".
        // An empty array gives an empty message.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this.reasons.length; i++) {
            if (i != 0) {
                sb.append(System.getProperty("line.separator"));
            }
            sb.append(Integer.toString(i));
            sb.append(": ");
            sb.append(this.reasons[i]);
        }
        return sb.toString();
    }

}
