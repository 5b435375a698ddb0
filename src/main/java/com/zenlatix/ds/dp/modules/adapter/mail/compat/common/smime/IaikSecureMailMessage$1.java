/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

class IaikSecureMailMessage$1 {
}
