/*
 * Loads this package's localized strings once, when the class is initialized, through the
 * framework resource manager with this class's loader. Static getString overloads read them, and a
 * log API named "ds.studio" is built over the same strings. Each ResourceKey overload looks up
 * key.key, so it resolves exactly as the String overload given that key.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;
import com.zenlatix.ds.common.fw.log.ILogAPI;
import com.zenlatix.ds.common.fw.log.ResourceKey;

class Res
        implements LocalKeys
{
    private static final ResourceStrings res = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createResourceStrings( new String[] {
            "com.zenlatix.ds.studio.pe.editor.sqlwizard" }, Res.class.getClassLoader() );
    private static final ILogAPI studio = com.zenlatix.ds.common.fw.ResourceManager.getInstance().createLogAPI( "ds.studio", res );

    /**
     * A private constructor leaves only static access.
     */
    private Res()
    {
    }



    public static String getString(
            ResourceKey key )
    {
        return res.getString( key.key );
    }



    public static String getString(
            ResourceKey key,
            Object arg )
    {
        return res.getString( key.key, arg );
    }



    public static String getString(
            ResourceKey key,
            Object[] args )
    {
        return res.getString( key.key, args );
    }



    public static String getString(
            String key )
    {
        return res.getString( key );
    }



    public static String getString(
            String key,
            Object arg )
    {
        return res.getString( key, arg );
    }



    public static String getString(
            String key,
            Object[] args )
    {
        return res.getString( key, args );
    }



    public static ILogAPI studio()
    {
        return studio;
    }
}
