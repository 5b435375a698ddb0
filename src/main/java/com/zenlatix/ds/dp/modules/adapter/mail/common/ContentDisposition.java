/*
 * Wraps the JavaMail ContentDisposition for the disposition token only. Parameters are kept in a
 * separate ParameterList that decodes and encodes values with a given charset. Getters, setters
 * and toString read the parameters from that list, not from the wrapped JavaMail object.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.lang.ImpossibleException;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ParameterList;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.ParseException;

/**
 * Content-Disposition header whose parameters are decoded with a given encoding.
 */
public class ContentDisposition {

	/**
	 * Supplies only the disposition value. After construction, parameter changes go to list and
	 * never reach cd.
	 */
	private final javax.mail.internet.ContentDisposition cd;
	private ParameterList list;

	public ContentDisposition(String string, String encoding)
			throws ParseException {
		cd = new javax.mail.internet.ContentDisposition(string);
		// The parsed parameters are read from cd once and handed to the compat list, together with
		// the encoding used to decode them.
		list = new ParameterList(cd.getParameterList(), encoding);
	}
	
	/**
	 * Here the parameters come from the caller's list. Any parameters written in the disposition
	 * string are ignored by the getters and by toString.
	 */
	public ContentDisposition(String disposition, ParameterList list)
	throws ParseException {
		cd = new javax.mail.internet.ContentDisposition(disposition);
		this.list = list;
	}

	public String getDisposition() {
		return cd.getDisposition();
	}

	public String getParameter(String name) throws ParseException,
			UnsupportedEncodingException {
		return list.get(name);
	}

	public ParameterList getParameterList() {
		return list;
	}

	public void setDisposition(String disposition) {
		cd.setDisposition(disposition);
	}

	public void setParameter(String name, String value) {
		this.list.set(name, value);
	}

	public void setParameterList(ParameterList list) {
		this.list = list;
	}

	/**
	 * Parameters are appended after "; " only when the list is non-empty. For example, a bare
	 * "attachment" is rendered without a separator.
	 */
	public String toString(int mode, String encode)
			throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		buf.append(getDisposition());
		if (list.size() > 0) {
			buf.append("; ");
			buf.append(list.toString(mode, encode));
		}

		return buf.toString();
	}
	
	@Override
	public String toString() {
		try {
			// Renders in LOOSE mode with us-ascii.
			return toString(ParameterList.LOOSE, "us-ascii");
		} catch (UnsupportedEncodingException uee) {
			// US-ASCII is a charset every Java platform must support, so this branch is treated as
			// unreachable.
			throw new ImpossibleException(uee);
		}
	}

}
