/*
 * Package-private class that declares no fields, constructors or methods.
 */
package com.zenlatix.ds.script.model;

class Condition {
}
