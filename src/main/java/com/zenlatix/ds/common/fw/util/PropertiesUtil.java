package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * java.util.Properties に関するユーティリティクラス。
 *
 */
public class PropertiesUtil {

    /**
     * 指定されたファイルから java.util.Properties をロードする。
     *
     * @param file
     *            Properties をロードするファイル。
     * @return  ロードされた Properties。
     */
    public static Properties load(File file) throws IOException
    {
        Properties props = new Properties();
        load(file, props);
        return props;
    }

    /**
     * 指定されたファイルを指定された java.util.Properties にロードする。
     * @param file Properties をロードするファイル。
     * @param props ロードされる Properties。null 不可。
     */
    public static void load(File file, Properties props)
    throws IOException
    {
        Assert.notNull(file, "File");
        Assert.notNull(props, "Properties");

        InputStream in = null;

        try {
            in = new FileInputStream(file);
            // Properties.load reads ISO 8859-1 with escape sequences. The finally block closes the
            // stream even if loading fails.
            props.load(in);
        }
        finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 指定された接頭辞にマッチする Key を持つプロパティで新しい Properties を作成する。
     * @param props 抽出のための Properties。
     * @param prefix 接頭辞。null 不可。
     * @return 選択された Properties
     */
    public static Properties select(Properties props, String prefix)
    {
        Assert.notNull(props, "Properties");
        Assert.notNull(prefix, "Filter Prefix");

        Properties newProps = new Properties();

        // Keys are cast to String, so a props object holding a non-String key throws
        // ClassCastException.
        for (Iterator i=props.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();

            if( key.startsWith( prefix ) ) {
                // Default properties held behind props are neither scanned nor copied.
                newProps.put(key, props.get(key));
            }
        }

        return newProps;
    }

    /**
     * 現在のシステム・プロパティをコンソールへ出力する。
     */
    public static void printSystemProperties()
    {
        print(System.out, System.getProperties());
    }

    /**
     * 現在のシステム・プロパティを指定された出力ストリームへ出力する。
     * @param out 出力ストリーム。null 不可。
     */
    public static void printSystemProperties(PrintStream out)
    {
        print(out, System.getProperties());
    }

    /**
     * 指定された Properties をコンソールへ出力する。
     * @param props Properties。null 不可。
     */
    public static void print(Properties props)
    {
        print(System.out, props);
    }

    /**
     * 現在の Properties を指定された出力ストリームへ出力する。
     * @param out 出力ストリーム。null 不可。
     * @param props Properties。null 不可。
     */
    public static void print(PrintStream out, Properties props)
    {
        Assert.notNull(out, "PrintStream");
        Assert.notNull(props, "Properties");

        for (Iterator i=props.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            out.println(key + "=" + props.getProperty(key));
        }
    }

    /**
     * システム・プロパティで、指定された Properties を解決する。
     * @param props 解決される Properties。null 不可。
     */
    public static void resolve(Properties props)
    {
        resolve(props, System.getProperties());
    }

    /**
     * 指定された Properties を、基となる Properties で解決する。
     * @param props 解決される Properties。null 不可。
     * @param baseProps 基となる Properties。null 不可。
     */
    public static void resolve(Properties props, Properties baseProps)
    {
        Assert.notNull(props, "Properties");
        Assert.notNull(baseProps, "Base Properties");

        // Each value is replaced in place while the key set is iterated. Only existing keys are
        // set, so the map's structure does not change.
        for (Iterator i=props.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            String val = props.getProperty(key);

            props.setProperty(key, resolveString(val, baseProps));
        }
    }

    /**
     * システム・プロパティを使用して、Key=Value 定義文字列を解決する。
     * @param val Key=Value 定義文字列。null 不可。
     * @return 解決された文字列
     */
    public static String resolveString(String val)
    {
        return resolveString(val, System.getProperties());
    }

    /**
     * 指定されたプロパティを使用して、Key=Value 定義文字列を解決する。
     * @param val Key=Value 定義文字列。null 不可。
     * @param baseProps プロパティ。null 不可。
     * @return 解決された文字列。未解決のものは、そのままで返る。
     */
    public static String resolveString(String val, Properties baseProps)
    {
        return resolveString(val, baseProps, false, true);
    }

    /**
     * 指定されたプロパティを使用して、Key=Value 定義文字列を解決する。
     * @param val Key=Value 定義文字列。null 不可。
     * @param baseProps プロパティ。null 不可。
     * @param returnNullIfNotResolved true なら、解決できた場合にだけ文字列を返して、解決できなかった場合には null を返す。
     * @param resolveResolvedValue プロパティで解決された値の中にまたプロパティが使われている場合にそれを解決しようとするなら true。
     * @return 解決された文字列。未解決のものは、そのままで返る。
     */
    private static String resolveString(String val, Properties baseProps, boolean returnNullIfNotResolved, boolean resolveResolvedValue)
    {
        // Replaces ${key} with the value from baseProps. "$${" gives a literal "${". Unknown keys
        // stay as written. With no closing brace, the rest of the text is copied as is.
        String prefix = "${";
        int resolveCount = 0;

        StringBuffer sb = new StringBuffer();

        for (int index = val.indexOf(prefix); index != -1; index = val.indexOf(prefix)) {
            // Because of this, "$${a}" outputs "${" and then goes on with "a}" as plain text, so
            // it becomes "${a}".
            if (index > 0 && val.charAt(index-1) == '$') {
                // "$${" is an escaped literal "${"
                sb.append(val.substring(0, index -1)).append(prefix);
                val = val.substring(index + prefix.length());
            }
            else {
                sb.append(val.substring(0, index));
                val = val.substring(index + prefix.length());

                // Nesting is not supported. The key runs to the first "}", so "${a${b}}" looks up
                // the key "a${b".
                int close = val.indexOf("}");

                if (close == -1) {
                    sb.append(prefix).append(val);
                    break;
                }

                String propKey = val.substring(0, close);
                String appendVal = baseProps.getProperty(propKey);

                if (appendVal == null) {
                    sb.append(prefix + propKey + "}");
                }
                else {
                    // A value found in baseProps is resolved at most one more level. The inner
                    // call passes false, which stops self-references from recursing without end.
                    // For example, with x="${y}" and y="${x}", "${x}" resolves to "${x}".
                    if (resolveResolvedValue) {
                        sb.append(resolveString(appendVal, baseProps, false, false));
                        resolveCount++;
                    }
                    else {
                        sb.append(appendVal);
                        resolveCount++;
                    }
                }

                val = val.substring(close + "}".length());
            }
        }

        sb.append(val);

        // resolveCount counts only keys that were found, so with returnNullIfNotResolved set, a
        // string with no found keys comes back as null.
        if (resolveCount == 0 && returnNullIfNotResolved) {
            return null;
        }
        else {
            return sb.toString();
        }
    }

    /**
     * Loads the file named by args[0], resolves it against the system properties and prints it.
     */
    public static void main(String[] args)
    throws Exception
    {
        Properties props = PropertiesUtil.load(new File(args[0]));
        PropertiesUtil.resolve(props);
        PropertiesUtil.print(props);
    }
}
