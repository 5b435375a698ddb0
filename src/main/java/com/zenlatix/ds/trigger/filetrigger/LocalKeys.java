/*
 * Resource keys that getDescription in FileTrigger looks up; LocalStrings implements this
 * interface and maps each key's string to its English text.
 */
package com.zenlatix.ds.trigger.filetrigger;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	public final static ResourceKey FORMAT_MESSAGE = new ResourceKey("format.message");
	public final static ResourceKey FORMAT_TIMING_CREATE = new ResourceKey("format.timing.create");
	public final static ResourceKey FORMAT_TIMING_UPDATE = new ResourceKey("format.timing.update");
	public final static ResourceKey FORMAT_TIMING_DELETE = new ResourceKey("format.timing.delete");
}
