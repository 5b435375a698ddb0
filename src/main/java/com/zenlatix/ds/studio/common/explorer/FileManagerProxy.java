/*
 * Adapts a FileOperation to the explorer's ServerProxy calls: paths are checked with Assert and
 * passed through, and returned DSFile values are wrapped as ExplorerFile. The constructor chooses
 * once whether that operation object is the FileManager itself or the server-local operation it
 * supplies. Copy, new-file and new-directory calls pick a free name from localized patterns,
 * trying up to 99 numbered variants before failing with IOException. Rename handles case-only
 * changes through a temporary name. Download and upload walk directories recursively, streaming
 * each file between the local disk and the server with a 1024-byte buffer.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidDestinationFileException;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FileManagerProxy implements ServerProxy {
	/**
	 * Name patterns are loaded once when the class is initialized; the Next variants are
	 * MessageFormat patterns that take a counter.
	 */
	private static final String newDirectoryString = ResourceManager.getString(Res.NEW_DIRECTORY);
	private static final String newDirectoryNextString = ResourceManager.getString(Res.NEW_DIRECTORY_NEXT);
	private static final String newFileString = ResourceManager.getString(Res.NEW_FILE);
	private static final String newFileNextString = ResourceManager.getString(Res.NEW_FILE_NEXT);

	private static final String copiedFileString = ResourceManager.getString(Res.COPIED_FILE);
	private static final String copiedFileNextString = ResourceManager.getString(Res.COPIED_FILE_NEXT);

	private final FileOperation fileManager;

	/**
	 * Remembered so getFileManager can refuse when fileManager is not the FileManager itself.
	 */
	private boolean serverLocalFileOperation = false; 

	public FileManagerProxy(FileManager fileManager) throws Exception {
		this(fileManager, false);
	}

	/**
	 * In server-local mode every call goes to the object from getServerLocalFileOperation instead
	 * of the FileManager passed in.
	 */
	public FileManagerProxy(FileManager fileManager, boolean serverLocalFileOperation) throws Exception {
		Assert.notNull(fileManager, "FileManager");
		this.serverLocalFileOperation = serverLocalFileOperation;
		if (serverLocalFileOperation) {
			this.fileManager = fileManager.getServerLocalFileOperation();
		} else {
			this.fileManager = fileManager;
		}
	}

	public StudioFile pwd() throws Exception {
		return new ExplorerFile(fileManager.pwd());
	}

	public void cd(StudioFile directory) throws Exception {
		Assert.notNull(directory, "Directory");
		fileManager.cd(directory.getAbsolutePath());
	}

	/**
	 * Always removes recursively, so a directory is deleted together with its contents.
	 */
	public void rm(StudioFile file) throws Exception {
		Assert.notNull(file, "StudioFile");
		RemoveOption rmOption = new RemoveOption(RemoveOption.RECURSIVE);
		fileManager.rm(file.getAbsolutePath(), rmOption);
	}

	/**
	 * The target keeps the source's name inside destDir, and an existing entry there is
	 * overwritten.
	 */
	public void mv(StudioFile srcFile, StudioFile destDir) throws Exception {
		Assert.notNull(srcFile, "srcFile");
		Assert.notNull(destDir, "destDir");

		String originalName = srcFile.getName();
		String destDirPath = destDir.getAbsolutePath() + FilePath.SEPARATOR;
		String fileName = destDirPath + originalName;

		MoveOption mvOption = new MoveOption(MoveOption.OVERWRITE);
		fileManager.mv(srcFile.getAbsolutePath(), fileName, mvOption);
	}

	public void cp(StudioFile srcFile, StudioFile destDir) throws Exception {
		Assert.notNull(srcFile, "srcFile");
		Assert.notNull(destDir, "destDir");

		// Rejects copying a directory onto itself; the test needs equal paths and both sides to be
		// directories.
		if (srcFile.getAbsolutePath().equals(destDir.getAbsolutePath()) && srcFile.isDirectory()
				&& destDir.isDirectory()) {
			throw new InvalidDestinationFileException(destDir.getAbsolutePath());
		}

		String originalName = srcFile.getName();
		String destDirPath = destDir.getAbsolutePath() + FilePath.SEPARATOR;
		String fileName = destDirPath + originalName;

		// On a clash the copy is renamed, first to the copied-file prefix plus the original name,
		// then to the numbered pattern with i from 1 to 99. Example: if both the original and the
		// prefixed name exist, i = 1 is tried next. The copy fails only if the i = 99 name is also
		// taken.
		if (fileManager.exists(fileName)) {
			fileName = destDirPath + copiedFileString + originalName;
			for (int i = 1; fileManager.exists(fileName) && i < 100; i++) {
				fileName = destDirPath + MessageFormat.format(copiedFileNextString, new Integer(i)) + originalName;
			}
			if (fileManager.exists(fileName)) {
				throw new IOException("File already exists:" + fileName);
			}
		}

		// Copies recursively and asks the file operation to preserve attributes.
		CopyOption cpOption = new CopyOption(CopyOption.RECURSIVE);
		cpOption.setPreserve(true);

		fileManager.cp(srcFile.getAbsolutePath(), fileName, cpOption);
	}

	public void flock(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		fileManager.flock(path);
	}

	public void unlock(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		fileManager.unlock(path);
	}

	public StudioFile getFileFor(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		return new ExplorerFile(fileManager.getFileFor(path));
	}

	/**
	 * Wraps each listed DSFile in listing order; an empty listing gives an empty array.
	 */
	public StudioFile[] getFiles(String path) throws Exception {
		Assert.notNullNorBlank(path, "path");
		DSFile[] files = fileManager.listFiles(path);
		List list = new ArrayList();
		for (int i = 0, length = files.length; i < length; i++) {
			list.add(new ExplorerFile(files[i]));
		}
		return (StudioFile[]) list.toArray(new StudioFile[0]);
	}

	public StudioFile getParentDirectory(StudioFile file) throws Exception {
		FilePath parent = file.getAbsoluteFilePath().getParentPath();
		if (parent != null) {
			return new ExplorerFile(fileManager.getFileFor(parent.toString()));
		}
		return null;
	}

	/**
	 * Tries the plain new-directory name, then numbered names for i = 1 to 99, and throws
	 * IOException if the last candidate still exists.
	 */
	public StudioFile createNewDirectory(StudioFile containingDir) throws Exception {
		Assert.notNull(containingDir, "containingDir");

		String newDirectoryName = newDirectoryString;

		for (int i = 1; fileManager.exists(newDirectoryName) && i < 100; i++) {
			newDirectoryName = MessageFormat.format(newDirectoryNextString, new Integer(i));
		}

		DSFile newDirectory = null;

		if (fileManager.exists(newDirectoryName)) {
			throw new IOException("Directory already exists:" + newDirectoryName);
		}

		fileManager.mkdir(newDirectoryName, false);

		newDirectory = fileManager.getFileFor(newDirectoryName);

		return new ExplorerFile(newDirectory);
	}

	public StudioFile createNewFile(StudioFile containingDir, String extension) throws Exception {
		Assert.notNull(containingDir, "containingDir");

		// The extension is the only argument to the first pattern; numbered retries pass the
		// counter as argument 0 and the extension as argument 1.
		String newFileName = MessageFormat.format(newFileString, extension);

		for (int i = 1; fileManager.exists(newFileName) && i < 100; i++) {
			newFileName = MessageFormat.format(newFileNextString, new Integer(i), extension);
		}

		DSFile newFile = null;

		if (fileManager.exists(newFileName)) {
			throw new IOException("File already exists:" + newFileName);
		}

		fileManager.touch(newFileName);

		newFile = fileManager.getFileFor(newFileName);

		return new ExplorerFile(newFile);

	}

	/**
	 * Validates newName, then decides by looking newName up. Not found means a plain move. Found
	 * while oldName is gone means the rename already happened, so that file is returned. Found
	 * while oldName exists is allowed only for a case-only change and otherwise throws
	 * IOException.
	 */
	public StudioFile renameFile(String oldName, String newName) throws Exception {
		checkValidFileName(newName);

		StudioFile file = null;
		try {
			file = getFileFor(newName);
		} catch (FileNotFoundException fnfe) {
			fileManager.mv(oldName, newName);
			return new ExplorerFile(fileManager.getFileFor(newName));
		}

		if (!fileManager.exists(oldName)) {
			return file;
		}

		String fileName = file.getName();
		// Example: renaming report.txt to Report.txt, where the lookup of Report.txt returns a
		// file named report.txt, passes both ignore-case tests. The file then moves to a fresh GID
		// id and from there to Report.txt.
		if (fileName.equalsIgnoreCase(newName) && oldName.equalsIgnoreCase(newName)) {
			// Case-only rename: move through a temporary name
			String tmpFileName = GID.nextID();
			fileManager.mv(oldName, tmpFileName);
			fileManager.mv(tmpFileName, newName);

			return new ExplorerFile(fileManager.getFileFor(newName));
		} else {
			throw new IOException("File already exists:" + newName);
		}
	}

	public boolean canWrite(StudioFile file) throws Exception {
		return fileManager.canWrite(file.getAbsolutePath());
	}

	public boolean exists(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		return fileManager.exists(path);
	}

	public boolean isDirectory(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		return fileManager.isDirectory(path);
	}

	public InputStream getInputStream(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		return fileManager.getInputStream(path);
	}

	public OutputStream getOutputStream(String path) throws Exception {
		Assert.notNullNorBlank(path, "Path");
		return fileManager.getOutputStream(path);
	}

	/**
	 * Downloads a given server path to a given local path.
	 * 
	 * @param serverPath
	 *            server path to download
	 * @param localPath
	 *            local path to download to. It can be either an absolute path
	 *            or a path relative to the DataSpider home directory. If "" or
	 *            null is given, the DataSpider home directory will be used.
	 * @throws Exception
	 */
	public void download(String serverPath, String localPath) throws Exception {

		Assert.notNull(serverPath, "Server Path");

		Res.studio().debug(":: download [START] ::");
		Res.studio().debug("\tserverPath=" + serverPath + ", localPath=" + localPath);

		String clientHomePath = LocalSystem.getDataSpiderHomeDir();
		DSFile dsFile = fileManager.getFileFor(serverPath);
		Assert.notNull(dsFile, "Server File");
		
		if (localPath == null || localPath.equals("")) {
			File localFile = new File(clientHomePath).getCanonicalFile();
			Assert.notNull(localFile, "Local File");
			doDownload(dsFile, localFile);
		}
		else {
			File specifiedLocalFile = new File(localPath);
			// Example: with home directory H, localPath out becomes H/out, while an absolute path
			// is used after canonicalization alone.
			File localFile = specifiedLocalFile.isAbsolute() ? specifiedLocalFile.getCanonicalFile() : new File(
					clientHomePath, localPath).getCanonicalFile();
			Assert.notNull(localFile, "LocalPath");
			doDownload(dsFile, localFile);
		}
		
		Res.studio().debug(":: download [END] ::");
	}

	/**
	 * Resolves localPath the way download does: absolute paths as given, others under the local
	 * home directory, both canonicalized. A null serverPath means the server's current directory.
	 */
	public void upload(String localPath, String serverPath) throws Exception {

		Assert.notNull(localPath, "Local Path");

		Res.studio().debug(":: upload [START] ::");
		Res.studio().debug("\tlocalPath=" + localPath + ", serverPath=" + serverPath);

		String clientHomePath = LocalSystem.getDataSpiderHomeDir();

		File specifiedLocalFile = new File(localPath);
		File localFile = specifiedLocalFile.isAbsolute() ? specifiedLocalFile.getCanonicalFile() : new File(
				clientHomePath, localPath).getCanonicalFile();

		// localPath only
		if (serverPath == null) {
			String dsFilePath = pwd().getAbsolutePath();
			Assert.notNull(dsFilePath, "ServerPath");
			doUpload(localFile, dsFilePath);
		} else if (FilePath.isAbsolutePath(serverPath)) {
			Res.studio().debug("ServerPath is absolute path.");
			Assert.notNull(serverPath, "ServerPath");
			doUpload(localFile, serverPath);
		} else {
			Res.studio().debug("ServerPath is relative path.");
			String dsFilePath = pwd().getAbsolutePath() + FilePath.SEPARATOR + serverPath;
			// A bare relative name given for a local directory uploads that directory's children
			// straight into the named server directory. Example: upload(proj, dest) puts proj's
			// entries in cwd/dest, whereas upload(proj, x/dest) goes through doUpload and creates
			// cwd/x/dest/proj.
			if (!serverPath.equals(".") && serverPath.indexOf(FilePath.SEPARATOR) < 0 && localFile.isDirectory()) {
				// Upload the directory's children into the named directory
				if (!exists(serverPath)) {
					Res.studio().debug("\tcreating " + serverPath + " ..");
					fileManager.mkdir(serverPath, false);
					Res.studio().debug("\t" + serverPath + " directory is created.");
				}
				File[] localChildFiles = localFile.listFiles();
				for (int i = 0; i < localChildFiles.length; i++) {
					doUpload(localChildFiles[i], dsFilePath);
				}
			}
			else {
				doUpload(localFile, dsFilePath);
			}
		}

		Res.studio().debug(":: upload [END] ::");
	}

	/**
	 * Only valid in the default mode, where fileManager holds the FileManager given to the
	 * constructor; in server-local mode it holds a different object, so the call throws
	 * IllegalStateException instead.
	 */
	public FileManager getFileManager() {
		if (serverLocalFileOperation) {
			throw new IllegalStateException("getFileManager() is not supported for server local file operation.");
		}
		return (FileManager) fileManager;
	}

	/**
	 * Returns the text before the last separator. Example: /a/b gives /a, and /a gives / because
	 * its separator sits at index 0.
	 */
	private static String getParentPath(String absolutePath) {
		Assert.notNull(absolutePath, "Path");
		int index = absolutePath.lastIndexOf(FilePath.SEPARATOR);
		if (index == 0) {
			return "/";
		} else {
			return absolutePath.substring(0, index);
		}
	}

	/**
	 * An absolute path inside the parent of the current directory is reduced to the part after
	 * that parent before the name check. Example: with current directory /a/b, /a/x.txt is checked
	 * as x.txt, while a path outside /a/ is checked whole.
	 */
	private void checkValidFileName(String newPath) throws Exception {
		String newName = null;
		if (FilePath.isAbsolutePath(newPath)) {
			String parentPath = getParentPath(pwd().getAbsolutePath()) + "/";
			if (newPath.startsWith(parentPath)) {
				newName = newPath.substring(parentPath.length());
			} else {
				newName = newPath;
			}
		} else {
			newName = newPath;
		}
		FilePath.checkValidFileName(newName);
	}

	/**
	 * Recurses through server directories and skips . and .. entries. Each server directory is
	 * mirrored as a child of localFile with the same name. Example: downloading server directory
	 * in to H/out creates H/out/in and copies its children into it.
	 */
	private void doDownload(DSFile dsFile, File localFile) throws Exception {

		if (dsFile.isDirectory()) {
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
			Res.studio().debug("\tDSFile is a directory.");
			File localChildFile = new File(localFile, dsFile.getName()).getCanonicalFile();
			if (!localChildFile.exists()) {
				Res.studio().debug("\tcreating " + localChildFile.getName() + " ...");
				if (localChildFile.mkdir()) {
					Res.studio().debug("\t" + localChildFile.getName() + " directory is created.");
				} else {
					Res.studio().debug("\t" + localFile.getName() + " directory could not be created.");
				}
			}

			DSFile[] dsFiles = fileManager.listFiles(dsFile.getAbsolutePath());
			for (int i = 0; i < dsFiles.length; i++) {
				if (!dsFiles[i].getName().equals(".") && !dsFiles[i].getName().equals("..")) {
					doDownload(dsFiles[i], localChildFile);
				}
			}
		} else {
			Res.studio().debug("\tDSFile is a file");
			// A directory target means the file keeps its server name inside that directory;
			// otherwise localFile is the exact destination and FileOutputStream overwrites it.
			if (localFile.isDirectory()) {
				localFile = new File(localFile, dsFile.getName()).getCanonicalFile();
			}
			Res.studio().debug("\tLocalFile is " + localFile.getName());
			
			File localParentFile = localFile.getParentFile();
			
			InputStream in = null;
			try {
				Res.studio().debug("downloading " + dsFile.getAbsolutePath() + " to " + localParentFile.getAbsolutePath() + "...");
				in = getInputStream(dsFile.getAbsolutePath());
				OutputStream out = null;
				try {
					out = new FileOutputStream(localFile);
					byte[] buf = new byte[1024];
					// Copies until read returns zero or -1, then flushes. Each stream is closed in
					// its own finally block, so the input still closes if opening the output
					// fails.
					int size = in.read(buf);
					while (size > 0) {
						out.write(buf, 0, size);
						size = in.read(buf);
					}
					out.flush();
					Res.studio().debug("download complete");
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}

	/**
	 * A local directory becomes serverPath/name, which is created when missing, and each of its
	 * children is uploaded into it recursively.
	 */
	private void doUpload(File localFile, String serverPath) throws Exception {
		if (localFile.isDirectory()) {
			Res.studio().debug("\tLocalFile is a directory.");
			String serverChildPath = serverPath + FilePath.SEPARATOR + localFile.getName();
			if (!exists(serverChildPath)) {
				Res.studio().debug("\tcreating " + serverChildPath + " ..");
				fileManager.mkdir(serverChildPath, false);
				Res.studio().debug("\t" + serverChildPath + " directory is created.");
			}

			File[] localChildFiles = localFile.listFiles();
			for (int i = 0; i < localChildFiles.length; i++) {
				doUpload(localChildFiles[i], serverChildPath);
			}
		} else {
			Res.studio().debug("\tLocalFile is a file");
			// A file sent to an existing server directory keeps its local name inside it;
			// otherwise serverPath is the target file name itself.
			if (exists(serverPath) && isDirectory(serverPath)) {
				serverPath = serverPath + FilePath.SEPARATOR + localFile.getName();
			}
			Res.studio().debug("\tServerFile is " + serverPath);

			InputStream in = null;
			// The parent is looked up before any data is sent, and its path is used in the log
			// line.
			String serverParentPath = getParentPath(serverPath);
			DSFile serverParentFile = fileManager.getFileFor(serverParentPath);
			Res.studio().debug("\tServerParentPath : " + serverParentFile.getAbsolutePath());
			
			try {
				Res.studio().debug("uploading " + localFile.getAbsolutePath() + " to "
						+ serverParentFile.getAbsolutePath() + "...");

				in = new FileInputStream(localFile);
				OutputStream out = null;
				try {
					// The output opens only after the local input has opened, and both are closed
					// in finally blocks, output first.
					out = getOutputStream(serverPath);
					byte[] buf = new byte[1024];
					int size = in.read(buf);
					while (size > 0) {
						out.write(buf, 0, size);
						size = in.read(buf);
					}
					out.flush();
					Res.studio().debug("upload complete");
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}
}
