/*
 * Defines the optional URL text field of the connection form, labelled and described as URL, with
 * shortcut l.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.dp.constraint.Fillin;

public class URLConstraint extends Fillin {
    private static final long serialVersionUID = 3649325527932551450L;
    
    public URLConstraint() {
        this.setLabel("URL");
        this.setShortcut("l");
        this.setRequired(false);
        this.setDescription("URL");
    }
}
