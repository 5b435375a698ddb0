/*
 * Provides the explorer window for the My Apps area as a base frame: subclasses supply the server
 * proxy, the root and initial directories, the action map and the panels, while this class places
 * a fixed-width task panel beside the file list and relays selection changes to registered
 * listeners. setSelectedFile and setSelectedFiles hand the selection to the superclass first and
 * then notify every FileSelectionListener, such as the task panel, with the same files. The
 * listener list is created lazily and is shared by the add, remove and fire methods. Creating new
 * directories is refused.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.ExplorerInternalFrame;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileOperationToolBar;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.event.EventListenerList;

public abstract class MyAppsManagerInternalFrame
    extends ExplorerInternalFrame
    implements MyAppsManager
{
    /**
     * Built by createTaskPanel inside createCenterPanel; this same instance sits in the scroll
     * pane that the resize handler removes and re-adds.
     */
    private MyAppsTaskPanel taskPanel;
    /**
     * Stays null until the first add or remove call; while it is null, fireFileSelectionChanged
     * returns without notifying anyone.
     */
    private EventListenerList fileSelectionListenerList;

    public MyAppsManagerInternalFrame(StudioManager studioManager,
                                      String id)
        throws Exception
    {
        super(studioManager, id);
        // Switches the inherited file list to its details view as soon as the superclass
        // constructor returns, so every My Apps frame starts in that view.
        changeToDetailsView();
    }

    // MyAppsManagerInternalFrameが満たすべきExplorerInternalFrameの機能。
    // ---------------------------------------------------------------------
    protected abstract String getApplicationTitle();

    protected abstract ServerProxy createServerProxy()
        throws Exception;

    protected abstract StudioFile getInitialCurrentDirectory(
        String rootDirectoryId)
        throws Exception;

    protected abstract StudioFile getRootDirectory()
        throws Exception;

    protected abstract ActionMap createActionMap();

    protected abstract FileListViewPanel createFileListViewPanel();

    protected abstract StatusBar createStatusBar();

    protected abstract JMenuBar createMenuBar();
    // ---------------------------------------------------------------------

    // ---------------------------------------------------------------------
    public abstract Icon getMyAppsRootDirectoryIcon();

    /**
     * Called once for each createCenterPanel call; the returned panel is stored in taskPanel and
     * shown at the left of the center panel.
     */
    protected abstract MyAppsTaskPanel createTaskPanel()
        throws Exception;
    // ---------------------------------------------------------------------

    /**
     * タスクパネルとファイルリストパネルからなる画面を構成する。
     *
     * @return タスクパネルとファイルリストパネルからなる画面を構成する
     *         JPanel
     * @exception Exception 例外の発生
     */
    protected JPanel createCenterPanel()
        throws Exception
    {
        taskPanel = this.createTaskPanel();
        final JScrollPane scrollPane = new JScrollPane(taskPanel);
        scrollPane.setBorder(new LineBorder(new Color(148, 144, 140)));
        // With JideBoxLayout.FIX below, the 220 pixel preferred width keeps the task column
        // constant while the file list takes the rest; the 0 height leaves the height to the
        // layout.
        scrollPane.setPreferredSize(
            new Dimension(220,
                          0));

        final JPanel panel = new JPanel();
        panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.X_AXIS, 0));
        panel.add(scrollPane, JideBoxLayout.FIX);
        // fileListViewPanel is the inherited file list panel as it stands when this method runs;
        // adding it second puts the task panel on the left.
        panel.add(fileListViewPanel, JideBoxLayout.VARY);
        panel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // For example, at width 480 the scroll pane is removed and the file list stands
                // alone. Widening to 640 then finds the file list at index 0, so both are re-added
                // in their first order and with their first constraints. At 640 with the task
                // panel still present, index 0 is the scroll pane and nothing changes.
                int w = panel.getSize().width;
                // 幅が狭い場合はタスクパネルを隠す。
                if (w < 500) {
                    // Removing a component that is not a child leaves the container as it is, so
                    // repeated narrow resizes change nothing further.
                    panel.remove(scrollPane);
                }
                if ((w >= 500) &&
                    panel.getComponent(0).equals(fileListViewPanel)) {
                    // Everything is cleared and re-added rather than inserting the scroll pane, so
                    // the left-to-right order and the FIX and VARY constraints come back exactly
                    // as first built.
                    panel.removeAll();
                    panel.add(scrollPane, JideBoxLayout.FIX);
                    panel.add(fileListViewPanel, JideBoxLayout.VARY);
                }
            }
        });

        return panel;
    }

    protected FileOperationToolBar createToolBar() {
        return new MyAppsToolBar(studioManager.getStudioContext(), this);
    }

    // InternalFrameインターフェースの実装。
    // ---------------------------------------------------------------------
    public void setSelectedFile(StudioFile file) {
        super.setSelectedFile(file);
        // A single file is wrapped in a one-element array, so a null file still gives an array of
        // length 1, which the task panel's listener treats as a non-empty selection.
        fireFileSelectionChanged(new StudioFile[] { file });
    }

    public void setSelectedFiles(StudioFile[] files) {
        super.setSelectedFiles(files);
        // Listeners are notified only after the superclass call returns, and every event receives
        // this same array instance.
        fireFileSelectionChanged(files);
    }
    // ---------------------------------------------------------------------

    // ExplorerInternalFrameのためにオーバーライド。未サポート。
    // ---------------------------------------------------------------------
    public StudioFile createNewDirectory(StudioFile containingDirectory) {
        // MyAppsToolBar disables its new-directory button, and any direct call to this method
        // fails with UnsupportedOperationException.
        throw new UnsupportedOperationException(
            "createNewDirectory() is not supported by " +
            "MyAppsManagerInternalFrame.");
    }
    // ---------------------------------------------------------------------

    // MyAppsManagerインターフェースの実装。基本的にInternalFrameをフォワードす
    // る。
    // -----------------------------------------------------------------------
    public MyAppsFile getMyAppsRootDirectory()
        throws Exception
    {
        // Casts whatever the subclass's getRootDirectory returns; a root that is not a MyAppsFile
        // throws ClassCastException here.
        return (MyAppsFile) getRootDirectory();
    }

    public String getMyAppsTitle() {
        // Returns the frame's own title, which MyAppsTaskPanel formats into its task pane heading.
        return getTitle();
    }
    // -----------------------------------------------------------------------

    // FileSelectionListenerの登録と通知。
    // -----------------------------------------------------------------------
    public void addFileSelectionListener(FileSelectionListener l) {
        ensureFileSelectionListenerListInitialized();
        // EventListenerList does not reject duplicates, so a listener added twice is notified once
        // for each registration.
        fileSelectionListenerList.add(FileSelectionListener.class, l);
    }

    public void removeFileSelectionListener(FileSelectionListener l) {
        ensureFileSelectionListenerListInitialized();
        // Creates the list if needed, so calling remove before any add still works; a listener
        // that was never registered is ignored.
        fileSelectionListenerList.remove(FileSelectionListener.class, l);
    }

    private void fireFileSelectionChanged(StudioFile[] files) {
        if (fileSelectionListenerList == null) {
            return;
        }

        // Guaranteed to return a non-null array.
        FileSelectionListener[] listeners =
            fileSelectionListenerList.getListeners(
                FileSelectionListener.class);

        // Notify each listener with its own event.
        int length = listeners.length;
        for (int i = 0; i < length; i++) {
            // Each listener gets a new FileSelectionEvent whose source is this frame and whose
            // files are the shared array. A listener that throws ends the loop, so the listeners
            // after it are not called.
            listeners[i].fileSelectionChanged(new FileSelectionEvent(this, files));
        }
    }

    private void ensureFileSelectionListenerListInitialized() {
        if (fileSelectionListenerList == null) {
            fileSelectionListenerList = new EventListenerList();
        }
    }
    // -----------------------------------------------------------------------
}
