/*
 * Produces a name absent from a fixed set by appending a bracketed positive counter. The
 * constructor fills the set once. newName then strips any trailing counter found by hasIndex and
 * tries body(1), body(2) and so on until a candidate is free. Returned names are not added to the
 * set, so repeated calls with one input give the same result.
 */
package com.zenlatix.ds.common.fw.util;

import java.util.HashSet;
import java.util.Set;

public class NamingManager {

	public static final String DEFAULT_INDEX_START_STR = "(";
    public static final String DEFAULT_INDEX_END_STR = ")";

    private String indexStartStr = DEFAULT_INDEX_START_STR;
    private String indexEndStr = DEFAULT_INDEX_END_STR;
    private Set nameDB = new HashSet();

    public NamingManager(String[] names) {
        for (int i = 0; i < names.length; i++) {
            // Null and blank entries are skipped, but the rest are stored untrimmed, so "b" in the
            // set does not match a lookup of "b ".
            if (names[i] != null && !names[i].trim().equals("")) {
                nameDB.add(names[i]);
            }
        }
    }

    /**
     * Neither bracket string may be null, since hasIndex passes both to indexOf; changing them
     * changes which suffix counts as a counter.
     */
    public void setIndexStartStr(String startStr) {
        this.indexStartStr = startStr;
    }

    public String getIndexStartStr() {
        return this.indexStartStr;
    }

    public void setIndexEndStr(String endStr) {
        this.indexEndStr = endStr;
    }

    public String getIndexEndStr() {
        return this.indexEndStr;
    }

    public String newName(String name) {
        if (!nameDB.contains(name)) {
            return name;
        }

        short index = 1;
        String nameBody = "";

        // For "a(1)" the body becomes "a", so the new name gets a fresh counter rather than a
        // second bracket.
        if (hasIndex(name)) {
            nameBody = name.substring(0, name.lastIndexOf(indexStartStr));
        }
        else {
            nameBody = name;
        }

        // With the set {a, a(1)}, newName("a") tries a(1), finds it taken, then returns a(2).
        while (nameDB.contains(name)) {
            short newIndex = (short) (index + 1);

            // At index 32767 the next short wraps to -32768; the counter is then folded into the
            // body and counting restarts, so a set holding a and a(1) to a(32767) yields
            // a(32767)(1).
            if (newIndex <= 0 || newIndex > Short.MAX_VALUE) { // next index overflows short.
                nameBody = nameBody + indexStartStr + index
                        + indexEndStr;
                index = 1;
                newIndex = 1;
            }

            name = nameBody + indexStartStr + index + indexEndStr;
            index = newIndex;
        }

        return name;
    }

    private boolean hasIndex(String name) {
        // A name counts as indexed only if it ends with the end string, its last start string
        // comes before that, and the text between parses as a short above zero; "a(-1)" and "b(2
        // )" fail, so their brackets stay in the body.
        if (name.indexOf(indexStartStr) > -1 &&
            name.indexOf(indexEndStr) > -1 &&
            name.lastIndexOf(indexStartStr) < name.lastIndexOf(indexEndStr) &&
            name.lastIndexOf(indexEndStr) + indexEndStr.length() == name.length()) {
            String numberCheckStr = name.substring(
                    name.lastIndexOf(indexStartStr) + indexStartStr.length(),
                    name.lastIndexOf(indexEndStr));

            try {
                short index = Short.parseShort(numberCheckStr);

                if (index > 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
            catch (NumberFormatException e) {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Each trailing comment gives the expected output.
     */
    public static void main(String[] args) {
        String[] names = null;
        NamingManager manager = null;

        System.out.println("* test1");
        names = new String[] { "a", "a(1)", "b", "b(2)", "c",
                "d(5)のコピー(3)", "a(1)x" };
        manager = new NamingManager(names);

        System.out.println(manager.newName("a"));        // -> a(2)
        System.out.println(manager.newName("b"));        // -> b(1)
        System.out.println(manager.newName("c"));        // -> c(1)
        System.out.println(manager.newName("d(5)のコピー")); // -> d(5)のコピー
        System.out.println(manager.newName("a(1)"));     // -> a(2)
        System.out.println(manager.newName("a(1)x"));    // -> a(1)x(1)
        System.out.println(manager.newName("b ")); // -> b 
        System.out.println(manager.newName("b(2 )")); // -> b(2 )

        System.out.println("* test2");
        names = new String[] { "文字列" };
        manager = new NamingManager(names);
        manager.setIndexStartStr("【");
        manager.setIndexEndStr("】");
        System.out.println(manager.newName("文字列"));    // -> 文字列【1】

        System.out.println("* test3");
        names = new String[Short.MAX_VALUE + 1];

        names[0] = "a";
        for (int i = 1; i < Short.MAX_VALUE + 1; i++) {
            names[i] = "a(" + i + ")";
        }

        manager = new NamingManager(names);
        System.out.println(manager.newName("a")); // -> a(32767)(1)

        System.out.println("* test4");
        names = new String[] { "a(-1)" };

        manager = new NamingManager(names);
        System.out.println(manager.newName("a(-1)"));    // -> a(-1)(1)
    }

}
