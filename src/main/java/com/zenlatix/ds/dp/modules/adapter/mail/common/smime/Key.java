package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.security.KeyManagementException;

/**
 * 鍵(個人証明書・公開証明書)の基底クラス。
 * 鍵ファイルは鍵ストアディレクトリ({@link #getKeyStoreDir()})に "アドレス.拡張子" の名前で置かれ、
 * 受け付ける形式({@link #getAcceptKeyTypes()})の順に探される。
 */
public abstract class Key {

    private final String address;

    private final OperationContext ctx;

    /**
     * Null until it is given to the constructor or loaded by getKey, which then caches it.
     */
    private Object key;

    /**
     * When null, the key file is searched for among getAcceptKeyTypes. When set, the path is fixed
     * to this type whether or not the file exists.
     */
    private final KeyType type;

    /**
     * Cached path and type. remove resets it so that the next lookup searches again.
     */
    private KeyInfo keyInfo;

    /**
     * 鍵ストアから読む鍵。
     */
    protected Key(String address, OperationContext ctx) throws Exception {
        this(address, null, null, ctx);
    }

    /**
     * 与えられた鍵。{@link #storeKey()}で type の形式で保存される。
     */
    protected Key(String address, Object key, KeyType type, OperationContext ctx) throws Exception {
        if (address == null) {
            throw new IllegalArgumentException("address can not be null.");
        }
        if (ctx == null) {
            throw new IllegalArgumentException("context can not be null.");
        }
        this.address = address;
        this.key = key;
        this.type = type;
        this.ctx = ctx;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 鍵を返す。鍵ストアから初めて読んだときに検証する。
     */
    public Object getKey() throws Exception {
        if (key == null) {
            Object loaded = doGetKey();
            // Verification runs before caching, so a rejected key is not kept and the next call
            // loads it again. A key given to the constructor is never verified.
            verify(loaded);
            key = loaded;
        }
        return key;
    }

    protected abstract Object doGetKey() throws Exception;

    protected abstract void verify(Object key) throws Exception;

    protected abstract String getKeyStoreDir();

    protected abstract KeyType[] getAcceptKeyTypes();

    protected abstract void storeKey() throws Exception;

    /**
     * @return 鍵ファイルのパスと形式
     * @throws KeyManagementException 鍵ストアに鍵ファイルがない場合
     */
    KeyInfo getKeyInfo() throws Exception {
        if (keyInfo == null) {
            // No existence check here, so storeKey can use a path that does not exist yet.
            if (type != null) {
                keyInfo = new KeyInfo(getPath(type), type);
            } else {
                FileManager fm = getFileManager();
                KeyType[] types = getAcceptKeyTypes();
                // The first type whose file exists wins, so the order of getAcceptKeyTypes sets
                // the precedence.
                for (int i = 0; i < types.length; i++) {
                    String path = getPath(types[i]);
                    if (fm.exists(path)) {
                        keyInfo = new KeyInfo(path, types[i]);
                        break;
                    }
                }
                // Reached when no file exists or no types are accepted. keyInfo stays null, so the
                // next call searches again.
                if (keyInfo == null) {
                    throw new KeyManagementException(MailConstants.getString(MailLocalKeys.KEY_FILE_NOT_FOUND,
                        new String[] { address, getKeyStoreDir() }));
                }
            }
        }
        return keyInfo;
    }

    private String getPath(KeyType type) {
        // Gives "{dir}/{address}.{extension}". The address goes into the file name unchanged.
        return getKeyStoreDir() + "/" + address + "." + type.getExtension();
    }

    /**
     * @return 鍵ファイルが鍵ストアにあれば true
     */
    public boolean exists() throws Exception {
        try {
            // Without a fixed type, getKeyInfo only finds existing files, so false comes from the
            // not-found exception. With a fixed type, the path is checked here.
            return getFileManager().exists(getKeyInfo().getPath());
        } catch (KeyManagementException e) {
            return false;
        }
    }

    /**
     * 鍵ファイルを鍵ストアから削除する。
     */
    public void remove() throws Exception {
        // keyInfo is cleared only after rm succeeds. The cached key object stays, so getKey still
        // returns it.
        getFileManager().rm(getKeyInfo().getPath());
        keyInfo = null;
    }

    protected FileManager getFileManager() throws Exception {
        return (FileManager) ctx.getProxy(FileManager.class);
    }

    protected OperationContext getOperationContext() {
        return ctx;
    }

    /**
     * Returns the same context as getOperationContext.
     */
    protected OperationContext getComponentContext() {
        return ctx;
    }
}
