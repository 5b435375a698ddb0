/*
 * Reads a definition CSV row by row and hands each row to the subclass hook for its kind, which is
 * chosen by the first cell. After the last row, flush and then createNode are each called once, in
 * that order.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.text.CSVParser;

import java.io.InputStream;

/**
 * <pre>
 * class StructureDefFileImport.java
 * 外部定義ファイルをインポートする。
 * </pre>
 */
public abstract class StructureDefFileImport implements StructuredTextConstants {
	private final CSVParser parser;
	
	public StructureDefFileImport(InputStream in, String charset) throws Exception {
		this.parser = new CSVParser(in, charset);
	}
	
	abstract void parseGroup(String[] line) throws Exception;
	
	abstract void parseRecord(String[] line) throws Exception;
	
	abstract void parseField(String[] line) throws Exception;
	
	abstract void flush();
	
	abstract void createNode();
	
	private boolean isGroup(String nodeType) {
		return StructuredDefFilePrefix.GROUP.getPrefix().equalsIgnoreCase(nodeType) 
			|| StructuredDefFilePrefix.GROUP.getShortCut().equalsIgnoreCase(nodeType);
	}
	
	private boolean isRecord(String nodeType) {
		return StructuredDefFilePrefix.RECORD.getPrefix().equalsIgnoreCase(nodeType) 
		|| StructuredDefFilePrefix.RECORD.getShortCut().equalsIgnoreCase(nodeType);
	}
	
	private boolean isField(String nodeType) {
		return StructuredDefFilePrefix.FIELD.getPrefix().equalsIgnoreCase(nodeType) 
		|| StructuredDefFilePrefix.FIELD.getShortCut().equalsIgnoreCase(nodeType);
	}
	
	public void parse() throws Exception {
		String[] line = parser.next();
		// The loop ends on the first empty array the parser returns, so parseLine's own empty
		// check is never reached from here.
		while (line.length > 0) { // eof
			parseLine(line);
			line = parser.next();
		}
		flush();
		createNode();
	}
	
	/**
	 * The first cell is matched, ignoring case, against the full prefix or its shortcut, so
	 * "group", "G" and "GROUP" all go to parseGroup. Rows matching no kind are dropped.
	 */
	private void parseLine(String[] line) throws Exception {
		if (line.length <= 0) { // eol
			return;
		}
		
		if (isGroup(line[0])) {
			parseGroup(line);
		} else if (isRecord(line[0])) {
			parseRecord(line);
		} else if (isField(line[0])) {
			parseField(line);
		}
	}
}
