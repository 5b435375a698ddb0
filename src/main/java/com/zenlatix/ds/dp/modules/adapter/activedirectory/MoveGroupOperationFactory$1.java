/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

class MoveGroupOperationFactory$1 {}
