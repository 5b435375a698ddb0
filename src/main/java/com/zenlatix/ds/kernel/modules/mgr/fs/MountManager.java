/*
 * Keeps the table of mounted file system managers, keyed by mount point. It persists that table in
 * database tables or, when the database manager is unavailable, in the module's fstab attributes.
 * Construction fills the table with the fixed root, home, share and etc managers and the data,
 * tmp, schema and samples defaults, then overlays the stored mounts. It then initialises the
 * managers shallowest first and links them into the root manager's tree. After that, mount,
 * unmount, changeMountPoint and updated change both the table and its stored copy while
 * synchronized on the table itself.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.Codec;
import com.zenlatix.ds.common.io.DataSpiderIOException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.io.NoSuchMountPointException;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleAttributesTransaction;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

class
MountManager
{

	/**
	 * Attribute group that holds one entry per mount, keyed by mount point, when no database is
	 * available.
	 */
	private static final String KEY_FSTAB = "fstab";
	/**
	 * Attribute key whose rows carry a mount point's path segments; every other key is a manager
	 * setting, so the loaders skip this one when applying settings.
	 */
	private static final String KEY_MOUNT_POINT = "mountPoint";

	private final ModuleContext context;

	private final DataSpiderDatabaseManager dbMgr;

	private final DataSpiderFileSystemManager rootMgr;
	private final DataSpiderFileSystemManager homeMgr;
	private final DataSpiderFileSystemManager shareMgr;
	private final DataSpiderFileSystemManager etcMgr;

	/**
	 * Maps a mount point FilePath to its DataSpiderFileSystemManager; after construction, changes
	 * and their persistence run inside synchronized (fstab).
	 */
	private final Map fstab = new HashMap();

	/**
	 * Source of candidate mount IDs in mount; a collision is retried there.
	 */
	private final Random randam = new Random();


	MountManager(ModuleContext context)
		throws Exception
	{
		Assert.notNull(context, "ModuleContext");
		this.context = context;

		// Fetched before any loading, because the choice between database and attribute storage
		// depends on it, and so do the database reads.
		dbMgr = ((DataSpiderDatabaseManager)context.getModuleProxy(DataSpiderDatabaseManager.class));

		rootMgr = loadRootFileSystemManager();
		homeMgr = loadHomeFileSystemManager();
		shareMgr = loadShareFileSystemManager();
		etcMgr = loadEtcFileSystemManager();

		// Defaults go in before the stored mounts, so a stored entry with the same mount point
		// updates the existing manager instead of adding a new one.
		loadDefaultFileSystemManagers();
		if (dbMgr.isAvailable()) loadFileSystemManagersFromDatabase();
		else loadFileSystemManagersFromContext();

		// Runs only once the table is complete, since it links managers into the root tree in
		// order of depth.
		initManagers();
	}


	private DataSpiderFileSystemManager loadRootFileSystemManager()
		throws IOException
	{
		DataSpiderFileSystemManager manager = new DataSpiderFileSystemManager(this, new FilePath("/"), true);
		manager.setType("rfs");
		manager.setUmask(18);
		fstab.put(manager.getMountPoint(), manager);
		return manager;
	}

	private DataSpiderFileSystemManager loadHomeFileSystemManager()
		throws IOException
	{
		DataSpiderFileSystemManager manager = new DataSpiderFileSystemManager(this, new FilePath("/home"), true);
		manager.setType("hfs");
		manager.setUmask(18);
		fstab.put(manager.getMountPoint(), manager);
		return manager;
	}

	private DataSpiderFileSystemManager loadShareFileSystemManager()
		throws IOException
	{
		DataSpiderFileSystemManager manager = new DataSpiderFileSystemManager(this, new FilePath("/share"), true);
		manager.setType("hfs");
		manager.setUmask(0);
		fstab.put(manager.getMountPoint(), manager);
		return manager;
	}

	private DataSpiderFileSystemManager loadEtcFileSystemManager()
		throws IOException
	{
		DataSpiderFileSystemManager manager = new DataSpiderFileSystemManager(this, new FilePath("/etc"), true);
		manager.setType("hfs");
		manager.setUmask(18);
		fstab.put(manager.getMountPoint(), manager);
		return manager;
	}

	/**
	 * /data is the only default with a fixed mount ID and the extended type; the other three are
	 * simple types over local directories.
	 */
	private void loadDefaultFileSystemManagers()
		throws IOException
	{
		DataSpiderFileSystemManager manager = null;

		manager = new DataSpiderFileSystemManager(this, new FilePath("/data"), true);
		manager.setType("elfs");
		manager.setMountID("DATA");
		manager.setDevice(LocalSystem.getDataDir());
		manager.setUmask(0);
		fstab.put(manager.getMountPoint(), manager);

		manager = new DataSpiderFileSystemManager(this, new FilePath("/tmp"), true);
		manager.setType("slfs");
		manager.setDevice(LocalSystem.getTmpDir());
		manager.setUmask(0);
		fstab.put(manager.getMountPoint(), manager);

		manager = new DataSpiderFileSystemManager(this, new FilePath("/schema"), true);
		manager.setType("slfs");
		manager.setDevice(LocalSystem.getSchemaDir());
		manager.setUmask(0);
		fstab.put(manager.getMountPoint(), manager);

		manager = new DataSpiderFileSystemManager(this, new FilePath("/samples"), true);
		manager.setType("slfs");
		manager.setDevice(LocalSystem.getSamplesDir());
		manager.setUmask(0);
		fstab.put(manager.getMountPoint(), manager);
	}

	/**
	 * Creates the two tables if missing, so a fresh database yields no rows. It then reads every
	 * DSFS_MOUNT row, skips those whose UNMOUNTED_TIME marks them unmounted, and rebuilds each
	 * mount point from its mountPoint rows.
	 */
	private void loadFileSystemManagersFromDatabase()
		throws IOException, SQLException
	{
		if (dbMgr.createTable(new DSFS_MOUNT_TABLE(), true)) {
			Res.log().info(Res.MOUNT_TABLE_CREATED, "DSFS_MOUNT");
		}
		if (dbMgr.createTable(new DSFS_MOUNT_ATTR_TABLE(), true)) {
			Res.log().info(Res.MOUNT_TABLE_CREATED, "DSFS_MOUNT_ATTR");
		}

		DSFS_MOUNT[] mount = (DSFS_MOUNT[])dbMgr.select(new DSFS_MOUNT());
		for (int i = 0; i < mount.length; i++) {
			if (mount[i].getUNMOUNTED_TIME() > 0) continue;

			DSFS_MOUNT_ATTR cond = new DSFS_MOUNT_ATTR();
			cond.setMOUNT_ID(mount[i].getMOUNT_ID());
			cond.setATTR_KEY(KEY_MOUNT_POINT);
			DSFS_MOUNT_ATTR[] attr = (DSFS_MOUNT_ATTR[])dbMgr.select(cond);

			// Segments are placed by their ATTR_MODIFIER position, so row order from select does
			// not matter; an index of 128 or more grows the array to twice that index, e.g. 200
			// gives 400 slots.
			String[] buffer = new String[128];
			for (int j = 0; j < attr.length; j++) {
				int index = attr[j].getATTR_MODIFIER();
				if (index >= buffer.length) {
					String[] newBuffer = new String[index * 2];
					System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
					buffer = newBuffer;
				}
				buffer[index] = attr[j].getATTR_VALUE();
			}

			// Joins segments up to the first empty slot, e.g. positions 0 = data and 1 = in give
			// /data/in; a gap ends the path there.
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < buffer.length && buffer[j] != null; j++) {
				sb.append('/');
				sb.append(buffer[j]);
			}

			loadFileSystemManager(new FilePath(sb.toString()), mount[i].getMOUNT_ID(), mount[i].getMOUNT_TYPE());
		}
	}

	/**
	 * Reuses a manager already in the table for that mount point, such as a default, and
	 * overwrites its ID and type from the row; every stored attribute except the mountPoint
	 * segments is applied as a setting.
	 */
	private void loadFileSystemManager(FilePath mountPoint, String mountID, String mountType)
		throws IOException, SQLException
	{
		DataSpiderFileSystemManager manager = (DataSpiderFileSystemManager)fstab.get(mountPoint);
		if (manager == null) {
			manager = new DataSpiderFileSystemManager(this, mountPoint);
			fstab.put(manager.getMountPoint(), manager);
		}
		manager.setMountID(mountID);
		manager.setType(mountType);

		DSFS_MOUNT_ATTR cond = new DSFS_MOUNT_ATTR();
		cond.setMOUNT_ID(mountID);
		DSFS_MOUNT_ATTR[] attr = (DSFS_MOUNT_ATTR[])dbMgr.select(cond);
		for (int j = 0; j < attr.length; j++) {
			String key = attr[j].getATTR_KEY();
			if (key != null && !key.equals(KEY_MOUNT_POINT)) {
				manager.setAttribute(key, attr[j].getATTR_VALUE());
			}
		}
	}

	/**
	 * Each key under fstab is a mount point path whose child attributes are that manager's
	 * settings.
	 */
	private void loadFileSystemManagersFromContext()
		throws IOException
	{
		ModuleAttributes attr = context.getAttributes();
		ModuleAttributes table = attr.getAttributes(KEY_FSTAB);

		Iterator i = table.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			ModuleAttributes entry = table.getAttributes(key);
			loadFileSystemManager(key, entry);
		}
	}

	/**
	 * A path not yet in the table gets a new manager of type slfs before the stored settings are
	 * applied over it.
	 */
	private void loadFileSystemManager(String key, ModuleAttributes attr)
		throws IOException
	{
		DataSpiderFileSystemManager manager = (DataSpiderFileSystemManager)fstab.get(new FilePath(key));
		if (manager == null) {
			manager = new DataSpiderFileSystemManager(this, new FilePath(key));
			manager.setType("slfs");
			fstab.put(manager.getMountPoint(), manager);
		}

		Iterator i = attr.keySet().iterator();
		while (i.hasNext()) {
			String attrKey = (String)i.next();
			manager.setAttribute(attrKey, attr.getString(attrKey));
		}
	}

	/**
	 * Writes the manager's current attributes to whichever store is active. Without a database
	 * they go under fstab/<manager key> inside an attributes transaction. With one they are stored
	 * as DSFS_MOUNT_ATTR rows for the manager's mount ID, in one batched operation.
	 */
	private void storeFileSystemManager(DataSpiderFileSystemManager manager)
		throws IOException, SQLException
	{
		Properties props = manager.getAttributes();
		if (!dbMgr.isAvailable()) {
			ModuleAttributesTransaction transaction = context.getAttributesTransaction();
			try {
				synchronized (transaction.getMutex()) {
					transaction.start();
					try {
						ModuleAttributes attr = context.getAttributes();
						ModuleAttributes table = attr.getAttributes(KEY_FSTAB);
						ModuleAttributes entry = table.getAttributes(manager.getKey());

						Iterator keys = props.keySet().iterator();
						while (keys.hasNext()) {
							String key = (String)keys.next();
							entry.setString(key, props.getProperty(key));
						}

						// Reached only after every property is written; end in the finally block
						// runs whether or not this was set.
						transaction.setCommit();

					} finally {
						transaction.end();
					}
				}
			} catch (Exception e) {
				// Any failure, including from the transaction itself, is logged and rethrown as
				// DataSpiderIOException.
				Res.log().warn(Res.MOUNT_STORE_FAILED, e);
				throw new DataSpiderIOException(e);
			}
		}
		else {
			DBOperation oprt = new DBOperation();

			Iterator keys = props.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				DSFS_MOUNT_ATTR entry = new DSFS_MOUNT_ATTR();
				entry.setMOUNT_ID(manager.getMountID());
				entry.setATTR_KEY(key);
				entry.setATTR_VALUE(props.getProperty(key));
				entry.setKey(0);
				entry.setKey(1);
				oprt.store(entry);
			}

			dbMgr.execute(oprt);
		}
	}

	/**
	 * Without a database the fstab entry is set to null whatever cleanup is. With one, cleanup
	 * deletes the mount and attribute rows and drops the per-mount tables for elfs or dbfs.
	 * Without cleanup only UNMOUNTED_TIME is set, so the rows stay but the mount is skipped on the
	 * next load.
	 */
	private void removeFileSystemManager(DataSpiderFileSystemManager manager, boolean cleanup)
		throws IOException, SQLException
	{
		if (!dbMgr.isAvailable()) {
			ModuleAttributesTransaction transaction = context.getAttributesTransaction();
			try {
				synchronized (transaction.getMutex()) {
					transaction.start();
					try {
						ModuleAttributes attr = context.getAttributes();
						ModuleAttributes table = attr.getAttributes(KEY_FSTAB);
						table.setNull(manager.getKey());
						transaction.setCommit();

					} finally {
						transaction.end();
					}
				}
			} catch (Exception e) {
				Res.log().warn(Res.MOUNT_STORE_FAILED, e);
				throw new DataSpiderIOException(e);
			}
		}
		else if (cleanup) {
			DBOperation oprt = new DBOperation();
			String mountId = manager.getMountID();

			DSFS_MOUNT_ATTR attr = new DSFS_MOUNT_ATTR();
			attr.setMOUNT_ID(mountId);
			oprt.delete(attr);

			DSFS_MOUNT mount = new DSFS_MOUNT();
			mount.setMOUNT_ID(mountId);
			oprt.delete(mount);

			dbMgr.execute(oprt);

			if ("elfs".equals(manager.getType())) {
				dbMgr.dropTable(DSFS_LOCAL_FILE_TABLE.getName(mountId), true);
			}
			else if ("dbfs".equals(manager.getType())) {
				dbMgr.dropTable(DSFS_FILE_TABLE.getName(mountId), true);
				dbMgr.dropTable(DSFS_DATA_TABLE.getName(mountId), true);
			}
		}
		else {
			DSFS_MOUNT mount = new DSFS_MOUNT();
			mount.setMOUNT_ID(manager.getMountID());
			mount.setUNMOUNTED_TIME(System.currentTimeMillis());
			mount.setKey(0);
			dbMgr.update(mount);
		}
	}

	/**
	 * Without a database the old fstab entry is cleared and the new one written while the
	 * transaction mutex is held, each step starting and ending its own transaction. With a
	 * database every attribute row of the source ID is deleted, the new segments are inserted by
	 * position and the settings stored again; the DSFS_MOUNT row is left alone because
	 * changeMountPoint keeps the same ID.
	 */
	private void updateMountPoint(DataSpiderFileSystemManager source, DataSpiderFileSystemManager newManager)
		throws IOException, SQLException
	{
		if (!dbMgr.isAvailable()) {
			ModuleAttributesTransaction transaction = context.getAttributesTransaction();
			try {
				synchronized (transaction.getMutex()) {
					removeFileSystemManager(source, false);
					storeFileSystemManager(newManager);
				}
			} catch (Exception e) {
				Res.log().warn(Res.MOUNT_STORE_FAILED, e);
				throw new DataSpiderIOException(e);
			}
		} else {
			DSFS_MOUNT_ATTR attr = new DSFS_MOUNT_ATTR();
			attr.setMOUNT_ID(source.getMountID());
			dbMgr.delete(attr);
	
			DBOperation oprt = new DBOperation();
			String[] points = newManager.getMountPoint().toArray();
			for (int i = 0; i < points.length; i++) {
				DSFS_MOUNT_ATTR entry = new DSFS_MOUNT_ATTR();
				entry.setMOUNT_ID(newManager.getMountID());
				entry.setATTR_KEY(KEY_MOUNT_POINT);
				entry.setATTR_MODIFIER(i);
				entry.setATTR_VALUE(points[i]);
				oprt.insert(entry);
			}
			dbMgr.execute(oprt);
	
			storeFileSystemManager(newManager);
		}
	}

	/**
	 * Initialises the root first, then walks depths 1, 2 and so on over a snapshot of the table.
	 * Each pass initialises the managers at that depth and links them under the root, so shallower
	 * mounts are in place before deeper ones. The loop ends after a pass that finds nothing
	 * deeper.
	 */
	private void initManagers()
		throws Exception
	{
		rootMgr.init(true);

		DataSpiderFileSystemManager[] managers = (DataSpiderFileSystemManager[])fstab.values().toArray(new DataSpiderFileSystemManager[0]);

		boolean more = true;
		int depth = 1;
		while (more) {
			more = false;
			for (int i = 0; i < managers.length; i++) {
				int mountDepth = managers[i].getMountPoint().depth();
				if (mountDepth == depth) {
					try {
						managers[i].init(true);
						rootMgr.putEntryFor(managers[i].getMountPoint().toArray(), managers[i]);
					} catch (Exception e) {
						// A failing system mount aborts construction; any other is logged and
						// dropped from the table, which does not disturb the loop because it walks
						// the array copy.
						if (managers[i].isSystemMount()) {
							throw e;
						} else {
							Res.log().warn(Res.FILESYSTEM_INIT_FAILED, managers[i].getMountPoint().getAbsolutePath(), e);
							fstab.remove(managers[i].getMountPoint());
						}
					}
				}
				else if (mountDepth > depth) {
					more = true;
				}
			}
			depth++;
		}
	}

	/**
	 * Persists a manager's changed settings under the table lock, so the write cannot interleave
	 * with mount changes.
	 */
	void updated(DataSpiderFileSystemManager fileSystemManager)
		throws IOException, SQLException
	{
		synchronized (fstab) {
			storeFileSystemManager(fileSystemManager);
		}
	}

	DataSpiderDatabaseManager getDatabaseManager()
	{
		return dbMgr;
	}

	FileSystemManager getRootFileSystemManager()
	{
		return rootMgr;
	}

	FileSystemManager getHomeFileSystemManager()
	{
		return homeMgr;
	}

	FileSystemManager getShareFileSystemManager()
	{
		return shareMgr;
	}

	/**
	 * Configures the manager, then under the table lock picks a fresh mount ID and records the
	 * mount row and path segments when a database is present. It then initialises the manager,
	 * stores its settings and only then adds it to the table; an unknown type throws before
	 * anything is stored.
	 */
	FileSystemManager mount(FilePath mountPoint, MountParam param)
		throws IOException, SQLException
	{
		DataSpiderFileSystemManager manager = new DataSpiderFileSystemManager(this, mountPoint);
	
		MountParam.Type type = param.getType();
		boolean createTable = false;
		if (type.equals(MountParam.TYPE_DBFS)) {
			manager.setType("dbfs");
			createTable = true;
		}
		else if (type.equals(MountParam.TYPE_EXTENDED_LFS)) {
			manager.setType("elfs");
			createTable = true;
		}
		else if (type.equals(MountParam.TYPE_SIMPLE_LFS)) {
			manager.setType("slfs");
		}
		else {
			throw new IllegalArgumentException("Unkonwn file system type:" + type.id);
		}
		manager.setDevice(param.getDevice());
		manager.setUmask(param.getUmask());
		manager.setOwner(param.getOwner());
		manager.setGroup(param.getGroup());

		synchronized (fstab) {
			if (dbMgr.isAvailable()) {
				String id;
				DSFS_MOUNT mount;
				do {
					// Retries until the random ID matches no DSFS_MOUNT row and none of the three
					// per-mount table names derived from it exists yet.
					id = new String(Codec.Base32.encode30bit(randam.nextInt(), true));
					mount = new DSFS_MOUNT();
					mount.setMOUNT_ID(id);
				} while (dbMgr.selectCount(mount) > 0
						 || dbMgr.tableExists(DSFS_FILE_TABLE.getName(id))
						 || dbMgr.tableExists(DSFS_DATA_TABLE.getName(id))
						 || dbMgr.tableExists(DSFS_LOCAL_FILE_TABLE.getName(id)));
				mount.setMOUNT_TYPE(manager.getType());
				mount.setMOUNTED_TIME(System.currentTimeMillis());
				dbMgr.insert(mount);

				DBOperation oprt = new DBOperation();
				// Each path segment becomes one mountPoint row with its index as ATTR_MODIFIER,
				// the form loadFileSystemManagersFromDatabase reassembles.
				String[] points = mountPoint.toArray();
				for (int i = 0; i < points.length; i++) {
					DSFS_MOUNT_ATTR attr = new DSFS_MOUNT_ATTR();
					attr.setMOUNT_ID(id);
					attr.setATTR_KEY(KEY_MOUNT_POINT);
					attr.setATTR_MODIFIER(i);
					attr.setATTR_VALUE(points[i]);
					oprt.insert(attr);
				}
				dbMgr.execute(oprt);

				manager.setMountID(id);
			}

			manager.init(false);
			storeFileSystemManager(manager);
			fstab.put(manager.getMountPoint(), manager);
		}

		return manager;
	}

	/**
	 * Removes the entry from the table first; a mount point not in the table throws
	 * NoSuchMountPointException and nothing is persisted. cleanup chooses between deleting the
	 * stored mount and only marking it unmounted.
	 */
	void unmount(FileSystemManager fileSystemManager, boolean cleanup)
		throws IOException, SQLException
	{
		FilePath point = fileSystemManager.getMountPoint();
		synchronized (fstab) {
			if (fstab.remove(point) == null) throw new NoSuchMountPointException(point.getAbsolutePath());
			removeFileSystemManager((DataSpiderFileSystemManager)fileSystemManager, cleanup);
		}
	}

	/**
	 * The new manager copies the source's type, device, umask, owner, group and mount ID, so
	 * stored rows keyed by that ID carry over. A source missing from the table throws
	 * NoSuchMountPointException before anything changes.
	 */
	FileSystemManager changeMountPoint(DataSpiderFileSystemManager source, FilePath mountPoint)
		throws IOException, SQLException
	{
		DataSpiderFileSystemManager newManager = new DataSpiderFileSystemManager(this, mountPoint);
		newManager.setType(source.getType());
		newManager.setDevice(source.getDevice());
		newManager.setUmask(source.getUmask());
		newManager.setOwner(source.getOwner());
		newManager.setGroup(source.getGroup());
		newManager.setMountID(source.getMountID());

		FilePath point = source.getMountPoint();
		synchronized (fstab) {
			if (fstab.remove(point) == null) throw new NoSuchMountPointException(point.getAbsolutePath());
			updateMountPoint(source, newManager);
			newManager.init(false);
			fstab.put(newManager.getMountPoint(), newManager);
		}
		
		return newManager;
	}

	/**
	 * Collects the infos under the table lock and returns them as an array separate from the
	 * table.
	 */
	MountInfo[] getMountInfo()
		throws IOException, SQLException
	{
		List list = new ArrayList();
		synchronized (fstab) {
			Iterator i = fstab.values().iterator();
			while (i.hasNext()) {
				DataSpiderFileSystemManager manager = (DataSpiderFileSystemManager)i.next();
				list.add(manager.getMountInfo());
			}
		}
		return (MountInfo[])list.toArray(new MountInfo[0]);
	}

	/**
	 * Throws NoSuchMountPointException for an unknown mount point instead of returning false.
	 */
	boolean isSystemMount(FilePath mountPoint)
		throws DataSpiderIOException
	{
		DataSpiderFileSystemManager manager = (DataSpiderFileSystemManager)fstab.get(mountPoint);
		if (manager == null) throw new NoSuchMountPointException(mountPoint.getAbsolutePath());
		return manager.isSystemMount();
	}

	boolean exists(FilePath mountPoint)
	{
		return fstab.containsKey(mountPoint);
	}

}
