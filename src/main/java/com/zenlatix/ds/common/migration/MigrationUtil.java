/*
 * Holds the fixed names, labels and conversions used to bring 1.5 projects and scripts over and to
 * run in compatibility mode. The two detection methods open the content, pass it to a shared DOM
 * check of the root element name and the start of its version attribute, and close the stream in
 * their own finally blocks. The parser only sees a wrapper whose close does nothing. The other
 * methods are plain string conversions with no shared state.
 */
package com.zenlatix.ds.common.migration;

import com.zenlatix.ds.common.script.ScriptPK;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * 旧バージョン(1.5)からの移行と互換モードで使う定数と変換です。
 */
public final class MigrationUtil {

    /** 互換モードのチェックボックスのラベル */
    public static final String CONSTRAINT_LABEL_COMPATIBILITY = "Compatibility mode";

    /** 互換モードのチェックボックスの説明 */
    public static final String CONSTRAINT_DESC_COMPATIBILITY = "Works in the same way as the previous version.";

    /** 互換性設定のタブ名 */
    public static final String TAB_NAME_COMPATTIBILITY = "Compatibility";

    private static final String STANDARD_INPUT = "stdin";
    private static final String STANDARD_OUTPUT = "stdout";
    private static final String ARGUMENT_PREFIX = "arg";
    private static final String COMPAT_SUFFIX = " (compatible)";

    /** 1.5 のプロジェクトアーカイブに含まれるプロジェクト定義 */
    private static final String PROJECT_ENTRY = "project.xml";
    /** 1.5 のスクリプトのルート要素 */
    private static final String SCRIPT_ELEMENT = "script";
    private static final String VERSION_ATTRIBUTE = "version";
    /**
     * Compared with startsWith, so a version of 1.5 or 1.5.2 counts, and a root without the
     * attribute does not.
     */
    private static final String VERSION_15 = "1.5";

    private MigrationUtil() {
    }

    /** スクリプトの標準入力を受け取る変数名 */
    public static String getStandardInputVariableName() {
        return STANDARD_INPUT;
    }

    /** スクリプトの標準出力を返す変数名 */
    public static String getStandardOutputVariableName() {
        return STANDARD_OUTPUT;
    }

    /** 互換モードのリソースの表示名 */
    public static String toCompatResourceDisplayName(String displayName) {
        // For example, Sample becomes Sample (compatible).
        return displayName + COMPAT_SUFFIX;
    }

    /**
     * 1.5 のプロジェクトアーカイブ(ルートに project.xml を持ち、その project 要素の version が 1.5)かどうか。
     * ストリームは閉じられます。
     */
    public static boolean is15Project(InputStream in) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // Only an entry named exactly project.xml at the archive root matches, so
            // x/project.xml is skipped. The first match decides the answer without reading further
            // entries.
            while ((entry = zip.getNextEntry()) != null) {
                if (PROJECT_ENTRY.equals(entry.getName()))
                    return isVersion15(zip, "project");
            }
            return false;
        } finally {
            zip.close();
        }
    }

    /**
     * 1.5 のスクリプト(ルート要素 script の version が 1.5)かどうか。ストリームは閉じられます。
     */
    public static boolean is15Script(InputStream in) throws IOException {
        try {
            return isVersion15(in, SCRIPT_ELEMENT);
        } finally {
            in.close();
        }
    }

    /**
     * Any exception ends in false rather than an error: building the parser, an unsupported
     * feature, malformed XML or a DOCTYPE declaration. Callers therefore cannot tell unreadable
     * content from content that is not 1.5.
     */
    private static boolean isVersion15(InputStream in, String rootName) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // The wrapper keeps the parser from closing the zip stream or the caller's stream, so
            // closing stays with is15Project and is15Script.
            Element root = factory.newDocumentBuilder().parse(new NonClosingInputStream(in)).getDocumentElement();
            return rootName.equals(root.getNodeName())
                && root.getAttribute(VERSION_ATTRIBUTE).startsWith(VERSION_15);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 1.5 のスクリプトパス(/プロジェクト名/スクリプト名)を ScriptPK にします。
     */
    public static ScriptPK toServistaScriptPK(String scriptPath) {
        // Only one leading slash is removed, and the split is at the last slash. /proj/sub/job
        // gives project proj/sub and name job, while /job, with no slash left, is rejected.
        String path = scriptPath.startsWith("/") ? scriptPath.substring(1) : scriptPath;
        int index = path.lastIndexOf('/');
        if (index < 0)
            throw new IllegalArgumentException("Invalid script path: " + scriptPath);
        return new ScriptPK(path.substring(0, index), path.substring(index + 1));
    }

    /** 1.5 のスクリプト引数の変数(arg0, arg1, ...)かどうか */
    public static boolean isScriptArgumentVariable(String variableName) {
        if (variableName == null || !variableName.startsWith(ARGUMENT_PREFIX)
                || variableName.length() == ARGUMENT_PREFIX.length())
            return false;
        // Every character after the prefix must pass Character.isDigit, so arg12 passes while
        // args, arg1a and a bare arg do not.
        for (int i = ARGUMENT_PREFIX.length(); i < variableName.length(); i++) {
            if (!Character.isDigit(variableName.charAt(i)))
                return false;
        }
        return true;
    }

    /** index 番目のスクリプト引数の変数名 */
    public static String toScriptArgumentVariableName(int index) {
        // Index 3 gives arg3, while a negative index gives a name such as arg-1 that
        // isScriptArgumentVariable rejects.
        return ARGUMENT_PREFIX + index;
    }

    private static class NonClosingInputStream extends java.io.FilterInputStream {
        NonClosingInputStream(InputStream in) {
            super(in);
        }

        public void close() {
        }
    }
}
