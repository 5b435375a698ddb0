/*
 * Supplies the English message texts for this package's LocalKeys constants as a
 * ListResourceBundle. Each row pairs a key constant's key string with its message. Texts
 * containing {0} or {1} are patterns whose positional arguments the caller fills in, such as a
 * project, entry ID or version.
 */
package com.zenlatix.ds.script.project;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    /**
     * Order inside each row matters: the key must come first and the text second, as
     * ListResourceBundle expects. A key listed twice would leave only one of its texts in effect.
     */
    public static final String[][] values = {
// local
            {
                    LOCAL_PROJECT_MANAGER_PROJECT_LOAD_FAILED.key, "Project[{0}] load failed."
            },
            {
                    LOCAL_PROJECT_INIT_REPOSITORY_FAILED.key, "Repisotory creation failed."
            },
            {
                    LOCAL_PROJECT_GET_CURRENT_VERSION_FAILED.key, "Latest version retrieving failed."
            },
            {
                    LOCAL_PROJECT_LOAD_PROJECT_SCHEMA_FAILED.key, "Project schema retriving failed."
            },
            {
                    LOCAL_PROJECT_UPDATE_WITHOUT_REPOSITORY.key,
                    "Update is not available since project repository does not exist."
            },
            {
                    LOCAL_PROJECT_UPDATE_START.key, "Update started. Current Version [{0}] Latest Version[{1}]"
            },
            {
                    LOCAL_PROJECT_UPDATE_FAILED.key, "Update failed. ID:[{0}] Version:[{1}]"
            },
            {
                    LOCAL_PROJECT_COMMIT_FAILED.key, "Commit failed."
            },
            {
                    LOCAL_PROJECT_CHECKOUT_FAILED.key, "Checkout for the project[{0}] failed."
            },
            {
                    LOCAL_PROJECT_PROPERTIES_LOAD_FAILED.key, "Project properties file load failed."
            },
            {
                    LOCAL_PROJECT_PROPERTIES_STORE_FAILED.key, "Project properties file store failed."
            },
            {
                    LOCAL_PROJECT_SCHEMA_LOAD_FAILED.key, "Project schema load failed."
            },
            {
                    LOCAL_PROJECT_SCHEMA_STORE_FAILED.key, "Project schema store failed."
            },
            {
                    LOCAL_PROJECT_SCHEMA_NEW_LOCAL_ENTRY_FAILED.key, "Local entry [{0}] instantiation failed."
            },
            {
                    LOCAL_PROJECT_SCHEMA_LOAD_LOCAL_ENTRY_FAILED.key, "Local entry [{0}] load failed."
            },
            {
                    PROJECT_SCHEMA_ENTRY_ALREADY_DEFINED.key, "Entry [{0}] is already defined."
            },
            {
                    PROJECT_REPOSITORY_REMOVE_AFTER_INIT_FAILURE_FAILED.key,
                    "Repository whose initialization was failed delete failed."
            } };

    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy; the bundle base class builds
        // its lookup table from these rows.
        return values;
    }
}
