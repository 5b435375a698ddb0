/*
 * Loads three cursor images from resources beside this class when the class is initialized and
 * exposes them as shared constants, each with its hot spot at the image's top-left corner.
 */
package com.zenlatix.ds.gui.comp.cursor;

import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;

public final class Cursors {
    
    private Cursors(){}
    
    /**
     * A load failure becomes IllegalStateException, which surfaces from class initialization and
     * fails first use of any constant.
     */
    private static Cursor createCustomCursor(String file) {
        try {
            Image image = 
                ImageIconUtil.createImageIcon(Cursors.class, file).getImage();
            return Toolkit.getDefaultToolkit().createCustomCursor(image,
                new Point(0, 0), file);
        } catch (IOException ignored) {
            // Should not reach here.
            throw new IllegalStateException("should not reach here");
        }
    }
    
    public static final Cursor OPEN_HAND_CURSOR =
        createCustomCursor("open_hand.png");
    
    public static final Cursor CLOSE_HAND_CURSOR = 
        createCustomCursor("close_hand.png");
    
    public static final Cursor CLOSE_HAND_WITH_PAPER_CURSOR =
        createCustomCursor("close_hand_with_paper.png");

}
