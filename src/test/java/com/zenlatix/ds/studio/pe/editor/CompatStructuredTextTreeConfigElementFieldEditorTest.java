/*
 * Builds a one-record, two-field definition text, parses it with the server's import executer into
 * a NodeValue tree, and gives that tree to the editor through a proxied PropertyValueHolder. The
 * holder's getTreeValues and setTreeValues share one array slot, so the editor reads and replaces
 * the same tree the test inspects afterwards. Services and StudioService are also dynamic proxies:
 * find answers the studio proxy, and getStudioContext answers a support context. For each chosen
 * node the test selects its path and sends a synthetic double click to the tree's structure mouse
 * listener. In headless mode reaching a dialog throws HeadlessException, so a listener that
 * returns normally fails with that node's name.
 */
package com.zenlatix.ds.studio.pe.editor;

import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.StructuredDefinitionFileImportExecuter;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioTestSupport;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The studio's compat structure tree editor opens the editing dialog for each node of a tree made
 * by the server's definition file import: the node names it tells apart are the server's labels.
 * Runs headless, where opening a dialog raises HeadlessException.
 */
public class CompatStructuredTextTreeConfigElementFieldEditorTest implements FixedLengthCompatConstants {

    @BeforeClass
    public static void headless() {
        // Set before any AWT call reads it, because the whole test depends on opening a dialog
        // throwing HeadlessException.
        System.setProperty("java.awt.headless", "true");
        // Skips the class instead of failing when the property did not take effect, for instance
        // when headless mode was already decided earlier in the same JVM.
        Assume.assumeTrue(GraphicsEnvironment.isHeadless());
    }

    /**
     * Every call on the returned object, whatever its interface method, goes to the handler; the
     * proxy is defined with the test class's loader.
     */
    private static Object proxy(Class<?> type, final InvocationHandler handler) {
        return Proxy.newProxyInstance(CompatStructuredTextTreeConfigElementFieldEditorTest.class.getClassLoader(),
                new Class[] { type }, handler);
    }

    /**
     * Linear search that returns the first child with exactly that name. It throws AssertionError
     * instead of returning null, so a missing label fails with both names rather than with a later
     * NullPointerException.
     */
    private static NodeValue child(NodeValue parent, String name) {
        for (NodeValue c : parent.getChildren()) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        throw new AssertionError("no " + name + " under " + parent.getName());
    }

    @Test
    public void everyImportedNodeOpensItsDialog() throws Exception {
        // The third column is the type constant, so one field is a tag and the other a date, and
        // each gets a different subtree under its type node.
        String file = NODE_RECORD + ",rec,1\n"
                + NODE_FIELD + ",kind," + StructuredTextConstants.TYPE_TAG + ",H,1, ,left\n"
                + NODE_FIELD + ",day," + StructuredTextConstants.TYPE_DATE + ",yyyyMMdd,8, ,right\n";
        // The text is plain ASCII, so Shift_JIS gives the same bytes as any ASCII-compatible
        // encoding.
        final NodeValue imported = StructuredDefinitionFileImportExecuter.getInstance(null,
                new ByteArrayInputStream(file.getBytes("Shift_JIS"))).parse();
        // A one-element array lets the anonymous handler both read and replace the tree, since a
        // captured local must be final.
        final NodeValue[] tree = { imported };

        PropertyValueHolder holder = (PropertyValueHolder) proxy(PropertyValueHolder.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("getTreeValues")) return tree[0];
                if (n.equals("setTreeValues")) { tree[0] = (NodeValue) a[0]; return null; }
                // Any other boolean query, whatever it asks, answers true; remaining methods
                // return null.
                if (m.getReturnType() == boolean.class) return Boolean.TRUE;
                return null;
            }
        });
        final StudioContext context = StudioTestSupport.studioContext(null);
        final StudioService studio = (StudioService) proxy(StudioService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Every other StudioService method returns null, so only the context lookup is
                // served.
                return m.getName().equals("getStudioContext") ? context : null;
            }
        });
        Services services = (Services) proxy(Services.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // find returns the studio proxy whatever type it is asked for.
                return m.getName().equals("find") ? studio : null;
            }
        });
        CompatStructuredTextTreeConfigElementFieldEditor editor = new CompatStructuredTextTreeConfigElementFieldEditor(holder);
        editor.init(services);

        // Read after init from the shared slot, so it is whatever tree the editor last stored
        // through setTreeValues.
        NodeValue root = tree[0];
        NodeValue record = child(root, NODE_RECORD);
        // The fields are picked by position, not by name through child.
        NodeValue kind = record.getChildren()[1];
        NodeValue day = record.getChildren()[2];
        NodeValue kindType = child(kind, TREE_LABEL_TYPE);
        NodeValue dayType = child(day, TREE_LABEL_TYPE);
        NodeValue paddingMode = child(kind, TREE_LABEL_PADDINGMODE);

        List<TreePath> paths = new ArrayList<TreePath>();
        paths.add(new TreePath(new Object[] { root, record }));
        paths.add(new TreePath(new Object[] { root, record, child(record, TREE_LABEL_OCCURRENCE) }));
        paths.add(new TreePath(new Object[] { root, record, kind, kindType }));
        paths.add(new TreePath(new Object[] { root, record, kind, kindType, child(kindType, TREE_LABEL_TAG) }));
        paths.add(new TreePath(new Object[] { root, record, day, dayType, child(dayType, TREE_LABEL_DATE_FORMAT) }));
        paths.add(new TreePath(new Object[] { root, record, kind, child(kind, TREE_LABEL_LENGTH) }));
        paths.add(new TreePath(new Object[] { root, record, kind, paddingMode }));
        paths.add(new TreePath(new Object[] { root, record, kind, paddingMode, child(paddingMode, TREE_LABEL_PADDING) }));
        paths.add(new TreePath(new Object[] { root, record, kind, child(kind, TREE_LABEL_JUSTIFICATION) }));

        JTree jtree = editor.getTree();
        for (TreePath path : paths) {
            jtree.setSelectionPath(path);
            // A click event with a click count of 2 at (1,1), no modifiers and no popup trigger.
            MouseEvent doubleClick = new MouseEvent(jtree, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 2, false);
            try {
                for (MouseListener l : jtree.getMouseListeners()) {
                    // Only the listener whose class name ends this way is called, so other mouse
                    // listeners on the tree are not run.
                    if (l.getClass().getName().endsWith("StructuredTreeMouseListener")) {
                        l.mouseClicked(doubleClick);
                    }
                }
                // Reached only when no dialog was attempted; the expected HeadlessException skips
                // this line and moves on to the next path.
                fail("no dialog for " + ((NodeValue) path.getLastPathComponent()).getName());
            } catch (HeadlessException expected) {
            }
        }
    }
}
