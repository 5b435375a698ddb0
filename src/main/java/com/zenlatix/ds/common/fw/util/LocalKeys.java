/*
 * Declares the resource keys of this package's localized texts as interface constants. A class
 * that implements this interface, such as Res, can then name the keys without a prefix and pass
 * them to its lookups.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Keys of the texts in LocalStrings; each key has one row there.
 */
interface LocalKeys {

    ResourceKey TIME_HOURS = new ResourceKey("time.hours");
    ResourceKey TIME_MINUTES = new ResourceKey("time.minutes");
    ResourceKey TIME_SECONDS = new ResourceKey("time.seconds");
    /**
     * Character set keys come as one general default key plus one key per operating system; the
     * list keys below follow the same pattern.
     */
    ResourceKey CHARSET_DEFAULT = new ResourceKey("charset.default");
    ResourceKey CHARSET_AIX_DEFAULT = new ResourceKey("charset.aix.default");
    ResourceKey CHARSET_HPUX_DEFAULT = new ResourceKey("charset.hpux.default");
    ResourceKey CHARSET_LINUX_DEFAULT = new ResourceKey("charset.linux.default");
    ResourceKey CHARSET_SOLARIS_DEFAULT = new ResourceKey("charset.solaris.default");
    ResourceKey CHARSET_SUNOS_DEFAULT = new ResourceKey("charset.sunos.default");
    ResourceKey CHARSET_WINDOWS_DEFAULT = new ResourceKey("charset.windows.default");
    ResourceKey CHARSET_LIST = new ResourceKey("charset.list");
    ResourceKey CHARSET_AIX_LIST = new ResourceKey("charset.aix.list");
    ResourceKey CHARSET_HPUX_LIST = new ResourceKey("charset.hpux.list");
    ResourceKey CHARSET_LINUX_LIST = new ResourceKey("charset.linux.list");
    ResourceKey CHARSET_SOLARIS_LIST = new ResourceKey("charset.solaris.list");
    ResourceKey CHARSET_SUNOS_LIST = new ResourceKey("charset.sunos.list");
    ResourceKey CHARSET_WINDOWS_LIST = new ResourceKey("charset.windows.list");

}
