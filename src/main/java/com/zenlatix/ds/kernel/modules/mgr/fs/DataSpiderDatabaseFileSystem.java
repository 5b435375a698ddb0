/*
 * Stores a DataSpider file tree in two database tables per mount ID: one row per inode with its
 * directory inode, name, type, size, mode, owner, group, times and lock, and rows holding each
 * file's bytes by inode. The public file-system methods first check that each DSFile belongs to
 * this mount point, then call the inner DAO. The DAO builds DSFS_FILE or DSFS_DATA condition
 * records and hands them to the DataSpiderDatabaseManager for select, count, insert, update and
 * delete. Records read back are turned into DSFile objects by toDSFile. Reads return in-memory
 * byte streams, and writes go to a buffering output stream that stores its bytes through the DAO
 * on flush or close.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.id.TimeID;
import com.zenlatix.ds.common.fw.util.SerializableByteArrayInputStream;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.DirectoryIsNotEmptyException;
import com.zenlatix.ds.common.io.FileIsOutOfControllException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MountPointIncludedException;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>本クラスは、DataSpider用データベースファイルシステムクラスである。</p>
 * <p>ファイルのメタデータと内容はマウントIDごとのテーブルに格納され、
 * {@link DAO}クラスを介してアクセスする。
 * {@link #getOutputStream(DSFile,boolean,String)}メソッドの戻り値は、
 * すべて{@link DataSpiderFileOutputStream}クラスとなる。</p>
 */
public class DataSpiderDatabaseFileSystem implements DataSpiderFileSystem {

  /**
   * Compared against each DSFile's mount point by checkMyFile, and given as the mount point of
   * every DSFile built by toDSFile.
   */
  private final FilePath mountPoint;
  /**
   * Passed to every DSFS_FILE and DSFS_DATA record and table, so each mount works on its own pair
   * of tables; also written into duplicate-entry warnings.
   */
  private final String mountID;
  /**
   * Single DAO shared by all methods of this instance and by every DataSpiderFileOutputStream it
   * hands out.
   */
  private final DAO dao;
  //INode generator
  private final TimeID iNumberFactory = new TimeID();

  /**
   * コンストラクタ<br>
   * mountPointとmountIDはnullやブランクの許可しない。
   * また送信された内部DBマネージャを使用する。
   */
  public DataSpiderDatabaseFileSystem(FilePath mountPoint, String mountID, boolean systemMount, DataSpiderDatabaseManager dbMgr) throws IOException, SQLException {
    
    //check
    Assert.notNull(mountPoint, "mountPoint");
    // Blank mount IDs are rejected because the DAO derives its table names from this ID.
    Assert.notNullNorBlank(mountID, "mountID");
    
    this.mountPoint = mountPoint;
    this.mountID = mountID;
    this.dao = new DAO(dbMgr);
    
    // Tables are prepared here, before any method can query them; createTables asks for each table
    // only if it does not exist, so a second instance for the same mount ID reuses the existing
    // tables.
    dao.createTables();
  }

  //
  // Private Methods
  //
  /**
   * 新規ファイル用INodeを生成する。
   */
  private long newFileINumber() throws IOException, SQLException {
    
    //check unique
    long iNumber = 0;
    // Draws candidates from iNumberFactory and retries while the file table already holds a row
    // with that inode, so the returned number was unused in this mount at the time of the check.
    do
    {
      iNumber = iNumberFactory.next();
    }
    while (dao.selectFileCount(iNumber) != 0);
    
    return iNumber;
  }

  /**
   * 引数のファイルがマウントポイントなら例外を投げる。
   */
  private void checkNotMountPoint(DSFile file) throws IOException {
    
    Assert.notNull(file, "DSFile");
    
    // Anything that is not a mount point passes quietly.
    if (!file.isMountPoint()) return;
    
    throw new MountPointIncludedException(file.getAbsolutePath());
  }

  /**
   * 引数のファイルが対象のファイルシステムのDSFileでなければ例外を投げる。
   */
  private void checkMyFile(DSFile file) throws IOException, SQLException {
    
    Assert.notNull(file, "DSFile");

    // FilePath equality decides ownership; a DSFile from another mount fails here even when its
    // local path matches one in this mount.
    if (mountPoint.equals(file.getMountPoint())) return;
    
    throw new FileIsOutOfControllException(file.getAbsolutePath());
  }

  /**
   * INodeレコードからDSFileを生成して返す。
   */
  private DSFile toDSFile(
      DSFile parent,
      DSFS_FILE inode
    ) throws IOException, SQLException
  {
    Assert.notNull(parent, "Parent");
    Assert.notNull(inode, "INode");
        
    // The child's path is the parent's normalized local path plus the stored name; every other
    // attribute, including lock time and lock owner, is copied unchanged from the record.
    DSFile file = new DSFile(
        inode.getFILE_INODE(),
        mountPoint,
        parent.getNormalizedLocalPathString(),
        inode.getFILE_NAME());
    
    file.setType(inode.getFILE_TYPE());
    file.setSize(inode.getFILE_SIZE());
    file.setMode(inode.getFILE_MODE());
    
    file.setOwner(inode.getOWNER_ID());
    file.setGroup(inode.getGROUP_ID());
    
    file.setCreated(inode.getCREATED_TIME());
    file.setCreator(inode.getCREATOR_ID());
    file.setModified(inode.getMODIFIED_TIME());
    file.setModifier(inode.getMODIFIER_ID());
    
    file.setLocked(inode.getLOCKED_TIME());
    file.setLockOwner(inode.getLOCKOWNER_ID());
    
    return file;
  }
  
  /**
   * lock系の操作をサポートする場合に true を返す。
   */
  public boolean supportsLock() throws IOException, SQLException {
    // Always true, because flock and unlock here only update the lock columns of the inode row.
    return true;
  }
  
  /**
   * 引数のディレクトリの配下の子ファイル名をリストにして返す。
   * */
  public List listNames(DSFile dir) throws IOException, SQLException
  {
    checkMyFile(dir);
    
    // Children are the rows whose DIR_INODE equals the directory's inode; list order is whatever
    // the select returns.
    DSFS_FILE[] files = dao.selectFilesInDir(dir.getINumber());    
    
    //make return list of file names
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < files.length; i++)
    {
      list.add(files[i].getFILE_NAME());
    }
        
    return list;
  }

  public List listFiles(DSFile dir) throws IOException, SQLException {
    
    checkMyFile(dir);
    
    DSFS_FILE[] files = dao.selectFilesInDir(dir.getINumber());    
    
    //make return list of DSFile
    List<DSFile> list = new ArrayList<DSFile>();
    for (int i = 0; i < files.length; i++) {
      // Each child is built with dir as parent, so its path is dir's path plus the child name.
      list.add(toDSFile(dir, files[i]));
    }
        
    return list;
  }
  
  public boolean exists(DSFile parent, String name) throws IOException, SQLException
  {
    checkMyFile(parent);
    
    // Any positive count, duplicates included, means the name exists.
    return dao.selectFileCount(parent.getINumber(), name) > 0;
  }

  public DSFile getFileFor(DSFile parent, String name) throws IOException, SQLException
  {
    checkMyFile(parent);
    
    DSFS_FILE[] inodes = dao.selectFile(parent.getINumber(), name);    
    
    //not found
    if (inodes.length == 0) {
      // The message is the full path the name would have under parent.
      throw new FileNotFoundException(parent.getAbsolutePathFor(name));
    }
    //duplicated entries for same parent inumber & same name
    else if (inodes.length > 1) {
      // Duplicates are only logged; the first record returned is used, so lookups still work when
      // a name appears twice under one directory.
      Res.log().warn("DUPLICATED_ENTRY_DETECTED"
                      + "|MOUNTID=" + mountID
                      + "|INUMBER=" + parent.getINumber()
                      + "|FILE=" + name);
    }

    return toDSFile(parent, inodes[0]);
  }
  
  public void createNewFile(
      DSFile parentDirectory,
      String name,
      int mode,
      String owner,
      String group
    ) throws IOException, SQLException
  {
    // The new row gets a fresh inode from newFileINumber, size 0, the current time as both created
    // and modified time, and the owner also recorded as creator and modifier.
    checkMyFile(parentDirectory);
    
    //insert new entry (type 0 = file)
    dao.insertNewFile(parentDirectory.getINumber(), name, FileType.FILE, mode, owner, group);
  }
  
  public void mkdir(
      DSFile parentDirectory,
      String name,
      int mode,
      String owner,
      String group
    ) throws IOException, SQLException
  {
    // Same path as createNewFile but with FileType.DIRECTORY; no data row is written for the
    // directory.
    checkMyFile(parentDirectory);
    
    //insert new entry (type 1 = directory)
    dao.insertNewFile(parentDirectory.getINumber(), name, FileType.DIRECTORY, mode, owner, group);
  }

  public void rm(DSFile sourceParent, DSFile sourceFile, boolean indirect, String deletor) throws IOException, SQLException
  {
    // The row is removed by the file's own inode, and removeFile deletes both the inode row and
    // the data rows for that inode.
    checkMyFile(sourceParent);
    checkMyFile(sourceFile);

    //a directory must be empty
    if (sourceFile.isDirectory()) {
      // Emptiness is judged by rows whose DIR_INODE is this directory's inode; a single child is
      // enough to refuse.
      DSFS_FILE[] children = dao.selectFilesInDir(sourceFile.getINumber());
      if (children.length != 0) {
        throw new DirectoryIsNotEmptyException(sourceFile.getAbsolutePath());
      }
    }

    //remove directory itself or remove file
    dao.removeFile(sourceFile.getINumber());
  }
  
  public void setLastModified(DSFile targetFile, long modified, String modifier) throws IOException, SQLException
   {
    checkMyFile(targetFile);
    // The ownership check runs first, then mount points are refused; chmod, chown, chgrp, flock
    // and unlock use the same pair of checks.
    checkNotMountPoint(targetFile);
    
    //update record
    boolean result = dao.setLastModified(targetFile.getINumber(), modified, modifier);
    
    // false means no row with this inode was updated, for example when the row no longer exists;
    // the inode is appended to tell same-named entries apart.
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
  }
  
  public void chmod(DSFile targetFile, int mode) throws IOException, SQLException {
    
    checkMyFile(targetFile);
    checkNotMountPoint(targetFile);
        
    //update record, modified time is kept
    boolean result = dao.changeMode(targetFile.getINumber(), mode); 
    // Only FILE_MODE is written; the not-found rule is the same as in setLastModified.
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
  }
  
  public void chown(DSFile targetFile, String owner) throws IOException, SQLException {
    
    checkMyFile(targetFile);
    checkNotMountPoint(targetFile);

    //update record, modified time is kept
    boolean result = dao.changeOwner(targetFile.getINumber(), owner);
    // Only OWNER_ID is written; group, mode and times stay as stored.
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
  }

  public void chgrp(DSFile targetFile, String group) throws IOException, SQLException {
    
    checkMyFile(targetFile);
    checkNotMountPoint(targetFile);    

    //update record, modified time is kept
    boolean result = dao.changeGroup(targetFile.getINumber(), group);
    // Only GROUP_ID is written; a missing row gives FileNotFoundException.
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
  }

  public Lock flock(DSFile targetFile, String lockOwner) throws IOException, SQLException {
    
    checkMyFile(targetFile);
    checkNotMountPoint(targetFile);

    // The timestamp is taken here, so the returned Lock carries exactly the time and owner written
    // to the row; any existing lock values on the row are overwritten without checking their
    // owner.
    Lock lock = new Lock(System.currentTimeMillis(), lockOwner);
    
    //update record, modified time is kept
    boolean result = dao.lockFile(targetFile.getINumber(), lock);
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
    
    // The caller gets the same Lock object whose values were stored.
    return lock;
  }

  public void unlock(DSFile targetFile) throws IOException, SQLException {
    
    checkMyFile(targetFile);
    checkNotMountPoint(targetFile);        

    //update record, modified time is kept
    boolean result = dao.unlockFile(targetFile.getINumber());
    // unlockFile zeroes LOCKED_TIME and clears LOCKOWNER_ID; false means the inode row is missing.
    if (!result) {
      throw new FileNotFoundException(targetFile.getAbsolutePath()+"("+targetFile.getINumber()+")");
    }
  }  

  /**
   * 引数のファイルをコピーする。<br>
   * コピー元ファイルのインスタンスをsourceFileに、
   * コピー先ディレクトリのインスタンスをdestParentに、
   * コピー先ファイル名をdestFileNameに指定する。
   * preserveが<b>true</b>の場合、ソースファイルのアクセス権、グループ、
   * ユーザ、タイムスタンプ、ロックをコピー先ファイルにつける。
   * <b>false</b>の場合は引数のユーザ、グループ、アクセス権を使用する。
   * @param modifier コピー先ファイルのユーザ
   * @param group コピー先ファイルのグループ
   * @param fileMode コピー先ファイルのアクセス権
   * @param dirMode コピー先ディレクトリのアクセス権
   */
  public void cp(DataSpiderFileSystem sourceFileSystem,
                 DSFile sourceParent,
                 DSFile sourceFile,
                 DSFile destParent,
                 String destFileName,
                 boolean preserve,
                 String modifier, String group, int fileMode, int dirMode)
    throws IOException, SQLException {
    
    // Only the destination is checked against this mount; the source is read through
    // sourceFileSystem, so it may live on any DataSpiderFileSystem.
    checkMyFile(destParent);
        
    // The destination is passed as an inode number because the recursive copy creates directories
    // for which no DSFile exists yet.
    copyFromDataSpiderFileSystem(sourceFileSystem,
        sourceParent, sourceFile,
        destParent.getINumber(), destFileName, preserve, modifier, group, fileMode, dirMode);
  }
  
  private void copyFromDataSpiderFileSystem(
      DataSpiderFileSystem sourceFileSystem,
      DSFile sourceParent,
      DSFile source,
      long destParentINodeNumber,
      String destName,
      boolean preserve,
      String modifier, String group,
      int fileMode, int dirMode
    ) throws IOException, SQLException
  {
    // A directory is copied as a new directory row followed by a recursive copy of each child into
    // it.
    if (source.isDirectory()) {
      
      //create dir
      long destINodeNumber;
      // With preserve the new directory takes the source's mode, owner, group, created and
      // modified values and lock; otherwise it gets dirMode, modifier as owner, creator and
      // modifier, group, and the current time.
      if (preserve)
        destINodeNumber = dao.insertNewFile(destParentINodeNumber,
            destName,
            FileType.DIRECTORY, source.getMode(),
            source.getOwner(), source.getGroup(),
            source.getCreated(), source.getCreator(),
            source.getModified(), source.getModifier(),
            source.getLock()
          );
      else
        destINodeNumber = dao.insertNewFile(destParentINodeNumber,
            destName,
            FileType.DIRECTORY, dirMode,
            modifier, group
          );

      // Children are listed from the source file system and copied into the new directory's inode;
      // with preserve false every level uses the same fileMode, dirMode, modifier and group.
      Iterator it = sourceFileSystem.listFiles(source).iterator();
      while (it.hasNext()) {
        DSFile f = (DSFile)it.next();
        //filter self or parent
        if (!FilePath.isAbsoluteName(f.getName())) continue;
            
        copyFromDataSpiderFileSystem(sourceFileSystem,
                                     source, f,
                                     destINodeNumber,
                                     f.getName(),
                                     preserve, modifier, group,
                                     fileMode, dirMode);
      }
    }
    //file
    else {
      InputStream in = null;
      // The whole file is read into memory before any destination row is touched, so a read
      // failure leaves the destination unchanged.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
        byte[] buf = new byte[4096];
        in = sourceFileSystem.getInputStream(source);
        // Reading stops at the first read returning 0 or -1; a 10000-byte file may arrive as 4096,
        // 4096 and 1808 bytes before -1.
        int len = in.read(buf);//length
        while (len > 0) {
          out.write(buf, 0, len);
          len = in.read(buf);
        }
      }
      finally {
        // Closed in finally so the source stream is released even when reading throws.
        if (in != null) in.close();
      }
            
      // storeFile updates the row with this directory and name if there is one, otherwise inserts
      // it with a new inode, then replaces its data, so an existing destination is overwritten
      // along with its attributes.
      if (preserve) {
        dao.storeFile(destParentINodeNumber, destName,
            source.getMode(),
            source.getOwner(), source.getGroup(),
            source.getCreated(), source.getCreator(), 
            source.getModified(), source.getModifier(), source.getLock(),
            out.toByteArray());
      }
      //const modifier and group
      else {
        // Without preserve, an existing destination keeps its inode, mode, owner and group; only
        // its data, size, modification time and modifier change through storeData.
        DSFS_FILE file[] = dao.selectFile(destParentINodeNumber, destName);
        long targetINumber;
        // A missing destination is first created as an empty file with fileMode, modifier and
        // group, so storeData has an inode row to update.
        if (file.length == 0) {
          //create empty file
          targetINumber = dao.insertNewFile(
              destParentINodeNumber, destName,
              FileType.FILE,
              fileMode,
              modifier, group
            );
        } else {
          //overwrite
          targetINumber = file[0].getFILE_INODE();
        }
        //insert
        dao.storeData(targetINumber, modifier, out.toByteArray());
      }
    }
  }
    
  /**
   * Moves only within this database file system by rewriting the source row's directory and name;
   * returns false without changing anything when the source belongs to another file system.
   */
  public boolean mv(
      DataSpiderFileSystem sourceFileSystem,
      DSFile sourceParent,
      DSFile sourceFile,
      DSFile destParent,
      String destFileName,
      boolean preserve,
      String deletor
    ) throws IOException, SQLException
  {    
    //source is on another file system
    if (sourceFileSystem instanceof DataSpiderFileSystemWrapper) {
      // A wrapper counts as the same file system only when it wraps this very instance.
      if (((DataSpiderFileSystemWrapper)sourceFileSystem).getWrapped() != this) {
        return false;
      }
    } else if (sourceFileSystem != this) {
      return false;
    }
    
    // Only the destination parent is checked against this mount; reaching here means
    // sourceFileSystem is this instance or wraps it.
    checkMyFile(destParent);
    
    // For a plain file any entry already at the destination name is deleted with its data before
    // the move; directories skip this step.
    if (!sourceFile.isDirectory()) {
      if (!preserve) {
        //dest already exists: source takes over its attributes
        DSFS_FILE dest[] = dao.selectFile(destParent.getINumber(), destFileName);

        // Without preserve, an existing destination is removed but its mode, owner, group, times
        // and lock pass to the moved source row, which keeps its own inode and data.
        if (dest.length > 0) {
          //remove destination
          dao.removeFile(destParent.getINumber(), destFileName);
          
          //move source with destination's attributes
          dao.moveFile(sourceFile.getINumber(), destParent.getINumber(),
              destFileName, dest[0]);
          
          return true;
        }
      }

      //delete existing destination record
      dao.removeFile(destParent.getINumber(), destFileName);
    }
    
    //a directory cannot move under itself
    if (sourceFile.isDirectory() && (destParent.getAbsolutePath() + '/').startsWith(sourceFile.getAbsolutePath() + '/')) {
      // The trailing slash on both sides keeps a sibling such as /a/bc from matching source /a/b,
      // while destinations /a/b and /a/b/c become /a/b/ and /a/b/c/, both start with /a/b/, and
      // are refused.
      throw new IOException(destParent.getAbsolutePathFor(destFileName));
    }

    //move src entry to dest, keeping its inumber
    dao.moveFile(sourceFile.getINumber(), destParent.getINumber(), destFileName);
    
    // The move rewrites only DIR_INODE and FILE_NAME of the source row, so its inode, its data and
    // the rows of any children stay linked without being touched.
    return true;
  }
  
  /**
   * 引数のファイルインスタンスの入力ストリームを返す。
   * データがない場合は空のストリームを返す。
   */
  public InputStream getInputStream(DSFile targetFile) throws IOException, SQLException {
    
    checkMyFile(targetFile);

    // Data rows are looked up by inode; having none, as for a file just created, reads as an empty
    // stream.
    DSFS_DATA[] contents = dao.selectContents(targetFile.getINumber());
    
    if (contents.length == 0) {
      //no data
      return new SerializableByteArrayInputStream();
    } else if (contents.length > 1) {
      //duplicated entries for same inumber
      Res.log().warn("DUPLICATED_ENTRY_DETECTED"
          + "|MOUNTID=" + mountID
          + "|INUMBER=" + targetFile.getINumber()
          + "|FILE=" + targetFile);
    }
    
    //get data
    byte[] data = contents[0].getFILE_DATA();
    // A stored null blob reads as zero bytes.
    if (data == null) data = new byte[0];

    //make input stream as it does not cause any closing effect in database
    return new SerializableByteArrayInputStream(data);
  }//getInputStream

  /**
   * 引数のファイルインスタンスの出力ストリームを返す。
   * appendが<b>true</b>の場合、既存のデータの後に追記する。
   */
  public OutputStream getOutputStream(DSFile targetFile, boolean append, String modifier) throws IOException, SQLException {
        
    checkMyFile(targetFile);

    long inumber = targetFile.getINumber();
    
    byte[] data = null;
    // With append the buffer starts as the file's current bytes so new writes follow them; without
    // it the buffer starts empty and stored data is replaced only at the first flush or close.
    if (append) {
      //get data
      DSFS_DATA[] contents = dao.selectContents(inumber);
      // No data row leaves data null, so the buffer starts empty even in append mode.
      if (contents.length > 0) {
        data = contents[0].getFILE_DATA();
      }
    }
    
    return new DataSpiderFileOutputStream(inumber, modifier, data);
  }
  
  /**
   * 出力ストリームクラス
   * <br>INodeと更新者を保持し、データをメモリにバッファする。<br>
   * flush()、close()が呼ばれたとき、前回の書き込みから変化があればデータバッファをDBに保存する。
   */
  private class DataSpiderFileOutputStream extends OutputStream {

    /**
     * The inode and modifier are what writeData passes to storeData on every store.
     */
    private final long inumber;
    private final String modifier;
    /**
     * Holds the whole file contents; close sets it to null, which ensureOpen treats as closed.
     */
    private ByteArrayOutputStream out;
    /**
     * Length of the last stored buffer; the initial -1 makes the first flush or close store, even
     * a zero-length buffer.
     */
    private int lastWroteSize = -1;
    
    public DataSpiderFileOutputStream(long inumber, String modifier, byte[] data) throws IOException, SQLException {
      this.inumber = inumber;
      this.modifier = modifier;
      this.out = new ByteArrayOutputStream();
      
      // Existing bytes for append mode are copied in before any write.
      if (data != null) {
        out.write(data);
      }
    }
    
    private void ensureOpen() throws IOException {
      // Writes and flush after close fail here; close itself returns quietly when out is null.
      if (out == null) {
        throw new IOException("Already closed.");
      }
    }

    /**
     * The write methods share this stream's lock with flush and close, so a buffer is not copied
     * for storing while another thread appends to it.
     */
    public synchronized void write(int b) throws IOException {
      ensureOpen();
      out.write(b);
    }
    
    public synchronized void write(byte[] b) throws IOException {
      ensureOpen();
      out.write(b);
    }
        

    public synchronized void write(byte[] b, int off, int len) throws IOException {
      ensureOpen();
      out.write(b, off, len);
    }

    /**
     * Write content out to database when this method called !!
     * @see java.io.OutputStream#flush()
     */
    public synchronized void flush() throws IOException {
      ensureOpen();
      // Each flush stores the entire buffer, replacing the data row, not just the bytes written
      // since the last flush.
      writeData();
    }
    
    public synchronized void close() throws IOException {
      if (out != null) {
        try {
          // writeData runs before the buffer is dropped; if it throws, the finally blocks still
          // close and null out, so the stream counts as closed and the unsaved bytes are gone.
          writeData();
        }
        finally {
          try {
            out.close();
          }
          finally {
            out = null;
          }
        }
      }
    }
    
    private void writeData() throws IOException {
      try {
        //new data must keep in memory
        byte[] data = out.toByteArray();
        // Returns without storing when the length equals the last stored length; after writing 10
        // bytes, flush stores them, and a close with no writes since sees 10 again and skips.
        if (lastWroteSize == data.length) return;
        
        // storeData updates size, modification time and modifier on the inode row, then deletes
        // and reinserts the data row.
        dao.storeData(inumber, modifier, data);
        // Recorded only after a successful store, so a failed store is tried again at the next
        // flush or close.
        lastWroteSize = data.length;
      }
      catch (IOException e)
      {
        // IOExceptions pass through unchanged; SQLExceptions and other failures are wrapped so
        // callers see only IOException, with the original kept as cause.
        throw e;
      }
      catch (Exception e)
      {
        IOException ioe = new IOException();
        ioe.initCause(e);
        throw ioe;
      }
    }
    
    //
    // OVERRIDED
    //    
    public void finalize() throws IOException {
      // Stores any pending buffer when the stream is collected without being closed; an already
      // closed stream makes this a no-op.
      close();
    }
  }//END of Class

  ////////////////////////////////////////////////////////////////////////////////
  
  private class DAO {
    
    private DataSpiderDatabaseManager dbMgr = null;
    
    /**
     * Constructor
     */
    DAO(DataSpiderDatabaseManager dbMgr) throws IOException, SQLException {
      // Every DAO call goes through this manager, so it must be present from construction on.
      Assert.notNull(dbMgr, "DatabaseManager");
      this.dbMgr = dbMgr;
    }
    
    void createTables() throws SQLException {
      
      //create file_table if not exist
      if (dbMgr.createTable(new DSFS_FILE_TABLE(mountID), true)) {
        // The info message is logged only when createTable reports that the file table was
        // created.
        Res.log().info(Res.DBFS_TABLE_CREATED, DSFS_FILE_TABLE.getName(mountID));
      }
      
      //create data_table if not exist
      if (dbMgr.createTable(new DSFS_DATA_TABLE(mountID), true)) {
        // Same as above for the data table that holds file contents by inode.
        Res.log().info(Res.DBFS_TABLE_CREATED, DSFS_DATA_TABLE.getName(mountID));
      }
    }
    
    //////////////////////////////////////////////////
    // SELECT METHODS
    //////////////////////////////////////////////////
    
    /**
     * Select list of files in directory.
     * <pre>
     * select * from [DSFS_FILE table]
     * where DIR_INODE = {0};
     * </pre>
     * @return matching records.
     */
    DSFS_FILE[] selectFilesInDir(long dirINode) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE cond = new DSFS_FILE(mountID);
      // Only DIR_INODE is set on the condition, matching the documented query above.
      cond.setDIR_INODE(dirINode);
      //select
      return (DSFS_FILE[])dbMgr.select(cond);
    }
    
    /**
     * Select count of files at INode.
     * <pre>
     * select count(*) from [DSFS_FILE table]
     * where FILE_INODE = {0};
     * </pre>
     * @return count of file at INode.
     */
    int selectFileCount(long inumber) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE setID = new DSFS_FILE(mountID);
      // newFileINumber uses this count to reject inode numbers already present in the file table.
      setID.setFILE_INODE(inumber);
      
      //select
      return dbMgr.selectCount(setID);
    }
    
    /**
     * Select count of files by directory and name.
     * <pre>
     * select count(*) from [DSFS_FILE table]
     * where DIR_INODE = {0}
     * and FILE_NAME = {1};
     * </pre>
     * @return count of matching files.
     */
    int selectFileCount(long dirINode, String fileName) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE setID = new DSFS_FILE(mountID);
      // Used by exists; a count above 1 means duplicate names in one directory.
      setID.setDIR_INODE(dirINode);
      setID.setFILE_NAME(fileName);
      
      //select
      return dbMgr.selectCount(setID);
    }
    
    /**
     * Select record array by file name.
     * <pre>
     * select * from [DSFS_FILE table]
     * where DIR_INODE = {0}
     * and FILE_NAME = {1};
     * </pre>
     * @return matching records.
     */
    DSFS_FILE[] selectFile(long dirINode, String fileName) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE setID = new DSFS_FILE(mountID);
      // Both getFileFor and the copy and move paths use this lookup by directory and name.
      setID.setDIR_INODE(dirINode);
      setID.setFILE_NAME(fileName);
      
      //select
      return (DSFS_FILE[])dbMgr.select(setID);
    }
    
    /**
     * Select record array by INode.
     * <pre>
     * select * from [DSFS_FILE table]
     * where FILE_INODE = {0};
     * </pre>
     * @return matching records.
     */
    DSFS_FILE[] selectFile(long inumber) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE setID = new DSFS_FILE(mountID);
      setID.setFILE_INODE(inumber);
      
      //select
      return (DSFS_FILE[])dbMgr.select(setID);
    }

    /**
     * Select data record array by INode.
     * <pre>
     * select * from [DSFS_DATA table]
     * where FILE_INODE = {0};
     * </pre>
     * @return matching records.
     */
    DSFS_DATA[] selectContents(long inumber) throws IOException, SQLException {
      
      //set ID
      DSFS_DATA setID = new DSFS_DATA(mountID);
      // Data rows are keyed by inode alone, so this finds the contents however the file was
      // renamed or moved.
      setID.setFILE_INODE(inumber);
      
      //select
      return (DSFS_DATA[])dbMgr.select(setID);
    }
    
    
    //////////////////////////////////////////////////
    // INSERT & UPDATE METHODS
    //////////////////////////////////////////////////
    
    long insertNewFile(long dirINumber,
        String name,
        int type,
        int mode,
        String owner,
        String group
      ) throws IOException, SQLException {
      
      // One timestamp serves as both created and modified time, the owner is also recorded as
      // creator and modifier, and no lock is set.
      long time = System.currentTimeMillis();
      
      return insertNewFile(dirINumber, name, type, mode,
          owner, group, time, owner, time, owner, null);
    }
    
    long insertNewFile(long dirINumber,
        String name,
        int type,
        int mode,
        String owner,
        String group,
        long created,
        String creator,
        long modified,
        String modifier,
        Lock lock
      ) throws IOException, SQLException {
      
      //set data
      DSFS_FILE inode = new DSFS_FILE(mountID);
      // Each inserted row takes a fresh inode from newFileINumber, and that inode is the return
      // value.
      inode.setFILE_INODE(newFileINumber());
      inode.setDIR_INODE(dirINumber);
      inode.setFILE_NAME(name);
      inode.setFILE_TYPE(type);
      // New rows start at size 0; size changes only when storeData or storeFile stores data.
      inode.setFILE_SIZE(0L);
      inode.setFILE_MODE(mode);
      
      inode.setOWNER_ID(owner);
      inode.setGROUP_ID(group);
      
      inode.setCREATED_TIME(created);
      inode.setCREATOR_ID(creator);
      inode.setMODIFIED_TIME(modified);
      inode.setMODIFIER_ID(modifier);
      
      // A null lock leaves the lock columns unset on the new record.
      if (lock != null) {
        inode.setLOCKED_TIME(lock.getTimestamp());
        inode.setLOCKOWNER_ID(lock.getOwner());
      }
      
      //insert
      dbMgr.insert(inode);

      //return inumber
      return inode.getFILE_INODE();
    }
    
    /**
     * Delete records by INode.
     * <pre>
     * delete from [DSFS_FILE table]
     * where FILE_INODE = {0};
     * </pre>
     */
    void removeFile(long inumber) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE setID = new DSFS_FILE(mountID);
      setID.setFILE_INODE(inumber);
      //delete
      dbMgr.delete(setID);
      // The data row is deleted as well, so no contents remain for the removed inode.
      DSFS_DATA contents = new DSFS_DATA(mountID);
      contents.setFILE_INODE(inumber);
      dbMgr.delete(contents);
    }
    
    /**
     * Delete records by directory and name.
     * <pre>
     * delete from [DSFS_FILE table]
     * where DIR_INODE = {0}
     * and FILE_NAME = {1};
     * </pre>
     */
    void removeFile(long dirINode, String fileName) throws IOException, SQLException {
      
      //set ID
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setDIR_INODE(dirINode);
      cond.setFILE_NAME(fileName);

      // Data rows are deleted first, one inode per matching record, because after the file rows
      // are deleted the name no longer leads to those inodes; duplicates each lose their data.
      DSFS_FILE[] files = selectFile(dirINode, fileName);
      for (int i = 0; i < files.length; i++) {
        DSFS_DATA contents = new DSFS_DATA(mountID);
        contents.setFILE_INODE(files[i].getFILE_INODE());
        dbMgr.delete(contents);
      }

      //delete
      dbMgr.delete(cond);
    }
    
    /**
     * Set new last-modify time to file.
     * <pre>
     * update [DSFS_FILE table]
     * set MODIFIED_TIME = {0},
     *     MODIFIER_ID = {1}
     * where FILE_INODE = {2};
     * </pre>
     * @param inumber
     * @param time
     * @return <b>true</b> if a record was updated.
     */
    boolean setLastModified(long inumber, long time, String usr) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      cond.setMODIFIED_TIME(time);
      cond.setMODIFIER_ID(usr);
      
      // setKey(0) is called by every update this DAO makes by inode; the documented query above
      // updates by FILE_INODE.
      cond.setKey(0);
      //update
      return dbMgr.update(cond) != 0;
    }

    /**
     * Set new file access mode.
     * <pre>
     * update [DSFS_FILE table]
     * set FILE_MODE = {0}
     * where FILE_INODE = {1};
     * </pre>
     * @param inumber
     * @param mode
     * @return <b>true</b> if a record was updated.
     */
    boolean changeMode(long inumber, int mode) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      cond.setFILE_MODE(mode);
      // Only FILE_MODE is set besides the inode; true means at least one row was updated.
      cond.setKey(0);
      
      //update
      return dbMgr.update(cond) != 0;
    }

    /**
     * Same shape as changeMode: only OWNER_ID is set besides the inode, and true means a row was
     * updated.
     */
    boolean changeOwner(long inumber, String owner) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      cond.setOWNER_ID(owner);
      cond.setKey(0);
      
      //update
      return dbMgr.update(cond) != 0;
    }

    /**
     * Same shape as changeOwner, writing GROUP_ID instead.
     */
    boolean changeGroup(long inumber, String group) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      cond.setGROUP_ID(group);
      cond.setKey(0);
      
      //update
      return dbMgr.update(cond) != 0;
    }
    
    boolean lockFile(long inumber, Lock lock) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      // Both lock columns come from the given Lock, so time and owner are always written together.
      cond.setLOCKED_TIME(lock.getTimestamp());
      cond.setLOCKOWNER_ID(lock.getOwner());
      cond.setKey(0);
      
      //update
      return dbMgr.update(cond) != 0;
    }
    
    boolean unlockFile(long inumber) throws IOException, SQLException {
      
      //update data
      DSFS_FILE cond = new DSFS_FILE(mountID);
      cond.setFILE_INODE(inumber);
      // A lock time of 0 with a null owner is what this method writes to mark the row unlocked.
      cond.setLOCKED_TIME(0L);
      cond.setLOCKOWNER_ID(null);
      cond.setKey(0);
      
      //update
      return dbMgr.update(cond) != 0;
    }

    void storeFile(long dirINumber,
        String name,
        int mode,
        String owner,
        String group,
        long created,
        String creator,
        long modified,
        String usr,
        Lock lock,
        byte[] data
      ) throws IOException, SQLException {
      
      //update data
      DSFS_FILE inode = new DSFS_FILE(mountID);
      inode.setDIR_INODE(dirINumber);
      inode.setFILE_NAME(name);
      inode.setFILE_TYPE(FileType.FILE);
      inode.setFILE_MODE(mode);
      // Size is the data length, or 0 for null data.
      inode.setFILE_SIZE(data != null ? data.length : 0L);
      
      inode.setOWNER_ID(owner);
      inode.setGROUP_ID(group);
      
      inode.setCREATED_TIME(created);
      inode.setCREATOR_ID(creator);
      inode.setMODIFIED_TIME(modified);
      inode.setMODIFIER_ID(usr);
      
      if (lock != null) {
        inode.setLOCKED_TIME(lock.getTimestamp());
        inode.setLOCKOWNER_ID(lock.getOwner());
      }

      // Keys 1 and 2 are marked for the update that the comment below describes as by directory
      // and name.
      inode.setKey(1);
      inode.setKey(2);
      
      //Try update (by directory and name)
      int c = dbMgr.update(inode);
      // c == 0 means no row had this directory and name, so the record is inserted with keys 1 and
      // 2 unmarked and a new inode; otherwise the updated row's inode is read back by directory
      // and name, taking the first if several match.
      if ( c == 0)
      {
        //Try insert
        inode.setKey(1, false);
        inode.setKey(2, false);
        
        //set new inumber
        inode.setFILE_INODE(newFileINumber());
        dbMgr.insert(inode);
      }
      else
      {
        //search inode from parent-directory and name
        DSFS_FILE[] dsfs_files = selectFile(dirINumber, name);
        
        //set found inumber
        inode.setFILE_INODE(dsfs_files[0].getFILE_INODE());
      }
 
      //Write data
      DSFS_DATA contents = new DSFS_DATA(mountID);
      // For new and existing files alike, the old data row is deleted and a new one inserted under
      // the resolved inode.
      contents.setFILE_INODE(inode.getFILE_INODE());
      //remove
      dbMgr.delete(contents);
      //insert
      contents.setFILE_DATA(data);
      dbMgr.insert(contents);
    }

    /**
     * The inode row must already exist; its size, modification time (now) and modifier are updated
     * by inode, then the data row is replaced, with null data giving size 0.
     */
    void storeData(long inumber, String usr, byte[] data) throws IOException, SQLException {

      //update data
      DSFS_FILE inode = new DSFS_FILE(mountID);
      inode.setFILE_INODE(inumber);
      inode.setFILE_SIZE(data != null ? data.length : 0L);
      inode.setMODIFIED_TIME(System.currentTimeMillis());
      inode.setMODIFIER_ID(usr);

      inode.setKey(0);
            
      //Try update
      dbMgr.update(inode);
        
      //Write data
      DSFS_DATA contents = new DSFS_DATA(mountID);
      contents.setFILE_INODE(inode.getFILE_INODE());
      
      //remove, to delete for preparing insert
      dbMgr.delete(contents);
      
      //insert, set blob
      contents.setFILE_DATA(data);
      //insert, with blob(contents.data)
      dbMgr.insert(contents);
    }

    /**
     * Sets a new directory and name on the row with this inode; no other columns are set on the
     * record.
     */
    void moveFile(long sourceFileINumber, long destDirINumber, String destFileName) throws IOException, SQLException {
      
      DSFS_FILE file = new DSFS_FILE(mountID);
      file.setFILE_INODE(sourceFileINumber);
      file.setDIR_INODE(destDirINumber);
      file.setFILE_NAME(destFileName);

      file.setKey(0);
      
      //All values
      dbMgr.update(file);
    }

    /**
     * Besides directory and name, copies mode, owner, group, created and modified times with their
     * users, and lock time and owner from dest onto the source's row; size and type are not set
     * from dest.
     */
    void moveFile(long sourceFileINumber,
                  long destDirINumber,
                  String destFileName,
                  DSFS_FILE dest
                ) throws IOException, SQLException {
      
      DSFS_FILE file = new DSFS_FILE(mountID);
      file.setFILE_INODE(sourceFileINumber);
      file.setDIR_INODE(destDirINumber);
      file.setFILE_NAME(destFileName);
      
      file.setFILE_MODE(dest.getFILE_MODE());
      
      file.setOWNER_ID(dest.getOWNER_ID());
      file.setGROUP_ID(dest.getGROUP_ID());
      
      file.setCREATED_TIME(dest.getCREATED_TIME());
      file.setCREATOR_ID(dest.getCREATOR_ID());
      file.setMODIFIED_TIME(dest.getMODIFIED_TIME());
      file.setMODIFIER_ID(dest.getMODIFIER_ID());
      
      file.setLOCKED_TIME(dest.getLOCKED_TIME());
      file.setLOCKOWNER_ID(dest.getLOCKOWNER_ID());

      file.setKey(0);

      //All values
      dbMgr.update(file);
    }

  }//END of DAO
  
}//END of Class
