/*
 * Collects the package, imports, fields and methods of one class, then writes them in that fixed
 * order as source text. Fields and methods write themselves into a shared StringBuilder. The
 * static comment helper builds the Javadoc blocks they use, with text made safe to place inside a
 * comment.
 */
package com.zenlatix.tcgen;

import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Javaのクラスを表し、{@link #generate(PrintStream)} でそのソースコードを書き出します。
 * パッケージが null の場合はデフォルトパッケージのクラスになります。
 */
public class TClass {

    private final int modifiers;

    private final String packageName;

    private final String name;

    private String superClass;

    /**
     * Kept in the order added, without duplicates.
     */
    private final List<String> imports = new ArrayList<String>();

    private final List<TField> fields = new ArrayList<TField>();

    /**
     * Holds constructors and other methods together, written in the order added.
     */
    private final List<TMethod> methods = new ArrayList<TMethod>();

    public TClass(int modifiers, String packageName, String name) {
        this.modifiers = modifiers;
        this.packageName = packageName;
        this.name = name;
    }

    public void addImportPackage(String pkg) {
        addImport(pkg + ".*");
    }

    public void addImportClass(String cls) {
        addImport(cls);
    }

    private void addImport(String s) {
        if (!imports.contains(s)) {
            imports.add(s);
        }
    }

    public void setSuperClass(String superClass) {
        this.superClass = superClass;
    }

    /** コンストラクタを作ってこのクラスに加えます。 */
    public TConstructor createConstructor(int modifiers, String comment) {
        // The constructor takes the class name, and it is added to this class right away.
        TConstructor c = new TConstructor(modifiers, name, comment);
        methods.add(c);
        return c;
    }

    public void addMethod(TMethod method) {
        methods.add(method);
    }

    public void addField(TField field) {
        fields.add(field);
    }

    /** ソースコードを書き出します。 */
    public void generate(PrintStream out) {
        StringBuilder sb = new StringBuilder();
        // A null or empty package leaves the class in the default package.
        if (packageName != null && packageName.length() > 0) {
            sb.append("package ").append(packageName).append(";\n\n");
        }
        for (String s : imports) {
            sb.append("import ").append(s).append(";\n");
        }
        // This blank line is written even when there are no imports.
        sb.append('\n');
        // Modifier.toString gives keywords with spaces between them, for example public and final
        // give "public final"; zero gives an empty string, so no space is added.
        String mods = Modifier.toString(modifiers);
        if (mods.length() > 0) {
            sb.append(mods).append(' ');
        }
        sb.append("class ").append(name);
        if (superClass != null) {
            sb.append(" extends ").append(superClass);
        }
        sb.append(" {\n\n");
        for (TField f : fields) {
            f.generate(sb);
        }
        for (TMethod m : methods) {
            m.generate(sb);
        }
        sb.append("}\n");
        out.print(sb);
        out.flush();
    }

    /** コメント内で終端や Unicode エスケープとして読まれないようにします。 */
    private static String safe(String s) {
        return s.replace("\\", "\\\\").replace("*/", "*&#47;");
    }

    /**
     * Each params entry is read with index 1 as the name and index 2 as the text; entries with
     * null text are left out.
     */
    static void comment(StringBuilder out, String indent, String comment, List<String[]> params) {
        boolean hasParamComment = false;
        if (params != null) {
            for (String[] p : params) {
                hasParamComment |= (p[2] != null);
            }
        }
        // A block is still written when only a parameter has text; with no text at all, nothing is
        // written.
        if ((comment == null || comment.length() == 0) && !hasParamComment) {
            return;
        }
        out.append(indent).append("/**\n");
        if (comment != null) {
            for (String line : comment.split("\r\n|\r|\n")) {
                out.append(indent).append(" * ").append(safe(line)).append('\n');
            }
        }
        if (hasParamComment) {
            for (String[] p : params) {
                if (p[2] != null) {
                    out.append(indent).append(" * @param ").append(p[1]).append(' ')
                            .append(safe(p[2])).append('\n');
                }
            }
        }
        out.append(indent).append(" */\n");
    }
}
