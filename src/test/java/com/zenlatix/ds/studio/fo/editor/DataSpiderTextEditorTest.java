/*
 * Tests the studio text editor with no server, using a FileManager proxy. Reading a path yields
 * the path's own text as UTF-8, and every write to an output stream fails with an IOException. Any
 * other method throws UnsupportedOperationException. Each test gets a fresh editor opened on
 * a.txt. One test checks that opening another file clears the undo history. The other checks that
 * a failed save keeps the title that marks unsaved edits.
 */
package com.zenlatix.ds.studio.fo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioTestSupport;

import java.awt.HeadlessException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.Test;

/**
 * The studio's text editor reads and writes files of the DataSpider file system through the
 * FileManager.
 */
public class DataSpiderTextEditorTest {

    private DataSpiderTextEditor editor;

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        FileManager fileManager = (FileManager) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { FileManager.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) throws Exception {
                    // The stream content is the requested path itself, so every opened file has
                    // known, distinct text without stored data.
                    if (m.getName().equals("getInputStream")) {
                        return new ByteArrayInputStream(((String) a[0]).getBytes("UTF-8"));
                    }
                    if (m.getName().equals("getOutputStream")) {
                        // The first byte written throws, so every save fails; the test then checks
                        // how the editor leaves its state after that failure.
                        return new OutputStream() {
                            public void write(int b) throws IOException {
                                throw new IOException("No space left on device");
                            }
                        };
                    }
                    // Any other FileManager call the editor makes fails the test loudly.
                    throw new UnsupportedOperationException(m.getName());
                }
            });
        StudioContext context = StudioTestSupport.studioContext(null); // no server: default charset
        editor = new DataSpiderTextEditor(StudioTestSupport.studioManager(context), fileManager,
            "/home/root/a.txt");
    }

    @Test
    public void openingAnotherFileLeavesNothingToUndo() throws Exception {
        editor.open("/home/root/b.txt");

        // The undo action is looked up by the name "undo" in the editor's action map; being
        // disabled means the load of b.txt left no undoable edit.
        assertFalse(editor.getActionMap().get("undo").isEnabled());
    }

    @Test
    public void aFailedWriteKeepsTheEditedMark() throws Exception {
        // The title is taken before and after the edit; the first assertion below requires the two
        // to differ, so the edit shows in the title.
        String savedTitle = editor.getTitle();
        ((JTextPane) editor.getRequestFocusComponent()).setText("edited");
        String editedTitle = editor.getTitle();
        try {
            editor.save("/home/root/a.txt");
        } catch (HeadlessException errorDialogShown) {
            // the error dialog needs a window, which a headless run refuses
        }

        assertNotEquals(savedTitle, editedTitle);
        // After the failed write the title must still be the edited one, not the one from before
        // the edit.
        assertEquals(editedTitle, editor.getTitle());
    }
}
