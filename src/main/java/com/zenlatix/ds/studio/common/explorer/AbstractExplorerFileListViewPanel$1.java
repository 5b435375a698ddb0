/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.zenlatix.ds.studio.common.explorer;

class AbstractExplorerFileListViewPanel$1 {}
