/*
 * Declares an empty package-private class with no members.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

class ExistsFileListFactory$1 {


}
