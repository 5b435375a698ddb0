/*
 * Holds string keys for two script processing options, each key's value equal to its own name.
 */
package com.zenlatix.ds.common.script.ext;

public interface ScriptOptionKeys {

    String KEY_OPTION_RESUME_PROCESSING_AFTER_FAILURE = "KEY_OPTION_RESUME_PROCESSING_AFTER_FAILURE";
    String KEY_OPTION_PARALLEL_STREAM_PROCESSING = "KEY_OPTION_PARALLEL_STREAM_PROCESSING";
}
