/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.zenlatix.ds.dp.modules.adapter.csv.compat;

class CSVCompatPropertyConstraintUtil$1 {
}
