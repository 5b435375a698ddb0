package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.DuplicatedKeyException;
import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.util.LinkedHashMap;

/**
 * This operation io class.
 * <p>
 * add operation input and output.
 *
 */
public class OperationIO {

	/** The input values. */
	private final LinkedHashMap in = new LinkedHashMap();
	
	/** The output values. */
	private final LinkedHashMap out = new LinkedHashMap();

	/**
	 * Adds the input value constraint.
	 *
	 * @param in the input value constraints
	 * @throws NullPointerException input values are null
	 */
	public void addInput(InputValueConstraint[] in) {
		Assert.notNull(in, "InputValueConstraint[]");
		// Elements are added one at a time, so a null or duplicate partway through leaves the
		// earlier ones already registered.
		for (int i = 0; i < in.length; i++) {
			addInput(in[i]);
		}
	}

	/**
	 * Adds the input value constraint.
	 *
	 * @param in the input value constraint
	 * @throws NullPointerException input value is null
	 * @throws DuplicatedKeyException input value key is duplicated
	 */
	public void addInput(InputValueConstraint in) {
		Assert.notNull(in, "InputValueConstraint");
		// Input keys must be unique; a second constraint with the same key is rejected rather than
		// replacing the first.
		if (this.in.containsKey(in.getKey())) {
			throw new DuplicatedKeyException("InputKey[" + in.getKey() + "]");
		}
		this.in.put(in.getKey(), in);
	}

	/**
	 * Adds the output value constraint.
	 *
	 * @param out the output value constraints
	 * @throws NullPointerException output values are null
	 */
	public void addOutput(OutputValueConstraint[] out) {
		Assert.notNull(out, "OutputValueConstraint[]");
		for (int i = 0; i < out.length; i++) {
			addOutput(out[i]);
		}
	}

	/**
	 * Adds the output value constraint.
	 *
	 * @param out the output value constraint
	 * @throws NullPointerException output value is null
	 */
	public void addOutput(OutputValueConstraint out) {
		Assert.notNull(out, "OutputValueConstraint");
		// Output keys are checked separately from input keys, so one key may appear both as an
		// input and as an output.
		if (this.out.containsKey(out.getKey())) {
			throw new DuplicatedKeyException("OutputKey[" + out.getKey() + "]");
		}
		this.out.put(out.getKey(), out);
	}
	
	/**
	 * Gets the input value constraints.
	 *
	 * @return the input value constraints
	 */
	public InputValueConstraint[] getInputValueConstraints() {
		// LinkedHashMap keeps insertion order, so the array lists constraints in the order they
		// were added; each call returns a new array.
		return (InputValueConstraint[])in.values().toArray(new InputValueConstraint[0]);
	}
	
	/**
	 * Gets the output value constraints.
	 *
	 * @return the output value constraints
	 */
	public OutputValueConstraint[] getOutputValueConstraints() {
		return (OutputValueConstraint[])out.values().toArray(new OutputValueConstraint[0]);
	}
}
