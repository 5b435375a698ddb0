/*
 * Collects a method's modifiers, return type, name, parameters, thrown exceptions and body, and
 * renders them as Java source into a StringBuilder: the header at four-space indent, the body at
 * eight. Parameters and exceptions print in the order they were added. The parameter list is also
 * handed to TClass.comment so the doc comment can cover them. A null return type yields a header
 * with no type, which is what TConstructor relies on.
 */
package com.zenlatix.tcgen;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成するクラスのメソッドです。
 */
public class TMethod {

    /** 戻り値の型です（コンストラクタでは null）。 */
    public final String returnType;

    private final int modifiers;

    private final String name;

    private final String comment;

    /**
     * Each entry is {type, name, comment}; the comment slot is null when the two-argument
     * addParameter was used.
     */
    private final List<String[]> parameters = new ArrayList<String[]>();

    private final List<String> exceptions = new ArrayList<String>();

    private final Body body = new Body();

    public TMethod(int modifiers, String returnType, String name, String comment) {
        this.modifiers = modifiers;
        this.returnType = returnType;
        this.name = name;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void addParameter(String type, String name) {
        addParameter(type, name, null);
    }

    public void addParameter(String type, String name, String comment) {
        parameters.add(new String[] { type, name, comment });
    }

    public void addException(String type) {
        exceptions.add(type);
    }

    public Body body() {
        return body;
    }

    void generate(StringBuilder out) {
        // Leading blank line separates this method from whatever was generated before it.
        out.append('\n');
        TClass.comment(out, "    ", comment, parameters);
        out.append("    ");
        String mods = Modifier.toString(modifiers);
        if (mods.length() > 0) {
            out.append(mods).append(' ');
        }
        if (returnType != null) {
            out.append(returnType).append(' ');
        }
        out.append(name).append('(');
        for (int i = 0; i < parameters.size(); ++i) {
            if (i > 0) {
                out.append(", ");
            }
            String[] p = parameters.get(i);
            out.append(p[0]).append(' ').append(p[1]);
        }
        out.append(')');
        // The first exception is prefixed with " throws ", later ones with ", ", e.g. A then B
        // gives ") throws A, B {".
        for (int i = 0; i < exceptions.size(); ++i) {
            out.append(i == 0 ? " throws " : ", ").append(exceptions.get(i));
        }
        out.append(" {\n");
        body.generate(out, "        ");
        out.append("    }\n");
    }
}
