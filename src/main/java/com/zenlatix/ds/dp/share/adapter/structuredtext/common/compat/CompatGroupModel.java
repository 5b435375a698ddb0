package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * A group model in StructuredText. A group is composite constructed with other structures.
 */
public class CompatGroupModel extends CompatStructuredModel {
    /**
     * These loop bounds are stored as given and are not checked against each other here.
     */
    private int maxLoop;
    private int minLoop;
    /**
     * Holds the array passed in, so later changes to that array are seen here.
     */
    private String[] memberNames;

    /**
     * @return the maxLoop
     */
    public int getMaxLoop() {
        return maxLoop;
    }

    /**
     * @param maxOccurred
     *            the maxLoop to set
     */
    public void setMaxLoop(int maxOccurred) {
        this.maxLoop = maxOccurred;
    }

    /**
     * @return the minLoop
     */
    public int getMinLoop() {
        return minLoop;
    }

    /**
     * @param minLoop the minLoop to set
     */
    public void setMinLoop(int minLoop) {
        this.minLoop = minLoop;
    }

    /**
     * @return the memberNames
     */
    public String[] getMemberNames() {
        return memberNames;
    }

    /**
     * @param memberNames
     *            the memberNames to set
     */
    public void setMemberNames(String[] memberNames) {
        this.memberNames = memberNames;
    }
}
