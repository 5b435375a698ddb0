/*
 * Reads one XML execution log with SAX and hands each entry to every added player. Players are
 * added first; replay calls start on each, parses the stream so that TraceHandler builds a
 * ScriptExecutionTraceEvent per second-level element and passes it to play, then calls finish on
 * each. A player's exception thrown during parsing is wrapped in a SAXException and unwrapped
 * again in replay, so the caller sees the player's own exception. replay closes the stream whether
 * parsing succeeds or fails, and finish runs only after a successful parse.
 */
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
 * スクリプト1回の実行トレースです。スクリプトランナーコンテナが書く XML ログ
 * (ルート要素 exec、実行ログディレクトリ execution/&lt;実行ID&gt;.xml) を読みます。
 * {@link #replay()} はログを1度読み、各エントリを追加されたプレイヤーに記録順に渡します。
 */
public class ScriptExecutionTrace {

	private final String projectName;
	private final String scriptName;
	private final InputStream in;
	/**
	 * Kept in insertion order, so every entry reaches the players in the order they were added.
	 */
	private final List<ScriptExecutionTraceEventPlayer> players = new ArrayList<ScriptExecutionTraceEventPlayer>();

	/**
	 * @param projectName サービス(プロジェクト)名
	 * @param scriptName  スクリプト名
	 * @param in          XML ログ。replay で読み終えると閉じられます。
	 */
	public ScriptExecutionTrace(String projectName, String scriptName, InputStream in) {
		// The stream is rejected here when null, so the finally block in replay can close it
		// without a check.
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

	/**
	 * プレイヤーは replay の前に追加します。replay は追加済みのプレイヤーにだけ渡します。
	 */
	public void addEventPlayer(ScriptExecutionTraceEventPlayer player) {
		Assert.notNull(player, "ScriptExecutionTraceEventPlayer");
		players.add(player);
	}

	/**
	 * ログを読み、エントリごとに全プレイヤーへ追加順に渡します。最後に finish を呼び、ログのストリームを閉じます。
	 */
	public void replay() throws Exception {
		try {
			// start runs inside the try, so a failing start still closes the stream; finish is
			// then not called.
			for (ScriptExecutionTraceEventPlayer player : players) {
				player.start(this);
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Parsing drives TraceHandler synchronously, so each play call happens during this
			// line as the entry's end tag is read.
			factory.newSAXParser().parse(in, new TraceHandler());
		} catch (SAXException e) {
			// A SAXException built in play wraps the player's exception; rethrowing that original
			// lets an IOException from a converter reach the caller unchanged.
			if (e.getException() != null) {
				throw e.getException();
			}
			throw e;
		} finally {
			in.close();
		}
		// Reached only after a successful parse and after the stream has already been closed.
		for (ScriptExecutionTraceEventPlayer player : players) {
			player.finish(this);
		}
	}

	/**
	 * The first player that throws stops the loop, so later players never see that entry, and the
	 * wrapped exception aborts the parse.
	 */
	private void play(ScriptExecutionTraceEvent event) throws SAXException {
		for (ScriptExecutionTraceEventPlayer player : players) {
			try {
				player.play(this, event);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	/**
	 * 深さ1がルート(exec)、深さ2がエントリ、それより深い要素はエントリのテキスト
	 * (log の msg、failure の type/message/detail など)です。
	 */
	private class TraceHandler extends DefaultHandler {
		/**
		 * depth counts open elements (1 for exec, 2 for an entry); current is the entry being
		 * built, and childText collects the text of the nested element now open.
		 */
		private int depth = 0;
		private ScriptExecutionTraceEvent current;
		private StringBuilder childText;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			// Incremented before the tests, so the root element is at depth 1 and its direct
			// children at depth 2.
			depth++;
			if (depth == 2) {
				// A LinkedHashMap keyed by qName keeps the attribute order the parser reports,
				// which getAttributes later exposes.
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (int i = 0; i < atts.getLength(); i++) {
					map.put(atts.getQName(i), atts.getValue(i));
				}
				current = new ScriptExecutionTraceEvent(qName, map);
			} else if (depth > 2) {
				childText = new StringBuilder();
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// The parser may deliver one element's text in several chunks, so the text is
			// appended. At depth 2 this also picks up whitespace between child elements, which the
			// converter trims.
			if (depth == 2 && current != null) {
				current.appendText(new String(ch, start, length));
			} else if (depth > 2 && childText != null) {
				childText.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// The entry is played only at its own end tag, after all its child texts have been
			// stored.
			if (depth == 2 && current != null) {
				play(current);
				current = null;
			} else if (depth > 2 && current != null && childText != null) {
				String text = childText.toString();
				// Whitespace-only child text is not stored; other text is stored untrimmed. A
				// repeated child name overwrites the earlier text.
				if (text.trim().length() > 0) {
					current.putChild(qName, text);
				}
				childText = null;
			}
			// Decremented last, so the tests above see the depth of the element that is ending.
			depth--;
		}
	}
}
