/*
 * Declares the resource key whose English text LocalStrings supplies for an undefined file path.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    ResourceKey FILE_PATH_NOT_DEFINED = new ResourceKey("file.path.not.defined");
    
}
