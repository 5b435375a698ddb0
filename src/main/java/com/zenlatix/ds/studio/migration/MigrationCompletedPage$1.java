/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zenlatix.ds.studio.migration;

class MigrationCompletedPage$1
{
}
