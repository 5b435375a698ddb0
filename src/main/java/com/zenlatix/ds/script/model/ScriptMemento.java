/*
 * Writes a script's saved state to an output stream.
 */
package com.zenlatix.ds.script.model;

import java.io.IOException;
import java.io.OutputStream;

interface ScriptMemento {

    void serialize(OutputStream out) throws IOException, ScriptModelException;

}
