/*
 * Declares an empty package-private class with no members.
 */
package com.zenlatix.ds.common.fw.xml;

class XMLUtil$1 {
}
