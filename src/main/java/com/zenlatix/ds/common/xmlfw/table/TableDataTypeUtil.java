/*
 * Converts between table type codes, their names, Java value objects and their string forms.
 * parseType and toString(int) map names to codes and back, and checkDataType enforces that a value
 * has exactly the class for its code. toString(Object) renders any supported value as text, and
 * toValidTypeObject parses such text back for a given code. Dates go through SimpleDateFormat
 * patterns and byte arrays through Base64. One static flag, read once from a system property at
 * class load, switches how float, double and BigDecimal values are rendered.
 */
package com.zenlatix.ds.common.xmlfw.table;

import com.zenlatix.ds.common.fw.DateFormatConstants;
import com.zenlatix.ds.common.fw.util.Codec;
import com.zenlatix.ds.common.fw.util.MathUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * TableDataType and data type of the column value never should have difference.
 */
public final class TableDataTypeUtil {

    /**
     * Numeric conversion compatibility mode, enabled by the
     * vp.compatibility.233.numeric system property.
     */ 
    static {
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case; it is read once when the class loads, so later changes to the property
        // have no effect.
        setUse233CompatConverter(Boolean.getBoolean("vp.compatibility.233.numeric"));
    }
    
    private TableDataTypeUtil() {}
    
    /**
     * For example ("amount", TYPE_INT) gives "amount as int", while a code with no name, such as
     * 8, makes toString(int) throw IllegalArgumentException.
     */
    public static String addTypeString(String s, final int type) {
        StringBuffer h = new StringBuffer (s);
        final String typeS = toString(type);
        if (typeS != null) {
            h.append(" as ").append(typeS);
        }
        return h.toString();
    }
    
    /**
     * Keys are exactly the names returned by toString(int), so parseType(toString(t)) gives t back
     * for every defined code, including TYPE_UNDEFINED.
     */
    private static final Map<String, Integer> string2int;
    static {
        string2int = new HashMap<String, Integer>();
        string2int.put("undefined", new Integer(TableDataType.TYPE_UNDEFINED));
        string2int.put("byte", new Integer(TableDataType.TYPE_BYTE));
        string2int.put("short", new Integer(TableDataType.TYPE_SHORT));
        string2int.put("int", new Integer(TableDataType.TYPE_INT));
        string2int.put("long", new Integer(TableDataType.TYPE_LONG));
        string2int.put("float", new Integer(TableDataType.TYPE_FLOAT));
        string2int.put("double", new Integer(TableDataType.TYPE_DOUBLE));
        string2int.put("BigDecimal", new Integer(TableDataType.TYPE_BIG_DECIMAL));
        string2int.put("boolean", new Integer(TableDataType.TYPE_BOOLEAN));
        string2int.put("String", new Integer(TableDataType.TYPE_STRING));
        string2int.put("Date", new Integer(TableDataType.TYPE_DATE));
        string2int.put("byte[]", new Integer(TableDataType.TYPE_BYTEARRAY));
    }
    
    public static int parseType(String s) {
        // Lookup is case-sensitive and does not throw: "Int", "integer" and null all give
        // TYPE_UNDEFINED.
        if (s == null || !string2int.containsKey(s))
            return TableDataType.TYPE_UNDEFINED;
        return string2int.get(s).intValue();
    }
    
    public static String toString(int type)  {
        switch (type) {
            case TableDataType.TYPE_UNDEFINED: return "undefined";
            case TableDataType.TYPE_BYTE: return "byte";
            case TableDataType.TYPE_SHORT: return "short";
            case TableDataType.TYPE_INT: return "int";
            case TableDataType.TYPE_LONG: return "long";
            case TableDataType.TYPE_FLOAT: return "float";
            case TableDataType.TYPE_DOUBLE: return "double";
            case TableDataType.TYPE_BIG_DECIMAL: return "BigDecimal";
            case TableDataType.TYPE_BOOLEAN: return "boolean";
            case TableDataType.TYPE_STRING: return "String";
            case TableDataType.TYPE_DATE: return "Date";
            case TableDataType.TYPE_BYTEARRAY: return "byte[]";
            // Codes outside TableDataType, such as 8, which lies between TYPE_BOOLEAN and
            // TYPE_STRING, have no name and fail here.
            default: throw new IllegalArgumentException("can't get type string");
        }
    }
    
    /**
     * An exception will be thrown if type and data doesn't match up.
     */
    public static void checkDataType(int type, Object data) {
        if (data == null) {
            return;
        }
        // Each case requires the exact wrapper class with no widening, so a Short for TYPE_INT or
        // a Float for TYPE_DOUBLE is rejected; subclasses of Date still pass because instanceof is
        // used.
        switch (type) {
            case TableDataType.TYPE_BYTE: 
            {  
                if (!(data instanceof Byte)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_SHORT: 
            {   
                if (!(data instanceof Short)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_INT: 
            {
                if (!(data instanceof Integer)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_LONG: 
            {
                if (!(data instanceof Long)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }                        
            case TableDataType.TYPE_FLOAT: 
            {
                if (!(data instanceof Float)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_DOUBLE: 
            {
                if (!(data instanceof Double)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_BIG_DECIMAL:
            {
                if (!(data instanceof BigDecimal)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            case TableDataType.TYPE_BOOLEAN: 
            {
                if (!(data instanceof Boolean)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }                        
            case TableDataType.TYPE_STRING: 
            {
                if (!(data instanceof String)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }                                                        
            case TableDataType.TYPE_DATE:
            {                       
                if (!(data instanceof Date)) {
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }                                                        
            case TableDataType.TYPE_BYTEARRAY: 
            {             
                if (!(data instanceof byte[])) {                
                    throw new IllegalArgumentException("Invalid data type.: "
                        + "type=" + TableDataTypeUtil.toString(type)
                        + ", data=" + data.getClass());
                }
                break;
            }
            default: break; // No check for other types, including TYPE_UNDEFINED.
        }
    }    

    /**
     * Converts the data of the specified column into a String.
     */
    public static String toString(Column c) throws Exception {
        if (c == null)
            return null;
        // A null column gives null, as does a column whose data is null.
        return toString(c.getData());
    }
        
    /**
     * Converts the specified data into a String.
     */    
    public static String toString(Object data) throws Exception {
        
        if (data == null)
            return null;
        if (data instanceof Byte) {
            return ((Byte)data).toString(); // same as String.valueOf
        } else if (data instanceof Short) {
            return ((Short)data).toString();
        } else if (data instanceof Integer) {
            return ((Integer)data).toString();
        } else if (data instanceof Long) {
            return ((Long)data).toString();
        } else if (data instanceof Float) {
            // Infinities and NaN get Java's own spellings first, because a BigDecimal cannot hold
            // them and new BigDecimal(double) throws NumberFormatException for them.
            float floatValue = ((Float)data).floatValue();
            if (floatValue == Float.POSITIVE_INFINITY) {
                return "Infinity";
            }
            if (floatValue == Float.NEGATIVE_INFINITY) {
                return "-Infinity";
            }
            if (Float.isNaN(floatValue)) {
                return "NaN";
            }
            
            // With the flag off the float goes through MathUtil.toBigDecimal; with it on, 0.1f is
            // written as 0.100000001490116119384765625.
            if (!use233CompatConverter) {
                return MathUtil.toBigDecimal(floatValue).toPlainString();
            } else {
                // Compatibility mode: exact binary value of the float.
                return (new BigDecimal(floatValue)).toPlainString();
            }
        } else if (data instanceof Double) {
            double doubleValue = ((Double)data).doubleValue();
            if (doubleValue == Double.POSITIVE_INFINITY) {
                return "Infinity";
            }
            if (doubleValue == Double.NEGATIVE_INFINITY) {
                return "-Infinity";
            }
            if (Double.isNaN(doubleValue)) {
                return "NaN";
            }
            
            // The same choice applies to double: in compatibility mode 0.1 is written as its full
            // binary expansion of more than fifty digits.
            if (!use233CompatConverter) {
                return MathUtil.toBigDecimal(doubleValue).toPlainString();                       
            } else {
                return (new BigDecimal(doubleValue)).toPlainString();
            }
        } else if (data instanceof BigDecimal) {
            // toPlainString never uses exponent notation while toString may, so a value built from
            // "1E+3" gives "1000" normally and "1E+3" in compatibility mode.
            if (!use233CompatConverter) {
                return ((BigDecimal)data).toPlainString();                        
            } else {
                return ((BigDecimal)data).toString();
            }
        } else if (data instanceof Boolean) {
            return ((Boolean)data).toString();
        } else if (data instanceof Character) {
            // Character is accepted here although TableDataType has no code for it; such data can
            // only sit in a column whose type code checkDataType does not check.
            return ((java.lang.Character)data).toString();
        } else if (data instanceof String) {
            return (String)data;
        } else if (data instanceof Date) {
            // Dates are written with RENDERING_FORMAT and byte arrays as Base64 text.
            return TableDataTypeUtil.toString((Date)data);
        } else if (data instanceof byte[]) {                    
            return TableDataTypeUtil.toString((byte[])data);  
        } else { // Fail
            // Any other class, such as a List, ends here with IllegalArgumentException.
            throw new IllegalArgumentException(
                "Invalid data type: " + data.getClass());
        }
    }
    
    /**
     * @param type one of constants in {@link TableDataType}.
     * @param data string representation of the value.
     * @return object of the class matching the type, or null for unknown types.
     */
    public static Object toValidTypeObject(int type, String data) throws Exception {
        
        // Null stays null for every type, but an empty string does not: it gives "" for
        // TYPE_STRING and an empty array for TYPE_BYTEARRAY, while the numeric parsers throw
        // NumberFormatException.
        if (data == null)
            return null;
            
        switch (type) {
            case TableDataType.TYPE_BYTE: return Byte.valueOf(data);
            case TableDataType.TYPE_SHORT: return new Short(data);
            case TableDataType.TYPE_INT: return Integer.valueOf(data);
            case TableDataType.TYPE_LONG: return Long.valueOf(data);
            case TableDataType.TYPE_FLOAT: return Float.valueOf(data);
            case TableDataType.TYPE_DOUBLE: return Double.valueOf(data);
            case TableDataType.TYPE_BIG_DECIMAL: return new BigDecimal(data);
            // Boolean.valueOf does not fail: any text other than "true" ignoring case gives false.
            case TableDataType.TYPE_BOOLEAN: return Boolean.valueOf(data);
            case TableDataType.TYPE_STRING: return data;
            case TableDataType.TYPE_DATE: return TableDataTypeUtil.parseDate(data);
            case TableDataType.TYPE_BYTEARRAY: return TableDataTypeUtil.parseByteArray(data);
            // TYPE_UNDEFINED and unnamed codes give null rather than an exception, unlike
            // toString(int).
            default: return null;
        }
    }
    
    /**
     * Formats the date with the rendering format.
     */
    public static String toString(Date value) {
        return toString(value, DateFormatConstants.RENDERING_FORMAT);
    }

    /**
     * Converts the specified date into the specified format.
     * @see java.text.SimpleDateFormat
     */
    public static String toString(Date value, String format) {
        // A new SimpleDateFormat is made per call because instances keep mutable state and cannot
        // be shared between threads; this one uses the default locale and time zone.
        return new SimpleDateFormat(format).format(value);
    }
                    
    /**
     * Converts a string representation of date that conforms one of
     * the supported formats into a Date object.
     *
     * @param value given string value.
     * @return date object converted from provided string.
     * @throws ParseException the first failure if no format matches.
     * @see java.text.SimpleDateFormat
     */
    public static Date parseDate(String value) throws ParseException {

        ParseException pe = null;
        // Formats are tried in list order and the first that parses wins; DateFormat.parse may
        // stop before the end of the text, so a shorter pattern earlier in the list can accept
        // input meant for a longer one.
        for (String format : DateFormatConstants.SUPPORTED_DATE_FORMATS) {
            try {
                SimpleDateFormat df = 
                    new SimpleDateFormat(format, Locale.US);
                return df.parse(value);
            } catch (ParseException ex) {
                // Only the first failure is kept, so the thrown exception carries the first
                // format's error offset.
                if (pe == null) { pe = ex; }
            }
        }
        // With an empty format list pe is still null here, and throwing null raises
        // NullPointerException; a null value fails inside parse with NullPointerException, which
        // is not caught.
        throw pe;
    }

    public static String toISO8601String(Date value) {
        // The ZZ pattern writes the zone offset as a sign plus four digits, such as +0900, with no
        // colon; parsing uses the same pattern, so the two round-trip at second precision.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").format(value);
    }

    public static Date parseISO8601Date(String value) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").parse(value);
    }
    
    /**
     * Encode the array of byte into the Base64 string.
     */
    public static String toString(byte[] value) throws ParseException {
        // Any encoder failure is rethrown as a ParseException at offset 0 with the original
        // exception as its cause.
        try {
            return Codec.Base64.encode(value);
        } catch (Exception e) {
            ParseException p = new ParseException(
                "Failed to encode byte array into Base64 string.", 0);
            p.initCause(e);
            throw p;
        }
    }

    /**
     * Decode the Base64 string into an array of byte.
     * A null or empty string gives an empty array.
     */
    public static byte[] parseByteArray(String value) throws ParseException {
        try {
            if (value == null || value.equals("")) {
                return new byte[0];
            }
            // If the decoder throws, the resulting ParseException message includes the whole input
            // string.
            return Codec.Base64.decode(value);
        } catch (Exception e) {
            ParseException p = new ParseException(
                "Failed to parse string value as Base64 string.: " + value, 0);
            p.initCause(e);
            throw p;
        }
    }
    
    /**
     * Called only from the static initializer, so the flag cannot change at run time.
     */
    private static void setUse233CompatConverter(boolean b) {
        use233CompatConverter = b;
    }
    /**
     * Declared after the static block that sets it; with no initializer that value survives,
     * whereas adding "= false" here would reset it, because static initializers run in textual
     * order.
     */
    private static boolean use233CompatConverter;
    
}
