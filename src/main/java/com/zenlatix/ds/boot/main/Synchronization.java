/*
 * Brings local application files in line with the file list a server publishes for one application
 * type. synchronize reads the last recorded timestamps from a per-type properties file under conf
 * and fetches the server's properties through the proxy. It then downloads each listed file whose
 * local copy is missing or whose recorded timestamp differs, deletes files recorded locally that
 * the server no longer lists, and rewrites the properties file with the server timestamps.
 * setApplicationType must be called before synchronize; afterwards getUpdateCount and
 * isRequireRestart report how many files were downloaded and whether one of them was a boot file.
 */
package com.zenlatix.ds.boot.main;

import com.zenlatix.ds.boot.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Synchronizes local application files with the files published by the server.
 */
public class Synchronization {

	/**
	 * The key of the target name in the property file.
	 */
	public final static String KEY_TARGET = "target";

	/**
	 * The separator between the target name and the file name.
	 */
	public final static String TARGET_SEPARATOR = "!";

	/**
	 * The separator in the target list.
	 */
	public final static String TARGET_LIST_SEPARATOR = ",";

	/**
	 * Each application type gets its own hidden file under the conf directory, e.g. type "client"
	 * maps to conf/.application.client.
	 */
	private static File getApplicationPropertiesFileFor(String name) {
		return new File(Configuration.getDataSpiderDir("conf"), ".application." + name);
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first; the appended
	 * separator keeps a sibling such as /x/confx from counting as inside /x/conf.
	 */
	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * The context path for messages.
	 */
	public final static String SYNCHRONIZATION_HTTP_PATH = "/system/synchronization";

	/** Boot Files */
	private final static String KEY_BOOT_FILE = "system" + TARGET_SEPARATOR + "boot";

	private final Log log = new Log();
	private final Proxy proxy;

	private String applicationType;
	private boolean force;

	// Results
	private int updateCount;
	/**
	 * Set only when a downloaded key starts with KEY_BOOT_FILE and never reset, so a second
	 * synchronize on the same instance keeps earlier results; updateCount likewise accumulates.
	 */
	private boolean requireRestart;

	public Synchronization() throws IOException {
		final Configuration conf = Configuration.getInstance();
		String path = conf.getServerContext() + SYNCHRONIZATION_HTTP_PATH;
		proxy = new Proxy(conf.getServerHost(), conf.getServerPort(), path);
	}

	public void setApplicationType(String newApplicationType) {
		applicationType = newApplicationType;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean newForce) {
		force = newForce;
	}

	public boolean isAvailable() {
		return proxy.isAvailable();
	}

	public void checkAvailability() throws Exception {
		proxy.checkAvailability();
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public boolean isRequireRestart() {
		return requireRestart;
	}

	public void synchronize() throws Exception {

		if (applicationType == null) {
			throw new IllegalStateException("ApplicationType cannot be null");
		}

		final File applicationFile = getApplicationPropertiesFileFor(applicationType);
		// The conf directory must exist before the properties file is rewritten at the end.
		applicationFile.getParentFile().mkdirs();

		// Load the local and server properties
		final Properties localProperties = loadLocalProperties(applicationFile);
		final Properties serverProps = loadServerProperties();

		// Compare the local and server properties.
		final List downloadFiles = new ArrayList();
		// The target value is a comma-separated list of directory names; keys of the form
		// target!relativePath carry a timestamp as their value.
		final String targets = serverProps.getProperty(KEY_TARGET);
		if (targets == null || targets.trim().equals("")) {
			throw new IllegalArgumentException(
				"Targets cannot be null in the server application properties."
			);
		}
			final StringTokenizer st = new StringTokenizer(
				targets,
				TARGET_LIST_SEPARATOR
			);

			while (st.hasMoreTokens()) {
				final String target = st.nextToken().trim();
				final File targetDir = Configuration.getDataSpiderDir(target);
				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}

				// For target "lib", key "lib!a/b.jar" becomes file a/b.jar under the lib
				// directory; keys whose target is not in the list are ignored.
				final String prefix = target + TARGET_SEPARATOR;
				final int prefixIndex = prefix.length();

				final Iterator keys = serverProps.keySet().iterator();
				while (keys.hasNext()) {
					final String key  = (String)keys.next();
					if (!key.startsWith(prefix)) {
						continue;
					}
					final String timestamp = serverProps.getProperty(key);
					final File targetFile = new File(targetDir, key.substring(prefixIndex));
					// A key whose path leaves its target directory aborts the whole
					// synchronization before anything is downloaded.
					if (!isInside(targetDir, targetFile)) {
						throw new IllegalArgumentException(
							"Invalid file name in the server application properties: " + key
						);
					}
					// A non-numeric timestamp makes parseLong throw NumberFormatException, which
					// also aborts here.
					downloadFiles.add(new DownloadFile(key, Long.parseLong(timestamp), targetFile));
				}
			}

		// Download the modified files.
		{
			final Iterator it = downloadFiles.iterator();
			while (it.hasNext()) {
				final DownloadFile df = (DownloadFile)it.next();
				// Exceptions from download propagate, so the timestamp file is not rewritten and
				// the previous timestamps stay in effect for the next run.
				df.download(localProperties);
				if (df.isDownloaded()) {
					updateCount++;
					if (df.isBootFile()) {
						requireRestart = true;
					}
				}
				// Removing every server-listed key leaves only entries the server no longer
				// publishes; those drive the deletion step below.
				localProperties.remove(df.getKey());
			}
		}

		// Remove unused files.
		{
			final List removeFiles = new ArrayList();
			final Iterator it = localProperties.keySet().iterator();
			while (it.hasNext()) {
				final String key = (String)it.next();
				final int separatorIndex = key.indexOf(TARGET_SEPARATOR);
				// Keys without a separator cannot name a file and are kept out of the deletion.
				if (separatorIndex < 0) {
					continue;
				}
				final String target = key.substring(0, separatorIndex);
				final String path = key.substring(separatorIndex + 1);
				final File baseDir = Configuration.getDataSpiderDir(target);
				final File file = new File(baseDir, path);
				// Recorded paths outside their base directory are skipped rather than deleted.
				if (!isInside(baseDir, file)) {
					continue;
				}
				removeFiles.add(new RemoveFile(file));
			}
			final Iterator removeIterator = removeFiles.iterator();
			while (removeIterator.hasNext()) {
				((RemoveFile)removeIterator.next()).delete();
			}
		}

		// Store the latest timestamps.
		OutputStream out = null;
		try {
			out = new FileOutputStream(applicationFile);
			final PrintStream ps = new PrintStream(out);

			// Header lines start with "#" so Properties.load treats them as comments on the next
			// run.
			ps.println("# ");
			ps.println("# @(#)" + applicationFile.getName());
			ps.println("# ");
			ps.println("# ");
			ps.println("# @lastModified " + new Date());
			ps.println("# ");
			ps.println();

			// Every server-listed file is recorded with the server timestamp, whether it was
			// downloaded now or was already current.
			final Iterator it = downloadFiles.iterator();
			while (it.hasNext()) {
				((DownloadFile)it.next()).printTimestamp(ps);
			}
			ps.close();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private Properties loadLocalProperties(final File applicationFile) throws IOException {
		final Properties props = new Properties();
		// A missing file yields empty properties, so on a first run every listed file is
		// downloaded.
		if (applicationFile.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(applicationFile);
				props.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
		return props;
	}

	private Properties loadServerProperties() throws IOException {
		// The request {type, null} is cast to Properties here, while {type, key} in download is
		// cast to byte[].
		return (Properties)proxy.get(new String[] { applicationType, null });
	}

	/**
	 * Deletes empty directories below the given one, skipping names starting with a dot.
	 */
	private void deleteEmptyDirectories(File file) {
		if (!file.isDirectory()) {
			return;
		}
		if (file.getName().startsWith(".")) {
			return;
		}
		final File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			deleteEmptyDirectories(files[i]);
		}
		if (file.list().length == 0) {
			if (file.delete()) {
				log.deleted(file);
			} else {
				log.deleteFailed(file);
			}
		}
	}

	/**
	 * Used in the synchronize() method to download a file.
	 */
	class DownloadFile {
		private final String key;
		private final long serverTimestamp;
		private final File target;
		private boolean downloaded;

		DownloadFile(String key, long timestamp, File target) {
			this.key = key;
			this.serverTimestamp = timestamp;
			this.target = target;
		}

		String getKey() {
			return key;
		}

		void printTimestamp(final PrintStream out) {
			out.print(key);
			out.print("=");
			out.println(serverTimestamp);
		}

		void download(Properties localProps) throws Exception {
			// Check if the file is modified.
			if (!force && target.exists()) {
				// The local copy is reused only when it exists, force is off and the recorded
				// timestamp equals the server's; a missing or unparseable recorded value falls
				// through to a download.
				try {
					final String time = localProps.getProperty(key);
					if (time != null) {
						if (Long.parseLong(time) == serverTimestamp) {
							// No need to download
							return;
						}
					}
				} catch (Exception e) {}
			}

			final File dir = target.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Download the target file.
			byte[] dat = null;
			try {
				dat = (byte[])proxy.get(new String[] { applicationType, key });
				// Failures are logged and rethrown, which stops synchronize at this file.
				log.downloaded(key);
			} catch (Exception e) {
				log.downloadFailed(key);
				throw e;
			}

			OutputStream out = null;
			try {
				out = new FileOutputStream(target);
				out.write(dat);
				log.stored(target);
			} catch (Exception e) {
				log.storeFailed(target);
				throw e;
			} finally {
				if (out != null) {
					out.close();
				}
			}

			// Check the size
			if (target.length() != dat.length) {
				// A written length that differs from the received byte count is treated as a
				// failed store, and downloaded stays false.
				throw new IllegalStateException(
					"FileSize was expected [" +
					dat.length +
					"] but was [" +
					target.length() +
					"]."
				);
			}
			downloaded = true;
		}

		boolean isDownloaded() {
			return downloaded;
		}

		boolean isBootFile() {
			// A prefix test, so both system!boot/x.jar and system!bootstrap.jar count as boot
			// files.
			return key.startsWith(KEY_BOOT_FILE);
		}
	}

	/**
	 * Used in the synchronize() method to delete a file.
	 */
	class RemoveFile {
		private final File target;

		RemoveFile(File target) {
			this.target = target;
		}

		void delete() throws Exception {
			// Files whose names start with a dot are never deleted, and a failed delete is only
			// logged.
			if (target.getName().startsWith(".")) {
				return;
			}

			if (target.delete()) {
				log.deleted(target);
			} else {
				log.deleteFailed(target);
			}
		}
	}

	/**
	 * Prints each outcome to standard output using messages looked up through Res by key.
	 */
	private static class Log {

		void downloaded(String key) {
			System.out.println(Res.getString("download.succeeded", key));
		}

		void downloadFailed(String key) {
			System.out.println(Res.getString("download.failed", key));
		}

		void stored(File file) {
			System.out.println(Res.getString("store.succeeded", file.getAbsolutePath()));
		}

		void storeFailed(File file) {
			System.out.println(Res.getString("store.failed", file.getAbsolutePath()));
		}

		void deleted(File file) {
			System.out.println(Res.getString("delete.succeeded", file.getAbsolutePath()));
		}

		void deleteFailed(File file) {
			System.out.println(Res.getString("delete.failed", file.getAbsolutePath()));
		}
	}

}
