package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.studio.StudioContext;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Format column tree of a structured text wizard (the format side, opposite the definition tree).
 * It registers itself with the mediator, reports selections to it and opens the popup menus its
 * subclasses choose.
 */
public abstract class AbstractFormatColumnTree extends StructuredDefTree {

    private final Mediator mediator;

    private final FieldPopupMenu fieldPopupMenu = new FieldPopupMenu();

    AbstractFormatColumnTree(FormatColumnTreeModel model, Mediator mediator, StudioContext context,
            ComponentOrientation cOrientation, String textType) {
        super(model, mediator, context, textType, cOrientation, true);
        this.mediator = mediator;
        this.mediator.registerFormatColumnTree(this);

        addTreeSelectionListener(new TreeSelectionListenerImpl());
        addMouseListener(new MouseListenerImpl());
    }

    /**
     * The isFormat argument is not used here. Only paste and delete are bound.
     */
    @Override
    void initActioMap(boolean isFormat) {
        ActionMap actionMap = getActionMap();
        actionMap.put("paste", paste);
        actionMap.put("delete", delete);

        InputMap inputMap = getInputMap();
        inputMap.put(KeyStroke.getKeyStroke("ctrl V"), "paste");
        // Delete fires on key release, because the final true argument makes it a release stroke.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true), "delete");
    }

    public void init(Services services) {
        Assert.notNull(services, "IServices");
        super.init(services, true);
        // The format root is selected at start, like the root of the definition tree.
        setSelectionPath(getPathForRow(0));
    }

    /**
     * @return the model of the selected row, or null when nothing is selected
     */
    ClientModel getCurrentModel() {
        // The cast below relies on every node of this tree being a ClientModel.
        TreePath path = getSelectionPath();
        if (path == null) {
            return null;
        }
        return (ClientModel) path.getLastPathComponent();
    }

    /**
     * Selects the paths of the fields just moved up or down.
     */
    void setSelectMovedTreePath(TreePath[] movedPath) {
        setSelectionPaths(movedPath);
    }

    /**
     * Shows the menu of a format field.
     */
    protected void showFieldMenu(MouseEvent e) {
        // Clears the items left from the previous show, so they do not pile up.
        fieldPopupMenu.removeAll();
        fieldPopupMenu.addFieldMenuAction(true);
        fieldPopupMenu.show(this, e.getX(), e.getY());
    }

    /**
     * Opens the popup menu for the node under the pointer when the event is a popup trigger.
     */
    protected abstract void showPopup(MouseEvent e);

    /**
     * @return the bounds of the row the structured field links to, or null
     */
    protected abstract Rectangle getLinkFieldRect(StructuredFieldModel field);

    private class TreeSelectionListenerImpl implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            TreePath treePath = e.getNewLeadSelectionPath();
            // The lead path is null when the selection is cleared. In that case the mediator is
            // not told.
            if (treePath == null) {
                return;
            }
            ClientModel selectedModel = (ClientModel) treePath.getLastPathComponent();
            mediator.changeFormatTextField(selectedModel);
            mediator.updateTable(selectedModel);
        }
    }

    private class MouseListenerImpl extends MouseAdapter {
        // Which of the three events is the popup trigger depends on the platform.
        public void mouseReleased(MouseEvent e) {
            // showPopup receives all three events, so it must check isPopupTrigger() itself or it
            // may open a menu twice.
            showPopup(e);
        }

        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        public void mouseClicked(MouseEvent e) {
            showPopup(e);
        }
    }
}
