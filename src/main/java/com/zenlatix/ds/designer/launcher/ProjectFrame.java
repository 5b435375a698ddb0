/*
 * Shows a downloaded LocalProject in a window: its path and description, a read-only table of its
 * script entries, and buttons to add a script and to save. refresh rebuilds the table from
 * getScriptEntries at construction and after each added script, so the table mirrors the project
 * rather than keeping its own list. Both button actions change the project in place and report
 * errors in a dialog instead of throwing.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.ScriptEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 開いたプロジェクトのウィンドウです。プロジェクトのスクリプトを一覧し、
 * スクリプトの追加とプロジェクトの保存（コミット）ができます。
 * スクリプトの図による編集（ScriptDesigner のエディタ）はありません。
 */
class ProjectFrame extends DataSpiderInternalFrame {

    private final LocalProject project;
    /**
     * Cells are read-only because an edit would change only the table, not the project.
     */
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Script", "Description" }, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    /**
     * An exception while reading the entries propagates, so no frame is made for a project that
     * cannot be listed.
     */
    ProjectFrame(LocalProject project) throws Exception {
        super(project.getProjectName());
        this.project = project;
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);

        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        header.add(new JLabel(project.getRepositoryPath()), BorderLayout.NORTH);
        String description = project.getDescription();
        // Without a description the center of the header stays empty.
        if (description != null) {
            header.add(new JLabel(description), BorderLayout.CENTER);
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new NewScriptAction()));
        buttons.add(new JButton(new CommitAction()));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(480, 320);

        refresh();
    }

    LocalProject getProject() {
        return project;
    }

    private void refresh() throws Exception {
        // Rows are cleared first so repeated calls do not duplicate them.
        tableModel.setRowCount(0);
        ScriptEntry[] entries = project.getScriptEntries();
        for (int i = 0; i < entries.length; i++) {
            tableModel.addRow(new Object[] { entries[i].getName(), entries[i].getDescription() });
        }
    }

    private class NewScriptAction extends AbstractAction {
        NewScriptAction() {
            super("New script");
        }

        public void actionPerformed(ActionEvent e) {
            // Null means the input was cancelled; blank names are ignored as well.
            String name = JOptionPane.showInputDialog(ProjectFrame.this, "Script name:");
            if (name == null || name.trim().length() == 0) {
                return;
            }
            try {
                // New entries get no description; the table changes only if adding the entry did
                // not throw.
                project.newScriptEntry(name.trim(), null);
                refresh();
            } catch (Exception ex) {
                ProjectLauncherUtil.showError(null, getTitle(), ex);
            }
        }
    }

    private class CommitAction extends AbstractAction {
        CommitAction() {
            super("Save");
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // store runs before commit; if store throws, commit is skipped and the error is
                // shown.
                project.store();
                project.commit();
            } catch (Exception ex) {
                ProjectLauncherUtil.showError(null, getTitle(), ex);
            }
        }
    }
}
