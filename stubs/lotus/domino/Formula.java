/*
 * Stand-in for the Domino formula engine and full-text index (no part of any served package):
 * evaluates the selection formulas the adapter builds and users write, i.e. an optional SELECT,
 * comparisons (= != <> < > <= >=) of item names, "strings", numbers, @TextToTime("..."), @All,
 * @Contains(a; b), joined by & | ! and parentheses (a list matches when any of its values does),
 * and full-text queries of words (all must occur, case-insensitive; OR between alternatives).
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Evaluates selection formulas and full-text queries by reading the note's items directly, without
 * the compiled formulas and full-text index that Domino uses.
 */
final class Formula {

    private final String src;
    private final NotesStore.Doc doc;
    private int pos;

    private Formula(String src, NotesStore.Doc doc) {
        this.src = src;
        this.doc = doc;
    }

    static boolean select(String formula, NotesStore.Doc doc) throws NotesException {
        Formula f = new Formula(formula, doc);
        f.skip();
        if (f.src.regionMatches(true, f.pos, "SELECT", 0, 6)) {
            f.pos += 6;
        }
        List<Object> v = f.or();
        f.skip();
        if (f.pos < f.src.length()) throw f.error();
        return truth(v);
    }

    static boolean ftMatch(String query, NotesStore.Doc doc) {
        StringBuilder text = new StringBuilder();
        for (NotesStore.ItemData it : doc.items.values()) {
            for (Object v : it.values) text.append(' ').append(v);
        }
        String all = text.toString().toLowerCase(Locale.ROOT);
        for (String alt : query.split("(?i)\\s+OR\\s+|\\|")) {
            boolean match = true;
            for (String w : alt.replace("\"", " ").split("(?i)\\s+AND\\s+|\\s+|&")) {
                // Each word is a substring test on the lowercased text of all items, so "port"
                // matches "report". Domino's index matches whole words. Other query syntax, such
                // as NOT or wildcards, is taken here as plain words.
                if (w.length() > 0 && !all.contains(w.toLowerCase(Locale.ROOT))) match = false;
            }
            if (match && alt.trim().length() > 0) return true;
        }
        return false;
    }

    private NotesException error() {
        return new NotesException(4289, "Formula error in [" + src + "] at " + pos);
    }

    private void skip() {
        while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) pos++;
    }

    private boolean eat(String s) {
        skip();
        if (src.startsWith(s, pos)) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private List<Object> or() throws NotesException {
        List<Object> l = and();
        while (eat("|")) {
            boolean r = truth(and());
            l = bool(truth(l) || r);
        }
        return l;
    }

    private List<Object> and() throws NotesException {
        List<Object> l = cmp();
        while (eat("&")) {
            boolean r = truth(cmp());
            l = bool(truth(l) && r);
        }
        return l;
    }

    private List<Object> cmp() throws NotesException {
        List<Object> l = unary();
        String[] ops = { "<=", ">=", "!=", "<>", "=", "<", ">" };
        skip();
        for (String op : ops) {
            if (eat(op)) {
                List<Object> r = unary();
                boolean any = false;
                for (Object a : l) {
                    for (Object b : r) {
                        int c = compare(a, b);
                        boolean ok = op.equals("=") ? c == 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0
                                : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : c != 0;
                        any |= ok;
                    }
                }
                return bool(any);
            }
        }
        return l;
    }

    private List<Object> unary() throws NotesException {
        if (eat("!")) return bool(!truth(unary()));
        if (eat("(")) {
            List<Object> v = or();
            if (!eat(")")) throw error();
            return v;
        }
        skip();
        if (pos >= src.length()) throw error();
        char c = src.charAt(pos);
        if (c == '"') return one(string());
        if (Character.isDigit(c) || c == '-' || c == '.') {
            int s = pos++;
            while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
            return one(Double.valueOf(src.substring(s, pos)));
        }
        if (c == '@') {
            String name = ident();
            if (name.equalsIgnoreCase("@All")) return bool(true);
            if (!eat("(")) throw error();
            List<List<Object>> args = new ArrayList<List<Object>>();
            if (!eat(")")) {
                do {
                    args.add(or());
                } while (eat(";"));
                if (!eat(")")) throw error();
            }
            if (name.equalsIgnoreCase("@TextToTime") && args.size() == 1) {
                // @TextToTime reads only the four patterns of DateTime.parse. Domino's follows the
                // date settings of the client.
                return one(new DateTime(DateTime.parse(String.valueOf(args.get(0).get(0)))));
            }
            if (name.equalsIgnoreCase("@Contains") && args.size() == 2) {
                for (Object a : args.get(0)) {
                    for (Object b : args.get(1)) {
                        if (String.valueOf(a).contains(String.valueOf(b))) return bool(true);
                    }
                }
                return bool(false);
            }
            throw new NotesException(4289, "Unknown @function " + name + " in [" + src + "]");
        }
        String name = ident();
        if (name.length() == 0) throw error();
        Vector v = doc.values(name);
        List<Object> l = new ArrayList<Object>();
        if (v == null || v.isEmpty()) l.add("");
        else l.addAll(v);
        return l;
    }

    private String ident() {
        skip();
        int s = pos;
        if (pos < src.length() && src.charAt(pos) == '@') pos++;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_' || src.charAt(pos) == '$')) pos++;
        return src.substring(s, pos);
    }

    private String string() throws NotesException {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < src.length()) {
            char c = src.charAt(pos++);
            if (c == '\\' && pos < src.length()) sb.append(src.charAt(pos++));
            else if (c == '"') return sb.toString();
            else sb.append(c);
        }
        throw error();
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof DateTime && b instanceof DateTime) {
            return date(a).compareTo(date(b));
        }
        // Text beside a number is read as a number, and text that is not a number compares as
        // greater. Domino stops such a formula with an incorrect data type error instead.
        if (a instanceof Number && b instanceof String || a instanceof String && b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static Date date(Object o) {
        try {
            return ((DateTime) o).toJavaDate();
        } catch (NotesException e) {
            return new Date(0);
        }
    }

    private static boolean truth(List<Object> v) {
        for (Object o : v) {
            if (o instanceof Number && ((Number) o).doubleValue() != 0) return true;
        }
        return false;
    }

    private static List<Object> bool(boolean b) {
        return one(Double.valueOf(b ? 1 : 0));
    }

    private static List<Object> one(Object o) {
        List<Object> l = new ArrayList<Object>();
        l.add(o);
        return l;
    }
}
