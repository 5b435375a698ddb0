/*
 * Base class for actions that open a window inside the studio. run() optionally probes the server,
 * then asks the subclass for an internal frame through createInternalFrame(), and hands that frame
 * to the LaunchManager in one of three display modes. The other fields (icons, descriptions, keys,
 * command key) are only stored and returned for callers of the Launcher interface. A per-launch
 * user object is set before run(), and run() clears it once the frame is shown or when the
 * subclass returns no frame.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ConnectFailedException;
import com.zenlatix.ds.common.kernel.ProxyRemoteException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.rmi.ConnectException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public abstract class AbstractLauncher implements Launcher {
    
    /**
     * May be null, since the three-argument constructor passes null; when present, run() copies
     * its parent frame on every launch.
     */
    private final StudioManager studioManager;
    private final LaunchManager launchManager;
    private final StudioContext context;
    private final String title;
    private JFrame parentFrame;
    private Icon icon, smallIcon;
    private String shortDescription;
    private String longDescription;
    private Integer mnemonicKey;
    private KeyStroke acceleratorKey;
    private String actionCommandKey;
    private boolean singleWindow;
    private boolean dialog;
    /**
     * Defaults to true, so every run() makes a round trip to the server unless a caller or
     * subclass turns it off.
     */
    private boolean checkServerConnection = true;
    /**
     * Starts at 0 and is passed unchanged to the LaunchManager, which decides what each value
     * means.
     */
    private int windowLocationType;
    /**
     * Per-launch data: set before run(), readable from createInternalFrame() via getUserObject(),
     * and reset to null by run() after the frame is shown or when no frame is created.
     */
    private Object userObject;
    
    protected AbstractLauncher(String title, LaunchManager launchManager, StudioContext context) {
        this(title, null, launchManager, context);
    }
    
    /**
     * Only title, launchManager and context are asserted non-null; studioManager may be null here,
     * in which case run() keeps the parent frame already set.
     */
    protected AbstractLauncher(String title, StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        Assert.notNull(title, "Title");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(context, "StudioContext");
        
        this.title = title;
        this.studioManager = studioManager;
        this.launchManager = launchManager;
        this.context = context;
    }
    
    public void run() {
        if (studioManager != null) {
            // Refreshed on each run, so the parent frame follows the manager's current frame
            // rather than the one present at construction.
            setParentFrame(studioManager.getParentFrame());
        }
        
        DataSpiderInternalFrame internalFrame;
        try {
            // The probe runs before the frame is built, so a subclass's createInternalFrame() is
            // never reached when the server check throws.
            checkServerConnection();
            internalFrame = createInternalFrame();
        } catch (ConnectException ce) {
            new ErrorDialog(
                    (Frame) null,
                    ResourceManager.getString(Res.ERR_TITLE_CONNECT),
                    ResourceManager.getString(Res.ERR_MSG_CONNECT),
                    ce,true).show();
            return;
        } catch (ConnectFailedException cfe) {
            new ErrorDialog(
                    (Frame) null,
                    ResourceManager.getString(Res.ERR_TITLE_CONNECT),
                    ResourceManager.getString(Res.ERR_MSG_CONNECT),
                    cfe, true).show();
            return;
        } catch (ProxyRemoteException pre) {
            new ErrorDialog(
                    (Frame) null,
                    ResourceManager.getString(Res.ERR_TITLE_CONNECT),
                    ResourceManager.getString(Res.ERR_MSG_CONNECT),
                    pre, true).show();
            return;
        } catch (Exception e) {
            new ErrorDialog(
                    (Frame) null,
                    ResourceManager.getString(Res.ERR_TITLE_INIT),
                    ResourceManager.getString(Res.ERR_MSG_INIT, title),
                    e, true).show();
            return;
        }
        // A null frame lets a subclass abandon the launch quietly: no dialog is shown, and only
        // the user object is cleared.
        if (internalFrame == null) {
            clearUserObject();
            return;
        }
        
        // Applied again here because an override of createInternalFrame() may not set the icon;
        // setSmallIcon forbids null, but the field stays null if it is never set.
        if (smallIcon != null) {
            internalFrame.setFrameIcon(smallIcon);
        }
        
        // singleWindow takes precedence: with both flags set, showSingleInternalFrame is used and
        // the dialog flag is ignored.
        if (isSingleWindow() == true) {
            launchManager.showSingleInternalFrame(internalFrame, getWindowLocationType());
        } else {
            if (isDialog() == true) {
                launchManager.showInternalDialog(internalFrame, getWindowLocationType());
            } else {
                launchManager.showInternalFrame(internalFrame, getWindowLocationType());
            }
        }
        
        clearUserObject();
    }
    
    public String getTitle() {
        return title;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    public Icon getSmallIcon() {
        return smallIcon;
    }
    
    public void setParentFrame(JFrame frame) {
        this.parentFrame = frame;
    }
    
    public JFrame getParentFrame() {
        return parentFrame;
    }
    
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    
    public String getShortDescription() {
        return shortDescription;
    }
    
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
    
    public String getLongDescription() {
        return longDescription;
    }
    
    public void setMnemonicKey(Integer mnemonicKey) {
        this.mnemonicKey = mnemonicKey;
    }
    
    public Integer getMnemonicKey() {
        return mnemonicKey;
    }
    
    public void setAcceleratorKey(KeyStroke acceleratorKey) {
        this.acceleratorKey = acceleratorKey;
    }
    
    public KeyStroke getAcceleratorKey() {
        return acceleratorKey;
    }
    
    public void setActionCommandKey(String actionCommandKey) {
        this.actionCommandKey = actionCommandKey;
    }
    
    public String getActionCommandKey() {
        return actionCommandKey;
    }
    
    public void setSingleWindow(boolean b) {
        this.singleWindow = b;
    }
    
    public boolean isSingleWindow() {
        return singleWindow;
    }
    
    public void setWindowLocationType(int locationType) {
        this.windowLocationType = locationType;
    }
    
    public void setDialog(boolean b) {
        this.dialog = b;
    }
    
    public boolean isDialog() {
        return this.dialog;
    }
    
    public int getWindowLocationType() {
        return windowLocationType;
    }
    
    public void setUserObject(Object obj) {
        this.userObject = obj;
    }
    
    public Object getUserObject() {
        return userObject;
    }
    
    public void setCheckServerConnection(boolean checkServerConnection) {
        this.checkServerConnection = checkServerConnection;
    }
    
    public String getHelpContentId() {
        // Sub class should override this method if the section in the help is differ from getTitle.
        return null;
    }
    
    protected StudioContext getStudioContext() {
        return context;
    }
    
    protected void setIcon(Icon icon) {
        // Null is rejected here, yet the field itself starts out null, which is why run() checks
        // it.
        Assert.notNull(icon, "Icon");
        this.icon = icon;
    }
    
    protected void setSmallIcon(Icon smallIcon) {
        Assert.notNull(smallIcon, "SmallIcon");
        this.smallIcon = smallIcon;
    }
    
    protected void clearUserObject() {
        this.userObject = null;
    }
    
    protected StudioManager getStudioManager() {
        return this.studioManager;
    }
    
    protected LaunchManager getLaunchManager() {
        return this.launchManager;
    }
    
    /**
     * Default hook returns a 400 by 400 frame with the launcher title. Overrides supply the real
     * content; they may throw to trigger the init error dialog, or return null to cancel the
     * launch.
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        DataSpiderInternalFrame internalFrame = new DataSpiderInternalFrame(title);
        internalFrame.setFrameIcon(smallIcon);
        internalFrame.setSize(new Dimension(400, 400));
        
        return internalFrame;
    }
    
    private void checkServerConnection() throws Exception {
        // pwd() is called only for its side effect; any exception propagates to run()'s catch
        // blocks, where the connection types get the connect message.
        if (checkServerConnection) {
            FileManager fileManager = (FileManager) context.getShell().getProxy(FileManager.class);
            fileManager.pwd();// DataSpiderServer Connection Check.
        }
    }
    
}
