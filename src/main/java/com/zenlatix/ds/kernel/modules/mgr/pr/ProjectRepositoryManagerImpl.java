/*
 * Tracks the set of project repository paths in an XML list file, tells what the session user may
 * do in each repository from its ACL file, relays repository events to registered listeners, and
 * reads and writes repository files by path. The list and the ACL are read inside root actions
 * through the session manager. The storage methods call the file manager directly, outside any
 * root action. The module context must be set before init or any other call, because every file
 * access goes through a module proxy taken from it. A listener proxy that throws during delivery
 * is dropped from the shared list.
 */
package com.zenlatix.ds.kernel.modules.mgr.pr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryInfo;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryListener;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.script.project.AccessControlList;
import com.zenlatix.ds.script.project.ProjectRepository;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * プロジェクトリポジトリを管理するモジュールです。
 * <p>
 * リポジトリの一覧は DataSpider ファイルシステムの /etc/projects.xml(repository 要素)に保存されます。
 * リポジトリのディレクトリは次の構成です:
 * <pre>
 *   .project, .acl
 *   project.xml/&lt;版&gt;
 *   entries/&lt;エントリID&gt;/&lt;版&gt;/&lt;ファイル&gt;, entries/&lt;エントリID&gt;/.lock
 * </pre>
 * ファイルの読み書きは呼び出したユーザの権限で行われます。
 */
public class ProjectRepositoryManagerImpl implements ProjectRepositoryManager, ModuleComponent {

    private static final LogAPI log = new LogAPI("ds.mgr");

    /**
     * This path is resolved by the FileManager module, not on the local disk.
     */
    static final String PROJECTS_XML = "/etc/projects.xml";
    private static final String ELEM_PROJECTS = "projects";
    private static final String ELEM_REPOSITORY = "repository";

    private ModuleContext context;
    /**
     * Every access locks the list itself. fire copies the list under that lock, so listener
     * callbacks run without holding it.
     */
    private final List<ModuleEventListenerProxy> listeners = new ArrayList<ModuleEventListenerProxy>();

    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    public void init() throws Exception {
        // the export reads /etc/projects.xml, so a server with no project yet keeps an empty list
        if (loadList().isEmpty())
            storeList(new LinkedHashSet<String>());
        // and lists the shared projects' folder, which the studio otherwise makes at the first share
        asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                FileManager fm = fm();
                String share = DataSpiderSystem.getDefaultShareProjectDirectory();
                // The folder is created only when it is missing, so one made earlier is left as it
                // is.
                if (!fm.exists(share))
                    fm.mkdir(share, true);
                return null;
            }
        });
    }

    public void destroy() throws Exception {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }

    /**
     * The proxy is fetched on every call rather than cached. Any lookup failure becomes an
     * IOException with the original as cause.
     */
    private FileManager fm() throws IOException {
        try {
            return (FileManager) this.context.getModuleProxy(FileManager.class);
        } catch (Exception e) {
            throw new IOException(e.toString(), e);
        }
    }

    /**
     * The action runs through doAsRoot. IOExceptions pass through unchanged, and any other
     * exception, from the lookup or the action, becomes an IOException.
     */
    private Object asRoot(DataSpiderSessionManager.Action action) throws IOException {
        try {
            DataSpiderSessionManager sm = (DataSpiderSessionManager) this.context.getModuleProxy(DataSpiderSessionManager.class);
            return sm.doAsRoot(action);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString(), e);
        }
    }

    //--------------------------------------------------------------------------------
    // repository list

    private synchronized Set<String> loadList() throws IOException {
        // Each call returns a new insertion-ordered set, so callers may change it and hand it to
        // storeList. A missing list file gives an empty set. getElementsByTagName matches
        // repository elements at any depth, and repeated paths collapse into one entry.
        return (Set<String>) asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                Set<String> set = new LinkedHashSet<String>();
                FileManager fm = fm();
                if (!fm.exists(PROJECTS_XML))
                    return set;
                InputStream in = fm.getInputStream(PROJECTS_XML);
                Document doc;
                try {
                    doc = XMLUtil.parseStream(in);
                } finally {
                    in.close();
                }
                NodeList list = doc.getDocumentElement().getElementsByTagName(ELEM_REPOSITORY);
                for (int i = 0; i < list.getLength(); i++) {
                    String path = list.item(i).getTextContent();
                    // Text is trimmed before use, and blank elements are skipped. For example, "
                    // /a " and "/a" both become one entry, /a.
                    if (path != null && path.trim().length() > 0)
                        set.add(path.trim());
                }
                return set;
            }
        });
    }

    /**
     * The whole file is rewritten from the set in iteration order. An empty set writes a projects
     * element with no children, which is how init creates the file on a new server.
     */
    private synchronized void storeList(final Set<String> set) throws IOException {
        asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                Document doc = XMLUtil.createDocument();
                Element root = doc.createElement(ELEM_PROJECTS);
                doc.appendChild(root);
                for (String path : set) {
                    Element e = doc.createElement(ELEM_REPOSITORY);
                    e.appendChild(doc.createTextNode(path));
                    root.appendChild(e);
                }
                OutputStream out = fm().getOutputStream(PROJECTS_XML);
                try {
                    XMLUtil.print(out, doc);
                } finally {
                    out.close();
                }
                return null;
            }
        });
    }

    public String[] getProjectRepositories() throws IOException {
        // Returns every listed path, without checking that it still exists or that the caller may
        // read it.
        return loadList().toArray(new String[0]);
    }

    /** ログイン中のユーザが読み取れるリポジトリの一覧です。 */
    public String[] getMyProjectRepositories() throws IOException {
        List<String> result = new ArrayList<String>();
        for (String path : loadList()) {
            try {
                // A repository whose ACL can't be read is logged at debug level and left out, so
                // one broken entry doesn't fail the whole listing.
                if (getInfo(path).isReadable())
                    result.add(path);
            } catch (IOException e) {
                log.debug("skipped repository " + path, e);
            }
        }
        return result.toArray(new String[0]);
    }

    public ProjectRepositoryInfo getInfo(final String path) throws IOException {
        final DSUser user;
        try {
            // The user is taken from the caller's session before switching to root. The ACL is
            // then judged for that user, so the flags reflect the caller's rights even though the
            // file is read as root. A session failure is rethrown as IOException.
            user = this.context.getSessionRequired("ProjectRepositoryManager").getDSUser();
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString(), e);
        }
        return (ProjectRepositoryInfo) asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                AccessControlList acl = new AccessControlList();
                InputStream in = fm().getInputStream(path + "/" + ProjectRepository.ACL_FILE);
                try {
                    acl.load(in);
                } finally {
                    in.close();
                }
                // The single mode value is split into the three flags by AccessControlList's
                // static tests.
                int mode = acl.getModeFor(user);
                ProjectRepositoryInfo info = new ProjectRepositoryInfo(path);
                info.setOwner(acl.getOwner());
                info.setReadable(AccessControlList.isReadable(mode));
                info.setWritable(AccessControlList.isWritable(mode));
                info.setDeployable(AccessControlList.isDeployable(mode));
                return info;
            }
        });
    }

    public void repositoryCreated(String path) throws IOException {
        Set<String> set = loadList();
        // The file is rewritten only when the path is new, so a repeated call changes nothing.
        if (set.add(path))
            storeList(set);
    }

    public void repositoryRemoved(String path) throws IOException {
        Set<String> set = loadList();
        // The file is rewritten only when the path was listed; removing an unknown path is a
        // no-op.
        if (set.remove(path))
            storeList(set);
    }

    //--------------------------------------------------------------------------------
    // events

    public void addProjectRepositoryListener(ModuleEventListenerProxy listener) throws IOException {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Lets each notification below share fire's delivery loop and its removal of failing
     * listeners.
     */
    private interface Event {
        void fire(ProjectRepositoryListener l);
    }

    private void fire(Event event) {
        ModuleEventListenerProxy[] proxies;
        synchronized (this.listeners) {
            // Taking a snapshot under the lock lets listeners be added or removed while an event
            // is being delivered.
            proxies = this.listeners.toArray(new ModuleEventListenerProxy[0]);
        }
        for (int i = 0; i < proxies.length; i++) {
            try {
                // Each proxy is asked for a ProjectRepositoryListener view through that
                // interface's class loader. A failure in that lookup or in the callback drops only
                // that proxy, and the loop goes on with the rest.
                event.fire((ProjectRepositoryListener) proxies[i].getListener(ProjectRepositoryListener.class,
                        ProjectRepositoryListener.class.getClassLoader()));
            } catch (Exception e) {
                // 届かないリスナは外します。
                log.debug("removed a project repository listener", e);
                synchronized (this.listeners) {
                    this.listeners.remove(proxies[i]);
                }
            }
        }
    }

    /** ACL の変更は、プロジェクトの更新として通知します。 */
    public void aclUpdated(final String projName) throws IOException {
        fire(new Event() {
            public void fire(ProjectRepositoryListener l) {
                l.projectUpdated(projName, null);
            }
        });
    }

    public void entryLocked(final String projName, final String group, final String entryName) throws IOException {
        fire(new Event() {
            public void fire(ProjectRepositoryListener l) {
                l.entryLocked(projName, group, entryName);
            }
        });
    }

    public void entryUnlocked(final String projName, final String group, final String entryName) throws IOException {
        fire(new Event() {
            public void fire(ProjectRepositoryListener l) {
                l.entryUnlocked(projName, group, entryName);
            }
        });
    }

    public void projectUpdated(final String projName, final Object proj) throws IOException {
        fire(new Event() {
            public void fire(ProjectRepositoryListener l) {
                l.projectUpdated(projName, proj);
            }
        });
    }

    //--------------------------------------------------------------------------------
    // storage

    private static String join(FilePath repository, String[] names) {
        // Appends each name to the repository path with '/' and stops at the first null, which
        // lets the overloads pass trailing nulls. For example, repository /a with {"entries", "E",
        // null} gives /a/entries/E, and a leading null gives /a itself. A name that is empty, "."
        // or "..", or that contains '/', throws IllegalArgumentException, so each name adds
        // exactly one level.
        StringBuffer sb = new StringBuffer(repository.getAbsolutePath());
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null)
                break;
            if (names[i].length() == 0 || names[i].equals(".") || names[i].equals("..") || names[i].indexOf('/') >= 0)
                throw new IllegalArgumentException("Invalid name: " + names[i]);
            sb.append('/').append(names[i]);
        }
        return sb.toString();
    }

    /**
     * ディレクトリ構造(project.xml, entries)と、ログイン中のユーザをオーナーとする .acl、空の .project を作ります。
     */
    public void initRepository(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException {
        FileManager fm = fm();
        String path = projFilePath.getAbsolutePath();
        fm.mkdir(path + "/" + ProjectRepository.PROJECT_XML, true);
        fm.mkdir(path + "/" + ProjectRepository.ENTRIES_DIR, true);
        AccessControlList acl = new AccessControlList();
        // The session user becomes the ACL owner, and a session failure propagates as
        // GeneralSecurityException.
        acl.setOwner(this.context.getSessionRequired("ProjectRepositoryManager").getUserName());
        OutputStream out = fm.getOutputStream(path + "/" + ProjectRepository.ACL_FILE);
        try {
            acl.store(out);
        } catch (Exception e) {
            throw new IOException(e.toString(), e);
        } finally {
            out.close();
        }
        out = fm.getOutputStream(path + "/" + ProjectRepository.PROJECT_FILE);
        try {
            // An empty Properties object writes only the comment line and a timestamp line.
            new java.util.Properties().store(out, "ProjectProperties");
        } finally {
            out.close();
        }
    }

    public void moveRepositoryTo(FilePath fromProjFilePath, FilePath toProjFilePath) throws IOException, SQLException, GeneralSecurityException {
        // The directory moves first, so a failing mv leaves the list untouched. The list then
        // changes only if the old path was listed, so moving an unlisted repository doesn't add
        // it.
        fm().mv(fromProjFilePath.getAbsolutePath(), toProjFilePath.getAbsolutePath());
        Set<String> set = loadList();
        if (set.remove(fromProjFilePath.getAbsolutePath())) {
            set.add(toProjFilePath.getAbsolutePath());
            storeList(set);
        }
    }

    public void purgeRepository(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException {
        purgeRepository(projFilePath, false);
    }

    /**
     * リポジトリのディレクトリを削除します。purgeVersionEntry が false の場合、
     * 版のあるエントリ(entries 配下)が残っていれば削除しません。
     */
    public void purgeRepository(FilePath projFilePath, boolean purgeVersionEntry) throws IOException, SQLException, GeneralSecurityException {
        FileManager fm = fm();
        String path = projFilePath.getAbsolutePath();
        // Purging a path that doesn't exist is a no-op.
        if (!fm.exists(path))
            return;
        String entries = path + "/" + ProjectRepository.ENTRIES_DIR;
        // With the flag false, any child of entries blocks the purge, while a missing or empty
        // entries directory doesn't. With the flag true, the whole tree is removed regardless.
        if (!purgeVersionEntry && fm.exists(entries) && listChildren(fm, entries).length > 0)
            throw new IOException("The repository has version entries: " + path);
        RemoveOption opts = new RemoveOption();
        opts.setRecursive(true);
        fm.rm(path, opts);
    }

    private static DSFile[] listChildren(FileManager fm, String dir) throws IOException, SQLException, GeneralSecurityException {
        // Leaves out children named "." and "..", so emptiness checks and version scans see only
        // real children.
        DSFile[] files = fm.listFiles(dir);
        List<DSFile> list = new ArrayList<DSFile>();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (!name.equals(".") && !name.equals(".."))
                list.add(files[i]);
        }
        return list.toArray(new DSFile[0]);
    }

    public DSFile[] listFilesInSchemaDir(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException {
        // Lists the versions of project.xml. Unlike listFilesInEntriesDir, it doesn't check first
        // that the directory exists.
        return listChildren(fm(), join(projFilePath, new String[] { ProjectRepository.PROJECT_XML }));
    }

    public DSFile[] listFilesInEntriesDir(FilePath projFilePath, String schemaType) throws IOException, SQLException, GeneralSecurityException {
        // schemaType becomes the directory name under entries. If that directory is missing, the
        // result is an empty array rather than an error.
        String dir = join(projFilePath, new String[] { ProjectRepository.ENTRIES_DIR, schemaType });
        FileManager fm = fm();
        if (!fm.exists(dir))
            return new DSFile[0];
        return listChildren(fm, dir);
    }

    /** 数字の名前の最大値 + 1 です。 */
    private static int nextVersion(DSFile[] files) {
        // Names that parse as integers count as versions, and others are skipped. For example,
        // children 1, 2, 5 and .lock give 6, and no numeric child gives 1. Because max starts at
        // 0, a negative name never lowers the result.
        int max = 0;
        for (int i = 0; i < files.length; i++) {
            try {
                max = Math.max(max, Integer.parseInt(files[i].getName()));
            } catch (NumberFormatException e) {
                // .lock などは版ではない
            }
        }
        return max + 1;
    }

    /** エントリの新しい版のディレクトリを作り、その版を返します。 */
    public synchronized String newVersionEntryDir(FilePath projFilePath, String entryId) throws IOException, GeneralSecurityException, SQLException {
        // The method is synchronized so that two calls on this instance can't pick the same number
        // between listing and creating the directory. The entry directory is created with its
        // parents on first use.
        String dir = join(projFilePath, new String[] { ProjectRepository.ENTRIES_DIR, entryId });
        FileManager fm = fm();
        if (!fm.exists(dir))
            fm.mkdir(dir, true);
        String version = Integer.toString(nextVersion(listChildren(fm, dir)));
        // The parent directory was ensured just above, so the version directory is made without
        // the recursive flag.
        fm.mkdir(dir + "/" + version, false);
        return version;
    }

    /** project.xml の新しい版を返します(ファイルはまだ作りません)。 */
    public synchronized String newVersionSchemaFile(FilePath projFilePath) throws IOException, GeneralSecurityException, SQLException {
        // This only computes the next number and creates nothing. Two calls made before the first
        // file is written therefore return the same value.
        return Integer.toString(nextVersion(listFilesInSchemaDir(projFilePath)));
    }

    public InputStream getInputStream(FilePath projFilePath, String schema) throws IOException, SQLException, GeneralSecurityException {
        // Each shorter overload passes null for the levels it omits, and join stops at the first
        // null.
        return getInputStream(projFilePath, schema, null, null, null);
    }

    public InputStream getInputStream(FilePath projFilePath, String schema, String entry) throws IOException, SQLException, GeneralSecurityException {
        return getInputStream(projFilePath, schema, entry, null, null);
    }

    public InputStream getInputStream(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException {
        return getInputStream(projFilePath, schema, entry, version, null);
    }

    /** リポジトリ/schema/entry/version/requester のファイルを読みます(null 以降は使いません)。なければ FileNotFoundException です。 */
    public InputStream getInputStream(FilePath projFilePath, String schema, String entry, String version, String requester) throws IOException, SQLException, GeneralSecurityException {
        // For example, schema "entries", entry "E", version "3" and requester null read the file
        // at <repository>/entries/E/3.
        String path = join(projFilePath, new String[] { schema, entry, version, requester });
        FileManager fm = fm();
        // Existence is checked first, so a missing file reports FileNotFoundException with the
        // full path.
        if (!fm.exists(path))
            throw new FileNotFoundException(path);
        return fm.getInputStream(path);
    }

    public OutputStream getOutputStream(FilePath projFilePath, String schema) throws IOException, SQLException, GeneralSecurityException {
        return getOutputStream(projFilePath, schema, null, null, null);
    }

    public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry) throws IOException, SQLException, GeneralSecurityException {
        return getOutputStream(projFilePath, schema, entry, null, null);
    }

    public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException {
        return getOutputStream(projFilePath, schema, entry, version, null);
    }

    public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry, String version, String requester) throws IOException, SQLException, GeneralSecurityException {
        String path = join(projFilePath, new String[] { schema, entry, version, requester });
        FileManager fm = fm();
        String parent = path.substring(0, path.lastIndexOf('/'));
        if (!fm.exists(parent))
            fm.mkdir(parent, true);
        return fm.getOutputStream(path);
    }

    public void remove(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException {
        String path = join(projFilePath, new String[] { schema, entry, version });
        FileManager fm = fm();
        // A missing path is skipped quietly. rm is called here without the recursive option that
        // purgeRepository uses.
        if (fm.exists(path))
            fm.rm(path);
    }
}
