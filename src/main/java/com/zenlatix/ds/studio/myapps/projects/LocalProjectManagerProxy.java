/*
 * Presents the logged-in user's projects to the studio file browser as one flat list of
 * MyProjectsFile entries, on top of the shell's local project manager, repository manager, file
 * manager and user manager. Listing, lookup, rename, copy and name checks all go through getFiles,
 * which builds entries from the project manager's own-project iterator under the current
 * directory, so cd must run before any of them. Creating or copying a project caches entries
 * locally, builds a LocalProject from that cache, and initializes a repository under the user's
 * default project directory named "user@name". It then marks every entry uncommitted and commits.
 * Moving between home and shared directories renames the project to match its new place, and file
 * operations that have no meaning here either throw UnsupportedOperationException or do nothing.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.script.project.AccessControlList;
import com.zenlatix.ds.script.project.LocalEntry;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.LocalProjectManager;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.script.project.ProjectInfoIterator;
import com.zenlatix.ds.script.project.VersionInfo;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.serverutil.LocalProjectUtil;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each instance keeps its own current directory, so two proxies on the same shell can list under
 * different parent paths.
 */
public class LocalProjectManagerProxy implements ServerProxy {

    private final DataSpiderShell shell;
    private final LocalProjectManager lpManager;
    private final ProjectRepositoryManager prManager;
    private final FileManagerProxy fmProxy;
    private final UserManager userManager;
    /**
     * Stays null until cd is called; pwd returns it as is and getFiles dereferences it.
     */
    private StudioFile currentDirectory;

    /**
     * Every collaborator is fetched once from the shell here and reused, so the proxy acts as the
     * user the shell is logged in as for its whole life.
     */
    public LocalProjectManagerProxy(DataSpiderShell shell) throws Exception {
        Assert.notNull(shell, "Shell");
        this.shell = shell;
        this.prManager = (ProjectRepositoryManager) shell
                .getProxy(ProjectRepositoryManager.class);
        this.fmProxy = new FileManagerProxy((FileManager) shell
                .getProxy(FileManager.class));
        this.userManager = (UserManager) shell.getProxy(UserManager.class);
        this.lpManager = LocalProjectManager.getInstance(shell);
    }

    @Override
    public StudioFile pwd() throws Exception {
        return currentDirectory;
    }

    @Override
    public void cd(StudioFile directory) throws Exception {
        Assert.notNull(directory, "Directory");
        currentDirectory = directory;
    }

    @Override
    public void rm(StudioFile file) throws Exception {
        // The argument must be a MyProjectsFile or the cast fails; an entry with no repository
        // path is silently left alone.
        Assert.notNull(file, "StudioFile");
        String repositoryPath = ((MyProjectsFile) file).getRepositoryPath();
        if (repositoryPath != null) {
            lpManager.purgeProject(repositoryPath);
        }
    }

    @Override
    public void mv(StudioFile srcFile, StudioFile destDir) throws Exception {
        throw new UnsupportedOperationException(
                "mv() is not supported in LocalProjectManagerProxy.");
    }

    @Override
    public void cp(StudioFile srcFile, StudioFile destDir) throws Exception {
        // The destination directory is ignored; copyProject always places the copy in the login
        // user's default project directory.
        copyProject((MyProjectsFile) srcFile);
    }

    /**
     * Locking is a no-op for projects, so callers that lock before editing proceed without any
     * real lock.
     */
    @Override
    public void flock(String path) throws Exception {
    }

    @Override
    public void unlock(String path) throws Exception {
    }

    @Override
    public StudioFile getFileFor(String path) throws Exception {
        Assert.notNullNorBlank(path, "Path");
        // Only wraps the path; nothing checks that a project exists there.
        return new MyProjectsFile(new MyAppsFilePath(path));
    }

    @Override
    public StudioFile[] getFiles(String path) throws Exception {
        ProjectInfoIterator iterator = lpManager.getMyProjectIterator();
        List list = new ArrayList();
        while (iterator.hasNext()) {
            ProjectInfo info = iterator.next();
            list.add(new MyProjectsFile(currentDirectory.getAbsoluteFilePath(),
                    info));
        }
        return (StudioFile[]) list.toArray(new StudioFile[0]);
    }

    @Override
    public StudioFile getParentDirectory(StudioFile file) throws Exception {
        // Projects have no nesting, so every entry reports the fixed root as its parent.
        return MyProjects.ROOT_DIR;
    }

    @Override
    public StudioFile createNewDirectory(StudioFile containingDir)
            throws Exception {
        throw new UnsupportedOperationException(
                "createNewDirectory() is not supported in LocalProjectManagerProxy.");
    }

    @Override
    public StudioFile createNewFile(StudioFile containingDir, String extension)
            throws Exception {
        throw new UnsupportedOperationException(
                "createNewFile() is not supported in LocalProjectManagerProxy.");
    }

    @Override
    public StudioFile renameFile(String oldName, String newName)
            throws Exception {
        // The name is validated before any project is fetched, so an invalid name fails without
        // touching the repository.
        FilePath.checkValidFileName(newName);
        LocalProject project = getLocalProjectByName(oldName);
        // The clash check looks for the new name next to the repository on the file manager, not
        // among listed display names, and the exception reports the old name.
        if (exists(project, newName)) {
            throw new FileAlreadyExistedException(oldName);
        }
        LocalProjectUtil.renameProject(project, newName, shell);
        project.commit();
        // The result is found again by listing, so it reflects the name shown after the rename was
        // committed.
        return getMyProjectsFile(newName);
    }

    @Override
    public boolean canWrite(StudioFile file) throws Exception {
        // Entries always report read-only, whatever the project's ACL says.
        return false;
    }

    @Override
    public boolean exists(String name) throws Exception {
        Assert.notNullNorBlank(name, "name");
        StudioFile[] files = getFiles(pwd().getAbsolutePath());
        for (int i = 0, length = files.length; i < length; i++) {
            StudioFile file = files[i];
            if (file.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as exists, except shared entries are skipped, so a name taken only by a shared
     * project counts as free.
     */
    public boolean existsIgnoreSharedProject(String name) throws Exception {
        Assert.notNullNorBlank(name, "name");
        StudioFile[] files = getFiles(pwd().getAbsolutePath());
        for (int i = 0, length = files.length; i < length; i++) {
            MyProjectsFile file = (MyProjectsFile) files[i];
            if (!file.isShared() && file.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the sibling path by joining the repository's parent path, the separator and the
     * candidate name. For a repository under directory D, renaming to "x" checks D plus separator
     * plus "x".
     */
    private boolean exists(LocalProject project, String name) throws Exception {
        Assert.notNull(project, "LocalProject");
        Assert.notNullNorBlank(name, "name");
        String parentPath = new FilePath(project.getRepositoryPath())
                .getParentAbsolutePath();
        String newPath = parentPath + FilePath.SEPARATOR + name;
        return fmProxy.exists(newPath);
    }

    @Override
    public boolean isDirectory(String path) throws Exception {
        return false;
    }

    @Override
    public InputStream getInputStream(String path) throws Exception {
        throw new UnsupportedOperationException(
                "getInputStream() is not supported in LocalProjectManagerProxy.");
    }

    @Override
    public OutputStream getOutputStream(String path) throws Exception {
        throw new UnsupportedOperationException(
                "getOutputStream() is not supported in LocalProjectManagerProxy.");
    }

    @Override
    public void download(String serverPath, String localPath) throws Exception {
        fmProxy.download(serverPath, localPath);
    }

    @Override
    public void upload(String localPath, String serverPath) throws Exception {
        fmProxy.upload(localPath, serverPath);
    }

    /**
     * Makes a newly created repository private to the login user before the repository manager
     * hears of it. It sets the login user as owner, clears sharing, drops every group and user
     * grant, stores the ACL, then sets and commits the "user@name" project name.
     */
    private void beforeRepositoryCreated(String repositoryPath,
            String repositoryName) throws Exception {

        Assert.notNull(repositoryPath, "Repository path");

        String loginUserName = userManager.getUser().getName();

        LocalProject project = lpManager.downloadProject(repositoryPath);

        project.cacheAllEntries();

        AccessControlList acl = project.getACL();

        acl.setOwner(loginUserName);

        acl.setShared(false);

        // The group keys are copied into a new set first, so removals do not change the set being
        // iterated.
        Set groupKeySet = new HashSet(acl.getGroupKeySet());
        for (Iterator iter = groupKeySet.iterator(); iter.hasNext();) {
            String group = (String) iter.next();
            acl.removeGroup(group);
        }

        Set userKeySet = new HashSet(acl.getUserKeySet());
        for (Iterator iter = userKeySet.iterator(); iter.hasNext();) {
            String user = (String) iter.next();
            acl.removeUser(user);
        }

        project.storeACL();

        // A null or blank name falls back to the repository's own name. For user "alice" and
        // repository "sales" the project name becomes "alice@sales".
        if (repositoryName == null || repositoryName.trim().equals("")) {
            repositoryName = project.getRepositoryName();
        }

        project.setProjectName(loginUserName + '@' + repositoryName);

        project.commit();
    }

    void repositoryCreated(String repositoryPath) throws Exception {
        beforeRepositoryCreated(repositoryPath, null);
        // Notifies only after the ACL and name are committed, so the repository manager sees the
        // finished private project.
        prManager.repositoryCreated(repositoryPath);
    }

    /**
     * Same as repositoryCreated but with a caller-chosen name, which must not be null, in place of
     * the repository name.
     */
    void repositoryCreatedWithNewName(String repositoryPath, String newName)
            throws Exception {
        Assert.notNull(newName, "New name");
        beforeRepositoryCreated(repositoryPath, newName);
        prManager.repositoryCreated(repositoryPath);
    }

    StudioFile mkdirIfNeeded(String path) throws Exception {
        // The directory is created only when missing; the file for the path is returned either
        // way.
        if (!fmProxy.exists(path)) {
            fmProxy.getFileManager().mkdir(path, true);
        }
        return fmProxy.getFileFor(path);
    }

    private StudioFile mkdirWithModeIfNeeded(String path, int mode)
            throws Exception {
        // Permissions are applied only to a directory created here; an existing directory keeps
        // its current mode.
        if (!fmProxy.exists(path)) {
            fmProxy.getFileManager().mkdir(path, true);
            fmProxy.getFileManager().chmod(path, mode);
        }
        return fmProxy.getFileFor(path);
    }

    private LocalProject getLocalProjectByName(String name) throws Exception {
        Assert.notNullNorBlank(name, "name");
        // Resolves the display name through the current listing, then downloads the project at
        // that entry's repository path.
        MyProjectsFile file = getMyProjectsFile(name);
        return lpManager.downloadProject(file.getRepositoryPath());
    }

    private LocalProject getLocalProject(String name, String version)
            throws Exception {
        Assert.notNullNorBlank(name, "name");
        MyProjectsFile file = getMyProjectsFile(name);
        // Like getLocalProjectByName but fetches the given version of the repository.
        return lpManager.downloadProject(file.getRepositoryPath(), version);
    }

    public MyProjectsFile getMyProjectsFile(String name) throws Exception {
        Assert.notNullNorBlank(name, "name");
        // Returns the first listed entry whose name matches exactly, or null when none does.
        StudioFile[] files = getFiles(pwd().getAbsolutePath());
        for (int i = 0, length = files.length; i < length; i++) {
            MyProjectsFile file = (MyProjectsFile) files[i];
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    VersionInfo[] getVersionHistory(String repositoryPath) throws Exception {
        Assert.notNullNorBlank(repositoryPath, "repositoryPath");
        return lpManager.getVersionHistory(repositoryPath);
    }

    void download(ProjectDownloadInfo downloadInfo) throws Exception {
        Assert.notNull(downloadInfo, "ProjectDownloadInfo");
        String projectName = downloadInfo.getProjectName();
        String destPath = downloadInfo.getDestinationPath();
        VersionInfo selectedVersion = downloadInfo.getSelectedVersion();
        // With a chosen version, that version is cached and its cache tree copied into a folder
        // named after the project inside the destination. Without one, the repository path is
        // downloaded straight from the file manager.
        if (selectedVersion != null) {
            LocalProject project = getLocalProject(projectName,
                    selectedVersion.getVersion());
            project.cacheAllEntries();
            File cacheDir = project.getCacheDir();
            File destination = new File(destPath, projectName);
            copyCacheDir(cacheDir, destination);
            // The cache directory is removed after the copy so the temporary checkout is not left
            // in place.
            cacheDir.delete();
        } else {
            String repositoryPath = downloadInfo.getRepositoryPath();
            download(repositoryPath, destPath);
        }
    }

    /**
     * Commits the contents of a local cache directory into an existing repository. The project
     * name comes from the last path segment, which for a path ending in "/sales" is "sales". A
     * shared target keeps that bare name; any other gets the login user's prefix, such as
     * "alice@sales".
     */
    void commitTo(File cacheDir, String repositoryPath) throws Exception {
        Assert.notNull(cacheDir, "Cache directory");
        Assert.notNull(repositoryPath, "Repository path");
        LocalProject localProject = newProject(cacheDir);
        // This fetch goes through updateProject, unlike the downloadProject calls elsewhere, and
        // is used here only to test whether the target is shared.
        LocalProject projectToCommitTo = getLocalProject(repositoryPath);
        int index = repositoryPath.lastIndexOf(DataSpiderSystem.SEPARATOR);
        String projectName = repositoryPath.substring(index + 1);
        if (LocalProjectUtil.isShared(projectToCommitTo)) {
            localProject.setProjectName(projectName);
        } else {
            String loginUserName = userManager.getUser().getName();
            localProject.setProjectName(loginUserName + '@' + projectName);
        }
        localProject.commitTo(repositoryPath);
    }

    /**
     * Creates a brand-new repository from a cache directory. The user's project directory is made
     * first, because the repository path is expected to sit inside it.
     */
    public void newProject(File cacheDir, String repositoryPath)
            throws Exception {
        Assert.notNull(cacheDir, "Cache directory");
        Assert.notNull(repositoryPath, "Repository path");
        LocalProject localProject = newProject(cacheDir);
        ensureProjectDirectoryCreated();
        int index = repositoryPath.lastIndexOf(DataSpiderSystem.SEPARATOR);
        String repositoryName = repositoryPath.substring(index + 1);
        String loginUserName = userManager.getUser().getName();
        localProject.initRepository(repositoryPath, loginUserName + '@'
                + repositoryName, null);
        // Every entry is flagged as not committed so the following commit uploads all of them, not
        // just changed ones.
        for (Iterator iter = Arrays.asList(localProject.getLocalEntries()).iterator(); iter
                .hasNext();) {
            LocalEntry entry = (LocalEntry) iter.next();
            entry.setNotCommitted(true);
        }
        localProject.commit();
    }

    private LocalProject newProject(File cacheDir) throws Exception {
        Assert.notNull(cacheDir, "Cache directory");
        // Wraps the cache directory in a project with no repository attached yet; callers must
        // initialize or commit it to a repository afterwards.
        return lpManager.createProject(cacheDir);
    }

    private void ensureProjectDirectoryCreated() throws Exception {
        String loginUserName = userManager.getUser().getName();
        String projectDirPath = DataSpiderSystem
                .getDefaultProjectDirectory(loginUserName);
        // The octal mode is applied only if the directory did not exist before.
        mkdirWithModeIfNeeded(projectDirPath, 0755); // 0755 - drwxr-xr-x
    }

    /**
     * Moves a repository into the shared project directory and drops the user prefix, so the
     * project name becomes just the given name.
     */
    public LocalProject moveToShare(String repositoryPath, String projectName)
            throws Exception {

        Assert.notNullNorBlank(repositoryPath, "Repository path");
        Assert.notNullNorBlank(projectName, "Project name");

        LocalProject project = lpManager.downloadProject(repositoryPath);
        String shareProjectDirPath = DataSpiderSystem
                .getDefaultShareProjectDirectory();
        String newPath = shareProjectDirPath + FilePath.SEPARATOR
                + projectName;

        // The check also creates the shared directory if it is missing, so it exists before the
        // move.
        if (shareProjectExists(projectName)) {
            throw new IOException("Directory [" + newPath + "] already exists.");
        }

        project.moveRepositoryTo(newPath);
        project.setProjectName(projectName);
        project.commit();

        return project;
    }

    /**
     * Moves a repository back into its owner's home project directory. The owner is read from the
     * project's ACL, not the login user, so an entry moved by someone else returns to its owner
     * with an "owner@name" project name.
     */
    public LocalProject moveToHome(String repositoryPath, String projectName)
            throws Exception {

        Assert.notNullNorBlank(repositoryPath, "Repository path");
        Assert.notNullNorBlank(projectName, "Project name");

        LocalProject project = lpManager.downloadProject(repositoryPath);
        String ownerName = project.getACL().getOwner();

        StudioFile projectDir = fmProxy.getFileFor(DataSpiderSystem
                .getDefaultProjectDirectory(ownerName));

        String newPath = projectDir.getAbsolutePath() + FilePath.SEPARATOR
                + projectName;

        if (homeProjectExists(projectName, ownerName)) {
            throw new IOException("Directory [" + newPath + "] already exists.");
        }

        project.moveRepositoryTo(newPath);
        project.setProjectName(ownerName + '@' + projectName);
        project.commit();
        return project;
    }

    /**
     * Only a directory with that exact name counts; a plain file of the same name is not treated
     * as a clash.
     */
    public boolean shareProjectExists(String projectName) throws Exception {
        Assert.notNullNorBlank(projectName, "Project name");
        StudioFile shareProjectDir = mkdirIfNeeded(DataSpiderSystem
                .getDefaultShareProjectDirectory());
        StudioFile[] files = fmProxy.getFiles(shareProjectDir.getAbsolutePath());
        for (int i = 0; i < files.length; i++) {
            StudioFile file = files[i];
            if (file.getName().equals(projectName) && file.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike shareProjectExists, this does not create the owner's directory before listing it.
     */
    public boolean homeProjectExists(String projectName, String ownerName)
            throws Exception {
        Assert.notNullNorBlank(projectName, "Project name");
        Assert.notNullNorBlank(ownerName, "Owner name");

        StudioFile homeProjectDir = fmProxy.getFileFor(DataSpiderSystem
                .getDefaultProjectDirectory(ownerName));
        StudioFile[] files = fmProxy.getFiles(homeProjectDir.getAbsolutePath());
        for (int i = 0; i < files.length; i++) {
            StudioFile file = files[i];
            if (file.getName().equals(projectName)
                    && file.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    public LocalProject getLocalProject(ProjectInfo info) throws Exception {
        // Fetches through updateProject using the path recorded in the info.
        return getLocalProject(info.getPath());
    }

    private LocalProject getLocalProject(String path) throws Exception {
        Assert.notNullNorBlank(path, "Path");
        return lpManager.updateProject(path);
    }

    boolean isOwnerOrRoot(ProjectInfo info) throws Exception {
        Assert.notNull(info, "ProjectInfo");
        String owner = info.getOwner();
        DSUser loginUser = userManager.getUser();
        // True when the info's owner equals the login user's name, or when the login user is root.
        return owner.equals(loginUser.getName()) || loginUser.isRoot();
    }

    boolean canRead(String repositoryPath) throws Exception {
        Assert.notNullNorBlank(repositoryPath, "Repository path");
        LocalProject project = lpManager.downloadProject(repositoryPath);
        AccessControlList acl = project.getACL();
        DSUser loginUser = userManager.getUser();
        // Readability comes from the ACL mode computed for the login user, so group and user
        // grants as well as ownership take part.
        int mode = acl.getModeFor(loginUser);
        return AccessControlList.isReadable(mode);
    }

    /**
     * Recursively mirrors a cache tree: directories are created with mkdirs when absent, and each
     * file is copied byte for byte.
     */
    private void copyCacheDir(File cacheFile, File destFile) throws Exception {
        if (cacheFile.isDirectory()) {

            if (!destFile.exists()) {
                destFile.mkdirs();
            }

            File[] files = cacheFile.listFiles();
            for (File file : files) {
                copyCacheDir(file, new File(destFile, file.getName()));
            }
        } else {
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(cacheFile));
                OutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(
                            destFile));
                    byte[] buf = new byte[1024];
                    // Reads up to 1024 bytes at a time and stops once read returns -1 at end of
                    // stream.
                    for (int size = in.read(buf); size > 0; size = in.read(buf)) {
                        out.write(buf, 0, size);
                    }
                    out.flush();
                } finally {
                    // A failed close is logged and swallowed so it does not hide an exception from
                    // the copy; the output is closed before the input.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            Res.studio().finfo(
                                    ResourceManager.getString(Res.LOG_MSG_FILE_COPY_OUT_CLOSE_FAILED), e);
                        }
                    }
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Res.studio().finfo(
                                ResourceManager.getString(Res.LOG_MSG_FILE_COPY_IN_CLOSE_FAILED), e);
                    }
                }
            }
        }
    }

    private void copyProject(MyProjectsFile file) throws Exception {

        Assert.notNull(file, "MyProjectsFile");

        String srcPath = file.getRepositoryPath();
        // The source is downloaded and fully cached so its cache directory holds every entry
        // before a new project is built from it.
        LocalProject srcProject = lpManager.downloadProject(srcPath);

        srcProject.cacheAllEntries();
        File cacheDir = srcProject.getCacheDir();

        // The new name is made unique against the names shown in the current listing.
        String newRepositoryName = createRepositoryName(file.getName());
        String loginUserName = userManager.getUser().getName();
        String newRepositoryPath = DataSpiderSystem
                .getDefaultProjectDirectory(loginUserName)
                + DataSpiderSystem.SEPARATOR + newRepositoryName;

        LocalProject destProject = newProject(cacheDir);
        ensureProjectDirectoryCreated();
        destProject.initRepository(newRepositoryPath, loginUserName + '@'
                + newRepositoryName, null);
        for (Iterator iter = Arrays.asList(destProject.getLocalEntries()).iterator(); iter
                .hasNext();) {
            LocalEntry entry = (LocalEntry) iter.next();
            entry.setNotCommitted(true);
        }
        // The new repository is committed first; only then does the manager copy from the source
        // repository path to the new one.
        destProject.commit();

        lpManager.copyLocalProject(srcPath, newRepositoryPath);
    }

    private String createRepositoryName(String baseName) throws Exception {
        Assert.notNullNorBlank(baseName, "Name");
        // All listed names are collected so NamingManager can derive a name from the base that
        // none of them already uses.
        StudioFile[] files = getFiles(pwd().getAbsolutePath());
        String[] names = new String[files.length];
        for (int i = 0, length = files.length; i < length; i++) {
            names[i] = files[i].getName();
        }
        NamingManager namingManager = new NamingManager(names);
        return namingManager.newName(baseName);
    }

}
