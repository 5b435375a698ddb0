/*
 * Declares a per-user store of saved log search conditions, keyed by name, with listing, lookup,
 * adding, replacing or renaming, and removal. Each operation may fail with an I/O or security
 * exception.
 */
package com.zenlatix.ds.lsc;

import com.zenlatix.ds.common.logsearch.LogSearchCondition;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * ログイン中のユーザごとに保存される、実行ログの検索条件を管理します。条件は名前で識別されます。
 */
public interface LogSearchConditionManager {

    /**
     * Returns every condition saved for the current user.
     */
    LogSearchCondition[] getMyLogSearchConditions() throws IOException, GeneralSecurityException;

    /**
     * @return 指定した名前の条件。なければ null
     */
    LogSearchCondition getMyLogSearchCondition(String name) throws IOException, GeneralSecurityException;

    /**
     * 同じ名前の条件がすでにある場合は IOException です。
     */
    void addLogSearchCondition(LogSearchCondition condition) throws IOException, GeneralSecurityException;

    /**
     * 指定した名前の条件を置き換えます。新しい条件の名前が異なれば名前も変わります。
     */
    void updateLogSearchCondition(String name, LogSearchCondition condition) throws IOException, GeneralSecurityException;

    /**
     * Removes the condition saved under this name.
     */
    void removeLogSearchCondition(String name) throws IOException, GeneralSecurityException;
}
