/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public class StructuredTextModel {
}
