/*
 * Static helpers for turning strings, throwables, lists and class names into text, splitting text
 * into lines, counting and replacing substrings, and undoing the backslash escapes of stored
 * property files. The array, map and delimited forms of replaceAll all lead to the range form,
 * which walks the string once; the delimited form runs that walk only on each stretch between a
 * begin and end string. The class has no fields, so no method keeps state between calls.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stringに関するユーティリティクラス。<br>
 * <br>
 */
public class StringUtil {

    /**
     * <p>
     * 文字列の詳細情報を生成します。<br>
     * <br>
     * まず、文字列をtoCharArrayで文字配列に変換して、<br>
     * toDetailString(char[] ch, int start, int length)に処理を渡し、<br>
     * 文字配列の詳細文字列を生成します。<br>
     * <br>
     *
     * @param content 文字列
     * @return 文字列の詳細情報
     *
     * @throws IllegalArgumentException contentがnullの場合。
     */
    public static String toDetailString(String content) {

        Assert.notNull(content, "content");

        char[] ch = content.toCharArray();
        return toDetailString(ch, 0, ch.length);
    }

    /**
     * <p>
     * 文字配列の詳細情報を生成します。<br>
     * <br>
     * 文字列の詳細情報とは、文字自体と文字コードを表します。<br>
     * <br>
     *
     * @param ch 文字配列
     * @param start 開始index
     * @param length 長さ
     * @return 文字列の詳細情報
     *
     * @throws IllegalArgumentException chがnullの場合。
     */
    public static String toDetailString(char[] ch, int start, int length) {

        Assert.notNull(ch, "ch");

        StringBuffer sb = new StringBuffer();
        int i_length = start + length;

        // Covers indexes start through start+length-1, the end being exclusive; each char becomes
        // itself, its code in lowercase hex without padding, and a space, so "Ab" gives "A(0x41)
        // b(0x62) " with a trailing space.
        for (int i = start; i < i_length; i++) {
            sb.append(ch[i] + "(0x" + Integer.toString(ch[i], 16) + ") ");
        }

        return sb.toString();
    }

    /**
     * ThrowableからStackTrace(printStackTrace)メッセージを文字列形式にして取得する。
     *
     * @param t 対象のThrowable
     *
     * @return String
     */
    public static String toString(Throwable t) {

        if (t == null) {
            throw new IllegalArgumentException("Throwable cannot be null.");
        }

        StringWriter s = new StringWriter();

        PrintWriter pw = new PrintWriter(s);

        t.printStackTrace(pw);

        // Flushing before reading the writer makes sure everything printStackTrace wrote through
        // the PrintWriter has reached the StringWriter.
        pw.flush();
        pw.close();
        return s.toString();
    }

    /**
     * リストの出力
     *
     * @param list
     *            表示リスト
     *
     * @return String Listの内容
     */
    public static String toString(List list) {

        if (list == null) {
            throw new IllegalArgumentException("List cannot be null.");
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        Iterator i = list.iterator();
        while (i.hasNext()) {
            // Each element goes through println, so it appears as its toString, or "null",
            // followed by the platform line separator; an empty list yields an empty string.
            pw.println(i.next());
        }

        pw.flush();

        return sw.toString();
    }

    /**
     * ClassからクラスのClassName部分を取得する。
     *
     * @param cls
     *            使用するClass
     *
     * @return String ClassName部分
     */
    public static String toClassName(Class cls) {

        if (cls == null) {
            throw new IllegalArgumentException("Class cannot be null.");
        }

        return toClassName(cls.getName());
    }

    /**
     * クラス名からクラス名の部分のみを取得する。
     *
     * @param clsName
     *            クラス名
     *
     * @return String ClassName部分
     */
    public static String toClassName(String clsName) {

        if (clsName == null) {
            throw new IllegalArgumentException("ClassName cannot be null.");
        }

        // Only the last dot counts, so "java.util.Map$Entry" gives "Map$Entry"; a name with no dot
        // is returned whole.
        int index = clsName.lastIndexOf(".");

        if (index == -1) {
            return clsName;
        }

        return clsName.substring(index + 1);
    }

    /**
     * ClassからクラスのPackage部分を取得する。
     *
     * @param cls
     *            使用するClass
     *
     * @return String Package部分
     */
    public static String toPackageName(Class cls) {

        if (cls == null) {
            throw new IllegalArgumentException("Class cannot be null.");
        }

        return toPackageName(cls.getName());
    }

    /**
     * クラス名からclassNameの'.'より前の部分(Package)を取得する。
     *
     * @param clsName
     *            クラス名
     *
     * @return String Package部分
     */
    public static String toPackageName(String clsName) {

        if (clsName == null) {
            throw new IllegalArgumentException("ClassName cannot be null.");
        }

        int index = clsName.lastIndexOf(".");

        // A name with no dot has no package part and yields the empty string; "a.b.C" gives "a.b".
        if (index == -1) {
            return "";
        }

        return clsName.substring(0, index);
    }

    /**
     * 指定したStringを改行で分割した配列を返す。
     *
     * @param orig
     *            元のStringオブジェクト。
     *
     * @return 引数で渡されたStringオブジェクトを改行で分割したString[]。 読み込みに失敗した場合は
     *         長さが0のString[]オブジェクトを返す。
     */
    public static String[] getEachLineStrings(String orig) {

        if (orig == null) {
            throw new IllegalArgumentException("String cannot be null.");
        }

        // The string goes through UTF-8 and back, which every character survives whatever the
        // platform default charset is.
        ByteArrayInputStream in = new ByteArrayInputStream(orig.getBytes(StandardCharsets.UTF_8));

        BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

        ArrayList list = new ArrayList();
        String line = "";

        try {
            // readLine ends a line at \n, \r or \r\n and drops the terminator, so "a\r\nb\n" gives
            // {"a", "b"} with no empty last element, and an empty string gives a zero-length
            // array.
            while ((line = br.readLine()) != null) {
                list.add(line);
            }

        } catch (IOException ioe) {
            // On a read failure the stack trace goes to standard error and an empty array is
            // returned instead of the lines read so far.
            ioe.printStackTrace();

            return new String[]{};
        }

        String[] resultStrings = new String[list.size()];
        list.toArray(resultStrings);

        return resultStrings;
    }

    /**
     * 入力された文字列中に、指定文字が何個含まれているかカウントする。
     *
     * @param str
     *            文字列
     * @param c
     *            検索する文字
     *
     * @return str中のcの数。
     */
    public static int count(String str, char c) {

        int count = 0;

        char[] chars = str.toCharArray();

        // Each UTF-16 char is compared on its own; "banana" with 'a' gives 3.
        for (int i = 0; i < chars.length; i++) {
            if (c == chars[i]) {
                count++;
            }
        }

        return count;
    }

    /**
     * 入力された文字列中にあるfromをtoに置き換える。
     *
     * @param str
     *            文字列
     * @param from
     *            置き換え前のString
     * @param to
     *            置き換え後のString
     *
     * @return 置き換わった後のStringオブジェクトを返却する。（nullの場合は空文字を返却する。）
     */
    public static String replaceAll(String str, String from, String to) {

        if (str == null) {
            return "";
        }

        int location = 0;

        int startPoint = 0;
        // An empty from would match at every position without the search moving on, so it matches
        // nothing and str is returned unchanged.
        while (from.length() > 0 && (location = str.indexOf(from, startPoint)) > -1) {
            str = str.substring(0, location) + to
                    + str.substring(location + from.length(), str.length());
            // Searching resumes just after the inserted text, so a replacement containing from is
            // never rescanned: "aaa" with from "a" and to "aa" gives "aaaaaa" and the loop ends.
            startPoint = location + to.length();
        }

        return str;
    }

    /**
     * 指定した文字列に対して、Stringの置き換えを行う。<br>
     *
     * @param str 文字列
     * @param oldStr 置き換え前のStringの配列
     * @param newStr 置き換え後のStringの配列
     *
     * @throws IllegalArgumentException oldStrとnewStrの長さが等しくない場合。
     *
     * @return 置き換わった後のStringオブジェクトを返却する
     */
    public static String replaceAll(String str, String[] oldStr,
            String[] newStr) {

        if (str == null) {
            throw new IllegalArgumentException("Input string cannot be null.");
        }

        // The range form is run over the whole string, begin 0 to end str.length(), so every
        // position is a candidate.
        return replaceAll(str, 0, str.length(), oldStr, newStr);
    }

    /**
     * 指定した文字列に対して、Map内容の置き換えを行う。<br>
     *
     * @param str 文字列
     * @param map 置き換え対照のMap
     *
     * @throws IllegalArgumentException mapがnullの場合。
     *
     * @return 置き換わった後のStringオブジェクトを返却する
     */
    public static String replaceAll(String str, Map map) {

        if (map == null) {
            throw new IllegalArgumentException("Input map cannot be null.");
        }

        // Keys and values are copied into arrays by the iteration of keySet and values, and pair i
        // of those arrays is used as one replacement; a key or value that is not a String makes
        // the array copy throw ArrayStoreException.
        String[] keys = (String[]) map.keySet().toArray(new String[0]);
        String[] values = (String[]) map.values().toArray(new String[0]);

        return replaceAll(str, keys, values);
    }

    /**
     * beginStringとendStringに囲まれた範囲内でのみ、Stringの置き換えを行う。<br>
     *
     * @param str 文字列
     * @param beginString 範囲の開始を示す文字列
     * @param endString 範囲の終了を示す文字列
     * @param oldStr 置き換え前のStringの配列
     * @param newStr 置き換え後のStringの配列
     *
     * @return 置き換わった後のStringを返す。
     */
    public static String replaceAll(String str, String beginString,
            String endString, String[] oldStr, String[] newStr) {

        if (str == null) {
            throw new IllegalArgumentException("Input string cannot be null.");
        }

        if (beginString == null) {
            throw new IllegalArgumentException("Begin string cannot be null.");
        }

        if (endString == null) {
            throw new IllegalArgumentException("End string cannot be null.");
        }

        int index = 0;
        int begin = 0;
        int end = 0;
        StringBuffer buf = new StringBuffer();
        // Each pass finds the next beginString at or after index, then the first endString after
        // it; text from index through the beginString is copied as is, only the text between the
        // pair goes through replaceAll, and endString is copied back.
        while ((begin = str.indexOf(beginString, index)) != -1) {
            begin = begin + beginString.length();
            end = str.indexOf(endString, begin);
            // A beginString with no endString after it stops the loop, and everything from index
            // on, that beginString included, is copied unchanged by the final append.
            if (end < 0) {
                break;
            }

            buf.append(str.substring(index, begin));

            String target = str.substring(begin, end);
            // A second beginString inside the pair only draws a warning on standard error; the
            // whole stretch up to the first endString is still replaced.
            if (target.indexOf(beginString) != -1) {
                System.err.println("[WARNING] There are some begin string "
                        + "between begin string and end string at "
                        + StringUtil.class.getName());
            }

            buf.append(replaceAll(target, oldStr, newStr));
            buf.append(endString);

            // For "x[a]y[a]" with "[" and "]", old {"a"} and new {"b"}, the first pass copies
            // "x[", appends "b" and "]" and moves index to 4; the second does the same from "y[",
            // giving "x[b]y[b]".
            index = end + endString.length();
        }

        buf.append(str.substring(index));

        return buf.toString();
    }

    /**
     * 指定した文字列に対して、Stringの置き換えを行う。 str.startsWithで検索する方式を使用。<br>
     *
     * @param str 文字列
     * @param begin 検索範囲の開始位置
     * @param end 検索範囲の終了位置(=endは検索対象外)
     * @param oldStr 置き換え前のStringの配列
     * @param newStr 置き換え後のStringの配列
     *
     * @throws IllegalArgumentException oldStrとnewStrの長さが等しくない場合。
     *
     * @return 置き換わった後のStringを返す。
     */
    public static String replaceAll(String str, int begin, int end,
            String[] oldStr, String[] newStr) {

        if (str == null) {
            throw new IllegalArgumentException("Input String cannot be null.");
        }

        if (oldStr == null) {
            throw new IllegalArgumentException(
                    "String Array to be relpaced cannot be null.");
        }

        if (newStr == null) {
            throw new IllegalArgumentException(
                    "String Array to replace cannot be null.");
        }

        // Pairs are matched by index, so there must be exactly one new string per old string.
        if (oldStr != null && newStr != null
                && oldStr.length != newStr.length) {
            throw new IllegalArgumentException(
                    "The lengths both of two string arrays must equal");
        }

        // Together these checks require 0 <= begin <= end <= str.length().
        if (begin < 0) {
            throw new IllegalArgumentException(
                    "Begin index must be positive number.");
        }

        if (end > str.length()) {
            throw new IllegalArgumentException(
                    "End index must be less than length of string.");
        }

        if (begin > end) {
            throw new IllegalArgumentException(
                    "Begin index cannot be greater than end index.");
        }

        StringBuffer buf = new StringBuffer();

        String target = null;
        String append = null;
        int nextIndex = 0;

        // Text before begin and, at the end, text from end on is copied as is; only positions from
        // begin up to end are searched.
        buf.append(str.substring(0, begin));

        // Positions are walked left to right, advancing by what was consumed: one char when
        // nothing matched, else the whole matched oldStr; output goes to buf, so replaced text is
        // never searched again.
        for (nextIndex = begin; nextIndex < end; nextIndex += target.length()) {
            target = new Character(str.charAt(nextIndex)).toString();
            append = target;

            // Entries are tried in array order and the first match wins: for "abc" with old {"a",
            // "ab"} and new {"X", "Y"}, "a" matches at 0 and the result is "Xbc"; with both arrays
            // reversed, "ab" wins and the result is "Yc".
            for (int i = 0; i < oldStr.length; i++) {
                // An empty oldStr entry would match at every position and advance by zero, so it
                // is skipped.
                if (oldStr[i].length() > 0 && str.startsWith(oldStr[i], nextIndex)) {
                    target = oldStr[i];
                    append = newStr[i];
                    break;
                }
            }
            buf.append(append);
        }

        buf.append(str.substring(end));

        return buf.toString();
    }

    /**
     * Propertiesクラスで保存された、"\"をエスケープ文字とする<br>
     * エスケープ済み文字列を元の文字列に変換する。<br>
     *
     * @param value　エスケープ済み文字列
     * @return　元の文字列
     */
    public static String decodePropertiesStoredString(String value) {

        // Null, empty or backslash-free input is returned as the same instance.
        if (value == null || value.length() == 0 || value.indexOf('\\') == -1) {
            return value;
        }

        CharBuffer in = CharBuffer.wrap(value);
        // Each input char yields at most one output char, so this capacity is never exceeded.
        CharBuffer out = CharBuffer.allocate(value.length() * 2);

        while (in.hasRemaining()) {

            char ch = in.get();
            if (ch != '\\') {
                out.put(ch);
                continue;
            }

            char converted = 0;
            // The char after a backslash picks the escape: n, t, r and f map to newline, tab,
            // carriage return and form feed, and u starts a four-digit hex code.
            ch = in.get();

            switch (ch) {
            case 'n':
                out.put('\n');
                continue;
            case 't':
                out.put('\t');
                continue;
            case 'r':
                out.put('\r');
                continue;
            case 'f':
                out.put('\f');
                continue;
            case 'u':
                int v = 0;
                // Exactly four hex digits of either case are read, each shifting v left four bits:
                // digits 0041 give v = 0, 0, 4, then 4*16+1 = 65, the char 'A'.
                for (int i = 0; i < 4; i++) {
                    ch = in.get();
                    switch (ch) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        v = (v << 4) + ch - '0';
                        break;
                    case 'A':
                    case 'B':
                    case 'C':
                    case 'D':
                    case 'E':
                    case 'F':
                        v = (v << 4) + 10 + ch - 'A';
                        break;
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                        v = (v << 4) + 10 + ch - 'a';
                        break;
                    default:
                        // A non-hex digit abandons decoding and returns the original input
                        // unchanged, dropping anything already decoded.
                        return value;
                    }
                }

                out.put((char) v);
                continue;
            default:
                // Any other escaped char, such as \\, \=, \: or a space, stands for itself.
                out.put(ch);
                continue;
            }

        }

        // Only the first position chars of the buffer hold decoded text, so the rest of the
        // backing array is left out.
        return new String(out.array(), 0, out.position());
    }

    /**
     * mainメソッド（テスト用）
     *
     * @param args
     */
    public static void main(String[] args) {

        // Prints the decoded form of a sample string of u-escapes, as a manual check of
        // decodePropertiesStoredString.
        System.out
                .println("Decoded="
                        + StringUtil
                                .decodePropertiesStoredString("\\u30A4\\u30F3\\u30C7\\u30C3\\u30AF\\u30B9"));
    }
}
