/*
 * Records insert, store and delete requests in call order. size, getType and getObject let a
 * consumer replay them by index. Nothing is executed here, and steps are never removed.
 */
package com.zenlatix.ds.kernel.share.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 1つのトランザクションで実行する insert/store/delete の並びです。
 */
public class DBOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int INSERT = 1;
    public static final int STORE = 2;
    public static final int DELETE = 3;

    /**
     * Each element is a two-slot array: an Integer type code (INSERT 1, STORE 2 or DELETE 3)
     * followed by the row or condition.
     */
    private final List<Object[]> steps = new ArrayList<Object[]>();

    public DBOperation() {
    }

    public void insert(DBObject obj) {
        this.steps.add(new Object[] { Integer.valueOf(INSERT), obj });
    }

    public void store(DBObject obj) {
        this.steps.add(new Object[] { Integer.valueOf(STORE), obj });
    }

    public void delete(DBObject condition) {
        this.steps.add(new Object[] { Integer.valueOf(DELETE), condition });
    }

    public int size() {
        return this.steps.size();
    }

    public int getType(int index) {
        return ((Integer) this.steps.get(index)[0]).intValue();
    }

    public DBObject getObject(int index) {
        return (DBObject) this.steps.get(index)[1];
    }
}
