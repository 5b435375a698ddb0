/*
 * Static bit arithmetic between umask values and permission modes; none of the methods checks its
 * input range.
 */
package com.zenlatix.ds.common.auth;

/**
 * umaskとファイルモードを相互に変換します(umask 022 → ファイル 0644、ディレクトリ 0755)。
 */
public final class Umask {

    private Umask() {
    }

    /** ファイルモード(またはディレクトリモード)の読み書きビットから umask を求めます。 */
    public static int toUmask(int mode) {
        // For example, mode 0644 gives 0022. Execute bits are masked out, so 0755 gives 0022 as
        // well.
        return ~mode & 0666;
    }

    public static int toFileMode(int umask) {
        return 0666 & ~umask;
    }

    public static int toDirMode(int umask) {
        return 0777 & ~umask;
    }
}
