/*
 * Converts a double or float to a BigDecimal through its decimal string, strips trailing zeros,
 * and returns one shared ZERO for any zero value.
 */
package com.zenlatix.ds.common.fw.util;

import java.math.BigDecimal;

public class MathUtil {

	private final static BigDecimal ZERO = new BigDecimal(0);

	public static BigDecimal toBigDecimal(double value)
	{
		// The string form keeps 0.1 as 0.1 rather than its long binary expansion.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.stripTrailingZeros();
		if (0.0 == bd.doubleValue())
		{
			return ZERO;
		}
		else
		{
			return bd;
		}
	}

	public static BigDecimal toBigDecimal(float value)
	{
		BigDecimal bd = new BigDecimal(Float.toString(value));
		bd = bd.stripTrailingZeros();
		if (0.0 == bd.floatValue())
		{
			return ZERO;
		}
		else
		{
			return bd;
		}
	}
}
