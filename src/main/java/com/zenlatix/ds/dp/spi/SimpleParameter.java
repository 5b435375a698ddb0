/*
 * Describes a single configurable value identified by a key. It carries a required constraint, an
 * optional item loader and verifier, the value currently stored in the configuration, and a
 * pending new value that is held until something reads it.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

public class SimpleParameter extends ParameterObject {

    private static final long serialVersionUID = 5049594221995737380L;

    private PropertyConstraint constraint;

    private ItemLoader itemLoader;

    private Verifier verifier;

    private String newValue;

    public SimpleParameter(String key, PropertyConstraint constraint) {
        super(key);
        Assert.notNull(constraint, "PropertyConstraint");
        this.constraint = constraint;
    }

    public PropertyConstraint getConstraint() {
        return constraint;
    }

    public void setItemLoader(ItemLoader itemLoader) {
        this.itemLoader = itemLoader;
    }

    public ItemLoader getItemLoader() {
        return itemLoader;
    }

    public void setVerifier(Verifier verifier) {
        this.verifier = verifier;
    }

    public Verifier getVerifier() {
        return verifier;
    }

    /**
     * Returns null when no configuration is attached; otherwise it looks up this parameter's key
     * and converts the stored value with toString.
     */
    public String getCurrentValue() {
        Configuration conf = getConfiguration();
        if (conf == null) {
            return null;
        }
        return conf.getValue(getKey()).toString();
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

}
