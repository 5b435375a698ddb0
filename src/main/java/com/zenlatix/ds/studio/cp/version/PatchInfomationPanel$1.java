/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlatix.ds.studio.cp.version;

class PatchInfomationPanel$1 {}
