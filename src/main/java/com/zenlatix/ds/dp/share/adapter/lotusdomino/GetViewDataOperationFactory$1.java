/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

class GetViewDataOperationFactory$1 {
}
