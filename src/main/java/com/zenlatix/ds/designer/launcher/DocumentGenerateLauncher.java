/*
 * Writes a project's script list as one HTML page. createInternalFrame takes a repository path
 * from the user object, downloads that project and asks for a target directory. It then calls
 * generate and shows the written file's path, without returning a frame. escape keeps project and
 * script text from being read as markup.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.ScriptEntry;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * ユーザーオブジェクトのリポジトリパスのプロジェクトの仕様書（HTML）を、選んだローカルディレクトリに
 * "&lt;プロジェクト名&gt;.html" として出力します。
 */
public class DocumentGenerateLauncher extends AbstractLauncher {

    public DocumentGenerateLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("Generate specifications", studioManager, launchManager, context);
        setSmallIcon(context.getStudioResources().getProjectSmallIcon());
    }

    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        Object userObject = getUserObject();
        // Any other user object, null included, ends the launch quietly.
        if (!(userObject instanceof String)) {
            return null;
        }
        // Loaded before the chooser opens, so a load error surfaces without asking for a
        // directory.
        LocalProject project = ProjectLauncherUtil.loadProject(getStudioContext().getShell(), (String) userObject);

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser writes nothing.
        if (chooser.showSaveDialog(getParentFrame()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = generate(project, chooser.getSelectedFile());
        JOptionPane.showMessageDialog(getParentFrame(), file.getAbsolutePath(), getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
        return null;
    }

    /**
     * プロジェクトとそのスクリプトの一覧を HTML で書き出します。
     * @return 書き出したファイル
     */
    static File generate(LocalProject project, File dir) throws Exception {
        String name = project.getRepositoryName();
        // Named from the repository name, not the project name used in the title; an existing file
        // of that name is overwritten.
        File file = new File(dir, name + ".html");
        // UTF-8 matches the charset declared in the page head.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            w.write("<html><head><meta charset=\"UTF-8\"><title>" + escape(project.getProjectName())
                    + "</title></head><body>\n");
            w.write("<h1>" + escape(project.getProjectName()) + "</h1>\n");
            w.write("<p>" + escape(project.getRepositoryPath()) + "</p>\n");
            if (project.getDescription() != null) {
                w.write("<p>" + escape(project.getDescription()) + "</p>\n");
            }
            w.write("<table border=\"1\"><tr><th>Script</th><th>Description</th></tr>\n");
            ScriptEntry[] entries = project.getScriptEntries();
            for (int i = 0; i < entries.length; i++) {
                w.write("<tr><td>" + escape(entries[i].getName()) + "</td><td>"
                        + escape(entries[i].getDescription()) + "</td></tr>\n");
            }
            w.write("</table>\n</body></html>\n");
        } finally {
            // Runs even when a write fails, which can leave a partial file behind.
            w.close();
        }
        return file;
    }

    private static String escape(String s) {
        // A null field, such as a script without description, gives an empty cell.
        if (s == null) {
            return "";
        }
        // '&' is replaced first so the entities added afterwards are not escaped again: "a<b & c"
        // becomes "a&lt;b &amp; c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
