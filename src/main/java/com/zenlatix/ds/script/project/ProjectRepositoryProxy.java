/*
 * Handle on one project repository directory, acting for a given user name, that reads and writes
 * its files through a ProjectRepositoryManager. reload pulls the .project properties and .acl list
 * into memory, optionally overlaying the properties with details from a pinned version's
 * project.xml; commit writes a new project.xml, refreshes the cached properties from it and
 * rewrites .project. Entry data, entry locks and version listings go straight to the manager
 * without caching. The cached properties and acl are shared mutable state: getters and commit need
 * reload or initRepository to have run first, and purging or removed drops them again.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ProjectRepositoryProxy implements ProjectRepository {
    private final FilePath repositoryPath;

    private final String userName;
    private final ProjectRepositoryManager prm;
    private String targetVersion;

    private ProjectProperties properties;
    private AccessControlList acl;

    ProjectRepositoryProxy(
            String  repositoryPath,
            String  userName,
            ProjectRepositoryManager prm
    ) throws IOException {
        this(repositoryPath, userName, prm, null);
    }

    /**
     * version pins the proxy to one project version for reload and getCurrentVersion; null means
     * the version recorded in .project. The path must not be a root directory.
     */
    ProjectRepositoryProxy(
          String repositoryPath,
          String userName,
          ProjectRepositoryManager prm,
          String version
    ) throws IOException {
        Assert.notNull(repositoryPath, "repositoryPath");
        Assert.notNull(prm, "ProjectRepositoryManager");

        this.repositoryPath = new FilePath(repositoryPath);
        Assert.isFalse(this.repositoryPath.isRootDirectory(), "that repositoryPath is root");

        this.userName = userName;
        this.prm      = prm;
        targetVersion = version;
    }

    /**
     * True once either cached object is set, whereas checkInitialized demands both, so the two can
     * disagree when only one is present.
     */
    boolean isInitialized() {
        if (properties == null && acl == null) {
            return false;
        }
        return true;
    }

    /**
     * Unlike purgeRepository, this also clears the pinned version.
     */
    void removed() {
        targetVersion = null;
        properties = null;
        acl = null;
    }

    FilePath getFilePath() {
        return repositoryPath;
    }

    String getAbsolutePath() {
        return repositoryPath.getAbsolutePath();
    }

    ProjectProperties getProperties() {
        checkInitialized();
        return properties;
    }

    AccessControlList getACL() {
        checkInitialized();
        return acl;
    }

    /**
     * Each file in the schema directory becomes a VersionInfo; files whose constructor throws are
     * skipped silently, and the rest are sorted by VersionInfo's own ordering.
     */
    List<VersionInfo> loadVersions() throws Exception {
        List<VersionInfo> list = new ArrayList<VersionInfo>();
        DSFile[] files = prm.listFilesInSchemaDir(repositoryPath);
        for (DSFile file : files) {
            try {
                list.add(new VersionInfo(file));
            } catch (Exception ex) {
            }
        }
        Collections.sort(list);
        return list;
    }


    List<VersionInfo> loadVersions(String id) throws Exception {
        List<VersionInfo> list = new ArrayList<VersionInfo>();
        DSFile[] files = prm.listFilesInEntriesDir(repositoryPath, id);
        for (DSFile file : files) {
            try {
                list.add(new VersionInfo(file));
            } catch (Exception ex) {
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Reads .project afresh on every call and does not touch the cached properties field.
     */
    ProjectProperties loadProjectProperties() throws Exception {
        ProjectProperties properties = new ProjectProperties();
        InputStream in = null;
        try {
            in = prm.getInputStream(repositoryPath, PROJECT_FILE);
            properties.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return properties;
    }

    AccessControlList loadAccessControllList() throws Exception {
        AccessControlList acl = new AccessControlList();
        InputStream in = null;
        try {
            in = prm.getInputStream(repositoryPath, ACL_FILE);
            acl.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return acl;
    }

    /**
     * A pinned version wins; otherwise the version comes from .project on storage rather than from
     * the cache, so it reflects the last commit even before reload.
     */
    String  getCurrentVersion() throws Exception{
    	if (targetVersion != null)
    		return targetVersion;

        return loadProjectProperties().getVersion();
    }

    /**
     * Order matters: the file's properties are loaded first, so the overlay from a pinned version
     * replaces only version, name, description, modifier and modified, keeping owner and creation
     * fields from .project. Returns the version now cached, e.g. the pinned one when set.
     */
    String reload() throws Exception {
        properties = loadProjectProperties();

        if (targetVersion != null) {
            ProjectSchemaXML xml = loadProjectSchema(targetVersion);

            properties.setVersion(targetVersion);
            properties.setName(xml.getProjectName());
            properties.setDescription(xml.getDescription());
            properties.setModifier(xml.getModifier());
            properties.setModified(xml.getModified());
        }

        acl = loadAccessControllList();

        return properties.getVersion();
    }

    void initRepository() throws Exception {
        prm.initRepository(repositoryPath);
        reload();
    }

    void purgeRepository() throws Exception {
        purgeRepository(false);
    }

    /**
     * Leaves targetVersion alone, so a later reload still overlays the pinned version.
     */
    void purgeRepository(boolean force) throws Exception {
        prm.purgeRepository(repositoryPath, force);
        properties = null;
        acl        = null;
    }

    String newVersionEntryDir(String id) throws Exception {
        return prm.newVersionEntryDir(repositoryPath, id);
    }

    /**
     * Copies data in 1024-byte chunks until read returns -1; only the output is closed here, and
     * the caller keeps and closes the input stream.
     */
    void addEntry(String id, String version, String suffix, InputStream data) throws Exception {
        OutputStream out = null;
        try {
          out = prm.getOutputStream(repositoryPath, ENTRIES_DIR, id, version, suffix);
          byte[] buf = new byte[1024];
          int read = data.read(buf);
          while (read != -1) {
              out.write(buf, 0, read);
              read = data.read(buf);
          }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Needs acl loaded by reload. The manager is notified only after the stream is closed, so the
     * whole file has been written before aclUpdated runs.
     */
    void storeACL() throws Exception {
        OutputStream out = null;
        try {
            out = prm.getOutputStream(repositoryPath, ACL_FILE);
            acl.store(out);
        } finally {
            if (out != null) {
                out.close();
            }
        }

        prm.aclUpdated(repositoryPath.getAbsolutePath());
    }

    String newProjectVersion() throws Exception {
        return prm.newVersionSchemaFile(repositoryPath);
    }

    /**
     * Needs properties and acl cached. project.xml for xml's version is written before .project,
     * so .project is updated only after that schema was stored; with init true, the creation
     * fields are taken from this commit's modified and modifier.
     */
    String commit(ProjectSchemaXML xml, boolean init) throws Exception {
        String version = xml.getVersion();

        OutputStream out = null;
        try {
            out = prm.getOutputStream(repositoryPath, PROJECT_XML, version);
          xml.store(out);
        } finally {
            if (out != null) {
                out.close();
        }
      }

        properties.setVersion(version);
        properties.setModified(xml.getModified());
        properties.setModifier(xml.getModifier());
        if (init) {
            properties.setCreated(xml.getModified());
            properties.setCreator(xml.getModifier());
        }
        properties.setOwner(acl.getOwner());
        properties.setName(xml.getProjectName());
        // Properties cannot hold null, so a missing description is stored as an empty string.
        if (xml.getDescription() != null){
        	properties.setDescription(xml.getDescription());
        }else{
        	properties.setDescription("");
        }

        try {
            out = prm.getOutputStream(repositoryPath, PROJECT_FILE);
            properties.store(out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // Unpins the proxy, so getCurrentVersion now reads the just-written version from .project.
        targetVersion = null;
        return version;
    }

    ProjectSchemaXML  loadProjectSchema(String version) throws Exception {
        ProjectSchemaXML schema = new ProjectSchemaXML();
        InputStream in = null;
        try {
            in = prm.getInputStream(repositoryPath, PROJECT_XML, version);
            schema.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
            in = null;
        }
        return schema;
    }

    InputStream getEntryInputStream(String id, String version, String suffix) throws Exception {
        return prm.getInputStream(repositoryPath, ENTRIES_DIR, id, version, suffix);
    }

    /**
     * Returns true when the entry's .lock file was read into lock; if the file is missing, lock is
     * reset and false is returned, while other errors propagate.
     */
    boolean loadEntryLock(String id, EntryLock lock) throws Exception {
        InputStream in = null;
        try {
            in = prm.getInputStream(repositoryPath, ENTRIES_DIR, id, LOCK_FILE);
            lock.load(in);
            return true;
        } catch (FileNotFoundException ex) {
            lock.reset();
            return false;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    void storeEntryLock(String id, EntryLock lock) throws Exception {
        OutputStream out = null;
        try {
            out = prm.getOutputStream(repositoryPath, ENTRIES_DIR, id, LOCK_FILE);
            lock.store(userName, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * If removal throws, lock is left unchanged, since reset runs only after the file is gone.
     */
    void deleteEntryLock(String id, EntryLock lock) throws Exception {
        prm.remove(repositoryPath, ENTRIES_DIR, id, LOCK_FILE);
        lock.reset();
    }

    private void checkNotInitialized() {
        if (properties != null || acl!= null) {
            throw new AlreadyInitializedException("ProjectRepository");
        }
    }

    private void checkInitialized() {
        if (properties == null || acl == null) {
            throw new NotInitializedException("ProjectRepository");
        }
    }
}
