/*
 * Abstract public key for a mail address that accepts the p7b, p7c and cer key types and reads its
 * store directory from a system property with a fixed default. Storing is a template step:
 * storeKey logs before and after the subclass's doStoreKey. Subclasses can call createParentDirs
 * to create the directory above a target path through the context's FileManager before writing
 * there.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

public abstract class PublicKey extends Key {
	private LoggingContext log;

	protected PublicKey(String address, OperationContext ctx) throws Exception {
		super(address, ctx);
		log = ctx.log();
	}

	protected PublicKey(String address, Object key, KeyType type,
			OperationContext ctx) throws Exception {
		super(address, key, type, ctx);
		log = ctx.log();
	}

	protected final String getKeyStoreDir() {
		return System.getProperty("dataspider.key.store.dir.public",
				"/system/security/publickeystore");
	}

	/**
	 * Final, so every store is bracketed by the installing and installed log messages. If
	 * doStoreKey throws, the installed message is skipped and the exception propagates to the
	 * caller.
	 */
	protected final void storeKey() throws Exception {
		log.finest(MailConstants.getString(
				MailLocalKeys.SMIME_PUBLIC_KEY_INSTALLING,
				new String[] { getAddress() }));
		doStoreKey();
		log.finfo(MailConstants.getString(
				MailLocalKeys.SMIME_PUBLIC_KEY_INSTALLED,
				new String[] { getAddress() }));
	}

	protected abstract void doStoreKey() throws Exception;

	protected final KeyType[] getAcceptKeyTypes() {
		return new KeyType[] { new KeyType("p7b"), new KeyType("p7c"),
				new KeyType("cer") };
	}

	/**
	 * Does nothing when the parent already exists. The debug message is only built when debug
	 * logging is on, which avoids formatting the text for nothing.
	 */
	protected final void createParentDirs(String path) throws Exception {
		Assert.notNull(path, "path");
		String parentPath = getParentDir(path);
		OperationContext ctx = getComponentContext();
		FileManager manager = (FileManager) ctx.getProxy(FileManager.class);
		if (!manager.exists(parentPath)) {
			manager.mkdir(parentPath, true);
			if (log.isDebugEnabled()) {
				log.debug(MailConstants.getString(
						MailLocalKeys.SMIME_PUBLIC_KEY_DIR_CREATED,
						new String[] { parentPath }));
			}
		}
	}

	private final String getParentDir(String path) {
		int index = path.lastIndexOf('/');
		// Cuts at the last slash: "/keys/a/b.cer" gives index 7 and "/keys/a". Both "/b.cer"
		// (index 0) and a name with no slash (index -1) map to the root "/".
		return index > 0 ? path.substring(0, index) : String.valueOf('/');
	}
}
