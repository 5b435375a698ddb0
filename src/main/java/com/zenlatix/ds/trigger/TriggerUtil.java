/*
 * Static helpers for reading DOM nodes and for picking an unused name. newName gathers the
 * existing names into a set, taken either from the tasks' trigger names or from a plain array.
 * _newName then appends a parenthesised index, stepping it up until the candidate is no longer in
 * the set.
 */
package com.zenlatix.ds.trigger;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;

public class TriggerUtil {
	
	public static final String DEFAULT_INDEX_START_STR = "(";
	public static final String DEFAULT_INDEX_END_STR = ")";
	private static final String indexStartStr = DEFAULT_INDEX_START_STR;
	private static final String indexEndStr = DEFAULT_INDEX_END_STR;
	
	/**
	 * Scans direct children only, not deeper descendants. Returns the first child whose node name
	 * matches, or null when none does.
	 */
	public static Node searchNode(Node parent,String name) {
		Node child = null;
		for (child=parent.getFirstChild(); child!=null; child=child.getNextSibling() )
			if (name.equals(child.getNodeName()))
				break;
		return child;
	}

	/**
	 * Returns the first text child's value, or "" when the target is null or has no text child.
	 * The literal text "null" is turned into a real null.
	 */
	public static String getNodeValue(Node target) {
		if (target == null) return "";
		String value = "";
		for(Node ch=target.getFirstChild(); ch!=null; ch=ch.getNextSibling() ) {
			if (ch.getNodeType() == Node.TEXT_NODE) {
				value = ch.getNodeValue();
				if ("null".equals(value)) return null;
				break;
			}
		}
		return value;
	}

	public static String newName(Task[] tasks, String orgName){
		Set nameDB =nameDB(tasks);
		return _newName(nameDB,orgName);
	}

	public static String newName(String[] names, String orgName){
		Set nameDB = new HashSet();
		for (String name:names) {
			nameDB.add(name);
		}
		return _newName(nameDB,orgName);
	}

	/**
	 * Example: with names {"job", "job(1)"} and orgName "job", the candidate "job(1)" is tried
	 * first and found taken, so "job(2)" is returned. If orgName is already "job(1)", the body is
	 * cut back to "job" and the result is the same.
	 */
	private static String _newName(final Set nameDB,String orgName){
	
		if (!nameDB.contains(orgName)){
			return orgName;
		}

		short index = 1;
		String nameBody = "";
		if (hasIndex(orgName)) {
			nameBody = orgName.substring(0, orgName.lastIndexOf(indexStartStr));	
		} else {
			nameBody = orgName;
		}
		
		while (nameDB.contains(orgName)){
			short newIndex = (short)(index + 1);
			// Once index reaches 32767, adding 1 wraps the short to a negative value. The body
			// then absorbs "(32767)" and counting restarts at 1.
			if ( newIndex <=0 || newIndex > Short.MAX_VALUE  ) {
				nameBody = nameBody + indexStartStr + index + indexEndStr;
				index = 1;
				newIndex = 1;
			}
			
			orgName = nameBody + indexStartStr + index + indexEndStr;
			index = newIndex;
		        
		}
		return orgName;
	}


	/**
	 * True only when the name ends with ")" and the text between the last "(" and that ")" parses
	 * as a positive short. For example, "a(3)" is true, while "a(0)", "a(x)" and "a(3)b" are
	 * false.
	 */
	private static boolean hasIndex(String name){
		if (name.indexOf(indexStartStr) > -1 
			&& name.indexOf(indexEndStr) > -1 
			&& name.lastIndexOf(indexStartStr) < name.lastIndexOf(indexEndStr) 
			&& name.lastIndexOf(indexEndStr) + indexEndStr.length() == name.length()) {

			String numberCheckStr = name.substring(name.lastIndexOf(indexStartStr) + indexStartStr.length(), name.lastIndexOf(indexEndStr));
			try {
				short index = Short.parseShort(numberCheckStr);
				if(index > 0){
					return true;
				}else{
					return false;
				}
			} catch(NumberFormatException e) {
				return false;
			}	
		}else{
			return false;
		}	
	}
	private static Set nameDB(Task[] tasks){
		Set nameSet = new HashSet();
		for(int i=0;i<tasks.length;i++){
			// Collects trigger names, not task ids. A trigger whose name was never set adds null
			// to the set.
			nameSet.add(tasks[i].getTrigger().getTriggerName());
		}
		return nameSet;
	}
}
