/*
 * Reports whether a Swing document holds IME composed text by walking its element trees for
 * StyleConstants.ComposedTextAttribute; ComboBoxFieldEditor skips field writes while this is true.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Documentを扱う便利関数のクラス
 *
 */
public class DocumentUtil {

	/**
	 * Returns true as soon as any root element tree contains composed text, and false otherwise.
	 */
	public static boolean isIMEConverting(Document document) {
		for (Element element : document.getRootElements()) {
			if (isIMEConverting(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search: an element with the attribute defined ends the search, otherwise its
	 * children are checked in order.
	 */
	public static boolean isIMEConverting(Element element) {
		if (element.getAttributes().isDefined(StyleConstants.ComposedTextAttribute)) {
			return true;
		}

		int length = element.getElementCount();
		for (int i = 0; i < length; i++) {
			Element childElement = element.getElement(i);
			if (isIMEConverting(childElement)) {
				return true;
			}
		}

		return false;
	}
}
