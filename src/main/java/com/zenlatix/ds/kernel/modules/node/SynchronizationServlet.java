/*
 * Answers a client's file-synchronization POST with one serialized object: either a Properties
 * index of the distributed files and their modification times, or the bytes of one indexed file.
 * doPost reads a two-element String array, rebuilds the index with listFiles on every request, and
 * serves a file only when its name is a key of that index. So the request string can choose only
 * among the files that list found under the boot and common directories. Index keys have the form
 * system!relative/path, and the file is located by removing the system! prefix.
 */
package com.zenlatix.ds.kernel.modules.node;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /system/synchronization: クライアント起動時のファイル同期(boot.main.Synchronization)に答えます。
 * <ul>
 * <li>String[]{種類, null}: キー target(対象ディレクトリ名のカンマ区切り)と、
 * キー「対象!相対パス」= 最終更新時刻 の Properties を返します。</li>
 * <li>String[]{種類, "対象!相対パス"}: そのファイルの内容を byte[] で返します。</li>
 * </ul>
 * 種類 client には、HOME/system の boot と common 配下のファイルを配布します。
 */
class SynchronizationServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    static final String KEY_TARGET = "target";
    static final String TARGET_SEPARATOR = "!";
    static final String TYPE_CLIENT = "client";
    static final String TARGET_SYSTEM = "system";
    private static final String[] CLIENT_DIRS = { "boot", "common" };

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String[] key;
        try {
            ObjectInputStream in = new ObjectInputStream(request.getInputStream());
            // Only String and arrays of String pass, with at most two elements and a nesting depth
            // of 2. Any other class is rejected, so readObject throws and the catch below answers
            // 400.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;maxdepth=2;maxarray=2;!*"));
            key = (String[]) in.readObject();
        } catch (Exception e) {
            // Any failure here gives 400, including a stream error, a rejected class or a cast
            // from something other than String[].
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // Only the client kind is served; a null array, a length other than 2, or any other kind
        // gets 404.
        if (key == null || key.length != 2 || !TYPE_CLIENT.equals(key[0])) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The index reflects the disk at this moment and also serves as the list of names a file
        // request may use.
        Properties files = listFiles();
        Object answer;
        // A null second element asks for the index itself rather than a file.
        if (key[1] == null) {
            answer = files;
        } else {
            // A name that is not an index key gets 404 before any file is opened.
            if (files.getProperty(key[1]) == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // TARGET_SYSTEM has 6 characters and the separator adds 1, so "system!boot/a.jar"
            // becomes "boot/a.jar", which is resolved under the system directory.
            answer = read(new File(LocalSystem.getSystemDir(), key[1].substring(TARGET_SYSTEM.length() + 1)));
        }
        response.setContentType("application/octet-stream");
        // The answer is either the Properties index or a byte[], written as a single serialized
        // object.
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        out.writeObject(answer);
        out.flush();
    }

    /** 配布するファイルの一覧です。 */
    static Properties listFiles() {
        Properties props = new Properties();
        // The target key lists the target names; here "system" is the only one.
        props.setProperty(KEY_TARGET, TARGET_SYSTEM);
        File system = new File(LocalSystem.getSystemDir());
        for (int i = 0; i < CLIENT_DIRS.length; i++)
            list(new File(system, CLIENT_DIRS[i]), CLIENT_DIRS[i], props);
        return props;
    }

    /**
     * Walks the tree depth-first, joining path segments with '/' and recording each regular file
     * under system!relPath with its lastModified milliseconds. For example, boot/lib/x.jar is
     * stored as key system!boot/lib/x.jar. Entries that are neither directories nor regular files
     * are skipped.
     */
    private static void list(File file, String relPath, Properties props) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be read; the loop then treats it as
            // empty.
            for (int i = 0; children != null && i < children.length; i++)
                list(children[i], relPath + "/" + children[i].getName(), props);
        } else if (file.isFile()) {
            props.setProperty(TARGET_SYSTEM + TARGET_SEPARATOR + relPath, Long.toString(file.lastModified()));
        }
    }

    /**
     * Loads the whole file into memory in 8 KB chunks; the input stream is closed in finally, even
     * when a read fails.
     */
    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
