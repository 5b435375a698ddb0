package com.zenlatix.ds.xmlfw;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.psp.PSPTableDataBuilder;
import com.zenlatix.ds.xmlfw.table.FileTableData;
import com.zenlatix.ds.xmlfw.table.FileTableDataBuilder;
import com.zenlatix.ds.xmlfw.table.MemoryTableDataBuilder;
import com.zenlatix.ds.xmlfw.xml.FileXmlBuilder;
import com.zenlatix.ds.xmlfw.xml.FileXmlData;
import com.zenlatix.ds.xmlfw.xml.MemoryXmlBuilder;
import com.zenlatix.ds.xmlfw.xml.ValidatingXmlBuilder;
import com.zenlatix.ds.xmlfw.xml.XmlBuilderConfiguration;

import java.lang.reflect.Constructor;

/**
 * XMLと表形式データの処理機能を提供するフレームワークの機能を集めたFactoryクラスです。
 * 
 */
public final class DataBuilderFactory
{
    /** 無視する不正な文字の指定がない場合の既定値（デフォルトでは無視しない） */
    public static final boolean DEFAULT_IGNORE_INVALID_CHARACTERS = false;

    /**
     * The flag and constructor are fixed once in the static initializer, so changing the
     * xmlfw.builder.customfilter property later in the JVM's life has no effect.
     */
    private static final boolean customFilterLoaded;
    private static final Constructor customFilterConstructor;

    /**
     * Every PSP builder gets this fixed page size of 1000; neither PSP factory method takes it
     * from the configuration.
     */
    private static final int pspPageSize = 1000;
    static
    {
        boolean isloaded = false;
        Constructor constructor = null;
        // The system property names a class that must declare a public constructor taking (int[],
        // TableDataBuilder); a null, empty or whitespace-only value leaves the builders unwrapped.
        String filter = System.getProperty("xmlfw.builder.customfilter");
        if (filter != null && !filter.trim().equals(""))
        {
            try
            {
                // The class is looked up without initializing it, through this class's loader, so
                // a filter class must be visible to that loader.
                constructor =
                        Class.forName(filter, false, DataBuilderFactory.class
                                .getClassLoader()).getConstructor(
                                new Class[]{int[].class,
                                        TableDataBuilder.class});
                // The flag is set only after getConstructor succeeds, so customFilterLoaded true
                // always implies customFilterConstructor is non-null.
                isloaded = true;
            }
            catch (Throwable th)
            {
                // Any Throwable, including linkage errors, is logged and swallowed so that a bad
                // filter name never stops this class from loading; builders are then returned
                // unwrapped.
                Res.xmlfw().error(
                        "Failed to load custom filter.: customFilter="
                                + filter);
            }
        }
        customFilterLoaded = isloaded;
        customFilterConstructor = constructor;
    }

    /**
     * 指定されたデータがラージデータ処理に適したデータ形式であるかを判定します。
     * 
     * @param data フレームワークで処理を行う表形式データ
     * @return ラージデータ処理に適したデータ形式の場合は<code>true</code>
     */
    public static boolean isLargeData(Object data)
    {
        // Only the file-backed table and XML types count as large data; memory-backed data and
        // null both return false.
        if (data instanceof FileTableData || data instanceof FileXmlData)
        {
            return true;
        }
        return false;
    }

    /**
     * 表形式データの処理を行う表形式データビルダーを生成するファクトリメソッドです。<br>
     * この機能では、ラージデータ処理機能を持たないデータビルダーオブジェクトを生成します。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @return TableDataBuilderオブジェクト
     * @exception Exception フレームワーク依存の例外
     */
    public static TableDataBuilder newTableDataBuilder(int[] ctypes)
            throws Exception
    {
        return newTableDataBuilder(ctypes, false);
    }

    /**
     * 表形式データの処理を行う表形式データビルダーを生成するファクトリメソッドです。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @param largeData ビルダーオブジェクトにラージデータ処理機能を付与する場合は<code>true</code>
     * @return TableDataBuilderオブジェクト
     * @exception Exception フレームワーク依存の例外
     */
    @SuppressWarnings("deprecation")
    public static TableDataBuilder newTableDataBuilder(int[] ctypes, boolean largeData)
            throws Exception
    {
        if (largeData)
        {
            return newFileTableDataBuilder(ctypes);
        }
        else
        {
            return newMemoryTableDataBuilder(ctypes);
        }
    }

    /**
     * 表形式データの処理を行う表形式データビルダーを生成するファクトリメソッドです。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @param config 接続構成
     * @param context 接続コンテキスト
     * @return TableDataBuilderオブジェクト
     * @exception Exception フレームワーク依存の例外
     */
    public static TableDataBuilder newTableDataBuilder(int[] ctypes,
            OperationConfiguration config, OperationContext context)
            throws Exception
    {
        // This value is never used below, but the call still runs, so a null from config.getValue
        // makes this method throw a NullPointerException before any builder is created.
        String strLargeData = config.getValue(XmlFrameworkConstraints.KEY_LARGE_DATA).toString();
        // The result is never read, though the lookup still runs and can throw.
        boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(config, context);

        // ラージデータ処理が選択されている場合のみ、ラージデータ処理を実行する
        boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(config, context);
        if (largeData)
        {
            return newFileTableDataBuilder(ctypes);
        }
        else
        {
            return newMemoryTableDataBuilder(ctypes);
        }
    }

    /**
     * ラージデータ処理機能を持たない、表形式データのビルダーオブジェクトを生成します。<br>
     * ラージデータ処理機能を使用する場合、{@link #newFileTableDataBuilder(int[])}メソッドを使用して、
     * 表形式データ用のビルダーオブジェクトを生成してください。
     * 
     * @param ctypes 各列のデータタイプ
     * @return TableDataBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     * @see FileTableDataBuilder
     */
    public static TableDataBuilder newMemoryTableDataBuilder(int[] ctypes)
            throws Exception
    {
        // Every table builder factory goes through wrapWithCustomFilter, so callers may receive
        // the custom filter type rather than MemoryTableDataBuilder itself.
        return wrapWithCustomFilter(new MemoryTableDataBuilder(ctypes), ctypes);
    }

    /**
     * ラージデータ処理機能付きの表形式データビルダーを生成するファクトリメソッドです。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @return TableDataBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static TableDataBuilder newFileTableDataBuilder(int[] ctypes)
            throws Exception
    {
        return wrapWithCustomFilter(new FileTableDataBuilder(ctypes), ctypes);
    }

    /**
     * PSP処理用の表形式データビルダーを生成します。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @return PSPTableDataBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static TableDataBuilder newPSPTableDataBuilder(int[] ctypes)
            throws Exception
    {
        return wrapWithCustomFilter(
                new PSPTableDataBuilder(ctypes, pspPageSize), ctypes);
    }

    /**
     * PSP処理用の表形式データビルダーを生成します。
     * 
     * @param ctypes 各列のデータタイプ（<code>java.sql.Types</code>クラスの定数で表現）
     * @param config 接続構成
     * @param context 接続コンテキスト
     * @return PSPTableDataBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static TableDataBuilder newPSPTableDataBuilder(int[] ctypes,
            OperationConfiguration config, OperationContext context)
            throws Exception
    {
        // The config and context arguments are ignored; this overload behaves exactly like the one
        // taking only ctypes.
        return wrapWithCustomFilter(
                new PSPTableDataBuilder(ctypes, pspPageSize), ctypes);
    }

    /**
     * カスタムフィルタが読み込まれている場合、ビルダーをカスタムフィルタで包みます。
     */
    private static TableDataBuilder wrapWithCustomFilter(TableDataBuilder tdb,
            int[] ctypes) throws Exception
    {
        // When a filter is loaded the column types are passed as the first constructor argument
        // and the original builder as the second, matching the (Object, TableDataBuilder)
        // signature looked up at class load.
        if (customFilterLoaded)
        {
            // Reflection failures here, including an exception thrown by the filter constructor,
            // propagate to the caller.
            return (TableDataBuilder) customFilterConstructor
                    .newInstance(new Object[]{ctypes, tdb});
        }
        return tdb;
    }

    /**
     * XMLデータの処理を行うXMLデータビルダーを生成するファクトリメソッドです。
     * 
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newXmlBuilder() throws Exception
    {
        // The single-flag overload is used here, so invalid characters are not ignored by default.
        return newXmlBuilder(false);
    }
    
    /**
     * XMLデータの処理を行うXMLデータビルダーを生成するファクトリメソッドです。
     * @param largeData ラージデータ処理機能を付与する場合は<code>true</code>
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newXmlBuilder(boolean largeData, boolean ignoreInvalidChars)
            throws Exception
    {
        if (largeData)
        {
            return newFileXmlBuilder(ignoreInvalidChars);
        }
        else
        {
            return newMemoryXmlBuilder(ignoreInvalidChars);
        }
    }
    
    /**
     * XMLデータの処理を行うXMLデータビルダーを生成するファクトリメソッドです。
     * 
     * @param largeData ラージデータ処理機能を付与する場合は<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newXmlBuilder(boolean largeData) throws Exception
    {
        if (largeData)
        {
            return newFileXmlBuilder();
        }
        else
        {
            return newMemoryXmlBuilder();
        }
    }

    /**
     * DOMベースのデータ処理のみ可能なXMLデータビルダーを生成します。
     * 
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newMemoryXmlBuilder() throws Exception
    {
        // A fresh default configuration is created on each call, so builders never share a
        // configuration object.
        return newMemoryXmlBuilder(new XmlBuilderConfiguration());
    }
    
    /**
     * DOMベースのデータ処理のみ可能なXMLデータビルダーを生成します。
     * 
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newMemoryXmlBuilder(boolean ignoreInvalidChars)
        throws Exception
    {
        return newMemoryXmlBuilder(new XmlBuilderConfiguration(), ignoreInvalidChars);
    }

    /**
     * 構成情報付きでDOMベースのデータ処理のみ可能なXMLデータビルダーを生成します。
     * 
     * @param config XMLデータビルダーオブジェクトが使用するXMLデータモデルの定義情報
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newMemoryXmlBuilder(XmlBuilderConfiguration config)
        throws Exception
    {
        // A null configuration is rejected here before delegation, and checked again in the
        // two-argument overload.
        Assert.notNull(config, "XmlBuilderConfiguration");
        return newMemoryXmlBuilder(config, false);
    }
    
    /**
     * 構成情報付きでDOMベースのデータ処理のみ可能なXMLデータビルダーを生成します。
     * 
     * @param config XMLデータビルダーオブジェクトが使用するXMLデータモデルの定義情報
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newMemoryXmlBuilder(XmlBuilderConfiguration config,
        boolean ignoreInvalidChars) throws Exception
    {
        Assert.notNull(config, "XmlBuilderConfiguration");
        // Every memory XML builder is wrapped in ValidatingXmlBuilder, so callers never get the
        // bare MemoryXmlBuilder.
        return new ValidatingXmlBuilder(new MemoryXmlBuilder(), config,
            ignoreInvalidChars);
    }

    /**
     * ラージデータ処理設定が組み込まれたXMLデータビルダーを生成します。
     * 
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder() throws Exception
    {
        return newFileXmlBuilder(new XmlBuilderConfiguration());
    }
    
    /**
     * ラージデータ処理設定が組み込まれたXMLデータビルダーを生成します。
     * 
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder(boolean ignoreInvalidChars) throws Exception
    {
        return newFileXmlBuilder(new XmlBuilderConfiguration(), ignoreInvalidChars);
    }

    /**
     * 構成情報付きでラージデータ処理設定が組み込まれたXMLデータビルダーを生成します。
     * 
     * @param config XMLデータビルダーオブジェクトが使用するXMLデータモデルの定義情報
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder(XmlBuilderConfiguration config)
        throws Exception
    {
        Assert.notNull(config, "XmlBuilderConfiguration");
        return newFileXmlBuilder(config, false);
    }

    /**
     * 構成情報付きでラージデータ処理設定が組み込まれたXMLデータビルダーを生成します。
     * 
     * @param config XMLデータビルダーオブジェクトが使用するXMLデータモデルの定義情報
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder(XmlBuilderConfiguration config,
        boolean ignoreInvalidChars) throws Exception
    {
        Assert.notNull(config, "XmlBuilderConfiguration");
        return new ValidatingXmlBuilder(new FileXmlBuilder(), config,
             ignoreInvalidChars);
    }

    /**
     * 指定したファイルを使用するXMLデータビルダーオブジェクトを生成します。
     * @param filePath 指定ファイルのローカルパス
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder(String filePath) throws Exception
    {
        // Null or blank paths are rejected before any file builder is created.
        Assert.notNullNorBlank(filePath, "FilePath");
        // This overload uses the ValidatingXmlBuilder constructor without a configuration, unlike
        // the overloads taking XmlBuilderConfiguration.
        return new ValidatingXmlBuilder(new FileXmlBuilder(filePath));
    }

    /**
     * 指定したファイルを使用するXMLデータビルダーオブジェクトを生成します。
     * @param filePath 指定ファイルのローカルパス
     * @param ignoreInvalidChars 出力時に不正な文字を無視する場合<code>true</code>
     * @return XmlBuilderオブジェクト
     * @throws Exception フレームワーク依存の例外
     */
    public static XmlBuilder newFileXmlBuilder(String filePath, boolean ignoreInvalidChars) throws Exception
    {
        Assert.notNullNorBlank(filePath, "FilePath");
        return new ValidatingXmlBuilder(new FileXmlBuilder(filePath), ignoreInvalidChars);
    }

    /**
     * 難読化された文字列を復号化します。
     * 
     * @param s 元の文字列
     * @return 復号化した文字列
     */
    public static String decryptString(String s)
    {
        // The output has the same length as the input; a null argument throws
        // NullPointerException.
        char[] q = new char[s.length()];
        s.getChars(0, s.length(), q, 0);
        for (int i = 0, k = 0; i < q.length; i++, k++)
        {
            // Each char has 1 subtracted and is then XORed with its index; for example 'b' (98) at
            // index 0 becomes 'a' (97), and at index 1 becomes 96 XOR 1, which is 97.
            q[i] = (char) ((q[i] - (char) 1) ^ (char) k);
        }
        return new String(q);
    }

}
