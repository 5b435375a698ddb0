/*
 * Detects created, updated or deleted files for one file trigger by comparing a fresh snapshot
 * with the one taken on the previous run. Each run asks ExistsFileListFactory for the current
 * FileList and picks the comparison by the trigger's watch type. It then stores the snapshot as
 * the baseline for the next call. One instance must therefore be reused across polls to see any
 * changes. The returned FileList holds only the changed entries, keyed by name.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import java.util.Iterator;

/**
 * ファイルシステムからのデータ取得を表すクラス。
 * 実行後の変化したファイルリストを返す
 * 
 */
class FileSystemAccess implements DataSpiderSessionManager.Action {
    
    private FileManager fileManager;
    /**
     * This field is null until the first run, then holds the previous snapshot. It is the only
     * state carried between runs.
     */
    private FileList lastFileList;
    private FileTrigger trigger;
    
    FileSystemAccess(FileTriggerManager triggerManager, FileTrigger trigger) throws Exception {
        Assert.notNull(triggerManager, "manager");
        // The FileManager comes from the trigger manager's context; the trigger itself is not
        // null-checked.
        fileManager = (FileManager) triggerManager.getContext().getModuleProxy(FileManager.class);
        this.trigger = trigger;
    }
    
    public Object run() throws Exception {
        return checkFileStatus(trigger);
    }

    /**
     * ファイル変更を監視する
     * @param trigger ファイルトリガー設定
     */
    private FileList checkFileStatus(FileTrigger trigger) throws Exception {
        ExistsFileListFactory factory = new ExistsFileListFactory();
        // The snapshot is taken before the baseline is touched, so an exception here leaves the
        // old baseline unchanged.
        FileList existsFileList = factory.createExistsFileList(fileManager, trigger);
        
        FileList targetFileList = null;
        boolean first = false;
        // On the first run the baseline is empty. Creation checks then see every existing file as
        // new, while update and delete checks find nothing.
        if (lastFileList == null) {
            lastFileList = new FileList();
            first = true;
        }

        //監視タイプによる場合分け
        switch (trigger.getWatchType()) {
        case FileTrigger.WATCH_CREATE:
            // With the skip option, a first run reports nothing, yet the snapshot still becomes
            // the baseline, so only later arrivals fire.
            if (first && trigger.getNewOption() == FileTrigger.CHECK_FILE_OPTION_NONE) {
                //最初の実行で新規スキップの場合は、実行ファイル対象はない。
                targetFileList = new FileList();
            } else {
                //通常の新規ファイル作成チェック。
                targetFileList = checkCreate(existsFileList, lastFileList);
            }
            break;
        case FileTrigger.WATCH_UPDATE:
            targetFileList = checkUpdate(existsFileList, lastFileList);
            break;
        case FileTrigger.WATCH_DELETE:
            targetFileList = checkDelete(existsFileList, lastFileList);
            break;
        default:
            throw new IllegalArgumentException("invalid watch type:" + trigger.getWatchType());
        }
        // Replacing the baseline only after comparing is what makes the next run see just the
        // changes since this one.
        lastFileList = existsFileList;
        return targetFileList;
    }
    /**
     * 新しく作成されたファイルを含むリストを作成する
     * 
     * 後のファイル一覧に存在しているファイルのみが、新しく作成されたとみなす
     * 
     * @param existsFileList 最新のファイル一覧
     * @param lastFileList 前回監視時のファイル一覧
     * @return 新しく作成されたファイルを集めたファイルリスト
     */
    private FileList checkCreate(FileList existsFileList, FileList lastFileList) {
        FileList newFileList = new FileList();
        Iterator<String> i = existsFileList.nameIterator();
        while (i.hasNext()) {
            String name = i.next();
            String path = existsFileList.getPath(name);
            Long modified = existsFileList.getModified(name);
            // A name absent from the previous snapshot counts as created. A file that is deleted
            // and recreated between two runs is therefore not reported.
            if (lastFileList.getModified(name) == null) {
                // 最新のファイルリストには存在し、前回のファイルリストに存在しないファイルがあれば、
                // newFileListに追加する
                newFileList.add(name, path, modified);
            }
        }
        return newFileList;
    }

    /**
     * 更新されたファイルを含むリストを作成する
     * 
     * @param existsFileList 最新のファイル一覧
     * @param lastFileList 前回監視時のファイル一覧
     * @return 更新されたしたファイルを集めたファイルリスト
     */
    private FileList checkUpdate(FileList existsFileList, FileList lastFileList) {
        FileList updateFileList = new FileList();
        Iterator<String> i = existsFileList.nameIterator();
        while (i.hasNext()) {
            String name = i.next();
            String path = existsFileList.getPath(name);
            Long modified = existsFileList.getModified(name);
            // Modification times are compared by value. For example, 1000 followed by 2000 counts
            // as an update, while a name that is new since the last run is left to the creation
            // check.
            if (lastFileList.getModified(name) != null &&
                    !lastFileList.getModified(name).equals(modified)) {
                // 最新のファイルリストと前回のファイルリストに存在し、かつ、ファイル更新日時が一致しないファイルがあれば、
                // updateFileListに追加する
                updateFileList.add(name, path, modified);
            }
        }
        return updateFileList;
    }

    /**
     * 削除されたファイルを含むリストを作成する
     * 
     * 前のファイル一覧に存在しているファイルのみが、削除されたファイルとみなす
     * 
     * @param existsFileList 最新のファイル一覧
     * @param lastFileList 前回監視時のファイル一覧
     * @return 削除されたしたファイルを集めたファイルリスト
     */
    private FileList checkDelete(FileList existsFileList, FileList lastFileList) {
        FileList deleteFileList = new FileList();
        // This loop iterates the old snapshot, so reported entries keep their last known path and
        // time.
        Iterator<String> i = lastFileList.nameIterator();
        while (i.hasNext()) {
            String name = i.next();
            String path = lastFileList.getPath(name);
            Long modified = lastFileList.getModified(name);
            if (existsFileList.getModified(name) == null) {
                // 最新のファイルリストには存在しない、前回のファイルリストに存在し、ファイルがあれば、
                // deleteFileListに追加する
                deleteFileList.add(name, path, modified);
            }
        }
        return deleteFileList;
    }
}
