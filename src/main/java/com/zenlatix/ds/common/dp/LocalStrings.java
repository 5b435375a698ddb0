/*
 * ListResourceBundle supplying English text for every LocalKeys entry, some with {0} and {1}
 * placeholders.
 */
package com.zenlatix.ds.common.dp;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Each row pairs a ResourceKey's key string with its text; placeholder numbers refer to
     * positions in the argument array passed with the key.
     */
    public static final String[][] values = {
        {INVALID_SCHEMA_EXCEPTION.key, "Invalid emlement \"{1}\" is appeared instead of the element \"{0}\"."},
        {INPUT_DATA_NOT_FOUND_EXCEPTION.key, "The input data was not found."},
        {RESOURCE_NOT_FOUND.key, "Resource not defined. Name:[{0}]."},
        {LIBRARYISREQUIREDEXCEPTION_DEFAULT_MESSAGE.key, "Could not load required libraries."},
        {LIBRARYISREQUIREDEXCEPTION_REQUIRED_LIBRARIES_MESSAGE.key, "Libraries:"}
    };

    public LocalStrings()
    {
    }

    public Object[][] getContents()
    {
        return values;
    }
}
