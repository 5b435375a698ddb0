/*
 * Holds one field declaration of a generated class and writes it into a StringBuilder as a single
 * source line. The line is an optional comment, four-space indent, the modifiers as
 * Modifier.toString spells them, type and name, an optional initializer, then a semicolon.
 */
package com.zenlatix.tcgen;

import java.lang.reflect.Modifier;

/**
 * 生成するクラスのフィールドです。
 */
public class TField {

    private final int modifiers;

    private final String type;

    private final String name;

    private final String init;

    private final String comment;

    private TField(int modifiers, String type, String name, String init, String comment) {
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
        this.init = init;
        this.comment = comment;
    }

    /** 初期化式（ソースコード、null なら初期化なし）を持つフィールドを作ります。 */
    public static TField createField(int modifiers, String type, String name, String init) {
        return new TField(modifiers, type, name, init, null);
    }

    public static TField createField(int modifiers, String type, String name, String init, String comment) {
        return new TField(modifiers, type, name, init, comment);
    }

    void generate(StringBuilder out) {
        TClass.comment(out, "    ", comment, null);
        out.append("    ");
        // Modifier.toString(0) gives an empty string, so a field with no modifiers gets no leading
        // space, e.g. "    int x;".
        String mods = Modifier.toString(modifiers);
        if (mods.length() > 0) {
            out.append(mods).append(' ');
        }
        out.append(type).append(' ').append(name);
        // init is source text appended as is; null leaves the declaration without " = ...".
        if (init != null) {
            out.append(" = ").append(init);
        }
        out.append(";\n");
    }
}
