/*
 * Returns the FileConnection for a path and caches it in the operation context under a FileKey.
 * Later requests for the same path reopen the cached connection instead of creating a new one.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

public class FileAdapterUtil {
	
	/**
	 * Static, so the transaction directory is created once per loaded class, not once per context.
	 */
	private static boolean txDirCreated = false;
	
	public static FileConnection getConnection(String path, OperationContext context, OperationConfiguration conf) throws Exception {
		if (path == null || path.equals("")) {
			throw new InvalidPropertyConfigurationException(Res.getString(Res.FILE_PATH_NOT_DEFINED));
		}
		FileKey key = new FileKey(path);
		FileConnection con = (FileConnection) context.getAttribute(key);
		if (con == null) {
			FileManager fm = (FileManager) context.getProxy(FileManager.class);
			if (!txDirCreated) {
				fm.mkdir(FileConnection.TX_DIR.toString(), true);
				txDirCreated = true;
			}
			// Transaction support is read only when the connection is first created; a cached
			// connection keeps the setting it was created with.
			boolean supportsTX = SupportsTXConstraint.isSupportsTXSelected(conf);
			con = new FileConnection(fm, path, supportsTX);
			context.setAttribute(key, con);
		} else {
			con.open();
		}
		return con;
	}
}
