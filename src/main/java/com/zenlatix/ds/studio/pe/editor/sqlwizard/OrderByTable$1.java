/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

 class OrderByTable$1
{

}
