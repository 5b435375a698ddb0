/*
 * Tree node for mounts, with child lookup by name and insertion or removal by path segments.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import java.util.Set;

interface Mountable
{

	boolean isManager();
	Set keySet();
	boolean isEmpty();
	Mountable getEntryFor(String entryName);
	void putEntryFor(String[] path, Mountable entry);
	Mountable removeEntryFor(String[] path);

}
