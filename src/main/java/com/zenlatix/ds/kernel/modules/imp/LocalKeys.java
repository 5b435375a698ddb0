/*
 * Declares the message keys for an import process as ResourceKey constants, each wrapping a dotted
 * key string. LocalStrings implements this interface, so it inherits the constants unqualified and
 * reads each one's key field to pair it with English text. A key added here has no text until a
 * matching row is added there.
 */
package com.zenlatix.ds.kernel.modules.imp;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Without the public modifier the interface is visible only inside this package; its fields are
 * public, static and final whether or not those modifiers are written.
 */
interface LocalKeys {
    public static final ResourceKey IMPORT_COMPLETION_TITLE = new ResourceKey("import.completion.title");
    
    public static final ResourceKey IMPORT_COMPLETION_DESC = new ResourceKey("import.completion.desc");
    
    public static final ResourceKey IMPORT_COMPLETION_MSG = new ResourceKey("import.completion.msg");
    
    /**
     * The ACL_ERROR keys report failures to retrieve access-control information, while the
     * IMPORT_ERROR and IMPORT_MSG keys further down pair a failure text with a success text for
     * the same import step, such as GDR, ENV or TRIGGER.
     */
    public static final ResourceKey ACL_ERROR_GDR = new ResourceKey("acl.error.gdr");
    
    /**
     * Its text carries one placeholder, {0}, so whoever formats it must supply one argument naming
     * the triggers.
     */
    public static final ResourceKey ACL_ERROR_TRIGGER = new ResourceKey("acl.error.trigger");
    
    public static final ResourceKey ACL_ERROR_APPLOG = new ResourceKey("acl.error.applog");
    
    public static final ResourceKey IMPORT_RESULT_LABEL = new ResourceKey("import.result.label");
    
    public static final ResourceKey IMPORT_ERROR_NONE = new ResourceKey("import.error.none");
    
    public static final ResourceKey IMPORT_ERROR_SELECT_USERS = new ResourceKey("import.error.select.users");
    
    public static final ResourceKey IMPORT_ERROR_SELECT_GROUPS = new ResourceKey("import.error.select.groups");
    
    public static final ResourceKey IMPORT_ERROR_UNZIP = new ResourceKey("import.error.unzip");
    
    /**
     * Its text takes the temporary file's name as {0}.
     */
    public static final ResourceKey IMPORT_ERROR_DELETE = new ResourceKey("import.error.delete");
    
    public static final ResourceKey IMPORT_ERROR_INVALID_FILE = new ResourceKey("import.error.invalid.file");
    
    public static final ResourceKey IMPORT_ERROR_DEPLOYED = new ResourceKey("import.error.deployed");
    
    public static final ResourceKey IMPORT_MSG_DEPLOYED = new ResourceKey("import.msg.deployed");
    
    public static final ResourceKey IMPORT_ERROR_GDR = new ResourceKey("import.error.gdr");
    
    public static final ResourceKey IMPORT_MSG_GDR = new ResourceKey("import.msg.gdr");
    
    public static final ResourceKey IMPORT_ERROR_ENV = new ResourceKey("import.error.env");
    
    public static final ResourceKey IMPORT_MSG_ENV = new ResourceKey("import.msg.env");
    
    public static final ResourceKey IMPORT_ERROR_TRIGGER = new ResourceKey("import.error.trigger");
    
    public static final ResourceKey IMPORT_MSG_TRIGGER = new ResourceKey("import.msg.trigger");
    
    public static final ResourceKey IMPORT_ERROR_CALENDAR = new ResourceKey("import.error.calendar");
    
    public static final ResourceKey IMPORT_MSG_CALENDAR = new ResourceKey("import.msg.calendar");
    
    public static final ResourceKey IMPORT_ERROR_APPLOG = new ResourceKey("import.error.applog");
    
    public static final ResourceKey IMPORT_MSG_APPLOG = new ResourceKey("import.msg.applog");
    
    public static final ResourceKey IMPORT_ERROR_PROJECT = new ResourceKey("import.error.project");
    
    /**
     * Its text takes two arguments in order: {0} is the user that was not found and {1} is the
     * project that was not imported.
     */
    public static final ResourceKey IMPORT_ERROR_PROJECT_REPOSITORY = new ResourceKey("import.error.project.repository");
    
    public static final ResourceKey IMPORT_ERROR_PROJECT_REPOSITORY_UPLOAD = new ResourceKey("import.error.project.repository.upload");
    
    public static final ResourceKey IMPORT_MSG_PROJECT = new ResourceKey("import.msg.project");
    
    public static final ResourceKey IMPORT_MSG_SHARE_PROJECT = new ResourceKey("import.msg.share.project");
    
    /**
     * This key and the next three each take the affected file or path as {0}.
     */
    public static final ResourceKey IMPORT_ERROR_READ_ACL = new ResourceKey("import.error.read.acl");
    
    public static final ResourceKey IMPORT_ERROR_CHOWN = new ResourceKey("import.error.chown");
    
    public static final ResourceKey IMPORT_ERROR_CHGRP = new ResourceKey("import.error.chgrp");
    
    public static final ResourceKey IMPORT_ERROR_CHMOD = new ResourceKey("import.error.chmod");
    
    /**
     * Like the repository key above, this takes two arguments: the illegal path as {0} and the
     * project as {1}.
     */
    public static final ResourceKey IMPORT_ERROR_PROJECT_ILLEGAL_PATH = new ResourceKey("import.error.project.illegal.path");

}
