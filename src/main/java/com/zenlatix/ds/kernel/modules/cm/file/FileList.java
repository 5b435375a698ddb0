package com.zenlatix.ds.kernel.modules.cm.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <tt>FileTriggerManager</tt>でファイル監視を行う際に利用するリストを管理するクラス
 * 
 * <tt>FileList</tt>は、１度所得した対象ファイルを
 * そのファイル名をキー、ファイルパスとファイル更新日時をエントリーとして、<tt>Map</tt>で
 * 管理します。
 * 
 */
public class FileList {

    /** <tt>fileMap</tt>の<tt>List</tt>のインデックス 0 は、ファイルパスを表す*/
    private static final int PATH_INDEX = 0;
    /** <tt>fileMap</tt>の<tt>List</tt>のインデックス 1 は、ファイル更新日時を表す*/
    private static final int MODIFIED_INDEX = 1;
    /**
     * Keyed by file name; each value holds the path at index 0 and the modified time at index 1.
     */
    private Map<String, List> fileMap = new HashMap<String, List>();

    /**
     * コンストラクタ
     * 
     * パッケージ外からの生成はできない。
     */
    FileList() {

    }

    /**
     * ファイル情報を追加する
     * 
     * @param name ファイル名
     * @param path ファイルパス
     * @param modified ファイル更新日時
     * @return すでに存在する場合は、ファイル情報を返す
     */
    synchronized List add(String name, String path, Long modified) {
        // Adding with an existing name replaces the earlier entry; the replaced list is returned,
        // or null if the name was new.
        List list = new ArrayList();
        list.add(PATH_INDEX, path);
        list.add(MODIFIED_INDEX, modified);
        return fileMap.put(name, list);
    }

    /**
     * ファイル情報を削除する
     * 
     * @param name ファイル名
     * @return ファイル情報を返す
     */
    synchronized List remove(String name) {
        return fileMap.remove(name);
    }

    /**
     * ファイル名の<tt>iterator</tt>を取得する
     * 
     *　<tt>fileMap</tt>のキーの<tt>iterator</tt>を返す
     * 
     * @return ファイル名の<tt>iterator</tt>
     */
    Iterator<String> nameIterator() {
        // Not synchronized and backed by the live key set, so add or remove during iteration can
        // fail the iterator.
        return fileMap.keySet().iterator();
    }
    /**
     * ファイルパスを取得する
     * 
     * 引数のファイル名に対するファイルパスを<tt>fileMap</tt>
     * から所得する
     * 
     * @param name ファイル名
     * @return ファイルパス
     */
    String getPath(String name) {
        List list = fileMap.get(name);
        if (list == null) {
            // A null result means the name is absent; callers use getModified's null the same way
            // as an existence test.
            return null;
        }
        return (String) list.get(PATH_INDEX);
    }

    /**
     * ファイル更新日時を取得する
     * 
     * 引数のファイル名に対するファイル更新日時を<tt>fileMap</tt>
     * から所得する

     * @param name ファイル名
     * @return ファイル更新日時
     */
    Long getModified(String name) {
        List list = fileMap.get(name);
        if (list == null) {
            return null;
        }
        return (Long) list.get(MODIFIED_INDEX);
    }

    /**
     * <tt>fileMap</tt>の大きさを返す
     * 
     * @return <tt>fileMap</tt>の大きさ
     */
    int size() {
        return fileMap.size();
    }
}
