package com.zenlatix.ds.client.common.log.trace;

import com.zenlatix.ds.common.fw.Assert;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The execution trace of one script run, read from the XML log the script runner container
 * writes (root element exec). {@link #replay()} reads the log once and hands each entry to the
 * added players in order.
 */
public class ScriptExecutionTrace {

	private final String projectName;
	private final String scriptName;
	private final InputStream in;
	private final List players = new ArrayList();

	public ScriptExecutionTrace(String projectName, String scriptName, InputStream in) {
		Assert.notNull(in, "InputStream");
		this.projectName = projectName;
		this.scriptName = scriptName;
		this.in = in;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void addEventPlayer(ScriptExecutionTraceEventPlayer player) {
		Assert.notNull(player, "ScriptExecutionTraceEventPlayer");
		players.add(player);
	}

	public void removeEventPlayer(ScriptExecutionTraceEventPlayer player) {
		players.remove(player);
	}

	/**
	 * Reads the log and plays every entry to the players, then closes the log stream.
	 */
	public void replay() throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.newSAXParser().parse(in, new TraceHandler());
		} catch (SAXException e) {
			if (e.getException() != null) {
				throw e.getException();
			}
			throw e;
		} finally {
			in.close();
		}
		for (int i = 0; i < players.size(); i++) {
			((ScriptExecutionTraceEventPlayer) players.get(i)).finish(this);
		}
	}

	private void play(ScriptExecutionTraceEvent event) throws SAXException {
		for (int i = 0; i < players.size(); i++) {
			try {
				((ScriptExecutionTraceEventPlayer) players.get(i)).play(this, event);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Depth 1 is the root (exec), depth 2 an entry, deeper elements are texts of the entry.
	 */
	private class TraceHandler extends DefaultHandler {
		private int depth = 0;
		private ScriptExecutionTraceEvent current;
		private StringBuffer childText;

		public void startElement(String uri, String localName, String qName, Attributes atts) {
			depth++;
			if (depth == 2) {
				Map map = new LinkedHashMap();
				for (int i = 0; i < atts.getLength(); i++) {
					map.put(atts.getQName(i), atts.getValue(i));
				}
				current = new ScriptExecutionTraceEvent(qName, map);
			} else if (depth > 2) {
				childText = new StringBuffer();
			}
		}

		public void characters(char[] ch, int start, int length) {
			if (depth == 2 && current != null) {
				current.appendText(new String(ch, start, length));
			} else if (depth > 2 && childText != null) {
				childText.append(ch, start, length);
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (depth == 2 && current != null) {
				play(current);
				current = null;
			} else if (depth > 2 && current != null && childText != null) {
				String text = childText.toString();
				if (text.trim().length() > 0) {
					current.putChild(qName, text);
				}
				childText = null;
			}
			depth--;
		}
	}
}
