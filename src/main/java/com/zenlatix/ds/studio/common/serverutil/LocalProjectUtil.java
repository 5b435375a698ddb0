/*
 * Static helpers for a local project. They read and set its shared flag through the project's ACL,
 * and rename the project by moving its repository to a sibling path. Each method asserts that its
 * arguments are non-null before doing anything else.
 */
package com.zenlatix.ds.studio.common.serverutil;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.script.project.LocalProject;

/**
 * {@link LocalProject}を操作するためのユーティリティクラス。
 * 
 */
public class LocalProjectUtil {

    private static final String KEY_SHARED = "shared";

    /**
     * 共有状態を設定する。
     * 
     * @param project プロジェクト。
     * @param shard 共有状態。
     */
    public static void setShared(LocalProject project, boolean shard) {
        Assert.notNull(project, "LocalProject");
        project.getACL().setShared(shard);
    }

    /**
     * プロジェクトが共有状態か判定する。
     * @param project プロジェクト。
     * @return 共有状態の場合は<i>true</i>、それ以外の場合は<i>false</i>。
     */
    public static boolean isShared(LocalProject project) {
        Assert.notNull(project, "LocalProject");
        return project.getACL().isShared();
    }

    /**
     * リポジトリプロジェクトの名前を変更する。
     * 
     * @param project プロジェクト
     * @param newName 新しい名前
     * @param shell Shell
     * @throws Exception 処理に失敗した場合。
     */
    public static void renameProject(LocalProject project, String newName, DataSpiderShell shell)
        throws Exception {
        Assert.notNull(project, "LocalProject");
        // A blank name is rejected here; without this check the new path would end right after the
        // parent's separator.
        Assert.notNullNorBlank(newName, "NewName");
        Assert.notNull(shell, "Shell");

        // The new path keeps the parent directory and replaces only the last segment, for example
        // a repository at /work/repo/projA renamed to projB moves to /work/repo/projB.
        FilePath repositoryPath = new FilePath(project.getRepositoryPath());
        String parentPath = repositoryPath.getParentAbsolutePath();
        String newPath = parentPath + FilePath.SEPARATOR + newName;

        project.moveRepositoryTo(newPath);
    }

}
