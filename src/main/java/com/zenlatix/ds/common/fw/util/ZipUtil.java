/*
 * Builds zip archives from a file or directory tree and unpacks archives into a directory, using
 * the Ant zip classes. The public compress methods open one output stream and hand it to a
 * recursive walk whose parentPath argument decides each entry name's prefix. decompress opens the
 * archive and writes each entry under the target directory, checking every path with
 * checkEntryPath before anything is created for it. Streams and the archive are closed in finally
 * blocks.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Zipの圧縮・解凍を行うためのユーティリティ。<br>
 * <ul>
 *  <li>圧縮時の動作</li>
 *  <ul>
 *   <li>ディレクトリを渡したときは子要素を含めて圧縮</li>
 *   <li>ファイルを渡したときはそのファイルだけ圧縮</li>
 *  </ul>
 *
 *  <li>解凍時の動作</li>
 *   <ul>
 *    <li>zipファイルは指定されたディレクトリに展開</li>
 *    <li>ディレクトリ構造も保存される</li>
 *   </ul>
 * </ul>
 *
 * <br>
 */
public class ZipUtil {

    /**
     * 圧縮
     * @param source 圧縮する対象ファイル
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    public static void compress(File source) throws IOException {
        compress(source, null);
    }

    /**
     * 圧縮
     * @param source 圧縮する対象ファイル
     * @param dest 出力先ファイル
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    public static void compress(File source, File dest) throws IOException {
        Assert.notNull(source, "SourceFile");

        // With no dest the archive is written beside the source, named after it plus ".zip", so
        // dir/data becomes dir/data.zip.
        if (dest == null) {
            dest = new File(source.getParentFile(), source.getName() + ".zip");
        }

        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(dest));
            // An empty parentPath puts the source's own name at the top of every entry, the same
            // as the isIncluded form called with true.
            compress("", source, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 圧縮
     * @param source 圧縮する対象ファイル
     * @param dest 出力先ファイル
     * @param isIncluded sourceのディレクトリ自体をエントリに含めて圧縮するか
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    public static void compress(File source, File dest, boolean isIncluded)
            throws IOException {
        Assert.notNull(source, "SourceFile");

        if (dest == null) {
            dest = new File(source.getParentFile(), source.getName() + ".zip");
        }

        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(dest));

            // With isIncluded false, a null parentPath makes the children of a source directory
            // the top-level entries, with no entry for the directory itself.
            if (isIncluded) {
                compress("", source, out);
            } else {
                compress(null, source, out);
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 圧縮（内部処理）
     * @param parentPath 親パス
     * @param source 圧縮する対象ファイル
     * @param dest 出力先ストリーム
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    private static void compress(String parentPath, File source,
            ZipOutputStream dest) throws IOException {

        // A directory d under parentPath "" gets entry "d/" and children named like "d/f"; under
        // null it gets no entry and its children start from "", so a file is just "f". Names use
        // "/" whatever the platform separator.
        if (source.isDirectory()) {
            String nextParent = "";
            if (parentPath != null) {
                nextParent = parentPath + source.getName() + "/";
                ZipEntry entry = new ZipEntry(nextParent);
                entry.setSize(0);
                dest.putNextEntry(entry);
            }

            File[] files = source.listFiles();
            for (int i = 0; i < files.length; i++) {
                compress(nextParent, files[i], dest);
            }
        } else {
            String name = (parentPath == null ? "" : parentPath) + source.getName();
            InputStream in = null;
            try {
                in = new FileInputStream(source);

                ZipEntry entry = new ZipEntry(name);
                // The entry size is set from the file length before its bytes are copied through a
                // 1024-byte buffer.
                entry.setSize(source.length());
                dest.putNextEntry(entry);

                byte[] buf = new byte[1024];
                int read = in.read(buf);
                while (read != -1) {
                    dest.write(buf, 0, read);
                    read = in.read(buf);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * 解凍
     * @param source 解凍する対象ファイル
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    public static void decompress(File source) throws IOException {
        decompress(source, null);
    }

    /**
     * 解凍
     * @param source 解凍する対象ファイル
     * @param dest 解凍先ディレクトリ
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    public static void decompress(File source, File dest) throws IOException {
        Assert.notNull(source, "SourceFile");

        if (dest == null) {
            // With no dest, files are put in a directory named after the archive, without its
            // extension, beside it.
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            // For "backup.zip" this gives "backup"; a name whose only dot is its first char, such
            // as ".zip", is used whole.
            dest = new File(source.getParentFile(), dot > 0 ? name.substring(0, dot) : name);
        }

        ZipFile zf = null;
        try {
            zf = new ZipFile(source);
            // The empty parentPath makes every target path start from dest's own path.
            decompress("", zf, dest);
        } finally {
            if (zf != null) {
                zf.close();
            }
        }
    }

    /**
     * 解凍（内部処理）
     * @param parentPath 親パス
     * @param source 解凍する対象ファイル
     * @param dest 解凍先ディレクトリ
     * @throws IOException IOExceptionが発生した場合にスローされます。
     */
    private static void decompress(String parentPath, ZipFile source, File dest)
            throws IOException {

        Enumeration entries = source.getEntries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            // Target paths join dest and the entry name with the platform separator, while the
            // entry name keeps the separators stored in the archive.
            if (entry.isDirectory()) {
                String nextParent = parentPath + dest.getPath()
                        + File.separator + entry.getName();
                // The check runs before any directory or file is created for the entry; a path
                // outside dest throws IOException and stops the extraction, leaving earlier
                // entries on disk.
                checkEntryPath(new File(parentPath + dest.getPath()),
                        nextParent, entry.getName());
                new File(nextParent).mkdirs();
            } else {
                String name = parentPath + dest.getPath() + File.separator
                        + entry.getName();
                checkEntryPath(new File(parentPath + dest.getPath()), name,
                        entry.getName());
                // Parent directories are made for every file because an archive need not list its
                // directories, or list them before their files.
                new File(name).getParentFile().mkdirs();

                FileOutputStream out = null;
                InputStream in = null;
                try {
                    byte[] buf = new byte[1024];
                    in = source.getInputStream(entry);
                    // An existing file at the target path is overwritten.
                    out = new FileOutputStream(name);

                    int size = 0;
                    while ((size = in.read(buf)) != -1) {
                        out.write(buf, 0, size);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                }

            }
        }
    }

    /**
     * 展開先のパスが解凍先ディレクトリの内側にあることを確認する。
     * @param base 解凍先ディレクトリ
     * @param path 展開先のパス
     * @param entryName エントリ名
     * @throws IOException 解凍先ディレクトリの外側を指す場合にスローされます。
     */
    private static void checkEntryPath(File base, String path, String entryName)
            throws IOException {
        // Canonical forms resolve "." and ".." segments, so an entry "../x" under /tmp/out
        // compares as /tmp/x and is rejected.
        String basePath = base.getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        // Adding the separator keeps a sibling such as /tmp/out2 from passing as inside /tmp/out
        // by plain prefix match; a base that already ends with one, such as a root, is used as is.
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: "
                    + entryName);
        }
    }

    /**
     * Zip圧縮をテストするためのmainメソッド
     *
     * @param args args
     * @throws Exception
     *             Exception
     */
    public static void main(String[] args) throws Exception {

        // Only compression is run: args[0] is the source and the optional args[1] the zip to
        // write, else the default sibling name is used.
        if (args.length == 0) {
            throw new IllegalArgumentException(
                    "USAGE: ZipUtil source [dest]");
        }

        File source = new File(args[0]);
        File dest = null;

        if (args.length > 1) {
            dest = new File(args[1]);
        }

        System.out.println("Compress " + source + "...");
        ZipUtil.compress(source, dest);
        System.out.println("...done");
    }
}
