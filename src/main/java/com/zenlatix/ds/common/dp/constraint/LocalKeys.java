/*
 * Package-private message keys for number range and format checks; LocalStrings implements this
 * interface so it can use the constants without qualifying them.
 */
package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * NumberFillin picks NOT_MORE_THAN over LESS_THAN when allowMax is set, and NOT_LESS_THAN over
     * MORE_THAN when allowMin is set.
     */
    public static final ResourceKey CONSTRAINT_NUMBER_MORE_THAN
    = new ResourceKey("constraint.number.more.than");
    public static final ResourceKey CONSTRAINT_NUMBER_NOT_LESS_THAN
    = new ResourceKey("constraint.number.not.less.than");
    public static final ResourceKey CONSTRAINT_NUMBER_NOT_MORE_THAN
    = new ResourceKey("constraint.number.not.more.than");
    public static final ResourceKey CONSTRAINT_NUMBER_LESS_THAN
    = new ResourceKey("constraint.number.less.than");
    public static final ResourceKey CONSTRAINT_NUMBER_INTEGER_VIOLATION
    = new ResourceKey("constraint.number.integer.violation");
    public static final ResourceKey CONSTRAINT_NUMBER_DOUBLE_VIOLATION
    = new ResourceKey("constraint.number.double.violation");

}
