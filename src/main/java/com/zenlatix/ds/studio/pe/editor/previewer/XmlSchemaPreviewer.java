/*
 * Shows an XML schema, taken as a string from the given constraint, in a dialog that holds a
 * DefaultXmlSchemaPreviewer above a single OK button, and the OK button disposes the dialog. The
 * constructor creates the previewer and then hands it the schema string. It then stacks the
 * previewer and the button panel vertically and places the dialog over the studio's current
 * internal frame before packing it. If the previewer throws while configuring, an error dialog is
 * shown and construction still completes.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.dp.constraint.internal.XMLSchemaPreviewerConstraint;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.dialog.XDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.common.comp.DefaultXmlSchemaPreviewer;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class XmlSchemaPreviewer extends XDialog {
    private final PropertyValueHolder valueHolder;
    /**
     * Used only to look up the StudioService when placing the dialog; it may be null, in which
     * case placement is skipped.
     */
    private final Services services;

    private DefaultXmlSchemaPreviewer previewer;

    public XmlSchemaPreviewer( Component
            owner, Services services, XMLSchemaPreviewerConstraint constraint, PropertyValueHolder valueHolder) {
        super(owner, Res.getString(Res.XML_SCHEMA_PREVIEWER_TITLE));

        this.services = services;
        this.valueHolder = valueHolder;

        // Must run before configure, because configure calls into the previewer that this creates.
        initPreviewer();

        String data = constraint.getData();

        configure(data);

        Container c = getContentPane();
        c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
        c.add(previewer);
        c.add(createButtonPanel());

        setLocation();

        pack();
    }

    private void initPreviewer() {
        previewer = new DefaultXmlSchemaPreviewer();

        // Fixing the preferred size at 500 by 420 lets pack size the dialog around the previewer.
        previewer.setPreferredSize(new Dimension(500, 420));
    }

    private void configure(String data){
        // Any exception from the previewer is shown to the user instead of propagating, so the
        // constructor does not fail at this step.
        try{
            previewer.configure(data);
        }catch(Exception e){
            ErrorDialogUtil.showDialog(this,
                                   Res.getString(Res.DIALOG_TITLE_PREVIEWER_ERROR),
                                   Res.getString(Res.DIALOG_MSG_XML_SCHEMA_PREVIEWER_ERROR), e);
        }
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();

        panel.add(Box.createHorizontalGlue());

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText")); //$NON-NLS-1$

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panel.add(Box.createHorizontalStrut(5));
        panel.add(okButton);
        panel.add(Box.createHorizontalGlue());
        return panel;

    }

    private void setLocation() {
        // Without services the dialog keeps its default location.
        if (services == null) {
            return;
        }
        StudioService desktopService = (StudioService) services.find(StudioService.class);
        // The dialog's top-left corner is placed at the current internal frame's x and y.
        int x = desktopService.getCurrentInternalFrame().getX();
        int y = desktopService.getCurrentInternalFrame().getY();
        setLocation(x, y);

    }
}
