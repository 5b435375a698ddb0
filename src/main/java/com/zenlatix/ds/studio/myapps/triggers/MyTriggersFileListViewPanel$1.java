/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.zenlatix.ds.studio.myapps.triggers;

class MyTriggersFileListViewPanel$1
{
}
