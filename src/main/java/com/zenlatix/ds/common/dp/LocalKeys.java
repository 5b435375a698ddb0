/*
 * Package-private ResourceKey constants naming the message strings used by this package's
 * exceptions; LocalStrings implements this interface and gives each of these keys an English text,
 * using placeholders such as {0} for arguments.
 */
package com.zenlatix.ds.common.dp;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys
{
    ////////////////////////////////////////////////////////////////////////////
    // Strings
    ////////////////////////////////////////////////////////////////////////////
    ResourceKey INVALID_SCHEMA_EXCEPTION = new ResourceKey("invalid.schema.exception");
    ResourceKey INPUT_DATA_NOT_FOUND_EXCEPTION = new ResourceKey("input.data.not.found.exception");
    ResourceKey RESOURCE_NOT_FOUND = new ResourceKey("resource.not.found");
    ResourceKey LIBRARYISREQUIREDEXCEPTION_DEFAULT_MESSAGE = new ResourceKey("LibraryIsRequiredException.DEFAULT_MESSAGE");
    ResourceKey LIBRARYISREQUIREDEXCEPTION_REQUIRED_LIBRARIES_MESSAGE = new ResourceKey("LibraryIsRequiredException.REQUIRED_LIBRARIES_MESSAGE");

}
