/*
 * Defines a fixed set of property keys for the structured-text adapter. Each key is an immutable
 * instance holding a key name, a description and a required flag, all read back through the
 * PropertyKey accessors. The constants are grouped by level: file settings first, then
 * transaction, transaction member, group, group member, record and field. Most descriptions are
 * fetched from StructuredTextI18N while the class initializes, so an exception there fails the
 * loading of the whole class.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.PropertyKey;

/**
 * Instances never change after construction, and because the constructor is protected, new keys
 * can only be declared in this class, in a subclass or in the same package.
 */
public class StructuredTextPropertyKey implements PropertyKey{

    /**
     * Identifier returned by both getName and toString; in every declaration here it matches the
     * constant's own field name.
     */
    private final String keyName;
    /**
     * Either text looked up from StructuredTextI18N or, for the two charset keys, a literal string
     * ending in _DESC.
     */
    private final String keyDesc;
    /**
     * Reported as given by isRequired; nothing in this class checks or enforces it.
     */
    private final boolean required;
    
    /**
     * The description is looked up once during class initialization and stored, so later calls to
     * getDescription return that same text without a fresh lookup.
     */
    public static final StructuredTextPropertyKey
        DATA_FILE = new StructuredTextPropertyKey("DATA_FILE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_DATA_FILE.toString())
                , true);
    /**
     * This key and CHARSET_COMPATIBILITY skip the StructuredTextI18N lookup, so getDescription
     * returns the literal CHARSET_NAME_DESC exactly as written.
     */
    public static final StructuredTextPropertyKey
        CHARSET_NAME = new StructuredTextPropertyKey("CHARSET_NAME"
                , "CHARSET_NAME_DESC"
                , true);
    public static final StructuredTextPropertyKey
    	CHARSET_COMPATIBILITY = new StructuredTextPropertyKey("CHARSET_COMPATIBILITY"
    	        , "CHARSET_COMPATIBILITY_DESC"
    	        , false);
    public static final StructuredTextPropertyKey
    	ENCODING  = new StructuredTextPropertyKey("ENCODING"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_ENCODING.toString())
    	        , true);
    public static final StructuredTextPropertyKey
    	SCHEMA_TYPE = new StructuredTextPropertyKey("SCHEMA_TYPE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_SCHEMA_TYPE.toString())
    	        , false);
    public static final StructuredTextPropertyKey
    	NEWLINE = new StructuredTextPropertyKey("NEWLINE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_NEWLINE.toString())
    	        , true);
    /**
     * APPEND_MODE is flagged required while OVERWRITE_MODE is optional; the two flags are
     * independent values and nothing here ties them together.
     */
    public static final StructuredTextPropertyKey
        APPEND_MODE = new StructuredTextPropertyKey("APPEND_MODE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_APPEND_MODE.toString())
                , true);
    public static final StructuredTextPropertyKey
        OVERWRITE_MODE = new StructuredTextPropertyKey("OVERWRITE_MODE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_OVERWRITE_MODE.toString())
                , false);
    
    //transaction
    public static final StructuredTextPropertyKey
        TRANSACTION_SUPPORT = new StructuredTextPropertyKey("TRANSACTION_SUPPORT"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_SUPPORT.toString())
                , false);
    /**
     * Within the transaction level, TRANSACTION_SUPPORT and TRANSACTION_OCCURRENCE are optional,
     * while a transaction's number and name are required.
     */
    public static final StructuredTextPropertyKey
    	TRANSACTION_NUMBER = new StructuredTextPropertyKey("TRANSACTION_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_NUMBER.toString())
    	        , true);
    public static final StructuredTextPropertyKey
    	TRANSACTION_NAME = new StructuredTextPropertyKey("TRANSACTION_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_NAME.toString())
    	        , true);
    public static final StructuredTextPropertyKey
    	TRANSACTION_OCCURRENCE = new StructuredTextPropertyKey("TRANSACTION_OCCURRENCE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_OCCURRENCE.toString())
    	        , false);
    
    //transaction member
    public static final StructuredTextPropertyKey
        TRANSACTION_MEMBER_NUMBER = new StructuredTextPropertyKey("TRANSACTION_MEMBER_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_MEMBER_NUMBER.toString())
                , true);
    public static final StructuredTextPropertyKey
        TRANSACTION_MEMBER_NAME = new StructuredTextPropertyKey("TRANSACTION_MEMBER_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_TRANSACTION_MEMBER_NAME.toString())
                , true);
    
    //group
    public static final StructuredTextPropertyKey
        GROUP_SUPPORT = new StructuredTextPropertyKey("GROUP_SUPPORT"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_SUPPORT.toString())
                , false);
    /**
     * At group level, GROUP_SUPPORT, GROUP_MINLOOP and GROUP_MAXLOOP are optional, while a group's
     * number and name are required.
     */
    public static final StructuredTextPropertyKey
        GROUP_NUMBER = new StructuredTextPropertyKey("GROUP_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_NUMBER.toString())
                , true);
    public static final StructuredTextPropertyKey
        GROUP_NAME = new StructuredTextPropertyKey("GROUP_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_NAME.toString())
                , true);
    public static final StructuredTextPropertyKey
        GROUP_MINLOOP = new StructuredTextPropertyKey("GROUP_MINLOOP"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_MINLOOP.toString())
                , false);
    public static final StructuredTextPropertyKey
        GROUP_MAXLOOP  = new StructuredTextPropertyKey("GROUP_MAXLOOP"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_MAXLOOP.toString())
                , false);
    
    //group member
    public static final StructuredTextPropertyKey
        GROUP_MEMBER_NUMBER = new StructuredTextPropertyKey("GROUP_MEMBER_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_MEMBER_NUMBER.toString())
                , true);
    public static final StructuredTextPropertyKey
        GROUP_MEMBER_NAME = new StructuredTextPropertyKey("GROUP_MEMBER_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_GROUP_MEMBER_NAME.toString())
                , true);
    
    //record
    public static final StructuredTextPropertyKey
        RECORD_NUMBER = new StructuredTextPropertyKey("RECORD_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_RECORD_NUMBER.toString())
                , true);
    public static final StructuredTextPropertyKey
        RECORD_NAME = new StructuredTextPropertyKey("RECORD_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_RECORD_NAME.toString())
                , true);
    /**
     * Occurrence is optional at record level, just as TRANSACTION_OCCURRENCE is for transactions,
     * while record number and name are required.
     */
    public static final StructuredTextPropertyKey
        RECORD_OCCURRENCE = new StructuredTextPropertyKey("RECORD_OCCURRENCE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_RECORD_OCCURRENCE.toString())
                , false);

    //field
    public static final StructuredTextPropertyKey
        FIELD_NUMBER = new StructuredTextPropertyKey("FIELD_NUMBER"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_FIELD_NUMBER.toString())
                , true);
    public static final StructuredTextPropertyKey
        FIELD_NAME = new StructuredTextPropertyKey("FIELD_NAME"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_FIELD_NAME.toString())
                , true);
    public static final StructuredTextPropertyKey
        FIELD_TYPE = new StructuredTextPropertyKey("FIELD_TYPE"
                , StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_FIELD_TYPE.toString())
                , true);
	/**
	 * Every field-level key, including date format and tag, is flagged required.
	 */
	public static final StructuredTextPropertyKey
		FIELD_DATE_FORMAT = new StructuredTextPropertyKey("FIELD_DATE_FORMAT"
				, StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_FIELD_DATE_FORMAT.toString())
	            , true);
	public static final StructuredTextPropertyKey
		FIELD_TAG = new StructuredTextPropertyKey("FIELD_TAG"
				, StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_KEY_FIELD_TAG.toString())
	            , true);
    
    /**
     * Returns the bare key name, so concatenating or logging a key yields, for example, DATA_FILE
     * and not its description.
     */
    @Override
    public String toString(){
        return this.keyName;
    }
    /**
     * Same value as toString; both read keyName.
     */
    public String getName(){
    	return this.keyName;
    }
    public String getDescription(){
    	return this.keyDesc;
    }
    public boolean isRequired(){
    	return this.required;
    }
    
    /**
     * Stores the three values without validation, so a null name or description is kept and later
     * returned by the getters.
     */
    protected StructuredTextPropertyKey(String keyName, String keyDesc, boolean required){
        this.keyName = keyName;
        this.keyDesc = keyDesc;
        this.required = required;
    }
}
