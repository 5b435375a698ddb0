/*
 * Opens an internal dialog for editing a property value as multi-line text. actionPerformed asks
 * the StudioService for the current internal frame, builds MultipleLineEditDialog as its child and
 * shows it centered. The dialog's DialogPane edits the text in a text area bound to a separate
 * StringField. The holder's value changes only when OK is pressed and the holder is editable.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.common.comp.OKCancelDialogPane;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

class MultipleLineFieldEditAction extends AbstractAction {
    private final Services services;
    private final String title;
    private final PropertyValueHolder valueHolder;

    MultipleLineFieldEditAction(Services services, String title,
        PropertyValueHolder valueHolder) {

        // All three arguments are required, so a null fails when the action is constructed rather
        // than later, when it fires.
        Assert.notNull(services, "Services");
        Assert.notNull(title, "Title");
        Assert.notNull(valueHolder, "ValueHolder");

        this.services = services;
        this.title = title;
        this.valueHolder = valueHolder;

    }

    public void actionPerformed(ActionEvent e) {
        // The current internal frame becomes the dialog's parent. pack sizes the dialog from its
        // content before it is shown at the center location.
        StudioService studioService = (StudioService)services.find(StudioService.class);
        DataSpiderInternalFrame currentFrame = studioService.getCurrentInternalFrame();

        MultipleLineEditDialog dialog = new MultipleLineEditDialog(currentFrame);
        dialog.pack();

        studioService.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
    }

    /**
     * Takes its title from the action's title field. Its content pane holds a DialogPane, whose OK
     * and Cancel actions close this frame.
     */
    private class MultipleLineEditDialog extends DataSpiderInternalFrame {
        MultipleLineEditDialog(DataSpiderInternalFrame parent) {
            super(parent);
            setTitle(title);
            setClosable(true);

            OKCancelDialogPane dialogPane = new DialogPane(this);
            getContentPane().add(dialogPane);
            // initComponents runs after the pane is added, and the size limits set below read the
            // sizes produced by that content.
            dialogPane.initComponents();

            // keep the dialog at least 400 pixels wide
            setMinimumSize(new Dimension(
                Math.max(400, getMinimumSize().width),
                getMinimumSize().height));
            // Only the width is raised: a preferred width of 250 becomes 400, while 520 stays 520,
            // and heights pass through unchanged. pack in actionPerformed then sizes the frame to
            // this preferred size.
            setPreferredSize(new Dimension(
                Math.max(400, getPreferredSize().width),
                getPreferredSize().height));
            setMaximumSize(new Dimension(
                Math.max(400, getMaximumSize().width),
                getMaximumSize().height));
        }
    }

    private final class DialogPane extends OKCancelDialogPane {
        private final DataSpiderInternalFrame frame;
        private final TextAreaFieldEditor textArea;

        DialogPane(DataSpiderInternalFrame frame) {
            Assert.notNull(frame, "Frame");

            this.frame = frame;

            // The text area is bound to its own StringField rather than the holder's field, so
            // typing changes nothing in the holder until OK copies the text back.
            this.textArea = new TextAreaFieldEditor(new StringField("field"));
            this.textArea.setText(valueHolder.getValue());
            // A read-only constraint makes the text area read-only, as in the form editor.
            this.textArea.setEditable(valueHolder.isEditable());
        }

        /**
         * Places the text area in the center with a 10-pixel empty margin on the top and sides and
         * none at the bottom.
         */
        public JComponent createContentPanel() {
            JPanel panel = new JPanel(new BorderLayout(10, 10));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            panel.add(textArea, BorderLayout.CENTER);

            return panel;
        }

        @Override
        protected Action createOKAction() {
            return new AbstractAction(SwingResources.OK_BUTTON_TEXT) {
                public void actionPerformed(ActionEvent e) {
                    // Only OK copies the text back, and only when the value is editable;
                    // Cancel discards it. Both hide the pane and dispose of the frame.
                    if (valueHolder.isEditable()) {
                        valueHolder.setValue(textArea.getText());
                    }

                    DialogPane.this.setVisible(false);
                    frame.dispose();
                }
            };
        }

        @Override
        protected Action createCancelAction() {
            return new AbstractAction(SwingResources.CANCEL_BUTTON_TEXT) {
                public void actionPerformed(ActionEvent e) {
                    DialogPane.this.setVisible(false);
                    frame.dispose();
                }
            };
        }
    }
}
