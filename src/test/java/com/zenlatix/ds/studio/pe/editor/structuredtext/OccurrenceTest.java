package com.zenlatix.ds.studio.pe.editor.structuredtext;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Older structure definitions store an unlimited occurrence as the "unlimited" text rather than the
 * key; the studio reads it back as unlimited, as the server's tree serializers do.
 */
public class OccurrenceTest {

    @Test
    public void olderUnlimitedTextIsUnlimited() {
        assertTrue(Occurrence.isUnlimitedKey(Occurrence.UNLIMITED.getKey()));
        // Each of these resource texts is an older spelling of unlimited. The key and both texts
        // must all count as unlimited.
        assertTrue(Occurrence.isUnlimitedKey(
                com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("StructuredTextResource.1")));
        assertTrue(Occurrence.isUnlimitedKey(
                com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.Messages.getString("GetTreeNodeSerializer.2")));
    }
}
