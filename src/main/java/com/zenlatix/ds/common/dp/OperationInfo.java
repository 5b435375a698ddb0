package com.zenlatix.ds.common.dp;

import com.zenlatix.ds.common.fw.Assert;

/**
 * OperationInfo는 모듈의 하위 연산에 대한 특성들의 집합이다 .
 * <p>
 */
public class OperationInfo extends DataProcessingInfo
{
    private static final long serialVersionUID = -4391583006325767236L;

    /**
     * Attribute keys for the operation; lookups of keys that are not set return null, false or 0.
     */
    public static final String KEY_OPERATION_LABEL = "operation.label";
    public static final String KEY_OPERATION_BASE_NAME = "operation.basename";
    public static final String KEY_EDIT_SCHEMA_SUPPORTED = "edit.schema.supported";
    
    public static final String KEY_OPERATION_DESCRIPTION = "operation.description";
    public static final String KEY_ICON    = "operation.icon";
    public static final String KEY_CONFIGDIALOG_DISABLED = "operation.configDialog.disabled";
    public static final String KEY_INPUTDATAFIELD_DISABLED = "operation.inputDataField.disabled";
    public static final String KEY_PSP_SUPPORTED        = "operation.supports.psp";
    

    /**
     * 모듈의 이름
     */
    private final String moduleName;

    /**
     * 연산의 이름
     */
    private final String operationName;

    /**
     * 모듈의 이름과 연산의 이름을 이용하여 새로운 OperationInfo객체를 생성합니다.
     *
     * @param moduleName         모듈의 이름
     * @param operationName      모듈의 연산 이름
     */
    public OperationInfo(String moduleName, String operationName)
    {
        // Both names are required; a null or blank name is rejected before any state is set.
        Assert.notNullNorBlank(moduleName, "moduleName");
        Assert.notNullNorBlank(operationName, "operationName");

        this.moduleName = moduleName;
        this.operationName = operationName;
        // Defaults: schema editing is on, while the input data field disabled flag and PSP support
        // are off. These are stored as Boolean objects.
        setBooleanAttribute(KEY_EDIT_SCHEMA_SUPPORTED, Boolean.TRUE);
        setBooleanAttribute(KEY_INPUTDATAFIELD_DISABLED, Boolean.FALSE);
        setBooleanAttribute(KEY_PSP_SUPPORTED, Boolean.FALSE);
    }

    /**
     * 모듈의 이름을 구한다
     *
     * @return 모듈의 이름
     */
    public String getModuleName()
    {
        return this.moduleName;
    }

    /**
     * 연산의 이름을 구한다.
     *
     * @return 연산의 이름
     */
    public String getOperationName()
    {
        return this.operationName;
    }

    /**
     * 연산의 정보를 문자열로 변환한다.
     *
     * @return 연산의 정보를 나타내는 문자열
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("OperationInfo");

        sb.append("[").append(this.moduleName).append("]");
        sb.append("[").append(this.operationName).append("]");
        // Output is OperationInfo[module][operation][{attributes}].
        sb.append("[").append(getMapAsString()).append("]");

        return sb.toString();
    }
}
