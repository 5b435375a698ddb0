/*
 * Static helpers shared by the SQL wizard panels. They count IN parameters in a statement or in a
 * Properties set, and commit a pending table cell edit. They also build read-only message text
 * components in an 11-point Dialog font, set tab stops on a styled text pane and highlight a
 * keyword in it, and show an error dialog parented to the enclosing SQLWizard. The class keeps no
 * state apart from two fixed button sizes, so the methods can be called in any order.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

class SQLWizardUtil {
	/**
	 * Private constructor so the class is used only through its static members.
	 */
	private SQLWizardUtil() {}

	final static Dimension BUTTON_SIZE = new Dimension(78, 24);
	final static Dimension BUTTON_SIZE_BIG = new Dimension(86, 24);

	static int getInParameterCountInStatement(String sqlStatement) {
		Assert.notNull(sqlStatement, "sqlStatement");
		int count = 0;

		/* Count IN parameters by counting "?"s in the statement */
		char[] chars = sqlStatement.toCharArray();
		// Every '?' character counts, wherever it appears in the text; e.g. "a = ? AND b = '?'"
		// gives 2.
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '?') count++;
		}

		return count;
	}


	static int getInParameterCountInProperties(Properties props) {
		Assert.notNull(props, "props");
		int count = 0;

		Enumeration enu = props.propertyNames();
		while (enu.hasMoreElements()) {
			String name = (String)enu.nextElement();
			// Only keys that begin with IN_PARAMETER count, and entries whose value is null or
			// blank are skipped; e.g. IN_PARAMETER1="x" and IN_PARAMETER2=" " give a count of 1.
			if (name.startsWith("IN_PARAMETER")) {
				String inParameter = props.getProperty(name);
				if (inParameter == null || inParameter.trim().length() == 0) continue;
				count++;
			}
		}

		return count;
	}


	static void stopEditing(JTable table) {
		Assert.notNull(table, "table");

		// Row and column are read before stopCellEditing because a standard JTable resets its
		// editing row and column to -1 once the editor is removed.
		int row = table.getEditingRow();
		int column = table.getEditingColumn();
		// Nothing is being edited, so there is nothing to commit.
		if (row == -1 || column == -1) return;

		TableCellEditor editor = table.getCellEditor();
		// As in SwingUtil.stopEditing: a refused stop writes nothing, an accepted one is written by
		// the table itself.
		if (editor != null && editor.stopCellEditing() && table.isEditing()) {
			Object value = editor.getCellEditorValue();
			table.setValueAt(value, row, column);
		}
	}


	static JTextArea createMessageTextArea() {
		return createMessageTextArea(null);
	}


	static JTextArea createMessageTextArea(String message) {
		JTextArea textArea = new JTextArea();
		// A null message leaves the area empty; the no-argument overload relies on this.
		if (message != null) textArea.setText(message);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		// Word wrapping lets long messages fit the width of their container instead of running off
		// to the right.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(new Font("Dialog", Font.PLAIN, 11));

		return textArea;
	}


	static JTextPane createMessageTextPane() {
		return createMessageTextPane(null);
	}


	static JTextPane createMessageTextPane(String message) {
		JTextPane textPane = new JTextPane();
		if (message != null) textPane.setText(message);
		textPane.setOpaque(false);
		textPane.setEditable(false);
		textPane.setFont(new Font("Dialog", Font.PLAIN, 11));

		return textPane;
	}


	/**
	 * Puts tab stops at multiples of the width of 'm' times charactersPerTab and returns the same
	 * pane, so the call can be chained.
	 */
	static JTextPane setTabsFor(JTextPane textPane, int charactersPerTab) {
		Assert.notNull(textPane, "textPane");
		Assert.greaterThan(0, charactersPerTab, "charactersPerTab");

		// Use a regular tab.  TABs stop every charactersPerTab spaces.
		FontMetrics fm = textPane.getFontMetrics(textPane.getFont());
		int charWidth = fm.charWidth( 'm' );
		int tabWidth =  charWidth * charactersPerTab;

		// Enough stops to pass 700 pixels; e.g. a 7-pixel 'm' with 4 characters per tab gives
		// tabWidth 28, and 700/28+1 = 26 stops at 28, 56, ... 728.
		int tabCount = 700/tabWidth+1;
		TabStop[] tabs = new TabStop[ tabCount ];
		for(int j = 0; j < tabs.length; j++) {
			int tab = j + 1;
			tabs[ j ] = new TabStop( tab * tabWidth );
		}

		TabSet tabSet = new TabSet( tabs );
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setTabSet( attributes, tabSet );
		int length = textPane.getDocument().getLength();
		(textPane.getStyledDocument()).setParagraphAttributes(0, length, attributes, false);

		return textPane;
	}


	/**
	 * The default highlight is a partly transparent amber (alpha 200).
	 */
	static void colorKeywordBackground(JTextPane textPane, String keyword) {
		colorKeywordBackground(textPane, keyword, new Color(255, 204, 51, 200));
	}


	static void colorKeywordBackground(JTextPane textPane, String keyword, Color background) {
		Assert.notNull(textPane, "textPane");
		Assert.notNull(keyword, "keyword");
		Assert.notNull(background, "background");

		try {
			StyledDocument doc = textPane.getStyledDocument();
			String text = doc.getText(0, doc.getLength());
			// Only the first exact, case-sensitive match is colored; e.g. "FROM" in "SELECT a FROM
			// t" starts at index 9 and colors 4 characters.
			int index = text.indexOf(keyword);
			if (index == -1) return;

			SimpleAttributeSet attributes = new SimpleAttributeSet();
			StyleConstants.setBackground(attributes, background);
			// false adds the background to the existing character attributes and keeps the rest.
			doc.setCharacterAttributes(index, keyword.length(), attributes, false);

		} catch (BadLocationException e) {
			// nothing to do
		}
	}


	static void showErrorDialog(Component comp, String title, String message, Throwable e) {
		// If comp is not inside a SQLWizard, the ancestor is null and the dialog is shown with no
		// parent.
		Container wizard = SwingUtilities.getAncestorOfClass(SQLWizard.class, comp);
		ErrorDialogUtil.showDialog(wizard, title, message, e);
	}
}
