/*
 * Base IOException for this package's failures. Constructors can add a detail, shown as
 * "msg(detail)", and can attach a cause through initCause.
 */
package com.zenlatix.ds.common.io;

/**
 * 異常を示すIOExceptionの多くのクラスの基底クラス。各種実装のクライアントも同様のExceptionをキャッチしてもよい。
 * 
 *
 */
public class DataSpiderIOException extends java.io.IOException {
	
	private static final long serialVersionUID = 7750127214969879571L;

	public DataSpiderIOException(String msg) {
		 super(msg);
	}
	
	public DataSpiderIOException(String msg, Throwable t) {
		super(msg);
		super.initCause(t);
	}
	
	public DataSpiderIOException(String msg, String detail) {
		// A null detail leaves the message as msg alone; msg "x" with detail "y" gives "x(y)".
		super(msg + (detail != null ? ("(" + detail + ")") : ""));
	}
	
	public DataSpiderIOException(String msg, String detail, Throwable t) {
		super(msg + (detail != null ? ("(" + detail + ")") : ""));
		super.initCause(t);
	}
	
	public DataSpiderIOException(Throwable t) {
		// No message is set here, so getMessage returns null and only the cause is recorded.
		super.initCause(t);
	}
	
}
