package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * A record model in StructuredText. A structured text consists of records.
 */
public class CompatRecordModel extends CompatStructuredModel {

    /**
     * Kept as a plain int; no range is enforced here.
     */
    private int occurrence;

    /**
     * Holds the array passed in; it is not copied.
     */
    private CompatFieldModel[] fields;

    /**
     * @return the occurrence
     */
    public int getOccurrence() {
        return occurrence;
    }

    /**
     * @param occurrence the occurrence to set
     */
    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    /**
     * @return the fields
     */
    public CompatFieldModel[] getFields() {
        return fields;
    }

    /**
     * @param fields the fields to set
     */
    public void setFields(CompatFieldModel[] fields) {
        this.fields = fields;
    }
}
