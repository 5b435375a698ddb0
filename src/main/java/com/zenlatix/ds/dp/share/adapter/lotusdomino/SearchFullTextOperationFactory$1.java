package com.zenlatix.ds.dp.share.adapter.lotusdomino;

/**
 * Placeholder for a compiler-generated synthetic class.
 */
class SearchFullTextOperationFactory$1 {}
