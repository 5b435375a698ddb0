package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The <code>EasyDateFormat</code> is one wrapper class of <code>SimpleDateFormat</code> which accepts
 * formats where pattern letters follow a '$' and all other text is taken literally.
 *
 */
public class EasyDateFormat {
    
    private  static final char[] RESERVED_CHARS = {'G', 'y', 'M', 'd', 'h', 'H',
            'm', 's', 'S', 'E', 'D', 'F', 'w', 'W', 'a', 'k', 'K', 'z'};

    private SimpleDateFormat fmt;
    
    /**
     * Constructor
     * @param inputFormat the input format
     */
    public EasyDateFormat (String inputFormat) {
        String interFmt = transfer(inputFormat);
        
        // Non-lenient, so out-of-range values such as month 13 fail to parse instead of rolling
        // over.
        this.fmt = new SimpleDateFormat(interFmt, new DateFormatSymbols(Locale.getDefault()));
        this.fmt.setLenient(false);
    }
    
    /**
     * Format a date or a time
     * @param date a date
     * @param toAppendTo a string buffer
     * @param fieldPosition a field position
     * @return a string buffer handled
     */
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return fmt.format(date, toAppendTo, fieldPosition);
    }
    
    /**
     * Parse date information to a Date object
     * @param text input date text
     * @param pos parse position
     * @return a Date object
     */
    public Date parse(String text, ParsePosition pos) {
        return fmt.parse(text, pos);
    }
    
    /** 
     * Converts the '$' marked format into a <code>SimpleDateFormat</code> pattern,
     * quoting the literal text between the pattern letters.
     * @param originalFormat original format
     * @return modified format
     */
    private String transfer(String originalFormat) {
        StringBuffer result = new StringBuffer();
        StringBuffer front = new StringBuffer();
        StringBuffer rear = new StringBuffer();
        
        String _format = originalFormat;
        
        // Each pass quotes the text before a '$', then takes the run of one repeated pattern
        // letter after it; for "$yyyy/$MM" the result is "yyyy'/'MM".
        while (divideAtDollar(_format, front, rear)) {
            if (front.length() != 0) {
                // Literal text is wrapped in single quotes so SimpleDateFormat does not read its
                // letters as pattern letters.
                result.append("'" + front + "'");
            }
            if (rear.length() == 0) {
                break;
            }
            // A character after '$' that is not a pattern letter is left in rear and later quoted
            // as literal text.
            if (getReservedString(rear.toString(), front, rear)) {
                result.append(front);
            }
            
            _format = rear.toString();
        }
        
        return result.toString();
    }
    
    /**
     * Get reserved format string 
     * @param str a format string with reserved
     * @param front the part before reserved
     * @param rear the part after reserved
     * @return if it has been found
     */
    private boolean getReservedString(String str, StringBuffer front, StringBuffer rear) {
        front.delete(0, front.length());
        rear.delete(0, rear.length());
       
        boolean flag = false;
        int i = 0;
        
        // find if the first char is reserved char in RESERVED_CHARS
        for (i = 0; i < RESERVED_CHARS.length; i++) {
            // Reads the first character, so str must not be empty; transfer only calls this with a
            // non-empty rear.
            if (str.charAt(0) == RESERVED_CHARS[i]) {
                flag = true;
                break;
            }
        }
        
        if (!flag) {
            rear.append(str);
            return false;
        }
        
        int j = 0;
        // Only a run of the same letter is taken, so "$yyMM" gives "yy" and leaves "MM" as literal
        // text.
        for (j = 0; j < str.length(); j++) {
            
            if (str.charAt(j) != RESERVED_CHARS[i]) {
                break;
            }
            front.append(RESERVED_CHARS[i]);
        }
        
        rear.append(str.substring(j, str.length()));
        
        return true;
    }
    
    /**
     * Divide a string at the first '$' into the part before and the part after it
     * @param str a date format string
     * @param front the part before $
     * @param rear the part after $
     * @return if it has been found
     */
    private boolean divideAtDollar(String str, StringBuffer front, StringBuffer rear) {
        front.delete(0, front.length());
        rear.delete(0, rear.length());
        
        int i = 0;
        
        for (i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '$') {
                // Text before the first '$' goes to front; a trailing '$' leaves rear empty.
                front.append(str.substring(0, i));
                
                if (i != str.length() - 1) {
                    rear.append(str.substring(i + 1, str.length()));
                }
                
                // A lone "$" yields nothing and ends the loop in transfer.
                if (front.length() == 0 && rear.length() == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        
        // An empty string returns false; text with no '$' is returned whole in front and becomes
        // one quoted literal.
        if (i == 0) {
            return false;
        } else {
            front.append(str);
            return true;
        }
    }
}
