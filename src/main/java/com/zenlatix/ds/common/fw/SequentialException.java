/*
 * Wraps the exception being rethrown as its cause while keeping an earlier exception beside it.
 * Both printStackTrace overrides print the normal trace first and then, when previous is non-null,
 * a "Previous Exception is:" line followed by the earlier trace.
 */
package com.zenlatix.ds.common.fw;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 以前に発生した例外を合わせて保持する例外です。
 *
 * <p>
 * 内部に保持している例外オブジェクトを取得するには{@link #getCause()}メソッド
 * を利用してください。
 * また、以前の例外を参照するには {@link #getPrevious()} メソッドを
 * 利用してください。
 * スタックトレースの出力には以前の例外のスタックトレースも含まれます。
 * </p>
 *
 */
public class SequentialException extends Exception {

    private static final long serialVersionUID = 3745772842292967578L;
    private final Throwable previous;

    /**
     * 再発生させる例外とここまでの例外を内部に保持したオブジェクトを
     * 生成します。
     * @param cause 発生させる例外
     * @param previous 以前の例外
     */
    public SequentialException(Throwable cause, Throwable previous) {
        // Throwable(Throwable) also sets the message to cause.toString() when cause is non-null.
        super(cause);
        this.previous = previous;
    }

    /**
     * 以前の例外を参照して返します。
     * @return 以前の例外
     */
    public Throwable getPrevious() {
        return previous;
    }

    /**
     * The no-argument printStackTrace writes to System.err through this PrintStream overload, so
     * it includes the previous trace too.
     */
    @Override
    public void printStackTrace(PrintStream err) {
        super.printStackTrace(err);
        if (previous != null) {
            err.println("Previous Exception is:");
            previous.printStackTrace(err);
        }
    }

    @Override
    public void printStackTrace(PrintWriter wr) {
        super.printStackTrace(wr);
        if (previous != null) {
            wr.println("Previous Exception is:");
            previous.printStackTrace(wr);
        }
    }
}
