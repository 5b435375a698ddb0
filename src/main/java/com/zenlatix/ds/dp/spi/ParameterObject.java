package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.Identifiable;

/**
 * This Parameter Object class.
 */
public abstract class ParameterObject extends Identifiable {

	/**
	 * Instantiates a new parameter object.
	 *
	 * @param key the parameter object key
	 * @throws NullPointerException the key is null
	 */
	protected ParameterObject(String key) {
		super(key);
	}

	/** The configuration. */
	private Configuration configuration;
	
	/**
	 * Gets the configuration.
	 *
	 * @return the configuration
	 */
	public Configuration getConfiguration() {
		return configuration;
	}
	
	/**
	 * Sets the configuration.
	 *
	 * @param newConfiguration the new configuration
	 */
	public void setConfiguration(Configuration newConfiguration) {
		// Assignment happens only on a different reference; an equal but distinct configuration
		// object still replaces the old one.
		if (newConfiguration != configuration) {
			this.configuration = newConfiguration;
		}
	}
}
