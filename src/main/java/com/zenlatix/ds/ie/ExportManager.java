package com.zenlatix.ds.ie;

/**
 * Implementations receive and return ExportInfo, so messages and errors come back on the same kind
 * of object.
 */
public interface ExportManager {
	/**
	 * Execute export.
	 *
	 * @param exportInfo has user-chosen items to export.
	 * @return information returned as a result of execution.
	 */
	public ExportInfo executeExport(ExportInfo exportInfo);
}
