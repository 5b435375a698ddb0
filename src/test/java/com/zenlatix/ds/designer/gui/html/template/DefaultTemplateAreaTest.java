/*
 * Typing a $-variable into a DefaultTemplateArea must colour it blue while plain text stays black,
 * with both the edit and the colouring run on the Swing event thread.
 */
package com.zenlatix.ds.designer.gui.html.template;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class DefaultTemplateAreaTest {

    @Test
    public void typedVariableIsColoured() throws Exception {
        // Headless mode takes effect only if set before the AWT toolkit starts, and it lets the
        // component be built without a display.
        System.setProperty("java.awt.headless", "true");
        final DefaultTemplateArea area = new DefaultTemplateArea();
        final StyledDocument doc = area.getStyledDocument();
        // The insert runs on the event thread, where the area's document listeners expect edits.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    doc.insertString(0, "a $script.x", null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // let the colouring queued by the edit run
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        // Offset 2 is the '$' of "$script.x" and offset 0 is the plain 'a'.
        assertEquals(Color.BLUE, StyleConstants.getForeground(doc.getCharacterElement(2).getAttributes()));
        assertEquals(Color.BLACK, StyleConstants.getForeground(doc.getCharacterElement(0).getAttributes()));
    }
}
