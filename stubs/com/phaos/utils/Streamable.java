/*
 * Stand-in for com.phaos.utils.Streamable (Phaos security toolkit, not served by any registry):
 * an object that writes its DER encoding to a stream.
 */
package com.phaos.utils;

import java.io.IOException;
import java.io.OutputStream;

public interface Streamable {

    void output(OutputStream out) throws IOException;
}
