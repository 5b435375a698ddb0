/*
 * Static helpers test a mount type string for an exact, case-sensitive match with one fixed code
 * each. Assert.notNull rejects a null argument first, and the private constructor blocks
 * instantiation.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.Assert;

/**
 * <p>Utility class.</p>
 */
class MountTypeUtil
{
    private MountTypeUtil ()
    {
    }

    public static boolean isLFS (String type)
    {
        Assert.notNull(type, "Type");
        return type.equals("slfs");
    }

    public static boolean isExtended (String type)
    {
        Assert.notNull(type, "Type");
        return type.equals("elfs");
    }

    public static boolean isDBFS (String type)
    {
        Assert.notNull(type, "Type");
        return type.equals("dbfs");
    }
}
