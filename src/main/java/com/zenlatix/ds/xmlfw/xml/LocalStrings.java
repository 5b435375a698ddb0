/*
 * Supplies English message patterns for the XML builders as a ListResourceBundle, keyed by the key
 * strings of the BuilderMessage constants. Patterns hold placeholders such as {0} and {1}, in the
 * style of java.text.MessageFormat, which callers fill in order. ListResourceBundle looks entries
 * up by key in the table returned by getContents.
 */
package com.zenlatix.ds.xmlfw.xml;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements BuilderMessage, Serializable {

	/**
	 * Rows fall into three groups: generic builder events, DOM builder settings and context
	 * changes, and SAX builder settings. The SAX and DOM validation rows share wording but use
	 * separate keys, so each builder's texts can change on their own. For example the attribute
	 * row with name id and value 7 reads "- Attribute: name = id, value = 7". A row with a null
	 * key or value makes ListResourceBundle throw NullPointerException when it loads the table.
	 */
	public static final String[][] values = {

			// **** Builder ****
			{ BuilderMessage.BUILDER_STARTDOCUMENT.key, "Start of document" },
			{ BuilderMessage.BUILDER_ENDDOCUMENT.key, "End of document" },
			{ BuilderMessage.BUILDER_STARTELEMENT.key,
					"- Start of element: {0}" },
			{ BuilderMessage.BUILDER_ENDELEMENT.key, "- End of element: {0}" },
			{
					BuilderMessage.BUILDER_SETATTRIBUTE.key,
					"- Attribute: name = {0}, value = {1}" },
			{ BuilderMessage.BUILDER_CHARACTERS.key, "- Character data: {0}" },
			{
					BuilderMessage.BUILDER_STARTPREFIXMAPPING.key,
					"- Start prefix mapping: prefix = {0}, uri = {1}" },
			{
					BuilderMessage.BUILDER_ENDPREFIXMAPPING.key,
					"- End prefix mapping: prefix = {0}, uri = {1}" },
			{ BuilderMessage.BUILDER_IGNORABLEWHITESPACE.key,
					"- Ingorable whitespace: {0}" },
			{
					BuilderMessage.BUILDER_PROCESSINGINSTRUCTION.key,
					"- Processing instruction: target = {0}, data = {1}" },
			{ BuilderMessage.BUILDER_COMMENT.key, "- Comment: {0}" },
			{ BuilderMessage.BUILDER_STARTCDATA.key, "- Start of CDATA section" },
			{ BuilderMessage.BUILDER_ENDCDATA.key, "- End of CDATA section" },
			{ BuilderMessage.BUILDER_STARTDTD.key, "- Start of DTD" },
			{ BuilderMessage.BUILDER_ENDDTD.key, "- End of DTD" },

			// **** DOM Builder ****

			{ BuilderMessage.BUILDER_DOM_INIT.key,
					"[DOM] Initializing DOM builder" },

			{
					BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ELEMENTNAME.key,
					"- Validate element name: {0}" },
			{
					BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ATTRIBUTENAME.key,
					"- Validate attribute name: {0}" },
			{
					BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ELEMENTCONTENT.key,
					"- Validate element content: {0}" },
			{
					BuilderMessage.BUILDER_DOM_INIT_VALIDATE_ATTRIBUTEVALUE.key,
					"- Validate attribute value: {0}" },
			{ BuilderMessage.BUILDER_DOM_INIT_IGNOREINVALIDCHARS.key,
					"- Ignore invalid chars: {0}" },

			{
					BuilderMessage.BUILDER_DOM_CONTEXT_CHANGED.key,
					"- [DOM] Changing context: before = {0}, after = {1}" },
			{
					BuilderMessage.BUILDER_DOM_CONTEXT_CDATA_START.key,
					"- [DOM] CDATA section context - start" },
			{
					BuilderMessage.BUILDER_DOM_CONTEXT_CDATA_END.key,
					"- [DOM] CDATA section context - end" },

			{
					BuilderMessage.BUILDER_DOM_NORMALIZE.key,
					"[DOM] Normalizing DOM instance" },

			// **** SAX Builder ****

			{ BuilderMessage.BUILDER_SAX_INIT.key,
					"[SAX] Initializing SAX builder" },
			{
					BuilderMessage.BUILDER_SAX_INIT_TYPE_MEMORY.key,
					"- Type: memory" },
			{ BuilderMessage.BUILDER_SAX_INIT_TYPE_DISK.key, "- Type: disk" },
			{ BuilderMessage.BUILDER_SAX_INIT_FILE.key, "- Destination: {0}" },

			{
					BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ELEMENTNAME.key,
					"- Validate element name: {0}" },
			{
					BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ATTRIBUTENAME.key,
					"- Validate attribute name: {0}" },
			{
					BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ELEMENTCONTENT.key,
					"- Validate element content: {0}" },
			{
					BuilderMessage.BUILDER_SAX_INIT_VALIDATE_ATTRIBUTEVALUE.key,
					"- Validate attribute value: {0}" },
			{ BuilderMessage.BUILDER_SAX_INIT_IGNOREINVALIDCHARS.key,
					"- Ignore invalid chars: {0}" }, };

	/**
	 * Constructor.
	 */
	public LocalStrings() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// The same shared array is returned on every call; ListResourceBundle copies it into its
		// lookup map on first access, so edits to values after that are not seen through the
		// bundle.
		return values;
	}
}
