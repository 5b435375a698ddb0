/*
 * An IOException whose message is the path that already exists; a File argument is reported by its
 * absolute path.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.File;
import java.io.IOException;

/**
 * A file to be created already exists.
 */
public class FileAlreadyExistedException extends IOException {

	private static final long serialVersionUID = -3851609947313286504L;

	public FileAlreadyExistedException(String path) {
		super(path);
	}

	public FileAlreadyExistedException(File file) {
		this(file.getAbsolutePath());
	}
}
