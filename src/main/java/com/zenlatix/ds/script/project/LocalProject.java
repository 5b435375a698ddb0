/*
 * LocalProject binds a per-user working copy of a script project, held in a LocalCache directory,
 * to an optional repository proxy obtained through a LocalProjectManager. Static factories choose
 * among constructors that start an empty cache, reuse an existing cache directory, or fill the
 * cache from a schema version read from the repository. Entry and metadata calls go to the cache,
 * while ACL, lock and version calls go to the repository. update pulls the repository's latest
 * schema into the cache, commit writes pending entries as new entry versions and then a new
 * project version, and deploy commits, builds an archive and sends its bytes to the manager's
 * script runner container. After purged, or while no repository is attached, the guarded getters
 * throw, so a project created without a repository needs initRepository or commitTo before any
 * repository operation.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.fw.AlreadyDestroyedException;
import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.script.DeployException;
import com.zenlatix.ds.script.model.InvalidNameException;
import com.zenlatix.ds.script.model.NameAlreadyDefinedException;
import com.zenlatix.ds.script.model.ScriptModelException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各スクリプトエントリをアクセス可能なLocalProjectオブジェクトを提供します。
 */
public class LocalProject
{
    /**
     * Shared no-op listener, so listener calls never need a null check; setLocalProjectListener
     * falls back to it when given null.
     */
    private static final LocalProjectListener NULL_LISTENER = new LocalProjectListenerAdapter();
    
    /**
     * Cleared by purged; from then on getManager throws AlreadyDestroyedException.
     */
    private LocalProjectManager projectManager;

    /**
     * Stays null for a project built without a repository until initRepository or commitTo sets
     * it; getRepository throws NotInitializedException while it is null. moveRepositoryTo replaces
     * it.
     */
    private ProjectRepositoryProxy projectRepository;

    /**
     * Working copy of entries and schema; replace swaps in a new instance and purged destroys and
     * clears it.
     */
    private LocalCache localCache;
    
    /**
     * Optional receiver for lock and update callbacks; entryLocked, entryUnlocked and
     * projectUpdated skip it when null.
     */
    private LocalProjectRepositoryListener localProjectRepositoryListener;
    
    private LocalProjectListener listener = NULL_LISTENER;
    
    /**
     * Starts a project with no repository attached, so repository operations fail until
     * initRepository or commitTo is called.
     */
    static LocalProject createLocalProject(LocalProjectManager projectManager, String repositoryPath) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, repositoryPath);
    }    
    
    /**
     * Attaches and reloads the repository at repositoryPath, then reuses cacheDir if it already
     * holds a cache, otherwise fills it from the latest repository version.
     */
    static LocalProject loadProject(LocalProjectManager projectManager, String repositoryPath, File cacheDir) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, repositoryPath, cacheDir);
    }

    /**
     * Repository-less variant of the loader: only the cache directory is read.
     */
    static LocalProject loadProject(LocalProjectManager projectManager, File cacheDir) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, cacheDir);
    }

    /**
     * Fills a fresh cache from the version named in the repository properties.
     */
    static LocalProject updateProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, repository);
    }    

    /**
     * Like the two-argument form, but loads the given schema version instead of the repository's
     * current one.
     */
    static LocalProject updateProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository, String version) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, repository, version);
    }

    /**
     * Same as the three-argument form, with the caller choosing the cache directory instead of the
     * manager.
     */
    static LocalProject updateProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository, String version ,File cacheDir) throws IOException, ProjectException
    {
        return new LocalProject(projectManager, repository, version, cacheDir);
    }
    
    private LocalProject(LocalProjectManager projectManager, String repositoryPath) throws IOException, ProjectException
    {
        this.projectManager = projectManager;
        // The cache directory is obtained from the manager for repositoryPath, passing true, but
        // no repository proxy is loaded here.
        localCache = new LocalCache(this, projectManager.getCacheDirectory(repositoryPath, true));
    }

    private LocalProject(LocalProjectManager projectManager, File cacheDir) throws IOException, ProjectException
    {
        this(projectManager, null, cacheDir);
    }

    /**
     * IOException and ProjectException pass through unchanged; any other exception is wrapped in
     * ProjectException, so callers only see the two declared types.
     */
    private LocalProject(LocalProjectManager projectManager, String repositoryPath, File cacheDir) throws IOException, ProjectException
    {
        this.projectManager = projectManager;
        try {
            if(repositoryPath != null) {
                projectRepository = getManager().loadRepository(repositoryPath);
                projectRepository.reload();
            }
            localCache = new LocalCache(this, cacheDir);
            // An existing cache takes precedence over the repository, so locally stored work is
            // reloaded rather than overwritten by the latest version.
            if(localCache.cacheExists()) {
                localCache.loadFromCacheDir();
            } else {
                // この場合は ロード初回時と等価なのでlatest versionをロードする。
                String version = projectRepository.getProperties().getVersion();
                localCache.load(projectRepository.loadProjectSchema(version), version);
            }
        } catch (IOException e) {
            throw e;
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }

    private LocalProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository) throws IOException, ProjectException
    {
        // The version comes from the repository properties, so this loads what the repository
        // reports as current.
        this(projectManager, repository, repository.getProperties().getVersion());
    }

    private LocalProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository, String version) throws IOException, ProjectException
    {
        // The cache directory is keyed by the repository's absolute path, passing true to the
        // manager.
        this(projectManager, repository, version, projectManager.getCacheDirectory(repository.getAbsolutePath(), true));
    }

    private LocalProject(LocalProjectManager projectManager, ProjectRepositoryProxy repository, String version, File cacheDir) throws IOException, ProjectException
    {
        this.projectManager = projectManager;
        // The cache object is created before the repository is assigned; the load below then fills
        // it from the schema of the requested version.
        localCache = new LocalCache(this, cacheDir);
        projectRepository = repository;
        try {
            localCache.load(repository.loadProjectSchema(version), version);
        } catch (IOException e) {
            throw e;
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * Package-private teardown: drops the repository, destroys the cache and drops the manager,
     * after which getCache and getManager throw AlreadyDestroyedException. If destroy throws,
     * localCache and projectManager remain set.
     */
    void purged() throws IOException, GeneralSecurityException, ProjectException
    {
        projectRepository = null;
        if (localCache != null) {
            localCache.destroy();
            localCache = null;
        }
        projectManager = null;
    }
    
    /**
     * Hands the project back to the manager; the fields are cleared only if the manager in turn
     * calls purged.
     */
    public void dispose()
    {
        projectManager.releaseProject(this);
    }

    public String getRepositoryPath()
    {
        // Needs an attached repository; without one this throws NotInitializedException.
        return getRepository().getAbsolutePath();
    }

    public String getRepositoryName()
    {
        // Returns only the last path element, so a repository file named sales yields sales.
        return getRepository().getFilePath().getName();
    }
    
    public String getProjectName() throws IOException, ProjectException
    {
        return getCache().getProjectName();
    }

    public void setProjectName(String newProjectName) throws IOException, ProjectException
    {
        getCache().setProjectName(newProjectName);
    }

    public String getArchiveName() throws IOException, ProjectException
    {
        return getCache().getArchiveName();
    }

    public void setArchiveName(String newArchiveName) throws IOException, ProjectException
    {
        getCache().setArchiveName(newArchiveName);
    }

    public String getDescription() throws IOException, ProjectException
    {
        return getCache().getDescription();
    }

    public void setDescription(String newDescription) throws IOException, ProjectException
    {
        getCache().setDescription(newDescription);
    }
    
    public String getVersion() throws IOException, ProjectException
    {
        return getCache().getVersion();
    }
    
    public Attributes getExtensions() throws IOException, ProjectException
    {
        return getCache().getExtensions();
    }

    /**
     * getExtensions returns the live attributes, so after editing them the caller must call this
     * to flag the schema modified; commitEntries creates a project version when the schema is
     * modified even if no entry changed.
     */
    public void extensionModified() throws IOException, ProjectException
    {
        getCache().schemaModified();
    }

    public AccessControlList getACL()
    {
        return getRepository().getACL();
    }
    
    public int getACLMode()
    {
        // Mode of the current manager user in the repository ACL; isReadable, isWritable and
        // isDeployable all decode this one int.
        return getACL().getModeFor(getManager().getUser()); 
    }

    public boolean isReadable()
    {
        return AccessControlList.isReadable(getACLMode());
    }

    /**
     * Each check method throws ProhibitedOperationException carrying the operation name READ,
     * WRITE or DEPLOY.
     */
    public void checkReadable() throws ProhibitedOperationException
    {
        if(!isReadable()) {
            throw new ProhibitedOperationException("READ");
        }
    }
    
    public boolean isWritable()
    {
        return AccessControlList.isWritable(getACLMode());
    }
    
    public void checkWritable() throws ProhibitedOperationException
    {
        if(!isWritable()) {
            throw new ProhibitedOperationException("WRITE");
        }
    }

    public boolean isDeployable()
    {
        return AccessControlList.isDeployable(getACLMode());
    }
    
    public void checkDeployable() throws ProhibitedOperationException
    {
        if(!isDeployable()) {
            throw new ProhibitedOperationException("DEPLOY");
        }
    }

    public void notifyProjectUpdated(Object param) throws IOException
    {
        // The notification is keyed by repository path, so it needs an attached repository.
        getManager().notifyProjectUpdated(getRepositoryPath(), param);
    }
    
    public File getCacheDir()
    {
        return getCache().getCacheDir();
    }

    public void cacheAllEntries() throws IOException, ProjectException
    {
        // Forced store followed by an archive build, which brings every entry into the cache
        // directory.
        build(true);
    }

    public ScriptEntry[] getScriptEntries() throws IOException, ProjectException
    {
        // The cast holds because getLocalEntries(Class) builds an array whose runtime type is
        // ScriptEntry[].
        return (ScriptEntry[])getLocalEntries(ScriptEntry.class);
    }

    /**
     * ローカルプロジェクト内のスクリプトエントリをすべて取得します。
     * @return スクリプトエントリの配列
     * @throws IOException
     * @throws ProjectException プロジェクトの読み込みに失敗した場合
     */
    public LocalEntry[] getLocalEntries() throws IOException, ProjectException
    {
        return getCache().getEntries().toArray(new LocalEntry[0]);
    }

    /**
     * ローカルプロジェクト内のエントリを種別を指定して取得します。
     * @param cls エントリの種別
     * @return 指定された種別に該当するスクリプトエントリの配列
     * @throws IOException
     * @throws ProjectException プロジェクトの読み込みに失敗した場合
     */
    public LocalEntry[] getLocalEntries(Class cls) throws IOException, ProjectException
    {
        Collection c = getCache().getEntries(cls);
        // Array.newInstance creates a zero-length array of cls, so toArray returns an array of
        // that component type; cls must be LocalEntry or a subtype, or the cast throws
        // ClassCastException.
        return (LocalEntry[])c.toArray((Object[])Array.newInstance(cls, 0));
    }

    public ScriptEntry newScriptEntry(String name, String description) throws IOException, ProjectException, ScriptModelException
    {
        // Validation runs first, so an invalid or duplicate name leaves the cache unchanged.
        checkScriptName(name);
        return (ScriptEntry)newLocalEntry(ScriptEntry.class, name, description);
    }

    /**
     * 新しいスクリプトエントリを作成して、プロジェクトに追加します。
     * <p>
     * まだこのエントリは永続化されることは無く、リポジトリに新しいバージョンとしてコミットする
     * タイミングで永続化されます。
     * @param entryClass エントリの種別
     * @param name エントリ名
     * @param description エントリの説明
     * @return 新しいエントリに対応したLocalEntryオブジェクト
     * @throws IOException
     * @throws ProjectException
     */
    public LocalEntry newLocalEntry(Class entryClass, String name, String description) throws IOException, ProjectException
    {
        return getCache().newEntry(entryClass, name, description);
    }
    
    /**
     * ID指定でローカルプロジェクト内のエントリを削除します。
     * @param id エントリのID
     * @return 削除されたエントリ
     * @throws IOException
     * @throws ProjectException プロジェクトの読み込みに失敗した場合
     */
    public LocalEntry removeLocalEntry(String id) throws IOException, ProjectException
    {
        // A null or blank id is rejected before the cache is touched.
        Assert.notNullNorBlank(id, "id");
        return getCache().removeEntry(id);
    }

    public void checkScriptName(String name) throws IOException, ProjectException, ScriptModelException
    {
        // Null is rejected without a name argument, which also protects the equals call in
        // isScriptNameDefined.
        if(name == null) {
            throw new InvalidNameException();
        }
        if(name.trim().length() == 0) {
            throw new InvalidNameException(name);
        }
        // A dollar sign after the first character is rejected, e.g. a$b has index 1 and throws; $a
        // has index 0 and passes with only the warning below.
        if(name.indexOf("$") > 0) {
            throw new InvalidNameException(name);
        }
        if(name.indexOf("$") > -1) {
            Res.script().warn("Invalid script name is detected. name=" + name);
        }
        // Duplicates are checked against script entries only, by exact case-sensitive name.
        if(isScriptNameDefined(name)) {
            throw new NameAlreadyDefinedException(name);
        }
    }
    
    public boolean isScriptNameDefined(String name) throws IOException, ProjectException
    {
        // Linear scan over the cached script entries; name must be non-null because equals is
        // called on it.
        for(LocalEntry entry : getCache().getEntries(ScriptEntry.class)) {
            if(name.equals(entry.getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * リポジトリの保存場所を変更します。
     * @param path 新しいリポジトリの保存場所
     * @throws IOException
     * @throws ProjectException
     * @throws ProhibitedOperationException 現在のユーザがrootでもリポジトリのオーナーでもない場合
     */
    public void moveRepositoryTo(String path) throws IOException, ProjectException, ProhibitedOperationException
    {
        DSUser user = getManager().getUser();
        // Only a root user or the ACL owner may move the repository.
        if(!user.isRoot() && !user.isSameUser(getACL().getOwner())) {
            throw new ProhibitedOperationException("MOVE_REPOSITORY");
        }
        // The manager returns the proxy for the new location, which then serves all later
        // repository calls.
        projectRepository = getManager().moveRepositoryTo(this, path);
    }

    /**
     * 現在アクセス中なリポジトリ内のオブジェクトでキャッシュ内容を置き換えます。
     * @param version
     * @throws IOException
     * @throws ProjectException
     */
    public void replace(String version) throws IOException, ProjectException
    {
        ProjectRepositoryProxy repository = getRepository();
        // The replacement cache uses the same directory as the current one, and localCache is
        // reassigned only after load and storeProjectSchema succeed.
        LocalCache newCache = new LocalCache(this, getCacheDir());
        // 上書き対象のバージョンの指定がない場合は、最新バージョンを読み込む
        if(version == null) {
            // A null version means the repository's current version.
            version = repository.getProperties().getVersion();
       }        

        try {
            ProjectSchemaXML xml = repository.loadProjectSchema(version);
            newCache.load(xml, version);
            newCache.storeProjectSchema();
        } catch (IOException e) {
            throw e;
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
        // Swapped only on success, so if loading fails the previous cache object stays in use.
        this.localCache = newCache;
    }
    
    /**
     * エントリパッケージのキャッシュをストアーします。
     * @throws IOException
     * @throws ProjectException
     */
    public void store() throws IOException, ProjectException
    {
        store(false);
    }
    
    /**
     * エントリパッケージのキャッシュをストアーします。
     * @param force 強制ストアーを行う場合はtrue
     * @throws IOException
     * @throws ProjectException
     */
    public void store(boolean force) throws IOException, ProjectException
    {
        // Reads the field directly instead of calling getRepository, so storing also works while
        // no repository is attached.
        getCache().store(force, listener, getManager().getUserName(), projectRepository);
    }
    
    public File build() throws IOException, ProjectException
    {
        return build(false);
    }

    public File build(boolean force) throws IOException, ProjectException
    {
        LocalCache cache = getCache();
        // The cache is stored before building so the archive reflects the saved state.
        cache.store(force, listener, getManager().getUserName(), projectRepository);
        return cache.build(listener, projectRepository);
    }

    /**
     * 指定されたリポジトリを本プロジェクトのリポジトリとして初期化し、
     * ローカルプロジェクトのエントリをコミットします。<br>
     * 初期化に失敗した場合は作成したリポジトリを削除します。
     * 
     * @param repositoryPath
     * @param projectName
     * @param description
     * @throws IOException
     * @throws GeneralSecurityException
     * @throws ProjectException
     */
    public void initRepository(String repositoryPath, String projectName, String description) throws IOException, GeneralSecurityException, ProjectException
    {
        // Only a project that has no repository yet can be initialised; otherwise
        // AlreadyInitializedException.
        if(projectRepository != null) {
            throw new AlreadyInitializedException("ProjectRepository");
        }
        ProjectRepositoryProxy repository = getManager().loadRepository(repositoryPath);
        listener.repositoryInitStart();
        LocalCache cache = getCache();
        // The cache is stored before the repository directory is created, so a store failure
        // leaves nothing to purge.
        cache.store(false, listener, getManager().getUserName(), repository);
        try {
            repository.initRepository();//ディレクトリ構造のみ作成する。
            listener.repositoryInitDirectoryCreated(repository.getAbsolutePath());
            // Without a project name, the repository file name is used, e.g. a repository named
            // sales gives project name sales.
            if(projectName == null) {
                projectName = repository.getFilePath().getName();
            }
            cache.setProjectName(projectName);
            if(description != null) {
                cache.setDescription(description);
            }
            // The archive name follows the repository file name, so sales gives sales.jar.
            cache.setArchiveName(repository.getFilePath().getName() + ".jar");
            // The true flag marks this as the initial commit of the repository.
            commitEntries(repository, cache, true);
        } catch (Exception e) {
            // On any failure the new repository is purged; a purge failure is only logged and
            // reported, so the ProjectException always wraps the original cause.
            listener.repositoryInitFailed(e);
            try {
                repository.purgeRepository();
                listener.repositoryInitDirectoryRemoved(repository.getAbsolutePath());            
            } catch (Exception ee) {
                Res.project().warn(Res.getString(Res.PROJECT_REPOSITORY_REMOVE_AFTER_INIT_FAILURE_FAILED, repository.getAbsolutePath()), ee);
                listener.repositoryInitDirectoryRemoveFailed(repository.getAbsolutePath(), ee);            
            }
            throw new ProjectException(e);
        }
        // 成功した場合だけ、以降の操作で使えるようにする。
        projectRepository = repository;
        listener.repositoryInitDirectoryCreated(repository.getAbsolutePath());
        getManager().notifyRepositoryCreated(repositoryPath);        
        listener.repositoryInitEnd();
    }
    
    
    /**
     * 自身のローカルプロジェクトの更新を行います。
     * @throws IOException
     * @throws GeneralSecurityException
     * @throws ProjectException
     * @return 更新があった場合true
     */
    public boolean update() throws IOException, GeneralSecurityException, ProjectException
    {
        return update(false);
    }

    /**
     * 自身のローカルプロジェクトの更新を行います。
     * @param force 実体の最新化を強制する場合true、コンフリクトしたものをそのまま更新する
     * @throws IOException
     * @throws GeneralSecurityException
     * @throws ProjectException
     * @return 更新があった場合true
     */
    public boolean update(boolean force) throws IOException, GeneralSecurityException, ProjectException
    {
        // Needs an attached repository; getRepository throws NotInitializedException before any
        // listener is notified.
        ProjectRepositoryProxy repository = getRepository();
        listener.updateStart();
        LocalCache cache = getCache();
        // Local edits are stored first so the comparison below works against saved entry state.
        cache.store(false, listener, getManager().getUserName(), repository);
        String localVersion = cache.getVersion();
        String latestVersion = null;
        try{
            latestVersion = repository.getCurrentVersion();
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_GET_CURRENT_VERSION_FAILED),e);
        }
        // Example: local version 5 and latest 5 end here with false; a null local version always
        // proceeds to the full update.
        if(localVersion != null && localVersion.equals(latestVersion)) {
            //最新バージョンであれば何もしない。
            listener.updateEnd();
            return false;
        }
        boolean updated = false;

        ProjectSchemaXML latestSchema = null;
        try {
            latestSchema = repository.loadProjectSchema(latestVersion);        
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_LOAD_PROJECT_SCHEMA_FAILED), e);
        }

        Res.project().finfo(Res.getString(Res.LOCAL_PROJECT_UPDATE_START, new String[]{localVersion,latestVersion}));

        // プロジェクトのエクステンション属性を置き換える。
        Attributes latestExtAttr = latestSchema.getExtensions();
        Attributes currentExtAttr = getCache().getExtensions();
        for(Object obj : latestExtAttr.keySet()) {
            String key = (String) obj;
            if(latestExtAttr.isAttributes(key) || latestExtAttr.isListAttribute(key)) {
                continue;
            }
            currentExtAttr.setString(key, latestExtAttr.getString(key));
        }

        // size is the cache count before any entry is added, while counter runs over the latest
        // schema, so counter can exceed size when the repository has new entries.
        int size = cache.entrySize();
        int counter = 1;
        // Collects the IDs present in the latest schema, used afterwards to find cached entries
        // that the repository has deleted.
        Set<String> existingEntryIds = new HashSet<String>();
        for(ProjectSchemaEntry latestEntry : latestSchema.toSchemaEntries()) {
            existingEntryIds.add(latestEntry.getID());
            LocalEntry localEntry = cache.getEntry(latestEntry.getID(), latestEntry.getName());
            listener.updateLocalEntryCompare(counter++, size, localEntry, latestEntry);            
            try {
                // An entry unknown locally is created from the schema entry, then update() is
                // called on it, and it counts as a change.
                if(localEntry == null) {
                    localEntry = cache.newEntry(latestEntry);
                    localEntry.update();
                    listener.updateLocalEntryAdd(localEntry);
                    updated = true;                    
                } else {
                    String workingVersion = localEntry.getWorkingVersion();
                    // With no working version the entry is flagged conflicting; without force the
                    // check below keeps it conflicting, with force it is overwritten.
                    if(workingVersion == null) {
                        //コンフリクト状態にする。
                        localEntry.setConflicting(true);
                        listener.updateLocalEntryConflicted(localEntry, latestEntry, null);
                    } else {
                        //同じ場合は更新しない。
                        if(workingVersion.equals(latestEntry.getVersion())) {
                            continue;
                        }
                    }
                
                    // Without force, uncommitted or conflicting local work is kept and flagged
                    // conflicting rather than overwritten; with force the repository version
                    // replaces it.
                    if(!force && (localEntry.isNotCommitted() || localEntry.isConflicting())) {
                        //各スクリプトエントリごとのwarn処理はLocalEntry内にまかせる。
                        localEntry.setConflicting(true);
                        listener.updateLocalEntryConflicted(localEntry, latestEntry, null);
                    } else {
                        localEntry.update(latestEntry.getVersion());
                        localEntry.updated(latestEntry);
                        listener.updateLocalEntryUpdated(localEntry);
                        updated = true;
                    }
                }
            } catch (Exception e) {
                // A failure on one entry aborts the whole update, and storeProjectSchema at the
                // end is not reached.
                Res.project().warn(Res.getString(Res.LOCAL_PROJECT_UPDATE_FAILED, new String[]{latestEntry.getID(),latestEntry.getVersion()}));
                listener.updateLocalEntryUpdateFailed(localEntry, latestEntry);            
                throw new ProjectException(e);
            }
        }

        // latest にキャッシュのエントリがない場合は
        // リポジトリ内からエントリIDそのものがなくなっているので消す。
        List<String> removeEntryIDList = new ArrayList<String>();
        // Only committed entries missing from the latest schema are removed; uncommitted entries
        // are kept because they still await their own commit.
        for(LocalEntry cachedEntry : cache.getEntries()) {
            if(!cachedEntry.isNotCommitted() && !existingEntryIds.contains(cachedEntry.getID()))
            {
                // 既に当エントリが削除されているてエントリ情報だけのこっている。
                // エントリが未コミットの場合は他のエントリからは削除されたがまだコミットしていない
                // ケースなのでコミットしたのち削除されるので消さない。
                removeEntryIDList.add(cachedEntry.getID());
            }
        }
        // Removal is done after the scan so the cache's entry collection is not changed while
        // being iterated.
        for(String removeEntryID :removeEntryIDList) {
            removeLocalEntry(removeEntryID);
            updated = true;
        }
        
        // Local metadata edits win: project name, archive name and description are taken from the
        // repository only when the local schema is unmodified.
        if(!cache.isSchemaModified()) {
            cache.setProjectName(latestSchema.getProjectName());
            cache.setArchiveName(latestSchema.getArchiveName());
            cache.setDescription(latestSchema.getDescription());
        }
        // Persists the merged schema so the result survives a reload from the cache directory.
        cache.storeProjectSchema();
        listener.updateEnd();
        return updated;
    }

    /**
     * ローカルプロジェクト内の情報のコミットを行います。
     * ローカルプロジェクトの情報が最新か確認し、LocalEntryのパッケージの内容をリポジトリにファイルとして
     * コミットします。
     * @return 更新があった場合true
     * @throws IOException
     * @throws GeneralSecurityException 
     * @throws ProjectException
     */
    public boolean commit() throws IOException, GeneralSecurityException, ProjectException
    {
        return commit(true);
    }

    /**
     * ローカルプロジェクト内の情報のコミットを行います。
     * @param update 実行前に更新を行う場合true、更新をせずにコミットを行う場合はfalse
     * @return 更新があった場合true
     * @throws IOException
     * @throws GeneralSecurityException 
     * @throws ProjectException
     */
    public boolean commit(boolean update) throws IOException, GeneralSecurityException, ProjectException
    {
        ProjectRepositoryProxy repository = getRepository();
        // getRepository runs first, so a project without a repository fails with
        // NotInitializedException before the write check.
        checkWritable();
        listener.commitStart();
        
        boolean updated = false;
        
        LocalCache cache = getCache();        
        if(update) {
            // With update true the non-forced update result is returned; with false the method
            // always returns false even if entries are committed.
            updated = update();
        } else {
            //保存はしておく。
            cache.store(false, listener, getManager().getUserName(), repository);
        }
        
        try {
            // false marks this as an ordinary commit, not a repository initialisation.
            commitEntries(repository, cache, false);
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_COMMIT_FAILED),e);
        }
        listener.commitEnd();
        return updated;
    }
    
    /**
     * 現在プロジェクトに定義されているエントリを指定した別のリポジトリにコミットします。
     * 本メソッドを呼び出した場合は、引数に指定したリポジトリに対し、全エントリのVersion
     * を新規払い出して、すべてのエントリがコミットされます。
     * ローカルプロジェクトのリポジトリは本メソッドにより指定したリポジトリに差し替えれます。
     * @throws IOException
     * @throws GeneralSecurityException 
     * @throws ProjectException
     */
    public void commitTo(String repositoryPath) throws IOException, GeneralSecurityException, ProjectException
    {
        // Only a project with no repository may commit to a new one.
        if(projectRepository != null) {
            throw new AlreadyInitializedException("ProjectRepository");
        }
        ProjectRepositoryProxy repository = getManager().loadRepository(repositoryPath);
        try {
            // IOException passes through unchanged; other reload failures are wrapped in
            // ProjectException.
            repository.reload();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
        // The repository stays attached from here on, even if the commit below fails.
        projectRepository = repository;
        listener.commitStart();

        LocalCache cache = getCache();
        for(LocalEntry le : cache.getEntries()) {
            // Every entry is marked modified so that the commit below treats all of them as
            // changed for the new repository.
            le.modified();
        }        
        //保存しておく。
        cache.store(false, listener, getManager().getUserName(), repository);
        
        try {
            commitEntries(repository, cache, false);
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_COMMIT_FAILED),e);
        }
        listener.commitEnd();
    }

    public void storeACL() throws Exception
    {
        // Needs an attached repository and declares plain Exception, so callers must handle any
        // failure type.
        getRepository().storeACL();
    }
    
    public void deploy() throws IOException, GeneralSecurityException, ProjectException, DeployException
    {
        // Uses the project name as the service name.
        deploy(getCache().getProjectName());
    }
    
    public void deploy(String serviceName) throws IOException, GeneralSecurityException, ProjectException, DeployException
    {
        checkDeployable();
        // Deployment always runs a full commit with update first, so the archive is built from the
        // committed state.
        commit();
        
        LocalCache cache = getCache();
        String projectName = cache.getProjectName();
        String archiveName = cache.getArchiveName();
        
        // Both names are checked after the commit, so an empty name throws IllegalStateException
        // only after the commit has happened.
        if(projectName == null || projectName.equals("")) {
            throw new IllegalStateException("projectName is not defined.");
        }
        
        if(archiveName == null || archiveName.equals("")) {
            throw new IllegalStateException("archiveName is not defined.");
        }
        
        // No store is done here because commit has already stored the cache.
        File archiveFile = cache.build(listener, projectRepository);
        
        // The whole archive is read into memory before being handed to the container.
        getManager().getScriptRunnerContainer().deploy(serviceName, archiveName, FileUtil.read(archiveFile));
    }
    
    public void undeploy() throws IOException, GeneralSecurityException, ProjectException, DeployException
    {
        LocalCache cache = getCache();
        String projectName = cache.getProjectName();
        
        if(projectName == null || projectName.equals("")) {
            throw new IllegalStateException("projectName is not defined.");
        }
        
        // The undeploy call is keyed by the project name.
        getManager().getScriptRunnerContainer().undeploy(projectName);
    }
    
    public LocalProjectRepositoryListener getLocalProjectRepositoryListener()
    {
        return localProjectRepositoryListener;
    }
    
    /**
     * ロックやプロジェクトの変更等のリポジトリ変更を補足するリスナを設定します。
     * @param newLocalProjectRepositoryListener
     */
    public void setLocalProjectRepositoryListener(LocalProjectRepositoryListener newLocalProjectRepositoryListener)
    {
        localProjectRepositoryListener = newLocalProjectRepositoryListener;
    }

    public LocalProjectListener getLocalProjectListener()
    {
        return listener;
    }
    
    /**
     * プロジェクトの状態を補足するリスナを設定します。
     * @param newLocalProjectListener
     */
    public void setLocalProjectListener(LocalProjectListener newLocalProjectListener)
    {
        if(newLocalProjectListener == null) {
            listener = NULL_LISTENER;
        } else {
            listener = newLocalProjectListener;
        }
    }

    public String toString()
    {
        // Avoids getRepository so that printing a repository-less project does not throw.
        if(projectRepository == null) {
            return "LocalProject[(init)]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("LocalProject[").append(getRepository().getAbsolutePath()).append("]");    
        return sb.toString();
    }
    
    LocalProjectManager getManager()
    {
        // Null only after purged, hence the destroyed exception.
        if(projectManager == null) {
            throw new AlreadyDestroyedException("LocalProject");
        }
        return projectManager;
    }
    
    ProjectRepositoryProxy getRepository()
    {
        if(projectRepository == null) {
            throw new NotInitializedException("ProjectRepositoryProxy");
        }
        return projectRepository;
    }
    
    LocalCache getCache()
    {
        // Null only after purged, so this reports the whole project as destroyed.
        if(localCache == null) {
            throw new AlreadyDestroyedException("LocalProject");
        }
        return localCache;
    }

    void lockEntry(String entryID, EntryLock lock, String name) throws IOException, ProjectException
    {
        // The lock is stored before the manager is notified, so listeners hear of it only after
        // the repository write succeeds; non-I/O, non-project failures become ProjectException.
        try {
            ProjectRepositoryProxy repository = getRepository();
            repository.storeEntryLock(entryID, lock);
            getManager().notifyEntryLocked(repository.getAbsolutePath(), entryID, name);            
        } catch (IOException e) {
            throw e;
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }

    void unlockEntry(String entryID, EntryLock lock, String name) throws IOException, ProjectException
    {
        try {
            ProjectRepositoryProxy repository = getRepository();
            // Mirrors lockEntry: the lock is deleted in the repository first, then the unlock is
            // broadcast.
            repository.deleteEntryLock(entryID, lock);
            getManager().notifyEntryUnlocked(repository.getAbsolutePath(), entryID, name);
        } catch (IOException e) {
            throw e;
        } catch (ProjectException e) {
            throw e;
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }
    
    void entryLocked(String entryID, String name)
    {
        // Callback path: reloads the cached entry's lock state, passing true, then forwards to the
        // optional listener; any Throwable is logged so the notifier is never interrupted.
        try {
            LocalEntry entry = getCache().getEntry(entryID, name);
            if(entry != null) {
                entry.loadEntryLock(true);
            }
            if(localProjectRepositoryListener != null) {
                localProjectRepositoryListener.entryLocked(entryID);
            }
        } catch (Throwable t) {
            Res.project().warn(Res.getString("CALLBACK_FAILED", t), t);
        }
    }

    void entryUnlocked(String entryID, String name)
    {
        // Same handling as entryLocked, forwarding the unlock instead.
        try {
            LocalEntry entry = getCache().getEntry(entryID, name);
            if(entry != null) {
                entry.loadEntryLock(true);
            }
            if(localProjectRepositoryListener != null) {
                localProjectRepositoryListener.entryUnlocked(entryID);
            }
        } catch (Throwable t) {
            Res.project().warn(Res.getString("CALLBACK_FAILED", t), t);
        }
    }

    void projectUpdated(Object param)
    {
        try {
            // Only forwards the update; any Throwable from the listener is logged and swallowed.
            if(localProjectRepositoryListener != null) {
                localProjectRepositoryListener.projectUpdated(param);
            }
        } catch (Throwable t) {
            Res.project().warn(Res.getString("CALLBACK_FAILED", t), t);
        }
    }
    
    private void download(LocalEntry entry, ProjectRepositoryProxy repository) throws Exception
    {
        // Copies each named file of the entry at its current version from the repository into the
        // entry's output streams in 1024-byte chunks.
        String id = entry.getID();
        String version = entry.getVersion();
        String[] names = entry.getEntryNames();
        byte[] buf = new byte[1024];
        for(int i=0; i<names.length; i++) {
            InputStream in = null;
            try {
                in = repository.getEntryInputStream(id, version, names[i]);
                OutputStream out = null;
                try {
                    out = entry.getEntryOutputStream(names[i]);
                    int read;
                    // Copies until read returns -1, writing only the bytes actually read on each
                    // pass.
                    for(read=in.read(buf); read != -1; read = in.read(buf)) {
                        out.write(buf, 0, read);
                    }
                } finally {
                    // The output stream is closed in its own finally, before the input stream is
                    // closed in the outer one.
                    if(out != null) {
                        out.close();
                    }
                }
            } catch(FileNotFoundException e) {
                // 存在しないエントリファイルは読み飛ばす
            } finally {
                if(in != null) {
                    in.close();
                }
            }
        }
    }
    
    /**
     * Returns the new project version, or null when no entry needed committing and the schema was
     * unmodified.
     */
    private String commitEntries(ProjectRepositoryProxy repository, LocalCache cache, boolean init) throws Exception
    {
        // Records each entry's state before setState(null) clears it, so conflict states can be
        // restored after the project commit.
        Map<String, String> stateMap = new HashMap<String, String>();
        
        int size = cache.entrySize();
        int counter = 1;
        boolean commitNothing = true;

        for(LocalEntry le : cache.getEntries()) {
            stateMap.put(le.getID(), le.getState());
            // Already committed or conflicting entries are not written, though their state is
            // cleared too.
            if(!le.isNotCommitted() || le.isConflicting()) {
                le.setState(null);
                listener.commitEntryNotRequired(counter++, size, le);
                continue;
            }
            try {
                le.setState(null);
                String id = le.getID();
                // Each committed entry gets a fresh version directory from the repository, and its
                // files go under that version.
                String newVersion = repository.newVersionEntryDir(id);
                String[] entryNames = le.getEntryNames();
                for(int j=0; j<entryNames.length; j++) {
                    InputStream in = null;
                    try {
                        in = le.getEntryInputStream(entryNames[j]);
                        repository.addEntry(id, newVersion, entryNames[j], in);
                    } catch(FileNotFoundException e) {
                        // 存在しないエントリファイルは読み飛ばす
                    } finally {
                        if(in != null) {
                            in.close();
                        }
                    }
                    // committed(newVersion) and commitEntryAdded are called once per entry file,
                    // inside the file loop.
                    le.committed(newVersion);
                    listener.commitEntryAdded(counter, size, le);
                }
                listener.commitEntrySucceeded(counter++, size, le);
                //コミットしたのでキャッシュの保存を更新。
                store();
                commitNothing = false;
            } catch (Exception e) {
                // A failing entry stops the loop and is rethrown, so no project version is
                // created.
                listener.commitEntryFailed(counter++, size, le, e);
                throw e;
            }
        }
        // Example: no entry written and schema unmodified returns null without allocating a
        // project version.
        if(commitNothing && !cache.isSchemaModified()) {
            return null;
        }

        // Order matters: stamp the modifier, allocate the version, write it into the schema,
        // commit the XML, then mark the cache committed.
        cache.setModifiedNow(getManager().getUserName());
        String version = repository.newProjectVersion();
        cache.setSchemaVersion(version);
        repository.commit(cache.toXML(), init);
        cache.committed(version);
        listener.commitVersion(version);

        // コミット前にコンフリクト状態だったエントリの状態を復元する
        for(LocalEntry le : cache.getEntries()) {
            String previousState = stateMap.get(le.getID());
            // Only the conflict state is restored; all other states stay cleared after the commit.
            if(previousState != null && previousState.equals("conflict")) {
                le.setState(previousState);
            }
        }
        // キャッシュを保存
        store();
        return version;
    }
    
}
