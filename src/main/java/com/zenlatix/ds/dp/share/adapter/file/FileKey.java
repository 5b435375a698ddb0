/*
 * Value key wrapping a file path; equality and hash code both come from the path alone, so keys
 * built from equal paths match in a map. The path must not be null.
 */
package com.zenlatix.ds.dp.share.adapter.file;

/**
 * オペレーションコンテキストの属性として {@link FileConnection} を保持するためのキーです。
 * 同じパスのキーは等しくなります。
 */
class FileKey {

    private final String path;

    FileKey(String path) {
        this.path = path;
    }

    public boolean equals(Object o) {
        return o instanceof FileKey && path.equals(((FileKey) o).path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    public String toString() {
        return "FileKey[" + path + "]";
    }
}
