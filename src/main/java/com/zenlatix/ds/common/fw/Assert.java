/*
 * Static precondition checks that return silently when the condition holds and otherwise throw the
 * unchecked AssertionException, with a message that starts with the caller's name. Equality has
 * overloads for objects and for each numeric primitive. The ordering checks for int and double
 * each compare actual against base. Because the exception is unchecked, a failure reaches callers
 * without any throws clause.
 */
package com.zenlatix.ds.common.fw;

public class Assert {
	/**
	 * Throws every time, using the message exactly as given, with no name prefix.
	 */
	public static void fail(final String msg) {
		throw new AssertionException(msg);
	}

	public static void isFalse(final boolean target, final String name) {
		if (!target) {
			return;
		}
		throw new AssertionException(name + " must be false.");
	}

	public static void isTrue(final boolean target, final String name) {
		if (target) {
			return;
		}
		throw new AssertionException(name + " must be true.");
	}

	public static void notNull(final Object target, final String name) {
		if (target == null) {
			throw new AssertionException(name + " cannot be null.");
		}
	}

	public static void isNull(final Object target, final String name) {
		if (target != null) {
			throw new AssertionException(name + " must be null.");
		}

	}
	/**
	 * Whitespace-only text counts as blank: "  " trims to "" and fails, while " a " passes.
	 */
	public static void notNullNorBlank(final String target, final String name) {
		if (target == null) {
			throw new AssertionException(name + " cannot be null.");
		}
		if (target.trim().equals("")) {
			throw new AssertionException(name + " cannot be blank.");
		}
	}

	/**
	 * Two nulls are equal. Otherwise the result comes from actual.equals(expected), so the actual
	 * object's equals method decides.
	 */
	public static void equals(final Object expected, final Object actual, final String name) {
		if (expected == null && actual == null) {
			return;
		}
		if (expected == null) {
			throw new AssertionException(name + " was expected null but was [" + actual + "].");
		}
		if (actual == null) {
			throw new AssertionException(name + " was expected same as [" + expected + "] but was null.");
		}

		if (!actual.equals(expected)) {
			throw new AssertionException(
				name + " was expected same as [" + expected + "]" +
				" but was [" + actual + "]"
			);
		}
	}

	public static void equals(final int expected, final int actual, final String name) {
		if (expected == actual) {
			return;
		}
		throw new AssertionException(name + " was expected [" + expected + "] but was [" + actual + "]");
	}

	public static void equals(final long expected, final long actual, final String name) {
		if (expected == actual) {
			return;
		}
		throw new AssertionException(name + " was expected [" + expected + "] but was [" + actual + "]");
	}

	/**
	 * Uses ==, so NaN fails even against NaN, while 0.0f and -0.0f pass as equal.
	 */
	public static void equals(final float expected, final float actual, final String name) {
		if (expected == actual) {
			return;
		}
		throw new AssertionException(name + " was expected [" + expected + "] but was [" + actual + "]");
	}

	/**
	 * Same == comparison as the float overload: NaN never matches, and 0.0 equals -0.0.
	 */
	public static void equals(final double expected, final double actual, final String name) {
		if (expected == actual) {
			return;
		}
		throw new AssertionException(name + " was expected [" + expected + "] but was [" + actual + "]");
	}

	/**
	 * Strict lower bound: with base 5, actual 5 fails and actual 6 passes.
	 */
	public static void greaterThan(final int base, final int actual, final String name) {
		if (base < actual) {
			return;
		}
		throw new AssertionException(name + " must be greater than [" + base + "] but was [" + actual + "]");
	}

	/**
	 * Inclusive lower bound: passes when actual >= base, so base 0 with actual 0 passes.
	 */
	public static void notLessThan(final int base, final int actual, final String name) {
		if (base <= actual) {
			return;
		}
		throw new AssertionException(name + " must not be less than [" + base + "] but was [" + actual + "]");
	}

	/**
	 * Inclusive upper bound: passes when actual <= base, so base 10 with actual 10 passes.
	 */
	public static void notMoreThan(final int base, final int actual, final String name) {
		if (base >= actual) {
			return;
		}
		throw new AssertionException(name + " must not be more than [" + base + "] but was [" + actual + "]");
	}

	/**
	 * Strict upper bound: with base 10, actual 10 fails and actual 9 passes.
	 */
	public static void lessThan(final int base, final int actual, final String name) {
		if (base > actual) {
			return;
		}
		throw new AssertionException(name + " must be less than [" + base + "] but was [" + actual + "]");
	}

	/**
	 * Any comparison involving NaN is false, so a NaN on either side fails each of the double
	 * ordering checks.
	 */
	public static void greaterThan(final double base, final double actual, final String name) {
		if (base < actual) {
			return;
		}
		throw new AssertionException(name + " must be greater than [" + base+ "] but was [" + actual + "]");
	}

	public static void notLessThan(final double base, final double actual, final String name) {
		if (base <= actual) {
			return;
		}
		throw new AssertionException(name + " must not be less than [" + base + "] but was [" + actual + "]");
	}

	public static void notMoreThan(final double base, final double actual, final String name) {
		if (base >= actual) {
			return;
		}
		throw new AssertionException(name + " must not be more than [" + base + "] but was [" + actual + "]");
	}

	public static void lessThan(final double base, final double actual, final String name) {
		if (base > actual) {
			return;
		}
		throw new AssertionException(name + " must be less than [" + base + "] but was [" + actual + "]");
	}
}
