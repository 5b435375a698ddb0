package com.zenlatix.ds.common.dp;

import com.zenlatix.ds.common.fw.Assert;

/**
 * ModuleInfo는 모듈의 특성들의 집합입니다.
 * <p>
 */
public class DataProcessingModuleInfo extends DataProcessingInfo
{
    private static final long serialVersionUID = 1544695463700689900L;
    /**
     * 모듈의 이름
     */
    private final String moduleName;

    /**
     * 구현의 제목
     */
    public static final String KEY_IMPLEMENTATION_TITLE = "implementation.title";
    public static final String KEY_IMPLEMENTATION_VENDOR = "implementation.vendor";

    /**
     * 구현의 버전
     */
    public static final String KEY_IMPLEMENTATION_VERSION = "implementation.version";

    /**
     * 모듈에서 구현하는 연산들의 사양을 정의함
     */
    public static final String KEY_SPECIFICATION_TITLE = "specification.title";
    public static final String KEY_SPECIFICATION_VERSION = "specification.version";
    public static final String KEY_SPECIFICATION_VENDOR = "specification.vendor";

    
    /**
     * Label to display on palette
     */
    public static final String KEY_LABEL = "label";

    public static final String KEY_CATEGORY = "category";
    
    public static final String KEY_VISIBLE = "visible";
    /**
     * 모듈의 이름으로 새로운 ModuleInfo객체를 생성합니다. 기본적으로 보이는 상태로 설정됩니다.
     *
     * @param moduleName  모듈의 이름
     */
    public DataProcessingModuleInfo(String moduleName)
    {
        // Rejects a null or blank name before any attribute is set.
        Assert.notNullNorBlank(moduleName, "moduleName");
        this.moduleName = moduleName;
        // Every module starts out visible; callers set false to hide it.
        setBooleanAttribute(KEY_VISIBLE, true);
    }

    /**
     * 모듈의 이름을 구합니다.
     *
     * @return 모듈의 이름.
     */
    public String getModuleName()
    {
        return this.moduleName;
    }

    /**
     * 모듈의 정보를 문자열로 반환합니다.
     *
     * @return 모듈의 정보를 문자열로 반환합니다.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("ModuleInfo");

        sb.append("[").append(this.moduleName).append("]");
        // Output looks like ModuleInfo[name][{visible=true, ...}], in HashMap order.
        sb.append("[").append(getMapAsString()).append("]");

        return sb.toString();
    }
}
