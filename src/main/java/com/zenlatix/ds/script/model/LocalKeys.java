/*
 * Declares resource keys for this package's messages. Each constant wraps the lookup string that
 * LocalStrings pairs with default English text.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Local Keys.
 */
interface LocalKeys {

    /**
     * Key strings must match the first column of LocalStrings.values for the default text to be
     * found.
     */
    ResourceKey PROCEDURE_ORIGIN_COMPONENT_NOT_DEFINED = new ResourceKey("procedure.origin.component.not.defined");
    ResourceKey PROCEDURE_TERMINAL_COMPONENT_NOT_DEFINED = new ResourceKey("procedure.terminal.component.not.defined");
    ResourceKey LOOP_VARIABLE_COUNT_DESCRIPTION = new ResourceKey("loop.variable.count.description");
    ResourceKey LAUNCH_VARIABLE_EXIT_VALUE_DESCRIPTION = new ResourceKey("launch.variable.exit.value.description");
    ResourceKey SCRIPT_CALL_VARIABLE_EXIT_STATUS_DESCRIPTION = new ResourceKey("script.call.variable.exit.status.description");
    
}
