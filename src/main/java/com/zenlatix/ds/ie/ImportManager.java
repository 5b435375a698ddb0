package com.zenlatix.ds.ie;

/**
 * The parameter is an ImportInfo even though it is named exportInfo; the result comes back as
 * ImportInfo.
 */
public interface ImportManager {
	/**
	 * Execute import.
	 *
	 * @param exportInfo has user-chosen items to import.
	 * @return information returned as a result of execution.
	 */
	public ImportInfo executeImport(ImportInfo exportInfo);
}
