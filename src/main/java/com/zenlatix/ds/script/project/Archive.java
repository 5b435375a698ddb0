/*
 * Writes a jar archive one entry at a time. The constructor opens the output, each add copies one
 * file into a root entry named after the file and dated with its modification time, and close
 * finishes the archive. Calls must follow that order; adding after close throws IOException.
 */
package com.zenlatix.ds.script.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * プロジェクトの配備用アーカイブ(project.jar)を作ります。追加したファイルは
 * ファイル名のままアーカイブのルートに置かれます。
 */
class Archive {

    private final JarOutputStream out;

    /**
     * 指定したファイルにアーカイブを作ります。既存のファイルは上書きされます。
     */
    Archive(File file) throws IOException {
        out = new JarOutputStream(new FileOutputStream(file));
    }

    /**
     * ファイルをアーカイブのルートに、そのファイル名で追加します。
     */
    void add(File file) throws IOException {
        // Only the file name is used, so two files with the same name from different directories
        // collide, and the zip stream rejects the second with a ZipException.
        JarEntry entry = new JarEntry(file.getName());
        entry.setTime(file.lastModified());
        out.putNextEntry(entry);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * アーカイブを閉じます。
     */
    void close() throws IOException {
        // Closing writes the zip central directory; without this call the archive is incomplete.
        out.close();
    }
}
