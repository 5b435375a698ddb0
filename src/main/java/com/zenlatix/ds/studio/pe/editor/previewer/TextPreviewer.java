/*
 * A dialog that shows a text preview of a file through DefaultTextPreviewer, which reads through
 * the shell's FileManager proxy, with an OK button that closes it. Both constructors follow the
 * same order: store the services, create the previewer, configure it with the path and charset,
 * add the previewer and the button row, place the dialog at the current internal frame's position,
 * then pack. createCharsetPanel builds a charset selector that reloads the preview and writes the
 * chosen charset into the property holder.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.dialog.XDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.common.comp.DefaultTextPreviewer;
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
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TextPreviewer extends XDialog {
    private final PropertyValueHolder valueHolder;
    private final Services services;

    private DefaultTextPreviewer previewer;


    /**
     * services must be assigned before initPreviewer, because getFileManager looks up the
     * StudioService from it.
     */
    public TextPreviewer(Component owner, Services services, String filePath, String charset, PropertyValueHolder valueHolder) {
        super(owner, Res.getString(Res.TEXT_PREVIEWER_TITLE, filePath));

        this.services = services;
        this.valueHolder = valueHolder;

        initPreviewer();
        configure(filePath, charset);

        Container c = getContentPane();
        c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
        c.add(previewer);
        c.add(createButtonPanel());

        setLocation();
        pack();
    }

    /**
     * Same steps as the other constructor, but the path and the starting charset come from the
     * constraint.
     */
    public TextPreviewer(Component owner, Services services, TextPreviewerConstraint constraint, PropertyValueHolder valueHolder) {
        super(owner, Res.getString(Res.TEXT_PREVIEWER_TITLE, constraint.getFilePath()));

        this.services = services;
        this.valueHolder = valueHolder;

        initPreviewer();

        String filePath = constraint.getFilePath();
        String charset = constraint.getCurrentCharset();

        configure(filePath, charset);

        Container c = getContentPane();
        c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
        c.add(previewer);
        c.add(createButtonPanel());

        setLocation();
        pack();
    }

    private void initPreviewer() {
        previewer = new DefaultTextPreviewer(getFileManager());
        // Fixed preferred size. pack then sizes the dialog around it and the button row.
        previewer.setPreferredSize(new Dimension(500, 420));
    }

    /**
     * Errors while loading the file or setting the charset are shown in a dialog and not rethrown,
     * so construction still completes and the dialog opens.
     */
    private void configure(String filePath, String charset) {
        try {
            previewer.configure(filePath);
            previewer.setPreviewCharset(charset);

        } catch (Exception e) {
            ErrorDialogUtil.showDialog(this,
                Res.getString(Res.DIALOG_TITLE_PREVIEWER_ERROR),
                Res.getString(Res.DIALOG_MSG_PREVIEWER_ERROR),
                e
            );
        }
    }

    /**
     * Returns null if the proxy lookup fails, after showing an error. DefaultTextPreviewer is then
     * built with that null.
     */
    private FileManager getFileManager() {
        StudioService studioService = (StudioService) services.find(StudioService.class);
        FileManager fm = null;

        try {
            fm = (FileManager) studioService.getShell().getProxy(FileManager.class);

        } catch (Exception e) {
			ErrorDialogUtil.showDialog(this,
	            Res.getString(Res.DIALOG_TITLE_FILEMANAGER_ERROR),
	            Res.getString(Res.DIALOG_MSG_FILEMANAGER_ERROR),
	            e
	        );
        }

        return fm;
    }

    private JPanel createButtonPanel() {

        JPanel panel = new JPanel();
        panel.add(Box.createHorizontalGlue());

        // The button text comes from the look and feel's localized OK label.
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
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

    /**
     * Fills the combo from the constraint's charsets, with a null array giving an empty list, and
     * preselects the current charset. Each selection reloads the preview with the chosen charset
     * and then stores it in the property holder. The store happens even if the reload failed,
     * because configure swallows its errors.
     */
    private JPanel createCharsetPanel(final TextPreviewerConstraint constraint) {
        JPanel panel = new JPanel();
        panel.add(Box.createHorizontalGlue());

        final JComboBox charsetBox = new JComboBox();

        String[] charsets = constraint.getCharsets();
        if (charsets != null) {
            for (String c : charsets)
                charsetBox.addItem(c);
        }
        charsetBox.setSelectedItem(constraint.getCurrentCharset());

        panel.add(Box.createHorizontalStrut(5));

        charsetBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String filePath = constraint.getFilePath();
                String charset = (String) charsetBox.getSelectedItem();
                configure(filePath, charset);
                valueHolder.setValue(charset);
            }
        });

        panel.add(charsetBox);
        panel.add(Box.createHorizontalGlue());

        return panel;

    }

    /**
     * Puts the dialog's top-left corner at the x and y reported by the current internal frame.
     * This requires an internal frame to be current, since the result is used directly.
     */
    private void setLocation() {
        StudioService desktopService = (StudioService) services.find(StudioService.class);


        int x = desktopService.getCurrentInternalFrame().getX();
        int y = desktopService.getCurrentInternalFrame().getY();
        setLocation(x, y);
    }

    /**
     * Reads from the previewer rather than a field, so it reflects the last charset configure
     * applied.
     */
    public String getSelectedCharset() {
   		return previewer.getPreviewCharset();
    }

}
