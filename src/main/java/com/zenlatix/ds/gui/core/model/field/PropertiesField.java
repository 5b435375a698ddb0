/*
 * Field holding a Properties object that starts as null; setValue rejects null and getValue hands
 * out a copy.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

import java.util.Properties;

/**
 * {@link Properties}を値にもつフィールドを表します。
 * 
 */
public class PropertiesField extends Field {

    /**
     * @param id
     */
    public PropertiesField(String id) {
        super(id, null);
    }

    public PropertiesField(String id, boolean copy) {
        super(id, null, copy);
    }

    /**
     * @param props
     */
    public void setValue(Properties props) {
        Assert.notNull(props, "Properties");
        setValueObject(props);
    }

    /**
     * @return Properties 値の複製。値がない場合は<code>null</code>
     */
    public Properties getValue() {
        if (getValueObject() == null) {
            return null;
        }
        // Properties.clone makes a shallow copy of the table, so adding or removing entries on the
        // result does not reach the field's value.
        return (Properties) ((Properties) getValueObject()).clone();
    }
}
