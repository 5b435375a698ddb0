/*
 * Modal dialog for entering a new server entry, either blank or copied from an existing one. The
 * form comes from ServerInfoFormUtil and is bound to a working ServerInfo. Listeners on its name,
 * ipAddress and port fields re-run checkStatus(), which enables the add button only when all three
 * report OK severity. showDialog() blocks until a button closes the dialog, then returns the
 * working ServerInfo after add, or null after cancel or a window close.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.form.PlatformEncodedSpecs;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class CreateServerInfoDialog extends JDialog {
    
    private Object createDialogReturnObject;
    private ServerInfo newServerInfo;
    private JButton addButton;
    private JButton cancelButton;
    
    /**
     * Edits go to a copy, so the original stays unchanged; the copy's name comes from a
     * NamingManager built from the names ServerInfoManager already holds, starting from the
     * original's name.
     */
    CreateServerInfoDialog(Dialog owner, ServerInfo original) throws Exception {
        super(owner, ResourceManager.getString(Res.LOGIN_CREATE_TITLE));
        
        super.setModal(true);
        super.setResizable(false);
        
        newServerInfo = original.getCopy();
        
        NamingManager namingManager = new NamingManager(ServerInfoManager.getInstance().getServerNames());
        newServerInfo.setName(namingManager.newName(original.getName()));
        
        initGUI();
        
        // Runs after initGUI(), so the status listeners registered there are attached when the
        // address is written, first as empty and then as a new String holding the original's
        // value.
        newServerInfo.setIPAddress("");
        newServerInfo.setIPAddress(new String(original.getIPAddress()));
        
        // Sets the add button's initial state from the fields' current statuses.
        checkStatus();
    }
    
    CreateServerInfoDialog(Dialog owner) throws Exception {
        super(owner, ResourceManager.getString(Res.LOGIN_CREATE_TITLE));
        
        super.setModal(true);
        newServerInfo = new ServerInfo();
        // Each field is written with a non-empty value and then an empty one, so name and address
        // are empty before the form is built.
        newServerInfo.setName("temp");
        newServerInfo.setName("");
        newServerInfo.setIPAddress("temp");
        newServerInfo.setIPAddress("");
        
        initGUI();
        
        checkStatus();
    }
    
    private void initGUI() {
        setSize(new Dimension(400, 400));
        
        String firstColumn = "fill:max(200dlu;pref)";
        String contents = "top:pref,ucp,pref, ucp, pref";
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs.translateColumn(firstColumn), PlatformEncodedSpecs.translateRow(contents)));
        builder.setDefaultDialogBorder();
        builder.append(ServerInfoFormUtil.createConfigContents(newServerInfo));
        // Moves past the gap row, so the button panel is appended below it in the row spec's last
        // pref row.
        builder.nextLine(2);// for a gap line
        
        addButton = new JButton(ResourceManager.getString(Res.LOGIN_CREATE_BUTTON_ADD));
        // Takes the first character of the localized mnemonic string; an empty string would throw
        // ArrayIndexOutOfBoundsException here.
        addButton.setMnemonic(ResourceManager.getString(Res.LOGIN_CREATE_BUTTON_ADD_MNEMONIC).toCharArray()[0]);
        SwingUtil.addEnterKeyListener(addButton);
        // Starts disabled; checkStatus() sets the real state once the constructor finishes.
        addButton.setEnabled(false);
        
        cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);
        SwingUtil.addEnterKeyListener(cancelButton);
        
        addListeners();
        
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(cancelButton);
        
        builder.append(buttonPanel);
        
        getContentPane().add(builder.getPanel());
        pack();
    }
    
    private void addListeners() {
        
        StatusChangeListener statusListener = new StatusChangeListener() {
            public void statusChanged(StatusChangeEvent e) {
                checkStatus();
            }
        };
        
        newServerInfo.getField("name").addStatusChangeListener(statusListener);
        
        newServerInfo.getField("ipAddress").addStatusChangeListener(statusListener);
        
        newServerInfo.getField("port").addStatusChangeListener(statusListener);
        
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hands back the working ServerInfo; hiding the modal dialog lets the blocked
                // showDialog() call resume.
                createDialogReturnObject = newServerInfo;
                setVisible(false);
                dispose();
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createDialogReturnObject = null;
                setVisible(false);
                dispose();
            }
        });
    }
    
    public Object showDialog() {
        // Centred on the nearest Frame ancestor. The result is reset before show() because show()
        // blocks while the modal dialog is open.
        setLocationRelativeTo(SwingUtilities.getAncestorOfClass(Frame.class, this));
        createDialogReturnObject = null;
        
        show();
        
        return createDialogReturnObject;
    }
    
    public void show() {
        // Also reset here, so a direct call to show() starts with no result; closing through the
        // window frame leaves it null.
        createDialogReturnObject = null;
        
        super.show();
    }
    
    private void checkStatus() {
        Status sn = newServerInfo.getField("name").getStatus();
        Status si = newServerInfo.getField("ipAddress").getStatus();
        Status sp = newServerInfo.getField("port").getStatus();
        
        if (sn.getSeverity() == Status.OK && si.getSeverity() == Status.OK && sp.getSeverity() == Status.OK) {
            // The isEnabled check skips a redundant setEnabled call; any single field that is not
            // OK disables the button.
            if (!addButton.isEnabled()) addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
    }
    
}
