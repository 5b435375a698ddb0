/*
 * Contract for producing the string value of a column, chosen by index, from a configurator.
 */
package com.zenlatix.ds.dp.spi;

public interface TableColumnValueLoader {

    String loadValue(int columnIndex, Configurator conf) throws Exception;

}
