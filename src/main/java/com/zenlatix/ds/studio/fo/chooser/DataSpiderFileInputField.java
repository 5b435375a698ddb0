package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <code>DataSpiderFileInputField</code>
 *
 */
public class DataSpiderFileInputField extends AbstractFileInputField {

    private final StudioContext context;
    private final FileManager fileManager;
    private final StudioManager studioManager;
    private final boolean forTableCellEditor;
    private final boolean serverLocalFileSystem;

    /**
     * Passed unchanged to DataSpiderFileChooser.setFileSelectionMode.
     */
    private int fileSelectionMode = 2;
    private List filterList = new ArrayList();

    /**
     * コンストラクタ
     *
     * @param context      <code>StudioContext</code>
     * @param fileManager  <code>FileManager</code>
     * @param studioManager <code>StudioManager</code>
     */
    public DataSpiderFileInputField(StudioContext context, StudioManager studioManager, FileManager fileManager) {
        this(context, studioManager, fileManager, false);
    }

    /**
     * コンストラクタ
     *
     * @param context         <code>StudioContext</code>
     * @param fileManager     <code>FileManager</code>
     * @param studioManager    <code>StudioManager</code>
     * @param forTableCellEditor trueの場合、デフォルトボーダーが描画されません
     */
    public DataSpiderFileInputField(StudioContext context, StudioManager studioManager, FileManager fileManager,
            boolean forTableCellEditor) {
        this(context, studioManager, fileManager, forTableCellEditor, false);
    }

    /**
     * コンストラクタ
     *
     * @param context               <code>StudioContext</code>
     * @param fileManager           <code>FileManager</code>
     * @param studioManager          <code>StudioManager</code>
     * @param forTableCellEditor       trueの場合、デフォルトボーダーが描画されません
     * @param serverLocalFileSystem フラグ
     */
    public DataSpiderFileInputField(StudioContext context, StudioManager studioManager, FileManager fileManager,
            boolean forTableCellEditor, boolean serverLocalFileSystem) {
        super(!forTableCellEditor);
        Assert.notNull(context, "StudioContext"); // NOI18N
        Assert.notNull(studioManager, "StudioManager"); // NOI18N
        Assert.notNull(fileManager, "FileManager"); // NOI18N
        this.context = context;
        this.studioManager = studioManager;
        this.fileManager = fileManager;
        this.forTableCellEditor = forTableCellEditor;
        this.serverLocalFileSystem = serverLocalFileSystem;
    }

    /**
     * ファイルチューザーウィンドウを表示します。
     *
     * @return 選択されたファイルの絶対パス <code>String</code>、選択の放棄の場合 <code>null</code>
     */
    protected String showChooser() {
        DataSpiderFileChooser chooser = createFileChooser();
        chooser.setDialogType(DataSpiderFileChooser.OPEN_DIALOG);
        studioManager.launch("DSFileChooser", chooser);
        int retVal = chooser.getReturnValue();
        // Unlike the directory field, 0 is the accepted value for this chooser.
        if (retVal != DataSpiderFileChooser.APPROVE_OPTION) {
            return null;
        }
        SelectionResult result = chooser.getResult();
        return result.getSelectedFileAbsolutePath();
    }

    private DataSpiderFileChooser createFileChooser() {
        // "~" is the start unless a later check finds an existing directory.
        String dir = "~"; // NOI18N
        try {
            FileOperation fileOperation;
            if (serverLocalFileSystem) {
                fileOperation = fileManager.getServerLocalFileOperation();
            } else {
                fileOperation = fileManager;
            }

            if (fileOperation.exists(getDir()) && fileOperation.isDirectory(getDir())) {
                dir = getDir();
            }
        } catch (Exception e) {
            // ignore
        }

        // A separate try keeps a getDir() failure from skipping the file path checks, which take
        // precedence.
        try {
            FileOperation fileOperation;
            if (serverLocalFileSystem) {
                fileOperation = fileManager.getServerLocalFileOperation();
            } else {
                fileOperation = fileManager;
            }

            if (fileOperation.exists(getFilePath())) {
                if (fileOperation.isDirectory(getFilePath())) {
                    dir = getFilePath();
                } else {
                    DSFile file = fileOperation.getFileFor(getFilePath());
                    FilePath filePath = file.getAbsoluteFilePath();
                    dir = filePath.getParentAbsolutePath();
                }
            } else {
                String path = getFilePath();
                // For a path that does not exist yet, the chooser opens in its parent if that
                // exists, for example "/a/b/x.csv" gives "/a/b".
                int index = path.lastIndexOf("/"); // NOI18N
                if (index != -1) {
                    String parentPath = path.substring(0, index);
                    if (fileOperation.exists(parentPath) && fileOperation.isDirectory(parentPath)) {
                        dir = parentPath;
                    }
                }
            }

        } catch (Exception e) {
            // ignore
        }
        DataSpiderFileChooser chooser = null;
        if (dir == null) {
            chooser = new DataSpiderFileChooser(studioManager, fileManager, serverLocalFileSystem);
        } else {
            chooser = new DataSpiderFileChooser(studioManager, fileManager, dir, serverLocalFileSystem);
        }

        DataSpiderFileFilter[] filters = getChoosableFileFilters();
        // One filter becomes the active filter; zero or several are added as choosable filters.
        if (filters.length == 1) {
            chooser.setFileFilter(filters[0]);
        } else {
            for (int i = 0, length = filters.length; i < length; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
        }

        // The mode is applied after the filters, as the last step before the chooser is returned.
        chooser.setFileSelectionMode(getFileSelectionMode());
        return chooser;
    }

    /**
     * このフィールドが表示するファイルチューザーが操作できる選択モードを設定します。
     *
     * @param mode ファイルまたはディレクトリ、あるいはその両方の選択モードを設定します。
     * @see DataSpiderFileChooser#setFileSelectionMode(int)
     */
    public void setFileSelectionMode(int mode) {
        fileSelectionMode = mode;
    }

    /**
     * ファイルチューザーが操作できる選択モードを返します。
     *
     * @return ファイルチューザーの選択モード
     * @see #setFileSelectionMode
     */
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }

    /**
     * Sets the file filter for the InputField's file chooser.
     * To clear the current filter use setFileFilter(null).
     *
     * @param filter the filter (can be null)
     * @see DataSpiderFileChooser#setFileFilter
     */
    public void setFileFilter(DataSpiderFileFilter filter) {
        // Replaces every filter added before, so setFileFilter(null) leaves none.
        filterList.clear();
        if (filter != null) {
            filterList.add(filter);
        }
    }

    /**
     * Gets the current file filter for the InputField's file chooser.
     *
     * @return the current file filter (can be null)
     */
    public DataSpiderFileFilter getFileFilter() {
        if (filterList.size() == 0) {
            return null;
        }
        return (DataSpiderFileFilter) filterList.get(0);
    }

    /**
     * Adds a DataSpiderFileFilter to the InputField's file chooser.
     *
     * @param filter addtional DataSpiderFileFilter
     * @see DataSpiderFileChooser#addChoosableFileFilter
     */
    public void addChoosableFileFilter(DataSpiderFileFilter filter) {
        Assert.notNull(filter, "filter"); // NOI18N
        filterList.add(filter);
    }

    /**
     * Removes a DataSpiderFileFilter from the InputField's file chooser.
     *
     * @param filter a DataSpiderFileFilter
     */
    public void removeChoosableFileFilter(DataSpiderFileFilter filter) {
        Assert.notNull(filter, "filter"); // NOI18N
        filterList.remove(filter);
    }

    /**
     * Returns an array of all DataSpiderFileFilter to be used in the InputField's file chooser.
     *
     * @return an array of DataSpiderFileFilter
     */
    public DataSpiderFileFilter[] getChoosableFileFilters() {
        return (DataSpiderFileFilter[]) filterList.toArray(new DataSpiderFileFilter[0]);
    }

}
