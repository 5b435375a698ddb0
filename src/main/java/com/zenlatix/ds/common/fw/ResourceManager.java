/*
 * Keeps one shared instance that builds localized resource strings and loggers. Every
 * createResourceStrings overload leads to the array form, with strict defaulting to false. That
 * form appends .LocalStrings to each package name and builds a MapResourceStrings for the current
 * default locale and the given loader. When that throws MissingResourceException, an
 * EmptyResourceStrings is returned instead of the exception. Each createLogAPI variant checks the
 * category first, and the two-argument form returns an ILogAPI bound to the given resource
 * strings.
 */
package com.zenlatix.ds.common.fw;

import com.zenlatix.ds.common.fw.i18n.EmptyResourceStrings;
import com.zenlatix.ds.common.fw.i18n.MapResourceStrings;
import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.log.LogConfigurator;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * LocalStrings.properties との連携をとり、リソース文字列を扱う為のクラスです。
 *
 */
public class ResourceManager extends LogConfigurator {

    /**
     * ローカルなテキストリソースの命名規約を表します。
     */
    public static final String RESOURCE_CLASS = ".LocalStrings";

    /**
     * Built during class initialization; with a protected constructor, getInstance hands out this
     * same object on every call.
     */
    private static final ResourceManager rm = new ResourceManager();

    public static ResourceManager getInstance() {
        return rm;
    }


    protected ResourceManager() {
    }

    /**
     * テキストリソースを返します。
     * リソースが見つからない場合は空のテキストリソースを返します。
     * @param packageName
     * @param loader
     * @return テキストリソース
     */
    public ResourceStrings createResourceStrings(String packageName, ClassLoader loader) {
        return createResourceStrings(new String[] { packageName }, false, loader);

    }

    public ResourceStrings createResourceStrings(String packageName, boolean strict, ClassLoader loader) {
        return createResourceStrings(new String[] { packageName }, strict, loader);

    }

    public ResourceStrings createResourceStrings(
        final String[] packageNames,
        ClassLoader loader) {

        return createResourceStrings(packageNames, false, loader);
    }

    public ResourceStrings createResourceStrings(
        final String[] packageNames,
        final boolean strict,
        final ClassLoader loader) {

        Assert.notNull(packageNames, "PackageNames");

        String[] resourceNames = new String[packageNames.length];
        for (int i = 0; i < resourceNames.length; i++) {

            // Each entry is checked before use; for example, package "a.b" becomes resource name
            // "a.b.LocalStrings".
            Assert.notNullNorBlank(packageNames[i], "PackageName[" + i + "]");
            resourceNames[i] = packageNames[i] + RESOURCE_CLASS;
        }

        try {
            // Locale.getDefault is read on each call, so a changed default locale affects resource
            // strings built afterwards.
            return new MapResourceStrings(resourceNames, strict, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            // Only MissingResourceException is turned into an empty result; any other exception
            // from the constructor propagates.
            return new EmptyResourceStrings();
        }
    }

    /**
     * 新規のロガーのインスタンスを返します。
     * @param category
     * @return ロガー
     */
    public LogAPI createLogAPI(String category) {
        Assert.notNullNorBlank(category, "Category");
        return new LogAPI(category);
    }

    /**
     * テキストリソースを利用する新規のロガーのインスタンスを返します。
     * @param category
     * @param rs
     * @return ロガー
     */
    public ILogAPI createLogAPI(String category, ResourceStrings rs) {
        Assert.notNullNorBlank(category, "Category");
        Assert.notNull(rs, "ResourceStrigns");
        return new ILogAPI(category, rs);
    }

}
