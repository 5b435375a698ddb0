/*
 * Persists a local project's settings in a ".project" properties file in its directory: repository
 * path, version, user, host and port. Setters change only the in-memory Properties; store must be
 * called to write them. Getters return null for any key not yet loaded or set. Both load and store
 * turn any failure into a ProjectException with a localized message.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.io.FileIsDirectoryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * {@link LocalProject}のpropertyクラス。<br>
 * 
 * repository : 項目リポジトリのパス。<br>
 * version : 項目のバージョン。<br>
 * user : {@link LocalProject}のユーザー。<br>
 * host : 項目リポジトリのホスト。<br>
 * port : 項目リポジトリのポート。<br>
 */
public class LocalProjectProperties {

    private final String KEY_REPOSITORY = "repository";

    private final String KEY_VERSION = "version";

    private final String KEY_USER = "user";

    private final String KEY_HOST = "host";

    private final String KEY_PORT = "port";

    private final File projectFile;

    private final Properties props = new Properties();

    LocalProjectProperties(File projectDir) {
        // Only the file location is fixed here; no I/O happens until load or store.
        projectFile = new File(projectDir, ".project");
    }

    /**
     * Lets callers check before load, which throws for a missing file or a directory.
     */
    boolean isLoadable() {
        return projectFile.exists() && !projectFile.isDirectory();
    }

    public String getRepositoryPath() {
        return props.getProperty(KEY_REPOSITORY);
    }

    public String getVersion() {
        return props.getProperty(KEY_VERSION);
    }

    public String getUser() {
        return props.getProperty(KEY_USER);
    }

    public String getHost() {
        return props.getProperty(KEY_HOST);
    }

    public String getPort() {
        return props.getProperty(KEY_PORT);
    }

    void load() throws ProjectException {
        try {
            // Missing and directory cases are raised explicitly so both end up as the same
            // ProjectException below.
            if (!projectFile.exists())
                throw new FileNotFoundException(projectFile.getAbsolutePath());
            if (projectFile.isDirectory())
                throw new FileIsDirectoryException(projectFile.getAbsolutePath());
            InputStream in = null;
            try {
                in = new FileInputStream(projectFile);
                // Properties.load adds to the existing entries, so keys absent from the file keep
                // any value set earlier.
                props.load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_PROPERTIES_LOAD_FAILED), e);
        }
    }

    /**
     * 项目Property fileを書き込みます。<br>
     * Repositoryパス。<br>
     * バージョン。<br>
     * ユーザー。<br>
     * ホスト、ポート。<br>
     * 
     * @throws ProjectException Property file写入失败时
     */
    void store() throws ProjectException {
        try {
            OutputStream out = null;
            try {
                out = new FileOutputStream(projectFile);
                // Rewrites the whole file from the in-memory properties, with "ProjectProperties"
                // as the header comment.
                props.store(out, "ProjectProperties");
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_PROPERTIES_STORE_FAILED), e);
        }
    }

    void setRepository(String newRepository) {
        // Properties.setProperty throws NullPointerException for a null value; this applies to
        // every setter here.
        props.setProperty(KEY_REPOSITORY, newRepository);
    }

    void setVersion(String newVersion) {
        props.setProperty(KEY_VERSION, newVersion);
    }

    void setUser(String newUser) {
        props.setProperty(KEY_USER, newUser);
    }

    void setHost(String newHost) {
        props.setProperty(KEY_HOST, newHost);
    }

    void setPort(String newPort) {
        props.setProperty(KEY_PORT, newPort);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Repository "/p", version "3", user "u", host "h" and port "80" give "/p:3@u@h:80"; unset
        // values print as "null".
        sb.append(getRepositoryPath()).append(":").append(getVersion());
        sb.append("@");
        sb.append(getUser());
        sb.append("@");
        sb.append(getHost()).append(":").append(getPort());
        return sb.toString();
    }

}
