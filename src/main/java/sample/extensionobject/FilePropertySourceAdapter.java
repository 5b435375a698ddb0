/*
 * Adapts a File to PropertySource by reading the File's name and deriving a display name from it.
 */
package sample.extensionobject;

import com.zenlatix.ds.common.fw.Assert;

public class FilePropertySourceAdapter implements PropertySource {
	private final File file;

	public FilePropertySourceAdapter(File file) {
		Assert.notNull(file, "File");
		this.file = file;
	}

	public String getName() {
		return this.file.getName();
	}

	public String getDisplayName() {
		// Uppercases with the default locale; for example, "testName" becomes "TESTNAME".
		return this.file.getName().toUpperCase();
	}
}
