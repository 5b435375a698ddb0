/*
 * Declares the ResourceKey constants used by classes in this package for icons, tab and section
 * titles, labels, buttons, table columns, confirmation dialogs, error messages and the export and
 * import wizard pages. Each constant is created once, when the interface is initialized, from a
 * dotted string that is its field name in lower case with underscores turned to dots, so
 * ICON_DSSERVER_SMALL carries "icon.dsserver.small". The fields hold no mutable state and need no
 * call order; callers only read them. The string, not the field name, is the value each key
 * carries, so renaming a field leaves the key unchanged, while editing a string changes it.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * With no access modifier, the interface is visible only inside com.zenlatix.ds.studio.cp.server.
 * A class there can write LocalKeys.X, or implement the interface to inherit the fields and use
 * them unqualified. Interface fields are always public, static and final, so the explicit static
 * final on each line adds nothing. Because ResourceKey is not a compile-time constant type, a
 * field's value is not inlined into callers; the first read initializes the whole interface and
 * builds every key.
 */
interface LocalKeys {
    /**
     * The server icon comes in a plain form and a form ending in .small. The license pair below
     * follows the same pattern, and the import and export icons spell out both .large and .small;
     * keep the naming consistent when adding a size.
     */
    static final ResourceKey ICON_DSSERVER                        = new ResourceKey("icon.dsserver"); //$NON-NLS-1$
    static final ResourceKey ICON_DSSERVER_SMALL                  = new ResourceKey("icon.dsserver.small"); //$NON-NLS-1$

    /**
     * The two logo keys differ only in their last segment, and each yields its own ResourceKey
     * instance.
     */
    static final ResourceKey ICON_LOGO_ZENLATIX                   = new ResourceKey("icon.logo.zenlatix"); //$NON-NLS-1$
    static final ResourceKey ICON_LOGO_DATASPIDER                 = new ResourceKey("icon.logo.dataspider"); //$NON-NLS-1$

    /**
     * License icon pair, named like the server pair above: a plain key plus one ending in .small.
     */
    static final ResourceKey ICON_LICENSE                         = new ResourceKey("icon.license"); //$NON-NLS-1$
    static final ResourceKey ICON_LICENSE_SMALL                   = new ResourceKey("icon.license.small"); //$NON-NLS-1$

    /**
     * Import and export each get a large and a small icon key, four in all; these lines carry two
     * spaces before the marker, which has no effect.
     */
    static final ResourceKey ICON_IMPORT_LARGE                    = new ResourceKey("icon.import.large");  //$NON-NLS-1$
    static final ResourceKey ICON_IMPORT_SMALL                    = new ResourceKey("icon.import.small");  //$NON-NLS-1$
    static final ResourceKey ICON_EXPORT_LARGE                    = new ResourceKey("icon.export.large");  //$NON-NLS-1$
    static final ResourceKey ICON_EXPORT_SMALL                    = new ResourceKey("icon.export.small");  //$NON-NLS-1$

    /**
     * Description and title keys for the server entry itself, kept apart from the per-tab titles
     * further down.
     */
    static final ResourceKey DESC_DSSERVER                        = new ResourceKey("desc.dsserver"); //$NON-NLS-1$
    static final ResourceKey TITLE_DSSERVER                       = new ResourceKey("title.dsserver"); //$NON-NLS-1$

    /**
     * One caption key for each of the six tabs: general, port, version info, license info,
     * import/export and other. The field names end in _TEXT, as the strings end in .text.
     */
    static final ResourceKey TAB_GENERAL_TEXT                     = new ResourceKey("tab.general.text"); //$NON-NLS-1$
    static final ResourceKey TAB_PORT_TEXT                        = new ResourceKey("tab.port.text"); //$NON-NLS-1$
    static final ResourceKey TAB_VERSIONINFO_TEXT                 = new ResourceKey("tab.versioninfo.text"); //$NON-NLS-1$
    static final ResourceKey TAB_LICENSEINFO_TEXT                 = new ResourceKey("tab.licenseinfo.text"); //$NON-NLS-1$
    static final ResourceKey TAB_IMPORT_EXPORT_TEXT               = new ResourceKey("tab.import.export.text"); //$NON-NLS-1$
    static final ResourceKey TAB_OTHER_TEXT                       = new ResourceKey("tab.other.text"); //$NON-NLS-1$

    /**
     * A button text key paired with a _MNEMONIC key; the same text/mnemonic pairing recurs for the
     * browse button and the wizard checkboxes, so a new mnemonic-bearing control should add both
     * keys.
     */
    static final ResourceKey BUTTON_APPLY_TEXT                    = new ResourceKey("button.apply.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_APPLY_MNEMONIC                = new ResourceKey("button.apply.mnemonic"); //$NON-NLS-1$

    /**
     * A general error title shared by the error messages, plus the message key for the web
     * container case.
     */
    static final ResourceKey ERROR_TITLE_GENERAL                  = new ResourceKey("error.title.general"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_WEB_CONTAINER              = new ResourceKey("error.msg.web.container"); //$NON-NLS-1$

    /**
     * Section titles for the system information area and the properties area.
     */
    static final ResourceKey TITLE_SYSTEMINFO_TEXT                = new ResourceKey("title.systeminfo.text"); //$NON-NLS-1$
    static final ResourceKey TITLE_PROPERTIES_TEXT                = new ResourceKey("title.properties.text"); //$NON-NLS-1$

    /**
     * Field labels for host name, VM id, locale and processor count, then a label and a button
     * that open the properties view.
     */
    static final ResourceKey LABEL_HOSTNAME_TEXT                  = new ResourceKey("label.hostname.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_VMID_TEXT                      = new ResourceKey("label.vmid.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_LOCALE_TEXT                    = new ResourceKey("label.locale.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_PROCESSORS_TEXT                = new ResourceKey("label.processors.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_PROPERTIES_TEXT                = new ResourceKey("label.properties.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_PROPERTIES_TEXT               = new ResourceKey("button.properties.text"); //$NON-NLS-1$

    /**
     * Keys for the system properties window: its title, the two table column headers (name and
     * value, in that order) and its close button.
     */
    static final ResourceKey TITLE_SYSTEM_PROPERTIES_TEXT         = new ResourceKey("title.system.properties.text"); //$NON-NLS-1$
    static final ResourceKey TABLE_COLUMN_PROPERTY_NAME           = new ResourceKey("table.column.property.name"); //$NON-NLS-1$
    static final ResourceKey TABLE_COLUMN_PROPERTY_VALUE          = new ResourceKey("table.column.property.value"); //$NON-NLS-1$
    static final ResourceKey BUTTON_CLOSE_TEXT                    = new ResourceKey("button.close.text"); //$NON-NLS-1$

    /**
     * Three actions (delete temp directory, reboot, shutdown) each get a TITLE_, a LABEL_ and a
     * BUTTON_ key. The three groups list them in the same order, so a fourth action should add one
     * key to each group.
     */
    static final ResourceKey TITLE_DELETE_TMP_DIR_TEXT            = new ResourceKey("title.delete.tmp.dir.text"); //$NON-NLS-1$
    static final ResourceKey TITLE_REBOOT_TEXT                    = new ResourceKey("title.reboot.text"); //$NON-NLS-1$
    static final ResourceKey TITLE_SHUTDOWN_TEXT                  = new ResourceKey("title.shutdown.text"); //$NON-NLS-1$

    /**
     * Label keys for the same three actions, in the same order as the titles above.
     */
    static final ResourceKey LABEL_DELETE_TMP_DIR_TEXT            = new ResourceKey("label.delete.tmp.dir.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_REBOOT_TEXT                    = new ResourceKey("label.reboot.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_SHUTDOWN_TEXT                  = new ResourceKey("label.shutdown.text"); //$NON-NLS-1$

    /**
     * Button caption keys for the three actions, again in the same order.
     */
    static final ResourceKey BUTTON_DELETE_TMP_DIR_TEXT           = new ResourceKey("button.delete.tmp.dir.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_REBOOT_TEXT                   = new ResourceKey("button.reboot.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_SHUTDOWN_TEXT                 = new ResourceKey("button.shutdown.text"); //$NON-NLS-1$

    /**
     * Error message keys: one per action (temp directory, reboot, shutdown) and one each for the
     * system manager, user manager, file manager and node module cases.
     */
    static final ResourceKey ERROR_MSG_DELETE_TMP_DIR             = new ResourceKey("error.msg.delete.tmp.dir"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_SYSTEM_MANAGER             = new ResourceKey("error.msg.system.manager"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_USER_MANAGER               = new ResourceKey("error.msg.user.manager"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_FILE_MANAGER               = new ResourceKey("error.msg.file.manager"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_DSSERVER_NODE_MODULE       = new ResourceKey("error.msg.dsserver.node.module"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_REBOOT                     = new ResourceKey("error.msg.reboot"); //$NON-NLS-1$
    static final ResourceKey ERROR_MSG_SHUTDOWN                   = new ResourceKey("error.msg.shutdown"); //$NON-NLS-1$

    /**
     * Confirmation dialog keys, a title and a message for each action. Reboot alone splits its
     * message across two keys ending in .1 and .2, so code showing that dialog needs both.
     */
    static final ResourceKey DIALOG_TITLE_DELETE_TMP_DIR          = new ResourceKey("dialog.title.delete.tmp.dir"); //$NON-NLS-1$
    static final ResourceKey DIALOG_MSG_DELETE_TMP_DIR            = new ResourceKey("dialog.msg.delete.tmp.dir"); //$NON-NLS-1$
    static final ResourceKey DIALOG_TITLE_REBOOT                  = new ResourceKey("dialog.title.reboot"); //$NON-NLS-1$
    static final ResourceKey DIALOG_MSG_REBOOT_1                  = new ResourceKey("dialog.msg.reboot.1"); //$NON-NLS-1$
    static final ResourceKey DIALOG_MSG_REBOOT_2                  = new ResourceKey("dialog.msg.reboot.2"); //$NON-NLS-1$
    static final ResourceKey DIALOG_TITLE_SHUTDOWN                = new ResourceKey("dialog.title.shutdown"); //$NON-NLS-1$
    static final ResourceKey DIALOG_MSG_SHUTDOWN                  = new ResourceKey("dialog.msg.shutdown"); //$NON-NLS-1$

    /**
     * Port tab keys: the section title, a description label, the field label, and the title and
     * message of the dialog shown for an invalid port.
     */
    static final ResourceKey TITLE_PORT_TEXT                      = new ResourceKey("title.port.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_PORT_DESC_TEXT                 = new ResourceKey("label.port.desc.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_PORT_TEXT                      = new ResourceKey("label.port.text"); //$NON-NLS-1$
    static final ResourceKey DIALOG_TITLE_PORT_INVALID            = new ResourceKey("dialog.title.port.invalid"); //$NON-NLS-1$
    static final ResourceKey DIALOG_MSG_PORT_INVALID              = new ResourceKey("dialog.msg.port.invalid"); //$NON-NLS-1$

    /**
     * License tab keys for the package type label, the component description and the server and
     * option component labels. Three table column headers follow: component, version and type.
     */
    static final ResourceKey LABEL_LICENSE_PACKAGE_TYPE           = new ResourceKey("label.license.package.type"); //$NON-NLS-1$
    static final ResourceKey LABEL_COMPONENTS_DESC                = new ResourceKey("label.components.desc"); //$NON-NLS-1$
    static final ResourceKey LABEL_SERVER_COMPONENTS              = new ResourceKey("label.server.components"); //$NON-NLS-1$
    static final ResourceKey LABEL_OPTION_COMPONENTS              = new ResourceKey("label.option.components"); //$NON-NLS-1$
    static final ResourceKey TABLE_COL_COMPONENT                  = new ResourceKey("table.col.component"); //$NON-NLS-1$
    static final ResourceKey TABLE_COL_VERSION                    = new ResourceKey("table.col.version"); //$NON-NLS-1$
    static final ResourceKey TABLE_COL_TYPE                       = new ResourceKey("table.col.type"); //$NON-NLS-1$
    /**
     * Title key for the license details view whose labels follow.
     */
    static final ResourceKey TITLE_LICENSE_DETAILS                = new ResourceKey("title.license.details"); //$NON-NLS-1$

    /**
     * Detail labels grouped under three separator keys, licenser, licensee and restriction.
     * Company, division and name sit under the party separators; the expiry start and end, client
     * and CPU labels follow the restriction separator.
     */
    static final ResourceKey LABEL_VERSION                        = new ResourceKey("label.version"); //$NON-NLS-1$
    static final ResourceKey LABEL_TYPE                           = new ResourceKey("label.type"); //$NON-NLS-1$
    static final ResourceKey SEPARATOR_LICENSER                   = new ResourceKey("separator.licenser"); //$NON-NLS-1$
    static final ResourceKey SEPARATOR_LICENSEE                   = new ResourceKey("separator.licensee"); //$NON-NLS-1$
    static final ResourceKey LABEL_COMPANY                        = new ResourceKey("label.company"); //$NON-NLS-1$
    static final ResourceKey LABEL_DIVISION                       = new ResourceKey("label.division"); //$NON-NLS-1$
    static final ResourceKey LABEL_NAME                           = new ResourceKey("label.name"); //$NON-NLS-1$
    static final ResourceKey SEPARATOR_RESTRICTION                = new ResourceKey("separator.restriction"); //$NON-NLS-1$
    static final ResourceKey LABEL_EXPIRE_START                   = new ResourceKey("label.expire.start"); //$NON-NLS-1$
    static final ResourceKey LABEL_EXPIRE_END                     = new ResourceKey("label.expire.end"); //$NON-NLS-1$
    static final ResourceKey LABEL_CLIENT                         = new ResourceKey("label.client"); //$NON-NLS-1$
    static final ResourceKey LABEL_CPU                            = new ResourceKey("label.cpu"); //$NON-NLS-1$

    /**
     * Keys for the import/export tab: titles for each side, a shared label and note, then a label
     * and button for export and for import.
     */
    static final ResourceKey TITLE_EXPORT_TEXT                    = new ResourceKey("title.export.text"); //$NON-NLS-1$
    static final ResourceKey TITLE_IMPORT_TEXT                    = new ResourceKey("title.import.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_IMPORT_EXPORT_TEXT             = new ResourceKey("label.import.export.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_IMPORT_EXPORT_NOTE_TEXT        = new ResourceKey("label.import.export.note.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_EXPORT_TEXT                    = new ResourceKey("label.export.text"); //$NON-NLS-1$
    static final ResourceKey LABEL_IMPORT_TEXT                    = new ResourceKey("label.import.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_EXPORT_TEXT                   = new ResourceKey("button.export.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_IMPORT_TEXT                   = new ResourceKey("button.import.text"); //$NON-NLS-1$

    /* EXPORT WIZARD */
    static final ResourceKey TITLE_EXPORT_WIZARD                  = new ResourceKey("title.export.wizard"); //$NON-NLS-1$
    // export item page
    static final ResourceKey EXPORT_ITEM_SELECTION_TITLE          = new ResourceKey("export.item.selection.title"); //$NON-NLS-1$
    /**
     * Each wizard page has a _TITLE and a _DESC key; this pair belongs to the item selection page.
     */
    static final ResourceKey EXPORT_ITEM_SELECTION_DESC           = new ResourceKey("export.item.selection.desc"); //$NON-NLS-1$

    /**
     * Seven checkbox/label pairs, one per exportable item: deployed, gdr, env, trigger, calendar,
     * project and applog. Each checkbox key has a label key with the same last segment, so adding
     * an item means adding both.
     */
    static final ResourceKey CHECKBOX_DEPLOYED                    = new ResourceKey("checkbox.deployed"); //$NON-NLS-1$
    static final ResourceKey LABEL_DEPLOYED                       = new ResourceKey("label.deployed"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_GDR                         = new ResourceKey("checkbox.gdr"); //$NON-NLS-1$
    static final ResourceKey LABEL_GDR                            = new ResourceKey("label.gdr"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_ENV                         = new ResourceKey("checkbox.env"); //$NON-NLS-1$
    static final ResourceKey LABEL_ENV                            = new ResourceKey("label.env"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_TRIGGER                     = new ResourceKey("checkbox.trigger"); //$NON-NLS-1$
    static final ResourceKey LABEL_TRIGGER                        = new ResourceKey("label.trigger"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_CALENDAR                    = new ResourceKey("checkbox.calendar"); //$NON-NLS-1$
    static final ResourceKey LABEL_CALENDAR                       = new ResourceKey("label.calendar"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_PROJECT                     = new ResourceKey("checkbox.project"); //$NON-NLS-1$
    static final ResourceKey LABEL_PROJECT                        = new ResourceKey("label.project"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_APPLOG                      = new ResourceKey("checkbox.applog"); //$NON-NLS-1$
    static final ResourceKey LABEL_APPLOG                         = new ResourceKey("label.applog"); //$NON-NLS-1$
    // export option page
    static final ResourceKey EXPORT_OPTION_TITLE                  = new ResourceKey("export.option.title"); //$NON-NLS-1$
    /**
     * Description for the option page. The trigger status checkbox comes with a mnemonic and a
     * description, plus two keys for the enable and disable choices.
     */
    static final ResourceKey EXPORT_OPTION_DESC                   = new ResourceKey("export.option.desc"); //$NON-NLS-1$
    /**
     * The same checkbox, mnemonic and description trio appears again for import, built from
     * trigger.status.import.* strings.
     */
    static final ResourceKey TRIGGER_STATUS_EXPORT_CHECKBOX       = new ResourceKey("trigger.status.export.checkbox"); //$NON-NLS-1$
    static final ResourceKey TRIGGER_STATUS_EXPORT_CHECKBOX_MNEMONIC = new ResourceKey("trigger.status.export.checkbox.mnemonic"); //$NON-NLS-1$
    static final ResourceKey TRIGGER_STATUS_EXPORT_DESC           = new ResourceKey("trigger.status.export.desc"); //$NON-NLS-1$
    /**
     * Enable and disable option keys; only the export side defines such a pair.
     */
    static final ResourceKey TRIGGER_STATUS_OPTION_ENABLE         = new ResourceKey("trigger.status.option.enable"); //$NON-NLS-1$
    static final ResourceKey TRIGGER_STATUS_OPTION_DISABLE        = new ResourceKey("trigger.status.option.disable"); //$NON-NLS-1$
    // export directory selection page
    static final ResourceKey EXPORT_DIR_SELECTION_TITLE           = new ResourceKey("export.dir.selection.title"); //$NON-NLS-1$
    /**
     * Directory page keys: a description, the directory label, a note about the next step, and a
     * browse button with its mnemonic.
     */
    static final ResourceKey EXPORT_DIR_SELECTION_DESC            = new ResourceKey("export.dir.selection.desc"); //$NON-NLS-1$
    static final ResourceKey LABEL_DIR                            = new ResourceKey("label.dir"); //$NON-NLS-1$
    static final ResourceKey LABEL_EXPORT_NEXT_DESC               = new ResourceKey("label.export.next.desc"); //$NON-NLS-1$
    static final ResourceKey BUTTON_BROWSE_TEXT                   = new ResourceKey("button.browse.text"); //$NON-NLS-1$
    static final ResourceKey BUTTON_BROWSE_MNEMONIC               = new ResourceKey("button.browse.mnemonic"); //$NON-NLS-1$
    // export completion page
    static final ResourceKey EXPORT_COMPLETION_TITLE              = new ResourceKey("export.completion.title"); //$NON-NLS-1$
    /**
     * Completion page keys: description, message, the text for the no-error case and the result
     * label. The import completion keys below match these one for one.
     */
    static final ResourceKey EXPORT_COMPLETION_DESC               = new ResourceKey("export.completion.desc"); //$NON-NLS-1$
    static final ResourceKey EXPORT_COMPLETION_MSG                = new ResourceKey("export.completion.msg"); //$NON-NLS-1$
    static final ResourceKey EXPORT_ERROR_NONE                    = new ResourceKey("export.error.none"); //$NON-NLS-1$
    static final ResourceKey EXPORT_RESULT_LABEL                  = new ResourceKey("export.result.label"); //$NON-NLS-1$

    /* IMPORT WIZARD */
    static final ResourceKey IMPORT_COMPLETION_TITLE              = new ResourceKey("import.completion.title"); //$NON-NLS-1$
    /**
     * Import completion keys in the same order as the export ones, plus a final key about
     * rebooting the server after an import.
     */
    static final ResourceKey IMPORT_COMPLETION_DESC               = new ResourceKey("import.completion.desc"); //$NON-NLS-1$
    static final ResourceKey IMPORT_COMPLETION_MSG                = new ResourceKey("import.completion.msg"); //$NON-NLS-1$
    static final ResourceKey IMPORT_ERROR_NONE                    = new ResourceKey("import.error.none"); //$NON-NLS-1$
    static final ResourceKey IMPORT_RESULT_LABEL                  = new ResourceKey("import.result.label"); //$NON-NLS-1$
    static final ResourceKey IMPORT_SERVER_REBOOT                 = new ResourceKey("import.server.reboot"); //$NON-NLS-1$

    /**
     * A key for the export zip message, declared here among the import keys.
     */
    static final ResourceKey EXPORT_MSG_ZIP                       = new ResourceKey("export.msg.zip"); 

    /**
     * Import wizard window title; the file selection page keys follow.
     */
    static final ResourceKey TITLE_IMPORT_WIZARD                  = new ResourceKey("title.import.wizard"); //$NON-NLS-1$
    // import file selection page
    static final ResourceKey IMPORT_FILE_SELECTION_TITLE          = new ResourceKey("import.file.selection.title"); //$NON-NLS-1$
    /**
     * File selection page keys: description, file label, a note about the next step and a general
     * note.
     */
    static final ResourceKey IMPORT_FILE_SELECTION_DESC           = new ResourceKey("import.file.selection.desc"); //$NON-NLS-1$
    static final ResourceKey LABEL_FILE                           = new ResourceKey("label.file"); //$NON-NLS-1$
    static final ResourceKey LABEL_IMPORT_NEXT_DESC               = new ResourceKey("label.import.next.desc"); //$NON-NLS-1$
    static final ResourceKey LABEL_IMPORT_NOTE                    = new ResourceKey("label.import.note"); //$NON-NLS-1$
    /**
     * The project merge option has a checkbox key, a mnemonic key and a description key, following
     * the text/mnemonic pairing used above.
     */
    static final ResourceKey CHECKBOX_PROJECT_MERGE_IMPORT        = new ResourceKey("checkbox.project.merge.import"); //$NON-NLS-1$
    static final ResourceKey CHECKBOX_PROJECT_MERGE_IMPORT_MNEMONIC = new ResourceKey("checkbox.project.merge.import.mnemonic"); //$NON-NLS-1$
    static final ResourceKey LABEL_PROJECT_MERGE_IMPORT_DESC      = new ResourceKey("label.project.merge.import.desc"); //$NON-NLS-1$
    /**
     * Trigger status keys for import, mirroring the export trio of checkbox, mnemonic and
     * description; unlike export, no enable or disable option keys follow.
     */
    static final ResourceKey TRIGGER_STATUS_IMPORT_CHECKBOX       = new ResourceKey("trigger.status.import.checkbox"); //$NON-NLS-1$
    static final ResourceKey TRIGGER_STATUS_IMPORT_CHECKBOX_MNEMONIC = new ResourceKey("trigger.status.import.checkbox.mnemonic"); //$NON-NLS-1$
    static final ResourceKey TRIGGER_STATUS_IMPORT_DESC           = new ResourceKey("trigger.status.import.desc"); //$NON-NLS-1$

}
