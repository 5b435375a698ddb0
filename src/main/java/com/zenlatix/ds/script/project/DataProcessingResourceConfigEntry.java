package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.script.share.DataProcessingResourceConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A definition of data processing resource configuration in the local project.
 */
public class DataProcessingResourceConfigEntry extends LocalEntry {
    /**
     * Suffix for a config file
     */
    public static final String CONFIG_FILE_SUFFIX = ".conf";

    /**
     * Lazily loaded by getConfig; null means not yet read, and init resets it to force a reread.
     */
    private DataProcessingResourceConfig conf = null;

    /**
     * @see LocalEntry#LocalEntry()
     */
    DataProcessingResourceConfigEntry() {
        // Rien a faire.
    }

    /**
     * Initializes the file.
     * 
     * @see LocalEntry#init()
     */
    protected void init() {
        this.conf = null;
    }

    /**
     * @see LocalEntry#getEntryNames()
     */
    protected String[] getEntryNames() {
        return new String[]{CONFIG_FILE_SUFFIX};
    }

    /**
     * @see LocalEntry#getArchiveFiles()
     */
    protected File getArchiveFiles()[] throws IOException, ProjectException {
        return new File[]{getEntryFile(CONFIG_FILE_SUFFIX)};
    }

    /**
     * Gets the configuration of data processing resource.
     * 
     * @return The configuration
     * @throws IOException when the entry (file) failed to access
     * @throws ProjectException when failed to load or serialize
     * @throws XMLException when failed to serialize
     */
    public DataProcessingResourceConfig getConfig() throws IOException, ProjectException, XMLException {
        // Loaded once and cached; later changes to the file are not seen until init clears the
        // field.
        if (conf == null) {
            DataProcessingResourceConfig config = new DataProcessingResourceConfig();
            InputStream in = null;
            try {
                in = getConfigInputStream();
                // A missing file is ignored so a new entry starts with an empty default
                // configuration.
                config.deserialize(in);
            } catch (FileNotFoundException e) {
                // Ignore.
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            this.conf = config;
        }
        return this.conf;
    }

    /**
     * Stores the configuration of data processing resource to a file.
     * 
     * @see LocalEntry#store(boolean, LocalProjectListener)
     */
    public void store(boolean force, LocalProjectListener listener) throws IOException, ProjectException {
        // Unmodified entries are skipped unless forced.
        if (!force && !isModified()) {
            return;
        }
        // Never loaded means nothing to write, even when forced, so the file on disk is left
        // unchanged.
        if (this.conf == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = getConfigOutputStream();
            conf.serialize(out);
        } catch (XMLException e) {
            throw new ProjectException(e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Gets the input stream to read the configuration of data processing resource.
     * 
     * @return The input stream to read the configuration
     * @throws IOException when open failure
     * @throws ProjectException when failed to open the stream of the entry
     */
    private InputStream getConfigInputStream() throws IOException, ProjectException {
        return getEntryInputStream(CONFIG_FILE_SUFFIX);
    }

    /**
     * Gets the output stream to store the configuration of data processing resource to
     * a file.
     * 
     * @return the output stream to store the configuration
     * @throws IOException when open failure
     * @throws ProjectException when failed to open the stream of the entry
     */
    private OutputStream getConfigOutputStream() throws IOException, ProjectException {
        return getEntryOutputStream(CONFIG_FILE_SUFFIX);
    }
}
