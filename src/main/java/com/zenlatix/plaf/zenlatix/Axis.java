package com.zenlatix.plaf.zenlatix;

/**
 * 軸を表す定数。
 */
class Axis {

	/**
	 * X軸を表す。
	 */
	static final int X = 0;

	/**
	 * Y軸を表す。
	 */
	static final int Y = 1;

}
