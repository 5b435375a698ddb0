/*
 * Deletes the path that fired a file trigger once its script has run. The choice depends on the
 * trigger's watch type, its end option and its file system. The constructor stores four required
 * inputs, and run reads the trigger settings and the script result. It then removes the path
 * recursively through the FileManager for the DataSpider file system, or through FileUtil for the
 * server's local disk. Deletion failures are logged and swallowed, so run returns null whether or
 * not anything was removed.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import java.io.File;
import java.io.IOException;

/**
 * DataSpiderファイルシステム・ローカルファイル削除
 * 
 */
class DsFileDeleteAction implements DataSpiderSessionManager.Action {

    /**
     * The constructor sets all four fields once and rejects null values and a blank path.
     */
    private FileManager fileManager;
    private FileTrigger trigger;
    private ScriptRunnerResult result;
    private String filePath;

    /**
     * コンストラクタ
     * 
     * @param fileManager FileManager
     * @param trigger ファイルトリガー
     * @param result スクリプト実行結果
     * @param filePath トリガー実行対象ファイル
     */
    DsFileDeleteAction(FileManager fileManager, FileTrigger trigger, ScriptRunnerResult result, String filePath) {
        Assert.notNull(fileManager, "fileManager");
        Assert.notNull(trigger, "trigger");
        Assert.notNull(result, "result");
        Assert.notNullNorBlank(filePath, "filePath");
        this.fileManager = fileManager;
        this.trigger = trigger;
        this.result = result;
        this.filePath = filePath;
    }

    /**
     * スクリプト実行後のファイル削除を行う
     */
    public Object run() {
        //削除監視の場合はファイル削除実行しない。
        if (trigger.getWatchType() == FileTrigger.WATCH_DELETE) {
            // A delete-watch trigger never deletes anything, whatever its end option.
            return null;
        }

        //終了処理による場合分け
        switch (trigger.getEndOption()) {
        // No deletion is requested, so control goes straight to the final return.
        case FileTrigger.CHECKFILE_DELETE_NONE:
            break;
        case FileTrigger.CHECKFILE_DELETE_TRUE:
            // A failed script leaves the file in place. On success, control falls through into the
            // case below, so both deleting options share one deletion path.
            if (!result.isSucceeded()) {
                break;
            }
            //成功なら削除実行するためcaseが続く
        case FileTrigger.CHECKFILE_DELETE:
            //ファイルシステムによる場合分け
            switch (trigger.getFileSystem()) {
            // An unknown file system type throws only here, so it goes unnoticed while the end
            // option asks for no deletion.
            case FileTrigger.FILESYSTEM_DATASPIDER:
                // DSファイルシステム
                try {
                    // The RECURSIVE option lets the removal take a directory together with its
                    // contents.
                    fileManager.rm(filePath, new RemoveOption(RemoveOption.RECURSIVE));
                    if (Res.log().isDebugEnabled()) {
                        Res.log().debug("DS DELETE:" + filePath);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so a failed removal does not stop run
                    // from returning null.
                    Res.log().error("DS DELETE faild:\n" + e);
                }
                break;
            case FileTrigger.FILESYSTEM_SERVERLOCAL:
                // ローカルファイルシステム
                File file = new File(filePath);
                int fileCount = 0;
                try {
                    // The returned count of deleted files feeds only the debug log.
                    fileCount = FileUtil.delete(file, true);
                    if (Res.log().isDebugEnabled()) {
                        Res.log().debug("SL DELETE (" + fileCount + "files):" + filePath);
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; any other exception from the delete leaves
                    // run.
                    Res.log().error("SL DELETE faild:\n" + e);
                }
                break;
            default:
                throw new IllegalArgumentException("invalid file system type:" + trigger.getFileSystem());
            }
            break;
        // An unrecognized end option throws before any deletion is attempted.
        default:
            throw new IllegalArgumentException("invalid end operation:" + trigger.getEndOption());
        }

        return null;
    }
}
