/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.zenlatix.ds.script.model;

class Type$1 {
}
