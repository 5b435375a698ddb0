package com.zenlatix.ds.gui.old;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Keys for retrieving messages from LocalStrings.
 * 
 */
interface LocalKeys {
    
    /** Charset default */
    public static final ResourceKey CHARSET_DEFAULT = new ResourceKey("charset.default");
    
    /** Charset default for IBM AIX */
    public static final ResourceKey CHARSET_AIX_DEFAULT = new ResourceKey("charset.aix.default");
    
    /** Charset default for HP UX */
    public static final ResourceKey CHARSET_HPUX_DEFAULT = new ResourceKey("charset.hpux.default");
    
    /** Charset default for Linux */
    public static final ResourceKey CHARSET_LINUX_DEFAULT = new ResourceKey("charset.linux.default");
    
    /** Charset default for Solaris */
    public static final ResourceKey CHARSET_SOLARIS_DEFAULT = new ResourceKey("charset.solaris.default");
    
    /** Charset default for SUN OS */
    public static final ResourceKey CHARSET_SUNOS_DEFAULT = new ResourceKey("charset.sunos.default");
    
    /** Charset default for Windows */
    public static final ResourceKey CHARSET_WINDOWS_DEFAULT = new ResourceKey("charset.windows.default");
    
    /** Charset list */
    public static final ResourceKey CHARSET_LIST = new ResourceKey("charset.list");
    
    /** Charset list for AIX */
    public static final ResourceKey CHARSET_AIX_LIST = new ResourceKey("charset.aix.list");
    
    /** Charset list for HPUX */
    public static final ResourceKey CHARSET_HPUX_LIST = new ResourceKey("charset.hpux.list");
    
    /** Charset list for Linux */
    public static final ResourceKey CHARSET_LINUX_LIST = new ResourceKey("charset.linux.list");

    /** Charset list for Solaris */
    public static final ResourceKey CHARSET_SOLARIS_LIST = new ResourceKey("charset.solaris.list");
    
    /** Charset list for SUN OS */
    public static final ResourceKey CHARSET_SUNOS_LIST = new ResourceKey("charset.sunos.list");
    
    /** Charset list for Windows */
    public static final ResourceKey CHARSET_WINDOWS_LIST = new ResourceKey("charset.windows.list");
}
