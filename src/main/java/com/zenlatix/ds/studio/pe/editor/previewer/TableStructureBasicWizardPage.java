/*
 * First page of the table-structure wizard, with two radio buttons that choose whether the
 * structure comes from a database or from a CSV file. Each button asks the owning
 * TableStructurePreviewer to rebuild its page list with the matching second page. Each time this
 * page opens, the dialog's default title is restored.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.gui.comp.ImageIconUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TableStructureBasicWizardPage extends BasicWizardPage {

    private final TableStructurePreviewer dialog;

    public TableStructureBasicWizardPage(String title, final TableStructurePreviewer dialog) throws Exception {
        super(title, Messages.getString("TableStructureBasicWizardPage.0"), getImageIcon()); //$NON-NLS-1$
        this.dialog = dialog;
        this.addPageListener(new PageListener() {
            public void pageEventFired(PageEvent e) {
                switch (e.getID()) {
                    case PageEvent.PAGE_OPENED:
                        dialog.setTitle(dialog.getDefaultDialogTitle());
                }
            }
        });
    }

    protected void initContentPane() {
        addComponent(createMainPanel());
    }

    private JPanel createMainPanel() {
        JRadioButton database = new JRadioButton(Messages.getString("TableStructureBasicWizardPage.1")); //$NON-NLS-1$
        database.setMnemonic('D');
        // Preselected to match TableStructurePreviewer.init, which starts with the database page
        // as the second page.
        database.setSelected(true);
        database.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // true puts the database page after this one. The CSV button below passes false,
                // which puts the CSV page there instead.
                dialog.pageListChanged(true);
            }
        });
        JRadioButton csv = new JRadioButton(Messages.getString("TableStructureBasicWizardPage.2")); //$NON-NLS-1$
        csv.setMnemonic('C');
        csv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.pageListChanged(false);
            }
        });

        // Grouping keeps exactly one of the two choices selected.
        ButtonGroup group = new ButtonGroup();
        group.add(database);
        group.add(csv);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(database);
        panel.add(Box.createVerticalStrut(10));
        panel.add(csv);

        return panel;

    }

    protected void initButtons() {
        setButtonsEnabled(false, true, false);
    }

    /**
     * Any exception while creating the icon propagates out of the constructor.
     */
    private static ImageIcon getImageIcon() throws Exception {
        return ImageIconUtil.createLocalImageIcon("studio/table_sql.png"); //$NON-NLS-1$
    }

}
