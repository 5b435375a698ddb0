/*
 * Declares the connection parameters that choose between in-memory and file-backed (large data)
 * processing, and resolves that choice at run time. addTableDataParameter and addXmlDataParameter
 * each register the same group, holding one three-way choice and two help entries. Both
 * isLargeDataSelected overloads read the saved choice and a script option, then hand both to
 * resolveLargeDataMode. A separate check box for ignoring invalid characters is built by
 * createIgnoreInvalidCharParameter and read by isIgnoreInvalidCharSelected. All labels and help
 * text come from Messages.
 */
package com.zenlatix.ds.xmlfw;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.InformationParameter;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.script.variable.ProcessorContext;

import java.util.Properties;

/**
 * XML Frameworkのコンストレイントを生成する機能のクラスです。
 */
public class XmlFrameworkConstraints
{
    /**
     * All help titles and texts are looked up once, when the class is initialized; a missing
     * bundle key leaves the placeholder form from Messages.getString in the constant.
     */
    static public final String HELP_TITLE_LARGE_DATA = Messages.getString("XmlFrameworkConstraints.Help.WhatIsLargeDataProcessing.Title");
    
    static public final String HELP_CONTENT_LARGE_DATA = Messages.getString("XmlFrameworkConstraints.Help.WhatIsLargeDataProcessing.Message");
    
    static public final String HELP_TITLE_LARGE_DATA_SCRIPT = Messages.getString("XmlFrameworkConstraints.Help.ScriptDefaultValue.Title");
    
    static public final String HELP_CONTENT_LARGE_DATA_SCRIPT = Messages.getString("XmlFrameworkConstraints.Help.ScriptDefaultValue.Message");
    
    static public final String HELP_TITLE_LARGE_DATA_ICON = Messages.getString("XmlFrameworkConstraints.Help.ConfigureEachIcon.Title");
    
    static public final String HELP_CONTENT_LARGE_DATA_ICON = Messages.getString("XmlFrameworkConstraints.Help.ConfigureEachIcon.Message");

    /**
     * ラージデータ処理の処理形式を指定するグループキーです。
     */
    static public final String GROUP_KEY_LARGE_DATA = "XMLFW";

    /**
     * ラージデータ処理の処理形式を指定するグループラベルです。
     */
    static public final String GROUP_LABEL_LARGE_DATA = Messages.getString("XmlFrameworkConstraints.Group.DataProcessing");

    /**
     * ラージデータ処理の形式を指定するキーです。
     */
    static public final String KEY_LARGE_DATA = GROUP_KEY_LARGE_DATA + "_"
            + "LARGEDATA";

    /**
     * ラージデータ処理の説明を表示するパラメータのキーです。
     */
    static public final String KEY_LARGE_DATA_HELP_1 = KEY_LARGE_DATA + "_"
            + "HELP_1";

    /**
     * スクリプトの既定値に関する説明を表示するパラメータのキーです。
     */
    static public final String KEY_LARGE_DATA_HELP_2 = KEY_LARGE_DATA + "_"
            + "HELP_2";

    /** 外部接続設定キー {@link #KEY_LARGE_DATA} で指定する定数 */
    static public final String VALUE_USER_SCRIPT_DEFAULT = "USE_SCRIPT_DEFAULT";

    /** 外部接続設定キー {@link #KEY_LARGE_DATA} で指定する定数 */
    static public final String VALUE_MEMORY = "MEMORY";

    /** 外部接続設定キー {@link #KEY_LARGE_DATA} で指定する定数 */
    static public final String VALUE_FILE = "FILE";

    /**
     * 無視する不正な文字の指定:キー
     */
    static public final String KEY_IGNORE_INVALID_CHAR = "IGNORE_INVALID_CHAR";

    /**
     * 表形式データ処理の接続設定を行う場合に使用する構成パラメータの初期化を行います。
     * 
     * @param configurator 構成パラメータ初期化用のConfiguratorオブジェクト
     */
    public static void addTableDataParameter(OperationConfigurator configurator)
    {
        // The group is registered before the three parameters filed under its key, which are added
        // in this order: the choice, the general help, then the script-default help.
        configurator.addGroup(new ParameterGroup(GROUP_KEY_LARGE_DATA,
                GROUP_LABEL_LARGE_DATA));
        configurator.addSimpleParameter(GROUP_KEY_LARGE_DATA,
                largeDataParameter());
        configurator.addInformationParameter(GROUP_KEY_LARGE_DATA,
                largeDataHelpParameter());
        configurator.addInformationParameter(GROUP_KEY_LARGE_DATA,
                largeDataScriptHelpParameter());
    }

    /**
     * XMLデータ処理の接続設定を行う場合に使用する構成パラメータの初期化を行います。
     * 
     * @param configurator 構成パラメータ初期化用のConfiguratorオブジェクト
     */
    public static void addXmlDataParameter(OperationConfigurator configurator)
    {
        // Registers exactly the same group and parameters as addTableDataParameter, so table and
        // XML connections offer identical settings.
        configurator.addGroup(new ParameterGroup(GROUP_KEY_LARGE_DATA,
                GROUP_LABEL_LARGE_DATA));

        configurator.addSimpleParameter(GROUP_KEY_LARGE_DATA,
                largeDataParameter());
        configurator.addInformationParameter(GROUP_KEY_LARGE_DATA,
                largeDataHelpParameter());
        configurator.addInformationParameter(GROUP_KEY_LARGE_DATA,
                largeDataScriptHelpParameter());
    }

    /**
     * ラージデータ処理の機能の選択結果を取得します。
     * 
     * @param props 接続時に指定された値
     * @param context プロセッサが実行されているコンテキストの情報
     * @return ラージデータ処理の機能を使用する際は<code>true</code>を返します。
     */
    public static boolean isLargeDataSelected(Properties props,
            ProcessorContext context)
    {
        // Unlike the OperationConfiguration overload below, this overload checks both arguments
        // with Assert.notNull before reading them.
        Assert.notNull(props, "Properties");
        Assert.notNull(context, "Context");

        // The script option is consulted only when the connection setting defers to the script
        // default; in every other case resolveLargeDataMode ignores it.
        String scriptOptionValue = context
                .getScriptOption("DATA_PROCESSING_CONNECTION_OPTION_XMLFW_CONF");
        // getProperty returns null when the key was never saved, and resolveLargeDataMode treats
        // that the same as the script-default choice.
        String largedataSettingValue = props.getProperty(KEY_LARGE_DATA);
        return resolveLargeDataMode(scriptOptionValue, largedataSettingValue);
    }

    static public boolean isLargeDataSelected(OperationConfiguration config,
            OperationContext context) throws Exception
    {

        String scriptOptionValue = context
                .getOption("DATA_PROCESSING_CONNECTION_OPTION_XMLFW_CONF");
        // The setting arrives as text through toString() and is compared against the same
        // constants as in the Properties overload.
        String largedataSettingValue = config.getValue(KEY_LARGE_DATA).toString();

        return resolveLargeDataMode(scriptOptionValue, largedataSettingValue);
    }

    /**
     * Maps the saved setting to a mode. Null, empty or USE_SCRIPT_DEFAULT defers to the script
     * option, where only a case-insensitive "true" gives file mode ("TRUE" gives true; "yes" or
     * null gives false). FILE gives true and MEMORY gives false. Any other value, such as a
     * lower-case "file", matches no branch and yields false.
     */
    private static boolean resolveLargeDataMode(String scriptOption,
            String largeDataSettings)
    {
        boolean largedata = false;
        if (largeDataSettings == null || largeDataSettings.equals("")
                || VALUE_USER_SCRIPT_DEFAULT.equals(largeDataSettings))
        {
            // スクリプトの既定値を使用する
            largedata = Boolean.parseBoolean(scriptOption);
        }
        else if (VALUE_FILE.equals(largeDataSettings))
        {
            largedata = true;

        }
        else if (VALUE_MEMORY.equals(largeDataSettings))
        {
            largedata = false;
        }
        return largedata;
    }

    /**
     * The context is not read; only the saved check box value decides, with
     * DEFAULT_IGNORE_INVALID_CHARACTERS (false) passed to toBoolean as the default.
     */
    static public boolean isIgnoreInvalidCharSelected(
            OperationConfiguration config, OperationContext context)
            throws Exception
    {
        return config.getValue(KEY_IGNORE_INVALID_CHAR).toBoolean(
                DataBuilderFactory.DEFAULT_IGNORE_INVALID_CHARACTERS);
    }

    /**
     * Neither addTableDataParameter nor addXmlDataParameter registers this parameter.
     */
    static public SimpleParameter createIgnoreInvalidCharParameter()
    {
         return new SimpleParameter(KEY_IGNORE_INVALID_CHAR, new IgnoreInvalidCharCheckBox());
    }

    /**
     * A new constraint object is built on every call, so the table and XML registrations never
     * share one instance.
     */
    private static SimpleParameter largeDataParameter()
    {
        return new SimpleParameter(KEY_LARGE_DATA,
                new LargeDataMultiConstraint());
    }

    /**
     * Both help parameters build their keys from KEY_LARGE_DATA, giving XMLFW_LARGEDATA_HELP_1 and
     * XMLFW_LARGEDATA_HELP_2 alongside the XMLFW_LARGEDATA choice.
     */
    private static InformationParameter largeDataHelpParameter()
    {
        InformationConstraint helpConstraint = new InformationConstraint(
                HELP_TITLE_LARGE_DATA, HELP_CONTENT_LARGE_DATA);

        return new InformationParameter(KEY_LARGE_DATA_HELP_1, helpConstraint);
    }

    private static InformationParameter largeDataScriptHelpParameter()
    {
        InformationConstraint helpConstraint = new InformationConstraint(
                HELP_TITLE_LARGE_DATA_SCRIPT, HELP_CONTENT_LARGE_DATA_SCRIPT);

        return new InformationParameter(KEY_LARGE_DATA_HELP_2, helpConstraint);
    }

    private XmlFrameworkConstraints()
    {
    }

    /**
     * Optional check box that starts unchecked, in line with the false default used by
     * isIgnoreInvalidCharSelected.
     */
    private static class IgnoreInvalidCharCheckBox extends CheckBox
    {
        private static final long serialVersionUID = -2494678445118245682L;

        IgnoreInvalidCharCheckBox()
        {
            this.setRequired(false);
            this.setChecked(false);
            this.setLabel(Messages
                    .getString("XmlFrameworkConstraints.IgnoreInvalidChar"));
            this
                    .setShortcut(Messages
                            .getString("XmlFrameworkConstraints.IgnoreInvalidChar.Shortcut"));
            this
                    .setDescription(Messages
                            .getString("XmlFrameworkConstraints.IgnoreInvalidChar.Description"));

        }
    }

    /**
     * Optional three-way choice; its item values are exactly the three constants that
     * resolveLargeDataMode compares against, with the script default listed first.
     */
    private static class LargeDataMultiConstraint extends Multi
    {
        private static final long serialVersionUID = 5593771917946525988L;

        LargeDataMultiConstraint()
        {
            this.setRequired(false);
            this.setLabel(Messages.getString("XmlFrameworkConstraints.DataProcessing"));
            this.setShortcut(Messages.getString("XmlFrameworkConstraints.DataProcessing.Shortcut"));
            this.setDescription(Messages.getString("XmlFrameworkConstraints.DataProcessing.Description"));

            // The first argument of each Item is the value that resolveLargeDataMode matches; the
            // second is label text from Messages.
            Item item0 = new Item(VALUE_USER_SCRIPT_DEFAULT, Messages
                    .getString("XmlFrameworkConstraints.DataProcessing.Value.UseScriptDefaultValue"));
            Item item1 = new Item(VALUE_MEMORY, Messages
                    .getString("XmlFrameworkConstraints.DataProcessing.Value.Normal"));
            Item item2 = new Item(VALUE_FILE, Messages
                    .getString("XmlFrameworkConstraints.DataProcessing.Value.LargeDataProcessing"));

            this.setItems(new Item[]
            {item0, item1, item2});
        }
    }
}
