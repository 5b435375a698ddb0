/*
 * Saved state of a script component as a MementoObject: an ID and a type, both required non-blank,
 * plus a name, a description and two nested attribute groups, base and extension, where components
 * keep their own settings. It can be built from a DOM element, whose id and type attributes are
 * read before the rest is deserialized, and serialize writes those same two attributes onto the
 * element the superclass produces. copy hands back a deep copy of the whole memento.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.util.CopyUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class MementoImpl extends MementoObject implements Memento
{
	private static final long serialVersionUID = 48560695578642306L;

	private static final String ATTR_MEMENTO_ID = "id";
	private static final String ATTR_MEMENTO_TYPE = "type";
	private static final String ELEM_NAME = "name";
	private static final String ELEM_DESCRIPTION = "description";
	private static final String ELEM_BASE = "base";
	private static final String ELEM_EXTENSION = "extension";
	
	private String id;
	private String type;
	
	MementoImpl(String id, String type)
	{
		setID(id);
		setType(type);
	}

	MementoImpl(Element elem)
	{
		Assert.notNull(elem, "Element");
		setID(elem.getAttribute(ATTR_MEMENTO_ID));
		setType(elem.getAttribute(ATTR_MEMENTO_TYPE));
		deserialize(elem);
	}
	
	public String getID()
	{
		return id;
	}
	
	public void setID(String id)
	{
		Assert.notNullNorBlank(id, "ID");
		this.id = id;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		Assert.notNullNorBlank(type, "Type");
		this.type = type;
	}
	
	String getName()
	{
		return getAttributes().getString(ELEM_NAME);
	}
	
	void setName(String newName)
	{
		getAttributes().setString(ELEM_NAME, newName);
	}
	
	String getDescription()
	{
		return getAttributes().getString(ELEM_DESCRIPTION);
	}
	
	void setDescription(String newDescription)
	{
		getAttributes().setString(ELEM_DESCRIPTION, newDescription);
	}
	
	Attributes getBaseAttributes()
	{
		return getAttributes().getAttributes(ELEM_BASE);
	}
	
	Attributes getExtensionalAttributes()
	{
		return getAttributes().getAttributes(ELEM_EXTENSION);
	}
	
	MementoImpl copy() throws ScriptModelException
	{
		try
		{
			// Any failure of the deep copy is rethrown as InvalidMementoException carrying this
			// memento's ID.
			MementoImpl copied = (MementoImpl) CopyUtil.deepCopy(this);
			return copied;
		} 
		catch (Exception e)
		{
			throw new InvalidMementoException(getID(), e);
		}
	}

	public Element serialize(Document doc)
	{
		Element elem = super.serialize(doc);
		elem.setAttribute(ATTR_MEMENTO_ID, id);
		if (type != null)
		{
			elem.setAttribute(ATTR_MEMENTO_TYPE, type);
		}
		return elem;
	}

	public String toString()
	{
		// Example: ID c1 and type log give Memento@c1@log@ followed by the attributes' own text.
		return "Memento@" + id + "@" + type + "@" + getAttributes();
	}
}
