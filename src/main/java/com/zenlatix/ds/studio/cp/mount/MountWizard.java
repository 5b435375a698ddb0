/*
 * Hosts a one-page wizard that mounts a path through the file manager. The constructor builds the
 * page list with a single MountPage and binds the finish and cancel buttons to actions that call
 * mount() or cancel(). createDialogInternalFrame must be called after construction: it wraps the
 * pane in an internal frame, lays it out through initComponents, and then sets up the buttons.
 * mount() and cancel() store the outcome in retValue, which callers read through getReturnValue().
 * Each of them closes the frame only if one was created.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Mount wizard dialog.
 */

public class MountWizard extends WizardDialogPane
{
    /**
     * Cancel option.
     */
    public static final int CANCEL_OPTION = -1;
    
    /**
     * Mount option.
     */
    public static final int MOUNT_OPTION = 1;
    
    
    private final Component owner;
    private final StudioContext context;
    private final StudioManager studioManager;
    private final FileManager fileManager;
    
    /**
     * The only wizard page; mount() reads the mount point path and the mount parameters from it.
     */
    private MountPage page;
    
    /**
     * Starts at 0, which matches neither CANCEL_OPTION nor MOUNT_OPTION, so callers see 0 until
     * the user finishes or cancels; a failed mount leaves it unchanged.
     */
    private int retValue;
    /**
     * Assigned at the start of every mount attempt, so it holds the page's path even when the
     * mount itself then fails.
     */
    private String mountPointPath;
    /**
     * Null until createDialogInternalFrame runs; mount and cancel check it so they still work when
     * the pane is not inside a frame.
     */
    private DataSpiderInternalFrame frame;
    
    
    /**
     * Creates a mount wizard.
     *
     * @param owner     Owner component for the dialog.
     * @param context   Context object for the studio.
     * @param studio    Studio manager.
     * @param fileMgr   File manager.
     */
    public MountWizard(Component         owner,
                       StudioContext     context,
                       StudioManager     studio,
                       FileManager       fileMgr)
    {
        // Delegates with an empty MountWizardParam whose device path and DS path are both null.
        this(owner,
             context,
             studio,
             fileMgr,
             new MountWizardParam());
    }
    
    
    /**
     * Creates a mount wizard.
     *
     * @param owner     Owner component for the dialog.
     * @param context   Context object for the studio.
     * @param studio    Studio manager.
     * @param fileMgr   File manager.
     * @param param     Mount wizard parameter.
     */
    public MountWizard(Component        owner,
                       StudioContext    context,
                       StudioManager    studio,
                       FileManager      fileMgr,
                       MountWizardParam param)
    {
        // Only these three are checked, so a null owner is accepted.
        Assert.notNull(context, "StudioContext");
        Assert.notNull(studio,  "StudioManager");
        Assert.notNull(fileMgr, "FileManager");
        
        this.owner        = owner;
        this.context      = context;
        this.studioManager = studio;
        this.fileManager  = fileMgr;
        
        // Runs after all fields are assigned, because initGUI passes the context, studio manager
        // and file manager to MountPage.
        initGUI(param);
    }
    
    
    /**
     * Creates a banner panel.
     *
     * @return Banner panel.
     */
    public JComponent createBannerPanel()
    {
        JComponent banner = super.createBannerPanel();
        // A width of 0 leaves the width to the layout; only the banner height is fixed at 80
        // pixels.
        banner.setPreferredSize(new Dimension(0, 80));
        return banner;
    }
    
    
    /**
     * Creates and returns a dialog.
     *
     * @param owner Parent frame.
     *
     * @return Dialog.
     */
    public DataSpiderInternalFrame createDialogInternalFrame(DataSpiderInternalFrame owner)
    {
        frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.MOUNT_TITLE), owner);
        frame.addInternalFrameListener(new InternalFrameAdapter()
            {
                // Closing the frame through its own controls is handled as a cancel, so retValue
                // becomes CANCEL_OPTION and the frame is disposed.
                public void internalFrameClosing(InternalFrameEvent e)
                {
                    cancel();
                }
            });
        
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        
        // Try to get the appropriate size.
        //
        frame.pack();
        
        // Builds the wizard's pages and buttons; it must run before the button lookups below,
        // which find FINISH and CANCEL by name in the button panel.
        initComponents(); // super class
        
        // Reset the dialog size to the preferred size.
        //
        Dimension prefSize = getPreferredSize();
        // The preferred size measured after initComponents replaces the size from the first pack,
        // and the frame is packed again to fit it.
        frame.setPreferredSize(prefSize);
        frame.pack();
        
        // These calls come last because they need the buttons created by initComponents, and the
        // default button is set on the root pane this pane gains only after it is added to the
        // frame.
        setFinishButtonAsDefault();
        addEnterKeyListeners();
        
        return frame;
    }
    
    
    public int getReturnValue()
    {
        return retValue;
    }
    
    
    public String getMountPointPath()
    {
        return mountPointPath;
    }
    
    
    private void initGUI(MountWizardParam param)
    {
        // WizardStyle.setStyle is a static setting, so it is applied before the page is created.
        WizardStyle.setStyle(0);
        
        PageList model = new PageList();
        // The banner description is formatted with the product abbreviation as its single
        // argument.
        this.page = new MountPage(context,
                                  studioManager,
                                  fileManager,
                                  ResourceManager.getString(Res.MOUNT_PAGE_BANNER_TITLE),
                                  ResourceManager.getString(Res.MOUNT_PAGE_BANNER_DESC, LocalSystem.getProductionAbbreviation()),
                                  param);
        model.append(this.page);
        
        // With only one page in the list, the finish action is what starts mount().
        super.setPageList(model);
        super.setFinishAction(new MountAction());
        super.setCancelAction(new CancelAction());
    }
    
    
    /**
     * Mounts the page's path with the page's parameters; only on success does it close the frame
     * and set MOUNT_OPTION.
     */
    private void mount()
    {
        mountPointPath = page.getPath();
        
        try {
            fileManager.mount(mountPointPath, page.getMountParam());
        }
        catch (Exception ee) {
            // Shows an error message dialog.
            //
            ErrorDialog error = new ErrorDialog((Frame)null,
                                                ResourceManager.getString(Res.MOUNT_ERROR_TITLE),
                                                ResourceManager.getString(Res.MOUNT_ERROR_MSG),
                                                ee,
                                                true);
            error.show();
            // Any exception shows the error dialog and returns early, so the wizard stays open
            // with retValue unchanged and the user can correct the input and try again.
            return;
        }
        
        // Closes the dialog frame if it was used.
        //
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
        
        retValue = MOUNT_OPTION;
    }
    
    
    /**
     * Reached from the cancel button and from the frame's closing event.
     */
    private void cancel()
    {
        // Closes the dialog frame if it was used.
        //
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
        
        retValue = CANCEL_OPTION;
    }
    
    
    private void setFinishButtonAsDefault()
    {
        ButtonPanel buttonPanel = getButtonPanel();
        JButton finishButton = (JButton)buttonPanel.getButtonByName("FINISH");
        getRootPane().setDefaultButton(finishButton);
    }
    
    
    private void addEnterKeyListeners()
    {
        ButtonPanel buttonPanel = getButtonPanel();
        JButton finishButton = (JButton)buttonPanel.getButtonByName("FINISH");
        JButton cancelButton = (JButton)buttonPanel.getButtonByName("CANCEL");
        SwingUtil.addEnterKeyListener(finishButton);
        SwingUtil.addEnterKeyListener(cancelButton);
    }
    
    
    /**
     * Finish action labelled from the resource strings; it runs mount() on the wizard that owns
     * it.
     */
    private class MountAction extends AbstractAction
    {
        private MountAction()
        {
            super(ResourceManager.getString(Res.MOUNT_FINISH_BUTTON_TEXT));
        }
        
        
        public void actionPerformed(ActionEvent event)
        {
            mount();
        }
    }
    
    
    /**
     * Cancel action with the shared Cancel label; it runs cancel().
     */
    private class CancelAction extends AbstractAction
    {
        private CancelAction()
        {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }
    
        
        public void actionPerformed(ActionEvent event)
        {
            cancel();
        }
    }
}
