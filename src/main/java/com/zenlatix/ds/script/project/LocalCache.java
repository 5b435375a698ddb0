package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.fw.xml.XMLException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A caching storage of a project and its local entries in a local file system.
 */
class LocalCache {
    private static final String SCHEMA_FILE = "project.xml";
    private static final String BUILD_FILE = "build.properties";
    private static final String ARCHIVE_FILE = "project.jar";
    private static final String ENTRIES_DIR = "entries";

    private final LocalProject project;
    private final File cacheDir;
    private final File schemaFile;
    private final File buildFile;
    private final File archiveFile;
    private final File entriesDir;
    private final ProjectSchema schema;
    /**
     * Keyed by local entry ID; a put with an existing ID replaces the earlier entry.
     */
    private final Map<String, LocalEntry> entries;
    private String version;
    private boolean schemaModified;

    /**
     * Constructs a LocalCache instance with the specified <code>cacheDir</code> etc.
     * 
     * @param project The parent local project which has the cache
     * @param cacheDir A cache directory in which local copy of the project is located
     * @throws ProjectException thrown when failed to set the instance up
     * @throws IllegalArgumentException thrown any argument is <code>null</code>
     */
    LocalCache(LocalProject project, File cacheDir) throws ProjectException {
        Assert.notNull(project, "project");
        Assert.notNull(cacheDir, "cacheDir");

        this.project = project;
        this.schema = new ProjectSchema();
        this.entries = new HashMap<>();
        this.cacheDir = cacheDir;
        this.schemaFile = new File(cacheDir, SCHEMA_FILE);
        this.buildFile = new File(cacheDir, BUILD_FILE);
        this.archiveFile = new File(cacheDir, ARCHIVE_FILE);
        this.entriesDir = new File(cacheDir, ENTRIES_DIR);
        // Creates the entries directory on construction so entry files can be written at once; a
        // failure here is not reported.
        this.entriesDir.mkdirs();
    }

    boolean cacheExists() {
        // The schema file's presence alone decides whether a cache is on disk.
        return schemaFile.exists();
    }

    /**
     * Loads the project schema from <code>schemaFile</code> and initializes the cache.
     * 
     * @throws IOException thrown when fails to access project.xml
     * @throws ProjectException thrown when fails to load project.xml
     */
    void loadFromCacheDir() throws IOException, ProjectException {
        ProjectSchemaXML xml = new ProjectSchemaXML();
        InputStream in = null;
        try {
            in = new FileInputStream(schemaFile);
            xml.load(in);
        } catch (XMLException e) {
            throw new ProjectException(e);
        } finally {
            if (in != null) {
                in.close();
                in = null;
            }
        }
        // Version is null for a cache read from disk; only the setCached calls below set entries
        // apart from fresh ones.
        load(xml, null);
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            LocalEntry entry = (LocalEntry) i.next();
            entry.setCached();
        }
    }

    /**
     * Loads the project schema document contained in the specified <code>xml</code>
     * with the version.
     * 
     * @param xml A project schema document
     * @param version The version of the schema
     * @throws IOException thrown when failed to load the project schema
     * @throws ProjectException thrown when failed to load the project schema
     */
    void load(ProjectSchemaXML xml, String version) throws IOException, ProjectException {
        this.version = version;
        this.schema.setAttributes(xml.getAttributes());
        // Entries are added to the existing map, never cleared, so a repeated load merges over
        // what is already held.
        for (Iterator i = xml.toSchemaEntries().iterator(); i.hasNext();) {
            ProjectSchemaEntry entry = (ProjectSchemaEntry) i.next();
            try {
                LocalEntry le = LocalEntryType.newInstance(entry.getType());
                le.init(entry, project);
                // A malformed entry is logged and skipped so one bad entry does not stop the rest
                // of the project from loading.
                this.entries.put(le.getID(), le);
            } catch (Exception e) {
                // Skip malformed local entry.
                Res.project().warn(Res.getString(Res.LOCAL_PROJECT_SCHEMA_LOAD_LOCAL_ENTRY_FAILED, entry.getID()), e);
            }
        }
    }

    /**
     * Converts the project info to the project schema document.
     * 
     * @return The project schema
     * @throws IOException thrown when failed to write to the output stream
     * @throws ProjectException thrown when failed to store the instance to a storage
     */
    ProjectSchemaXML toXML() throws IOException, ProjectException {
        ProjectSchemaXML xml = new ProjectSchemaXML();
        xml.setAttributes(schema.getAttributes());
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            LocalEntry le = (LocalEntry) i.next();
            xml.addSchemaEntry(le.getClonedSchemaEntry());
        }
        return xml;
    }

    void destroy() throws IOException, ProjectException {
        FileUtil.delete(cacheDir, true);
    }

    String getProjectName() {
        return schema.getProjectName();
    }

    void setProjectName(String newProjectName) {
        schema.setProjectName(newProjectName);
        // Same effect as schemaModified().
        schemaModified = true;
    }

    String getArchiveName() {
        return schema.getArchiveName();
    }

    void setArchiveName(String newArchiveName) {
        schema.setArchiveName(newArchiveName);
        schemaModified();
    }

    String getDescription() {
        return schema.getDescription();
    }

    void setDescription(String newDescription) {
        schema.setDescription(newDescription);
        schemaModified();
    }

    String getModifier() {
        return schema.getModifier();
    }

    String getModified() {
        return schema.getModified();
    }

    String getVersion() {
        return version;
    }

    Attributes getExtensions() {
        return schema.getExtensions();
    }

    void setModifiedNow(String modifier) {
        schema.setModifier(modifier);
        schema.setModified(String.valueOf(System.currentTimeMillis()));
        schemaModified();
    }

    void setSchemaVersion(String version) {
        schema.setVersion(version);
        schemaModified();
    }

    /**
     * Records the committed version and clears the schema-modified flag; entry flags are
     * untouched.
     */
    void committed(String version) {
        this.version = version;
        this.schemaModified = false;
    }

    void schemaModified() {
        this.schemaModified = true;
    }

    boolean isSchemaModified() {
        return this.schemaModified;
    }

    File getCacheDir() {
        return cacheDir;
    }

    /**
     * Gets the archive file which is generated by {@link #build} method.
     * 
     * @return The archive file
     */
    File getArchiveFile() {
        return archiveFile;
    }

    /**
     * Gets the local entry file specified by combining the specified local entry ID and
     * suffix.
     * 
     * @param id ID of the local entry.
     * @param suffix The suffix which the entry file has.
     * @return A file denoting an entry file.
     */
    File getEntryFile(String id, String suffix) {
        // File name is the ID with the suffix appended, e.g. ID "abc" and ".conf" give
        // entries/abc.conf.
        return new File(entriesDir, id + suffix);
    }

    /**
     * Gets the total size (count) of local entries in the cache.
     * 
     * @return The total size of local entries
     */
    int entrySize() {
        return entries.size();
    }

    /**
     * Gets the local entry specified by the local entry ID or name.
     * 
     * @param id ID of the local entry
     * @param name The name to get the local entry
     * @return The local entry; may be <code>null</code> if not found
     */
    LocalEntry getEntry(String id, String name) {
        // An exact ID match wins over any name match.
        LocalEntry candidateEntry = entries.get(id);
        if (candidateEntry != null) {
            return candidateEntry;
        }

        // Falls back to a linear search by name; entries whose name cannot be read are skipped,
        // and the first match in HashMap order is returned.
        for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
            String entryKey = (String) i.next();
            LocalEntry entry = entries.get(entryKey);

            String entryName = null;
            try {
                entryName = entry.getName();
                // A null name from an entry throws NullPointerException here, which is not caught.
                if (!entryName.equals(name)) {
                    continue;
                }
            } catch (IOException ioe) {
                continue;
            } catch (ProjectException pe) {
                continue;
            }
            return entry;
        }

        return null;
    }

    /**
     * Removes the local entry specified by the local entry ID from the cache. Note: No
     * cache file of the entry is deleted.
     * 
     * @param id The local entry ID to remove
     * @return The removed entry; may be <code>null</code> if not found.
     */
    LocalEntry removeEntry(String id) {
        return entries.remove(id);
    }

    /**
     * Gets a collection of all the local entries.
     * 
     * @return A collection of local entries
     */
    Collection<LocalEntry> getEntries() {
        return entries.values();
    }

    /**
     * Gets a collection of all the local entries with the specified type.
     * 
     * @param entryClass The type defined by class
     * @return A collection of local entries
     */
    Collection<LocalEntry> getEntries(Class entryClass) {
        Assert.notNull(entryClass, "entryClass");

        List<LocalEntry> list = new ArrayList<>();
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            LocalEntry entry = (LocalEntry) i.next();
            if (!entryClass.isInstance(entry)) {
                continue;
            }
            list.add(entry);
        }
        return list;
    }

    /**
     * Creates and loads the specified new local entry. Note: You need not to see the ID
     * of the <code>entry</code> has been already registered in the cache. This method
     * returns a new local entry instance with the specified content. Therefore, please
     * call this method before validating the ID of the entry.
     * 
     * @param entry The entry to deserialize
     * @return The new local entry
     * @throws IOException thrown when failed to load this entry
     */
    LocalEntry newEntry(ProjectSchemaEntry entry) throws IOException, ProjectException {
        LocalEntry le = LocalEntryType.newInstance(entry.getType());
        le.init(entry, project);
        // Registers under the schema entry's ID, silently replacing any entry already held with
        // that ID.
        this.entries.put(entry.getID(), le);
        return le;
    }

    /**
     * Creates a new local entry of the specified type with a new ID and registers it in
     * the cache.
     * 
     * @param entryClass The type of the new entry defined by class
     * @param name The name of the new entry
     * @param description The description of the new entry
     * @return The new local entry
     * @throws IOException thrown when failed to load this entry
     */
    LocalEntry newEntry(Class entryClass, String name, String description) throws IOException, ProjectException {
        Assert.notNull(entryClass, "entryClass");

        // A new ID comes from GID.nextID(), and the entry is marked modified so the next store
        // writes it.
        LocalEntry le = loadNewLocalEntry(entryClass, name, description);
        entries.put(le.getID(), le);
        return le;
    }

    /**
     * Stores the project schema document to the storage.
     * 
     * @throws IOException thrown when failed to write to the output stream
     * @throws ProjectException thrown when failed to store the instance to a storage
     */
    void storeProjectSchema() throws IOException, ProjectException {
        OutputStream out = null;
        try {
            // Wraps every failure, even runtime errors, as IOException with the original as cause.
            out = new BufferedOutputStream(new FileOutputStream(schemaFile));
            toXML().store(out);
        } catch (Throwable t) {
            IOException ioe = new IOException(t.getMessage());
            ioe.initCause(t);
            throw ioe;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Stores all the local entries in this cache to the local storages. This method
     * stores each local entry with {@link LocalEntry#store} by calling it.
     * 
     * @param force Each entry of <code>force==true</code> is stored; otherwise, only
     *            modified entries are saved.
     * @param listener callback handler on method proceeding or success finish
     * @param userName 
     * @param repository 
     * @throws IOException thrown when failed to store all the entries
     * @throws ProjectException thrown when failed to store the instance to a storage
     */
    void store(boolean force, LocalProjectListener listener, String userName, ProjectRepositoryProxy repository)
            throws IOException, ProjectException {
        listener.storeProjectStart();
        int entryIndex = 1;
        int entrySize = this.entrySize();
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            LocalEntry entry = (LocalEntry) i.next();
            // Each entry's version is set to its working version before writing.
            entry.setVersion(entry.getWorkingVersion());

            // The index is raised both here and in the listener call, so each entry advances it by
            // two and reported progress can pass entrySize.
            entryIndex++;
            try {
                entry.store(force, listener);
                listener.storeEntrySucceeded(entryIndex++, entrySize, entry);
            } catch (Throwable t) {
                listener.storeEntryFailed(entryIndex++, entrySize, entry, t);
                // Stops at the first failing entry; the schema is not written, so entries already
                // stored stay on disk while project.xml keeps its old content.
                throw new ProjectException(Messages.getString("local.entryt.store.failed", entry.getID()), t);
            }
        }
        // Schema is written last, only after every entry has been stored.
        storeProjectSchema();
        listener.storeProjectEnd();
    }

    /**
     * Creates/Updates a deployment package of the local cache.
     * 
     * @param listener callback handler on method proceeding or success finish
     * @param repository The repository whose path is recorded in the build properties;
     *            may be <code>null</code>
     * @return A location of the created file
     * @throws IOException thrown when failed to read/write the local files
     * @throws ProjectException thrown when failed to compress the local entries in the
     *             local cache
     */
    File build(LocalProjectListener listener, ProjectRepositoryProxy repository) throws IOException, ProjectException {
        return build(listener, repository, getProjectName());
    }

    /**
     * Creates/Updates a deployment package of the local cache.
     * 
     * @param listener callback handler on method proceeding or success finish
     * @param repository The repository whose path is recorded in the build properties;
     *            may be <code>null</code>
     * @param serviceName 
     * @return A location of the created file
     * @throws IOException thrown when failed to read/write the local files
     * @throws ProjectException thrown when failed to compress the local entries in the
     *             local cache
     */
    File build(LocalProjectListener listener, ProjectRepositoryProxy repository, String serviceName) throws IOException,
            ProjectException {
        List fileList = new ArrayList();
        for (Iterator i = getEntries().iterator(); i.hasNext();) {
            LocalEntry entry = (LocalEntry) i.next();
            File files[] = entry.getArchiveFiles();
            for (int j = 0; j < files.length; j++) {
                fileList.add(files[j]);
            }
        }

        // Two extra steps for the schema and build files added after the entry files.
        int archiveSize = fileList.size() + 2; // for schemaFile and buildFile.
        int archiveIndex = 1;

        Archive archive = null;
        try {
            archive = new Archive(archiveFile);
            for (Iterator i = fileList.iterator(); i.hasNext();) {
                File file = (File) i.next();
                // A missing file is skipped but still counted, so progress reaches archiveSize
                // either way.
                if (file.exists()) {
                    archive.add(file);
                    listener.storeArchived(archiveIndex++, archiveSize, file);
                } else {
                    archiveIndex++;
                }
            }

            // The schema is rewritten before adding it so the archive holds the current state of
            // the entries.
            ProjectSchemaXML xml = toXML();
            OutputStream out = null;
            try {
                out = new FileOutputStream(schemaFile);
                xml.store(out);
            } catch (XMLException e) {
                throw new ProjectException(e);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            archive.add(schemaFile);
            listener.storeArchived(archiveIndex++, archiveSize, schemaFile);

            Properties buildProps = new Properties();
            if (repository != null) {
                buildProps.setProperty("repositoryPath", repository.getAbsolutePath());
            } else {
                // Written even without a repository, as an empty path, so the key is always
                // present.
                buildProps.setProperty("repositoryPath", "");
            }
            out = null;
            try {
                out = new FileOutputStream(buildFile);
                buildProps.store(out, BUILD_FILE);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            archive.add(buildFile);
            listener.storeArchived(archiveIndex++, archiveSize, buildFile);
        } finally {
            // Closing in finally finishes the archive even when a step above fails; the result may
            // then be partial.
            if (archive != null) {
                archive.close();
            }
        }
        return archiveFile;
    }

    public String toString() {
        return "LocalCache[" + cacheDir.getAbsolutePath() + "]";
    }

    private LocalEntry loadLocalEntry(ProjectSchemaEntry entry) {
        LocalEntry le = null;
        try {
            le = LocalEntryType.newInstance(entry.getType());
            le.init(entry, project);
        } catch (Exception e) {
            // Skip malformed local entry.
            Res.project().warn(Res.getString(Res.LOCAL_PROJECT_SCHEMA_LOAD_LOCAL_ENTRY_FAILED, entry.getID()), e);
        }
        return le;
    }

    private LocalEntry loadNewLocalEntry(Class entryClass, String name, String description) throws IOException,
            ProjectException {
        LocalEntry le = LocalEntryType.newInstance(entryClass);
        ProjectSchemaEntry entry = new ProjectSchemaEntry(GID.nextID());
        entry.setName(name);
        entry.setType(LocalEntryType.toString(entryClass));
        entry.setDescription(description);
        le.init(entry, project);
        le.modified();
        return le;
    }

    private LocalEntry loadNewLocalEntry(ProjectSchemaEntry entry) throws IOException, ProjectException {
        LocalEntry le = LocalEntryType.newInstance(entry.getType());
        le.init(entry, project);
        le.modified();
        return le;
    }
}
