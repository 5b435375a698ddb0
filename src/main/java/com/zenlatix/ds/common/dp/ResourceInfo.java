/*
 * Attribute set describing a named resource of a module, with constant keys for its label, icon,
 * summary, default type, description and pool settings.
 */
package com.zenlatix.ds.common.dp;

import com.zenlatix.ds.common.fw.Assert;

/**
 * ResourceInfo는 자원에 대한 특성들의 집합이다.
 * <p>
 */
public class ResourceInfo extends DataProcessingInfo
{
    private static final long serialVersionUID = -3628325234749498353L;
    
    public static final String KEY_ICON = "resource.icon";
    public static final String KEY_RESOURCE_LABEL       = "resource.label";
    public static final String KEY_RESOURCE_SUMMARY     = "resource.summary";
    public static final String KEY_DEFAULT_TYPE         = "resource.defaulttype";
    public static final String KEY_RESOURCE_DESCRIPTION = "resource.description";
    
    public static final String TYPE_GLOBAL_RESOURCE     = "globalresource";
    public static final String TYPE_PROJECT_RESOURCE    = "projectresource";

    /**
     * Pool keys hold values written through the inherited setters; nothing here sets them, so
     * getBooleanAttribute on KEY_POOL_SUPPORTED reads false until a caller stores a value.
     */
    public static final String KEY_POOL_SUPPORTED       = "pool.supported";
    public static final String KEY_POOL_DISABLED        = "pool.disabled";
    public static final String KEY_POOL_LIFETIME        = "pool.lifetime";
    public static final String KEY_POOL_INITIAL_CAPACITY = "pool.initialCapacity";
    public static final String KEY_POOL_MAX_CAPACITY    = "pool.maxCapacity";
    public static final String KEY_POOL_TIMEOUT         = "pool.timeout";
    

    /**
     * Fixed at construction and kept outside the attribute map, so hasAttribute never sees them.
     */
    private final String moduleName;
    private final String resourceName;

    /**
     * 모듈의 이름과 Resource 의 이름을 이용하여 새로운 ResourceInfo 객체를 생성한다.
     *
     * @param moduleName	모듈의 이름
     * @param resourceName	Resource 의 이름
     */
    public ResourceInfo(String moduleName, String resourceName)
    {
        // Both names pass through Assert.notNullNorBlank before being stored; unlike the module
        // and operation info classes, this constructor puts no default attributes in the map.
        Assert.notNullNorBlank(moduleName, "moduleName");
        Assert.notNullNorBlank(resourceName, "resourceName");

        this.moduleName = moduleName;
        this.resourceName = resourceName;
    }

    /**
     * 모듈의 이름을 구한다
     *
     * @return 모듈의 이름
     */
    public String getModuleName()
    {
        return moduleName;
    }


    public String getResourceName()
    {
    	return this.resourceName;
    }
    /**
     * 리소스의 정보를 문자열로 반환한다.
     *
     * @return 리소스의 정보를 문자열로 반환한다.
     */
    public String toString()
    {
        // For module m and resource r with an empty map this gives ResourceInfo[m][r][{}].
        StringBuffer sb = new StringBuffer("ResourceInfo");

        sb.append("[").append(moduleName).append("]");
        sb.append("[").append(resourceName).append("]");
        sb.append("[").append(getMapAsString()).append("]");

        return sb.toString();
    }
}
