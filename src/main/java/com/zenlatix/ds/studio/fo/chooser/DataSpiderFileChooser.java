/*
 * A panel that picks a file on the DataSpider file system or the server-local one, reaching files
 * only through a FileManagerProxy and serving as the FileOperationManager that its tool bar and
 * file list call back into. The constructor builds the proxy, a filter list that starts with an
 * accept-all filter, and the GUI, then opens the first usable start directory. Navigation goes
 * through setCurrentDirectory, which moves the proxy, resets the selection, updates the tool bar
 * and fires a property change that the text previewer listens to. approve() or cancel() set the
 * return value and result and then close the frame made by createDialogInternalFrame, after which
 * the caller reads getReturnValue and getResult.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.old.CharsetUtil;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.BaseFileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;
import com.zenlatix.ds.studio.common.explorer.FileOperationToolBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <code>DataSpiderFileChooser</code>
 * <p/>
 * DataSpider ファイルシステム（またはサーバローカルファイルシステム）のファイルを選択するチューザーです。
 * <code>StudioManager.launch("DSFileChooser", chooser)</code> でモーダルな内部フレームとして表示され、
 * 閉じられた後に {@link #getReturnValue()} と {@link #getResult()} で結果を取得します。
 */
public class DataSpiderFileChooser extends JPanel implements FileOperationManager {

    /** 開くダイアログ */
    public static final int OPEN_DIALOG = 0;

    /** 保存ダイアログ */
    public static final int SAVE_DIALOG = 1;

    /** 選択が承認された */
    public static final int APPROVE_OPTION = 0;

    /** 選択が取り消された */
    public static final int CANCEL_OPTION = 1;

    private final StudioManager studioManager;

    private final StudioContext context;

    /**
     * Null when creating the proxy failed in the constructor; the error has then already been
     * shown.
     */
    private final FileManagerProxy proxy;

    private final boolean charsetSelectable;

    /**
     * Decides the approve button's label, the frame title and which existence check approve()
     * applies.
     */
    private int dialogType = OPEN_DIALOG;

    /**
     * Starts as CANCEL_OPTION, so a chooser closed without approving reports a cancel.
     */
    private int retValue = CANCEL_OPTION;

    /**
     * Set only by a successful approve(); cancel() clears it again.
     */
    private SelectionResult result;

    /**
     * Stays null until setCurrentDirectory succeeds, and rescanCurrentDirectory does nothing until
     * then.
     */
    private StudioFile currentDirectory;

    private StudioFile selectedFile;

    /**
     * Holds the same filters, in the same order, as filterComboModel; the accept-all filter is
     * always first.
     */
    private final List filters = new ArrayList();

    /**
     * Can be set to null through setFileFilter, in which case accept() lets every file through.
     */
    private DataSpiderFileFilter fileFilter;

    /**
     * Set by createDialogInternalFrame; until then close() has nothing to hide.
     */
    private DataSpiderInternalFrame frame;

    private FileOperationToolBar toolBar;

    private FileListViewPanel fileListViewPanel;

    private final JTextField fileNameField = new JTextField();

    private final DefaultComboBoxModel filterComboModel = new DefaultComboBoxModel();

    /**
     * Created only when charsetSelectable is true; otherwise it stays null and approve() puts a
     * null charset in the result.
     */
    private JComboBox charsetCombo;

    private final JButton approveButton = new JButton();

    private final ActionMap actionMap = new ActionMap();

    public DataSpiderFileChooser(StudioManager studioManager, FileManager fileManager, boolean serverLocalFileSystem) {
        // "~" stands for the home directory, the same candidate the constructor falls back to.
        this(studioManager, fileManager, "~", serverLocalFileSystem); // NOI18N
    }

    public DataSpiderFileChooser(StudioManager studioManager, FileManager fileManager, String dir,
            boolean serverLocalFileSystem) {
        this(studioManager, fileManager, dir, serverLocalFileSystem, false);
    }

    public DataSpiderFileChooser(StudioManager studioManager, FileManager fileManager, String dir,
            boolean serverLocalFileSystem, boolean charsetSelectable) {
        this(studioManager, fileManager, dir, serverLocalFileSystem, charsetSelectable, null);
    }

    /**
     * @param studioManager         <code>StudioManager</code>
     * @param fileManager           <code>FileManager</code>
     * @param dir                   最初に表示するディレクトリ（<code>null</code> の場合はホームディレクトリ）
     * @param serverLocalFileSystem サーバローカルファイルシステムを表示する場合 <code>true</code>
     * @param charsetSelectable     文字セットを選択させる場合 <code>true</code>
     * @param charsetName           最初に選択されている文字セット
     */
    public DataSpiderFileChooser(StudioManager studioManager, FileManager fileManager, String dir,
            boolean serverLocalFileSystem, boolean charsetSelectable, String charsetName) {
        Assert.notNull(studioManager, "StudioManager"); // NOI18N
        Assert.notNull(fileManager, "FileManager"); // NOI18N
        this.studioManager = studioManager;
        this.context = studioManager.getStudioContext();
        this.charsetSelectable = charsetSelectable;

        FileManagerProxy p = null;
        try {
            p = new FileManagerProxy(fileManager, serverLocalFileSystem);
        } catch (Exception e) {
            // The failure is reported in a dialog instead of being thrown, so construction goes on
            // with a null proxy.
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_INIT), e);
        }
        this.proxy = p;

        // The accept-all filter goes in first so that the combo box and the current filter start
        // on it.
        filters.add(new AcceptAllFileFilter());
        filterComboModel.addElement(filters.get(0));
        fileFilter = (DataSpiderFileFilter) filters.get(0);

        // The GUI must exist before a start directory is chosen, because setCurrentDirectory
        // updates the tool bar and the file list.
        initGUI(fileManager, serverLocalFileSystem, charsetName);

        // The given directory is opened if it can be; otherwise the home directory, and for a file
        // system without homes (the server local one) the root.
        String[] candidates = { dir, "~", FilePath.SEPARATOR }; // NOI18N
        StudioFile start = null;
        // The loop stops at the first candidate that resolves to a directory. Example: if dir
        // names a plain file, "~" is tried next. If no candidate gives a directory, start keeps
        // the last file that did resolve, or null.
        for (int i = 0; i < candidates.length && (start == null || !start.isDirectory()); i++) {
            // A null or empty dir is skipped, so the home directory is tried first.
            if (candidates[i] == null || candidates[i].length() == 0) {
                continue;
            }
            try {
                start = proxy.getFileFor(candidates[i]);
            } catch (Exception e) {
                // A candidate that cannot be opened is only logged, and the next one is tried.
                Res.studio().finfo("Couldn't open the directory: " + candidates[i], e); // NOI18N
            }
        }
        if (start != null) {
            setCurrentDirectory(start);
        }
    }

    private void initGUI(FileManager fileManager, boolean serverLocalFileSystem, String charsetName) {
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(5, 5, 5, 5));

        toolBar = new FileOperationToolBar(context, this, true);
        // An editable directory combo lets the user type a path to go to.
        toolBar.setDirectoryComboBoxEditable(true);

        fileListViewPanel = new BaseFileListViewPanel(context, this);
        fileListViewPanel.setMultiSelectionEnabled(false);
        fileListViewPanel.setPreferredSize(new Dimension(450, 280));

        // The previewer reads files through the same file system the chooser shows. If the
        // server-local operation cannot be obtained, it falls back to the file manager itself.
        FileOperation fileOperation = fileManager;
        try {
            if (serverLocalFileSystem) {
                fileOperation = fileManager.getServerLocalFileOperation();
            }
        } catch (Exception e) {
            Res.studio().finfo("Couldn't get the server local file operation.", e); // NOI18N
        }
        DataSpiderFileChooserTextPreviewer previewer = new DataSpiderFileChooserTextPreviewer(fileOperation);
        // The previewer follows this panel's directory and selected-file property changes.
        addPropertyChangeListener(previewer);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, fileListViewPanel, previewer);
        // The file list takes 70% of any extra width and the previewer the rest.
        split.setResizeWeight(0.7);
        split.setDividerSize(3);
        split.setBorder(null);

        add(toolBar, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        add(createBottomPanel(charsetName), BorderLayout.SOUTH);
    }

    private JPanel createBottomPanel(String charsetName) {
        // Rows are: name field with the approve button, filter combo with the cancel button, and
        // the charset combo only when charsets are selectable.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(5, 0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JLabel nameLabel = new JLabel(ResourceManager.getString(Res.FILENAME_LABEL_TEXT));
        nameLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.FILENAME_LABEL_MNEMONIC));
        nameLabel.setLabelFor(fileNameField);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        panel.add(nameLabel, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        panel.add(fileNameField, gbc);
        approveButton.setAction(new ApproveAction());
        gbc.gridx = 2;
        gbc.weightx = 0;
        panel.add(approveButton, gbc);

        JLabel typeLabel = new JLabel(ResourceManager.getString(Res.FILETYPE_LABEL_TEXT));
        typeLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.FILETYPE_LABEL_MNEMONIC));
        JComboBox filterCombo = new JComboBox(filterComboModel);
        // Filters are shown by their description rather than by toString().
        filterCombo.setRenderer(new DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                Object text = (value instanceof DataSpiderFileFilter) ? ((DataSpiderFileFilter) value)
                        .getDescription() : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        filterCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED event is handled, because the combo also reports the
                // DESELECTED previous item and the list would be rescanned twice.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fileFilter = (DataSpiderFileFilter) e.getItem();
                    rescanCurrentDirectory();
                }
            }
        });
        typeLabel.setLabelFor(filterCombo);
        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(typeLabel, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1;
        panel.add(filterCombo, gbc);
        JButton cancelButton = new JButton(new CancelAction());
        gbc.gridx = 2;
        gbc.weightx = 0;
        panel.add(cancelButton, gbc);

        if (charsetSelectable) {
            JLabel charsetLabel = new JLabel(ResourceManager.getString(Res.CHARSET_LABEL_TEXT));
            charsetLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.CHARSET_LABEL_MNEMONIC));
            charsetCombo = new JComboBox(CharsetUtil.getCharsetNames());
            // With no charset given, the default charset name is preselected.
            charsetCombo.setSelectedItem(charsetName != null ? charsetName : CharsetUtil.getDefaultCharsetName());
            charsetLabel.setLabelFor(charsetCombo);
            gbc.gridx = 0;
            gbc.gridy = 2;
            panel.add(charsetLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1;
            panel.add(charsetCombo, gbc);
        }
        // Pressing Enter in the name field runs the same ApproveAction as the button.
        fileNameField.addActionListener(approveButton.getAction());
        // At this point dialogType is still OPEN_DIALOG; setDialogType relabels the button later.
        updateApproveButton();
        return panel;
    }

    private void updateApproveButton() {
        boolean save = dialogType == SAVE_DIALOG;
        approveButton.setText(ResourceManager.getString(save ? Res.SAVE_BUTTON_TEXT : Res.OPEN_BUTTON_TEXT));
        approveButton.setMnemonic(ResourceManager.getMnemonic(save ? Res.SAVE_BUTTON_MNEMONIC
                : Res.OPEN_BUTTON_MNEMONIC));
    }

    /**
     * ダイアログの種類を設定します。
     *
     * @param type 0: 開く, 1: 保存
     */
    public void setDialogType(int type) {
        dialogType = type;
        // The frame title is fixed in createDialogInternalFrame, so the type should be set before
        // that call.
        updateApproveButton();
    }

    public int getDialogType() {
        return dialogType;
    }

    /**
     * ファイル選択モードを設定します。
     *
     * @param mode {@link FileListViewPanel#FILES_ONLY}, {@link FileListViewPanel#DIRECTORIES_ONLY},
     *             {@link FileListViewPanel#FILES_AND_DIRECTORIES}
     */
    public void setFileSelectionMode(int mode) {
        int old = fileListViewPanel.getFileSelectionMode();
        fileListViewPanel.setFileSelectionMode(mode);
        // The selection is reset and the list rescanned only when the mode really changes.
        if (old != mode) {
            fileListViewPanel.resetSelection();
            rescanCurrentDirectory();
        }
    }

    /**
     * 現在のファイルフィルタを設定します。選択可能なフィルタに含まれない場合は追加されます。
     */
    public void setFileFilter(DataSpiderFileFilter filter) {
        // A null filter is never added to the list, and a filter already in it (by equals) is not
        // added twice.
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
            filterComboModel.addElement(filter);
        }
        fileFilter = filter;
        // Selecting the filter in the combo box keeps the combo's display in line with the current
        // filter.
        filterComboModel.setSelectedItem(filter);
        rescanCurrentDirectory();
    }

    public DataSpiderFileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * 選択可能なファイルフィルタを追加し、現在のフィルタにします。
     */
    public void addChoosableFileFilter(DataSpiderFileFilter filter) {
        // Unlike setFileFilter, null is rejected here.
        Assert.notNull(filter, "filter"); // NOI18N
        setFileFilter(filter);
    }

    public DataSpiderFileFilter[] getChoosableFileFilters() {
        // A new array is returned on each call, so changing it does not affect the chooser.
        return (DataSpiderFileFilter[]) filters.toArray(new DataSpiderFileFilter[0]);
    }

    /**
     * @return 承認された場合 0、それ以外は 0 以外
     */
    public int getReturnValue() {
        return retValue;
    }

    /**
     * @return 承認された選択結果、承認されていない場合 <code>null</code>
     */
    public SelectionResult getResult() {
        return result;
    }

    /**
     * DataSpider Internal Frame を生成します。
     *
     * @param owner 親フレーム
     * @return 生成された {@link DataSpiderInternalFrame}
     */
    public DataSpiderInternalFrame createDialogInternalFrame(DataSpiderInternalFrame owner) {
        // The title follows dialogType at the time of this call only.
        String title = ResourceManager.getString(dialogType == SAVE_DIALOG ? Res.SAVE_DIALOG_TITLE_TEXT
                : Res.OPEN_DIALOG_TITLE_TEXT);
        frame = new DataSpiderInternalFrame(title, owner);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            // Closing the frame from its own close control counts as a cancel.
            public void internalFrameClosing(InternalFrameEvent e) {
                cancel();
            }
        });
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(this, BorderLayout.CENTER);
        // Packing sizes the frame from its preferred sizes, including the 450 x 280 file list.
        frame.pack();
        return frame;
    }

    /**
     * ファイル名欄の内容で選択を確定します。
     */
    public void approve() {
        // Surrounding blanks are trimmed, so a name of only spaces counts as empty.
        String name = fileNameField.getText().trim();
        try {
            if (name.length() == 0) {
                // ファイル名が空のときに選択されたディレクトリがあれば、そこへ移動する
                if (selectedFile != null && selectedFile.isDirectory()) {
                    setCurrentDirectory(selectedFile);
                }
                return;
            }
            // A name starting with the separator is used as an absolute path; otherwise it is
            // joined to the current directory, e.g. "/home" and "a.csv" give "/home/a.csv".
            String path = name.startsWith(FilePath.SEPARATOR) ? name : createPath(currentDirectory
                    .getAbsolutePath(), name);
            boolean exists = proxy.exists(path);
            StudioFile target = exists ? proxy.getFileFor(path) : null;
            // A typed directory cannot be the result when only files are selectable, so the
            // chooser moves into it and clears the field.
            if (target != null && target.isDirectory() && !fileListViewPanel.isDirectorySelectionEnabled()) {
                fileNameField.setText("");
                setCurrentDirectory(target);
                return;
            }
            // An open dialog needs an existing file: the user is told so and the chooser stays
            // open.
            if (!exists && dialogType == OPEN_DIALOG) {
                FileNotExistsConfDialog dialog = new FileNotExistsConfDialog(this, ResourceManager
                        .getString(Res.DIALOG_FILE_NOT_EXISTS_TITLE), ResourceManager.getString(
                        Res.DIALOG_FILE_NOT_EXISTS_MSG, name));
                dialog.showDialog();
                return;
            }
            if (exists && dialogType == SAVE_DIALOG) {
                OverwriteConfDialog dialog = new OverwriteConfDialog(this, ResourceManager
                        .getString(Res.DIALOG_OVERWRITE_CONF_TITLE), ResourceManager.getString(
                        Res.DIALOG_OVERWRITE_CONF_MSG, name));
                // Any answer other than OK keeps the chooser open without a result.
                if (dialog.showDialog() != OverwriteConfDialog.OK) {
                    return;
                }
            }
            int index = path.lastIndexOf(FilePath.SEPARATOR);
            // The path is split at its last separator: "/home/a.csv" gives parent "/home" and name
            // "a.csv", while "/a.csv" has index 0 and gets parent "/".
            String parentPath = index <= 0 ? FilePath.SEPARATOR : path.substring(0, index);
            StudioFile parent = proxy.getFileFor(parentPath);
            String charset = (charsetCombo == null) ? null : (String) charsetCombo.getSelectedItem();
            result = new SelectionResult(((ExplorerFile) parent).getDSFile(), path.substring(index + 1), charset);
            // The result and return value are set before close(), so they are ready when the
            // caller reads them after the frame goes away.
            retValue = APPROVE_OPTION;
            close();
        } catch (Exception e) {
            // Any failure is shown in a dialog; the chooser stays open and the earlier return
            // value is kept.
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
        }
    }

    private static String createPath(String dir, String name) {
        // At the root the separator is not doubled: "/" and "a" give "/a", not "//a".
        return FilePath.SEPARATOR.equals(dir) ? dir + name : dir + FilePath.SEPARATOR + name;
    }

    /**
     * 選択を取り消します。
     */
    public void cancel() {
        retValue = CANCEL_OPTION;
        // Clearing the result makes getResult() return null after a cancel, even if an earlier
        // approve had set one.
        result = null;
        close();
    }

    private void close() {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    // FileOperationManager

    public void setCurrentDirectory(StudioFile dir) {
        // The old value is kept for the property change fired at the end.
        StudioFile oldValue = currentDirectory;
        try {
            // The proxy is moved first, and the field is updated only if that succeeds; on failure
            // nothing else changes.
            proxy.cd(dir);
            currentDirectory = dir;
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
            return;
        }
        // The old selection belongs to the previous directory, so it is dropped.
        selectedFile = null;
        fileListViewPanel.resetSelection();
        toolBar.directoryChanged(dir);
        // The up button is disabled at the root directory.
        toolBar.setUpDirectoryButtonEnabled(!dir.getAbsoluteFilePath().isRootDirectory());
        try {
            // The new-directory button follows write permission, and a failed check counts as not
            // writable.
            toolBar.setNewDirectoryButtonEnabled(proxy.canWrite(dir));
        } catch (Exception e) {
            toolBar.setNewDirectoryButtonEnabled(false);
        }
        rescanCurrentDirectory();
        // Listeners such as the previewer get both the old and the new directory.
        firePropertyChange(DIRECTORY_CHANGED_PROPERTY, oldValue, dir);
    }

    public StudioFile getCurrentDirectory() {
        return currentDirectory;
    }

    public void changeToParentDirectory() {
        try {
            StudioFile parent = proxy.getParentDirectory(currentDirectory);
            // A null parent (nothing above the current directory) leaves the directory as it is.
            if (parent != null) {
                setCurrentDirectory(parent);
            }
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
        }
    }

    public void setSelectedFile(StudioFile file) {
        StudioFile oldValue = selectedFile;
        selectedFile = file;
        // The name field takes the file's name only for files, or for directories when they may be
        // chosen, so browsing folders in files-only mode keeps the typed name. A null selection
        // leaves the field unchanged.
        if (file != null && (!file.isDirectory() || fileListViewPanel.isDirectorySelectionEnabled())) {
            fileNameField.setText(file.getName());
        }
        firePropertyChange(SELECTED_FILE_CHANGED_PROPERTY, oldValue, file);
    }

    public StudioFile getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFiles(StudioFile[] files) {
        // Only the first file of a multiple selection is kept.
        setSelectedFile(files == null || files.length == 0 ? null : files[0]);
    }

    public StudioFile[] getSelectedFiles() {
        return selectedFile == null ? new StudioFile[0] : new StudioFile[] { selectedFile };
    }

    public void rescanCurrentDirectory() {
        // During construction the list panel or the current directory can still be null, and then
        // nothing is refreshed.
        if (fileListViewPanel != null && currentDirectory != null) {
            fileListViewPanel.refresh();
        }
    }

    public StudioFile getFileFor(String path) {
        // This and the following proxy calls show any failure in an error dialog and return a
        // neutral value, null or an empty array, so the calling view can go on.
        try {
            return proxy.getFileFor(path);
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
            return null;
        }
    }

    public StudioFile[] getFiles(String absolutePath) {
        try {
            return proxy.getFiles(absolutePath);
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
            return new StudioFile[0];
        }
    }

    public StudioFile createNewDirectory(StudioFile containingDirectory) {
        try {
            return proxy.createNewDirectory(containingDirectory);
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_GENERAL), e);
            return null;
        }
    }

    public StudioFile renameFile(String oldPath, String newPath) {
        try {
            return proxy.renameFile(oldPath, newPath);
        } catch (Exception e) {
            showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_RENAME), e);
            return null;
        }
    }

    public void changeToListView() {
        fileListViewPanel.changeToListView();
        toolBar.setListViewButtonSelected();
    }

    public void changeToDetailsView() {
        fileListViewPanel.changeToDetailsView();
        toolBar.setDetailsViewButtonSelected();
    }

    public void selectAllFiles() {
        fileListViewPanel.selectAll();
    }

    /**
     * ディレクトリは常に表示し、ファイルは現在のフィルタが受け付けるものだけを表示します。
     */
    public boolean accept(StudioFile file) {
        // Directories are always shown so the user can navigate; a null filter lets every file
        // through.
        if (file.isDirectory() || fileFilter == null) {
            return true;
        }
        return fileFilter.accept(((ExplorerFile) file).getDSFile());
    }

    public boolean isMultiSelectionEnabled() {
        return false;
    }

    public boolean isFileSelectionEnabled() {
        // Before the list panel exists, both file and directory selection are reported as enabled.
        return fileListViewPanel == null || fileListViewPanel.isFileSelectionEnabled();
    }

    public boolean isDirectorySelectionEnabled() {
        return fileListViewPanel == null || fileListViewPanel.isDirectorySelectionEnabled();
    }

    public ActionMap getManagerActionMap() {
        return actionMap;
    }

    public void showErrorDialog(String title, String message, Throwable t) {
        new ErrorDialog(this, title, message, t, true).show();
    }

    public void rescanCompleted() {
    }

    public void newFileCreated() {
    }

    public void resetSelection() {
        fileListViewPanel.resetSelection();
    }

    /**
     * The action has no name of its own; the button text is set by updateApproveButton after
     * setAction.
     */
    private class ApproveAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            approve();
        }
    }

    private class CancelAction extends AbstractAction {
        private CancelAction() {
            super(ResourceManager.getString(Res.CANCEL_BUTTON_TEXT));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
