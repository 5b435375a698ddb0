/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

class StructuredDefinitionFileImportExecuter$1 {}
