/*
 * Callback interface for a local project's entry lock, unlock and project update notifications.
 */
package com.zenlatix.ds.script.project;

public interface LocalProjectRepositoryListener {

    public void entryLocked(String entryID);

    public void entryUnlocked(String entryID);

    /**
     * プロジェクトが更新された時に呼び出されます。<br>
     * 
     * @param param リポジトリでの変更のパラメータ
     */
    public void projectUpdated(Object param);
}
