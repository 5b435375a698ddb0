/*
 * Holds the immutable name of a sample object that is adapted into a PropertySource.
 */
package sample.extensionobject;

import com.zenlatix.ds.common.fw.Assert;

public class File {
	private final String name;

	public File(String name) {
		// The name is checked here once, and it is final afterwards.
		Assert.notNullNorBlank(name, "Name");
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
