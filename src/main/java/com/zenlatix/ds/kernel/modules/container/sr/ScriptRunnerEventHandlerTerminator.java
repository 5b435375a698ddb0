/*
 * Final handler that overrides nothing, so every callback does nothing.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

final class ScriptRunnerEventHandlerTerminator extends ScriptRunnerEventHandler {
}
