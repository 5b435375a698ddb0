/*
 * Resource keys for the messages logged while the launch manager finds or creates its directory
 * and loads each launch file; LocalStrings maps each key to its text.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
    ResourceKey LAUNCH_DIRECTORY_NOT_FOUND
            = new ResourceKey("launch.directory.not.found");
    ResourceKey LAUNCH_FILE_LOAD_START
            = new ResourceKey("launch.file.load.start");
    ResourceKey LAUNCH_FILE_LOAD_FAILED
            = new ResourceKey("launch.file.load.failed");
    ResourceKey LAUNCH_FILE_LOAD_SUCCEEDED
            = new ResourceKey("launch.file.load.succeeded");
}
