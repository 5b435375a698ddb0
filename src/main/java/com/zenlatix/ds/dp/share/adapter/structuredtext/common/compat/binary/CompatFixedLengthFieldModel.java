/*
 * Holds the settings of one fixed-length field on top of the common compat field model. It keeps a
 * field length and a numeric scale, padding mode, padding character and justification, plus zone,
 * plus, minus and sign-type strings. The class is a plain bean: every setter stores its argument
 * as given, with no checks or conversion. Until they are set, length and scale read as 0 and the
 * string properties read as null.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;

public class CompatFixedLengthFieldModel extends CompatFieldModel {

	/**
	 * Width of the field. Nothing here checks it against the value it is used for, so a negative
	 * or zero width is stored as given.
	 */
	private int length;

	private java.lang.String paddingMode;

	private java.lang.String paddingChar;

	private java.lang.String justification;

	/**
	 * Scale kept as a plain int. Nothing here bounds it against length.
	 */
	private int scale;

	private java.lang.String zone;

	private java.lang.String plus;

	private java.lang.String minus;

	private java.lang.String signType;

	public java.lang.String getJustification() {
		return justification;
	}

	public void setJustification(String justification) {
		this.justification = justification;
	}

	public int getLength() {
		return this.length;
	}

	public void setLength(int value) {
		this.length = value;
	}

	public java.lang.String getPaddingMode() {
		return this.paddingMode;
	}

	public void setPaddingMode(java.lang.String value) {
		this.paddingMode = value;
	}

	public java.lang.String getPaddingChar() {
		return this.paddingChar;
	}

	public void setPaddingChar(java.lang.String value) {
		this.paddingChar = value;
	}

	public java.lang.String getMinus() {
		return this.minus;
	}

	public void setMinus(java.lang.String value) {
		this.minus = value;
	}

	public java.lang.String getPlus() {
		return this.plus;
	}

	public void setPlus(String value) {
		this.plus = value;
	}

	public int getScale() {
		return this.scale;
	}

	public void setScale(int value) {
		this.scale = value;
	}

	public java.lang.String getSignType() {
		return this.signType;
	}

	public void setSignType(java.lang.String value) {
		this.signType = value;
	}

	public java.lang.String getZone() {
		return this.zone;
	}

	public void setZone(java.lang.String value) {
		this.zone = value;
	}

}
