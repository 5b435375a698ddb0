package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableNameAction;

/**
 * Escapes table names with double quotes.
 */
public class OracleEscapeTableNameAction extends DefaultEscapeTableNameAction {
	private static final String QUOTE = "\"";

	/**
	 * Escapes a table name, quoting each part of a qualified name separately.
	 * 
	 * @param s
	 *            table name to escape
	 */
	public String escape(String s) throws java.lang.Exception {
		// Already-quoted and empty names are returned unchanged, so calling this twice does not
		// double-quote.
		if (isTableNameEscaped(s) || s.length() == 0) {
			return s;
		}

		// Only the first dot splits the name; a.b.c gives "a"."b.c". A leading dot (index 0) is
		// not treated as a separator.
		if (s.indexOf(".") > 0) {
			int dotIndex = s.indexOf(".");

			String catalog = s.substring(0, dotIndex);
			String tblname = s.substring(dotIndex + 1);

			// Each part is quoted only if not already quoted, so "S".T becomes "S"."T".
			catalog = (isTableNameEscaped(catalog)) ? catalog : quote(catalog);
			tblname = (isTableNameEscaped(tblname)) ? tblname : quote(tblname);

			return catalog + "." + tblname;

		} else {
			return quote(s);
		}
	}

	private String quote(String s) {
		StringBuilder escapedString = new StringBuilder();
		escapedString.append(QUOTE).append(s).append(QUOTE);

		return escapedString.toString();
	}

	/**
	 * @param s:
	 *            string to check
	 * @return true if string is quote. otherwise return false
	 */
	public boolean isTableNameEscaped(String s) {
		// An undotted name counts as escaped only when it both starts and ends with a quote; a
		// dotted one only needs a trailing quote.
		if (s.indexOf(".") < 0) {
			return s.startsWith(QUOTE) && s.endsWith(QUOTE);
		} else {
			return s.endsWith(QUOTE);
		}
	}

	/**
	 * 
	 * @param expr
	 *            : remove quote string
	 * @return unquoted string
	 */
	public String removeEscapeString(String expr) {
		String escapedString = expr;
		// Only an expression that starts and ends with a quote is unwrapped; anything else is
		// returned unchanged.
		if (expr.startsWith(QUOTE) && expr.endsWith(QUOTE)) {
			if (expr.indexOf(".") > 0) {
				int dotIndex = expr.indexOf(".");

				String catalog = expr.substring(0, dotIndex);
				String tblname = expr.substring(dotIndex + 1);

				// The first part loses its outer characters unconditionally, while the table part
				// goes through unquote's length check.
				catalog = catalog.substring(1, catalog.length() - 1);
				tblname = unquote(tblname);

				return catalog + "." + tblname;

			} else {
				escapedString = unquote(expr);
			}
		}

		return escapedString;
	}

	private String unquote(String s) {
		// Strings of two characters or fewer are left as is, so "" is not reduced to an empty
		// string.
		if (s.length() > 2) {
			return s.substring(1, s.length() - 1);
		} else {
			return s;
		}
	}
}
