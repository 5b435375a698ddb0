/*
 * Declares no members; the operations and factories implement it as a marker.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

interface PropertyKey {
}
