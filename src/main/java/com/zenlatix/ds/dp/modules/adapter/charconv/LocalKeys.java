/*
 * Holds the resource keys for this module's log messages, which LocalStrings maps to English
 * message patterns.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

	ResourceKey START_CONVERT = new ResourceKey("start.convert");

	ResourceKey MSG_CONVERT_NUM = new ResourceKey("msg.convert.num");

	ResourceKey CONVERT_CHAR = new ResourceKey("convert.char");
}
