/*
 * Immutable field value that pairs an already formatted string with its field type.
 * VariableLengthTextWriter writes the string exactly as held, and toString joins both as "data,
 * type" for log messages.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;

public final class VariableLengthFieldValue implements FieldValue{
	private final String _data;
	private final StructuredTextFieldType _type;
	
	public VariableLengthFieldValue(final String data,final StructuredTextFieldType type){
		this._data=data;
		this._type=type;
	}
	
	public String getFieldString() throws Exception{
		return this._data;
	}
	
	public StructuredTextFieldType getType(){
		return this._type;
	}
	
	public String toString(){
		return this._data+", "+this._type;
	}
}
