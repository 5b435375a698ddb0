/*
 * Defines four fixed field types (string, numeric, date and tag). Each type pairs an internal name
 * with a localized display name, which is read from StructuredTextI18N when the class loads.
 * getType and isType match text against a type by its exact display name or by its internal name
 * ignoring case. getType returns the first of the four that matches and throws
 * InvalidPropertyConfigurationException when none does, while the isX helpers test for a single
 * type and return false on null.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties.StructuredTextPropertyKey;
import com.zenlatix.ds.text.TextCommonI18N;
import com.zenlatix.ds.text.TextCommonLocalKeys;

public class StructuredTextFieldType {

    public String getName() {
        return name;
    }

    /**
     * Internal name, matched ignoring case.
     */
    private final String name;

    /**
     * Localized display name, matched exactly.
     */
    private final String dispName;

    /**
     * Tries STRING, NUMERIC, DATE, then TAG; for example "NUMERIC" matches NUMERIC through its
     * name "numeric". The exception message names the field-type property and the rejected text. A
     * null argument throws NullPointerException at the first equals call.
     */
    public static StructuredTextFieldType getType(String dispName)
            throws InvalidPropertyConfigurationException {
        if (dispName.equals(STRING.getDisplayName())
                || dispName.equalsIgnoreCase(STRING.getName())) {
            return STRING;
        } else if (dispName.equals(NUMERIC.getDisplayName())
                || dispName.equalsIgnoreCase(NUMERIC.getName())) {
            return NUMERIC;
        } else if (dispName.equals(DATE.getDisplayName())
                || dispName.equalsIgnoreCase(DATE.getName())) {
            return DATE;
        } else if (dispName.equals(TAG.getDisplayName())
                || dispName.equalsIgnoreCase(TAG.getName())) {
            return TAG;
        } else {
            throw new InvalidPropertyConfigurationException(
                    TextCommonI18N
                            .getString(
                                    TextCommonLocalKeys.INVALID_PROPERTY_EXCEPTION_VALUE_IS_INVALID
                                            .toString(),
                                    new String[] {
                                            StructuredTextPropertyKey.FIELD_TYPE
                                                    .getName(), dispName }));
        }
    }

    public String getDisplayName() {
        return dispName;
    }

    /**
     * Uses the same matching rule as getType but tests only one type and returns false instead of
     * throwing when the text does not match; a null currentType also gives false.
     */
    public static boolean isType(StructuredTextFieldType type, String currentType) throws Exception {
        String dispName = currentType;
        if (dispName == null) 
        	return false;
        return dispName.equals(type.getDisplayName())
                || dispName.equalsIgnoreCase(type.getName());
    }

    public static boolean isString(String type) throws Exception {
        return isType(STRING, type);
    }

    public static boolean isNumeric(String type) throws Exception {
        return isType(NUMERIC, type);
    }
    
    public static boolean isDate(String type) throws Exception {
        return isType(DATE, type);
    }
    
    public static boolean isTag(String type) throws Exception {
        return isType(TAG, type);
    }
    
    /**
     * Display names are looked up once, while the class is being initialized.
     */
    public static final StructuredTextFieldType STRING = new StructuredTextFieldType(
            "string",
            StructuredTextI18N
                    .getString(StructuredTextLocalKeys.FIELD_TYPE_STRING
                            .toString()));

    public static final StructuredTextFieldType NUMERIC = new StructuredTextFieldType(
            "numeric",
            StructuredTextI18N
                    .getString(StructuredTextLocalKeys.FIELD_TYPE_NUMERIC
                            .toString()));

    public static final StructuredTextFieldType DATE = new StructuredTextFieldType(
            "date",
            StructuredTextI18N
                    .getString(StructuredTextLocalKeys.FIELD_TYPE_DATE
                            .toString()));

    public static final StructuredTextFieldType TAG = new StructuredTextFieldType(
            "tag",
            StructuredTextI18N
                    .getString(StructuredTextLocalKeys.FIELD_TYPE_TAG
                            .toString()));

    /**
     * Assert checks that both names are non-null. Subclasses can create further types through this
     * protected constructor, but getType and the isX helpers only test the four constants.
     */
    protected StructuredTextFieldType(String name, final String dispName) {
        Assert.notNull(name, "name");
        Assert.notNull(dispName, "display name");
        this.name = name;
        this.dispName = dispName;
    }

    /**
     * Gives the internal name, a comma and a space, then the display name, e.g. "string, "
     * followed by the localized text.
     */
    public String toString() {
        return name + ", " + dispName;
    }
}
