/*
 * Restyles the document's whole text after every insert and remove. Inserted text always starts in
 * the plain style, whatever attributes the caller passes. highlight then resets all text to plain
 * and colors literals and keywords in one left-to-right scan.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * SQL のキーワードを強調表示する <code>JTextPane</code> 用のドキュメントです。
 * <p>
 * 文字列が挿入・削除されるたびに全体を走査し、キーワードを青の太字、
 * 文字列リテラルを赤で表示します。
 */
class SQLSyntaxDocument extends DefaultStyledDocument {

    /**
     * Words are uppercased before lookup, so "select" and "Select" match as well.
     */
    private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] { "SELECT", "FROM", "WHERE",
            "AND", "OR", "NOT", "INSERT", "INTO", "VALUES", "UPDATE", "SET", "DELETE", "JOIN", "INNER", "LEFT",
            "RIGHT", "OUTER", "ON", "ORDER", "GROUP", "BY", "ASC", "DESC", "HAVING", "AS", "DISTINCT", "IS",
            "NULL", "LIKE", "IN", "BETWEEN", "EXISTS", "UNION", "ALL" }));

    private final SimpleAttributeSet normal = new SimpleAttributeSet();
    private final SimpleAttributeSet keyword = new SimpleAttributeSet();
    private final SimpleAttributeSet literal = new SimpleAttributeSet();

    SQLSyntaxDocument() {
        StyleConstants.setForeground(keyword, Color.BLUE);
        StyleConstants.setBold(keyword, true);
        StyleConstants.setForeground(literal, Color.RED.darker());
    }

    public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
        super.insertString(offs, str, normal);
        highlight();
    }

    public void remove(final int offs, final int len) throws BadLocationException {
        super.remove(offs, len);
        highlight();
    }

    private void highlight() throws BadLocationException {
        final String text = getText(0, getLength());
        // Resetting with replace true clears old styling first, so a word that stops being a
        // keyword after an edit loses its color.
        setCharacterAttributes(0, text.length(), normal, true);
        int i = 0;

        while (i < text.length()) {
            final char c = text.charAt(i);

            if (c == '\'') {
                // A literal runs from one quote to the next, inclusive, or to the end of an
                // unclosed text. In 'it''s' the doubled quote splits it into two adjacent red
                // literals.
                int end = text.indexOf('\'', i + 1);
                end = end < 0 ? text.length() : end + 1;
                setCharacterAttributes(i, end - i, literal, true);
                i = end;
            } else if (Character.isLetter(c) || c == '_') {
                // A word runs through letters, digits and underscores, so "FROM1" is a single word
                // and not a keyword.
                int end = i;
                while (end < text.length()
                        && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
                    end++;
                }
                // Locale.ENGLISH keeps uppercasing independent of the default locale; under
                // Turkish rules "like" would not become "LIKE".
                if (KEYWORDS.contains(text.substring(i, end).toUpperCase(Locale.ENGLISH))) {
                    setCharacterAttributes(i, end - i, keyword, true);
                }
                i = end;
            } else {
                // Digits and symbols outside words and literals keep the plain style.
                i++;
            }
        }
    }
}
