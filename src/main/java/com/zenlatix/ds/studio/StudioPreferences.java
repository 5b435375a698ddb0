/*
 * Keeps one Properties set per login user, read once from a file under the system conf directory
 * when the object is built and written back only when saveProperties is called. Loading and saving
 * build the file path the same way, creating the directory when it is missing, and they hand read
 * or write failures to Res.studio().finfo instead of throwing.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * ユーザ別の設定プロパティファイルへのアクセスを提供するクラス
 */
public class StudioPreferences {

    public static final String KEY_TEXT_COLOR = "desktop.icon.text.color"; //$NON-NLS-1$
    public static final String KEY_BG_COLOR = "desktop.background.color"; //$NON-NLS-1$

    public static final String KEY_RECENT_FILE = "recentFile"; //$NON-NLS-1$

    /**
     * Filled once in the constructor and never reloaded; getProperties returns this same object,
     * while saveProperties writes whatever Properties it is given.
     */
    private final Properties props;
    private final String loginUserId;

    StudioPreferences(String loginUserId) {
        Assert.notNullNorBlank(loginUserId, "Login user id"); //$NON-NLS-1$
        // loginUserId must be set before loadProperties runs, because the file path is built from
        // it.
        this.loginUserId = loginUserId;
        this.props = loadProperties();
    }

    public Properties getProperties() {
        return props;
    }

    public void saveProperties(Properties properties) {

        // Computed outside the try, so an IllegalStateException for a conf directory that cannot
        // be created reaches the caller; only stream errors are caught.
        String propertiesFilePath = getPropertiesFilePath();

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(propertiesFilePath));
            properties.store(out, ""); //$NON-NLS-1$
        } catch (Exception e) {
            Res.studio().finfo("Failed to store properties [" + propertiesFilePath + "]", e); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Res.studio().finfo("Failed to close OutputStream", e); //$NON-NLS-1$
                }
            }
        }

    }

    private Properties loadProperties() {

        Properties props = new Properties();

        String propertiesFilePath = getPropertiesFilePath();

        File propertiesFile = new File(propertiesFilePath);
        // A missing file is the first-run case and yields an empty set rather than an error.
        if (!propertiesFile.exists()) {

            return props;
        }

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(propertiesFile));
            props.load(in);

        } catch (Exception e) {
            Res.studio().finfo("Failed to load properties [" + propertiesFilePath + "]", e); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Res.studio().finfo("Failed to close InputStream", e); //$NON-NLS-1$
                }
            }
        }

        return props;

    }

    private String getPropertiesFilePath() {
        String systemConfDirPath = LocalSystem.getSystemConfDir();
        File systemConfDir = new File(systemConfDirPath);
        if (systemConfDir.exists() || systemConfDir.mkdirs()) {
            // pass
        } else {
            throw new IllegalStateException("Cannot create conf directory."); //$NON-NLS-1$
        }
        // E.g. conf dir "/opt/app/conf" and user id "u1" give
        // "/opt/app/conf/u1.preference.properties"; the separator is always '/'.
        StringBuilder sb = new StringBuilder();
        sb.append(systemConfDirPath);
        sb.append('/');
        sb.append(loginUserId);
        sb.append(".preference.properties"); //$NON-NLS-1$
        return sb.toString();
    }

}
