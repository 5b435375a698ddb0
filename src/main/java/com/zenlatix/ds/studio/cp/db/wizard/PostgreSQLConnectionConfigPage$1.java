/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.cp.db.wizard;

class PostgreSQLConnectionConfigPage$1 {}
