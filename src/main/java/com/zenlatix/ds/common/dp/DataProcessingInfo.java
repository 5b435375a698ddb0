/*
 * Keeps named attributes of mixed types in one untyped HashMap, boxing primitives in the typed
 * setters and casting in the getters. Each setter returns the value it replaced, or null. A getter
 * must match the type stored under its key, or the cast throws ClassCastException, as
 * getIntegerAttribute on a key set by setLongAttribute would.
 */
package com.zenlatix.ds.common.dp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * DataProcessingInfo는 특성들의 집합입니다.<br> 특성들은 문자열의 이름을 가집니다.
 * <p>
 */
public class DataProcessingInfo implements Serializable
{
    private static final long serialVersionUID = 4099088095593135880L;
    private final Map map = new HashMap();

    public String getStringAttribute(String key)
    {
        return (String) this.map.get(key);
    }

    public Object setStringAttribute(String key, String value)
    {
        return this.map.put(key, value);
    }

    public byte[] getBinaryAttribute(String key)
    {
        return (byte[]) this.map.get(key);
    }

    public Object setBinaryAttribute(String key, byte[] value)
    {
        return this.map.put(key, value);
    }

    public boolean getBooleanAttribute(String key)
    {
        Object value = this.map.get(key);
        // An absent key reads as false here, 0 in the int and long getters and null in the string
        // and binary ones, so hasAttribute is the way to tell a missing key from a stored default.
        if (value == null)
        {
            return false;
        }
        return ((Boolean) value).booleanValue();
    }

    public Object setBooleanAttribute(String key, boolean value)
    {
        return this.map.put(key, value);
    }

    public int getIntegerAttribute(String key)
    {
        Object value = this.map.get(key);
        if (value == null)
        {
            return 0;
        }
        return ((Integer) value).intValue();
    }

    public Object setIntegerAttribute(String key, int value)
    {
        return this.map.put(key, value);
    }

    public long getLongAttribute(String key)
    {
        Object value = this.map.get(key);
        if (value == null)
        {
            return 0L;
        }
        return ((Long) value).longValue();
    }

    public Object setLongAttribute(String key, long value)
    {
        return this.map.put(key, value);
    }

    public boolean hasAttribute(String key)
    {
        return this.map.containsKey(key);
    }

    String getMapAsString()
    {
        return this.map.toString();
    }
}
