package com.zenlatix.ds.common.dp.constraint;

/**
 * A normal text input with a button that is used to select a file using file  
 * choosing dialog.<BR>
 * It returns absolute file path string of selected file as a result.
 */
public class FileInputFillin extends Fillin {

    private static final long serialVersionUID = 1829202968578584886L;

    /**
     * Constant that can be used in to select only directory for 
     * {@link #setFileSelectionMode(int)}. 
     */
    public static final int DIRECTORIES_ONLY = 0;

    /**
     * Constant that can be used in to select both file and directory for 
     * {@link #setFileSelectionMode(int)}. 
     */
    public static final int FILES_AND_DIRECTORIES = 1;

    /**
     * Null until set. The caller's array is stored by reference, so changing it afterwards also
     * changes this field.
     */
    private String fileExtensions[];

    private String fileDescription;

    private String currentDirectory;

    /**
     * By default both files and directories can be chosen.
     */
    private int fileSelectionMode = FILES_AND_DIRECTORIES;

    /**
     * By default the file does not have to be local.
     */
    private boolean localFile = false;

    private static final String DEFAULT_BROWSE_BUTTON_SHORTCUT = "B";

    /**
     * The browse button shortcut starts as "B". Passing null to the setter removes it.
     */
    private String browseButtonShortcut = DEFAULT_BROWSE_BUTTON_SHORTCUT;

    /**
     * Set current directory which is opened in file choosing dialog.
     * @param path path of current directory
     */
    public void setCurrentDirectory(String path) {
        this.currentDirectory = path;
    }

    /**
     * Returns current directory which is opened in file choosing dialog.
     * @return path of current directory
     */
    public String getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * Set file extension names that are selectable in file choosing dialog.
     * @param exts extension names
     */
    public void setFileExtensions(String[] exts) {
        this.fileExtensions = exts;
    }

    /**
     * Returns file extension names that are selectable in file choosing dialog.
     * @return extension names
     */
    public String[] getFileExtensions() {
        return fileExtensions;
    }

    /**
     * Set initial description text of file choosing dialog.
     * @param fdesc file description text
     */
    public void setFileDescription(String fdesc) {
        this.fileDescription = fdesc;
    }

    /**
     * Returns initial description text of file choosing dialog.
     * @return file description text
     */
    public String getFileDescription() {
        return fileDescription;
    }

    /**
     * Set mode to select (file or directory or both)
     * @param mode file selection mode
     */
    public void setFileSelectionMode(int mode) {
        // Only the two mode constants are accepted. Any other value throws, and the current mode
        // is kept.
        if (mode == DIRECTORIES_ONLY || mode == FILES_AND_DIRECTORIES) {
            fileSelectionMode = mode;
        } else {
            throw new IllegalArgumentException(
                    "Incorrect Mode for FileInputFillin: " + mode);
        }
    }

    /**
     * Returns mode to select file or directory or both.
     * @return file selection mode
     */
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }

    /**
     * Check, if this file input controller selects a local file.
     * If local is set, a file already exists and
     * no full-path is allowed.
     * @return <code>true</code> if a local file has to be selected.
     */
    public boolean isLocalFile() {
        return localFile;
    }

    /**
     * Set flag, that a local file has to be selected.
     * A local file already exists and no full-path is allowed.
     * @param localFile <code>true</code> to set a local file.
     */
    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    /**
     * Sets the shortcut for browse button.
     * @param shortcut The short cut key for browse button.
     */
    public void setBrowseButtonShortcut(String shortcut) {
        this.browseButtonShortcut = shortcut;
    }

    /**
     * Returns the short cut key for browse button.
     * @return The short cut key for browse button.
     */
    public String getBrowseButtonShortcut() {
        return this.browseButtonShortcut;
    }

}
