/*
 * Shows an information dialog telling the user that changed repository connection parameters take
 * effect only after the server restarts. The message is filled with the product abbreviation and
 * placed beside the look-and-feel's information icon in the inherited center panel.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.dialog.XSimpleMessageDialog;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class RebootMessageDialog extends XSimpleMessageDialog {
    RebootMessageDialog(Component owner) {
        super(owner, ResourceManager
                .getString(Res.TITLE_REBOOT_MESSAGE_DIALOG));
        initGUI();
    }

    private void initGUI() {
        JPanel centerPanel = getCenterPanel();
        centerPanel.setLayout(new BorderLayout(10, 10));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel iconLabel = new JLabel(UIManager
                .getIcon("OptionPane.informationIcon"));
        centerPanel.add(iconLabel, BorderLayout.WEST);

        MultilineLabel messageLabel = new MultilineLabel(ResourceManager
                .getString(Res.LABEL_REBOOT_MESSAGE_TEXT, LocalSystem
                        .getProductionAbbreviation()));
        centerPanel.add(messageLabel, BorderLayout.CENTER);

        // The preferred size is set before pack, so the wrapped multiline text is laid out within
        // 350 by 150 pixels.
        setPreferredSize(new Dimension(350, 150));
        pack();
    }
}
