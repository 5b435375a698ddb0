package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.DirectoryIsNotEmptyException;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FileIsOutOfControllException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.common.io.LocalFileOperationFailedException;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MountPointIncludedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ローカルのファイルシステムに対しデータスパイダと同じように動作する アルゴリズムを実装しています．
 * 
 */
public class DataSpiderLocalFileSystem implements DataSpiderFileSystem {
	private static final boolean ENABLE_NIO_COPY = Boolean
			.getBoolean("enable.nio.copy");
	/**
	 * 512 * 1024 * 1024 is 536870912 bytes (512 MiB); it is computed in int arithmetic and still
	 * fits, then widened to long.
	 */
	private static final long MAX_TRANSFER_SIZE_DEFAULT = 512 * 1024 * 1024;
	private static final long MAX_TRANSFER_SIZE;
	protected static final boolean NEED_TO_REPLACE_SEPARATOR;
	
	static {
		if(Res.log().isDevEnabled()){
			Res.log().dev("ENABLE_NIO_COPY=" + ENABLE_NIO_COPY);
		}
		// The "nio.max.transfer.size" property overrides the default; a negative value or text
		// that is not a long falls back to 512 MiB, while zero is kept and makes every non-empty
		// file use the stream loop.
		long maxTransferSize = MAX_TRANSFER_SIZE_DEFAULT;
		try {
			String maxTransferSizeValue = System.getProperty("nio.max.transfer.size");
			if(maxTransferSizeValue != null) {
				maxTransferSize = Long.parseLong(maxTransferSizeValue);
				if(maxTransferSize < 0) {
					maxTransferSize = MAX_TRANSFER_SIZE_DEFAULT;
				}
			}
		}catch(NumberFormatException e) {
		}
		MAX_TRANSFER_SIZE = maxTransferSize;
		if(Res.log().isDevEnabled()){
			Res.log().dev("NIO_MAX_TRANSFER_SIZE=" + MAX_TRANSFER_SIZE);
		}
		NEED_TO_REPLACE_SEPARATOR = LocalSystem.isWindows();
	}

	private final boolean toLowerCase;
	private final FilePath mountPoint;
	private final File deviceFile;
	private final DSFile mountPointFile;
	private final int fileType;

	/**
	 * 必要な引数を設定しインスタンスを生成します．
	 * 
	 * @param mountPoint
	 *            マウントポイント
	 * @param device
	 *            マウントしているデバイス
	 * @param mountPointFile
	 *            マウントポイントのDSFile
	 * @param systemMount
	 * @param disableToLowerCase
	 *            Winのときにデバイス名(パス名)を小文字にしない
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の初期化(入出力層)に問題があった場合．
	 */
	public DataSpiderLocalFileSystem(FilePath mountPoint, String device,
			DSFile mountPointFile, boolean systemMount, boolean startUp, boolean disableToLowerCase)
			throws IOException {
		// Default file type 16; toDSFile ORs in bit 1 for directories, so a directory gets type 17
		// and a plain file type 16.
		this(mountPoint, device, mountPointFile, systemMount, startUp, disableToLowerCase, FileType.LOCAL_FILE);
	}

	public DataSpiderLocalFileSystem(FilePath mountPoint, String device,
			DSFile mountPointFile, boolean systemMount, boolean startUp, boolean disableToLowerCase, int fileType)
			throws IOException {
		Assert.notNull(mountPoint, "mountPoint");
		Assert.notNullNorBlank(device, "Device");
		Assert.notNull(mountPointFile, "mountPointFile");
		// File names are folded to lower case only on Windows and only when the caller has not
		// disabled it, so every Java path built here must go through createJavaFile to stay
		// consistent with listNames.
		this.toLowerCase = LocalSystem.isWindows() && !disableToLowerCase;
		this.mountPoint = mountPoint;
		// A bare drive name such as "C:" becomes "C:/" on Windows, so the device denotes the drive
		// root rather than the drive's current directory.
		device = LocalSystem.isWindows() && device.endsWith(":") ? device + "/" : device;
		deviceFile = createJavaFile(device);
		this.mountPointFile = mountPointFile;
		// A system mount creates its device directory; a user mount outside start-up must already
		// exist as a directory or construction fails; at start-up a missing or non-directory
		// device is only logged, so the mount can still be registered.
		if (systemMount) {
			deviceFile.mkdirs();
		} else if (!startUp) {
			if (!deviceFile.exists()) {
				throw new FileNotFoundException(deviceFile.getAbsolutePath());
			} else if (!deviceFile.isDirectory()) {
				throw new FileIsNotDirectoryException(deviceFile
						.getAbsolutePath());
			}
		} else if(!deviceFile.exists()) {
			Res.log().warn(Res.LFS_DEVICE_NOT_FOUND, deviceFile.getAbsolutePath());
		} else if(!deviceFile.isDirectory()) {
			Res.log().warn(Res.LFS_DEVICE_NOT_DIRECTORY, deviceFile.getAbsolutePath());
		}
		this.fileType = fileType;
	}

	/**
	 * Accepts only files whose mount point equals this file system's mount point.
	 */
	private void checkMyFile(DSFile file) throws IOException {
		Assert.notNull(file, "DSFile");
		if (mountPoint.equals(file.getMountPoint())) {
			return;
		}
		throw new FileIsOutOfControllException(file.getAbsolutePath());
	}

	private void checkNotMountPoint(DSFile file) throws IOException {
		Assert.notNull(file, "DSFile");
		if (file.isMountPoint()) {
			throw new MountPointIncludedException(file.getAbsolutePath());
		}
	}

	/**
	 * On Windows the native separator is turned into '/' for DataSpider paths; elsewhere paths
	 * pass through unchanged.
	 */
	private String toDSPathString(String path) {
		if(!NEED_TO_REPLACE_SEPARATOR) {
			return path;
		}
		return path.replace(File.separatorChar, '/');
	}

	private String toJavaPathString(String path) {
		if(!NEED_TO_REPLACE_SEPARATOR) {
			return path;
		}
		return path.replace('/', File.separatorChar);
	}

	/**
	 * The DSFile must belong to this mount point; callers run checkMyFile first so the mismatch
	 * surfaces as FileIsOutOfControllException rather than an assertion failure.
	 */
	private File toJavaFile(DSFile dsFile) throws IOException {
		Assert.equals(mountPoint, dsFile.getMountPoint(),
				"MountPoints of DSFiles");
		String localPath = dsFile.getNormalizedLocalPathString();
		// A null normalized local path denotes the mount point itself, which maps to the device
		// directory.
		if (localPath == null) {
			return deviceFile;
		}
		return createJavaFile(deviceFile, localPath);
	}

	private File createJavaFile(File parent, String child) throws IOException {
		if(toLowerCase) {
			return new File(parent, child.toLowerCase());
		}
		return new File(parent, child);
	}

	private File createJavaFile(String path) throws IOException {
		if(toLowerCase) {
			return new File(path.toLowerCase());
		}
		return new File(path);
	}

	private DSFile toDSFile(String parentPath, String name, File file)
			throws IOException, SQLException {
		Assert.notNull(file, "JavaFile to create DSFile");
		if (parentPath == null) {
			parentPath = "";
		}
		// The id 0 marks a DSFile built from the local disk; size and timestamp are read from the
		// file on every call.
		DSFile dsFile = new DSFile(0L, mountPoint, parentPath, name);
		// 種別ビット: 1 = ディレクトリ, 0 = ファイル
		if (file.isDirectory()) {
			// Bit 1 marks a directory; the high bits come from fileType, so fileType is expected
			// to keep bit 1 clear (for example 16 | 1 = 17, 16 | 0 = 16).
			dsFile.setType(fileType | FileType.DIRECTORY);
		} else {
			dsFile.setType(fileType | FileType.FILE);
		}
		dsFile.setSize(file.length());
		dsFile.setModified(file.lastModified());
		loadMetaData(file, dsFile);
		return dsFile;
	}

	/**
	 * File.list returns null when the directory cannot be read, which yields an empty list here
	 * instead of an error. Names are lower-cased under the same rule as createJavaFile.
	 */
	private List listNames(File dir) throws IOException {
		String[] names = dir.list();
		List list = new ArrayList();
		if (names != null) {
			if(toLowerCase) {
				for (int i = 0; i < names.length; i++) {
					list.add(names[i].toLowerCase());
				}
			}else {
				for (int i = 0; i < names.length; i++) {
					list.add(names[i]);
				}
			}
		}
		return list;
	}

	protected File getDeviceFile(){
		return deviceFile;
	}
	
	protected String getOwner(){
		return mountPointFile.getOwner();
	}

	protected String getGroup(){
		return mountPointFile.getGroup();
	}

	protected int getFileMode(){
		// Files get the mount point's mode with every execute bit cleared, e.g. 0777 becomes 0666
		// and 0755 becomes 0644.
		return mountPointFile.getMode() & 0666;
	}

	protected int getDirMode(){
		// Directories get the mount point's mode with every execute bit set so they can be
		// entered, e.g. 0644 becomes 0755.
		return mountPointFile.getMode() | 0111;
	}

	/**
	 * Mode, owner and group are not stored per file here; they are derived from the mount point,
	 * and subclasses may override this to read stored metadata.
	 */
	protected void loadMetaData(File file, DSFile dsFile) throws IOException,
			SQLException {
		// must charge permission items by 'file' or 'folder'
		// must charge owner,group items
		if (dsFile.isDirectory()) {
			dsFile.setMode(getDirMode());
		} else {
			dsFile.setMode(getFileMode());
		}
		dsFile.setOwner(getOwner());
		dsFile.setGroup(getGroup());
	}
	
	/**
	 * These hooks do nothing in this class; subclasses that keep metadata override them, and they
	 * run only after the disk operation has succeeded.
	 */
	protected void fileIsCreated(File file, int mode, String owner, String group)
			throws IOException, SQLException {
		// must save permission item value in metadata storage
		// must save owner,group item value in metadata storage
	}

	protected void directoryIsCreated(File dir, int mode, String owner, String group)
			throws IOException, SQLException {
		// must save permission item value in metadata storage
		// must save owner,group item value in metadata storage
	}

	protected void fileIsRemoved(File file, String deletor)
			throws IOException, SQLException {
		// must interlock to metadata storage
	}

	protected void fileIsModified(File file, String modifier)
			throws IOException, SQLException {
		// must interlock to metadata storage
	}

	protected void changeMode(File file, int mode)
			throws IOException, SQLException {
		// must save permission item value in metadata storage
	}

	protected void changeOwner(File file, String owner)
			throws IOException, SQLException {
		// must save owner item value in metadata storage
	}

	protected void changeGroup(File file, String group)
			throws IOException, SQLException {
		// must save group item value in metadata storage
	}

	/**
	 * Locking is unsupported here; a subclass that returns true must also override lockFile and
	 * unlockFile.
	 */
	protected boolean isLockSupported()
			throws IOException, SQLException {
		// must return true & use following two lock methods
		return false;
	}

	protected Lock lockFile(File file, String lockOwner)
			throws IOException, SQLException {
		// must save lock item value in metadata storage
		throw new UnsupportedOperationException("lock");
	}

	protected void unlockFile(File file)
			throws IOException, SQLException {
		// must save lock item value in metadata storage
		throw new UnsupportedOperationException("unlock");
	}

	protected void renamed(DataSpiderLocalFileSystem sourceLocalFileSystem, File source, File dest)
			throws IOException, SQLException {
		// must interlock to metadata storage
	}

	protected void copiedFromLocalFileSystem(DataSpiderLocalFileSystem sourceFileSystem, File source, File dest,
			boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
			throws IOException, SQLException {
		// must save permission items value in metadata storage
		// must save owner,group items value in metadata storage
		// must interlock to metadata storage
	}

	protected void copiedFromOtherFileSystem(DSFile sourceFile, File destJavaFile,
			boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
			throws IOException, SQLException {
		// must save permission items value in metadata storage
		// must save owner,group items value in metadata storage
		// must interlock to metadata storage
	}

	/**
	 * ロック機能を使用するか調べます.
	 * 
	 * @return true: 使用する．false: 使用しない
	 */
	public boolean supportsLock() throws IOException, SQLException {
		return isLockSupported();
	}

	/**
	 * 親ディレクトリと名前により， DataSpider上のファイルオブジェクト(DSFile)を取得します． 
	 *
	 * @param parent
	 *            親ディレクトリを表すファイルオブジェクト
	 * @param name
	 *            ディレクトリまたはファイルの名前
	 *
	 * @return 対象のファイルオブジェクト
	 *
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の実装クラスに問題があった場合．
	 * @throws FileNotFoundException
	 *             該当するファイルがない場合．
	 * @throws FileIsNotDirectoryException
	 *             第1引数の指すファイルがディレクトリではない場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public DSFile getFileFor(DSFile parent, String name) throws IOException, SQLException {
		checkMyFile(parent);
		File dir = toJavaFile(parent);
		if (!dir.exists()) {
			throw new FileNotFoundException(parent.getAbsolutePath() + "("
					+ dir.getAbsolutePath() + ")");
		}
		if (!dir.isDirectory()) {
			throw new FileIsNotDirectoryException(parent.getAbsolutePath(),
					dir.getAbsolutePath());
		}
		// The child name is resolved against the parent directory and lower-cased under the same
		// rule as every other path.
		File file = createJavaFile(dir, name);
		if (!file.exists()) {
			throw new FileNotFoundException(parent.getAbsolutePathFor(name) + "("
					+ file.getAbsolutePath() + ")");
		}
		return toDSFile(parent.getNormalizedLocalPathString(), name, file);
	}
	
	/**
	 * 親ファイルと名前により，ファイルまたはディレクトリの存在を調べます． 
	 *
	 * @param parent
	 *            親ディレクトリを表すファイルオブジェクト
	 * @param name
	 *            ファイル名もしくはディレクトリ名
	 *
	 * @return true:存在する， false:存在しない
	 *
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の実装クラスに問題があった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public boolean exists(DSFile parent, String name) throws IOException, SQLException {
		checkMyFile(parent);
		File dir = toJavaFile(parent);
		// A missing or non-directory parent yields false rather than an exception.
		if (!dir.exists() || !dir.isDirectory()) {
			return false;
		}
		File file = createJavaFile(dir, name);
		return file.exists();
	}

	/**
	 * 引数で指定されたディレクトリ内のファイルおよびディレクトリ名のリストを取得します． 
	 *
	 * @param dir
	 *            名前リストを取得するディレクトリ
	 *
	 * @return 引数で指定されたディレクトリ内のファイルおよびディレクトリ名のリスト
	 *
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の実装クラスに問題があった場合．
	 * @throws FileNotFoundException
	 *             該当するディレクトリがない場合．
	 * @throws FileIsNotDirectoryException
	 *             引数で指定されたディレクトリがディレクトリではない場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public List listNames(DSFile dir) throws IOException, SQLException {
		checkMyFile(dir);
		File javaDir = toJavaFile(dir);
		if (!javaDir.exists()) {
			throw new FileNotFoundException(dir.getAbsolutePath() + "("
					+ javaDir.getAbsolutePath() + ")");
		}
		if (!javaDir.isDirectory()) {
			throw new FileIsNotDirectoryException(dir.getAbsolutePath(),
					javaDir.getAbsolutePath());
		}
		return listNames(javaDir);
	}

	/**
	 * 引数で指定されたディレクトリに含まれるファイルオブジェクトのリストを取得します． 
	 *
	 * @param dir
	 *            ファイルオブジェクトリストを作成するディレクトリ
	 *
	 * @return ファイルオブジェクトのリスト
	 *
	 * @throws FileNotFoundException
	 *             該当するディレクトリがない場合．
	 * @throws FileIsNotDirectoryException
	 *             引数の指すファイルがディレクトリでない場合．
	 * @throws IOException
	 *             ファイルオブジェクトの作成または操作に関してシステムエラーが起こった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public List listFiles(DSFile dir) throws IOException, SQLException {
		checkMyFile(dir);
		File javaDir = toJavaFile(dir);
		if (!javaDir.exists()) {
			throw new FileNotFoundException(dir.getAbsolutePath() + "("
					+ javaDir.getAbsolutePath() + ")");
		}
		if (!javaDir.isDirectory()) {
			throw new FileIsNotDirectoryException(dir.getAbsolutePath(),
					javaDir.getAbsolutePath());
		}
		String parentPath = dir.getNormalizedLocalPathString();
		List list = new ArrayList();
		Iterator i = listNames(javaDir).iterator();
		while (i.hasNext()) {
			// Each DSFile takes its name from the java.io File, so on Windows with lower-casing
			// the listed names are lower case.
			File file = createJavaFile(javaDir, (String)i.next());
			list.add(toDSFile(parentPath, file.getName(), file));
		}
		return list;
	}

	/**
	 * 引数で指定された名前で，新しくファイルを作成します．
	 * 
	 * ファイル名が絶対パスで指定された場合の動作は未定義です．
	 * 
	 * @param parentDirectory
	 *            新しく作成するファイルのディレクトリ
	 * @param name
	 *            新しく作成するファイルの名前
	 * @param mode
	 *            新しく作成するファイル/ディレクトリのモード
	 * @param owner
	 *            新しく作成するファイル/ディレクトリのオーナー
	 * @param group
	 *            新しく作成するファイル/ディレクトリのグループ
	 *
	 * @throws FileNotFoundException
	 *             該当するディレクトリがない場合．
	 * @throws FileIsNotDirectoryException
	 *             引数の指すファイルがディレクトリでない場合．
	 * @throws FileAlreadyExistedException
	 *             同名のファイルが存在する場合．
	 * @throws LocalFileOperationFailedException
	 *             ローカルファイル操作失敗
	 * @throws IOException
	 *             ディレクトリ内のレコードの作成に関してシステムエラーが起こった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public void createNewFile(DSFile parentDirectory, String name, int mode, String owner, String group)
			throws IOException, SQLException {
		checkMyFile(parentDirectory);
		File dir = toJavaFile(parentDirectory);
		if (!dir.exists()) {
			throw new FileNotFoundException(parentDirectory.getAbsolutePath() + "("
					+ dir.getAbsolutePath() + ")");
		}
		if (!dir.isDirectory()) {
			throw new FileIsNotDirectoryException(
					parentDirectory.getAbsolutePath(), dir.getAbsolutePath());
		}
		File newFile = createJavaFile(dir, name);
		// An existing name is rejected before createNewFile, so its false return means the file
		// could not be created, not that it already existed.
		if (newFile.exists()) {
			throw new FileAlreadyExistedException(parentDirectory.getAbsolutePath()
					+ "/" + name + "(" + newFile.getAbsolutePath() + ")");
		}
		boolean succeeded;
		succeeded = newFile.createNewFile();
		if (!succeeded) {
			throw new LocalFileOperationFailedException(
					LocalFileOperationFailedException.OPERATION_CREATE_NEW_FILE,
					parentDirectory.getAbsolutePathFor(name), newFile.getAbsolutePath());
		}
		fileIsCreated(newFile, mode, owner, group);
	}

	/**
	 * 引数で指定された名前で，新しくディレクトリを作成します．
	 * 
	 * ディレクトリ名が絶対パスで指定された場合の動作は未定義です．
	 * 
	 * @param parentDirectory
	 *            新しく作成されるディレクトリの親ディレクトリ
	 * @param name
	 *            新しく作成されるディレクトリの名前
	 * @param mode
	 *            新しく作成するディレクトリのモード
	 * @param owner
	 *            新しく作成するディレクトリのオーナー
	 * @param group
	 *            新しく作成するディレクトリのグループ
	 * @throws FileNotFoundException
	 *             引数で指定されたディレクトリが見つからない場合．
	 * @throws LocalFileOperationFailedException
	 *             ローカルファイル操作失敗
	 * @throws IOException
	 *             ディレクトリ内のレコードの作成に関してシステムエラーが起こった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public void mkdir(DSFile parentDirectory, String name, int mode, String owner, String group)
			throws IOException, SQLException {
		checkMyFile(parentDirectory);
		File dir = toJavaFile(parentDirectory);
		if (!dir.exists()) {
			throw new FileNotFoundException(parentDirectory.getAbsolutePath() + "("
					+ dir.getAbsolutePath() + ")");
		}
		if (!dir.isDirectory()) {
			throw new FileIsNotDirectoryException(
					parentDirectory.getAbsolutePath(), dir.getAbsolutePath());
		}
		File newDir = createJavaFile(dir, name);
		// mkdir creates one level only; a missing intermediate directory or an existing name makes
		// it fail with code 2.
		boolean succeeded = newDir.mkdir();
		if (!succeeded) {
			throw new LocalFileOperationFailedException(
					LocalFileOperationFailedException.OPERATION_MKDIR,
					parentDirectory.getAbsolutePathFor(name), newDir.getAbsolutePath());
		}
		directoryIsCreated(newDir, mode, owner, group);
	}

	/**
	 * ファイルまたは空のディレクトリを削除します． 
	 *
	 * @param sourceParent
	 *            対象ファイルの親ディレクトリ
	 * @param sourceFile
	 *            削除するファイルオブジェクト
	 * @param indirect
	 *            間接的な削除かどうか
	 * @param deletor
	 *            削除者
	 * 
	 * @throws LocalFileOperationFailedException
	 *             ローカルファイル操作失敗
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の実装クラスに問題があった場合．
	 * @throws FileNotFoundException
	 *             ファイルの実体がない場合．
	 * @throws DirectoryIsNotEmptyException
	 *             引数で指定されたオブジェクトがファイルではなく，またファイルを含む場合． 
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect, String deletor)
			throws IOException, SQLException {
		checkMyFile(sourceParent);
		checkMyFile(sourceFile);
		File file = toJavaFile(sourceFile);
		if (!file.exists()) {
			throw new FileNotFoundException(sourceFile.getAbsolutePath() + "("
					+ file.getAbsolutePath() + ")");
		}
		// Only an empty directory may be removed; an unreadable directory, for which list returns
		// null, is treated as empty and left to delete to fail.
		if (file.isDirectory()) {
			String[] children = file.list();
			if(children != null && children.length != 0){
				throw new DirectoryIsNotEmptyException(sourceFile.getAbsolutePath(), file
						.getAbsolutePath());
			}
		}
		// The removal hook runs only after the file is actually deleted.
		boolean succeeded = file.delete();
		if (!succeeded) {
			throw new LocalFileOperationFailedException(
					LocalFileOperationFailedException.OPERATION_DELETE,
					sourceFile.getAbsolutePath(), file.getAbsolutePath());
		}
		fileIsRemoved(file, deletor);
	}

	/** 
	 * 対象ファイルの最終更新日時を設定します．
	 * 
	 * @param targetFile
	 *            対象ファイルオブジェクト
	 * @param modified
	 *            設定する時間
	 * @param modifier
	 *            変更者ユーザID
	 * 
	 * @throws LocalFileOperationFailedException
	 *             ローカルファイル操作失敗
	 * @throws FileNotFoundException
	 *             対象ファイルの実体がない場合．
	 * @throws IOException
	 *             {@link DataSpiderFileSystem}の実装クラスに問題があった場合．
	 * @throws MountPointIncludedException
	 *             対象ファイルがマウントポイントの場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public void setLastModified(DSFile targetFile, long modified, String modifier) 
		throws IOException, SQLException  {
		checkMyFile(targetFile);
		// The mount point's timestamp, mode, owner, group and lock cannot be changed through this
		// file system.
		checkNotMountPoint(targetFile);
		File file = toJavaFile(targetFile);
		if (!file.exists()) {
			throw new FileNotFoundException(targetFile.getAbsolutePath() + "("
					+ file.getAbsolutePath() + ")");
		}
		boolean succeeded = file.setLastModified(modified);
		if (!succeeded) {
			throw new LocalFileOperationFailedException(
					LocalFileOperationFailedException.OPERATION_SET_LAST_MODIFIED,
					targetFile.getAbsolutePath(), file.getAbsolutePath());
		}
	}

	/**
	 * ファイルオブジェクトのパーミッションを変更します．
	 * パーミッションのチェック処理は他の領域で行います．
	 * 
	 * @param targetFile
	 *            対象のFileオブジェクト
	 * @param mode
	 *            パーミッション
	 * 
	 * @throws IOException
	 *             入出力エラーが発生した場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 */
	public void chmod(DSFile targetFile, int mode) throws IOException, SQLException {
		checkMyFile(targetFile);
		checkNotMountPoint(targetFile);

		File file = toJavaFile(targetFile);

		changeMode(file, mode);
	}

	/**
	 * ファイルのオーナーを変更します．
	 * owner,groupによってのファイルの読み書きを制限する処理は他の領域で行います．
	 * 
	 * @param targetFile
	 *            対象のFileオブジェクト
	 * @param owner
	 *            ユーザー
	 * 
	 * @throws IOException
	 *             入出力エラーが発生した場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 */
	public void chown(DSFile targetFile, String owner) throws IOException, SQLException {
		checkMyFile(targetFile);
		checkNotMountPoint(targetFile);

		File file = toJavaFile(targetFile);

		changeOwner(file, owner);
	}

	/**
	 * ファイルのグループを変更します．
	 * owner,groupによってのファイルの読み書きを制限する処理は他の領域で行います．
	 * 
	 * @param targetFile
	 *            対象のFileオブジェクト
	 * @param group
	 *            グループ
	 * 
	 * @throws IOException
	 *             入出力エラーが発生した場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 */
	public void chgrp(DSFile targetFile, String group) throws IOException, SQLException {
		checkMyFile(targetFile);
		checkNotMountPoint(targetFile);

		File file = toJavaFile(targetFile);

		changeGroup(file, group);
	}

	/**
	 * ファイルにロックをかけます．
	 * 未対応の場合は UnsupportedOperationException とします．
	 * 
	 * @param targetFile
	 *            対象のFileオブジェクト
	 * @param lockOwner
	 *            ロックをかけるユーザー
	 * @return ロック
	 * @throws UnsupportedOperationException
	 *             未対応の場合
	 * @throws IOException
	 *             入出力エラーが発生した場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 */
	public Lock flock(DSFile targetFile, String lockOwner) throws IOException, SQLException,
			UnsupportedOperationException {
		// Lock support is checked before the target is validated, so an unsupported lock fails the
		// same way for any argument.
		if (!isLockSupported()) {
			throw new UnsupportedOperationException("lock");
		}

		checkMyFile(targetFile);
		checkNotMountPoint(targetFile);

		File file = toJavaFile(targetFile);

		return lockFile(file, lockOwner);
	}

	/**
	 * ファイルのロックを解除します．<br/>
	 * 
	 * @throws UnsupportedOperationException
	 *             未対応の場合
	 * @param targetFile
	 *            対象のFileオブジェクト
	 */
	public void unlock(DSFile targetFile) throws IOException, SQLException,
			UnsupportedOperationException {
		if (!isLockSupported()) {
			throw new UnsupportedOperationException("unlock");
		}

		checkMyFile(targetFile);
		checkNotMountPoint(targetFile);

		File file = toJavaFile(targetFile);

		unlockFile(file);
	}

	/**
	 * 引数で指定されたファイルオブジェクトのファイルまたはディレクトリをコピーします．
	 * 
	 * @param sourceFileSystem
	 *            コピー元ファイルが存在するファイルシステム
	 * @param sourceParent
	 *            コピー元オブジェクトの親ディレクトリ
	 * @param sourceFile
	 *            コピー元ファイルオブジェクト
	 * @param destParent
	 *            コピー先ディレクトリ
	 * @param destFileName
	 *            このライブラリ内のコピー先ファイルの名前
	 * @param preserve 
	 * 			  上書きの場合にロック・モード・所有者などを維持するか
	 * @param modifier
	 *            変更者ユーザID
	 * @param group 
	 * 			  所有グループ
	 * @param fileMode 
	 * 			  ファイルのモード
	 * @param dirMode 
	 * 			  ディレクトリのモード
	 *            
	 * @throws IOException
	 *             コピー処理にエラーがあった場合
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public void cp(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent,
			DSFile sourceFile, DSFile destParent, String destFileName, boolean preserve,
			String modifier, String group, int fileMode, int dirMode) throws IOException, SQLException {
		checkMyFile(destParent);
		File destJavaFile = createJavaFile(toJavaFile(destParent), destFileName);
		boolean overwritten = false;
		// An existing destination directory is an error because overwriting is not allowed; an
		// existing file is deleted and the metadata hooks are told the copy overwrote it.
		if(destJavaFile.exists()) {
			// 上書きを禁止しているのでディレクトリはエラー、ファイルは削除
			if(sourceFile.isDirectory()) {
				throw new FileExistsException(destParent.getAbsolutePathFor(destFileName),
						destJavaFile.getAbsolutePath());
			}
			overwritten = true;
			destJavaFile.delete();
		}
		// A copy between two local file systems reads the source through java.io directly; any
		// other source is read through its own listNames, getFileFor and getInputStream.
		if(sourceFileSystem instanceof DataSpiderLocalFileSystem) {
			DataSpiderLocalFileSystem sourceLocalFileSystem = (DataSpiderLocalFileSystem)sourceFileSystem;
			File sourceJavaFile = sourceLocalFileSystem.toJavaFile(sourceFile);
			copyFromLocalFileSystem(sourceLocalFileSystem, sourceJavaFile, destJavaFile,
					preserve, modifier, group, fileMode, dirMode, overwritten);
		}
		else {
			copyFromOtherFileSystem(sourceFileSystem, sourceFile, destJavaFile,
					preserve, modifier, group, fileMode, dirMode, overwritten);
		}
	}

	private void copyFromLocalFileSystem(DataSpiderLocalFileSystem sourceFileSystem, File source, File dest,
			boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
			throws IOException, SQLException {
		// Directories are created first, their children are copied recursively, and the metadata
		// hook for the directory runs last, after all children. Children are never reported as
		// overwritten because the directory is new.
		if (source.isDirectory()) {
			dest.mkdir();
			String[] names = source.list();
			for (int i = 0; i < names.length; i++) {
				copyFromLocalFileSystem(sourceFileSystem, createJavaFile(source, names[i]),
						createJavaFile(dest, names[i]), preserve, modifier, group, fileMode, dirMode, false);
			}
			copiedFromLocalFileSystem(
					sourceFileSystem, source, dest, preserve, modifier, group,
					fileMode, dirMode, overwritten);
			return;
		}
		long size = source.length();
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(dest);
			// The channel path is used only when the "enable.nio.copy" system property is true and
			// the file is no larger than MAX_TRANSFER_SIZE, so a 600 MiB file with the default
			// limit of 536870912 bytes takes the 4096-byte stream loop instead.
			if (ENABLE_NIO_COPY && size <= MAX_TRANSFER_SIZE) {
				FileChannel src = null;
				FileChannel dst = null;
				try {
					src = in.getChannel();
					dst = out.getChannel();
					dst.transferFrom(src, 0, size);
				} finally {
					if (src != null)
						src.close();
					if (dst != null)
						dst.close();
				}
			} else {
				byte[] buf = new byte[4096];
				int read = in.read(buf);
				// read returns -1 at end of stream; the loop writes only the bytes actually read,
				// so the last partial buffer is not padded.
				while (read > 0) {
					out.write(buf, 0, read);
					read = in.read(buf);
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		// The metadata hook runs only after both streams are closed, so it sees the complete file.
		copiedFromLocalFileSystem(
				sourceFileSystem, source, dest, preserve, modifier, group,
				fileMode, dirMode, overwritten);
	}

	private void copyFromOtherFileSystem(DataSpiderFileSystem sourceFileSystem, DSFile sourceFile, File dest,
			boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
			throws IOException, SQLException {
		if (sourceFile.isDirectory()) {
			dest.mkdir();
			Iterator names = sourceFileSystem.listNames(sourceFile).iterator();
			while (names.hasNext()) {
				String name = (String) names.next();
				if(!FilePath.isAbsoluteName(name)){
					continue;
				}
				copyFromOtherFileSystem(sourceFileSystem, sourceFileSystem.getFileFor(
						sourceFile, name), createJavaFile(dest, name), preserve, modifier, group, fileMode, dirMode, false);
			}
			copiedFromOtherFileSystem(
					sourceFile, dest, preserve, modifier, group, fileMode, dirMode, overwritten);
			return;
		}
		// The source stream is owned and closed here even though it was opened by the other file
		// system.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = sourceFileSystem.getInputStream(sourceFile);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[4096];
			int read = in.read(buf);
			while (read > 0) {
				out.write(buf, 0, read);
				read = in.read(buf);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		copiedFromOtherFileSystem(
				sourceFile, dest, preserve, modifier, group, fileMode, dirMode, overwritten);
	}

	/**
	 * 引数で指定されたファイルを移動します．
	 * 
	 * @param sourceFileSystem
	 *            移動するファイルのあるファイルシステム
	 * @param sourceParent
	 *            移動するファイルの親ディレクトリ
	 * @param sourceFile
	 *            移動するファイル
	 * @param destParent
	 *            移動先ディレクトリ
	 * @param destFileName
	 *            移動先でのファイルの名前
	 * @param preserve 
	 * 			  上書きの場合にロック・モード・所有者などを維持するか
	 * @param deletor 
	 * 			  削除の場合の削除者
	 * @return ローカル同士の移動に成功した場合は true,異なるファイルシステム間での移動の場合や移動に失敗した場合は false
	 * @throws IOException
	 *             移動先ファイルの作成に問題があった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public boolean mv(DataSpiderFileSystem sourceFileSystem, DSFile sourceParent, DSFile sourceFile,
			DSFile destParent, String destFileName, boolean preserve, String deletor) throws IOException, SQLException {
		
		// Moves from a non-local file system are not handled here; false tells the caller to fall
		// back to another method such as copy and delete.
		if(!(sourceFileSystem instanceof DataSpiderLocalFileSystem)) {
			// 個別のファイルシステム間の移動
			return false;
		}
		
		checkMyFile(destParent);

		DataSpiderLocalFileSystem sourceLocalFileSystem = (DataSpiderLocalFileSystem)sourceFileSystem;

		File sourceJavaFile = sourceLocalFileSystem.toJavaFile(sourceFile);
		File destJavaFile = createJavaFile(toJavaFile(destParent), destFileName);
		// Without preserve, overwriting a file reports the source as removed instead of renamed,
		// so the destination's metadata is not carried over; with preserve, control falls through
		// to the normal rename path.
		if (destJavaFile.exists()) {
			// 上書きを禁止しているのでディレクトリはエラー、ファイルは削除
			if(sourceJavaFile.isDirectory()) {
				throw new FileExistsException(destParent.getAbsolutePathFor(destFileName),
						destJavaFile.getAbsolutePath());
			}
			destJavaFile.delete();
			if (!preserve){
				if(sourceJavaFile.renameTo(destJavaFile)) {
					sourceLocalFileSystem.fileIsRemoved(sourceJavaFile, deletor);
					return true;
				}
				return false;
			}
		}
		// renameTo returning false is reported to the caller as false, not as an exception, and
		// the rename hook runs only after a successful rename.
		if (sourceJavaFile.renameTo(destJavaFile)) {
			renamed(sourceLocalFileSystem, sourceJavaFile, destJavaFile);
			return true;
		}
		return false;
	}

	/**
	 * 指定されたファイルのInputStreamを取得します．
	 * 
	 * @param targetFile
	 *            入力ストリームを取得するファイル．
	 * @return {@link InputStream}
	 * @throws IOException
	 *             InputStreamの取得をおこなうために{@link DataSpiderFileSystem}の実装クラスで入出力に関してシステムエラーが起こった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public InputStream getInputStream(DSFile targetFile) throws IOException, SQLException {
		checkMyFile(targetFile);
		File javaFile = toJavaFile(targetFile);
		// No existence check is made here; a missing file surfaces as FileNotFoundException from
		// FileInputStream.
		return new FileInputStream(javaFile);
	}

	/**
	 * 指定されたファイルのOutputStreamを取得します．
	 * 
	 * @param targetFile
	 *            出力ストリームを取得するファイル．
	 * @param append
	 *            既存ファイルの末尾へ追記する場合は true
	 * @param modifier
	 *            変更者ユーザID
	 * @return {@link OutputStream}
	 * @throws IOException
	 *             OutputStreamの取得をおこなうために{@link DataSpiderFileSystem}の実装クラスで入出力に関してシステムエラーが起こった場合．
	 * @throws FileIsOutOfControllException
	 *             マウントポイント関連の例外が発生した場合．
	 * @throws SQLException
	 *             SQL関連例外が発生した場合．
	 */
	public OutputStream getOutputStream(DSFile targetFile, boolean append, String modifier)
			throws IOException, SQLException {
		checkMyFile(targetFile);
		File javaFile = toJavaFile(targetFile);
		// The modification hook runs before the stream is opened, so it is notified even if
		// opening the stream then fails.
		fileIsModified(javaFile, modifier);
		return new FileOutputStream(javaFile, append);
	}

}
