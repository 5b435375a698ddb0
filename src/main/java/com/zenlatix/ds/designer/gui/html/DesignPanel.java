/*
 * Builds the HTML builder's design view: a horizontal split with the input schema tree on one side
 * and a scrolled template editor on the other, both driven by one mediator. The panel registers
 * itself with the mediator once its content exists, and dispose releases both child views.
 * Dragging from the tree puts the selected paths in the drag pool and transfers the string that
 * HTMLBuilderDnDReferencePool returns for the selected icons.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;
import com.zenlatix.ds.gui.comp.movabletree.TreePathsSelection;
import com.zenlatix.ds.mapper.gui.CategoryTreeModel;
import com.zenlatix.ds.mapper.gui.IMediator;
import com.zenlatix.ds.mapper.gui.InputSchemaPanel;
import com.zenlatix.ds.mapper.gui.InputSchemaTree;
import com.zenlatix.ds.mapper.model.IMapperIcon;
import com.zenlatix.ds.mapper.model.Mapping;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

class DesignPanel
    extends JPanel {
    private Mediator mediator;
    private InputSchemaPanel inputSchemaPanel;
    private TemplateArea templateArea;
    private JLabel titleLabel;

    public DesignPanel(Mediator mediator) {
        super();
        
        Assert.notNull(mediator, "mediator");
        this.mediator = mediator;

        setLayout(new BorderLayout());

        // The mediator's mapping information must be an HTMLBuilding for this cast to succeed.
        add(createContent((HTMLBuilding)this.mediator.getMappingInformation()), BorderLayout.CENTER);

        // Registration comes after createContent, so the mediator gets a panel whose schema panel
        // and template area already exist.
        this.mediator.registerDesignPanel(this);
    }

    /**
     * Both fields are set in createContent during construction, so dispose relies on the
     * constructor having completed.
     */
    void dispose() {
        inputSchemaPanel.dispose();
        templateArea.dispose();
    }

    private JComponent createContent(HTMLBuilding mappingInformation) {
        inputSchemaPanel = new InputSchemaPanelEx(mediator, mappingInformation);
        inputSchemaPanel.restoreExpansionsFromRoot();

        templateArea = new TemplateArea(mediator);

        JideSplitPane splitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
        splitPane.add(inputSchemaPanel, "flexible");
        splitPane.add(new JScrollPane(templateArea), "vary");

        return splitPane;
    }

    private static class InputSchemaPanelEx
        extends InputSchemaPanel {
        public InputSchemaPanelEx(IMediator mediator, Mapping mappingInformation) {
            super(mediator, mappingInformation);
        }

        /**
         * Substitutes InputSchemaTreeEx so drags from the tree use the HTML builder's drag string.
         */
        @Override
        protected InputSchemaTree createInputSchemaTree(IMediator mediator, Mapping mappingInformation) {
            return new InputSchemaTreeEx(mediator, new CategoryTreeModel(mediator, mappingInformation.getInputDataRoot()));
        }
    }

    private static class InputSchemaTreeEx
        extends InputSchemaTree {
        InputSchemaTreeEx(IMediator mediator, CategoryTreeModel model) {
            super(mediator, model);
        }

        @Override
        protected void startDrag(DragGestureEvent event, final TreePath[] selection) {
            DraggingObjectPool.set(new TreePathsSelection(selection, event.getDragOrigin()));

            IMapperIcon[] sourceIcons = new IMapperIcon[selection.length];
            for (int i = 0, length = selection.length; i < length; ++i) {
                sourceIcons[i] = (IMapperIcon)selection[i].getLastPathComponent();
            }

            event.getDragSource().startDrag(event, DragSource.DefaultMoveDrop
                    , new StringSelection(HTMLBuilderDnDReferencePool.putIconsForHTMLBuilder(sourceIcons))
                    , new DragSourceAdapter() {
                    });
        }
    }
}
