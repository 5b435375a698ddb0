package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

/**
 * Interface of field parser to parser structured text data for field in a Record.
 * @see CompatStructuredTextFieldParserFactory
 */
public interface CompatStructuredTextFieldParser {
    /**
     * Parse fields in String from a specified line data with offset on the input String.
     * @param line Line String data.
     * @param offset Field position on Line String data.
     * @param path Full path of field in its Record on Data Base.
     * @param handler Structured Text Handler.
     * @return Next offeset on Linet String data.
     * @see StructuredTextHandler
     */
    public int parse(byte[] line, int offset, String path, StructuredTextHandler handler) throws Exception;
    
    /**
     * @param len Field Size.
     * @param fieldPath Full path of field in its Record on Data Base.
     * @param value Field String data.
     * @return Field byte data of an input String data.
     */
    public byte[] createField(int len, String fieldPath, String value) throws Exception; 
	
	/**
	 * @param line Line String Data.
	 * @param offset Field position on Line String data.
	 * @param fieldPath Full path of field in its Record on Data Base.
	 * @return String value corresponding to byte[] value.
	 */
	public String getFieldValue(byte[] line, int offset, String fieldPath) throws Exception;
	
	/**
	 * Checks if type defined in current field model is correct.
	 * @param fieldName Field name.
	 */
	public void checkFieldType(String fieldName) throws StructuredTextParseException;
}
