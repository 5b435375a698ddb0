package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.Assert;

/**
 * The schema generator class.
 */
public class SchemaGenerator {

	/**
	 * The Class Schema.
	 */
	private class Schema extends AbstractNode {

		/** The Constant XML_DECLERATION. */
		private static final String XML_DECLERATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		
		/** The Constant XSD_SCHEMA. */
		private static final String XSD_SCHEMA = "xsd:schema";
		
		/** The Constant XMLNS_XSD_STRING. */
		private static final String XMLNS_XSD_STRING = "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"";
		
		/** The Constant XMLNS_DS_STRING. */
		private static final String XMLNS_DS_STRING = "xmlns:ds=\"http://www.vendor.example/DataSpider2.0/Adapter\"";

		/**
		 * Instantiates a new schema.
		 *
		 * @param root the root
		 */
		Schema(Element root) {
			// Checked here so that appendXMLSchema never meets a null root.
			Assert.notNull(root, "root");
			this.root = root;
		}

		/** The root. */
		private final Element root;

		/**
		 * Generate xml schema.
		 *
		 * @return the string
		 */
		private String generateXMLSchema() {

			StringBuilder sb = new StringBuilder();
			appendXMLSchema(sb);
			return sb.toString();
		}

		/* (非 Javadoc)
		 * @see AbstractNode#appendXMLSchema(java.lang.StringBuilder)
		 */
		@Override
		void appendXMLSchema(StringBuilder sb) {

			// The declaration is written first, then the xsd:schema element with the xsd and ds
			// namespace prefixes, so the root element's output can use both prefixes.
			sb.append(XML_DECLERATION).append(LINE_SEPARATER);
			sb.append("<").append(XSD_SCHEMA).append(" ").append(XMLNS_XSD_STRING)
				.append(" ").append(XMLNS_DS_STRING).append(">");

			// The root element writes its whole subtree between the opening and closing schema
			// tags.
			root.appendXMLSchema(sb);
			sb.append("<").append("/").append(XSD_SCHEMA).append(">");
		}

	}

	/**
	 * Generate xml schema.
	 * schema generator create instance.
	 * <b>usage:</b> <br>
	 * <pre>
	 * String xmlSchema = SchemaGenerator.generateXMLSchema(element);
	 * </pre>
	 *
	 * @param root the root element
	 * @return the string
	 */
	public static String generateXMLSchema(Element root) {
		// Schema is an inner class, so a throwaway SchemaGenerator instance is needed to create
		// it. Each call produces an independent string.
		return (new SchemaGenerator()).new Schema(root).generateXMLSchema();
	}

	/**
	 * The main method.
	 * schema generate test.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {

		// Builds a tree three levels deep, with text and attributes, and prints its schema to
		// standard output.
		Element r = new Element("r");

		Element e1 = new Element("e1");
		Element e11 = new Element("e11");
		e11.setText(new Text(7));

		Element e12 = new Element("e12");
		e12.setText(new Text(9));
		e12.addAttribute(new Attribute("e12short", 1));
		e12.addAttribute(new Attribute("e12String", 9));
		e12.addAttribute(new Attribute("e12boolean", 7));

		Element e2 = new Element("e2");
		e2.setText(new Text(2));
		e2.setDisplayName("elment2");

		Element e3 = new Element("e3");
		e3.setDisplayName("element2");
		Element e31 = new Element("e31");
		e31.setText(new Text(9));
		e31.setDisplayName("element31");

		Element e32 = new Element("e32");
		e32.setText(new Text(9));
		e32.setDisplayName("element32");
		e32.addAttribute(new Attribute("e32double", 5));

		Element e321 = new Element("e321");
		e321.setText(new Text(9));
		e321.setDisplayName("element321");

		Element e322 = new Element("e322");
		e322.setText(new Text(9));
		e322.setDisplayName("element322");

		// Children are attached only after every element is built; the order of the addChild calls
		// is the order in which children are added.
		r.addChild(e1);
		r.addChild(e2);
		r.addChild(e3);

		e1.addChild(e11);
		e1.addChild(e12);

		e3.addChild(e31);
		e3.addChild(e32);

		e32.addChild(e321);
		e32.addChild(e322);
		System.out.println(generateXMLSchema(r));
	}

}
