package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.Lock;

public class ExplorerFile implements StudioFile {

	private final DSFile file;

	/**
	 * Creates an instance of the <code>ExplorerFile</code> with the given
	 * <code>DSFile</code>.
	 * 
	 * @param file
	 *            the file that is being wrapped
	 */
	public ExplorerFile(DSFile file) {
		// The wrapped file is required; all other methods delegate to it without null checks.
		Assert.notNull(file, "DSFile");
		this.file = file;
	}

	
	public FilePath getAbsoluteFilePath() {
		return file.getAbsoluteFilePath();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getName()
	 */
	public String getName() {
		return file.getName();
	}
	
	public String getOwner() {
		return file.getOwner();
	}
		
	public long getCreated() {
		return file.getCreated();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getModified()
	 */
	public long getModified() {
		return file.getModified();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getCreator()
	 */
	public String getCreator() {
		return file.getCreator();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getModifier()
	 */
	public String getModifier() {
		return file.getModifier();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#isDirectory()
	 */
	public boolean isDirectory() {
		return file.isDirectory();
	}

	public int compareTo(Object o) {
		// Only ExplorerFile values can be compared; any other type, including null, throws an
		// exception.
		if (!(o instanceof ExplorerFile))
			throw new ClassCastException(
					"Object to compare to was expected to be a type of "
							+ "ExploreFile, but was " + o.getClass().getName());

		ExplorerFile expFile = (ExplorerFile) o;
		// Ordering is delegated to the wrapped DSFile, so it matches DSFile's own ordering.
		return file.compareTo(expFile.getDSFile());
	}

	public boolean isLocked() {
		return file.isLocked();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getLock()
	 */
	public Lock getLock() {
		return file.getLock();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getSize()
	 */
	public long getSize() {
		return file.getSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getType()
	 */
	public int getType() {
		return file.getType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.studio.common.explorer.StudioFile#getMode()
	 */
	public int getMode() {
		return file.getMode();
	}

	public DSFile getDSFile() {
		return file;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		if (o == this)
			return true;

		if (!(o instanceof ExplorerFile))
			return false;

		ExplorerFile expFile = (ExplorerFile) o;
		// Two wrappers are equal exactly when their wrapped files are equal. hashCode
		// delegates to the wrapped file as well.
		return file.equals(expFile.getDSFile());
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return "ExplorerFile{" + file.toString() + "}";
	}
}
