/*
 * Wraps a single configuration string and converts it on demand to text, numbers or a boolean, or
 * decrypts it through Crypto. One instance is reused: setValue replaces the string and returns the
 * same object, while newInstance gives a separate wrapper. Conversions given a default fall back
 * to it for null, empty or unparseable text; those without one let the parse exceptions through.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.dp.spi.Configuration;

import java.io.IOException;
import java.security.GeneralSecurityException;

class ValueImpl implements Configuration.Value {
    private String value; 
    
    public ValueImpl newInstance() {
        return new ValueImpl();
    }
    
    public ValueImpl setValue(Object value) {
        // The cast throws ClassCastException for a non-String object; null is accepted and makes
        // isNull true.
        this.value = (String)value;
        return this;
    }
    
    public boolean isNull() {
        return value == null;
    }

    public String toString() {
        if (value == null) {
            return ""; 
        }
        return value;    
    }
    
    public String toString(String defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        return value;    
    }
    
    public int toInt() {
        // A null or malformed value throws NumberFormatException.
        return Integer.parseInt(value);
    }
    
    public int toInt(int defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public long toLong() {
        return Long.parseLong(value);
    }
    
    public long toLong(long defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public float toFloat() {
        // A null value throws NullPointerException from Float.parseFloat; malformed text throws
        // NumberFormatException.
        return Float.parseFloat(value);
    }
    
    public float toFloat(float defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public double toDouble() {
        return Double.parseDouble(value);
    }
    
    public double toDouble(double defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    public boolean toBoolean() {
        return toBoolean(false);
    }   
    
    public boolean toBoolean(boolean defaultValue) {
        if (value == null || value.equals("")) return defaultValue;
        
        // Only text equal to true, ignoring case, gives true; any other non-empty text gives
        // false, not the default.
        return Boolean.valueOf(value).booleanValue();
    }
    
    public String decryptPassword() {
        // isEncrypted and the call below both run Crypto.decrypt; checked crypto failures from the
        // second call are rethrown as IllegalStateException.
        if(!isEncrypted())
            throw new UnsupportedOperationException("Trying to decrypt plain text value.");
        
        try {
            return Crypto.decrypt(toString());
        }
        catch (GeneralSecurityException gse) {
            throw new IllegalStateException("Could not decrypt password value.", gse);
        }
        catch (IOException ioe) {
            throw new IllegalStateException("Could not decrypt password value.", ioe);
        }
        
    }
    
    public boolean isEncrypted() {
        // A value counts as encrypted exactly when Crypto.decrypt of its text throws nothing; the
        // decrypted result is discarded.
        try {
            Crypto.decrypt(toString());
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }
}
