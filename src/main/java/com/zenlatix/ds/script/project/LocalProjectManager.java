/*
 * Manages the client side of project repositories, with one manager cached per shell and a fresh
 * one from the module overloads. Repository access goes through ProjectRepositoryProxy objects,
 * cached per path string under mutex. Local projects registered by updateProject and newProject
 * receive lock, unlock and update events through the inner listener, and purge notices through
 * purgeProject. Working copies live in per-repository cache directories under workDir, and
 * downloads go to timestamped directories under workDir/temp. The first manager built in the
 * loaded class wipes both trees, so earlier cache contents never carry over into a new run.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryListener;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * {@link LocalProject}与项目repository之间的处理者。<br>
 * 
 * 负责客户端项目的初始化、缓存目录及版本的管理。<br>
 */
public class LocalProjectManager {

    public static synchronized LocalProjectManager getInstance(DataSpiderShell shell) throws IOException,
            ProjectException {
        // Delegates with the default work directory; if the shell already holds a manager, that
        // one is returned and the directory is not used.
        return getInstance(shell, getDefaultWorkDir());
    }

    /**
     * The manager is stored on the shell as an attribute keyed by this class, so only the first
     * call per shell builds one and its workDir wins. Later calls ignore their workDir argument.
     */
    public static synchronized LocalProjectManager getInstance(DataSpiderShell shell, File workDir) throws IOException,
            ProjectException {
        Assert.notNull(shell, "DataSpiderShell");
        LocalProjectManager mgr = (LocalProjectManager) shell.getAttribute(LocalProjectManager.class);
        if (mgr == null) {
            try {
                mgr = getInstance((UserManager) shell.getProxy(UserManager.class),
                        (FileManager) shell.getProxy(FileManager.class),
                        (ProjectRepositoryManager) shell.getProxy(ProjectRepositoryManager.class),
                        (ScriptRunnerContainer) shell.getProxy(ScriptRunnerContainer.class), workDir);
            } catch (Exception e) {
                // Any failure while fetching the module proxies or building the manager,
                // ProjectException included, surfaces as an IOException carrying only the original
                // message.
                throw new IOException(e.getMessage());
            }
            // Caching on the shell makes later getInstance calls for the same shell return this
            // same instance.
            shell.setAttribute(LocalProjectManager.class, mgr);
        }
        return mgr;
    }

    /**
     * 创建{@link LocalProjectManager}。<br>
     * 
     * @param um {@link UserManager}
     * @param fm {@link FileManager}
     * @param prm {@link ProjectRepositoryManager}
     * @param src {@link ScriptRunnerContainer}
     * @return 新建的{@link LocalProjectManager}
     * @throws IOException 发生IOException时
     * @throws ProjectException {@link LocalProject}本身以上的错误
     */
    public static synchronized LocalProjectManager getInstance(UserManager um, FileManager fm,
            ProjectRepositoryManager prm, ScriptRunnerContainer src) throws IOException, ProjectException {
        // Unlike the shell overloads, this always builds a new manager rather than reusing a
        // cached one.
        return getInstance(um, fm, prm, src, getDefaultWorkDir());
    }

    /**
     * 创建{@link LocalProjectManager}。<br>
     * 
     * @param um {@link UserManager}
     * @param fm {@link FileManager}
     * @param prm {@link ProjectRepositoryManager}
     * @param src {@link ScriptRunnerContainer}
     * @param workDir 工作目录
     * @return 新建的{@link LocalProjectManager}
     * @throws IOException 发生IOException时
     * @throws ProjectException {@link LocalProject}本身以上的错误
     */
    public static synchronized LocalProjectManager getInstance(UserManager um, FileManager fm,
            ProjectRepositoryManager prm, ScriptRunnerContainer src, File workDir) throws IOException, ProjectException {
        // Every dependency and the work directory are checked before construction, so a null never
        // reaches the constructor.
        Assert.notNull(um, "UserManager");
        Assert.notNull(fm, "FileManager");
        Assert.notNull(prm, "ProjectRepositoryManager");
        Assert.notNull(src, "ScriptRunnerContainer");
        Assert.notNull(workDir, "WorkDir");
        LocalProjectManager manager = new LocalProjectManager(um, fm, prm, src, workDir);
        // The static flags make the wipe happen once, for the first manager created; later
        // managers keep whatever their cache directories hold. Clearing workDir also deletes the
        // temp directory made inside it, so the temp step must follow to recreate it.
        if (!workingDirectoryCleared) {
            manager.clearWorkingDirectory();
            workingDirectoryCleared = true;
        }
        if (!tmpWorkingDirectoryCleared) {
            manager.clearTempWorkingDirectory();
            tmpWorkingDirectoryCleared = true;
        }
        return manager;
    }

    /**
     * This flag and the one below are only read and written inside the synchronized static
     * getInstance.
     */
    private static boolean tmpWorkingDirectoryCleared = false;

    private static boolean workingDirectoryCleared = false;

    /**
     * Guards projects and repositoryProxyMap, and is held across the whole move in
     * moveRepositoryTo.
     */
    private final Object mutex = new Object();

    /**
     * Local projects that get repository events and purge notices; updateProject(String) and
     * newProject add to it, and releaseProject removes from it.
     */
    private final List<LocalProject> projects = new ArrayList<LocalProject>();

    /**
     * Keyed by the path string exactly as passed in. A relative and an absolute spelling of one
     * repository therefore get separate proxies.
     */
    private final Map<String, ProjectRepositoryProxy> repositoryProxyMap = new HashMap<String, ProjectRepositoryProxy>();

    private final UserManager um;

    private final FileManager fm;

    private final ProjectRepositoryManager prm;

    private final ScriptRunnerContainer srcon;

    /**
     * 缓存文件的ROOT directory。
     */
    private final File workDir;

    /**
     * 为打包后缓存文件的temp directory。
     */
    private final File tmpWorkDir;

    /**
     * {@link LocalProjectManager}生成者。
     * 
     * @param um {@link UserManager}
     * @param fm {@link FileManager}
     * @param prm {@link ProjectRepositoryManager}
     * @param src {@link ScriptRunnerContainer}
     * @param workDir 工作目录
     * @throws IOException 发生IOException时
     */
    private LocalProjectManager(UserManager um, FileManager fm, ProjectRepositoryManager prm,
            ScriptRunnerContainer src, File workDir) throws IOException, ProjectException {
        try {
            this.um = um;
            this.fm = fm;
            this.prm = prm;
            srcon = src;
            // The listener routes repository events to matching local projects through
            // getLocalProjects; the proxy wrapper comes from the kernel package.
            this.prm
                    .addProjectRepositoryListener(ModuleEventListenerProxy.newInstance(new ProjectRepositoryListenerImpl()));
            this.workDir = workDir;
            if (!workDir.exists()) {
                workDir.mkdirs();
            }
            // The temp directory sits inside workDir, so anything that deletes workDir removes it
            // too.
            tmpWorkDir = new File(workDir, "temp");
            if (!tmpWorkDir.exists()) {
                tmpWorkDir.mkdirs();
            }
        } catch (Exception e) {
            // Any failure during construction, including listener registration, is rethrown as
            // ProjectException.
            throw new ProjectException(e);
        }
    }

    /**
     * デフォルトのワークディレクトリを取得します。
     * @return デフォルトのワークディレクトリ
     */
    private static File getDefaultWorkDir() {
        // The directory name joins server host and port with a dot; for host "alpha" and port 8080
        // it is "alpha.8080" under the "project" work directory.
        return new File(LocalSystem.getWorkDir("project"), LocalSystem.getServerHost() + "."
                + LocalSystem.getServerPort());
    }

    /**
     * 操作员的项目repository list。<br>
     * 
     * @return 操作员的项目repository list
     * @throws IOException 当IO失败时
     * @throws ProjectException {@link LocalProject}本身以上的错误
     */
    public String[] getMyProjectRepositories() throws IOException, ProjectException {
        try {
            // An IOException passes through unchanged and every other failure is wrapped as
            // ProjectException; most public methods below follow the same pattern.
            return prm.getMyProjectRepositories();
        } catch (IOException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * 该项目repository的{@link ProjectInfo}<br>
     * 
     * @param repositoryPath 项目repository路径
     * @return 该项目repository的 {@link ProjectInfo}
     * @throws IOException IO发生失败时
     * @throws ProjectException 项目repository路径无效以及未能读取项目repository Property时
     */
    public ProjectInfo getProjectInfo(String repositoryPath) throws IOException, ProjectException {
        // The path is made absolute before the proxy lookup, so this method caches the proxy under
        // the absolute form.
        String path = new FilePath(repositoryPath).getAbsolutePath();
        ProjectRepositoryProxy repository = loadRepository(path);
        try {
            // Reloading first makes the returned properties and ACL reflect the repository's
            // current state rather than a previously loaded one.
            repository.reload();
            return new ProjectInfo(path, repository.loadProjectProperties(), repository.getACL());
        } catch(IOException e) {
            throw e;
        } catch(ProjectException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * 该项目repository的 版本履历。
     * 
     * @param repositoryPath 项目repository路径
     * @return 该项目repository的 版本履历。
     * @throws IOException IO发生失败时
     * @throws ProjectException 项目repository路径无效以及未能读取项目repository Property时
     */
    public VersionInfo[] getVersionHistory(String repositoryPath) throws IOException, ProjectException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        try {
            // No reload happens here, so a cached proxy serves whatever it loaded before.
            ProjectRepositoryProxy repository = loadRepository(repositoryPath);
            return repository.loadVersions().toArray(new VersionInfo[0]);
        } catch(IOException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * 生成操作员每个项目repository的遍历(iterator)。<br>
     * 无法读取的repository将被跳过。<br>
     * 
     * @return 项目repository遍历(iterator)
     * @throws IOException IO发生失败时
     * @throws ProjectException 未能取得项目repository list时
     */
    public ProjectInfoIterator getMyProjectIterator() throws IOException, ProjectException {
        // The repository list is fetched once, when the iterator is created; each repository's
        // info is loaded lazily as the iterator advances.
        final String[] repositories = getMyProjectRepositories();
        return new ProjectInfoIterator() {

            // Holds the prefetched item between hasNext and next; nextIndex is the next array slot
            // to try, with -1 meaning exhausted.
            private ProjectInfo next = null;

            private int nextIndex = 0;

            // Prefetches, so hasNext can perform repository I/O; synchronized so a hasNext/next
            // pair on one iterator sees the same prefetched item.
            public synchronized boolean hasNext() {
                prepareNext();
                if (next != null) {
                    return true;
                }
                return false;
            }

            public synchronized ProjectInfo next() {
                prepareNext();
                if (next == null) {
                    throw new NoSuchElementException();
                }
                ProjectInfo ret = next;
                // Clearing the slot makes the following call advance to the next repository.
                next = null;
                return ret;
            }

            /**
             * 准备下一个可读取的{@link ProjectInfo}
             */
            private void prepareNext() {
                // For repositories [a, b, c] where b fails: the first call yields a and sets
                // nextIndex 1; the second logs b, yields c and sets nextIndex 3; the third finds
                // no slot left and sets -1.
                if (next == null && nextIndex != -1) {
                    for (int i = nextIndex; i < repositories.length; i++) {
                        String path = null;
                        try {
                            // The absolute path is computed only for the log message; if FilePath
                            // itself throws, the message shows "null".
                            path = new FilePath(repositories[i]).getAbsolutePath();
                            ProjectRepositoryProxy repository = loadRepository(repositories[i]);
                            // The info carries the raw path string, and no reload happens before
                            // the properties and ACL are read.
                            next = new ProjectInfo(repositories[i], repository.loadProjectProperties(), repository
                                    .loadAccessControllList());
                            nextIndex = i + 1;
                            return;
                        } catch (Exception e) {
                            Res.project().finfo(path + " is not available.", e);
                        }
                    }
                    nextIndex = -1;
                }
            }
        };
    }

    /**
     * 該当するリポジトリのプロジェクトを、クライアントプロジェクトディレクトリに最新化します。
     * 
     * @param repositoryPath ProjectRepositoryパス
     * @return 最新LocalProject
     * @throws IOException IO発生失敗時
     * @throws ProjectException リポジトリーのパスが無効な場合
     */
    public LocalProject updateProject(String repositoryPath) throws IOException, ProjectException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        try {
            // Uses the cached proxy, reloaded so the local copy is brought up to the repository's
            // latest state.
            ProjectRepositoryProxy repository = loadRepository(repositoryPath);
            repository.reload();
            LocalProject p = LocalProject.updateProject(LocalProjectManager.this, repository);
            synchronized(mutex) {
                // Each call adds a new entry, even for a path already tracked, so every returned
                // project receives events.
                projects.add(p);
            }
            return p;
        } catch(IOException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * 該当するリポジトリのプロジェクトを、指定したバージョンでクライアントプロジェクトディレクトリに更新します。
     * 
     * @param repositoryPath ProjectRepositoryパス
     * @param version バージョン
     * @return 更新されたLocalProject
     * @throws IOException IO発生失敗時
     * @throws ProjectException リポジトリーのパスが無効な場合、バージョンが無効な場合
     */
    public LocalProject updateProject(String repositoryPath, String version) throws IOException, ProjectException,
            GeneralSecurityException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        try {
            // A fresh, uncached proxy is built for the requested version, and the result is not
            // added to projects, so listener events and purge notices do not reach it.
            ProjectRepositoryProxy repository = new ProjectRepositoryProxy(repositoryPath, getUserName(), prm, version);
            repository.reload();
            return LocalProject.updateProject(LocalProjectManager.this, repository, version);
        } catch(IOException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * リポジトリのプロジェクトを現在のバージョンで一時ディレクトリにダウンロードする。
     * @param repositoryPath リポジトリのパス
     * @return LocalProject
     * @throws IOException 
     * @throws GeneralSecurityException
     * @throws ProjectException
     */
    public LocalProject downloadProject(String repositoryPath) throws IOException, ProjectException,
            GeneralSecurityException {
        // Passes null as the version to the proxy constructor; the version actually used is read
        // back from the proxy.
        return downloadProject(repositoryPath, null);
    }

    /**
     * リポジトリのプロジェクトを指定したバージョンで一時ディレクトリにダウンロードする。
     * @param repositoryPath リポジトリのパス
     * @param version 指定バージョン
     * @return LocalProject
     * @throws IOException 
     * @throws GeneralSecurityException
     * @throws ProjectException
     */
    public LocalProject downloadProject(String repositoryPath, String version) throws IOException, ProjectException,
            GeneralSecurityException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        try {
            ProjectRepositoryProxy repository = new ProjectRepositoryProxy(repositoryPath, getUserName(), prm, version);
            repository.reload();
            // Every download gets its own new timestamp directory, so concurrent downloads never
            // share files; the result is not tracked in projects.
            File cacheDir = getTemporaryCacheDirectory();
            return LocalProject.updateProject(LocalProjectManager.this, repository, repository.getCurrentVersion(),
                    cacheDir);
        } catch(IOException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * LocalProjectをキャッシュ領域から読み込みます。
     * @param repositoryPath ProjectRepositoryパス
     * @return LocalProject
     * @throws Exception 発生失敗
     */
    public LocalProject loadProject(String repositoryPath) throws Exception {
        // The cache directory is reused as it is; it is created empty if missing.
        File cacheDir = getCacheDirectory(repositoryPath, false);
        LocalProject project = LocalProject.loadProject(LocalProjectManager.this, repositoryPath, cacheDir);
        return project;
    }

    /**
     * LocalProjectをディレクトリから読み込みます。
     * @param cacheDir キャッシュディレクトリ
     * @return LocalProject
     * @throws Exception 発生失敗
     */
    public LocalProject createProject(File cacheDir) throws Exception {
        // Reads straight from the given directory; the project is not tracked in projects.
        LocalProject project = LocalProject.loadProject(LocalProjectManager.this, cacheDir);
        return project;
    }

    /**
     * プロジェクトリポジトリを新規作成し初期化を行う。<br>
     * 
     * @param repositoryPath プロジェクトリポジトリパス
     * @param projectName 項目名称
     * @param description 項目描写
     * @return 新規作成されたLocalProject
     * @throws IOException IO発生失敗時
     * @throws ProjectException リポジトリの初期化に失敗した時
     * @throws GeneralSecurityException 権限がない時
     */
    public LocalProject newProject(String repositoryPath, String projectName, String description) throws IOException,
            ProjectException, GeneralSecurityException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        // initRepository receives the absolute path, while createLocalProject receives the path as
        // given.
        String path = new FilePath(repositoryPath).getAbsolutePath();
        LocalProject p = LocalProject.createLocalProject(LocalProjectManager.this, repositoryPath);
        p.initRepository(path, projectName, description);
        synchronized(mutex) {
            projects.add(p);
        }
        return p;
    }

    /**
     * 对该项目repository进行purge处理。<br>
     * purge后该repository将被删除。<br>
     * 
     * @param repositoryPath 要purge的repository路径
     * @throws IOException IO发生失败时
     * @throws GeneralSecurityException 无权限时
     * @throws ProjectException 项目repository路径无效以及其他错误时
     */
    public void purgeProject(String repositoryPath) throws IOException, GeneralSecurityException, ProjectException {
        purgeProject(repositoryPath, false);
    }

    /**
     * 对该项目repository进行purge处理。<br>
     * purge后该repository将被删除，相关的{@link LocalProject}将收到purge通知。<br>
     * 
     * @param repositoryPath 要purge的repository路径
     * @param force 是否执行强制型purge
     * @throws IOException IO发生失败时
     * @throws GeneralSecurityException 无权限时
     * @throws ProjectException 项目repository路径无效以及其他错误时
     */
    public void purgeProject(String repositoryPath, boolean force) throws IOException, GeneralSecurityException,
            ProjectException {
        // Order matters: the repository is purged first, then tracked projects are notified, then
        // the repository manager is told the absolute path was removed.
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        String path = new FilePath(repositoryPath).getAbsolutePath();
        try {
            ProjectRepositoryProxy repository = loadRepository(repositoryPath);
            repository.purgeRepository(force);
            synchronized(mutex) {
                for (LocalProject p : projects) {
                    try {
                        // Matches the raw argument exactly against each project's repository path,
                        // so a project registered under another spelling of the path is not
                        // notified.
                        if (repositoryPath.equals(p.getRepositoryPath())) {
                            p.purged();
                        }
                    } catch(NotInitializedException e) {
                    }
                }
            }
            prm.repositoryRemoved(path);
        } catch(IOException e) {
            throw e;
        } catch(GeneralSecurityException e) {
            throw e;
        } catch(Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * キャッシュを削除します。
     * @throws IOException IO発生失敗時
     */
    public void clearWorkingDirectory() throws IOException {
        if (workDir.exists()) {
            // This deletes the temp directory along with every cache, and only workDir is
            // recreated. getTemporaryCacheDirectory then throws IllegalStateException until the
            // temp directory exists again.
            FileUtil.delete(workDir, true);
        }
        workDir.mkdirs();
    }

    /**
     * プロジェクト作成時のtempディレクトリを削除します。
     * @throws IOException IO発生失敗時
     */
    public void clearTempDirectory() throws IOException {
        if (tmpWorkDir.exists()) {
            // Discards every timestamp directory left by downloadProject, then leaves an empty
            // temp directory in place.
            FileUtil.delete(tmpWorkDir, true);
        }
        tmpWorkDir.mkdirs();
    }

    public void copyLocalProject(String srcPath, String descPath) throws IOException, ProjectException {
        // The source cache is used as is, while the destination cache is emptied first, so the
        // copy replaces the destination's contents.
        folderCopy(getCacheDirectory(srcPath, false), getCacheDirectory(descPath, true));
    }

    public void releaseProject(LocalProject project) {
        // Removal uses LocalProject equality; once removed, the project no longer receives
        // listener events or purge notices.
        projects.remove(project);
    }

    /**
     * キャッシュファイルを任意の場所にコピーする。
     * @param src コピー元
     * @param desc コピー先
     * @throws IOException コピー失敗時
     */
    private void folderCopy(File src, File desc) throws IOException {
        // Recursive copy: subdirectories are recreated by name and then descended into, regular
        // files are copied with FileUtil, and entries that are neither are skipped.
        File[] list = src.listFiles();
        for (File f : list) {
            if (f.isDirectory()) {
                File newDir = new File(desc, f.getName());
                newDir.mkdir();
                folderCopy(f, newDir);
            } else if (f.isFile()) {
                FileUtil.copy(f, new File(desc, f.getName()));
            }
        }
    }

    /**
     * 当該プロジェクトリポジトリをロードします。
     * @param repositoryPath ProjectRepositoryパス
     * @return 論理ProjectRepository
     * @throws IOException 
     */
    ProjectRepositoryProxy loadRepository(String repositoryPath) throws IOException {
        // One proxy is created lazily per path string and bound to the user name at that moment.
        // getUserName throws IllegalStateException when nobody is logged in.
        synchronized(mutex) {
            ProjectRepositoryProxy repository = repositoryProxyMap.get(repositoryPath);
            if (repository == null) {
                repository = new ProjectRepositoryProxy(repositoryPath, getUserName(), prm);
                repositoryProxyMap.put(repositoryPath, repository);
            }
            return repository;
        }
    }

    /**
     * 项目repository的迁移(move)。
     * 
     * @param project {@link LocalProject}
     * @param path 迁移目的地
     * @return 迁移目的地的{@link ProjectRepositoryProxy}
     * @throws IOException
     * @throws ProjectException
     */
    ProjectRepositoryProxy moveRepositoryTo(LocalProject project, String path) throws IOException, ProjectException {
        // The whole move and reload run under mutex. If the reload fails, the repository has
        // already moved and the old proxy is already marked removed.
        ProjectRepositoryProxy currentRepository = project.getRepository();
        ProjectRepositoryProxy newRepository = null;
        path = new FilePath(path).getAbsolutePath();
        synchronized(mutex) {
            // 迁移repository并将迁移元标记为已删除
            try {
                // Any non-IO Throwable, Errors included, is reported as ProjectException
                // "Repository move failed."
                prm.moveRepositoryTo(currentRepository.getFilePath(), new FilePath(path));
                currentRepository.removed();
            } catch(IOException e) {
                throw e;
            } catch(Throwable t) {
                throw new ProjectException("Repository move failed.", t);
            }
            // 加载迁移目的地的repository
            newRepository = loadRepository(path);
            try {
                newRepository.reload();
            } catch(IOException e) {
                throw e;
            } catch(Exception e) {
                throw new ProjectException("Repository reload failed.", e);
            }
        }
        return newRepository;
    }

    /**
     * 操作者的user。
     * 
     * @return 操作者的user
     */
    DSUser getUser() {
        try {
            // LoginIsRequiredException becomes an unchecked IllegalStateException, so callers need
            // no catch block but fail when there is no login.
            return um.getUser();
        } catch (LoginIsRequiredException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 操作者的user名称。
     * 
     * @return 操作者的user名称。
     */
    String getUserName() {
        try {
            return um.getUser().getName();
        } catch (LoginIsRequiredException e) {
            throw new IllegalStateException(e);
        }
    }

    FileManager getFileManager() {
        return fm;
    }

    ScriptRunnerContainer getScriptRunnerContainer() {
        return srcon;
    }

    /**
     * This and the three notify methods below forward straight to the repository manager, and
     * their IOExceptions propagate to the caller.
     */
    void notifyProjectUpdated(String repositoryPath, Object param) throws IOException {
        prm.projectUpdated(repositoryPath, param);
    }

    void notifyRepositoryCreated(String repositoryPath) throws IOException {
        prm.repositoryCreated(repositoryPath);
    }

    void notifyEntryLocked(String repositoryPath, String entryID, String entryName) throws IOException {
        prm.entryLocked(repositoryPath, entryID, entryName);
    }

    void notifyEntryUnlocked(String repositoryPath, String entryID, String entryName) throws IOException {
        prm.entryUnlocked(repositoryPath, entryID, entryName);
    }

    File getCacheDirectory(String repositoryPath, boolean clearPreviousCacheContent) throws IOException,
            ProjectException {
        Assert.notNullNorBlank(repositoryPath, "RepositoryPath");
        // Locks on the class, which is shared by every manager and by getTemporaryCacheDirectory,
        // so directory creation and deletion never interleave.
        synchronized (LocalProjectManager.class) {
            // リポジトリパスの"/"を"_"に置き換えてディレクトリ名とする
            String convertedRepositoryPath = repositoryPath.replaceAll("/", "_");
            File cacheDirectory = new File(workDir, convertedRepositoryPath);
            if (clearPreviousCacheContent && cacheDirectory.exists()) {
                int deletedFiles = FileUtil.delete(cacheDirectory, true);
                // A delete count of zero on an existing directory is treated as failure.
                if (deletedFiles == 0) {
                    throw new IOException("Failed to delete cache directory for project. repositoryPath="
                            + repositoryPath);
                }
            }
            if (!cacheDirectory.exists()) {
                // mkdir rather than mkdirs is enough because the name has no slashes left and
                // workDir is its parent.
                boolean makeCacheDirectorySucceeded = cacheDirectory.mkdir();
                if (!makeCacheDirectorySucceeded) {
                    throw new IOException("Failed to create cache directory for project. repositoryPath="
                            + repositoryPath);
                }
            }
            return cacheDirectory;
        }
    }

    /**
     * プロジェクト作成用TempディレクトリをSystem.currentTimeMillis()の名称で作成。
     * 
     * キャッシュ作成からアップロードまでに使用します。
     * 
     * @return キャッシュディレクトリ
     * @throws IOException IO発生失敗時
     * @throws ProjectException キャッシュ作成に失敗
     */
    File getTemporaryCacheDirectory() throws IOException, ProjectException {
        synchronized (LocalProjectManager.class) {
            if (!tmpWorkDir.exists()) {
                throw new IllegalStateException("Temporary directory not found.");
            }
            File dir = null;
            // The name starts from the current time in milliseconds. If 1000 already exists, mkdir
            // fails but the candidate exists, so 1001 is tried next.
            long timestamp = System.currentTimeMillis();
            while (dir == null) {
                File candidate = new File(tmpWorkDir, String.valueOf(timestamp));
                if (candidate.mkdir()) {
                    dir = candidate;
                } else if (!candidate.exists()) {
                    throw new IOException("Failed to create temporary cache directory.");
                }
                timestamp++;
            }
            return dir;
        }
    }

    /**
     * プロジェクト作成用Tempディレクトリを削除して再作成します。
     * 
     * @throws IOException IO発生失敗時
     */
    private void clearTempWorkingDirectory() throws IOException {
        // Called only once, from getInstance, after workDir has been wiped.
        if (tmpWorkDir.exists()) {
            FileUtil.delete(tmpWorkDir, true);
        }
        tmpWorkDir.mkdirs();
    }

    /**
     * 当該リポジトリパスに対応する{@link LocalProject}の一覧を返します。
     * 
     * @param repositoryPath パス名
     * @return 対応する{@link LocalProject}の一覧
     */
    private List<LocalProject> getLocalProjects(String repositoryPath) {
        // Matches on the proxy's absolute path, so listener events must carry the absolute
        // repository path to reach a project.
        List<LocalProject> list = new ArrayList<LocalProject>();
        for (LocalProject p : projects) {
            if (repositoryPath.equals(p.getRepository().getAbsolutePath())) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * プロジェクトリポジトリに対して、保持しているノードがアップデートするような通知（例）アップデート、ロック処理、アップロード処理）を受け取った時に通知するリスナです。
     */
    class ProjectRepositoryListenerImpl implements ProjectRepositoryListener {

        /**
         * This and the two handlers below forward each repository event to every tracked project
         * on that repository, dropping the path argument.
         */
        public void entryLocked(String repositoryPath, String entryID, String name) {
            for (LocalProject p : getLocalProjects(repositoryPath)) {
                p.entryLocked(entryID, name);
            }
        }

        public void entryUnlocked(String repositoryPath, String entryID, String name) {
            for (LocalProject p : getLocalProjects(repositoryPath)) {
                p.entryUnlocked(entryID, name);
            }
        }

        public void projectUpdated(String repositoryPath, Object param) {
            for (LocalProject p : getLocalProjects(repositoryPath)) {
                p.projectUpdated(param);
            }
        }
    }

}
