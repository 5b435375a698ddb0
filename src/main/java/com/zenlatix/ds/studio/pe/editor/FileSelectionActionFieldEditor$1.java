package com.zenlatix.ds.studio.pe.editor;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class FileSelectionActionFieldEditor$1 { }
