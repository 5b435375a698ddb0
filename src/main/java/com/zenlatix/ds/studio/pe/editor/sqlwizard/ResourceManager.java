/*
 * Supplies the wizard's icons and forwards string lookups to Res. Image names come from resource
 * strings, and getImage loads each through ImageIconUtil relative to this class and caches it by
 * name. The five icon constants are loaded once at class initialization, while the config wizard
 * image goes through the cache on every call.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager
{
    
    /**
     * This field must stay declared before the icon constants. Static fields initialize in textual
     * order, and each constant's initializer calls getImage, which reads this map.
     */
    private static final Map ICONMAP = new HashMap();
    private static final ImageIcon INFO_ICON = getImage( Res.getString( LocalKeys.ICON_INFO ) );
    private static final ImageIcon CAUTION_ICON = getImage( Res.getString( LocalKeys.ICON_CAUTION ) );
    
    private static final ImageIcon DATABASE_OPEN_ICON = getImage( Res.getString(
            LocalKeys.ICON_TREE_DATABASE_OPEN ) );
    private static final ImageIcon DATABASE_CLOSE_ICON = getImage( Res.getString(
            LocalKeys.ICON_TREE_DATABASE_CLOSE ) );
    private static final ImageIcon TABLE_ICON = getImage( Res.getString( LocalKeys.ICON_TREE_TABLE ) );
    
    static ImageIcon getInfoIcon()
    {
        return INFO_ICON;
    }
    
    static ImageIcon getCautionIcon()
    {
        return CAUTION_ICON;
    }
    
    static ImageIcon getDatabaseOpenIcon()
    {
        return DATABASE_OPEN_ICON;
    }
    
    static ImageIcon getDatabaseCloseIcon()
    {
        return DATABASE_CLOSE_ICON;
    }
    
    static ImageIcon getTableIcon()
    {
        return TABLE_ICON;
    }
    
    static ImageIcon getInParameterConfigWizardImage()
    {
        return getImage( Res.getString( LocalKeys.IMAGE_INPARAMETER_CONFIG_WIZARD ) );
    }
    
    private static ImageIcon getImage(
            String name )
    {
        ImageIcon icon = (ImageIcon) ICONMAP.get( name );
        // A failed load is swallowed and not cached, so the method returns null and the next call
        // with that name tries again.
        if ( icon == null )
        {
            try
            {
                icon = ImageIconUtil.createImageIcon( ResourceManager.class, name );
                ICONMAP.put( name, icon );
            }
            catch ( Exception e )
            {
            }
        }
        return icon;
    }
    
    
    static String getString(
            String key )
    {
        return Res.getString( key );
    }
    
    static String getString(
            String key,
            String arg )
    {
        return Res.getString( key, arg );
    }
    
    static String getString(
            String key,
            String arg1,
            String arg2 )
    {
        // Packs the two arguments into an array for the Object[] overload of Res.getString.
        String[] args = new String[] { arg1, arg2 };
        return Res.getString( key, args );
    }
    
    static char getMnemonic(
            String key )
    {
        // The first character of the localized string serves as the mnemonic.
        return Res.getString( key ).charAt( 0 );
    }
}
