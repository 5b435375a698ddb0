/*
 * Keeps a Swing list model of the manager's current directory and fills it in the background.
 * validateFileCache interrupts any running load, bumps fetchID, installs an empty fileCache and
 * starts a LoadFilesThread. That thread lists, filters and sorts the entries off the event thread.
 * It posts them back through SwingUtilities.invokeLater as DoChangeContents batches: directories
 * ten at a time, then all files in one batch. A batch appends to fileCache only while its fetch id
 * still matches, so results from a superseded load are dropped. The files and directories views
 * are split lazily from fileCache and are cleared whenever the contents change.
 */
package com.zenlatix.ds.studio.common.explorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

public class FileListModel extends AbstractListModel {
	/**
	 * Entries in display order; null when no directory is loaded, and appended to only by
	 * DoChangeContents on the event thread.
	 */
	private Vector fileCache = null;
	private LoadFilesThread loadThread = null;
	/**
	 * Lazy split of fileCache built by getFiles; null means it must be rebuilt on the next call.
	 */
	private Vector files = null;
	private Vector directories = null;
	/**
	 * Incremented for each load; a batch compares its own id against this before touching
	 * fileCache.
	 */
	private int fetchID = 0;
	private final FileOperationManager manager;

	public FileListModel(FileOperationManager manager) {
		this.manager = manager;
		validateFileCache();
	}

	/**
	 * Drops the split views first, so listeners that call getFiles or getDirectories see the newly
	 * appended entries; then it reports the whole range as changed.
	 */
	public void fireContentsChanged() {
		files = null;
		directories = null;
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public int getSize() {
		if (fileCache != null)
			return fileCache.size();
		else
			return 0;
	}

	public Object getElementAt(int index) {
		if (fileCache != null && index < getSize())
			return fileCache.elementAt(index);
		else
			return null;
	}

	public void invalidateFileCache() {
		files = null;
		directories = null;
		fileCache = null;
	}

	/**
	 * directories is only filled as a side effect of getFiles, so this calls getFiles to build
	 * both lists at once.
	 */
	public Vector getDirectories() {
		if (directories != null) {
			return directories;
		}
		getFiles();
		return directories;
	}

	/**
	 * Splits fileCache in its current order, so both lists stay sorted by name; an empty Vector is
	 * returned when nothing is loaded.
	 */
	public Vector getFiles() {
		if (files != null)
			return files;
		else {
			files = new Vector();
			directories = new Vector();
			if (fileCache != null)
				for (int i = 0; i < getSize(); i++) {
					StudioFile f = (StudioFile) fileCache.elementAt(i);
					if (f.isDirectory())
						directories.addElement(f);
					else
						files.addElement(f);
				}

			return files;
		}
	}

	public Vector getAllFiles() {
		return fileCache;
	}

	/**
	 * With no current directory the model just empties. Otherwise the old loader is interrupted
	 * and fetchID changes, so the old loader's queued batches are both cancelled and rejected by
	 * the id check.
	 */
	public void validateFileCache() {
		StudioFile currentDirectory = manager.getCurrentDirectory();
		if (currentDirectory == null) {
			invalidateFileCache();
			return;
		}

		if (loadThread != null) {
			loadThread.interrupt();
		}
		fetchID++;
		invalidateFileCache();
		fileCache = new Vector(50);
		loadThread = new LoadFilesThread(currentDirectory, fetchID);
		loadThread.start();
	}

	/**
	 * Holds the current cache's monitor during the rename and the reload start; validateFileCache
	 * then replaces fileCache with a new Vector, so the lock is on the old list, not the new one.
	 */
	public StudioFile renameFile(String oldName, String newName) throws Exception {
		StudioFile renamed = null;
		synchronized (fileCache) {
			renamed = manager.renameFile(oldName, newName);
			validateFileCache();
		}
		return renamed;
	}

	public boolean contains(Object o) {
		if (fileCache != null) {
			return fileCache.contains(o);
		} else {
			return false;
		}
	}

	public int indexOf(Object o) {
		if (fileCache != null) {
			return fileCache.indexOf(o);
		} else {
			return 0;
		}
	}

	protected void sort(Vector v) {
		quickSort(v, 0, v.size() - 1);
	}

	/**
	 * In-place quicksort by case-insensitive name, using the middle element as pivot. Example: [b,
	 * A, c] takes pivot A and swaps b with A to give [A, b, c]; it then sorts indexes 1 to 2,
	 * which are already in order.
	 */
	private void quickSort(Vector v, int left, int right) {
		int lo = left;
		int hi = right;

		if (right > left) {
			String mid = ((StudioFile) v.elementAt((left + right) / 2)).getName();

			while (lo <= hi) {
				while ((lo < right) && lt(((StudioFile) v.elementAt(lo)).getName(), mid))
					++lo;

				while ((hi > left) && lt(mid, ((StudioFile) v.elementAt(hi)).getName()))
					--hi;

				if (lo <= hi) {
					swap(v, lo, hi);
					++lo;
					--hi;
				}
			}

			if (left < hi)
				quickSort(v, left, hi);

			if (lo < right)
				quickSort(v, lo, right);
		}
	}

	private void swap(Vector list, int i, int j) {
		Object obj = list.elementAt(i);
		list.setElementAt(list.elementAt(j), i);
		list.setElementAt(obj, j);
	}

	/**
	 * Compares lowercase forms, so Readme and readme count as equal and end up adjacent.
	 */
	protected boolean lt(String first, String second) {
		return first.toLowerCase().compareTo(second.toLowerCase()) < 0;
	}

	/**
	 * Lists one directory for one fetch id; it never writes fileCache directly, only through
	 * batches that run on the event thread.
	 */
	class LoadFilesThread extends Thread {
		StudioFile currentDirectory = null;
		int fid;

		public LoadFilesThread(StudioFile currentDirectory, int fid) {
			super("Zenlatix L&F File Loading Thread");
			this.currentDirectory = currentDirectory;
			this.fid = fid;
		}

		public void run() {
			DoChangeContents runnable;
			Vector runnables = new Vector(10);

			List list;
			try {
				// A listing failure is treated as an empty directory, so only an empty files batch
				// gets posted.
				StudioFile[] files = manager.getFiles(currentDirectory.getAbsolutePath());
				list = Arrays.asList(files);
			} catch (Exception e) {
				list = new ArrayList();
			}

			Vector acceptsList = new Vector();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				StudioFile file = (StudioFile) iterator.next();
				String fileName = file.getName();

				// Drops entries the manager rejects and any entry named ".", ".." or "/".
				if (manager.accept(file) && !fileName.equals(".") && !fileName.equals("..") && !fileName.equals("/")) {
					acceptsList.addElement(file);
				}
			}

			// Sorting before the split keeps directories and files each in name order.
			FileListModel.this.sort(acceptsList);

			Vector directories = new Vector(10);
			Vector files = new Vector();
			for (int index = 0; index < acceptsList.size(); index++) {
				StudioFile f = (StudioFile) acceptsList.elementAt(index);
				boolean isDir = f.isDirectory();
				// Plain files are kept only when the manager allows file selection; otherwise the
				// list shows directories alone.
				if (isDir) {
					directories.addElement(f);
				} else if (!isDir && manager.isFileSelectionEnabled()) {
					files.addElement(f);
				}

				// Flushes every ten directories and at the last entry. For 23 directories that
				// gives batches of 10, 10 and 3, so the list fills in steps. The final flush may
				// be empty when the last entry is a file.
				if ((directories.size() == 10) || (index == acceptsList.size() - 1)) {
					runnable = new DoChangeContents(directories, fid);
					runnables.addElement(runnable);
					SwingUtilities.invokeLater(runnable);
					directories = new Vector(10);
				}

				// A newer load interrupts this thread; stop updating the
				// list and cancel the pending updates.
				if (isInterrupted()) {
					cancelRunnables(runnables);
					return;
				}

			}

			// Files are added after all directories.
			runnable = new DoChangeContents(files, fid);
			runnables.addElement(runnable);
			SwingUtilities.invokeLater(runnable);

			if (isInterrupted()) {
				cancelRunnables(runnables);
				return;
			}

			// Polls every 100 ms until each posted batch has run or been cancelled, so
			// rescanCompleted follows the filled list. An interrupt during the wait ends the loop
			// early, and rescanCompleted still runs.
			while (!areRunnablesCompleted(runnables)) {
				try {
					Thread.currentThread();
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					break;
				}
			}

			manager.rescanCompleted();
		}

		public void cancelRunnables(Vector runnables) {
			for (int i = 0; i < runnables.size(); i++) {
				DoChangeContents runnable = (DoChangeContents) runnables.elementAt(i);
				runnable.cancel();
			}
		}

		boolean areRunnablesCompleted(Vector runnables) {
			for (int i = 0; i < runnables.size(); i++) {
				DoChangeContents runnable = (DoChangeContents) runnables.elementAt(i);
				if (!runnable.isCompleted()) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * One batch of entries for the event thread; completed tells the loader when the batch has
	 * been handled.
	 */
	class DoChangeContents implements Runnable {
		private Vector files;
		private boolean doFire = true;
		private Object lock = new Object();
		private int fid;
		private boolean completed = false;

		public DoChangeContents(Vector files, int fid) {
			this.files = files;
			this.fid = fid;
		}

		/**
		 * Marks the batch done as well as disabled, so the loader's wait loop does not block on
		 * it.
		 */
		synchronized void cancel() {
			synchronized (lock) {
				doFire = false;
				completed = true;
			}
		}

		boolean isCompleted() {
			return completed;
		}

		public void run() {
			// A batch from an older fetch does nothing at all and leaves completed false.
			if (fetchID == fid) {
				synchronized (lock) {
					if (doFire && (fileCache != null)) {
						for (int i = 0; i < files.size(); i++)
							fileCache.addElement(files.elementAt(i));
					}
					// Fires even when the batch was cancelled, which also clears the split views.
					fireContentsChanged();
					completed = true;
				}
			}
		}
	}
}
