/*
 * Holds the name, type, tag and date format shared by field definitions in compatibility mode, as
 * plain mutable properties with no validation or defaults, so each stays null until its setter is
 * called and is read back unchanged.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * 互換モードのフィールドの定義の共通部分です。
 */
public class CompatFieldModel {

    private String name;

    private String type;

    private String tag;

    private String dateFormat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
