/*
 * Turns JGoodies spec strings that use rcp and ucp placeholders into concrete specs, using the
 * current LayoutStyle's related and unrelated component padding: vertical sizes for rows and
 * horizontal sizes for columns.
 */
package com.zenlatix.ds.gui.comp.form;

import com.jgoodies.forms.util.LayoutStyle;

public final class PlatformEncodedSpecs {

    public static String translateRow(String encodedRowSpecs) {
        LayoutStyle layoutStyle = LayoutStyle.getCurrent();
        // replaceAll reads the placeholder as a regular expression, and these plain letters match
        // literally.
        encodedRowSpecs = encodedRowSpecs.replaceAll("rcp", correct(layoutStyle
                .getRelatedComponentsPadY().toString()));
        encodedRowSpecs = encodedRowSpecs.replaceAll("ucp", correct(layoutStyle
                .getUnrelatedComponentsPadY().toString()));
        return encodedRowSpecs;
    }

    public static String translateColumn(String encodedColumnSpecs) {
        LayoutStyle layoutStyle = LayoutStyle.getCurrent();
        encodedColumnSpecs = encodedColumnSpecs.replaceAll("rcp",
                correct(layoutStyle.getRelatedComponentsPadX().toString()));
        encodedColumnSpecs = encodedColumnSpecs.replaceAll("ucp", correct(layoutStyle
                .getUnrelatedComponentsPadX().toString()));
        return encodedColumnSpecs;
    }

    /**
     * Reduces dluX and dluY units to plain dlu, so "4dluY" becomes "4dlu".
     */
    private static String correct(String encodedSpecs) {
        encodedSpecs = encodedSpecs.replaceAll("dluY", "dlu");
        encodedSpecs = encodedSpecs.replaceAll("dluX", "dlu");
        return encodedSpecs;
    }

    private PlatformEncodedSpecs() {
    }

}
