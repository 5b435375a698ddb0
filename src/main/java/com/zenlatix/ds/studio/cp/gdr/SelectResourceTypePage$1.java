/*
 * Declares an empty package-private class with no members.
 */
package com.zenlatix.ds.studio.cp.gdr;

class SelectResourceTypePage$1 {}
