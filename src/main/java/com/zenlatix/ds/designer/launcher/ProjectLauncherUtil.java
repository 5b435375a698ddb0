/*
 * Shared helpers for the project launchers: creating a project, downloading one by repository
 * path, and showing an exception in an error dialog. The server-side managers are reached through
 * proxies of the given shell.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.LocalProjectManager;

import java.awt.Frame;

/**
 * プロジェクト系ランチャーの共通処理です。
 */
final class ProjectLauncherUtil {

    private ProjectLauncherUtil() {
    }

    /**
     * ログインユーザーのプロジェクトディレクトリに新しいプロジェクトを作成し、コミットします。
     * プロジェクト名は My Projects と同じく "&lt;ユーザー名&gt;@&lt;名前&gt;" です。
     * @return 作成したプロジェクトのリポジトリパス
     */
    static String createProject(DataSpiderShell shell, String name) throws Exception {
        UserManager userManager = (UserManager) shell.getProxy(UserManager.class);
        FileManager fileManager = (FileManager) shell.getProxy(FileManager.class);
        String userName = userManager.getUser().getName();

        String projectDir = DataSpiderSystem.getDefaultProjectDirectory(userName);
        // The directory is created and given mode 0755 only when missing; an existing one keeps
        // its mode.
        if (!fileManager.exists(projectDir)) {
            fileManager.mkdir(projectDir, true);
            fileManager.chmod(projectDir, 0755);
        }
        // Only the path carries the bare name; the project name gets the user prefix, e.g. user
        // "user" and name "sales" give "user@sales".
        String repositoryPath = projectDir + DataSpiderSystem.SEPARATOR + name;

        LocalProjectManager manager = LocalProjectManager.getInstance(shell);
        LocalProject project = manager.newProject(repositoryPath, userName + '@' + name, null);
        project.commit();
        return repositoryPath;
    }

    /**
     * 最新版のプロジェクトをダウンロードして返します。
     */
    static LocalProject loadProject(DataSpiderShell shell, String repositoryPath) throws Exception {
        return LocalProjectManager.getInstance(shell).downloadProject(repositoryPath);
    }

    static void showError(Frame owner, String title, Exception e) {
        // An exception without a message shows its toString instead, e.g.
        // "java.lang.NullPointerException".
        new ErrorDialog(owner, title, e.getMessage() == null ? e.toString() : e.getMessage(), e, true).show();
    }
}
