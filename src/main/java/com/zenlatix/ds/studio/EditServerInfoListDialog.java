/*
 * A modal dialog for editing the list of ServerInfo entries held by ServerInfoManager. The user
 * can add, copy, move up or down, and delete entries, and edit the selected entry in a form on the
 * right. Selection changes in the JList go through the inner Mediator, which sets which buttons
 * are enabled and rebuilds the form panel. Mediator listens to the name, ipAddress and port fields
 * of the entries and enables the change button only while none of them has ERROR status.
 * showDialog blocks and returns Boolean.TRUE when the change button closes the dialog, and
 * Boolean.FALSE when cancel, the window's close box or any other dispose closes it.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.XDialog;
import com.zenlatix.ds.gui.comp.form.PlatformEncodedSpecs;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EditServerInfoListDialog extends XDialog {
    private final ServerInfoManager infoManager;
    private Mediator mediator;
    /**
     * Holds the result that showDialog returns: null while the dialog is open, TRUE after the
     * change button, FALSE after cancel or any other dispose.
     */
    private Object editDialogReturnObject;
    private JList serverList;
    private JButton addButton;
    private JButton copyButton;
    private JButton upButton;
    private JButton downButton;
    private JButton deleteButton;
    /**
     * Empty until an entry is selected; Mediator.select replaces its contents with the form for
     * the selected entry, and delete disables it.
     */
    private JPanel configPanel;
    private JButton changeButton;
    private JButton cancelButton;

    /**
     * Opens with no preselected entry, so initGUI selects the first entry if the list is not
     * empty.
     */
    public EditServerInfoListDialog(Dialog owner) {
        this(owner, null);
    }

    /**
     * The order matters: mediator must exist before initGUI, because selecting a list item there
     * fires the selection listener, which calls mediator.select. checkStatus must run after
     * initGUI, because it needs changeButton.
     */
    public EditServerInfoListDialog(Dialog owner, ServerInfo selected) {
        super(owner, ResourceManager.getString(Res.LOGIN_SERVERLIST_EDITLIST_TITLE));
        super.setModal(true);
        super.setResizable(false);
        infoManager = ServerInfoManager.getInstance();
        mediator = new Mediator();
        initGUI(selected);
        mediator.checkStatus();
    }

    private void initGUI(ServerInfo selected) {
        // pack() below resizes the dialog to its preferred layout size, so this size holds only
        // until then.
        setSize(new Dimension(580, 420));
        // 1. create the builder (with the desired layout manager)
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs.translateColumn("pref, ucp, fill:max(130dlu;pref)"),
                PlatformEncodedSpecs.translateRow("top:pref,ucp,pref, ucp, pref")));
        builder.setDefaultDialogBorder();
        // The list panel and configPanel fill the first row. Each nextLine(2) skips a gap row, and
        // the separator and the button panel span every column.
        builder.append(createListPanel());
        configPanel = new JPanel();
        builder.append(configPanel);
        builder.nextLine(2);
        builder.append(new JSeparator(), builder.getColumnCount());
        builder.nextLine(2);
        builder.append(createChangeCancelButtonPanel(), builder.getColumnCount());

        getContentPane().add(builder.getPanel());

        // Selecting only after the panels are built lets Mediator.select fill configPanel. If the
        // given entry is not in the list, nothing is selected and configPanel stays empty.
        if (selected != null) {
            serverList.setSelectedValue(selected, true);
        } else if (serverList.getModel().getSize() >= 1) {
            serverList.setSelectedIndex(0);
        }
        pack();
        // The close box goes through the overridden dispose, so the result becomes FALSE.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                EditServerInfoListDialog.this.dispose();
            }
        });
    }

    /**
     * The dialog is modal, so show() blocks until the dialog is hidden or disposed; by then one of
     * the buttons or dispose has set the result.
     */
    public Object showDialog() {
        this.editDialogReturnObject = null;
        show();
        return editDialogReturnObject;
    }

    public void show() {
        this.editDialogReturnObject = null;
        super.show();
    }

    /**
     * A result is filled in only when none is set yet, so the TRUE from the change button survives
     * the dispose that follows it.
     */
    public void dispose() {
        if (editDialogReturnObject == null) {
            editDialogReturnObject = Boolean.FALSE;
        }
        super.dispose();
    }

    private Component createChangeCancelButtonPanel() {
        ButtonPanel bp = new ButtonPanel();
        bp.add(createChangeButton());
        bp.add(createCancelButton());
        return bp;
    }

    private Component createCancelButton() {
        cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The result is set before setVisible(false) releases the blocked modal show() in
                // showDialog.
                editDialogReturnObject = Boolean.FALSE;
                setVisible(false);
                dispose();
            }
        });
        SwingUtil.addEnterKeyListener(cancelButton);
        return cancelButton;
    }

    private Component createChangeButton() {
        changeButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_CHANGE));
        // The mnemonic is the first character of the resource string, so that string must not be
        // empty.
        changeButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_CHANGE_NMEMONIC).toCharArray()[0]);
        changeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editDialogReturnObject = Boolean.TRUE;
                setVisible(false);
                dispose();
            }
        });
        // The button starts disabled; the checkStatus call at the end of the constructor enables
        // it when no field of any entry has ERROR status.
        changeButton.setEnabled(false);
        SwingUtil.addEnterKeyListener(changeButton);
        return changeButton;
    }

    private JPanel createListPanel() {
        // Column 1 holds the label, the list and the add/copy row; column 3 holds the
        // up/down/delete stack, top-aligned beside the list in row 3.
        FormLayout layout = new FormLayout("pref, 4dlu, pref", "pref, 2dlu, pref, 2dlu, fill:max(120dlu;pref), 4dlu,pref");
        JPanel lp = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        Component list = createServerList();
        JLabel label = DefaultComponentFactory.getInstance().createLabel(ResourceManager.getString(Res.LOGIN_EDIT_LABEL_SERVERLIST));
        label.setLabelFor(list);
        lp.add(label, cc.xy(1, 1));

        // Spanning rows 3 to 5 covers the 2dlu gap and the stretchable 120dlu row, so the list is
        // tall and starts level with the up button.
        lp.add(list, cc.xywh(1, 3, 1, 3));

        lp.add(createAddCopyButtonPanel(), cc.xy(1, 7));
        lp.add(createUpDownDeleteButtonPanel(), cc.xy(3, 3));
        return lp;
    }

    private Component createUpDownDeleteButtonPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs.translateColumn("pref"), PlatformEncodedSpecs.translateRow("pref,1dlu,pref,4dlu,pref")));
        builder.append(createUpButton());
        builder.nextLine(2);
        builder.append(createDownButton());
        builder.nextLine(2);
        builder.append(createDeleteButton());
        return builder.getPanel();
    }

    private Component createDeleteButton() {
        deleteButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_DELETE));
        deleteButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_DELETE_MNEMONIC).toCharArray()[0]);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ServerInfo info = mediator.getSelected();
                if (info != null) {
                    // remove rebuilds the model and then tries to reselect the deleted entry,
                    // which is gone, so the selection stays empty. Mediator.select ignores -1, so
                    // the buttons and the form are disabled by hand here.
                    mediator.remove(info);
                    SwingUtil.setEnabled(configPanel, false);

                    deleteButton.setEnabled(false);
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                    copyButton.setEnabled(false);
                    // The status check runs again because the removed entry's field errors no
                    // longer count.
                    mediator.checkStatus();
                }
            }
        });
        deleteButton.setEnabled(false);
        SwingUtil.addEnterKeyListener(deleteButton);
        return deleteButton;
    }

    private Component createDownButton() {
        downButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_DOWN));
        downButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_DOWN_MNEMONIC).toCharArray()[0]);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // No bounds check is needed here, because Mediator.select disables this button
                // when the last entry is selected.
                mediator.tryToDownSelected();
            }
        });
        downButton.setEnabled(false);
        SwingUtil.addEnterKeyListener(downButton);
        return downButton;
    }

    private Component createUpButton() {
        upButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_UP));
        upButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_UP_MNEMONIC).toCharArray()[0]);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mediator.tryToUpSelected();
            }
        });
        upButton.setEnabled(false);
        SwingUtil.addEnterKeyListener(upButton);
        return upButton;
    }

    private Component createAddCopyButtonPanel() {
        ButtonPanel bp = new ButtonPanel();
        bp.add(createAddButton());
        bp.add(createCopyButton());
        return bp;
    }

    private Component createCopyButton() {
        copyButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_CLONE));
        copyButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_CLONE_MNEMONIC).toCharArray()[0]);
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Any exception from the child dialog is printed and the list stays unchanged.
                    mediator.openDuplicateDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        copyButton.setEnabled(false);
        SwingUtil.addEnterKeyListener(copyButton);
        return copyButton;
    }

    private Component createAddButton() {
        addButton = new JButton(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_ADD));
        addButton.setMnemonic(ResourceManager.getString(Res.LOGIN_EDIT_BUTTON_ADD_MNEMONIC).toCharArray()[0]);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    mediator.openAddDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Add needs no selection, so it is the only list button enabled from the start.
        addButton.setEnabled(true);
        SwingUtil.addEnterKeyListener(addButton);
        return addButton;
    }

    private Component createServerList() {
        ServerInfoManager infoManager = this.infoManager;
        ServerInfo[] infos = ServerInfoManager.getInstance().getServerInfos();
        // The list starts with a model backed by the array, which has no add or remove;
        // Mediator.updateList later replaces it with a DefaultListModel built from the manager.
        serverList = new JList(infos);
        serverList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        serverList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // A cleared selection arrives here as -1, which Mediator.select ignores.
                mediator.select(serverList.getSelectedIndex());
            }
        });
        serverList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Entries are shown by getName rather than toString; other values keep the default
                // rendering.
                if (value instanceof ServerInfo) {
                    setText(((ServerInfo) value).getName());
                }
                return this;
            }
        });
        return serverList;
    }

    /**
     * Holds the list-editing logic. The manager is the source of truth, and every change is
     * followed by rebuilding the list model from it.
     */
    private class Mediator {

        /**
         * A single shared instance, so remove can detach exactly the listener that
         * addStatusListener attached.
         */
        private StatusChangeListener statusListener = new StatusChangeListener() {
            public void statusChanged(StatusChangeEvent event) {
                checkStatus();
            }
        };

        /**
         * A name edit only repaints the list, so the renderer shows the new name.
         */
        private FieldValueChangeListener fieldValueListener = new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                checkValue();
            }
        };

        /**
         * Registers both listeners on the entries that exist when the dialog opens.
         */
        private Mediator() {
            ServerInfo[] infos = infoManager.getServerInfos();
            for (int i = 0, length = infos.length; i < length; i++) {
                ServerInfo info = infos[i];
                addStatusListener(info);
                addValueListener(info);
            }
        }

        private void select(int selected) {
            // For 3 entries: index 0 disables up and enables down, index 2 enables up and disables
            // down, and index 1 enables both. With one entry, both are disabled.
            if (selected != -1) {
                if (!addButton.isEnabled()) {
                    addButton.setEnabled(true);
                }
                if (!copyButton.isEnabled()) {
                    copyButton.setEnabled(true);
                }

                if (!deleteButton.isEnabled()) {
                    deleteButton.setEnabled(true);
                }
                if (selected == 0) {
                    if (upButton.isEnabled()) {
                        upButton.setEnabled(false);
                    }
                } else {
                    if (!upButton.isEnabled()) {
                        // A button takes focus only when it changes from disabled to enabled.
                        upButton.setEnabled(true);
                        upButton.requestFocusInWindow();
                    }
                }
                if (selected == serverList.getModel().getSize() - 1) {
                    if (downButton.isEnabled()) {
                        downButton.setEnabled(false);
                        if (selected != 0) {
                            // 둘중에 한개만 포커스를 갖도록.
                            upButton.requestFocusInWindow();
                        }
                    }
                } else {
                    if (!downButton.isEnabled()) {
                        downButton.setEnabled(true);
                        downButton.requestFocusInWindow();
                    }
                }

                // The form is rebuilt for every selection; revalidate makes the layout account for
                // the new contents.
                configPanel.removeAll();
                configPanel.setBorder(BorderFactory.createEmptyBorder());
                configPanel.add(ServerInfoFormUtil.createConfigContents((ServerInfo) serverList.getSelectedValue()));
                configPanel.revalidate();
            }
        }

        private void tryToUpSelected() {
            ServerInfo selected = getSelected();
            // After the manager reorders, updateList reselects the same entry at its new index.
            // That fires select again, which refreshes the up and down buttons.
            infoManager.upServerInfo(selected);
            updateList(selected);
        }

        private void tryToDownSelected() {
            ServerInfo selected = getSelected();
            infoManager.downServerInfo(getSelected());
            updateList(selected);
        }

        private void openDuplicateDialog() throws Exception {
            // The selected entry is handed to the child dialog. That dialog returns a ServerInfo,
            // or null when cancelled; only a non-null result is added.
            ServerInfo selected = mediator.getSelected();
            if (selected != null) {
                CreateServerInfoDialog dialog = new CreateServerInfoDialog(EditServerInfoListDialog.this, selected);
                ServerInfo result = (ServerInfo) dialog.showDialog();
                if (result != null) {
                    mediator.add(result);
                }
            }
        }

        private void openAddDialog() throws Exception {
            CreateServerInfoDialog dialog = new CreateServerInfoDialog(EditServerInfoListDialog.this);
            ServerInfo result = (ServerInfo) dialog.showDialog();
            if (result != null) {
                mediator.add(result);
            }
        }

        private ServerInfo getSelected() {
            Object o = serverList.getSelectedValue();
            // instanceof is already false for null, so a null selection returns null.
            if (o != null && o instanceof ServerInfo) {
                return (ServerInfo) o;
            } else {
                return null;
            }
        }

        private void updateList(ServerInfo selected) {
            ServerInfoManager manager = infoManager;
            // The model is rebuilt from the manager's current order; setSelectedValue then
            // reselects the entry and scrolls it into view, or leaves nothing selected if the
            // entry is not present.
            ServerInfo[] infos = ServerInfoManager.getInstance().getServerInfos();
            DefaultListModel listModel = new DefaultListModel();
            for (int i = 0, length = infos.length; i < length; i++) {
                ServerInfo info = infos[i];
                listModel.addElement(info);
            }
            serverList.setModel(listModel);
            serverList.setSelectedValue(selected, true);
        }

        private void remove(ServerInfo deleteServerInfo) {
            infoManager.removeServerInfo(deleteServerInfo);
            // Detaches the shared status listener from the removed entry's three fields, so its
            // later status changes no longer trigger checkStatus.
            deleteServerInfo.getField("name").removeStatusChangeListener(statusListener);
            deleteServerInfo.getField("ipAddress").removeStatusChangeListener(statusListener);
            deleteServerInfo.getField("port").removeStatusChangeListener(statusListener);
            updateList(deleteServerInfo);
        }

        private void add(ServerInfo newServerInfo) {
            // The manager gets the entry first, so the rebuilt list contains it and updateList can
            // select it.
            infoManager.addServerInfo(newServerInfo);
            addStatusListener(newServerInfo);
            updateList(newServerInfo);
        }

        private void addStatusListener(ServerInfo serverInfo) {
            serverInfo.getField("name").addStatusChangeListener(statusListener);
            serverInfo.getField("ipAddress").addStatusChangeListener(statusListener);
            serverInfo.getField("port").addStatusChangeListener(statusListener);
        }

        private void addValueListener(ServerInfo serverInfo) {
            serverInfo.getField("name").addFieldValueChangeListener(fieldValueListener);
        }

        // TODO name이 ok가 아니면 다이얼로그가 ok 버튼을 가질 수 없다.
        // 따라서 모두다 체크 한다. 변경사항을 디테일하게 알고 반응하는 구조가 아님을 유의.
        private void checkStatus() {
            // Each call rescans every entry. Example: with two entries where only the second
            // entry's port has ERROR severity, result becomes false and change is disabled. An
            // empty list leaves result true.
            boolean result = true;
            ServerInfo[] infos = infoManager.getServerInfos();
            for (int i = 0, length = infos.length; i < length; i++) {
                ServerInfo info = infos[i];

                Status sn = info.getField("name").getStatus();
                Status si = info.getField("ipAddress").getStatus();
                Status sp = info.getField("port").getStatus();

                if (sn.getSeverity() == Status.ERROR || si.getSeverity() == Status.ERROR || sp.getSeverity() == Status.ERROR) {
                    result = false;
                }
            }

            if (result) {
                if (!changeButton.isEnabled()) {
                    changeButton.setEnabled(true);
                }
            } else {
                if (changeButton.isEnabled()) {
                    changeButton.setEnabled(false);
                }
            }

        }

        private void checkValue() {
            // Repainting makes the cell renderer read each entry's current name again.
            serverList.repaint();
        }
    }

}
