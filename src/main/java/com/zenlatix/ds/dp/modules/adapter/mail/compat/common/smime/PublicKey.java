/*
 * Public certificate of a correspondent, identified by a mail address and optionally built from an
 * already loaded key object and its type. Storing is a fixed sequence: log the start, run the
 * subclass's doStoreKey, then log completion. Subclasses can call createParentDirs before writing
 * so that the target's parent folder exists in the file manager. Only p7b, p7c and cer types are
 * accepted.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

/**
 * 상대방 공개 인증서.
 */
public abstract class PublicKey extends Key {
	
	protected PublicKey(String address, OperationContext ctx) throws Exception {
		super(address, ctx);
	}
	
	protected PublicKey(String address, Object key, KeyType type, OperationContext ctx) throws Exception {
		super(address, key, type, ctx);
	}
	
	/*
	 * 저장된 위치를 반환한다.
	 */
	@Override
	protected final String getKeyStoreDir() {
		return System.getProperty("dataspider.key.store.dir.public", "/system/security/publickeystore");
	}
	
	/*
	 * 인증서를 저장한다.
	 */
	@Override
	protected final void storeKey() throws Exception {
		// The completion message is written only if doStoreKey returns normally; an exception
		// skips it and propagates to the caller.
		Res.boot().finest(MailConstants.getString(MailLocalKeys.SMIME_PUBLIC_KEY_INSTALLING,
				new String[] { getAddress() }));

		doStoreKey();
		
		Res.boot().finfo(MailConstants.getString(MailLocalKeys.SMIME_PUBLIC_KEY_INSTALLED,
				new String[] { getAddress() }));

	}
	
	protected abstract void doStoreKey() throws Exception;
	
	/*
	 * 지원 인증서 형식을 반환한다.
	 */
	@Override
	protected final KeyType[] getAcceptKeyTypes() {
		return new KeyType[] { new KeyType("p7b"), new KeyType("p7c"), new KeyType("cer") };
	}
	
	/*
	 * 유틸
	 * path에 대해 부모 디렉토리가 VFS 에 생성되어 있지 않으면 생성한다.
	 */
	protected final void createParentDirs(String path) throws Exception {
		Assert.notNull(path, "path");
		String parentPath = getParentDir(path);
		getOperationContext();
		FileManager fm = getFileManager();
		// An existing parent is left untouched, so repeated calls create nothing new.
		if (!fm.exists(parentPath)) {
			fm.mkdir(parentPath, true);

			if (Res.boot().isDebugEnabled())
				Res.boot().debug(
						MailConstants.getString(MailLocalKeys.SMIME_PUBLIC_KEY_DIR_CREATED,
								new String[] { parentPath }));
		}
	}
	
	final private String getParentDir(String path) {
		// Everything before the last separator is the parent; with no separator, or only one at
		// index 0, the separator itself is returned. With '/' as the separator, '/keys/a.cer'
		// gives '/keys' and 'a.cer' gives '/'.
		int index = path.lastIndexOf(DataSpiderSystem.SEPARATOR);
		return (index > 0) ? path.substring(0, index) : DataSpiderSystem.SEPARATOR;
	}
	
}
