/*
 * Carries a value across the remote interface as serialized bytes, together with the original
 * hashCode and a flag marking whether the bytes hold an exception. get(ClassLoader) rebuilds the
 * value with the caller's class loader and, for the exception form, throws it instead of returning
 * it.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.fw.util.StreamUtil;

import java.io.IOException;
import java.io.Serializable;

/**
 * Data Processing I/F用のMarshalledObjectクラス
 */
public final class RemoteDataProcessingMarshalledObject implements Serializable {
	private static final long serialVersionUID = -2631229036308146144L;

	private byte[] serializedObject;

	/**
	 * Hash of the original object, taken once at construction. hashCode() returns it rather than
	 * hashing the bytes.
	 */
	private int hash;

	private boolean throwable;

	/**
	 * コンストラクタ
	 * @param obj シリアライズオブジェクト
	 * @throws IOException シリアライズ中に例外発生
	 */
	public RemoteDataProcessingMarshalledObject(Object obj) throws IOException {
		if (obj == null) {
			this.serializedObject = null;
			this.hash = 0;
		} else {
			this.serializedObject = StreamUtil.toByteArray(obj);
			this.hash = obj.hashCode();
			this.throwable = false;
		}
	}

	/**
	 * コンストラクタ(Throwable用)
	 * @param th シリアライズする例外
	 * @throws IOException シリアライズ中に例外発生
	 */
	public RemoteDataProcessingMarshalledObject(Throwable th) throws IOException {
		// The constructor is chosen by static type: a Throwable passed as Object goes through the
		// first constructor and comes back from get as a plain value, not as a thrown exception.
		if (th == null) {
			this.serializedObject = null;
			this.hash = 0;
		} else {
			this.serializedObject = StreamUtil.toByteArray(th);
			this.hash = th.hashCode();
			this.throwable = true;
		}
	}

	/**
	 * オブジェクト取得
	 * @param classLoader クラスローダ
	 * @return オブジェクト
	 * @throws DataProcessingException I/Fで発生した例外
	 * @throws IOException 例外以外で発生したIO例外
	 */
	public Object get(ClassLoader classLoader) throws DataProcessingException, IOException {
		if (this.serializedObject == null) {
			return null;
		}
		Object ret = null;
		try {
			ret = StreamUtil.readObject(this.serializedObject, classLoader);
		} catch (ClassNotFoundException e) {
			// A missing class is reported as an IOException with the ClassNotFoundException as its
			// cause, since get does not declare ClassNotFoundException.
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe; //ClassloaderがDP搭載のためCNFを取得するのは想定外の事態
		}

		if (!this.throwable) {
			return ret;
		}

		// A DataProcessingException is rethrown as it is. Any other Throwable is wrapped in a new
		// DataProcessingException.
		if (ret instanceof DataProcessingException) {
			throw (DataProcessingException)ret;
		} else {
			throw new DataProcessingException((Throwable)ret);
		}
	}

	/**
	 * 例外用メッセージ取得
	 * @return 例外用メッセージの場合true
	 */
	public boolean isThrowable() {
		return this.throwable;
	}

	/**
	 * ハッシュコード取得
	 * @return hashCode
	 */
	public int hashCode() {
		return this.hash;
	}

	/**
	 * equals
	 * @param obj
	 * @return equalsの場合true
	 */
    public boolean equals(Object obj) {
    	if (obj == null) {
    		return false;
    	}
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof RemoteDataProcessingMarshalledObject)) {
    		return false;
    	}
    	RemoteDataProcessingMarshalledObject mo = (RemoteDataProcessingMarshalledObject)obj;

    	// Two instances with no bytes are equal whatever their hash. Otherwise the hash, the
    	// length and then every byte must match, and the throwable flag is not compared. Example:
    	// two 3-byte values with the same hash that differ only in the last byte fail at i = 2.
    	if (this.serializedObject == null) {
    		if (mo.serializedObject != null) {
    			return false;
    		} else {
    			return true;
    		}
    	}
    	if (this.hash != mo.hash) {
    		return false;
    	}
    	if (this.serializedObject != null) {
    		if (mo.serializedObject == null || this.serializedObject.length != mo.serializedObject.length) {
    			return false;
    		}
    	}
		for (int i = 0; i < this.serializedObject.length; i++) {
			if (this.serializedObject[i] != mo.serializedObject[i]) {
				return false;
			}
		}
    	return true;
    }

}
