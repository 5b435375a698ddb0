/*
 * Builds a snapshot of the files that currently match a file trigger's watch pattern. The result
 * is a FileList keyed by file name, holding each file's absolute path and modification time.
 * createExistsFileList picks the source by the trigger's file system. On the DataSpider side it
 * uses the FileManager regex listing, filtered by existence and by file-or-directory kind. On the
 * local side it scans the pattern's parent directory with a wildcard filter. Entries are added by
 * name, so two matches sharing a name keep only the one added last.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 現在、存在するファイルからなる<tt>FileList</tt>を生成するクラス
 * 
 */
public class ExistsFileListFactory {

    /**
     * ファイルは存在するチェックリストを作成する
     * 
     * @param fileManager FileManager
     * @param trigger ファイルトリガー
     * @return ファイルは存在するチェックリスト
     * @throws exception 作成に失敗した場合
     */
    FileList createExistsFileList(FileManager fileManager, FileTrigger trigger)
            throws Exception {
        //ファイルシステムで場合分け
        switch (trigger.getFileSystem()) {
        case FileTrigger.FILESYSTEM_DATASPIDER:
            return createDSFileList(fileManager, trigger);
        case FileTrigger.FILESYSTEM_SERVERLOCAL:
            return createSLFileList(trigger);
        default:
            // Any other file system type is rejected rather than producing an empty list.
            throw new IllegalArgumentException("invalid file system type:" + trigger.getFileSystem());
        }
    }

    /**
     * DSファイルシステムに対するファイルは存在するチェックリストを作成する
     * 
     * @param fileManager
     * @param trigger FileTrigger
     * @return DSファイルシステムのファイルは存在するチェックリスト 
     * @throws exception
     */
    private FileList createDSFileList(FileManager fileManager, FileTrigger trigger)
            throws Exception {
        // DSファイルシステムからファイル一覧を取得する
        Map existsFiles = fileManager.listNamesRegex(trigger.getWatchFile());
        FileList existsFileList = new FileList();
        // Only the keys of the listing are used, and each key is treated as a path that is checked
        // again below.
        Iterator<String> i = existsFiles.keySet().iterator();
        while (i.hasNext()) {
            // 存在チェックリスト
            String filePath = i.next();
            // 存在しないものは外す
            if (!fileManager.exists(filePath)) {
                continue;
            }
            // 監視対象の種別（ファイル/ディレクトリ）と異なるものは外す
            if (trigger.isCheckForDir() != fileManager.isDirectory(filePath)) {
                continue;
            }
            // The name, absolute path and modification time come from the DSFile, not from the
            // listing key.
            DSFile file = fileManager.getFileFor(filePath);
            String name = file.getName();
            String path = file.getAbsolutePath();
            long modified = file.getModified();
            // The name is the map key, so a later match with the same name replaces an earlier
            // one.
            existsFileList.add(name, path, modified);
        }
        return existsFileList;
    }

    /**
     * SLファイルシステムに対するファイルは存在するチェックリストを作成する
     * 
     * @param trigger FileTrigger
     * @return SLファイルシステムのファイルは存在するチェックリスト
     */
    private FileList createSLFileList(FileTrigger trigger) {
        FileList existsFileList = new FileList();
        // The last segment of the watch file is the wildcard pattern, and its parent is the only
        // directory scanned; subdirectories are not searched.
        File watchFile = new File(trigger.getWatchFile());
        File[] target = null;
        File parent = watchFile.getParentFile();
        // 存在チェックリストのファイル一覧
        if (trigger.isCheckForDir()) {
            // The filter receives isCheckForDir and performs the file-or-directory check itself.
            target = parent.listFiles(new WildcardFileFilter(watchFile,
                                                             trigger.isCheckForDir()));
        } else {
            target = parent.listFiles(new WildcardFileFilter(watchFile,
                                                             trigger.isCheckForDir()));
        }
        // listFiles returns null if the parent is not a readable directory; the list is then
        // empty.
        if (target == null) {
            return existsFileList;
        }
        // listFiles gives no guaranteed order, but the name-keyed map makes the order of adding
        // irrelevant.
        for (File file : target) {
            String name = file.getName();
            String path = file.getAbsolutePath();
            // lastModified returns 0 when the time cannot be read, and that 0 is stored like any
            // other time.
            Long modified = file.lastModified();
            existsFileList.add(name, path, modified);
        }
        return existsFileList;
    }

    /**
     * FileListを生成するためのWildcardFileFilter
     * 
     */
    private class WildcardFileFilter implements FileFilter {

        /** ディレクトリを対象とする場合true */
        private boolean dir;
        /**
         * This field first holds the wildcard name and then the regex built from it.
         */
        private String name;
        /**
         * The pattern is compiled once per filter and reused for every file that listFiles offers.
         */
        private Pattern namePattern;

        /**
         * A name without stars becomes one quoted literal, so "data.txt" matches only that exact
         * name. "a*b" splits into "a" and "b" and yields the quoted "a", then ".*", then the
         * quoted "b".
         */
        private WildcardFileFilter(File targetFile, boolean dir) {
            //ワイルドカード→正規表現パターンに変換。
            name = targetFile.getName();
            // Every part between stars is quoted literally and each star becomes ".*", so
            // "*.csv" matches any name ending in ".csv".
            String[] parts = name.split("\\*", -1);
            StringBuilder regex = new StringBuilder();
            // The split limit of -1 keeps trailing empty parts, so "log*" gives ["log", ""] and
            // the regex still ends in ".*".
            for (int k = 0; k < parts.length; k++) {
                if (k > 0) {
                    regex.append(".*");
                }
                // Empty parts from leading, trailing or adjacent stars add nothing, so "**"
                // becomes ".*.*".
                if (!parts[k].isEmpty()) {
                    regex.append(Pattern.quote(parts[k]));
                }
            }
            name = regex.toString();
            namePattern = Pattern.compile(name);
            this.dir = dir;
        }

        /**
         * 受け入れるファイルか判定する
         * 
         * @param file ファイル
         * @return 受け入れるファイルならtrue
         */
        public boolean accept(File file) {
            // The kind check runs first, so a directory never matches a file pattern and a file
            // never matches a directory pattern.
            if (dir) {
                if (!file.isDirectory()) {
                    return false;
                }
            } else {
                if (file.isDirectory()) {
                    return false;
                }
            }
            Matcher matcher = namePattern.matcher(file.getName());
            // matches requires the whole name to fit the pattern, not just a substring of it.
            return matcher.matches();
        }
    }
}
