/*
 * Serializable saved state of a script component, identified by an ID and a type.
 */
package com.zenlatix.ds.script.model;

import java.io.Serializable;

interface Memento extends Serializable
{
	public String getID();
	
	public String getType();
}
