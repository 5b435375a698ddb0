/*
 * Hosts the studio desktop: a desktop pane of internal frames, a task bar with one window-bar
 * button per non-dialog frame, and a table of tool launchers that actions and desktop icons start
 * by string key. The constructor loads the launchers by reflection, builds the action map from
 * them and installs the Ctrl+Tab window switcher. showLoginDialog then loops on the login dialog
 * until the shell logs in, and afterwards builds the icons and task bar. Frames enter through the
 * showInternalFrame variants, whose listeners keep internalFrameList, windowButtonMap and the
 * cascade lists in step. Logoff tears the desktop down and returns to the login loop.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.DesktopContextManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.ActionMapUIResource;

public class StudioMainPanel extends JPanel implements StudioManager, LaunchManager, ClipboardOwner {
  private final DataSpiderStudio studio;
  private final StudioContext context;
  /**
   * Every copy and paste done through this panel goes to the platform's system clipboard, so
   * contents are shared with other applications.
   */
  private Clipboard clipboard = getToolkit().getSystemClipboard();

  private StudioDesktopPane desktopPane;
  private StudioTaskBar     taskBar;
  private WindowBar         windowBar;

  /**
   * Places frames that are not centered, and remembers which frames of each class and id are still
   * open, in open order.
   */
  private WindowLocationManager windowLocationManager;
  /**
   * Maps each open non-dialog JInternalFrame to its WindowButton. Entries are added by the window
   * listener's opened event and removed on close. closeAllInternalFrames uses the key set as its
   * list of windows.
   */
  private Map windowButtonMap;
  /**
   * Holds every frame shown through addFrameToDesktop, dialog or not, in the order its opened
   * event arrived; Ctrl+Tab cycles through this order.
   */
  private List<JInternalFrame> internalFrameList;

  /**
   * Dialogs only take part in selection, open-order and cascade tracking. They get no window-bar
   * button.
   */
  private final InternalFrameListener dialogInternalFrameListener = new BaseInternalFrameListener();
  /**
   * Attached to ordinary windows: it does all the base bookkeeping and also keeps the window-bar
   * button in step.
   */
  private final InternalFrameListener windowInternalFrameListener = new WindowInternalFrameListener();

  /**
   * The collections are created before initGUI because the setup it runs, and later frame events,
   * read them. The context is also stored first, since the action constructors fetch icons through
   * it. The task bar and window bar do not exist until startupStudio runs after a login.
   */
  StudioMainPanel(DataSpiderStudio studio, StudioContext context) {
    this.windowLocationManager = new WindowLocationManager();
    this.windowButtonMap       = new HashMap();
    this.internalFrameList     = new ArrayList<JInternalFrame>();

    Assert.notNull(studio, "DataSpiderStudio");
    Assert.notNull(context, "StudioContext");
    
    this.studio = studio;
    this.context = context;

    initGUI();
    
  }

  public StudioContext getStudioContext() {
    return context;
  }

  /**
   * Writes the password into the "users" attribute group, keyed by user ID, and does so only when
   * the login info asks for it. processLogin calls this right after a successful login, so an
   * exception here is reported as a login error.
   */
  public void savePassword() throws Exception{
    LoginInfo loginInfo = this.context.getLoginInfo();
    if(loginInfo.getSavePassword()) {
      ModuleContext moduleContext = getStudioContext().getModuleContext();
      ModuleAttributes attr = moduleContext.getAttributes();    
      ModuleAttributes users = attr.getAttributes("users");
      users.setPassword(loginInfo.getUserID(), new String(loginInfo.getPassword()));
    }
  }

  /**
   * Reads from the same "users" group that savePassword writes; a user with nothing stored gets
   * the empty string instead of null.
   */
  public String loadPassword(String userID) {
    Assert.notNull(userID, "userID");
    ModuleContext moduleContext = getStudioContext().getModuleContext();
    ModuleAttributes attr = moduleContext.getAttributes();    
    ModuleAttributes users = attr.getAttributes("users");
    return users.getPassword(userID, "");
  }

  public LoginInfo getLoginInfo() {
    return context.getLoginInfo();
  }

  public ActionMap getStudioActionMap() {
    return getActionMap();
  }

  /**
   * Walks up the Swing hierarchy to the nearest DataSpiderStudio ancestor, and returns null while
   * the panel is not inside one. The migration wizard action passes this frame to its launcher.
   */
  public JFrame getParentFrame() {
    JFrame root = (JFrame) SwingUtilities.getAncestorOfClass(DataSpiderStudio.class, this);
    return root;
  }

  /**
   * Keeps a window-bar button label equal to its frame title; dialogs and unknown frames have no
   * button and are ignored.
   */
  public void titleChanged(JInternalFrame frame) {
    WindowButton button = (WindowButton) windowButtonMap.get(frame);
    if (button != null) {
      button.setText(frame.getTitle());
    }
  }

  public void toClipboard(Transferable contents, ClipboardOwner owner) {
    clipboard.setContents(contents, owner);
  }

  public Transferable fromClipboard(Object requestor) {
    return clipboard.getContents(requestor);
  }

  /**
   * Every public show method funnels into the private showInternalFrame. Plain windows get a new
   * frame each time, single windows reuse an open frame of the same kind, and dialogs get the
   * dialog listener and dialog decorations.
   */
  public void showInternalFrame(DataSpiderInternalFrame internalFrame) {
    showInternalFrame(internalFrame, LOCATION_DEFAULT);
  }

  public void showInternalFrame(DataSpiderInternalFrame internalFrame, int locationType) {
    showInternalFrame(internalFrame, false, false, locationType);
  }

  /**
   * Reuses an already open frame with the same class and id when one exists, instead of adding the
   * new one.
   */
  public void showSingleInternalFrame(DataSpiderInternalFrame internalFrame) {
    showSingleInternalFrame(internalFrame, LOCATION_DEFAULT);
  }

  public void showSingleInternalFrame(DataSpiderInternalFrame internalFrame, int locationType) {
    showInternalFrame(internalFrame, true, false, locationType);
  }

  public void showInternalDialog(DataSpiderInternalFrame internalFrame) {
    showInternalDialog(internalFrame, LOCATION_DEFAULT);
  }

  public void showInternalDialog(DataSpiderInternalFrame internalFrame, int locationType) {
    showInternalFrame(internalFrame, false, true, locationType);
  }
  
  /**
   * Looks up the launcher registered under toolKey and runs it with the given user object. There
   * is one shared launcher instance per key, so every launch overwrites its user object, null
   * included. An unknown key, or a key whose class failed to load, does nothing.
   */
  public void launch(String toolKey, Object userObject) {
    Assert.notNull(toolKey, "tool key");
    Launcher launcher = getLauncher(toolKey);
    if (launcher != null) {
      launcher.setUserObject(userObject);
      launcher.run();
    }
  }
  
  /**
   * With singleWindow set, the cascade list for the frame's class and id is checked first. If a
   * frame of that kind is open, the oldest one is brought forward and the new internalFrame is
   * never added. Frames placed with LOCATION_CENTER never enter those lists, so they are not found
   * here.
   */
  private void showInternalFrame(DataSpiderInternalFrame internalFrame, boolean singleWindow, boolean dialog, int locationType) {
    if (singleWindow) {
      JInternalFrame frame = windowLocationManager.getFirstWindowFor(internalFrame);
      if (frame == null) {
        addFrameToDesktop(internalFrame, dialog, locationType);
        activateInternalFrame(internalFrame);
      } else {
        activateInternalFrame(frame);
      }
    } else {
      addFrameToDesktop(internalFrame, dialog, locationType);
      activateInternalFrame(internalFrame);
    }
  }

  /**
   * Places the frame, adds it to the desktop pane, attaches the matching listener and shows it;
   * the callers select it afterwards.
   */
  private void addFrameToDesktop(DataSpiderInternalFrame internalFrame, boolean dialog, int locationType) {
    // location type 1: center over the owner frame (or this panel)
    if (locationType == LOCATION_CENTER) {
      Component owner = this;
      if( internalFrame.getOwnerFrame() != null )
          owner = internalFrame.getOwnerFrame();
      Point ownerLocation = owner.getLocation();
      Dimension ownerSize = owner.getSize();

      // A frame that has not been sized yet has a width or height of 0, so its preferred size is
      // used for centering.
      Dimension size = internalFrame.getSize();
      if (size.width == 0 || size.height == 0) {
        size = internalFrame.getPreferredSize();
      }

      // Example: an owner at (100, 50) sized 800x600 and a frame of 400x300 give x = 100 + 200 =
      // 300 and y = 50 + 150 = 200.
      int x = ownerLocation.x + ((ownerSize.width - size.width) / 2);
      int y = ownerLocation.y + ((ownerSize.height - size.height) / 2);

      // A frame larger than its owner yields a negative offset. With the owner at (0, 0), an owner
      // width of 300 and a frame width of 500, x = -100, which becomes 0 and keeps the top-left
      // corner on the desktop.
      x = Math.max(x, 0);
      y = Math.max(y, 0);

      internalFrame.setLocation(x, y);
    } else {
      // Every other location type cascades through WindowLocationManager.windowOpening.
      windowLocationManager.windowOpening(internalFrame);
    }

    desktopPane.add(internalFrame);

    // The listener must be attached before setVisible(true), because the opened event fires when
    // the frame is first shown. That event fills internalFrameList and creates the window button.
    internalFrame.addInternalFrameListener(dialog ? dialogInternalFrameListener : windowInternalFrameListener);

    if (dialog) {
      // Resizing is turned off only when this client property holds Boolean.TRUE; when it is
      // absent or false, the dialog stays resizable.
      String propName = "isResizablePropertyInvalid";
      Boolean resizablePropInvalid = (Boolean)internalFrame.getClientProperty(propName);
      if (resizablePropInvalid != null && resizablePropInvalid) {
        internalFrame.setResizable(false);
      } else {
        internalFrame.setResizable(true);
      }
      // The preferred size at this point becomes the minimum, so a resizable dialog cannot be
      // shrunk below its laid-out content.
      internalFrame.setMinimumSize(internalFrame.getPreferredSize());
      internalFrame.setMaximizable(false);
      internalFrame.setClosable(true);
      internalFrame.setIconifiable(false);
    }
    internalFrame.setVisible(true);

    desktopPane.revalidate();
  }

  /**
   * Returns the frame the desktop pane holds as selected, which the base listener sets on each
   * activation; returns null when nothing is selected.
   */
  public DataSpiderInternalFrame getCurrentInternalFrame() {
    return (DataSpiderInternalFrame)desktopPane.getSelectedFrame();
  }

  /**
   * Holds the bookkeeping shared by dialogs and windows. Activation records the selected frame on
   * the desktop, opening appends to internalFrameList, and closing removes the frame from that
   * list and from its cascade list.
   */
  private class BaseInternalFrameListener extends InternalFrameAdapter {
    public void internalFrameActivated(InternalFrameEvent e) {
      JInternalFrame frame = e.getInternalFrame();
      if (frame instanceof DataSpiderInternalFrame) {
        // Only DataSpiderInternalFrame instances are recorded, because getCurrentInternalFrame
        // casts the selection to that type.
        desktopPane.setSelectedFrame(frame);
      }
    }
    public void internalFrameOpened(InternalFrameEvent e) {
      internalFrameList.add(e.getInternalFrame());
    }
    public void internalFrameClosed(InternalFrameEvent e) {
      internalFrameList.remove(e.getInternalFrame());
      windowLocationManager.windowClosed(e.getInternalFrame());
    }
  }

  /**
   * Adds window-bar handling on top of the base bookkeeping; each override calls super first.
   */
  private class WindowInternalFrameListener extends BaseInternalFrameListener {
    public void internalFrameOpened(InternalFrameEvent e) {
      super.internalFrameOpened(e);
      JInternalFrame frame = e.getInternalFrame();
      // Creates one button per opened window and stores it under the frame, so later activation,
      // title and close events can find it.
      WindowButton button = new WindowButton(frame);
      windowBar.add(button);
      windowBar.revalidate();
      windowBar.repaint();
      windowButtonMap.put(frame, button);
    }

    public void internalFrameActivated(InternalFrameEvent e) {
      super.internalFrameActivated(e);
      JInternalFrame frame = e.getInternalFrame();
      // Highlights the matching button; deactivation below clears it, so the highlight follows the
      // active window.
      WindowButton button = (WindowButton) windowButtonMap.get(frame);
      if (button != null) {
        button.setSelected(true);
      }
    }

    /**
     * Cleanup: the frame leaves the cascade list, and the button leaves the bar and the map. After this,
     * getFirstWindowFor no longer returns this frame.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
      super.internalFrameClosed(e);
      JInternalFrame frame = e.getInternalFrame();
      WindowButton button = (WindowButton) windowButtonMap.get(frame);
      if (button != null) {
        windowBar.remove(button);
      }
      windowBar.revalidate();
      windowBar.repaint();
      windowButtonMap.remove(frame);
      // windowClosed has already run in super.internalFrameClosed; this second call finds the
      // frame gone and changes nothing.
      windowLocationManager.windowClosed(frame);
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
      super.internalFrameDeactivated(e);
      JInternalFrame frame = e.getInternalFrame();
      WindowButton button = (WindowButton) windowButtonMap.get(frame);
      if (button != null) {
        button.setSelected(false);
      }
    }
  }

  /**
   * Nothing needs to happen when ownership is lost, because this panel keeps no reference to the
   * contents it hands to the clipboard.
   */
  public void lostOwnership(Clipboard systemClipboard, Transferable contents) {
  }


  /**
   * Passes true for logginIn, the value used while a session is active; processLogin passes false.
   */
  void showShutdownOptionDialog() {
    showShutdownOptionDialog(true);
  }

  /**
   * Runs the login loop and then builds the desktop. startupStudio is reached only after
   * processLogin returns, which happens only once doLogin has succeeded.
   */
  void showLoginDialog() {
    processLogin();
    startupStudio();
  }

  /**
   * Opens the reconnect dialog with this panel as both of its manager arguments; the dialog's
   * result is not read.
   */
  private void showReconnectDialog() {
    ReconnectDialog dialog = new ReconnectDialog(this, this);
    dialog.showDialog();
  }

  /**
   * The dialog result is compared by identity with the dialog's constants. Null, or any other
   * value, returns without action. SHUTDOWN exits the process, and LOGOFF tears the desktop down
   * and shows the login dialog again.
   */
  private void showShutdownOptionDialog(boolean logginIn) {
    ShutdownOptionDialog dialog = new ShutdownOptionDialog(this, this, logginIn);
    Object shutdown = dialog.showDialog();
    {
      if (shutdown == null) {
        return;
      }
      if (shutdown == ShutdownOptionDialog.SHUTDOWN) {
        doShutdown();
      }
      if (shutdown == ShutdownOptionDialog.LOGOFF) {
        doLogoff();
      }
    }
  }

  /**
   * Order matters: the launchers must be registered before createActionMap, because most action
   * constructors call methods on the launcher they look up. The task bar is not created here.
   */
  private void initGUI() {
    initLauncherMap();

    setActionMap(createActionMap());

    // The dispatcher is registered with the global focus manager, so it sees Ctrl+Tab for every
    // component of the application before normal dispatch.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new WindowSwitchingKeyEventDispatcher());

    // Pressing F1 anywhere in the focused window triggers the contextHelp action that
    // createActionMap registers.
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), "contextHelp");

    desktopPane = new StudioDesktopPane(this);
    setLayout(new BorderLayout());
    add(desktopPane, BorderLayout.CENTER);
  }

  /**
   * Turns Ctrl+Tab into next window and Ctrl+Shift+Tab into previous window among top-level studio
   * frames. Returning true consumes the key, so Swing's own focus traversal does not also act on
   * it.
   */
  private class WindowSwitchingKeyEventDispatcher implements KeyEventDispatcher {
    public boolean dispatchKeyEvent(KeyEvent e) {
      if (e.getID() != KeyEvent.KEY_PRESSED) {
        return false;
      }
      if (e.getKeyCode() != KeyEvent.VK_TAB) {
        return false;
      }
      if (e.isControlDown() && !e.isShiftDown()) {
        switchWindow(1);
        return true;
      }
      if (e.isControlDown() && e.isShiftDown()) {
        switchWindow(-1);
        return true;
      }
      // Plain Tab and Shift+Tab pass through untouched.
      return false;
    }
    /**
     * order is +1 or -1. Nothing happens when no component has focus, when there is no active
     * window, or when the active window is a modal dialog.
     */
    private void switchWindow(int order) {
      KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      if (focusManager.getFocusOwner() == null) return;
      Component activeWindow = focusManager.getActiveWindow();
      if (activeWindow == null) return;
      if (activeWindow instanceof Dialog
          && ((Dialog)activeWindow).isModal()) {
        return;
      }
      // The candidates are the DataSpiderInternalFrame entries of internalFrameList that have no
      // owner frame, in open order; owned frames are reached through their owner.
      List<DataSpiderInternalFrame> list = new ArrayList<DataSpiderInternalFrame>();
      for (JInternalFrame frame : internalFrameList) {
        if (frame instanceof DataSpiderInternalFrame) {
          if ((((DataSpiderInternalFrame)frame).getOwnerFrame() != null)) {
            continue;
          }
          list.add((DataSpiderInternalFrame)frame);
        }
      }
      if (list.isEmpty()) return;
      DataSpiderInternalFrame[] frames = list.toArray(new DataSpiderInternalFrame[0]);
      // The selected frame is mapped to its top-level owner, so switching from an owned dialog
      // moves relative to the window that owns it. With no selection, the first candidate is
      // focused.
      DataSpiderInternalFrame selectedFrame = findSelectedFrameOwner(desktopPane.getSelectedFrame());
      if (selectedFrame == null) {
        doFocus(frames[0]);
        return;
      }
      // The index wraps at both ends. Example with three candidates: selected index 2 and order +1
      // give 3, which wraps to 0; selected index 0 and order -1 give -1, which wraps to 2. If the
      // owner is not among the candidates, the loop ends without focusing anything.
      for (int i = 0; i < frames.length; i++) {
        if (frames[i] != selectedFrame) continue;
        int nextIndex = i + order;
        if (nextIndex >= frames.length) {
          nextIndex = 0;
        } else if (nextIndex < 0) {
          nextIndex = frames.length - 1;
        }
        doFocus(frames[nextIndex]);
        return;
      }
    }
    /**
     * Follows getOwnerFrame links up to the frame that has no owner. Returns null when nothing is
     * selected or when the frame is of another class.
     */
    private DataSpiderInternalFrame findSelectedFrameOwner(JInternalFrame frame) {
      if (frame == null) return null;
      if (!(frame instanceof DataSpiderInternalFrame)) return null;
      // to find owner frame
      DataSpiderInternalFrame dsIframe = (DataSpiderInternalFrame)frame;
      while (dsIframe.getOwnerFrame() != null) {
        dsIframe = dsIframe.getOwnerFrame();
      }
      return dsIframe;
    }
    /**
     * Restores an iconified frame before raising and selecting it; a veto from a listener is
     * logged as a warning.
     */
    private void doFocus(JInternalFrame iframe) {
      try {
        if (iframe.isIcon()) {
          iframe.setIcon(false);
        }
        iframe.moveToFront();
        iframe.setSelected(true);
      } catch (PropertyVetoException e) {
        Res.studio().warn(e.getMessage(), e);
      }
    }
  }

  /**
   * Shows a fresh login dialog on each round until doLogin succeeds. A cancelled dialog opens the
   * shutdown or logoff choice with logginIn false, and the loop then asks again unless the process
   * has exited. Any exception from doLogin or savePassword is shown in an error dialog and resets
   * succeeded, so the login dialog comes back.
   */
  private void processLogin() {
    boolean succeeded = false;
    while (!succeeded) {
      try {
        LoginDialog dialog = new LoginDialog(this, this);
        Object obj = dialog.showDialog();
        if (obj == null) {
          showShutdownOptionDialog(false);
        } else {
          doLogin();
          succeeded = true;
          savePassword();
        }
      } catch (Exception e) {
        ErrorDialog errorDialog = new ErrorDialog(this
          , ResourceManager.getString(Res.ERR_TITLE_LOGIN)
          , ResourceManager.getString(Res.ERR_MSG_LOGIN)
          , e, true, true);
        errorDialog.show();
        succeeded = false;
      }
    }
  }
  /**
   * Logs the shell in with the credentials that the login dialog left in the login info.
   */
  private void doLogin() throws Exception {
    DataSpiderShell shell = context.getShell();
    LoginInfo loginInfo = context.getLoginInfo();
    shell.login(loginInfo.getUserID(), loginInfo.getPassword(), "studio");
    // The session starts in the user's home directory; the file manager creates it on the
    // first login of a user, and every tool's connection check (pwd) needs it.
    ((FileManager) shell.getProxy(FileManager.class)).cd();
  }
  /**
   * Frames are closed while the shell is still open, and then the shell is closed. A failure to
   * close the shell is only logged, and the process exits with status 0 either way.
   */
  private void doShutdown() {
    closeAllInternalFrames();
    DataSpiderShell shell = context.getShell();
    try {
      shell.close();
    } catch (Exception e) {
      Res.studio().finfo("failed to close DataSpiderShell.", e);
    }
    System.exit(0);
  }

  /**
   * Undoes startupStudio: it closes the frames, logs the shell out (a failure is only logged),
   * resets the title and removes the task bar. It then resets the desktop's editor, icons and
   * colors and runs the login loop again. startupStudio then creates a new task bar and window
   * bar.
   */
  private void doLogoff() {
    closeAllInternalFrames();
    DataSpiderShell shell = context.getShell();
    try {
      shell.logout();
    } catch (Exception e) {
      Res.studio().finfo("failed to logout.", e);
    }
    studio.changeFrameTitle(context, false);
    remove(taskBar);
    desktopPane.disposeEditor();
    desktopPane.removeAllDesktopIcons();
    desktopPane.defaultColors();
    revalidate();
    repaint();
    showLoginDialog();
  }

  /**
   * Builds the logged-in desktop: preferences, desktop manager, icons and task bar. It runs after
   * every login, so each logoff must first remove what it adds.
   */
  private void startupStudio() {
    context.initializeStudioPreferences();
    desktopPane.setDesktopManager(new StudioDesktopManager());
    DesktopContextManager.setDesktop(desktopPane);

    // All ten icons are created, even though the triggers icon may not be added below.
    DesktopIcon newProject            = desktopPane.createDesktopIcon(getLauncher("ProjectCreationDialog"));
    DesktopIcon openProject           = desktopPane.createDesktopIcon(getLauncher("OpenProjectDialog"));
    DesktopIcon myProjects            = desktopPane.createDesktopIcon(getLauncher("MyProjects"));
    DesktopIcon myTriggers            = desktopPane.createDesktopIcon(getLauncher("MyTriggers"));
    DesktopIcon myLogs                = desktopPane.createDesktopIcon(getLauncher("MyLogs"));
    DesktopIcon myServices            = desktopPane.createDesktopIcon(getLauncher("MyServices"));
    DesktopIcon designer              = desktopPane.createDesktopIcon(getLauncher("Designer"));
    DesktopIcon explorer              = desktopPane.createDesktopIcon(getLauncher("Explorer"));
    DesktopIcon controlPanel          = desktopPane.createDesktopIcon(getLauncher("ControlPanel"));
    DesktopIcon help                  = desktopPane.createDesktopIcon(getLauncher("Help"));

    desktopPane.addDesktopIcon(newProject);
    desktopPane.addDesktopIcon(openProject);
    desktopPane.addDesktopIcon(myProjects);
    // The triggers icon is left off when isStandalone is true; the other icons are added in this
    // fixed order.
    if (!isStandalone()) {
      desktopPane.addDesktopIcon(myTriggers);
    }
    desktopPane.addDesktopIcon(myLogs);
    desktopPane.addDesktopIcon(myServices);
    desktopPane.addDesktopIcon(designer);
    desktopPane.addDesktopIcon(explorer);
    desktopPane.addDesktopIcon(controlPanel);
    desktopPane.addDesktopIcon(help);

    // A new window bar is made on each startup; window buttons added later go into it, and the
    // listeners reach it through the field.
    windowBar = new WindowBar();
    taskBar = new StudioTaskBar(this, windowBar);
    // Added at the bottom of the panel; doLogoff removes this same instance.
    add(taskBar, BorderLayout.SOUTH);

    studio.changeFrameTitle(context, true);
    desktopPane.initializeColors();
    revalidate();
    repaint();
  }

  /**
   * Reads the license package type from the context. Only the value 2 makes this true, and that
   * hides the triggers icon in startupStudio.
   */
  private boolean isStandalone() {
    int licenseType = context.getLicensePackageType();
    return (licenseType == 2);
  }

  /**
   * Closes in two passes: first every window that has a bar button, then whatever internal frames
   * remain on the desktop, including dialogs and frames whose close was vetoed. A veto is logged
   * and does not stop the remaining closes.
   */
  private void closeAllInternalFrames() {
    // The key set is copied to an array first, because each close event removes its entry from
    // windowButtonMap during the loop.
    JInternalFrame[] frames = (JInternalFrame[]) windowButtonMap.keySet().toArray(new JInternalFrame[0]);
    for (int i = 0; i < frames.length; i++) {
      try {
        frames[i].setClosed(true);
      }
      catch (PropertyVetoException e) {
        Res.studio().finfo("failed to close internal frame.", e);
      }
    }
    
    // Frames are collected before any is closed, because closing takes a frame off the desktop
    // pane and would shift the component indexes.
    List<JInternalFrame> list = new ArrayList<JInternalFrame>();
    int count = desktopPane.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = desktopPane.getComponent(i);
      if (comp instanceof JInternalFrame) {
        list.add((JInternalFrame) comp);
      }
    }
    for (JInternalFrame frame : list) {
      try {
        frame.setClosed(true);
      }
      catch (PropertyVetoException e) {
        Res.studio().finfo("failed to close internal frame.", e);
      }
    }
  }

  /**
   * Same steps as doFocus, but selects the frame before moving it to the front; a veto is logged
   * at info level.
   */
  private void activateInternalFrame(JInternalFrame frame) {
    try {
      if (frame.isIcon()) {
        frame.setIcon(false);
      }
      frame.setSelected(true);
      frame.moveToFront();
    } catch (PropertyVetoException e) {
      Res.studio().finfo("failed to activate internal frame.", e);
    }
  }
  
  private StudioResources getStudioResources() {
    return context.getStudioResources();
  }

  /**
   * Cascades frames of the same kind: frames that share getKey are kept in one list per key, in
   * open order. The first frame of a kind gets a random spot, and later ones step 30 pixels right
   * and down from the last open one.
   */
  private class WindowLocationManager {
    private Map windowMap;
    private Random random;
    /**
     * Step size in pixels, and also the width of the random range: random starts fall between 30
     * and 59 on each axis.
     */
    private int base;
    WindowLocationManager() {
      this.windowMap = new HashMap();
      this.random = new Random();
      this.base = 30;
    }
    void windowOpening(JInternalFrame frame) {
      String key = getKey(frame);
      LinkedList windowList = (LinkedList) windowMap.get(key);
      // A key with no list, or with a list left empty after its frames closed, starts at a fresh
      // random position.
      if (windowList == null || windowList.isEmpty()) {
        windowList = new LinkedList();
        windowMap.put(key, windowList);
        frame.setLocation(random.nextInt(base) + base, random.nextInt(base) + base);
      } else {
        // Example: a last open frame at (45, 40) puts the new frame at (75, 70); nextLocation
        // handles the fallback when that would leave the desktop.
        JInternalFrame last = (JInternalFrame) windowList.getLast();
        Point loc = last.getLocation();
        Dimension size = frame.getSize();
        Point p = nextLocation(loc, size);
        frame.setLocation(p);
      }
      windowList.add(frame);
    }
    void windowClosed(JInternalFrame frame) {
      String key = getKey(frame);
      LinkedList windowList = (LinkedList) windowMap.get(key);
      // Removing a frame that is not listed, or removing it a second time, leaves the list
      // unchanged.
      if (windowList != null && windowList.contains(frame)) {
        windowList.remove(frame);
      }
    }
    /**
     * Returns the oldest frame still open with the same class and id, or null; showInternalFrame
     * uses it to reuse a single window.
     */
    JInternalFrame getFirstWindowFor(JInternalFrame frame) {
      String key = getKey(frame);
      LinkedList windowList = (LinkedList) windowMap.get(key);
      if (windowList != null && !windowList.isEmpty()) {
        return (JInternalFrame) windowList.get(0);
      }
      return null;
    }
    /**
     * Steps base pixels from the last frame, and restarts at a random spot if the new frame would
     * cross the desktop's right or bottom edge. Example: desktop 800x600, last frame at (420, 40),
     * frame 400x300: 450 + 400 = 850 > 800, so a random position is used.
     */
    private Point nextLocation(Point lastLoc, Dimension size) {
      int x = lastLoc.x + base;
      int y = lastLoc.y + base;
      
      Dimension desktopSize = desktopPane.getSize();
      if (x + size.width > desktopSize.width || y + size.height > desktopSize.height) {
        x = random.nextInt(base) + base;
        y = random.nextInt(base) + base;
      }
      return new Point(x, y);
    }
    /**
     * Frames of the same class group together. A DataSpiderInternalFrame with a non-null id gets
     * its own group, so two frames of one class with different ids cascade and are reused
     * independently.
     */
    private String getKey(JInternalFrame frame) {
      String className = frame.getClass().getName();
      String id = null;
      if (frame instanceof DataSpiderInternalFrame) {
        id = ((DataSpiderInternalFrame) frame).getId();
      }
      return id == null ? className : className + "/" + id;
    }
  }
  
  /**
   * The actions for menus and keys are each built once in createActionMap, and they read their
   * label and icon at that time.
   */
  class ShowShutdownOptionAction extends AbstractAction {
    ShowShutdownOptionAction() {
      super(ResourceManager.getString(Res.MENU_SHUTDOWN_OR_LOGOFF));
      putValue(SMALL_ICON, getStudioResources().getImage(Res.ICON_SHUTDOWN_OR_LOGOFF_SMALL));
    }
    public void actionPerformed(ActionEvent event) {
      showShutdownOptionDialog();
    }
  }
  class ReconnectAction extends AbstractAction {
    ReconnectAction() {
      super(ResourceManager.getString(Res.MENU_RECONNECT));
      putValue(SMALL_ICON, getStudioResources().getImage(Res.ICON_RECONNECT_SMALL));
    }
    public void actionPerformed(ActionEvent event) {
      showReconnectDialog();
    }
  }
  /**
   * The menu label is formatted with the product abbreviation from LocalSystem.
   */
  class LaunchDataSpiderServerAction extends AbstractAction {
    LaunchDataSpiderServerAction() {
      super(ResourceManager.getString(Res.MENU_DATASPIDERSERVER, LocalSystem.getProductionAbbreviation()));
      putValue(SMALL_ICON, getStudioResources().getImage(Res.ICON_DATASPIDERSERVER_SMALL));
    }
    public void actionPerformed(ActionEvent event) {
      launch("DataSpiderServer", null);
    }
  }
  class LaunchContainerAction extends AbstractAction {
    LaunchContainerAction() {
      super(ResourceManager.getString(Res.MENU_CONTAINER));
      putValue(SMALL_ICON, getStudioResources().getImage(Res.ICON_CONTAINER_SMALL));
    }
    public void actionPerformed(ActionEvent event) {
      launch("Container", null);
    }
  }
  class LaunchProjectCreationDialogAction extends AbstractAction {
    LaunchProjectCreationDialogAction() {
      super(ResourceManager.getString(Res.MENU_PROJECT_CREATION));
      putValue(SMALL_ICON, getStudioResources().getNewProjectSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("ProjectCreationDialog", null);
    }
  }
  class LaunchProjectOpenDialogAction extends AbstractAction {
    LaunchProjectOpenDialogAction() {
      super(ResourceManager.getString(Res.MENU_PROJECT_OPEN));
      putValue(SMALL_ICON, getStudioResources().getOpenProjectSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("OpenProjectDialog", null);
    }
  }
  /**
   * Takes its title and icon from the MyProjects launcher instead of from the resource strings.
   */
  class LaunchMyProjectsAction extends AbstractAction {
    LaunchMyProjectsAction() {
      super(getLauncher("MyProjects").getTitle());
      putValue(SMALL_ICON, getLauncher("MyProjects").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("MyProjects", null);
    }
  }
  class LaunchMyTriggersAction extends AbstractAction {
    LaunchMyTriggersAction() {
      super(getLauncher("MyTriggers").getTitle());
      putValue(SMALL_ICON, getLauncher("MyTriggers").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("MyTriggers", null);
    }
  }
  class LaunchMyLogsAction extends AbstractAction {
    LaunchMyLogsAction() {
      super(getLauncher("MyLogs").getTitle());
      putValue(SMALL_ICON, getLauncher("MyLogs").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("MyLogs", null);
    }
  }
  class LaunchMyServicesAction extends AbstractAction {
    LaunchMyServicesAction() {
      super(getLauncher("MyServices").getTitle());
      putValue(SMALL_ICON, getLauncher("MyServices").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("MyServices", null);
    }
  }
  class LaunchDesignerAction extends AbstractAction {
    LaunchDesignerAction() {
      super(ResourceManager.getString(Res.MENU_DESIGNER));
      putValue(SMALL_ICON, getStudioResources().getDesignerWindowIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("Designer", null);
    }
  }
  class LaunchLogViewerAction extends AbstractAction {
    LaunchLogViewerAction() {
      super(ResourceManager.getString(Res.MENU_LOGVIEWER));
      putValue(SMALL_ICON, getStudioResources().getImage(Res.ICON_LOGVIEWER_SMALL));
    }
    public void actionPerformed(ActionEvent event) {
      launch("LogViewer", null);
    }
  }
  class LaunchExplorerAction extends AbstractAction {
    LaunchExplorerAction() {
      super(getLauncher("Explorer").getTitle());
      putValue(SMALL_ICON, getLauncher("Explorer").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("Explorer", null);
    }
  }
  class LaunchTextEditorAction extends AbstractAction {
    LaunchTextEditorAction() {
      super(getLauncher("TextEditor").getTitle());
      putValue(SMALL_ICON, getLauncher("TextEditor").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("TextEditor", null);
    }
  }
  /**
   * No icon is set for this action.
   */
  class LaunchFilePropertiesDialogAction extends AbstractAction {
    LaunchFilePropertiesDialogAction() {
      super(getLauncher("FilePropertiesDialog").getTitle());
    }
    public void actionPerformed(ActionEvent event) {
      launch("FilePropertiesDialog", null);
    }
  }
  class LaunchControlPanelAction extends AbstractAction {
    LaunchControlPanelAction() {
      super(getLauncher("ControlPanel").getTitle());
      putValue(SMALL_ICON, getLauncher("ControlPanel").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      launch("ControlPanel", null);
    }
  }
  /**
   * Control-panel tools also carry the launcher's icon and long description, and report a fixed
   * flag through isAvailableInStandalone. The flag is false here and for the repository database,
   * holiday settings and application logger tools, and true for the other tools.
   */
  class LaunchUserAccountManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchUserAccountManagerAction() {
      super(getLauncher("UserAccountManager").getTitle());
      putValue(SMALL_ICON, getLauncher("UserAccountManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("UserAccountManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("UserAccountManager", null);
    }
    public boolean isAvailableInStandalone() {
      return false;
    }
  }
  class LaunchRepositoryDatabaseManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchRepositoryDatabaseManagerAction() {
      super(getLauncher("RepositoryDatabaseManager").getTitle());
      putValue(SMALL_ICON, getLauncher("RepositoryDatabaseManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("RepositoryDatabaseManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("RepositoryDatabaseManager", null);
    }
    public boolean isAvailableInStandalone() {
      return false;
    }
  }
  class LaunchDSServerManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchDSServerManagerAction() {
      super(getLauncher("DSServerManager").getTitle());
      putValue(SMALL_ICON, getLauncher("DSServerManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("DSServerManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("DSServerManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchTaskManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchTaskManagerAction() {
      super(getLauncher("TaskManager").getTitle());
      putValue(SMALL_ICON, getLauncher("TaskManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("TaskManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("TaskManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchMountManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchMountManagerAction() {
      super(getLauncher("MountManager").getTitle());
      putValue(SMALL_ICON, getLauncher("MountManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("MountManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("MountManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchGlobalDataResourceManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchGlobalDataResourceManagerAction() {
      super(getLauncher("GlobalDataResourceManager").getTitle());
      putValue(SMALL_ICON, getLauncher("GlobalDataResourceManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("GlobalDataResourceManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("GlobalDataResourceManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchHolidaySettingsAction extends AbstractAction implements ControlPanelTool {
    LaunchHolidaySettingsAction() {
      super(getLauncher("HolidaySettings").getTitle());
      putValue(SMALL_ICON, getLauncher("HolidaySettings").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("HolidaySettings").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("HolidaySettings", null);
    }
    public boolean isAvailableInStandalone() {
      return false;
    }
  }
  class LaunchEnvironmentManagerFrameAction extends AbstractAction implements ControlPanelTool {
    LaunchEnvironmentManagerFrameAction() {
      super(getLauncher("EnvironmentManagerFrame").getTitle());
      putValue(SMALL_ICON, getLauncher("EnvironmentManagerFrame").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("EnvironmentManagerFrame").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("EnvironmentManagerFrame", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchApplicationLoggerManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchApplicationLoggerManagerAction() {
      super(getLauncher("ApplicationLoggerManager").getTitle());
      putValue(SMALL_ICON, getLauncher("ApplicationLoggerManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("ApplicationLoggerManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("ApplicationLoggerManager", null);
    }
    public boolean isAvailableInStandalone() {
      return false;
    }
  }
  class LaunchDSLogCnofigManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchDSLogCnofigManagerAction() {
      super(getLauncher("DSLogConfigManager").getTitle());
      putValue(SMALL_ICON, getLauncher("DSLogConfigManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("DSLogConfigManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("DSLogConfigManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  class LaunchHelpAction extends AbstractAction {
    LaunchHelpAction() {
      super(getLauncher("Help").getTitle());
      putValue(SMALL_ICON, getLauncher("Help").getSmallIcon());
      putValue(LONG_DESCRIPTION, getLauncher("Help").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("Help",null);
    }
  }
  /**
   * Bound to F1. It uses the first selected desktop icon: with no help content id it launches help
   * with no user object, otherwise it passes a HelpCommand for that id. With no icon selected, F1
   * does nothing.
   */
  class ContextHelpAction extends AbstractAction {
    public void actionPerformed(ActionEvent event) {
      DesktopIcon[] icons = desktopPane.getSelected();
      if(icons.length > 0) {
        DesktopIcon icon = icons[0];
        String helpContentId = icon.getHelpContentId();
        if (helpContentId == null) {
          launch("Help",null);
        } else {
          launch("Help", new HelpCommand(helpContentId, false));
        }
      }
    }
  }
  class LaunchVersionManagerAction extends AbstractAction implements ControlPanelTool {
    LaunchVersionManagerAction() {
      super(getLauncher("ComponentVersionManager").getTitle());
      putValue(SMALL_ICON, getLauncher("ComponentVersionManager").getIcon());
      putValue(LONG_DESCRIPTION, getLauncher("ComponentVersionManager").getLongDescription());
    }
    public void actionPerformed(ActionEvent event) {
      launch("ComponentVersionManager", null);
    }
    public boolean isAvailableInStandalone() {
      return true;
    }
  }
  
  class LaunchMigrationWizardAction extends AbstractAction {
    LaunchMigrationWizardAction() {
      super(getLauncher("MigrationWizard").getTitle());
      putValue(SMALL_ICON, getLauncher("MigrationWizard").getSmallIcon());
    }
    public void actionPerformed(ActionEvent event) {
      // The parent studio frame is passed as the user object, unlike the other launches here,
      // which pass null.
      launch("MigrationWizard", getParentFrame());
    }
  }

  /**
   * The keys here are the names under which components look up actions in this panel's action map;
   * contextHelp must match the F1 binding made in initGUI.
   */
  private ActionMap createActionMap() {
    ActionMap am = new ActionMapUIResource();
    am.put("showShutdownOption", new ShowShutdownOptionAction());
    am.put("reconnect", new ReconnectAction());
    am.put("launchProjectCreationDialog", new LaunchProjectCreationDialogAction());
    am.put("launchProjectOpenDialog", new LaunchProjectOpenDialogAction());
    am.put("launchDataSpiderServer", new LaunchDataSpiderServerAction());
    am.put("launchContainer", new LaunchContainerAction());
    am.put("launchMyProjects", new LaunchMyProjectsAction());
    am.put("launchMyTriggers", new LaunchMyTriggersAction());
    am.put("launchMyLogs", new LaunchMyLogsAction());
    am.put("launchMyServices", new LaunchMyServicesAction());
    am.put("launchDesigner", new LaunchDesignerAction());
    am.put("launchLogViewer", new LaunchLogViewerAction());
    am.put("launchExplorer", new LaunchExplorerAction());
    am.put("launchTextEditor", new LaunchTextEditorAction());
    am.put("launchFilePropertiesDialog", new LaunchFilePropertiesDialogAction());
    am.put("launchControlPanel", new LaunchControlPanelAction());
    am.put("launchUserAccountManager", new LaunchUserAccountManagerAction());
    am.put("launchRepositoryDatabaseManager", new LaunchRepositoryDatabaseManagerAction());
    am.put("launchDSServerManager", new LaunchDSServerManagerAction());
    am.put("launchTaskManager", new LaunchTaskManagerAction());
    am.put("launchMountManager", new LaunchMountManagerAction());
    am.put("launchGlobalDataResourceManager", new LaunchGlobalDataResourceManagerAction());
    am.put("launchHolidaySettings", new LaunchHolidaySettingsAction());
    am.put("launchEnvironmentManagerFrame", new LaunchEnvironmentManagerFrameAction());
    am.put("launchApplicationLoggerManager", new LaunchApplicationLoggerManagerAction());
    am.put("launchDSLogConfigManager", new LaunchDSLogCnofigManagerAction());
    am.put("launchHelp", new LaunchHelpAction());
    am.put("launchMigrationWizard", new LaunchMigrationWizardAction());
    am.put("launchVersionManager", new LaunchVersionManagerAction());
    am.put("contextHelp", new ContextHelpAction());
    return am;
  }

  /**
   * Maps each tool key to its shared Launcher instance. Field initializers run before the
   * constructor body, so the map exists when initGUI fills it even though it is declared down
   * here.
   */
  private Map launcherMap = new HashMap();

  /**
   * Registers a ready-made launcher, replacing any earlier one under the same key.
   */
  void putLauncher(String toolKey, Launcher launcher) {
    Assert.notNull(toolKey, "tool key");
    Assert.notNull(launcher, "launcher");
    launcherMap.put(toolKey, launcher);
  }
  /**
   * Loads and initializes the class, then calls its public (StudioManager, LaunchManager,
   * StudioContext) constructor with this panel as both managers. Any failure, from a missing class
   * to a throwing constructor, is shown in an error dialog and leaves the key unregistered, so
   * getLauncher returns null for it and launch ignores it.
   */
  void putLauncher(String toolKey, String launcherClass) {
    Assert.notNullNorBlank(toolKey, "tool key");
    Assert.notNullNorBlank(launcherClass, "launcher class");
    try {
      Class clazz = Class.forName(launcherClass, /* initialize */ true, getClass().getClassLoader());
      Constructor constructor = clazz.getConstructor(new Class[] { StudioManager.class, LaunchManager.class, StudioContext.class });
      Launcher launcher = (Launcher) constructor.newInstance(new Object[] { this, this, getStudioContext() });
      launcherMap.put(toolKey, launcher);
    } catch (Exception e) {
      ErrorDialogUtil.showDialog(this
        , ResourceManager.getString(Res.ERR_TITLE_INIT)
        , ResourceManager.getString(Res.ERR_MSG_INIT, toolKey)
        , e);
    }
  }
  /**
   * Returns null for an unregistered key; launch checks for that before running anything.
   */
  Launcher getLauncher(String toolKey) {
    Assert.notNull(toolKey, "tool key");
    return (Launcher) launcherMap.get(toolKey);
  }

  /**
   * Lists every tool the studio can start by key. A class that fails to load shows its own error
   * dialog, and registration continues with the next key. Keys with no action or desktop icon
   * here, such as the trigger creation dialogs, are reachable only by calling launch with the key.
   */
  private void initLauncherMap() {
    // for Studio
    putLauncher("ProjectCreationDialog"             , "com.zenlatix.ds.designer.launcher.ProjectCreationDialogLauncher");
    putLauncher("OpenProjectDialog"                 , "com.zenlatix.ds.designer.launcher.ProjectOpenDialogLauncher");
    putLauncher("OpenProject"                       , "com.zenlatix.ds.designer.launcher.ProjectOpenLauncher");
    putLauncher("MyProjects"                        , "com.zenlatix.ds.studio.myapps.projects.MyProjectsLauncher");
    putLauncher("MyTriggers"                        , "com.zenlatix.ds.studio.myapps.triggers.MyTriggersLauncher");
    putLauncher("MyLogs"                            , "com.zenlatix.ds.studio.myapps.logs.MyLogsLauncher");
    putLauncher("MyLogsSearchResult"                , "com.zenlatix.ds.studio.myapps.logs.MyLogsSearchResultLauncher");
    putLauncher("MyServices"                        , "com.zenlatix.ds.studio.myapps.services.MyServicesLauncher");
    putLauncher("Designer"                          , "com.zenlatix.ds.designer.launcher.DesignerLauncher");
    putLauncher("Explorer"                          , "com.zenlatix.ds.studio.fo.explorer.ExplorerLauncher");
    putLauncher("TextEditor"                        , "com.zenlatix.ds.studio.fo.editor.TextEditorLauncher");
    putLauncher("FilePropertiesDialog"              , "com.zenlatix.ds.studio.fo.props.FilePropertiesDialogLauncher");
    putLauncher("ControlPanel"                      , "com.zenlatix.ds.studio.cp.ControlPanelLauncher");
    putLauncher("UserAccountManager"                , "com.zenlatix.ds.studio.cp.auth.UserAccountManagerLauncher");
    putLauncher("RepositoryDatabaseManager"         , "com.zenlatix.ds.studio.cp.db.RepositoryDatabaseManagerLauncher");
    putLauncher("DSServerManager"                   , "com.zenlatix.ds.studio.cp.server.DSServerManagerLauncher");
    putLauncher("TaskManager"                       , "com.zenlatix.ds.studio.cp.tm.TaskManagerLauncher");
    putLauncher("MountManager"                      , "com.zenlatix.ds.studio.cp.mount.MountManagerLauncher");
    putLauncher("GlobalDataResourceManager"         , "com.zenlatix.ds.studio.cp.gdr.GlobalDataResourceManagerLauncher");
    putLauncher("HolidaySettings"                   , "com.zenlatix.ds.studio.cp.calendar.HolidaySettingsLauncher");
    putLauncher("ScheduleTriggerCreationDialog"     , "com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule.ScheduleTriggerCreationDialogLauncher");
    putLauncher("FileTriggerCreationDialog"         , "com.zenlatix.ds.studio.myapps.triggers.dialogs.file.FileTriggerCreationDialogLauncher");
    putLauncher("HttpTriggerCreationDialog"         , "com.zenlatix.ds.studio.myapps.triggers.dialogs.http.HttpTriggerCreationDialogLauncher");
    putLauncher("WebServiceTriggerCreationDialog"   , "com.zenlatix.ds.studio.myapps.triggers.dialogs.ws.WebServicesTriggerCreationDialogLauncher");
    putLauncher("SapTriggerCreationDialog" , "com.zenlatix.ds.studio.myapps.triggers.dialogs.sap.SapTriggerCreationDialogLauncher");
    putLauncher("SapBCTriggerCreationDialog" , "com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc.SapBCTriggerCreationDialogLauncher");
    putLauncher("DatabaseTriggerCreationDialog"     , "com.zenlatix.ds.studio.myapps.triggers.dialogs.database.DatabaseTriggerCreationDialogLauncher");
    putLauncher("HulftTriggerCreationDialog" , "com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft.HulftTriggerCreationDialogLauncher");
    putLauncher("TriggerProperty"                   , "com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerPropertyLauncher");
    putLauncher("EnvironmentManagerFrame"           , "com.zenlatix.ds.studio.cp.env.EnvironmentManagerFrameLauncher");
    putLauncher("ApplicationLoggerManager"          , "com.zenlatix.ds.studio.cp.applog.ApplicationLoggerManagerLauncher");
    putLauncher("DSLogConfigManager"                , "com.zenlatix.ds.studio.cp.dslog.DSLogConfigManagerLauncher");
    putLauncher("DSFileChooser"                     , "com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooserLauncher");
    putLauncher("DSDirectoryChooser"                , "com.zenlatix.ds.studio.fo.chooser.DataSpiderDirectoryChooserLauncher");
    putLauncher("MountWizard"                       , "com.zenlatix.ds.studio.cp.mount.MountWizardLauncher");
    putLauncher("ChangeMountPointWizard"                       , "com.zenlatix.ds.studio.cp.mount.ChangeMountPointWizardLauncher");
    putLauncher("DocumentGenerate"                  , "com.zenlatix.ds.designer.launcher.DocumentGenerateLauncher");
    putLauncher("Help"                              , "com.zenlatix.ds.studio.common.help.HelpLauncher");
    putLauncher("ComponentVersionManager"           , "com.zenlatix.ds.studio.cp.version.ComponentVersionManagerLauncher");
    putLauncher("MigrationWizard"                   , "com.zenlatix.ds.studio.migration.MigrationWizardLauncher");
    putLauncher("DesktopColorChooser"               , "com.zenlatix.ds.studio.DesktopColorChooserLauncher");
  }

}
