/*
 * Contract for checking a string value with a configurator; it returns nothing and may throw.
 */
package com.zenlatix.ds.dp.spi;

public interface Verifier {

    void verify(String value, Configurator conf) throws Exception;

}
