/*
 * Restores settings from an uploaded ZIP onto the server file system through the FileManager
 * proxy. The container calls setModuleContext and then init, which fetches that proxy, so
 * executeImport cannot work before init. Each import unpacks the ZIP into a fresh local temp
 * directory, uploads the etc parts, the trigger folders and the listed project repositories,
 * rewrites /etc/projects.xml, applies the ACL files, and deletes the temp directory at the end.
 * Each step records its own message in the ImportInfo, so one failed part does not stop the rest.
 */
package com.zenlatix.ds.kernel.modules.imp;

import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.ZipUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.ie.ImportExportInfo;
import com.zenlatix.ds.ie.ImportExportUtil;
import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * エクスポートされた設定の ZIP ファイルをサーバに取り込みます(ExportManagerImpl の逆の処理)。
 * <p>
 * ZIP には etc(runtime, dpc, env.xml, 各トリガー, calendar, logging/logger, projects.xml)、
 * プロジェクトのリポジトリ(home/&lt;ユーザ&gt;/projects, share/projects)、各 *_acl.xml が含まれます。
 * 取り込んだ後、ACL ファイルにしたがってオーナー、グループ、パーミッションを設定します。
 */
public class ImportManagerImpl implements ImportManager, ModuleComponent, ModuleService {

    private static final String ETC = "etc";
    private static final String PROJECTS_XML = "projects.xml";
    private static final String ELEM_REPOSITORY = "repository";

    /**
     * Trigger folders looked for under etc. Their order in this array is the upload order, and any
     * folder not in the ZIP is skipped.
     */
    private static final String[] TRIGGER_DIRS = new String[] {
        "file_trigger", "http_trigger", "schedule_trigger", "ws_trigger",
        "sap_trigger", "sapbc_trigger", "hulft_trigger", "database_trigger" };

    /**
     * An ACL file is any file directly under the unpacked base whose name ends with this suffix.
     * Each of its file elements gives a server path, owner, group and mode in the attributes
     * below.
     */
    private static final String ACL_SUFFIX = "_acl.xml";
    private static final String ELEM_FILE = "file";
    private static final String ATTR_PATH = "path";
    private static final String ATTR_OWNER = "owner";
    private static final String ATTR_GROUP = "group";
    private static final String ATTR_MODE = "mode";

    private ModuleContext context;
    private FileManager fm;

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    public void init() throws Exception {
        // fm stays null until this runs, and every upload, exists check and ACL change goes
        // through it.
        this.fm = (FileManager) this.context.getModuleProxy(FileManager.class);
    }

    public void destroy() throws Exception {
    }

    public void startService() throws Exception {
    }

    public void stopService() throws Exception {
    }

    /**
     * 失敗はメッセージとして info に記録し、一つの部分の失敗で他の部分を止めません。
     */
    public synchronized ImportInfo executeImport(ImportInfo info) {
        // Because the method is synchronized, imports on this instance run one at a time. A null
        // info fails the assertion; any other info is filled in and returned.
        Assert.notNull(info, "ImportInfo");

        // The temp directory is named after the current second. unzip places the downloaded ZIP
        // beside it under the same name plus .zip.
        File tmpDir = new File(LocalSystem.getTmpDir(), "import_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        try {
            File base;
            try {
                // If the download or decompression fails, the import stops here with one error,
                // and the finally block below still removes what was created.
                base = unzip(info.getImportFilePath(), tmpDir);
            } catch (Exception e) {
                Res.log().finfo("Failed to decompress the import file.", e);
                info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_UNZIP));
                return info;
            }
            // null means that neither the temp directory nor any of its direct children holds an
            // etc directory.
            if (base == null) {
                info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_INVALID_FILE));
                return info;
            }
            File etc = new File(base, ETC);

            // Every part is optional: importDir returns silently when the part is absent, so only
            // parts present in the ZIP add a message.
            importDir(new File(etc, "runtime"), "/etc/runtime", info, Res.IMPORT_MSG_DEPLOYED, Res.IMPORT_ERROR_DEPLOYED);
            importDir(new File(etc, "dpc"), "/etc/dpc", info, Res.IMPORT_MSG_GDR, Res.IMPORT_ERROR_GDR);
            importDir(new File(etc, "env.xml"), "/etc/env.xml", info, Res.IMPORT_MSG_ENV, Res.IMPORT_ERROR_ENV);
            importTriggers(etc, info);
            importDir(new File(etc, "calendar"), "/etc/calendar", info, Res.IMPORT_MSG_CALENDAR, Res.IMPORT_ERROR_CALENDAR);
            importDir(new File(new File(etc, "logging"), "logger"), "/etc/logging/logger", info, Res.IMPORT_MSG_APPLOG, Res.IMPORT_ERROR_APPLOG);
            // Projects are imported before applyAcls, because ACL entries are skipped for paths
            // that do not yet exist on the server.
            importProjects(base, etc, info);
            applyAcls(base, info);
        } finally {
            // This runs on the early returns too, and any file that cannot be removed is added as
            // an error.
            delete(tmpDir, info);
        }
        // This check comes after cleanup, so a failed temp-file deletion also suppresses the
        // no-error message.
        if (info.getErrorMessages().length == 0)
            info.addMessage(Res.getString(Res.IMPORT_ERROR_NONE));
        return info;
    }

    /**
     * DataSpider の /tmp に置かれた ZIP を展開し、etc を含むディレクトリを返します。なければ null です。
     */
    private File unzip(String importFilePath, File tmpDir) throws Exception {
        // The ZIP copy is written next to tmpDir rather than inside it, so it is not among the
        // unpacked files. It is deleted right after decompressing, even if decompressing throws.
        tmpDir.mkdirs();
        File zip = new File(tmpDir.getParentFile(), tmpDir.getName() + ".zip");
        InputStream in = this.fm.getInputStream("/tmp/" + importFilePath);
        try {
            copy(in, zip);
        } finally {
            in.close();
        }
        try {
            ZipUtil.decompress(zip, tmpDir);
        } finally {
            zip.delete();
        }
        // Two layouts are accepted: etc at the top of the ZIP, or one folder level down. For
        // example, an entry pack/etc/env.xml makes this return tmpDir/pack. The first child in
        // listFiles order that holds etc is used.
        if (new File(tmpDir, ETC).isDirectory())
            return tmpDir;
        File[] children = tmpDir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (new File(children[i], ETC).isDirectory())
                return children[i];
        }
        return null;
    }

    private void importDir(File local, String serverPath, ImportInfo info,
                           com.zenlatix.ds.common.fw.log.ResourceKey okKey,
                           com.zenlatix.ds.common.fw.log.ResourceKey errorKey) {
        // A part that is absent adds no message. local can be a single file such as env.xml or a
        // whole directory.
        if (!local.exists())
            return;
        try {
            upload(local, serverPath);
            // A part gives exactly one message. Success is reported only after the whole upload;
            // if any file fails, one error is reported, and files uploaded before the failure stay
            // on the server.
            info.addMessage(Res.getString(okKey));
        } catch (Exception e) {
            Res.log().finfo("Failed to upload " + serverPath, e);
            info.addErrorMessage(Res.getString(errorKey));
        }
    }

    private void importTriggers(File etc, ImportInfo info) {
        // All trigger folders share one message: an error if any folder failed, otherwise success
        // if at least one was found, otherwise nothing.
        boolean found = false;
        boolean failed = false;
        ImportExportInfo.TriggerStatusOption option = info.getTriggerStatusOption();
        for (int i = 0; i < TRIGGER_DIRS.length; i++) {
            File dir = new File(etc, TRIGGER_DIRS[i]);
            if (!dir.isDirectory())
                continue;
            found = true;
            try {
                // Unless the option is NONE, each unpacked trigger file is rewritten locally with
                // the chosen status before the upload, so the server receives the changed status.
                if (option != ImportExportInfo.TriggerStatusOption.NONE) {
                    File[] files = dir.listFiles();
                    for (int j = 0; j < files.length; j++)
                        ImportExportUtil.changeTriggerStatus(files[j], option.toStatusInt());
                }
                upload(dir, "/etc/" + TRIGGER_DIRS[i]);
            } catch (Exception e) {
                Res.log().finfo("Failed to import triggers " + TRIGGER_DIRS[i], e);
                // A failure only sets the flag, and the remaining trigger folders are still
                // imported.
                failed = true;
            }
        }
        if (failed)
            info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_TRIGGER));
        else if (found)
            info.addMessage(Res.getString(Res.IMPORT_MSG_TRIGGER));
    }

    private void importProjects(File base, File etc, ImportInfo info) {
        File projectsXml = new File(etc, PROJECTS_XML);
        // If the ZIP has no projects.xml, no repository is imported and the server's list is not
        // touched.
        if (!projectsXml.exists())
            return;
        try {
            List<String> imported = new ArrayList<String>();
            Document doc = XMLUtil.parseFile(projectsXml);
            String[] paths = getRepositoryPaths(doc);
            UserManager um = (UserManager) this.context.getModuleProxy(UserManager.class);
            boolean share = false;
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                // split keeps the leading empty segment. For example, /home/u1/projects/p1 gives
                // five parts ["", home, u1, projects, p1], and /share/projects/p1 gives four parts
                // ["", share, projects, p1].
                String[] seg = path.split("/");
                // /home/<user>/projects/<name> か /share/projects/<name> だけを取り込みます。
                boolean home = seg.length == 5 && seg[0].length() == 0 && "home".equals(seg[1]) && "projects".equals(seg[3]);
                boolean shared = seg.length == 4 && seg[0].length() == 0 && "share".equals(seg[1]) && "projects".equals(seg[2]);
                // A path of any other shape, or one containing "..", is reported with the path and
                // its last segment, then skipped.
                if ((!home && !shared) || path.indexOf("..") >= 0) {
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_PROJECT_ILLEGAL_PATH, new Object[] { path, seg[seg.length - 1] }));
                    continue;
                }
                if (home) {
                    try {
                        // A home repository is imported only if its user seg[2] exists. Otherwise
                        // it is reported with the user and project name and skipped.
                        um.getUserFor(seg[2]);
                    } catch (NoSuchUserException e) {
                        info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_PROJECT_REPOSITORY, new Object[] { seg[2], seg[4] }));
                        continue;
                    }
                }
                // The unpacked copy sits at the same relative path under base with platform
                // separators, e.g. /share/projects/p1 maps to base/share/projects/p1.
                File local = new File(base, path.substring(1).replace('/', File.separatorChar));
                if (!local.isDirectory()) {
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_PROJECT_REPOSITORY_UPLOAD, path));
                    continue;
                }
                try {
                    upload(local, path);
                    // Only uploaded paths go into projects.xml, so repositories that were skipped
                    // or failed are left out of the list.
                    imported.add(path);
                    share |= shared;
                } catch (Exception e) {
                    Res.log().finfo("Failed to upload " + path, e);
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_PROJECT_REPOSITORY_UPLOAD, path));
                }
            }
            // This is called even when nothing was uploaded. Without merge, that writes a list
            // with no repositories.
            storeProjectsXml(doc, imported, info.getMergeProject());
            info.addMessage(Res.getString(Res.IMPORT_MSG_PROJECT));
            if (share)
                info.addMessage(Res.getString(Res.IMPORT_MSG_SHARE_PROJECT));
        } catch (Exception e) {
            Res.log().finfo("Failed to import projects", e);
            // A failure in parsing, the user manager or the write gives one project error.
            // Messages already added for earlier paths stay in info.
            info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_PROJECT));
        }
    }

    /**
     * /etc/projects.xml のリポジトリ一覧を書き込みます。merge のときは既存の一覧に取り込んだものを加えます。
     */
    private void storeProjectsXml(Document imported, List<String> paths, boolean merge) throws Exception {
        // Without merge, the ZIP's document is the base: its other content is kept and only its
        // repository entries are replaced.
        Document doc = imported;
        Set<String> all = new LinkedHashSet<String>();
        // With merge, and when the server already has the file, the server's document becomes the
        // base and its paths come first.
        if (merge && this.fm.exists("/etc/" + PROJECTS_XML)) {
            InputStream in = this.fm.getInputStream("/etc/" + PROJECTS_XML);
            try {
                doc = XMLUtil.parseStream(in);
            } finally {
                in.close();
            }
            String[] existing = getRepositoryPaths(doc);
            for (int i = 0; i < existing.length; i++)
                all.add(existing[i]);
        }
        // LinkedHashSet keeps first-seen order and drops duplicates. For example, existing [a, b]
        // plus imported [b, c] gives [a, b, c].
        all.addAll(paths);
        Element root = doc.getDocumentElement();
        NodeList old = root.getElementsByTagName(ELEM_REPOSITORY);
        // Elements are removed from the end because this NodeList is live. Removing item 0 shifts
        // the rest down, so a forward loop would skip every other element.
        for (int i = old.getLength() - 1; i >= 0; i--)
            old.item(i).getParentNode().removeChild(old.item(i));
        for (String path : all) {
            Element e = doc.createElement(ELEM_REPOSITORY);
            e.appendChild(doc.createTextNode(path));
            root.appendChild(e);
        }
        OutputStream out = this.fm.getOutputStream("/etc/" + PROJECTS_XML);
        try {
            XMLUtil.print(out, doc);
        } finally {
            out.close();
        }
    }

    private static String[] getRepositoryPaths(Document doc) {
        // The search covers all descendants of the root, not only its children. Values are
        // trimmed, and blank ones are dropped.
        NodeList list = doc.getDocumentElement().getElementsByTagName(ELEM_REPOSITORY);
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < list.getLength(); i++) {
            String value = list.item(i).getTextContent();
            if (value != null && value.trim().length() > 0)
                result.add(value.trim());
        }
        return result.toArray(new String[0]);
    }

    /** 各 *_acl.xml にしたがって、存在するファイルのオーナー、グループ、パーミッションを設定します。 */
    private void applyAcls(File base, ImportInfo info) {
        // Only files directly under base are checked; ACL files in subdirectories are ignored.
        File[] files = base.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].isFile() || !files[i].getName().endsWith(ACL_SUFFIX))
                continue;
            NodeList list;
            try {
                // An ACL file that cannot be parsed is reported by name and skipped, and the other
                // ACL files are still applied.
                list = XMLUtil.parseFile(files[i]).getDocumentElement().getElementsByTagName(ELEM_FILE);
            } catch (Exception e) {
                Res.log().finfo("Failed to read " + files[i].getName(), e);
                info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_READ_ACL, files[i].getName()));
                continue;
            }
            for (int j = 0; j < list.getLength(); j++) {
                Element e = (Element) list.item(j);
                String path = e.getAttribute(ATTR_PATH);
                try {
                    // An entry whose path is absent on the server, or whose exists check throws,
                    // is skipped without a message.
                    if (!this.fm.exists(path))
                        continue;
                } catch (Exception ex) {
                    continue;
                }
                // Owner, group and mode are set in separate try blocks, so each failure is
                // reported on its own and does not stop the other two.
                try {
                    this.fm.chown(path, e.getAttribute(ATTR_OWNER));
                } catch (Exception ex) {
                    Res.log().finfo("Failed to chown " + path, ex);
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_CHOWN, path));
                }
                try {
                    this.fm.chgrp(path, e.getAttribute(ATTR_GROUP));
                } catch (Exception ex) {
                    Res.log().finfo("Failed to chgrp " + path, ex);
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_CHGRP, path));
                }
                try {
                    // The mode is parsed as a decimal int. A missing attribute reads as the empty
                    // string, which makes parseInt throw, and that is reported as a chmod error.
                    this.fm.chmod(path, Integer.parseInt(e.getAttribute(ATTR_MODE)));
                } catch (Exception ex) {
                    Res.log().finfo("Failed to chmod " + path, ex);
                    info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_CHMOD, path));
                }
            }
        }
    }

    /** ローカルのファイルまたはディレクトリを、サーバの指定したパスに(上書きで)アップロードします。 */
    private void upload(File local, String serverPath) throws Exception {
        // A directory is created on the server if it is missing, and each child is then uploaded
        // recursively to serverPath/<child name>.
        if (local.isDirectory()) {
            if (!this.fm.exists(serverPath))
                this.fm.mkdir(serverPath, true);
            File[] children = local.listFiles();
            for (int i = 0; i < children.length; i++)
                upload(children[i], serverPath + "/" + children[i].getName());
            return;
        }
        // The parent is the part of the path before the last slash, e.g. /etc/env.xml gives /etc.
        // A top-level path such as /x gives an empty parent, and no directory is made.
        String parent = serverPath.substring(0, serverPath.lastIndexOf('/'));
        if (parent.length() > 0 && !this.fm.exists(parent))
            this.fm.mkdir(parent, true);
        InputStream in = new FileInputStream(local);
        try {
            OutputStream out = this.fm.getOutputStream(serverPath);
            try {
                // Data is copied in 8 KB chunks. Both streams are closed even when a read or write
                // fails, the server stream first.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * This copies in 8 KB chunks and closes only the output; the caller owns in and closes it.
     */
    private static void copy(InputStream in, File dest) throws Exception {
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        } finally {
            out.close();
        }
    }

    /**
     * Deletion is depth first: children go before their directory, since File.delete fails on a
     * non-empty directory. Each existing entry that cannot be deleted adds its own error with its
     * file name.
     */
    private static void delete(File file, ImportInfo info) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i], info);
        if (file.exists() && !file.delete())
            info.addErrorMessage(Res.getString(Res.IMPORT_ERROR_DELETE, file.getName()));
    }
}
