/*
 * Holds a String value inside Field. Constructors without content start at the empty string and
 * pass any boolean flag to Field unchanged, and every accessor goes through setValueObject or
 * getValueObject.
 */
package com.zenlatix.ds.gui.core.model.field;

public class StringField extends Field {

	
	public StringField(String id)
	{
		super(id,"");
	}
	
	public StringField(String id, String content)
	{
		super(id, content);
	}
	
	public StringField(String id, boolean isCopyNeeded)
	{
		super(id, "", isCopyNeeded);
	}
	
	public StringField(String id, String content, boolean isCopy)
	{
		super(id, content,isCopy);
	}
	
	public String getValueAsString()
	{
		return getValue();
	}
	
	public void setValueByString(String value)
	{
		setValue(value);
	}
	
	
	public void setValue(String value)
	{
		setValueObject(value);
	}
	
	public String getValue()
	{
		// The cast throws ClassCastException if a non-String was stored through setValueObject.
		return (String)getValueObject();
	}
	
	
}
