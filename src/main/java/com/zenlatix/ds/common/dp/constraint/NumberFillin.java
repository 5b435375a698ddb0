package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.var.VariableUtil;

/**
 * A text input which accepts numbers only.<BR>
 */
public class NumberFillin extends Fillin {

    private static final long serialVersionUID = 5809701564431204811L;

    /**
     * The default is integer only, with both limits excluded.
     */
    private boolean allowDouble = false;

    private boolean allowMax = false;

    private double maxValue = Double.MAX_VALUE;

    private boolean allowMin = false;

    private double minValue = -Double.MAX_VALUE;

    /**
     * Constructor.
     */
    public NumberFillin() {
    }

    /**
     * Returns <code>true</code> if the maximum value itself is within range.
     * @return <code>true</code> if the maximum value is allowed.
     */
    public boolean isAllowMax() {
        return allowMax;
    }

    /**
     * Set whether maxValue is within range.
     * @param v <code>true</code> to allow the maximum value.
     */
    public void setAllowMax(boolean v) {
        allowMax = v;
    }

    /**
     * Returns a maximum value for this number input.
     * Default value is Double.MAX_VALUE.
     * @return a maximum value.
     */
    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Sets a maximum value for this number input.
     * @param v a maximum value.
     */
    public void setMaxValue(double v) {
        maxValue = v;
    }

    /**
     * Returns <code>true</code> if the minimum value itself is within range.
     * @return <code>true</code> if the minimum value is allowed.
     */
    public boolean isAllowMin() {
        return allowMin;
    }

    /**
     * Set whether minimum value is within range.
     * @param v <code>true</code> to allow the minimum value.
     */
    public void setAllowMin(boolean v) {
        allowMin = v;
    }

    /**
     * Returns a minimum value for this number input.
     * Default value is -Double.MAX_VALUE.
     * @return a minimum value.
     */
    public double getMinValue() {
        return minValue;
    }

    /**
     * Sets a minimum value for this number input.
     * @param v a minimum value.
     */
    public void setMinValue(double v) {
        minValue = v;
    }

    /**
     * Returns <code>true</code> if this number input accepts "X.X" double value.
     * @return <code>true</code> if the value accepts double.
     */
    public boolean isAllowDouble() {
        return allowDouble;
    }

    /**
     * Set whether decimal point is allowed.
     * If false, decimal point is not allowed.
     * @param v <code>true</code> to allow decimal point.
     */
    public void setAllowDouble(boolean v) {
        allowDouble = v;
    }

    /**
     * First runs the base checks, then skips the number check for values that contain a variable,
     * and also for null or empty values.
     */
    public void verify(String value) throws Exception {
        super.verify(value);
        if (VariableUtil.isVariableIncluded(value)) {
            // Does not verify if value is variable.
            return;
        }
        if (value != null && !"".equals(value)) {
            // Number check
            if (allowDouble) {
                // The allowDouble flag chooses which parser and limits to use.
                verifyAsDouble(value);
            } else {
                verifyAsInteger(value);
            }
        }
    }

    private final void verifyAsDouble(String value)
            throws VerificationException {
        double val = parseDouble(value);

        // The upper limit is checked first, so when both limits fail only the maximum message is
        // shown. When allowMax is false, the limit itself fails; for example, a value of 10
        // against a maximum of 10.
        if (val > maxValue || (!allowMax && val == maxValue)) {
            throw new VerificationException(
                    Res.getString(allowMax
                            ? LocalKeys.CONSTRAINT_NUMBER_NOT_MORE_THAN
                            : LocalKeys.CONSTRAINT_NUMBER_LESS_THAN, Double
                            .toString(maxValue)));
        } else {
            if (val < minValue || (!allowMin && val == minValue)) {
                throw new VerificationException(
                        Res
                                .getString(allowMin
                                        ? LocalKeys.CONSTRAINT_NUMBER_NOT_LESS_THAN
                                        : LocalKeys.CONSTRAINT_NUMBER_MORE_THAN,
                                        Double.toString(minValue)));
            }
        }
    }

    private final void verifyAsInteger(String value)
            throws VerificationException {
        int val = parseInt(value);
        // The limits are cut to int before comparing, so a maximum of 10.7 becomes 10. A limit
        // above Integer.MAX_VALUE becomes Integer.MAX_VALUE.
        int maxValueAsInt = (int) maxValue;
        int minValueAsInt = (int) minValue;

        if (val > maxValueAsInt || (!allowMax && val == maxValueAsInt)) {
            throw new VerificationException(
                    Res.getString(allowMax
                            ? LocalKeys.CONSTRAINT_NUMBER_NOT_MORE_THAN
                            : LocalKeys.CONSTRAINT_NUMBER_LESS_THAN, Integer
                            .toString(maxValueAsInt)));
        } else {
            if (val < minValueAsInt
                    || (!allowMin && val == minValueAsInt)) {
                throw new VerificationException(
                        Res
                                .getString(allowMin
                                        ? LocalKeys.CONSTRAINT_NUMBER_NOT_LESS_THAN
                                        : LocalKeys.CONSTRAINT_NUMBER_MORE_THAN,
                                        Integer.toString(minValueAsInt)));
            }
        }
    }

    private final int parseInt(String value)
            throws VerificationException {

        int val = 0;

        try {
            // Text such as "1.5" or " 3", or a number beyond the int range, fails and is reported
            // as not an integer.
            val = Integer.parseInt(value);
        } catch (Exception ex) {
            throw new VerificationException(
                    Res.getString(LocalKeys.CONSTRAINT_NUMBER_INTEGER_VIOLATION));
        }

        return val;
    }

    private final double parseDouble(final String value)
            throws VerificationException {

        double val = 0;

        try {
            // Leading and trailing whitespace is ignored, and "NaN" is accepted. NaN then fails
            // every comparison, so it passes both limits.
            val = Double.parseDouble(value);
        } catch (Exception ex) {
            throw new VerificationException(
                    Res.getString(LocalKeys.CONSTRAINT_NUMBER_DOUBLE_VIOLATION));
        }

        return val;
    }

}
