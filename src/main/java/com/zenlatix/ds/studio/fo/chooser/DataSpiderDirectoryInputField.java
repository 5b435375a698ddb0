/*
 * Provides an input field whose chooser button opens a server-side directory chooser and returns
 * the chosen directory's absolute path. showChooser builds the chooser, launches it through
 * StudioManager under the key "DSDirectoryChooser", and then reads the chooser's return value.
 * createDirectoryChooser picks the starting directory from the field's current directory and path.
 * It checks these through either the FileManager or its server-local file operation, depending on
 * the serverLocalFileSystem flag fixed at construction.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 *
 * <code>DataSpiderDirectoryInputField</code>
 *
 */
public class DataSpiderDirectoryInputField extends AbstractFileInputField {

    private final StudioContext context;
    private final StudioManager studioManager;
    private final FileManager fileManager;
    /**
     * Chooses both the file operation used to probe start paths and the file system the chooser
     * itself browses.
     */
    private final boolean serverLocalFileSystem;

    /**
     * コンストラクタ
     * <p/>
     * <b>NOTE:</b>
     * このフィールドは <code>StudioManager</code> を使って <code>DSDirectoryChooser</code> を
     * 表示します。
     * <p/>
     *
     * @param studioManager <code>StudioManager</code>
     * @param fileManager   <code>FileManager</code>
     */
    public DataSpiderDirectoryInputField(StudioContext context, StudioManager studioManager, FileManager fileManager) {
        this(context, studioManager, fileManager, true);
    }

    /**
     * コンストラクタ
     *
     * @param border trueの場合、DataSpiderのフィールドボーダーが表示されます。
     */
    public DataSpiderDirectoryInputField(StudioContext context, StudioManager studioManager, FileManager fileManager, boolean border) {
        // Defaults to browsing through the FileManager rather than the server-local file
        // operation.
        this(context, studioManager, fileManager, border, false);
    }

    /**
     * コンストラクタ
     *
     * @param border                trueの場合、DataSpiderのフィールドボーダーが表示されます
     * @param serverLocalFileSystem ローカルディレクトリを参照するか否か
     */
    public DataSpiderDirectoryInputField(StudioContext context, StudioManager studioManager, FileManager fileManager,
            boolean border, boolean serverLocalFileSystem) {
        super(border);
        Assert.notNull(context, "StudioContext");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(fileManager, "FileManager");
        this.context = context;
        this.studioManager = studioManager;
        this.fileManager = fileManager;
        this.serverLocalFileSystem = serverLocalFileSystem;
    }

    /**
     * ディレクトリ選択ウィンドウを表示します。
     *
     * @return 選択されたディレクトリの絶対パス <code>String</code>、選択の放棄の場合 <code>null</code>
     */
    protected String showChooser() {
        DataSpiderDirectoryChooser chooser = createDirectoryChooser();
        studioManager.launch("DSDirectoryChooser", chooser);
        // The return value is read right after launch, so the result reflects the chooser's state
        // when launch returns.
        int retVal = chooser.getReturnValue();
        if (retVal != DataSpiderDirectoryChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedDirectory().getAbsolutePath();
    }

    private DataSpiderDirectoryChooser createDirectoryChooser() {
        String dir;
        // Fallback start: the home shorthand for the server-local file system, otherwise the root;
        // later checks override it.
        if (serverLocalFileSystem) {
            dir = "~"; // NOI18N
        } else {
            dir = "/"; // NOI18N
        }
        try {
            //server local
            FileOperation fileOperation;
            if (serverLocalFileSystem) {
                fileOperation = fileManager.getServerLocalFileOperation();
            } else {
                fileOperation = fileManager;
            }

            // The field's directory wins over the fallback only when it exists and is a directory.
            if (fileOperation.exists(getDir()) && fileOperation.isDirectory(getDir())) {
                dir = getDir();
            }

            // The file path, when it resolves, overrides getDir: an existing directory is used as
            // is, and an existing file yields its parent directory.
            if (fileOperation.exists(getFilePath())) {
                if (fileOperation.isDirectory(getFilePath())) {
                    dir = getFilePath();
                } else {
                    DSFile file = fileOperation.getFileFor(getFilePath());
                    FilePath filePath = file.getAbsoluteFilePath();
                    dir = filePath.getParentAbsolutePath();
                }
            } else {
                // For a path that does not exist, the text before the last slash is tried, e.g.
                // "/data/in/x.csv" gives "/data/in" if that directory exists.
                String path = getFilePath();
                int index = path.lastIndexOf("/"); // NOI18N
                if (index != -1) {
                    String parentPath = path.substring(0, index);
                    if (fileOperation.exists(parentPath) && fileOperation.isDirectory(parentPath)) {
                        dir = parentPath;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including obtaining the server-local file operation, is only logged,
            // and dir keeps the last value assigned before the exception.
            Res.studio().finfo("Failed in getServerLocalFileOperation()", e); // NOI18N
        }

        return new DataSpiderDirectoryChooser(context, fileManager, dir, serverLocalFileSystem);
    }

}
