package com.zenlatix.ds.common.dp.constraint;

import java.io.Serializable;

/**
 * Constraints of node of nested structures such as tree and list.<br>
 */
public abstract class NodeConstraint implements Serializable {

    /**
     * Node should be appeared only once.
     */
    public static final int REPEAT_ONLY_ONCE = 0;

    /**
     * Node may be appeared once or more than once even if it can't existed.
     */
    public static final int REPEAT_ONCE_OR_MORE_THAN_ONCE = 1;

    /**
     * Node may be appeared.
     */
    public static final int REPEAT_NONE_OR_ONCE = 2;

    /**
     * Node can be appeared multiple times.
     */
    public static final int REPEAT_ANY = 3;

    private String label;

    /**
     * Starts at 0, which is REPEAT_ONLY_ONCE, and the setter does not check the value.
     */
    private int repeat;


    /**
     * Return repeat status
     * @return repeat status.
     */
    public int getRepeat() {
        return repeat;
    }


    /**
     * Set repeat status
     * @param newRepeat repeat status.
     */
    public void setRepeat(int newRepeat) {
        repeat = newRepeat;
    }


    /**
     * Returns label of this node.
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets new label for this node.
     * @param newLabel new label.
     */
    public void setLabel(String newLabel) {
        label = newLabel;
    }
}
