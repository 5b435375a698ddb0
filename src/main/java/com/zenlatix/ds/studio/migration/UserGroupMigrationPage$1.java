/*
 * Declares an empty package-private class with no members.
 */
package com.zenlatix.ds.studio.migration;

class UserGroupMigrationPage$1 {}
