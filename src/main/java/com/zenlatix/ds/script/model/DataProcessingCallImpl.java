/*
 * Stores a call's module name, operation name and operation properties in an Attributes object
 * handed in by the owner, one key per value. It keeps no copy of its own, so every read and write
 * goes straight to that shared instance.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;

import java.io.Serializable;
import java.util.Properties;

class DataProcessingCallImpl implements DataProcessingCall, Serializable {

    private static final long serialVersionUID = -3076028601681309036L;
    private static final String KEY_MODULE_NAME = "moduleName";
    private static final String KEY_OPERATION_NAME = "operationName";
    private static final String KEY_OPERATION_PROPERTIES = "operationProperties";
    /**
     * DataProcessingCallComponent passes its base attributes here.
     */
    private final Attributes attrs;

    DataProcessingCallImpl(Attributes attrs) {
        this.attrs = attrs;
    }

    public String getModuleName() {
        return attrs.getString(KEY_MODULE_NAME);
    }

    public void setModuleName(String name) {
        attrs.setString(KEY_MODULE_NAME, name);
    }

    public String getOperationName() {
        return attrs.getString(KEY_OPERATION_NAME);
    }

    public void setOperationName(String newOperationName) {
        attrs.setString(KEY_OPERATION_NAME, newOperationName);
    }

    public Properties getOperationProperties() {
        return attrs.getProperties(KEY_OPERATION_PROPERTIES);
    }

    public void setOperationProperties(Properties newOperationProperties) {
        attrs.setProperties(KEY_OPERATION_PROPERTIES, newOperationProperties);
    }
}
