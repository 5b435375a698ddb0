/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

public class ForeignKeys {
}
