/*
 * Exports selected server configuration areas by copying them from the server file system, through
 * the FileManager proxy, into a timestamped local temp directory, writing the owner, group and
 * mode of the server files to XML ACL files, then zipping that directory and deleting it.
 * executeExport drives the run: it makes the temp and etc directories, then calls one download
 * step per selected category. Each step copies with download and doDownload, then lists the server
 * files again for serializeAcl. Steps add messages to the shared ExportInfo instead of throwing,
 * so later steps still run. setModuleContext must precede init, which fetches the FileManager that
 * every step uses.
 */
package com.zenlatix.ds.kernel.modules.exp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.ZipUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.ie.ImportExportInfo;
import com.zenlatix.ds.ie.ImportExportUtil;
import com.zenlatix.ds.xmlfw.xml.SimpleAttributes;
import com.zenlatix.ds.xmlfw.xml.SimpleXmlHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Module component whose only real work is executeExport; the lifecycle methods other than init
 * and setModuleContext do nothing.
 */
public class ExportManagerImpl implements ExportManager, ModuleComponent, ModuleService {

	private static final String ETC = "etc";
	private static final String PROJECTS = "projects";
	private static final String PROJECTS_XML = "projects.xml";

	private static final String FILETRIGGER_DIR = "file_trigger/";
	private static final String HTTPTRIGGER_DIR = "http_trigger/";
	private static final String SCHEDULETRIGGER_DIR = "schedule_trigger/";
	private static final String WSTRIGGER_DIR = "ws_trigger/";
	private static final String SAPTRIGGER_DIR = "sap_trigger/";
    private static final String SAPBCTRIGGER_DIR = "sapbc_trigger/";
	private static final String HULFTTRIGGER_DIR = "hulft_trigger/";
	private static final String DATABASETRIGGER_DIR = "database_trigger/";
	/**
	 * Indexes must stay aligned with TRIGGER_ACL_FILENAMES, because downloadTrigger uses the same
	 * index i to pick a directory and its ACL file name. Each entry ends with a slash so it can be
	 * appended straight to "/etc" plus the separator.
	 */
	private static final String[] TRIGGER_DIRS = new String [] {
			FILETRIGGER_DIR, HTTPTRIGGER_DIR, SCHEDULETRIGGER_DIR,
			WSTRIGGER_DIR, SAPTRIGGER_DIR, SAPBCTRIGGER_DIR, HULFTTRIGGER_DIR, DATABASETRIGGER_DIR};

	/**
	 * Element and attribute names of the ACL XML: one root acls element holding an empty file
	 * element, with path, owner, group and mode attributes, for every listed server entry.
	 */
	private static final String ELEM_ACLS = "acls";
	private static final String ELEM_FILE = "file";
	private static final String ATTR_PATH = "path";
	private static final String ATTR_OWNER = "owner";
	private static final String ATTR_GROUP = "group";
	private static final String ATTR_MODE = "mode";

	/**
	 * These ACL files are written at the root of the temp directory, next to etc rather than
	 * inside it, so they end up at the top level of the zip.
	 */
	private static final String PROJECT_ACL_FILENAME = "project_acl.xml";
	private static final String SERVICE_ACL_FILENAME = "service_acl.xml";
	private static final String DPC_ACL_FILENAME = "dpc_acl.xml";
	private static final String APPLOG_ACL_FILENAME = "applog_acl.xml";

	private static final String FILETRIGGER_ACL_FILENAME = "file_trigger_acl.xml";

	private static final String HTTPTRIGGER_ACL_FILENAME = "http_trigger_acl.xml";
	private static final String SCHEDULETRIGGER_ACL_FILENAME = "schedule_trigger_acl.xml";
	private static final String WSTRIGGER_ACL_FILENAME = "ws_trigger_acl.xml";
	private static final String SAPTRIGGER_ACL_FILENAME = "sap_trigger_acl.xml";
	private static final String SAPBCTRIGGER_ACL_FILENAME = "sapbc_trigger_acl.xml";
	private static final String HULFTTRIGGER_ACL_FILENAME = "hulft_trigger_acl.xml";
	private static final String DATABASETRIGGER_ACL_FILENAME = "database_trigger_acl.xml";
	/**
	 * Same order as TRIGGER_DIRS; adding a trigger type means adding an entry to both arrays at
	 * the same position.
	 */
	private static final String[] TRIGGER_ACL_FILENAMES = new String [] {
		FILETRIGGER_ACL_FILENAME, HTTPTRIGGER_ACL_FILENAME, SCHEDULETRIGGER_ACL_FILENAME,
		WSTRIGGER_ACL_FILENAME, SAPTRIGGER_ACL_FILENAME, SAPBCTRIGGER_ACL_FILENAME, HULFTTRIGGER_ACL_FILENAME,
		DATABASETRIGGER_ACL_FILENAME
	};

    /**
     * Injected by setModuleContext and read only by init.
     */
    private ModuleContext context;
    /**
     * Null until init runs; every server access, including download, goes through it.
     */
    private FileManager fm;

	/**
	 * 初期化処理を行う
	 *
	 * @exception Exception 例外発生時
	 */
	public void init() throws Exception {
		// Needs context to be set first, otherwise this line throws a NullPointerException.
		fm = (FileManager)context.getModuleProxy(FileManager.class);
	}

	/**
	 * ModuleContextを設定する
	 *
	 * @param context ModuleContext
	 * @exception Exception 例外発生時
	 */
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	/**
	 * 終了処理を行う
	 *
	 * @exception Exception 例外発生時
	 */
	public void destroy() throws Exception {}

	/**
	 * サービスを開始する
	 *
	 * @exception Exception 例外発生時
	 */
	public void startService() throws Exception {}

	/**
	 * サービスを停止する
	 *
	 * @exception Exception 例外発生時
	 */
	public void stopService() throws Exception {}

	/**
	 * Returns the same ExportInfo it was given. On success, the server path of the zip is set on
	 * it; on any problem, messages are appended to it. Callers must check those messages rather
	 * than expect an exception. Synchronized, so only one export runs at a time per instance.
	 */
	public synchronized ExportInfo executeExport(ExportInfo info) {

		//テンポラリディレクトリ作成
		File exportTmpDir = createExportTmpDir(info);
		// Without a temp directory nothing can be staged; createExportTmpDir has already recorded
		// the reason.
		if (exportTmpDir == null)
			return info;

		//etc作成
		File etcDir = null;
		// etc is created only when at least one category is selected. If creation fails, etcDir
		// stays null and every selected step below reports its own error and skips.
		if (info.getExportsDeployed() || info.getExportsGdr() || info.getExportsEnv() || info.getExportsTrigger() || info.getExportsCalendar()
				|| info.getExportsProject() || info.getExportsApplog()) {
			etcDir = createEtcDir(exportTmpDir,info);
		}

		//サービス情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsDeployed()) {
			downloadService(exportTmpDir,etcDir,info);
		}

		//グローバルリソース情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsGdr()) {
			downloadGdr(exportTmpDir,etcDir,info);
		}

		//環境設定情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsEnv()) {
			downloadEnv(etcDir,info);
		}

		//トリガー情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsTrigger()) {
			downloadTrigger(exportTmpDir,etcDir,info);
		}

		//カレンダー情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsCalendar()) {
			downloadCalendar(etcDir, info);
		}

		//プロジェクト情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsProject()) {
			downloadProject(exportTmpDir,etcDir,info);
		}

		//アプリケーションログ情報をローカル環境のetc配下にダウンロードする
		if (info.getExportsApplog()) {
			downloadApplog(exportTmpDir,etcDir,info);
		}

		//エクスポートしたファイルをzipにして、サーバーの一時フォルダに保存する
		try {
			// The archive is created even when some steps failed, so it may hold only part of the
			// selection.
			zipExportFile(exportTmpDir,info);
		} catch (Exception e){
			Res.log().finfo("Failed to compress files.", e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_ZIP));
			return info;
		} finally {
			// Runs after both the success path and the early return in the catch, so the staged
			// files never outlive the call; deletion problems are added as messages, too.
			deleteExportTmpDir(exportTmpDir,info);
		}

		return info;
	}

	/**
	 * SimpleDateFormat is not thread-safe; it is used only from createExportTmpDir, which is
	 * reached through the synchronized executeExport. It resolves to the second, so two exports
	 * started within the same second compute the same directory name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	private File createExportTmpDir(ExportInfo info) {
		String exportTmpDirPath = LocalSystem.getTmpDir() + File.separator + "export_" + sdf.format(new Date());
		File exportTmpDir = null;
		try {
			exportTmpDir = new File(exportTmpDirPath);
			// mkdir returns false when the directory already exists or its parent is missing, for
			// example a second export in the same second. The method then records the path and
			// returns null.
			boolean mkdir = exportTmpDir.mkdir();
			if (mkdir)
				return exportTmpDir;

			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_MKDIR,exportTmpDirPath));
			return null;
		} catch (Exception e) {
			Res.log().finfo("Failed to create an export tmp dir.", e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_MKDIR,exportTmpDirPath));
		}

		return null;
	}

	/**
	 * Returns null on failure after adding a message; callers pass the null on, and each download
	 * step checks for it.
	 */
	private File createEtcDir(File exportTmpDir, ExportInfo info) {
		File etcDir = null;
		try {
			etcDir = new File(exportTmpDir, ETC);
			boolean mkdir = etcDir.mkdir();
			if (mkdir)
				return etcDir;

			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_MKDIR,ETC));
			return null;
		} catch (Exception e) {
			Res.log().finfo("Failed to create etc dir.", e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_MKDIR,ETC));
		}

		return null;
	}

	private void downloadService(File exportTmpDir, File localEtcDir,ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_DEPLOYED));
			return;
		}

		// Server paths are joined with DataSpiderSystem.SEPARATOR, while local paths use
		// File.separator.
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"runtime";
		String localPath = localEtcDir.getAbsolutePath();

		try {
			// Because doDownload recreates the server directory under the target by name, this
			// yields etc/runtime locally.
			download(serverPath, localPath);

			//権限をseriarize
			storeAclForService(exportTmpDir,info);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_DEPLOYED));
		}
	}

	private void storeAclForService(File exportTmpDir, ExportInfo info) {
		// Lists the server again rather than the local copy, so the recorded owner, group and mode
		// come from the server files.
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"runtime";
		try {
			DSFile[] files = listFiles(serverPath);
			// An empty directory produces no ACL file at all, rather than an empty acls document.
			if (files.length == 0) return;
			serializeAcl(files,new File(exportTmpDir,SERVICE_ACL_FILENAME));
		} catch (Exception e) {
			Res.log().finfo("Failed to get acl info for services",e);
			info.addErrorMessage(Res.getString(Res.ACL_ERROR_GDR));
		}
	}

	private void downloadGdr(File exportTmpDir, File localEtcDir, ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_GDR));
			return;
		}

		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"dpc";
		String localPath = localEtcDir.getAbsolutePath();

		try {
			download(serverPath, localPath);

			//権限をseriarize
			storeAclForGdr(exportTmpDir,info);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_GDR));
		}
	}

	private void storeAclForGdr(File exportTmpDir, ExportInfo info) {
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"dpc";
		try {
			DSFile[] files = listFiles(serverPath);
			// As for services, no dpc_acl.xml is written when /etc/dpc has no entries.
			if (files.length == 0)
				return;

			serializeAcl(files,new File(exportTmpDir,DPC_ACL_FILENAME));
		} catch (Exception e) {
			Res.log().finfo("Failed to get acl info for global resources",e);
			info.addErrorMessage(Res.getString(Res.ACL_ERROR_GDR));
		}
	}

	private void downloadEnv(File localEtcDir, ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_ENV));
			return;
		}

		// A single file; doDownload writes it as etc/env.xml because the local target is a
		// directory.
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"env.xml";
		String localPath = localEtcDir.getAbsolutePath();

		try {
			// Unlike the other steps, a failure here is only logged and adds no message to info,
			// so the export carries on without env.xml.
			download(serverPath, localPath);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
		}
	}

	private void downloadTrigger(File exportTmpDir, File localEtcDir,ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_TRIGGER));
			return;
		}

		String baseServerPath = "/etc"+DataSpiderSystem.SEPARATOR;
		String localPath = localEtcDir.getAbsolutePath();

		// Trigger types whose directory does not exist on the server are skipped silently. A
		// failure in one type is reported with its path, and the loop moves on to the next.
		for (int i = 0;i < TRIGGER_DIRS.length; i++) {
			String serverPath = baseServerPath + TRIGGER_DIRS[i];
			try {
				if (fm.exists(serverPath)) {
					download(serverPath, localPath);

					//権限seriarize
					storeAclForTrigger(exportTmpDir,serverPath,TRIGGER_ACL_FILENAMES[i],info);
				}
			} catch (Exception e) {
				Res.log().finfo("Failed to download " + serverPath, e);
				info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_TRIGGER_DIR,serverPath));
			}
		}

		//ステータスの変更が必要であれば、行う
		changeTriggerStatusIfNeeded(localEtcDir,info);

	}

	private void storeAclForTrigger(File exportTmpDir, String serverPath, String fileName,ExportInfo info) {
		try {
			DSFile[] files = listFiles(serverPath);
			if (files.length == 0) return;
			serializeAcl(files,new File(exportTmpDir,fileName));
		} catch (Exception e) {
			Res.log().finfo("Failed to get acl info for triggers",e);
			info.addErrorMessage(Res.getString(Res.ACL_ERROR_TRIGGER));
		}
	}

	private void changeTriggerStatusIfNeeded(File localEtcDir, ExportInfo info) {

		ImportExportInfo.TriggerStatusOption option = info.getTriggerStatusOption();

		// With NONE the copied trigger definitions keep the status they had on the server.
		if (option == ImportExportInfo.TriggerStatusOption.NONE)
			return;

		for (String path : TRIGGER_DIRS) {
			File triggerDir = new File(localEtcDir, path);
			if (triggerDir.exists()) {
				// Only direct children of each local trigger directory are passed to
				// changeTriggerStatus; a failure on one file is reported by name and the rest are
				// still processed.
				File[] files = triggerDir.listFiles();
				for (File file : files) {
					try {
						ImportExportUtil.changeTriggerStatus(file, option.toStatusInt());
					} catch (Exception e) {
						Res.log().finfo("Failed to change trigger status of " + file.getName(),e);
						info.addErrorMessage(Res.getString(Res.TRIGGER_ERROR_STATUS,file.getName()));
					}
				}
			}
		}
	}

	private void downloadCalendar(File localEtcDir, ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_CALENDAR));
			return;
		}

		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"calendar";
		String localPath = localEtcDir.getAbsolutePath();

		try {
			download(serverPath, localPath);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_CALENDAR));
		}
	}

	private void downloadApplog(File exportTmpDir,File localEtcDir,ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_APPLOG));
			return;
		}

		// The logging parent is created first so that copying the logger directory reproduces
		// etc/logging/logger. If mkdir returns false, the step stops with an error.
		File localLoggingDir = new File(localEtcDir,"logging");
		boolean mkdir = localLoggingDir.mkdir();
		if (mkdir == false) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_APPLOG));
			return;
		}

		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"logging"+DataSpiderSystem.SEPARATOR+"logger";
		String localPath = localLoggingDir.getAbsolutePath();

		try {
			download(serverPath, localPath);

			//権限seriarize
			storeAclForApplog(exportTmpDir,info);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_APPLOG));
		}
	}

	private void storeAclForApplog(File exportTmpDir, ExportInfo info) {
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+"logging"+DataSpiderSystem.SEPARATOR+"logger";
		try {
			DSFile[] files = listFiles(serverPath);
			if (files.length == 0) return;
			serializeAcl(files,new File(exportTmpDir,APPLOG_ACL_FILENAME));
		} catch (Exception e) {
			Res.log().finfo("Failed to get acl info for application logs",e);
			info.addErrorMessage(Res.getString(Res.ACL_ERROR_APPLOG));
		}
	}

	private void downloadProject(File exportTmpDir, File localEtcDir,ExportInfo info) {
		if (localEtcDir ==  null) {
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_PROJECT));
			return;
		}

		//ダウンロード、reopositoryのパスの取得
		String serverPath = "/etc"+DataSpiderSystem.SEPARATOR+PROJECTS_XML;
		String localPath = localEtcDir.getAbsolutePath();
		File projectsXmlFile = null;
		String[] paths = null;
		try {
			download(serverPath, localPath);
		} catch (Exception e) {
			Res.log().finfo("Failed to download " + serverPath, e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_PROJECT));
			return;
		}
		try {
			projectsXmlFile = new File(localEtcDir, PROJECTS_XML);
			paths = getRepositoryPaths(projectsXmlFile);
		} catch (Exception e) {
			Res.log().finfo("Failed to read projects.xml", e);
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_PROJECT));
			// Removes the copy that could not be parsed, so it does not reach the archive; the
			// repositories are then not exported.
			if (projectsXmlFile != null) projectsXmlFile.delete();
			return;
		}

		//localにreopositoryを作成する
		for (String path : paths) {
			File projectDir = null;

			try {
				projectDir = createProjectDir(exportTmpDir,path);
				download(path,projectDir.getAbsolutePath());
			} catch (Exception e) {
				Res.log().finfo("Failed to download " + path, e);
				info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_PROJECT_REPOSITORY,path));
			}
		}

		//権限seriarize
		storeAclForProject(exportTmpDir,info);
	}

	private void storeAclForProject(File exportTmpDir, ExportInfo info) {
		try {
			List<DSFile> projectDirs = new ArrayList<DSFile>();

			// Collects ACL entries from every user's projects directory under /home and from
			// /share/projects, regardless of which repositories projects.xml listed.
			DSFile[] userDirs = fm.listFiles("/home");
			for (DSFile file : userDirs) {
				// fm.listFiles can return the "." and ".." entries; without this skip, the
				// projects path would be built from them.
				if (".".equals(file.getName()) || "..".equals(file.getName())) continue;

				String projectPath = file.getAbsolutePath()+DataSpiderSystem.SEPARATOR+"projects";
				if (fm.exists(projectPath)) {
					Collections.addAll(projectDirs, listFiles(projectPath));
				}
			}

			Collections.addAll(projectDirs,listFiles("/share"+DataSpiderSystem.SEPARATOR+"projects"));

			// Nothing to record, so no project_acl.xml is written.
			if (projectDirs.size() == 0) return;

			serializeAcl(projectDirs.toArray(new DSFile[0]), new File(exportTmpDir,PROJECT_ACL_FILENAME));
		} catch (Exception e) {
			Res.log().finfo("Failed to get acl info for projects",e);
			info.addErrorMessage(Res.getString(Res.ACL_ERROR_PROJECT));
		}
	}

	private void zipExportFile(File exportTmpDir, ExportInfo info) throws Exception {
		// The zip is written next to the temp directory in the local temp area, for example
		// export_ followed by the timestamp, with a .zip suffix.
		String localDestFilePath = exportTmpDir.getParentFile()+File.separator+exportTmpDir.getName()+".zip";
		// Only the server-side path, /tmp plus the same file name, is handed back through info;
		// the local path is not recorded.
		String dsDestFilePath = "/tmp"+DataSpiderSystem.SEPARATOR+exportTmpDir.getName()+".zip";

		ZipUtil.compress(exportTmpDir, new File(localDestFilePath));

		info.setExportServerTmpPath(dsDestFilePath);
	}

	/**
	 * Deletes depth-first: children before their directory. A failed delete of a plain file is
	 * ignored, but every directory that cannot be deleted, including nested ones via the
	 * recursion, adds a message naming it.
	 */
	private void deleteExportTmpDir(File exportTmpDir,ExportInfo info) {
		File[] files = exportTmpDir.listFiles();
		for (int i = 0;i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				deleteExportTmpDir(file,info);
				file.delete();
			} else {
				file.delete();
			}
		}

		boolean deleted = exportTmpDir.delete();
		if (!deleted) {
			Res.log().finfo("Failed to delete temporary file " + exportTmpDir.getName());
			info.addErrorMessage(Res.getString(Res.EXPORT_ERROR_DELETE, exportTmpDir.getName()));
		}
	}

	/**
	 * DSFile の子ファイルのリストを取得する（相対参照パスを除く）.
	 *
	 * @param serverPath サーバーファイルパス
	 * @return DSFile オブジェクトの配列
	 * @exception Exception リスト処理に失敗した場合
	 */
	private DSFile[] listFiles(String serverPath) throws Exception {
		// Wraps fm.listFiles and drops the ".", ".." and "/" entries, so callers and the ACL
		// recursion never loop back onto the same or a parent directory.
		DSFile[] files = fm.listFiles(serverPath);

		// 相対参照パスを除外
		List list = new ArrayList();
		for ( int i = 0, n = files.length; i < n; i++ ) {
			DSFile file = files[ i ];
			String fileName = file.getName();
			if ( !(fileName.equals(".") || fileName.equals("..") || fileName.equals("/")) ) {
				list.add(file);
			}
		}
		return (DSFile[])list.toArray(new DSFile[0]);
	}

	/**
	 * Writes one UTF-8 XML document per call, with the acls root around all entries. The stream is
	 * closed in finally even when writing fails, and the exception then reaches the caller, which
	 * reports it.
	 */
	private void serializeAcl(DSFile[] files, File outputFile) throws Exception{
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			SimpleXmlHandler handler = new SimpleXmlHandler(PrintingHandlerFactory.createXmlPrintHandler(out, "UTF-8", true));
			handler.startDocument();
			handler.startElement(ELEM_ACLS);
			doSerializeAcl(files,handler);
			handler.endElement(ELEM_ACLS);
			handler.endDocument();
		} finally {
			if (out != null)
				out.close();
		}
	}

	/**
	 * Writes each entry before descending into it, so a directory always comes before its contents
	 * in the flat list of file elements. Every entry carries its absolute server path, group, mode
	 * as text from String.valueOf, and owner.
	 */
	private void doSerializeAcl(DSFile[] files, SimpleXmlHandler handler) throws Exception {
		for (DSFile file : files) {
			SimpleAttributes attrs = new SimpleAttributes();
			attrs.addAttribute(ATTR_GROUP, file.getGroup());
			attrs.addAttribute(ATTR_MODE, String.valueOf(file.getMode()));
			attrs.addAttribute(ATTR_OWNER, file.getOwner());
			attrs.addAttribute(ATTR_PATH, file.getAbsolutePath());
			handler.startElement(ELEM_FILE, attrs);
			handler.endElement(ELEM_FILE);

			if (file.isDirectory()) {
				DSFile[] subFiles = listFiles(file.getAbsolutePath());
				// An empty directory keeps its own entry; only the recursion is skipped.
				if (subFiles.length == 0) continue;
				doSerializeAcl(subFiles,handler);
			}
		}
	}

	/**
	 * mkdirs creates every missing level; its result is not checked, so a failure shows up later
	 * when download writes into the directory.
	 */
	private File createProjectDir(File exportTmpDir, String repositoryPath) throws Exception {
		File projectsDir = new File(createRepositoryPath(exportTmpDir,repositoryPath));
		if (!projectsDir.exists()) {
			projectsDir.mkdirs();
		}
		return projectsDir;
	}

	/**
	 * Keeps every segment except the last, because download recreates the last segment itself.
	 * With a separator of "/", the path "/home/u/projects/p" splits into "", "home", "u",
	 * "projects", "p", giving temp/home/u/projects/ as the target. The leading empty segment
	 * supplies the first separator. split treats the separator as a regular expression.
	 */
	private String createRepositoryPath(File exportTmpDir, String repositoryPath) {
		String result = exportTmpDir.getAbsolutePath();
		String[] paths = repositoryPath.split(DataSpiderSystem.SEPARATOR);
		for (int i = 0; i < paths.length-1; i++ ) {
			result = result + paths[i] + File.separator;
		}
		return result;
	}

	private String[] getRepositoryPaths(File projectsXmlFile) throws Exception{

		Document doc = XMLUtil.parseFile(projectsXmlFile);
		Element root = doc.getDocumentElement();
		// getElementsByTagName matches repository elements at any depth below the root, in
		// document order.
		NodeList repositoryList = root.getElementsByTagName("repository");
		List list = new ArrayList();

		int length = repositoryList.getLength();
		for (int i = 0; i < length; i++ ) {
			Element repositoryElem = (Element)repositoryList.item(i);
			list.add(getElementValue(repositoryElem));
		}

		return (String[])list.toArray(new String[0]);
	}

	/**
	 * Returns the value of the first child only, so text split across several child nodes is cut
	 * off. It returns null when the element has no children.
	 */
	private static String getElementValue(Element element) {
		if (element == null || element.getFirstChild() == null) {
			return null;
		}
		return element.getFirstChild().getNodeValue();
	}

	@SuppressWarnings("deprecation")
	public void download(String serverPath, String localPath) throws Exception {
		Assert.notNull(serverPath, "Server Path");

		if (Res.log().isDebugEnabled()) {
			Res.log().debug(":: download [START] ::");
			Res.log().debug("\tserverPath=" + serverPath + ", localPath=" + localPath);
		}

		String clientHomePath = LocalSystem.getDataSpiderHomeDir();
		DSFile dsFile = fm.getFileFor(serverPath);
		// Stops with an assertion failure when the server path cannot be resolved, and the calling
		// step turns this into an error message.
		Assert.notNull(dsFile, "Server File");

		if (localPath != null && ! localPath.equals("")) {
			File specifiedLocalFile = new File(localPath);
			File localFile = specifiedLocalFile.isAbsolute() ? specifiedLocalFile.getCanonicalFile() : new File(clientHomePath , localPath).getCanonicalFile();
			//判定
			Assert.notNull(localFile, "LocalPath");
			doDownload(dsFile, localFile);
		} else {
			File localFile = new File(clientHomePath).getCanonicalFile();
			//判定
			Assert.notNull(localFile, "Local File");
			doDownload(dsFile, localFile);
		}

		if (Res.log().isDebugEnabled()) {
			Res.log().debug(":: download [END] ::");
		}
	}

	private void doDownload(DSFile dsFile, File localFile) throws Exception{
		// ディレクトリの場合は、ローカルに同名のディレクトリを作成して再帰的に処理する
		if (dsFile.isDirectory()) {
			if (Res.log().isDebugEnabled()) {
				Res.log().debug("\tDSFile is a directory.");
			}
			// A server directory always becomes a same-named child of localFile. For example,
			// downloading /etc/calendar into etc produces etc/calendar and then copies its entries
			// inside it.
			File localChildFile = new File(localFile,dsFile.getName()).getCanonicalFile();
			if (! localChildFile.exists()) {
				if (Res.log().isDebugEnabled()) {
					Res.log().debug("\tcreating " + localChildFile.getName() + " ...");
				}
				boolean mkdir = localChildFile.mkdir();
				if (mkdir) {
					if (Res.log().isDebugEnabled()) {
						Res.log().debug("\t" + localChildFile.getName() + " directory is created.");
					}
				} else {
					// A failed mkdir is only logged; the exception surfaces when the first child
					// file cannot be written.
					if (Res.log().isDebugEnabled())
					Res.log().debug("\t" + localFile.getName()	+ " directory counld not be created.");
				}
			}

			// 再帰で処理
			DSFile[] dsFiles = fm.listFiles(dsFile.getAbsolutePath());
			for (int i = 0;i < dsFiles.length;i++) {
				// リモートのシステムファイル(．と．．)を除外
				if (dsFiles[i].getName().equals(".") || dsFiles[i].getName().equals("..")) {
					continue;
				}
				// 再帰で処理
				doDownload(dsFiles[i],localChildFile);
			}

		} else { //ファイルの場合,ローカルのパス情報が必要
			if (Res.log().isDebugEnabled())	Res.log().debug("\tDSFile is a file");
			// For a file, a directory target means "write inside it under the server name";
			// otherwise localFile itself is the destination and is overwritten.
			if (localFile.isDirectory()) {
				localFile = new File(localFile, dsFile.getName()).getCanonicalFile();
			}
			if (Res.log().isDebugEnabled())	Res.log().debug("\tLocalFile is " + localFile.getName());
			File localParentFile = localFile.getParentFile();

			InputStream in = null;
			try {
				if (Res.log().isDebugEnabled()) Res.log().debug("downloading " + dsFile.getAbsolutePath() + " to " + localParentFile.getAbsolutePath() + "...");
				in = fm.getInputStream(dsFile.getAbsolutePath());
				OutputStream out = null;
				try {
					out = new FileOutputStream(localFile);
					byte[] buf = new byte[1024];
					// Copies in 1024-byte chunks until read returns -1 at end of stream. Both
					// streams are closed in nested finally blocks, so neither leaks when the copy
					// fails.
					int size = in.read(buf);
					while (size > 0) {
						out.write(buf, 0, size);
						size = in.read(buf);
					}
					out.flush();
					if (Res.log().isDebugEnabled()) Res.log().debug("download complete");
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}

}
