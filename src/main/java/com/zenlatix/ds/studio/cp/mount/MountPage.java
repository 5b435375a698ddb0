/*
 * Builds the wizard page used to mount a file system. The page has a local-path field, a
 * mount-destination field, three exclusive mount-type radio buttons and a read-only description of
 * the chosen type. createWizardContent builds the widgets, then attaches listeners, then disables
 * the repository-backed types when the repository is unavailable. It must therefore run before
 * getPath or getMountParam, which read the fields it creates. Every radio or field change funnels
 * into enableFinishButtonIfNeeded, which recomputes whether FINISH is usable; the type field is
 * the state that the listeners and getMountParam share.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderDirectoryInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Package-private page whose initial device and mount-point paths come from the MountWizardParam
 * passed in; its result is read back through getPath and getMountParam.
 */
class MountPage extends AbstractWizardPage
{
    /**
     * <p>A reference to the studio context.</p>
     */
    private final StudioContext context;

    /**
     * <p>A reference to the studio manager.</p>
     */
    private final StudioManager studioManager;

    /**
     * <p>A reference to the proxy of file manager.</p>
     */
    private final FileManager fileManager;

    /**
     * <p>Holds input param.</p>
     */
    private final MountWizardParam param;

    /**
     * <p>Represents a device path.</p>
     */
    private DataSpiderDirectoryInputField deviceField;

    /**
     * <p>Represents a mount point path.</p>
     */
    private DataSpiderDirectoryInputField mountPointField;

    /**
     * <p>Represents simple local file system radio button.</p>
     */
    private JRadioButton lfs;

    /**
     * <p>Represents extended local file system radio button.</p>
     */
    private JRadioButton extended;

    /**
     * <p>Represents data base file system radio button.</p>
     */
    private JRadioButton dbfs;

    /**
     * <p>Represents description text of mount type.</p>
     */
    private JTextArea typeDescArea;

    /**
     * <p>Represents mount type.  Default set to simple local.</p>
     */
    private MountParam.Type type = MountParam.TYPE_SIMPLE_LFS;

    /**
     * <p>Creates a wizard page.</p>
     * 
     * @param context A reference to the studio context.
     * @param studioManager A reference to the studio manager.
     * @param fileManager A reference to the file manager.
     * @param title A title.
     * @param desc A description.
     * @param param A mount param.
     */
    MountPage (StudioContext context,
               StudioManager studioManager,
               FileManager fileManager,
               String title,
               String desc,
               MountWizardParam param)
    {
        // The mount icon goes to the superclass with the title and description; the other
        // arguments are kept for building the path fields and for the repository check.
        super(title, desc, ResourceManager.getMountIcon());
        this.context = context;
        this.studioManager = studioManager;
        this.fileManager = fileManager;
        this.param = param;
    }

    /* (non-Javadoc)
     * @see com.jidesoft.wizard.AbstractWizardPage#createWizardContent()
     */
    public JComponent createWizardContent ()
    {
        // The panel must exist before addListeners, which dereferences the radio buttons and
        // fields it creates; calling them in the other order would throw NullPointerException.
        final JPanel panel = createMountPanel();
        panel.setBorder(getContentThinBorder());
        addListeners();
        // Runs after the listeners are attached and only disables the extended and database
        // buttons, so the preselected local type and its description stay as they are.
        checkRepositoryAvailability();
        return panel;
    }

    /* (non-Javadoc)
     * @see com.jidesoft.wizard.AbstractWizardPage#setupWizardButtons()
     */
    public void setupWizardButtons ()
    {
        // FINISH stays disabled until the required paths are filled in
        fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
        // BACK and NEXT are hidden, leaving FINISH as the only navigation button this page shows.
        fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
    }

    /**
     * <p>Returns a path in the mount point text field.</p>
     * 
     * @return A path in the mount point text field.
     */
    String getPath ()
    {
        // Valid only after createWizardContent, since mountPointField is null until then.
        return mountPointField.getFilePath();
    }

    /**
     * <p>Returns mount param.</p>
     * 
     * @return Mount param.
     */
    MountParam getMountParam ()
    {
        // The identity check works because type only ever holds one of the MountParam constants
        // assigned in this class. For DBFS the device is null because the device field is disabled
        // for that type, so any leftover text in it is not sent. Example: a local path of /data
        // with the extended type gives MountParam(TYPE_EXTENDED_LFS, "/data"), while the same text
        // with DBFS gives MountParam(TYPE_DBFS, null).
        if (type == MountParam.TYPE_DBFS) {
            return new MountParam(type, null);
        } else {
            return new MountParam(type, deviceField.getFilePath());
        }
    }

    /* Helper methods
     */
    
    /**
     * <p>Creates a mount panel.</p>
     * 
     * @return A mount panel.
     */
    private JPanel createMountPanel ()
    {
        // The mapping fields sit at the top, and the type panel takes the CENTER region so its
        // description area absorbs any extra height.
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(createMountMappingPanel(), BorderLayout.NORTH);
        panel.add(createMountTypePanel(), BorderLayout.CENTER);
        return panel;
    }

    private JPanel createMountMappingPanel ()
    {
        final MultilineLabel messageLabel = new MultilineLabel(
            ResourceManager.getString(Res.MOUNT_PAGE_MAPPING_DESC,
                                      LocalSystem.getProductionAbbreviation()));
        
        final JLabel deviceLabel = new JLabel(ResourceManager.getString(Res.MOUNT_PAGE_DEVICE_LABEL));
        // A fixed 100-pixel preferred width lines this label up with the mount-point label below.
        // The zero height has no effect, because BorderLayout stretches WEST components to the row
        // height.
        deviceLabel.setPreferredSize(new Dimension(100, 0));
        deviceLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_DEVICE_LABEL_MNEMONIC));
        deviceField = new DataSpiderDirectoryInputField(context, studioManager, fileManager, true, true);
        deviceField.setFilePath(param.getDevicePath());
        deviceLabel.setLabelFor(deviceField);

        final JPanel devicePanel = new JPanel();
        devicePanel.setBorder(new EmptyBorder(0, 10, 0, 10));
        devicePanel.setLayout(new BorderLayout());
        devicePanel.add(deviceLabel, BorderLayout.WEST);
        devicePanel.add(deviceField, BorderLayout.CENTER);
        // Caps the row's height at its preferred height so the vertical BoxLayout of the enclosing
        // panel does not stretch it, while its width stays unlimited.
        devicePanel.setMaximumSize(new Dimension(devicePanel.getMaximumSize().width,
                                                 devicePanel.getPreferredSize().height));

        final JLabel mountPointLabel = new JLabel(ResourceManager.getString(Res.MOUNT_PAGE_MOUNTPOINT_LABEL));
        mountPointLabel.setPreferredSize(new Dimension(100, 0));
        mountPointLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_MOUNTPOINT_LABEL_MNEMONIC));
        // Unlike the device field, this one is built with the short constructor and gets its own
        // browse-button text and mnemonic.
        mountPointField = new DataSpiderDirectoryInputField(context, studioManager, fileManager);
        mountPointField.setBrowseButtonText(ResourceManager.getString(Res.MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_TEXT));
        mountPointField.setBrowseButtonMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_MNEMONIC));
        mountPointField.setFilePath(param.getDSPath());
        mountPointLabel.setLabelFor(mountPointField);

        final JPanel mountPointPanel = new JPanel();
        mountPointPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
        mountPointPanel.setLayout(new BorderLayout());
        mountPointPanel.add(mountPointLabel, BorderLayout.WEST);
        mountPointPanel.add(mountPointField, BorderLayout.CENTER);
        mountPointPanel.setMaximumSize(new Dimension(mountPointPanel.getMaximumSize().width,
                                                     mountPointPanel.getPreferredSize().height));

        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(messageLabel);
        panel.add(Box.createVerticalStrut(10));
        panel.add(devicePanel);
        panel.add(mountPointPanel);
        panel.add(Box.createVerticalStrut(10));
        return panel;
    }

    /**
     * <p>Creates a mount type panel.</p>
     * 
     * @return A mount type panel.
     */
    private JPanel createMountTypePanel ()
    {
        final MultilineLabel label = new MultilineLabel(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_DESC));

        // Limits the label to its preferred height so that the BoxLayout gives spare height to the
        // description area instead.
        label.setMaximumSize(new Dimension(label.getMaximumSize().width,
                                           label.getPreferredSize().height));
        
        lfs = new JRadioButton(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_LFS));
        lfs.setMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_TYPE_LFS_MNEMONIC));

        extended = new JRadioButton(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_EXTENDED));
        extended.setMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_TYPE_EXTENDED_MNEMONIC));

        dbfs = new JRadioButton(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_DBFS));
        dbfs.setMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_TYPE_DBFS_MNEMONIC));

        // The group makes the three buttons mutually exclusive, so once one is selected exactly
        // one type stays selected.
        final ButtonGroup group = new ButtonGroup();
        group.add(lfs);
        group.add(extended);
        group.add(dbfs);

        // This must agree with the type field's default and with the description text set below,
        // because setSelected does not fire the action listener, and no listeners are attached yet
        // anyway.
        lfs.setSelected(true);

        final JPanel checkBoxPanel = new JPanel(new GridLayout(3, 1));  // 3-rows, 1-cols
        checkBoxPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        checkBoxPanel.add(lfs);
        checkBoxPanel.add(extended);
        checkBoxPanel.add(dbfs);
        checkBoxPanel.setMaximumSize(new Dimension(checkBoxPanel.getMaximumSize().width,
                                                   checkBoxPanel.getPreferredSize().height));

        // Starts with the local file system text to match the preselected button. Word wrapping
        // inside the scroll pane keeps long descriptions readable without horizontal scrolling.
        typeDescArea = new JTextArea(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_LFS_DESC));
        typeDescArea.setEditable(false);
        typeDescArea.setLineWrap(true);
        typeDescArea.setWrapStyleWord(true);

        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(10));
        panel.add(label);
        panel.add(checkBoxPanel);
        panel.add(new JScrollPane(typeDescArea));
        return panel;
    }

    /**
     * <p>Adds listeners.</p>
     */
    private void addListeners ()
    {
        /* Radio buttons
         */
        lfs.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                changeTypeDesc(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_LFS_DESC));
                type = MountParam.TYPE_SIMPLE_LFS;
                deviceField.setEnabled(true);
                // type is assigned before this call because enableFinishButtonIfNeeded reads it to
                // decide whether a local path is required.
                enableFinishButtonIfNeeded();
            }
        });
        extended.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                changeTypeDesc(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_EXTENDED_DESC));
                type = MountParam.TYPE_EXTENDED_LFS;
                deviceField.setEnabled(true);
                enableFinishButtonIfNeeded();
            }
        });
        dbfs.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                changeTypeDesc(ResourceManager.getString(Res.MOUNT_PAGE_TYPE_DBFS_DESC));
                type = MountParam.TYPE_DBFS;
                // DBFS needs no local path, so the field is disabled but keeps its text;
                // getMountParam and the finish check both ignore that text for this type.
                deviceField.setEnabled(false);
                enableFinishButtonIfNeeded();
            }
        });

        /* Text fields
         */
        deviceField.addChangeListener(new ChangeListener() {
            public void stateChanged (ChangeEvent e) {
                // Any edit to either path re-evaluates FINISH against the currently selected type.
                enableFinishButtonIfNeeded();
            }
        });
        mountPointField.addChangeListener(new ChangeListener() {
            public void stateChanged (ChangeEvent e) {
                enableFinishButtonIfNeeded();
            }
        });
    }

    /**
     * <p>Checks repository availability and
     * disables extended and dbfs radio buttons if it is not available.</p>
     */
    private void checkRepositoryAvailability ()
    {
        // Only two buttons are touched; the local type is never disabled here, so at least one
        // type always stays selectable.
        final boolean available = context.isRepositoryAvailable();
        if (!available) {
            extended.setEnabled(false);
            dbfs.setEnabled(false);
        }
    }

    /**
     * <p>Changes type description text to the specified one.</p>
     * 
     * @param desc A new type description.
     */
    private void changeTypeDesc (String desc)
    {
        typeDescArea.setText(desc);
    }

    /**
     * <p>Enables/disables finish button.</p>
     */
    private void enableFinishButtonIfNeeded ()
    {
        // A path counts as filled in when it is neither null nor empty; a string of spaces still
        // counts as filled.
        final String devicePath = deviceField.getFilePath();
        final boolean devicePathFilledIn;
        if (devicePath == null || devicePath.equals("")) {
            devicePathFilledIn = false;
        } else {
            devicePathFilledIn = true;
        }

        final String mountPointPath = mountPointField.getFilePath();
        final boolean mountPointPathFilledIn;
        if (mountPointPath == null || mountPointPath.equals("")) {
            mountPointPathFilledIn = false;
        } else {
            mountPointPathFilledIn = true;
        }

        // Example: with DBFS, an empty local path and mount point /mnt, FINISH is enabled; the
        // same inputs with the local or extended type disable it, because both paths are required.
        if (type == MountParam.TYPE_DBFS) {
            setFinishButtonEnabled(mountPointPathFilledIn);
        } else {
            setFinishButtonEnabled(devicePathFilledIn && mountPointPathFilledIn);
        }
    }

    /**
     * <p>Enables (or disables) finish button on dialog.</p>
     * 
     * @param enabled <code>true</code> to enable the button.
     *                <code>false</code> to disable the button.
     */
    private void setFinishButtonEnabled (boolean enabled)
    {
        // Both branches address the button by the name FINISH, the same name that
        // setupWizardButtons uses.
        if (enabled) {
            // Enable FINISH button
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        } else {
            // Disable FINISH button
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        }
    }
}
