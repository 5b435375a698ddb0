package com.zenlatix.ds.common.fw.util;

import java.io.OutputStream;

/**
 * <p>
 * Process の outputStream と errStream を監視して
 * 何か出力があれば、outputStream に出力する。
 *
 *
 */
public class ProcessMonitor {
    /**
     * Copies the process's stdout and stderr to the given streams, each on its own
     * InputStreamMonitor.
     */
    private final Process process;
    private final OutputStream out;
    private final OutputStream err;
    private InputStreamMonitor stdoutMonitor;
    private InputStreamMonitor stderrMonitor;
    /**
     * Applied to each monitor when start runs, so changing it afterwards has no effect on monitors
     * already running.
     */
    private int bufSize = 1024;

    /**
     * コンストラクタ
     * @param process 出力をモニタするプロセス
     * @param out 標準出力
     * @param err エラー出力
     */
    public ProcessMonitor(Process process, OutputStream out, OutputStream err) {
        this.process = process;
        this.out = out;
        this.err = err;
    }

    /**
     * コンストラクタ
     * @param process 出力をモニタするプロセス
     * @param out 標準出力
     */
    public ProcessMonitor(Process process, OutputStream out) {
        this.process = process;
        this.out = out;
        // Both process streams go to one destination, so their output may interleave there.
        this.err = out;
    }

    /**
     * プロセスの標準出力で読み込みに使用するバッファサイズを返す。
     * @return 標準出力で読み込みに使用するバッファサイズ
     */
    public int getBufferSize() {
        return this.bufSize;
    }

    /**
     * プロセスの標準出力で読み込みに使用するバッファサイズを設定する。
     * @param v 標準出力で読み込みに使用するバッファサイズ
     */
    public void setBufferSize(int v) {
        this.bufSize = v;
    }

    /**
     * モニタを開始する。
     * @throws IllegalStateException ProcessMonitor は既に開始しています。
     */
    public void start() {
        // A monitor can be started only once. After the first start both fields are non-null, so
        // any later call throws.
        if (stdoutMonitor != null || stderrMonitor != null) {
            throw new IllegalStateException(
                    "ProcessMonitor is already started.");
        }

        stdoutMonitor = new InputStreamMonitor(process.getInputStream());
        stdoutMonitor.setBufferSize(this.bufSize);
        // With a null destination the monitor is created without an output stream.
        if (out != null) {
            stdoutMonitor.setOutputStream(out);
        }
        stdoutMonitor.start();
        stderrMonitor = new InputStreamMonitor(process.getErrorStream());
        stderrMonitor.setBufferSize(this.bufSize);
        if (err != null) {
            stderrMonitor.setOutputStream(err);
        }
        stderrMonitor.start();
    }

}
