/*
 * Builds exceptions that point at a faulty script component, with a message that names the
 * component's category, its simple class name, its ID and, for Identifiable components, its name.
 * The two component constructors derive both parts through the static helpers and then delegate to
 * the (Type, String) constructor, which puts the type label in front of the message.
 */
package com.zenlatix.ds.script.model;

import java.io.Serializable;

/**
 * 스크립트 객체의 상태가 원하지 않은 상태이거나 기능을 수행하기 위한 환경에 문제가 있을 때 
 * 발생하는 예외 정보를 담는 객체입니다. 
 * 
 */
public class ScriptComponentException extends ScriptModelException {

    private static final long serialVersionUID = 8264182917554669377L;

    public static final Type TYPE_PROCESS_COMPONENT = new Type("PROCESS_COMPONENT");
    public static final Type TYPE_VARIABLE = new Type("VARIABLE");
    public static final Type TYPE_RELATION = new Type("RELATION");

    public static final Type TYPE_UNKNOWN = new Type("UNKNOWN");

    /**
     * Maps a component to its category label; a null component or one that is none of the three
     * listed kinds gives null, which the constructor then turns into TYPE_UNKNOWN.
     */
    static Type toType(ScriptComponent c) {
        if (c == null) {
            return null;
        } else if (c instanceof ProcessComponent) {
            return TYPE_PROCESS_COMPONENT;
        } else if (c instanceof Variable) {
            return TYPE_VARIABLE;
        } else if (c instanceof Relation) {
            return TYPE_RELATION;
        }
        return null;
    }

    /**
     * For a Variable with ID "v1" that is also Identifiable and named "count", the result is
     * "[Variable][v1][count]"; the package part of the class name is cut off at the last dot.
     */
    static String toDetailMessage(ScriptComponent c) {
        if (c == null) {
            return "[null]";
        }
        StringBuffer sb = new StringBuffer();
        String clsName = c.getClass().getName();
        int dotIndex = clsName.lastIndexOf(".");
        if (dotIndex >= 0) {
            clsName = clsName.substring(dotIndex + 1);
        }
        sb.append("[").append(clsName).append("]");
        sb.append("[").append(c.getID()).append("]");
        if (c instanceof Identifiable) {
            sb.append("[").append(((Identifiable) c).getName()).append("]");
        }
        return sb.toString();
    }

    private final Type type;

    /**
     * 예외 객체를 생성합니다. 
     * 
     * @param c 문제가 발생된 컴포넌트
     */
    public ScriptComponentException(ScriptComponent c) {
        this(toType(c), toDetailMessage(c));
    }

    public ScriptComponentException(ScriptComponent c, String msg) {
        this(toType(c), toDetailMessage(c) + msg);
    }

    public ScriptComponentException(Type type, String msg) {
        // A null type leaves the message as passed in; otherwise the bracketed label is put in
        // front, e.g. "[VARIABLE][Variable][v1][count]".
        super((type == null)?msg:type.toString() + msg);
        this.type = type != null?type:TYPE_UNKNOWN;
    }

    /**
     * 예외 객체가 안고있는 타입 정보를 리턴합니다. 
     */
    public static class Type implements java.io.Serializable {

        private static final long serialVersionUID = -2651304533951744823L;

        private final String type;

        /**
         * Brackets are added here, so every label's toString already reads like "[RELATION]".
         */
        private Type(String type) {
            this.type = "[" + type + "]";
        }

        public String toString() {
            return this.type;
        }
    }
}
