package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.FileType;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DataSpiderExtendedLocalFileSystem extends DataSpiderLocalFileSystem {

    /**
     * (내부용) 실행된 Windows환경에서 local path를 소문자화 해야할지 여부를 리턴한다.
     */
    private static final boolean TO_LOWER_CASE;
    
    static {
        // Computed once per JVM, so every instance on Windows lower-cases its database keys
        // regardless of the disableToLowerCase flag passed to the constructor; keys stored by one
        // platform will not match lookups made on another.
        TO_LOWER_CASE = LocalSystem.isWindows();
    }

    /**
     * (내부용) 접두어와 연동된 메소드에 매개변수로 넘어온 {@link java.io.File File} 객체의 절대경로에서 접두어를 제거하기 위한
     * 접두어의 길이.
     */
    private final int prefixLength = getDeviceFile().getAbsolutePath().length();

    /**
     * (내부용) ELFS을 호출한 Mount의 MountID.
     */
    private final String mountID;

    /**
     * (내부용) DAO.
     */
    private final DAO dao;

    /**
     * Assign an appropriate owner and group to the files that are served to the
     * client based on meta db. If there are no data in meta db, it uses default
     * values (the values given when ExtendedLocalFileSystem that called is the
     * mounted).
     * 
     * @param mountPoint
     *            mount point.
     * @param device
     *            devica (It must be a directory.)
     */
    public DataSpiderExtendedLocalFileSystem(FilePath mountPoint, String device, DSFile mountPointFile,
            boolean systemMount, boolean startUp, boolean disableToLowerCase, String mountID, DataSpiderDatabaseManager dbMgr) throws IOException,
            SQLException {

        super(mountPoint, device, mountPointFile, systemMount, startUp, disableToLowerCase);

        // The mount ID names this mount's table, so it must be non-null and non-blank before the
        // DAO creates tables; the parent constructor has already run, which prefixLength also
        // needs.
        Assert.notNullNorBlank(mountID, "mountID");

        this.mountID = mountID;

        this.dao = new DAO(dbMgr);

        this.dao.createTables();
    }

    /**
     * (내부용) 매개변수로 넘어온 {@link java.io.File File} 객체의 절대경로에서 장치 디렉터리의 절대경로를 제거하고 남은 절대경로를 리턴한다.
     * 
     * @param file
     *            장치 디렉터리의 절대 경로를 제거하고자 하는 {@link java.io.File File} 객체.
     * @return 해당 {@link java.io.File File} 객체의 절대경로에서 장치 디렉터리의
     *         절대경로를 제거하고 남은 절대경로.
     */
    private String getLocalPath(File file) {

        if (TO_LOWER_CASE) {
            // The prefix length is fixed at construction from the device directory's absolute
            // path, so every file passed here must lie under that directory; a shorter path throws
            // StringIndexOutOfBoundsException. For a device "C:\data" and file "C:\data\a\B.txt",
            // the key is "\a\b.txt" on Windows.
            return file.getAbsolutePath().substring(this.prefixLength).toLowerCase();
        } else {
            return file.getAbsolutePath().substring(this.prefixLength);
        }
    }

    /**
     * Loads meta data according to the device (file) to be served.
     * 
     * @param file
     *            device(file) that DSFile is served.
     * @param dsFile
     *            the da ta collection that specific information is set at real
     *            time.
     */
    @Override
    protected void loadMetaData(File file, DSFile dsFile) throws IOException, SQLException {

        // Bit 0x20 is set on every file this file system serves, before any lookup, so it is
        // present whether metadata comes from the database or from the defaults.
        dsFile.setType(dsFile.getType() | FileType.EXTENDED_FILE);

        DSFS_LOCAL_FILE[] files = this.dao.selectFile(getLocalPath(file));

        // With no row the parent class fills in the default metadata. With several rows only a
        // warning is logged and the first row wins, so duplicates are tolerated but the chosen row
        // depends on the database's result order.
        if (files.length == 0) {
            super.loadMetaData(file, dsFile);
            return;
        } else if (files.length > 1) {
            Res.log().warn("DUPLICATED_ENTRY_DETECTED|FILE=" + file.getAbsolutePath());
        }

        dsFile.setMode(files[0].getFILE_MODE());
        dsFile.setOwner(files[0].getOWNER_ID());
        dsFile.setGroup(files[0].getGROUP_ID());
        dsFile.setLocked(files[0].getLOCKED_TIME());
        dsFile.setLockOwner(files[0].getLOCKOWNER_ID());
    }

    /**
     * Saves created information to the database if the file (device) to be
     * served is created.
     * 
     * @param file
     *            the created file (device).
     * @param mode
     *            file permission.
     * @param owner
     *            the user to create file.
     * @param group
     *            the group of user who creates file.
     * @exception IOException
     *                if an I/O Error occurs during file creation.
     */
    @Override
    protected void fileIsCreated(File file, int mode, String owner, String group) throws IOException, SQLException {

        this.dao.store(getLocalPath(file), mode, owner, group);
    }

    /**
     * Saves the directory to the database if the file (device) to be served
     * performs an action to create a directory.
     * 
     * @param dir
     *            device (directory) to be served.
     * @param mode
     *            directory permission.
     * @param owner
     *            directory owner.
     * @param group
     *            group to which the directory owner belongs.
     * @exception IOException
     *                if an I/O Error occurs during directory creation.
     */
    @Override
    protected void directoryIsCreated(File dir, int mode, String owner, String group) throws IOException, SQLException {

        this.dao.store(getLocalPath(dir), mode, owner, group);
    }

    /**
     * The database information of the removed file is deleted.
     * 
     * @param file
     *            device(file) to be deleted.
     * @param deletor
     *            the user to delete file .
     * @exception IOException
     *                if an I/O Error occurs during file deletion.
     */
    @Override
    protected void fileIsRemoved(File file, String deletor) throws IOException, SQLException {

        this.dao.delete(getLocalPath(file));
    }

    /**
     * Nothing is recorded in meta db when the file (device) is modified.
     * 
     * @param file
     *            device(file) to be modified.
     * @param modifier
     *            information of user to modify file.
     */
    @Override
    protected void fileIsModified(File file, String modifier) throws IOException, SQLException {

    }

    /**
     * The file (device) permission of database is changed.
     * 
     * @param file
     *            the file (device) to be saved.
     * @param mode
     *            file permission to be changed.
     * @exception IOException
     *                if an I/O Error occurs during changing file permission.
     */
    @Override
    protected void changeMode(File file, int mode) throws IOException, SQLException {

        // An update that touches no row means the file has no metadata yet, so a new row is
        // inserted with the requested mode and the mount's default owner and group.
        if (this.dao.changeMode(getLocalPath(file), mode)) {
            return;
        }

        this.dao.insert(getLocalPath(file), mode, getOwner(), getGroup());
    }

    /**
     * Changes the file (device) owner of the database.
     * 
     * @param file
     *            device(file) to be used.
     * @param owner
     *            the user to be changed.
     * @exception IOException
     *                if an I/O Error occurs during changing file owner.
     */
    @Override
    protected void changeOwner(File file, String owner) throws IOException, SQLException {

        if (this.dao.changeOwner(getLocalPath(file), owner)) {
            return;
        }

        // The inserted row gets the default directory or file mode and default group, matching the
        // values loadMetaData would report before the change.
        this.dao.insert(getLocalPath(file), file.isDirectory() ? getDirMode() : getFileMode(), owner, getGroup());
    }

    /**
     * Changes the file (device) group of the database.
     * 
     * @param file
     *            device(file) to be used.
     * @param group
     *            the group to be changed.
     * @exception IOException
     *                if an I/O Error occurs during changing file group.
     */
    @Override
    protected void changeGroup(File file, String group) throws IOException, SQLException {

        if (this.dao.changeGroup(getLocalPath(file), group)) {
            return;
        }

        this.dao.insert(getLocalPath(file), file.isDirectory() ? getDirMode() : getFileMode(), getOwner(), group);
    }

    /**
     * Returns whether the file (device) supports file locking.
     * 
     * @return boolean to determine whether file locking is supported.
     */
    @Override
    protected boolean isLockSupported() throws IOException, SQLException {

        return true;
    }

    /**
     * Saves file locking information in meta db when the client performs a file
     * locking.
     * 
     * @param file
     *            the file (device) to be locked.
     * @param lockOwner
     *            the owner to be locked.
     * @exception IOException
     *                if an I/O Error occurs during locking file.
     */
    @Override
    protected Lock lockFile(File file, String lockOwner) throws IOException, SQLException {

        // The lock is stamped with the current time in milliseconds and returned whether the row
        // was updated or newly inserted, so callers always get the stored value.
        Lock lock = new Lock(System.currentTimeMillis(), lockOwner);

        if (this.dao.lockFile(getLocalPath(file), lock)) {
            return lock;
        }

        // When no row exists, one is created with defaults plus the lock, so locking an untracked
        // file still records its lock owner.
        this.dao.insert(getLocalPath(file), file.isDirectory() ? getDirMode() : getFileMode(), getOwner(), getGroup(), lock);

        return lock;
    }

    /**
     * Deletes file locking information from meta db when the client performs
     * unlocking.
     * 
     * @param file
     *            the file (device) to be released.
     * @exception IOException
     *                if an I/O error occurs during unlocking file.
     */
    @Override
    protected void unlockFile(File file) throws IOException, SQLException {

        // Only the lock columns are reset to zero and null; when no row exists nothing is inserted
        // and the update result is ignored.
        this.dao.unlockFile(getLocalPath(file));
    }

    /**
     * (Internal use) When the client performs renaming, the method of updating
     * the renamed file name and the contents of the information to the meta db
     * is called.
     * 
     * @param sourceLocalFileSystem
     *            {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 객체 
     * @param source
     *            the file to rename.
     * @param dest
     *            <tt>source</tt> file renamed.
     * @exception IOException
     *                if an I/O Error occurs during renaming source file.
     */
    @Override
    protected void renamed(DataSpiderLocalFileSystem sourceLocalFileSystem, File source, File dest) throws IOException, SQLException {
        
        // Identity is compared rather than equals, so only this exact instance takes the
        // same-mount path; another extended mount goes through the cross-mount transfer.
        if (sourceLocalFileSystem == this) {
            
            renamedFromSameFileSystem(source, dest);
        } else if (sourceLocalFileSystem instanceof DataSpiderExtendedLocalFileSystem) {
            
            renamedFromExtendedLocalFileSystem((DataSpiderExtendedLocalFileSystem) sourceLocalFileSystem, source, dest);
        } else {
            
            renamedFromSimpleLocalFileSystem(sourceLocalFileSystem, source, dest);
        }
    }

    /**
     * (내부용) 이 안의 파일 시스템에 속한 파일을 이 안의 파일 시스템에 속한 다른 디렉터리 밑으로 이동한다.
     * <p>
     * <b>이 호출은 하위 디렉터리를 재귀적으로 호출한다.</b>
     * <p>
     * 
     * @param source
     *            이동할 파일 객체.
     * @param dest
     *            이동할 파일 객체가 이동된 이후의 파일 객체.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    private void renamedFromSameFileSystem(File source, File dest) throws IOException, SQLException {
        
        // Children are listed from dest, not source, because the move has already happened on disk
        // and only the destination directory still has contents; each child's row is moved before
        // its parent's.
        if (dest.isDirectory()) {
            
            String [] names = dest.list();
            
            for (int i = 0; i < names.length; i++) {
                
                renamedFromSameFileSystem(new File(source, names[i]), new File(dest, names[i]));
            }
        }
        
        this.dao.renamed(getLocalPath(source), getLocalPath(dest));
    }
    
    /**
     * (내부용) {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 트리(서브 트리) 밑으로 이동한다.
     * <p>
     * {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 트리(서브 트리) 밑으로 이동할 경우 이
     * 메소드가 아니라 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem#renamedFromSimpleLocalFileSystem(DataSpiderLocalFileSystem, File, File) renamedFromSimpleLocalFileSystem}
     * 메소드가 사용한다.
     * <p>
     * <b>이 호출은 하위 디렉터리를 재귀적으로 호출한다.</b>
     * <p>
     * 
     * @param sourceLocalFileSystem
     *            {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 객체.
     * @param source
     *            이동될 파일 객체.
     * @param dest
     *            이동될 파일 객체가 이동된 이후의 파일 객체.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    private void renamedFromExtendedLocalFileSystem(DataSpiderExtendedLocalFileSystem sourceLocalFileSystem, File source, File dest) throws IOException, SQLException {
        
        int mode = sourceLocalFileSystem.getFileMode();

        if (dest.isDirectory()) {

            // Directories take the source's default directory mode, files its default file mode;
            // this value is used only when the source has no row for the entry.
            mode = sourceLocalFileSystem.getDirMode();

            String [] names = dest.list();

            for (int i = 0; i < names.length; i++) {
                
                // Children go back through renamed, not this method directly, so a child is
                // dispatched again on the source type; the source here is always another extended
                // file system, so it ends up in this branch.
                renamed(sourceLocalFileSystem, new File(source, names[i]), new File(dest, names[i]));
            }
        }

        // The source row is removed from the other mount's table so the moved file does not keep
        // metadata there; when it had none, the source mount's default mode, owner and group are
        // stored instead.
        DSFS_LOCAL_FILE old = sourceLocalFileSystem.loadAndDelete(source);
        
        if (old != null) {

            this.dao.store(getLocalPath(dest), old.getFILE_MODE(), old.getOWNER_ID(), old.getGROUP_ID(), old.getLOCKED_TIME(), old.getLOCKOWNER_ID());
        } else {

            this.dao.store(getLocalPath(dest), mode, sourceLocalFileSystem.getOwner(), sourceLocalFileSystem.getGroup());
        }
    }

    /**
     * (내부용) {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 트리(서브 트리) 밑으로 이동한다.
     * <p>
     * {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 트리(서브 트리) 밑으로 이동할 경우
     * 이 메소드가 아니라 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem#renamedFromExtendedLocalFileSystem(DataSpiderExtendedLocalFileSystem, File, File) renamedFromExtendedLocalFileSystem}
     * 메소드가 사용한다.
     * <p>
     * <b>이 호출은 하위 디렉터리를 재귀적으로 호출한다.</b>
     * <p>
     * 
     * @param sourceLocalFileSystem
     *            {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 객체.
     * @param source
     *            이동될 파일 객체.
     * @param dest
     *            이동될 파일 객체가 이동된 이후의 파일 객체.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    private void renamedFromSimpleLocalFileSystem(DataSpiderLocalFileSystem sourceLocalFileSystem, File source, File dest) throws IOException, SQLException {
        
        int mode = sourceLocalFileSystem.getFileMode();

        if (dest.isDirectory()) {

            mode = sourceLocalFileSystem.getDirMode();

            String [] names = dest.list();

            for (int i = 0; i < names.length; i++) {
                
                renamedFromSimpleLocalFileSystem(sourceLocalFileSystem, new File(source, names[i]), new File(dest, names[i]));
            }
        }

        this.dao.store(getLocalPath(dest), mode, sourceLocalFileSystem.getOwner(), sourceLocalFileSystem.getGroup());
    }
    
    /**
     * (내부용) 파일 객체에 해당하는 데이터를 DB에서 삭제한 후 삭제된 데이터를 리턴한다.
     * 
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    private DSFS_LOCAL_FILE loadAndDelete(File file) throws IOException, SQLException {
        
        String localPath = getLocalPath(file);

        DSFS_LOCAL_FILE[] meta = this.dao.selectFile(localPath);

        // Returns null rather than an empty record when nothing is stored, and deletes only when a
        // row exists; the first row is returned if there are duplicates.
        if (meta.length == 0) {
            
            return null;
        }

        this.dao.delete(localPath);
        
        return meta[0];
    }

    /**
     * 카피 등의 명령 실행시 원본 파일 시스템의 종류에 따라 사본의 메타데이터를 기록한다.
     */
    @Override
    protected void copiedFromLocalFileSystem(DataSpiderLocalFileSystem sourceFileSystem, File source, File dest, boolean preserve,
            String modifier, String group, int fileMode, int dirMode, boolean overwritten) throws IOException, SQLException {
        
        if (sourceFileSystem instanceof DataSpiderExtendedLocalFileSystem) {
            
            copiedFromExtendedLocalFileSystem((DataSpiderExtendedLocalFileSystem) sourceFileSystem, source, dest, preserve, modifier, group, fileMode, dirMode, overwritten);
        } else {
            
            copiedFromSimpleLocalFileSystem(sourceFileSystem, source, dest, preserve, modifier, group, fileMode, dirMode, overwritten);
        }
    }
    
    /**
     * (내부용) {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 트리(서브 트리) 밑으로 복사한다.
     * <p>
     * 
     * @param sourceFileSystem
     *            {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem} 객체.
     * @param source
     *            이동될 파일 객체.
     * @param dest
     *            이동될 파일 객체가 이동된 이후의 파일 객체.
     * @param preserve
     *            파일의 특성을 복사할 것인지 지정한다.
     * @param fileMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 파일에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param dirMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param modifier
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본
     *            modifier.
     * @param group
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 group.
     * @param overwritten
     *            이동될 파일 객체와 이동된 이후의 파일 객체가 중복되는 경우 이동된 이후의 파일 객체의 메타데이터 변경 여부를 지정한다. <tt>preserve</tt> 인자가
     *            true일 경우에는 이 인자와 상관 없이 항상 메타데이터를 변경시킨다.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    protected void copiedFromSimpleLocalFileSystem(DataSpiderLocalFileSystem sourceFileSystem,
            File source, File dest, boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
            throws IOException, SQLException {

        if (preserve) {
            
            // A plain local source has no per-file rows, so preserving copies its mount-wide
            // default mode, owner and group.
            this.dao.store(getLocalPath(dest), dest.isDirectory() ? sourceFileSystem.getDirMode() : sourceFileSystem.getFileMode(), sourceFileSystem.getOwner(), sourceFileSystem.getGroup());
        } else {
            
            // Without preserve, an overwritten destination keeps its existing metadata, and an
            // existing row is never replaced; only a new, untracked destination gets the given
            // defaults.
            if (overwritten) return;

            String localPath = getLocalPath(dest);

            if (this.dao.selectFileCount(localPath) > 0) return;

            this.dao.store(localPath, dest.isDirectory() ? dirMode : fileMode, modifier, group);
        }
    }
    
    /**
     * (내부용) {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 트리(서브 트리) 밑으로 복사한다.
     * <p>
     * 
     * @param sourceFileSystem
     *            {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 객체.
     * @param source
     *            이동될 파일 객체.
     * @param dest
     *            이동될 파일 객체가 이동된 이후의 파일 객체.
     * @param preserve
     *            파일의 특성을 복사할 것인지 지정한다.
     * @param fileMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 파일에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param dirMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param modifier
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본
     *            modifier.
     * @param group
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 group.
     * @param overwritten
     *            이동될 파일 객체와 이동된 이후의 파일 객체가 중복되는 경우 이동된 이후의 파일 객체의 메타데이터 변경 여부를 지정한다. <tt>preserve</tt> 인자가
     *            true일 경우에는 이 인자와 상관 없이 항상 메타데이터를 변경시킨다.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    protected void copiedFromExtendedLocalFileSystem(DataSpiderExtendedLocalFileSystem sourceFileSystem,
            File source, File dest, boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten)
            throws IOException, SQLException {

        if (preserve) {

            // The source mount's own table and path conversion are used, since its device prefix
            // differs from this one. Unlike a move, the source row is left in place.
            DSFS_LOCAL_FILE[] file = sourceFileSystem.dao.selectFile(sourceFileSystem.getLocalPath(source));

            if (file.length != 0) {

                // Lock time and lock owner are copied too, so a preserved copy carries the
                // source's lock state.
                this.dao.store(getLocalPath(dest), file[0].getFILE_MODE(), file[0].getOWNER_ID(), file[0].getGROUP_ID(), file[0].getLOCKED_TIME(), file[0].getLOCKOWNER_ID());
            } else {

                this.dao.store(getLocalPath(dest), dest.isDirectory() ? sourceFileSystem.getDirMode() : sourceFileSystem.getFileMode(), sourceFileSystem.getOwner(), sourceFileSystem.getGroup());
            }
        } else {

            if (overwritten) return;

            String localPath = getLocalPath(dest);

            if (this.dao.selectFileCount(localPath) > 0) return;

            this.dao.store(localPath, dest.isDirectory() ? dirMode : fileMode, modifier, group);
        }
    }

    /**
     * (내부용) 다른 파일 시스템의 파일을 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderExtendedLocalFileSystem DataSpiderExtendedLocalFileSystem} 트리(서브 트리) 밑으로 복사한다.
     * <p>
     * 
     * @param sourceFile
     *            이동될 파일 객체.
     * @param destJavaFile
     *            이동될 파일 객체가 이동된 이후의 파일 객체.
     * @param preserve
     *            파일의 특성을 복사할 것인지 지정한다.
     * @param fileMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 파일에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param dirMode
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 permission. MASK를
     *            적용하지 않는다.
     * @param modifier
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본
     *            modifier.
     * @param group
     *            <tt>preserve</tt> 인자가 true가 아닐 경우 복사된 {@link com.zenlatix.ds.kernel.modules.mgr.fs.DataSpiderLocalFileSystem DataSpiderLocalFileSystem}의 디렉터리에 사용될 기본 group.
     * @param overwritten
     *            이동될 파일 객체와 이동된 이후의 파일 객체가 중복되는 경우 이동된 이후의 파일 객체의 메타데이터 변경 여부를 지정한다. <tt>preserve</tt> 인자가
     *            true일 경우에는 이 인자와 상관 없이 항상 메타데이터를 변경시킨다.
     * @exception IOException
     *                DB를 참조할 수 없을 경우.
     * @exception SQLException
     *                SQL 실행 중 에러가 발생할 경우.
     */
    @Override
    protected void copiedFromOtherFileSystem(DSFile sourceFile, File destJavaFile, boolean preserve, String modifier, String group, int fileMode, int dirMode, boolean overwritten) throws IOException, SQLException {

        if (preserve) {
            
            long lockedTime = 0L;
            String lockOwner = null;
            
            // With no lock on the source, zero time and null owner are stored, the same values
            // store uses for an unlocked file.
            if (sourceFile.getLock() != null) {
                
                lockedTime = sourceFile.getLock().getTimestamp();
                lockOwner = sourceFile.getLock().getOwner();
            }
            
            this.dao.store(getLocalPath(destJavaFile), sourceFile.getMode(), sourceFile.getOwner(), sourceFile.getGroup(), lockedTime, lockOwner);
        } else {
            
            if (overwritten) return;

            String localPath = getLocalPath(destJavaFile);

            if (this.dao.selectFileCount(localPath) > 0) return;

            this.dao.store(localPath, destJavaFile.isDirectory() ? dirMode : fileMode, modifier, group);
        }
    }
    
    //==================================================================================================
    //=
    //= DAO
    //=
    //==================================================================================================

    private class DAO {
        
        private final DataSpiderDatabaseManager dbMgr;

        DAO(DataSpiderDatabaseManager dbMgr) {
            
            Assert.notNull(dbMgr, "DatabaseManager");
            
            this.dbMgr = dbMgr;
        }

        /**
         * The table is named per mount ID, so each mount keeps its metadata separately; the log
         * entry is written only when the table is actually created.
         */
        void createTables() throws SQLException {

            if (this.dbMgr.createTable(new DSFS_LOCAL_FILE_TABLE(mountID), true)) {

                Res.log().info(Res.ELFS_TABLE_CREATED, DSFS_LOCAL_FILE_TABLE.getName(mountID));
            }
        }

        DSFS_LOCAL_FILE[] selectFile(String localPath) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);

            return (DSFS_LOCAL_FILE[]) this.dbMgr.select(cond);
        }

        int selectFileCount(String localPath) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);

            return this.dbMgr.selectCount(cond);
        }

        void insert(String localPath, int mode, String owner, String group) throws SQLException {

            insert(localPath, mode, owner, group, null);
        }

        void insert(String localPath, int mode, String owner, String group, Lock lock) throws SQLException {

            DSFS_LOCAL_FILE dat = new DSFS_LOCAL_FILE(mountID);

            dat.setLOCAL_PATH(localPath);
            dat.setFILE_MODE(mode);
            dat.setOWNER_ID(owner);
            dat.setGROUP_ID(group);

            if (lock != null) {

                dat.setLOCKED_TIME(lock.getTimestamp());
                dat.setLOCKOWNER_ID(lock.getOwner());
            }

            this.dbMgr.insert(dat);
        }

        void delete(String localPath) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);

            this.dbMgr.delete(cond);
        }

        boolean changeMode(String localPath, int mode) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);
            cond.setFILE_MODE(mode);
            // Key index 0 presumably marks the path column as the update key, so only the given
            // column is set on the row matching that path.
            cond.setKey(0);

            return this.dbMgr.update(cond) > 0;
        }

        boolean changeOwner(String localPath, String owner) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);
            cond.setOWNER_ID(owner);
            cond.setKey(0);

            return this.dbMgr.update(cond) > 0;
        }

        boolean changeGroup(String localPath, String group) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);
            cond.setGROUP_ID(group);
            cond.setKey(0);

            return this.dbMgr.update(cond) > 0;
        }

        boolean lockFile(String localPath, Lock lock) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);
            cond.setLOCKED_TIME(lock.getTimestamp());
            cond.setLOCKOWNER_ID(lock.getOwner());
            cond.setKey(0);

            return this.dbMgr.update(cond) > 0;
        }

        boolean unlockFile(String localPath) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(localPath);
            cond.setLOCKED_TIME(0L);
            cond.setLOCKOWNER_ID(null);

            cond.setKey(0);

            return this.dbMgr.update(cond) > 0;
        }

        void renamed(String sourceLocalPath, String destLocalPath) throws SQLException {

            DSFS_LOCAL_FILE cond = new DSFS_LOCAL_FILE(mountID);

            cond.setLOCAL_PATH(sourceLocalPath);

            DSFS_LOCAL_FILE[] data = (DSFS_LOCAL_FILE[]) this.dbMgr.select(cond);

            // A source with no row leaves the destination untouched, so an existing destination
            // row survives the rename.
            if (data.length == 0) return;

            data[0].setLOCAL_PATH(destLocalPath);

            DSFS_LOCAL_FILE old = new DSFS_LOCAL_FILE(mountID);

            old.setLOCAL_PATH(destLocalPath);

            DBOperation operation = new DBOperation();

            // The three steps run as one DBOperation: remove the source row, remove any row
            // already at the destination, then insert the moved row. Deleting the destination
            // first keeps a stale entry from leaving two rows for the same path.
            operation.delete(cond);
            operation.delete(old);
            operation.insert(data[0]);

            this.dbMgr.execute(operation);
        }

        /**
         * The store methods replace the whole row, including lock columns; the four-argument form
         * always clears any lock.
         */
        void store(String localPath, int mode, String owner, String group, long locked, String lockOwner) throws SQLException {

            DSFS_LOCAL_FILE data = new DSFS_LOCAL_FILE(mountID);

            data.setLOCAL_PATH(localPath);
            data.setFILE_MODE(mode);
            data.setOWNER_ID(owner);
            data.setGROUP_ID(group);
            data.setLOCKED_TIME(locked);
            data.setLOCKOWNER_ID(lockOwner);
            data.setKey(0);

            this.dbMgr.store(data);
        }

        void store(String localPath, int mode, String owner, String group) throws SQLException {

            DSFS_LOCAL_FILE data = new DSFS_LOCAL_FILE(mountID);

            data.setLOCAL_PATH(localPath);
            data.setFILE_MODE(mode);
            data.setOWNER_ID(owner);
            data.setGROUP_ID(group);
            data.setLOCKED_TIME(0L);
            data.setLOCKOWNER_ID(null);
            data.setKey(0);

            this.dbMgr.store(data);
        }
    }
}
