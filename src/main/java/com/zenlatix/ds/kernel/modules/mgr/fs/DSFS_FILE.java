/*
 * Row of the per-mount DSFS_FILE table, with typed accessors over the fourteen columns that
 * DSFS_FILE_TABLE declares. Each accessor reads or writes by position, so index n must stay the
 * n-th entry of that table's column array. Setters box ints and longs before handing them to
 * setValue.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.kernel.share.db.DBObject;

/**
 * DSFS_FILE テーブルの1行です。カラムの番号は DSFS_FILE_TABLE の並びです。
 */
class DSFS_FILE extends DBObject {

    private static final long serialVersionUID = 1L;

    /**
     * The mount ID picks the table name; each row builds its own table definition from it.
     */
    DSFS_FILE(String mountID) {
        super(new DSFS_FILE_TABLE(mountID));
    }

    /**
     * Index 0, used here and in setFILE_INODE, is the column the table returns as its primary key.
     */
    long getFILE_INODE() {
        return getLong(0);
    }

    void setFILE_INODE(long value) {
        setValue(0, Long.valueOf(value));
    }

    long getDIR_INODE() {
        return getLong(1);
    }

    void setDIR_INODE(long value) {
        setValue(1, Long.valueOf(value));
    }

    String getFILE_NAME() {
        return getString(2);
    }

    void setFILE_NAME(String value) {
        setValue(2, value);
    }

    int getFILE_TYPE() {
        return getInt(3);
    }

    void setFILE_TYPE(int value) {
        setValue(3, Integer.valueOf(value));
    }

    long getFILE_SIZE() {
        return getLong(4);
    }

    void setFILE_SIZE(long value) {
        setValue(4, Long.valueOf(value));
    }

    int getFILE_MODE() {
        return getInt(5);
    }

    void setFILE_MODE(int value) {
        setValue(5, Integer.valueOf(value));
    }

    String getOWNER_ID() {
        return getString(6);
    }

    void setOWNER_ID(String value) {
        setValue(6, value);
    }

    String getGROUP_ID() {
        return getString(7);
    }

    void setGROUP_ID(String value) {
        setValue(7, value);
    }

    String getCREATOR_ID() {
        return getString(8);
    }

    void setCREATOR_ID(String value) {
        setValue(8, value);
    }

    long getCREATED_TIME() {
        return getLong(9);
    }

    void setCREATED_TIME(long value) {
        setValue(9, Long.valueOf(value));
    }

    String getMODIFIER_ID() {
        return getString(10);
    }

    void setMODIFIER_ID(String value) {
        setValue(10, value);
    }

    long getMODIFIED_TIME() {
        return getLong(11);
    }

    void setMODIFIED_TIME(long value) {
        setValue(11, Long.valueOf(value));
    }

    /**
     * Lock owner and lock time, at indices 12 and 13, are the last two columns; a column added
     * after them needs a new index here as well as a new entry in the table's array.
     */
    String getLOCKOWNER_ID() {
        return getString(12);
    }

    void setLOCKOWNER_ID(String value) {
        setValue(12, value);
    }

    long getLOCKED_TIME() {
        return getLong(13);
    }

    void setLOCKED_TIME(long value) {
        setValue(13, Long.valueOf(value));
    }

}
