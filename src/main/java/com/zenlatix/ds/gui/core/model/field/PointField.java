/*
 * Field holding a java.awt.Point, converted to and from "x,y" text; getValue hands out a copy
 * while setValue keeps the caller's object.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Point;

/**
 * {@link java.awt.Point}を値にもつ変数を表します。
 * 
 */
public final class PointField extends Field {

    public PointField(String id) {
        super(id, new Point(0, 0));
    }

    public PointField(String id, Point point) {
        super(id, point);
    }

    /**
     * @param id
     * @param copy
     */
    public PointField(String id, boolean copy) {
        super(id, new Point(0, 0), copy);
    }

    /**
     * @param id
     * @param point
     * @param copy
     */
    public PointField(String id, Point point, boolean copy) {
        super(id, point, copy);
    }

    public String getValueAsString() {
        Point v = getValue();
        // Example: a point at (20, 5) becomes "20,5", the form setValueByString reads back.
        return v.x + "," + v.y;
    }

    // 例: "20,20"
    public void setValueByString(String sValue) {
        Assert.notNull(sValue, "value");
        // Splits at the first comma; text without a comma makes substring throw, and a non-integer
        // part makes parseInt throw, both before the value changes.
        int x = Integer.parseInt(sValue.substring(0, sValue.indexOf(',')));
        int y = Integer.parseInt(sValue.substring(sValue.indexOf(',') + 1));
        setValue(new Point(x, y));
    }

    /**
     * newValueで値を設定する。
     * 
     * @param newValue
     */
    public void setValue(Point newValue) {
        // Stores the caller's Point itself, not a copy.
        setValueObject(newValue);
    }

    /**
     * @return Point 点オブジェクト
     */
    public Point getValue() {
        if (getValueObject() == null) {
            return null;
        }
        // Returns a clone, so callers that move the returned point do not change the stored value
        // without going through setValue.
        return (Point) ((Point) getValueObject()).clone();
    }
}
