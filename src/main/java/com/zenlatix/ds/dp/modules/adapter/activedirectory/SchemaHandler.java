/*
 * Turns batch input XML into a list of EntryWrapper objects, using SAX events and a depth counter.
 * A depth-two element whose name matches the configured element opens a new wrapper from
 * EntryWrapperFactory. Its depth-three children become attributes through setEntry, and the
 * children of a userAccountControl element are passed as flags through setAccountControl. Text is
 * buffered per element and cleared at every start and end tag. Each wrapper is added to the result
 * when its element closes.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.xmlfw.xml.XmlHandlerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.synctrust.util.account.entry.Attribute;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 一括登録の入力XMLを解析して、エントリの一覧を作成するハンドラ。
 * <pre>
 * &lt;activedirectory&gt;
 *   &lt;user&gt;                         (要素名はコンストラクタで指定)
 *     &lt;cn&gt;値&lt;/cn&gt; ...               (属性名の要素)
 *     &lt;userAccountControl&gt;
 *       &lt;accountDisable&gt;true&lt;/accountDisable&gt; ...   (アカウント制御の各フラグ)
 *     &lt;/userAccountControl&gt;
 *   &lt;/user&gt;
 * &lt;/activedirectory&gt;
 * </pre>
 */
class SchemaHandler extends XmlHandlerAdapter {

	/**
	 * Depth is 1 at the root element, so 2 means a direct child of the root.
	 */
	private static final int ENTRY_DEPTH = 2;

	private static final int ATTRIBUTE_DEPTH = 3;

	private static final int FLAG_DEPTH = 4;

	private final String element;

	private final EntryWrapperFactory factory;

	private final List<EntryWrapper> result = new ArrayList<EntryWrapper>();

	private final StringBuilder text = new StringBuilder();

	private final StringBuilder flagTexts = new StringBuilder();

	private int depth = 0;

	private EntryWrapper current;

	private String attributeName;

	SchemaHandler(String element) {
		this.element = element;
		this.factory = EntryWrapperFactory.getInstance(element);
	}

	/**
	 * @return 解析したエントリ(入力の順)
	 */
	EntryWrapper[] getResult() {
		return result.toArray(new EntryWrapper[0]);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		depth++;
		String name = getName(localName, qName);
		if (depth == ENTRY_DEPTH) {
			// An entry element with any other name sets current to null, so all its content is
			// ignored until the next entry starts.
			current = element.equals(name) ? factory.createEntry() : null;
		} else if (depth == ATTRIBUTE_DEPTH && current != null) {
			attributeName = name;
			// Flag text is collected per attribute element, so values from an earlier
			// userAccountControl do not carry over.
			flagTexts.setLength(0);
		}
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text outside an accepted entry, or above attribute level, is dropped.
		if (current != null && depth >= ATTRIBUTE_DEPTH) {
			text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			String name = getName(localName, qName);
			if (current != null) {
				// Applies only when the enclosing attribute is userAccountControl; flag-level
				// children of any other attribute are ignored.
				if (depth == FLAG_DEPTH && Attribute.userAccountControl.name().equals(attributeName)) {
					// アカウント制御のフラグ(true/false)を加算
					String value = text.toString().trim();
					current.setAccountControl(name, value);
					flagTexts.append(value);
				} else if (depth == ATTRIBUTE_DEPTH) {
					// For userAccountControl the value comes from the collected flag texts, not
					// the element's own text, and it is empty when no flag children were present.
					if (Attribute.userAccountControl.name().equals(name)) {
						// フラグの指定があればアカウント制御を設定(値はフラグの合計)
						current.setEntry(name, flagTexts.toString());
					} else {
						current.setEntry(name, text.toString());
					}
				} else if (depth == ENTRY_DEPTH) {
					// The entry joins the result only when its end tag arrives, and current is
					// cleared so later text is not applied to it.
					result.add(current);
					current = null;
				}
			}
			text.setLength(0);
			// The depth is decremented last so the checks above see the depth of the element that
			// is closing.
			depth--;
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			// Other exceptions from the wrapper calls are wrapped in SAXException, so the parser
			// stops with the cause attached.
			throw new SAXException(e);
		}
	}

	private static String getName(String localName, String qName) {
		// A parser that is not namespace-aware can report an empty localName, in which case the
		// qualified name is used.
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
