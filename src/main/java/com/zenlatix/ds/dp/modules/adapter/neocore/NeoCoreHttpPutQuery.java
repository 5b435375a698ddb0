/*
 * Sends write commands (insert, modify, delete, copy and store) through a shared
 * NeoCoreHttpClient. Each reply has its XML declaration stripped, and a result message with the
 * item count read from that reply is logged. The count from the latest call is kept for getCount.
 * storeLargeFileXML also records the reply's doc-id attribute for getStoreLastDocID.
 */
package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreConstants;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCorePutQuery;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/**
 * NeoCore サーバーへの登録・更新・削除・コピーを行います。
 */
class NeoCoreHttpPutQuery implements NeoCorePutQuery {

    private final NeoCoreHttpClient client;
    private final LoggingContext log;
    /**
     * Count from the latest reply; each command overwrites it.
     */
    private int count;
    /**
     * doc-id attribute of the latest /store reply; the other commands leave it unchanged.
     */
    private int storeLastDocID;

    NeoCoreHttpPutQuery(NeoCoreHttpClient client, LoggingContext log) {
        this.client = client;
        this.log = log;
    }

    public String putNeoCoreQuery(final int type, final String target, final String data) throws Exception {
        // Any type other than INSERT is sent as /modify, and the log message is chosen the same
        // way.
        String command = type == NeoCoreConstants.INSERT ? "/insert" : "/modify";
        String result = NeoCoreHttpGetQuery.stripDeclaration(
                client.execute(command, new String[] { "target", target }, data));
        count = NeoCoreHttpClient.count(result);
        log.info((type == NeoCoreConstants.INSERT ? NeoCoreConstants.INSERT_RESULT : NeoCoreConstants.MODIFY_RESULT) + count);
        return result;
    }

    public String deleteOrCopyQuery(int type, String target) throws Exception {
        // Any type other than COPY is sent as /delete; both commands send an empty body.
        String command = type == NeoCoreConstants.COPY ? "/copy" : "/delete";
        String result = NeoCoreHttpGetQuery.stripDeclaration(
                client.execute(command, new String[] { "target", target }, ""));
        count = NeoCoreHttpClient.count(result);
        log.info((type == NeoCoreConstants.COPY ? NeoCoreConstants.COPY_RESULT : NeoCoreConstants.DELETE_RESULT) + count);
        return result;
    }

    /**
     * storeFile のファイルを、スキーマ名 schemaName で登録します。
     * プレフィックスファイルが指定されていれば、その内容も送ります。
     */
    public String storeLargeFileXML(String storeFile, String schemaName, String prefixFile) throws Exception {
        File file = new File(storeFile);
        // Missing paths and directories are rejected before anything is read.
        if (!file.isFile()) {
            throw new FileNotFoundException(NeoCoreConstants.NO_FILE_FOUND + " " + storeFile);
        }
        String prefix = null;
        // A null, empty or whitespace-only prefixFile means no prefix is read, and the prefix
        // parameter stays null.
        if (prefixFile != null && prefixFile.trim().length() != 0) {
            prefix = new String(Files.readAllBytes(new File(prefixFile).toPath()), client.getCharset());
        }
        // The whole file is read into memory and decoded with the client's charset before it is
        // sent.
        String data = new String(Files.readAllBytes(file.toPath()), client.getCharset());
        String result = NeoCoreHttpGetQuery.stripDeclaration(client.execute("/store",
                new String[] { "schema", schemaName, "name", file.getName(), "prefix", prefix }, data));
        count = NeoCoreHttpClient.count(result);
        storeLastDocID = NeoCoreHttpClient.intAttribute(result, "doc-id");
        log.info(NeoCoreConstants.STORE_RESULT + count);
        return result;
    }

    public int getCount() {
        return count;
    }

    public int getStoreLastDocID() {
        return storeLastDocID;
    }
}
