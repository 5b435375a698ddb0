/*
 * Holds the fixed names used to describe structured text: attribute names, element tag names such
 * as structuredtext, record and fieldvalue, and two schema types. Each nested class has a private
 * constructor, so its listed constants are its only instances.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public class StructuredTextSchema {


	public static class Attr {
		private final String name;
		public static final Attr NAME = new Attr("name");
		public static final Attr SCHEMATYPE = new Attr("schematype");

		public String getName() {
			return name;
		}
		public String toString() {
			return getName();
		}
		private Attr(String name) {
			this.name = name;
		}
	}


	public static class Tag {
		private final String name;
		public static final Tag STRUCTUREDTEXT = new Tag("structuredtext");
		public static final Tag DATA = new Tag("data");
		public static final Tag TRANSACTION = new Tag("transaction");
		public static final Tag GROUP = new Tag("group");
		public static final Tag RECORD = new Tag("record");
		public static final Tag FIELD_VALUE = new Tag("fieldvalue");

		public String getName() {
			return name;
		}
		public String toString() {
			return getName();
		}


		private Tag(String name) {
			this.name = name;
		}
	}

	
	public static class Type {
		private final String name;

		public static final Type DEFAULT = new Type("DEFAULT");
		public static final Type COLUMN_NAME = new Type("COLUMN_NAME");


		public String getName() {
			return name;
		}
		
		/**
		 * The display name is the internal name unchanged.
		 */
		public String getDisplayName(){
			return getName();
		}

		public String toString() {
			return getName();
		}

		/**
		 * Matches exactly and case-sensitively against the two constants, so "default" throws
		 * IllegalArgumentException; a null name throws NullPointerException.
		 */
		public static Type getType(String name) {

			if (name.equals(Type.DEFAULT.getName())) {
				return Type.DEFAULT;
			} else if (name.equals(Type.COLUMN_NAME.getName())) {
				return Type.COLUMN_NAME;
			} else {
				throw new IllegalArgumentException("name is illegal: " + name);
			}
		}

		private Type(String name) {
			this.name = name;
		}
	}
}
