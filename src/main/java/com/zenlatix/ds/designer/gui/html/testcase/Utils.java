/*
 * Static helpers for the HTML builder tests, each reaching server modules through proxies of the
 * shell held by HTMLBuilderTestCase, so setShell must have run first. createProject clears any old
 * repository of the same name and then creates a fresh project, while loadProject opens an
 * existing one. execute packs the script's project into an archive and runs the script in the
 * runner container. The temporary-file helpers write and read files through the server
 * FileManager.
 */
package com.zenlatix.ds.designer.gui.html.testcase;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.common.script.ext.ScriptRunnerListener;
import com.zenlatix.ds.designer.ServerServiceImpl;
import com.zenlatix.ds.designer.model.ProjectModel;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.model.WorkspaceModel;
import com.zenlatix.ds.script.project.LocalProjectManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;

import org.apache.commons.io.IOUtils;

/**
 * Holds only static, package-private helpers; the private constructor blocks instances.
 */
final class Utils {

    /**
     * Deletes any existing file at the path, writes the content encoded as Shift_JIS and returns
     * the path; "a.html" gives "/tmp/a.html". The writer is closed in finally, even when writing
     * fails.
     */
    static String createTemporaryFile(String fileName, String content) throws Exception {
        String filePath = "/tmp/" + fileName;
        FileManager fileManager = (FileManager) HTMLBuilderTestCase.getShell().getProxy(FileManager.class);
        if (fileManager.exists(filePath)) {
            fileManager.rm(filePath);
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(fileManager.getOutputStream(filePath),
                    "Shift_JIS"));
            writer.write(content, 0, content.length());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return filePath;
    }

    /**
     * Reads the whole stream with IOUtils.toString(InputStream), which decodes with the platform
     * default charset.
     */
    static String getFileContent(String filePath) throws Exception {
        FileManager fileManager = (FileManager) HTMLBuilderTestCase.getShell().getProxy(FileManager.class);
        return IOUtils.toString(fileManager.getInputStream(filePath));
    }

    static ProjectModel createProject(String projectName) throws Exception {

        UserManager userManager = (UserManager) HTMLBuilderTestCase.getShell().getProxy(UserManager.class);
        FileManager fileManager = (FileManager) HTMLBuilderTestCase.getShell().getProxy(FileManager.class);

        LocalProjectManager localProjectManager = LocalProjectManager.getInstance(HTMLBuilderTestCase.getShell());

        // デフォルトプロジェクトディレクトリを取得する。
        String userName = userManager.getUser().getName();
        String projectDir = DataSpiderSystem.getDefaultProjectDirectory(userName);

        // デフォルトプロジェクトディレクトリが存在しない場合は作成する。
        if (!fileManager.exists(projectDir)) {
            fileManager.mkdir(projectDir, true);
        }

        // The connector is built from the test shell and is also passed to createProject at the
        // end.
        ServerServiceImpl connector = new ServerServiceImpl(HTMLBuilderTestCase.getShell(), 0);
        String repositoryPath = connector.getProjectRepositoryPath(projectName, userName);

        // A failed purge is ignored; the forced recursive removal below is a second try to clear
        // the repository.
        try {
            if (fileManager.exists(repositoryPath)) {
                localProjectManager.purgeProject(repositoryPath);
            }
        } catch (Exception e) {
            // 何もしない
        }

        // This removal is also allowed to fail silently, so project creation goes ahead whatever
        // is left on disk.
        if (fileManager.exists(repositoryPath)) { // プロジェクトリポジトリを削除する
            try {
                RemoveOption option = new RemoveOption();
                option.setRecursive(true);
                option.setForce(true);
                fileManager.rm(repositoryPath, option);
            } catch (Exception e) {
                // 何もしない
            }
        }

        WorkspaceModel workspace = new WorkspaceModel();

        ProjectModel project = workspace.createProject(connector, projectName, true);
        return project;
    }

    private Utils() {
        // インスタンス化させない
    }

    /**
     * Opens an existing project through a new connector and workspace; nothing is deleted first.
     */
    static ProjectModel loadProject(String projectName) throws Exception {

        ServerServiceImpl connector = new ServerServiceImpl(HTMLBuilderTestCase.getShell(), 0);
        WorkspaceModel workspace = new WorkspaceModel();

        ProjectModel project = workspace.loadProject(connector, projectName, true, false);
        return project;
    }

    static ScriptRunnerResult execute(ScriptModel script, ScriptRunnerListener listener) throws Exception {

        ScriptRunnerContainer scriptRunnerContainer = (ScriptRunnerContainer) HTMLBuilderTestCase.getShell()
                .getProxy(ScriptRunnerContainer.class);

        ScriptRunnerExtensionalOption option = new ScriptRunnerExtensionalOption();

        // 一時アーカイブ生成
        File archive = script.getParentProject().build(false);

        option.setProjectArchive(FileUtil.read(archive));

        // The listener is optional; null registers none.
        if (listener != null) {
            option.addScriptRunnerListener(listener);
        }

        ScriptRunnerParam param = new ScriptRunnerParam();
        param.setOption(option);
        // The script is identified by its full path within the project.
        param.setScriptPK(new ScriptPK(null, script.getScriptFullPath()));

        return scriptRunnerContainer.execute(param);
    }

    /**
     * Runs the script with no listener.
     */
    static ScriptRunnerResult execute(ScriptModel script) throws Exception {
        return execute(script, null);
    }

}
