/*
 * Describes one column of a table parameter: a key that the owning table checks for uniqueness, a
 * required constraint fixed at construction, and an optional item loader and verifier that can be
 * replaced later.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.Identifiable;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

public class TableColumn extends Identifiable {

    private static final long serialVersionUID = 427846037827849132L;

    private final PropertyConstraint constraint;

    private ItemLoader itemLoader;

    private Verifier verifier;

    /**
     * Assert fails on a null constraint, so getConstraint never returns null.
     */
    public TableColumn(String key, PropertyConstraint constraint) {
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

}
