/*
 * Contract for supplying a table parameter's starting rows as a string grid built from a
 * configurator.
 */
package com.zenlatix.ds.dp.spi;

public interface TableInitialValueLoader {

    String[][] loadInitialValues(TableParameter table, Configurator conf) throws Exception;

}
