/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.common.comp;

class LinkDisconnectionWarningDialog$1 {

}
