/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.zenlatix.ds.studio.cp.gdr;

class GlobalDataResourceManager$1 {
}
