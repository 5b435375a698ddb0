/*
 * Copies groups and then users from the source shell (ds15Shell) into the target UserManager. That
 * manager is obtained lazily as a proxy from ds20Shell. doExecute runs the group phase before the
 * user phase, so each user's groups already exist when memberships are added. A target group or
 * user with a matching name is deleted before it is recreated, and the target names are cached on
 * first use. Failure to read a source list logs an error and skips only that phase, while a
 * failure on one item logs a warning and moves on; errorCount and warningCount decide whether the
 * closing summary is logged as info or as a warning.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <code>UserGroupMigrationCommand</code> 클래스.
 * 
 */
class UserGroupMigrationCommand extends AbstractMigrationCommand {
    
    /**
     * Loaded once when the class initializes and used as the description of every group created,
     * since only the group name is carried over from the source.
     */
    private static final String DEFAULT_GROUP_DESC = ResourceManager.getString(Res.DEFAULT_GROUP_DESC);
    private final DS15Shell ds15Shell;
    private final DataSpiderShell ds20Shell;
    private final MigrationLogger logger;
    /**
     * Set lazily by getUserManager; it stays null until the first call that needs the target.
     */
    private UserManager userManager;
    /**
     * Snapshots of the target's group and user names, fetched on first use and never refreshed, so
     * they reflect the target as it was before this run changed it.
     */
    private String[] ds20Groups;
    private String[] ds20Users;
    
    /**
     * Raised by the error and warn helpers; endLog reads both counts to choose the summary level.
     */
    private int errorCount = 0;
    private int warningCount = 0;
    
    /**
     * All three collaborators are checked for null with Assert.notNull before they are stored.
     */
    UserGroupMigrationCommand(DS15Shell ds15Shell, DataSpiderShell ds20Shell, MigrationLogger logger) {
        
        Assert.notNull(ds15Shell, "DS15Shell");
        Assert.notNull(ds20Shell, "DataSpiderShell");
        Assert.notNull(logger, "MigrationLogger");
        
        this.ds15Shell = ds15Shell;
        this.ds20Shell = ds20Shell;
        this.logger = logger;
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlatix.ds.studio.migration.AbstractMigrationCommand#doExecute()
     */
    @Override
    protected void doExecute() throws Exception {
        startLog();
        
        // Groups go first so that addUser and addUserGroup below can refer to groups this run has
        // just created; a failed group phase does not stop the user phase.
        executeGroupMigration();
        executeUserMigration();
        
        endLog();
    }

    private void executeGroupMigration() {
        String[] groups = null;
        try {
            groups = getDS15Groups();
        } catch (Exception e) {
            error(ResourceManager.getString(Res.LOG_RES_GROUPS_FAILED), ResourceManager.getString(Res.LOG_MSG_GROUPS_FAILED), e);
            return;
        }
        
        for (String group : groups) {
            // Progress is reported before the try block, so listeners hear about each group even
            // if its migration then fails.
            fireMigrationCommandPerformed(this, 1, group);
            
            try {
                info(group, ResourceManager.getString(Res.LOG_MSG_GROUP_START));
                
                // A target group with the same name is removed first, so the addGroup call below
                // creates it fresh.
                deleteGroupIfNecessary(group);
                
                getUserManager().addGroup(group, DEFAULT_GROUP_DESC);
                
                info(group, ResourceManager.getString(Res.LOG_MSG_GROUP_END));
            } catch (Exception e) {
                // A failure on one group counts only as a warning, and the loop continues with the
                // next group.
                warn(group, ResourceManager.getString(Res.LOG_MSG_GROUP_FAILED), e);
            }
        }
    }
    
    private String[] getDS15Groups() throws Exception {
        List groupList = new ArrayList();
        List<String> groups = ds15Shell.groups();
        for (String group : groups) {
            // Groups named root and users are not migrated; for example, source groups root, users
            // and sales yield just sales.
            if (!group.equals("root") && !group.equals("users")) {
                groupList.add(group);
            }    
        }
        
        return (String[]) groupList.toArray(new String[0]);
    }
    
    private void deleteGroupIfNecessary(String ds15Group) throws Exception {
        for (String ds20Group : getDS20Groups()) {
            if (ds15Group.equals(ds20Group)) {
                // Every member is detached from the group before deleteGroup is called on it.
                String[] users = getUserManager().selectUsersInGroup(ds20Group);
                for (String user : users) {
                    getUserManager().deleteUserGroup(user, ds20Group);
                }
                
                getUserManager().deleteGroup(ds20Group);
            }
        }
    }
    
    private void executeUserMigration() {
        List<String> users = null;
        try {
            users = ds15Shell.users();
        } catch (Exception e) {
            error(ResourceManager.getString(Res.LOG_RES_USERS_FAILED), ResourceManager.getString(Res.LOG_MSG_USERS_FAILED), e);
            return;
        }
        
        for (String user : users) {
            fireMigrationCommandPerformed(this, 1, user);
            
            try {
                info(user, ResourceManager.getString(Res.LOG_MSG_USER_START));
                
                DSUser dsUser = ds15Shell.getUser(user);
                String userID = dsUser.getName();
                // The source password is read here and given to each user, root included.
                char[] password = dsUser.getPassword().toCharArray();
                String primaryGroup = dsUser.getMainGroup();
                
                // delete already existed user
                deleteUserIfNecessary(user);
                
                // root is never deleted, so it only gets its password updated; every other user is
                // created anew with its main group.
                if (!userID.equals("root")) {
                    getUserManager().addUser(userID, password, primaryGroup);
                } else {
                    getUserManager().updateUserPassword(userID, password);
                }
                
                String[] groups = dsUser.getGroups();
                for (String group : groups) {
                    // addUser has already set the main group, and users is skipped, so only the
                    // other groups become extra memberships; for example, main group sales with
                    // groups sales, users and dev adds only dev.
                    if (!primaryGroup.equals(group) && !group.equals("users")) {
                        getUserManager().addUserGroup(userID, group);
                    }
                }
                
                info(user, ResourceManager.getString(Res.LOG_MSG_USER_END));
            } catch (Exception e) {
                warn(user, ResourceManager.getString(Res.LOG_MSG_USER_FAILED), e);
            }
        }
    }
    
    private void deleteUserIfNecessary(String ds15User) throws Exception {
        // root stays in the target, which is why the caller only updates it instead of recreating
        // it.
        if (ds15User.equals("root")) {
            return;
        }
        
        // A name matches only by exact string equality against the cached target list.
        for (String ds20User : getDS20Users()) {
            if (ds15User.equals(ds20User)) {
                getUserManager().deleteUser(ds20User);
            }
        }
    }
    
    private UserManager getUserManager() throws Exception {
        if (userManager == null) {
            // Fetched from ds20Shell once and then reused by all later calls.
            userManager = (UserManager) ds20Shell.getProxy(UserManager.class);
        }
        
        return userManager;
    }

    private String[] getDS20Groups() throws Exception {
        if (ds20Groups == null) {
            ds20Groups = getUserManager().selectGroups();
        }
        
        return ds20Groups;
    }
    
    private String[] getDS20Users() throws Exception {
        if (ds20Users == null) {
            ds20Users = getUserManager().selectUsers();
        }
        
        return ds20Users;
    }
    
    private void info(String resourcePath, String msg) {
        // Every log entry from this command goes under the USER category.
        logger.info("USER", resourcePath, msg);
    }
    
    private void warn(String resourcePath, String msg) {
        logger.warn("USER", resourcePath, msg);
        warningCount++;
    }
    
    private void warn(String resourcePath, String msg, Throwable t) {
        logger.warn("USER", resourcePath, msg, t);
        warningCount++;
    }

    private void error(String resourcePath, String msg) {
        logger.error("USER", resourcePath, msg);
        errorCount++;
    }
    
    private void error(String resourcePath, String msg, Throwable t) {
        logger.error("USER", resourcePath, msg, t);
        errorCount++;
    }
    
    private void startLog() {
        info(
            ResourceManager.getString(Res.LOG_RES_USER_GROUP_START),
            ResourceManager.getString(Res.LOG_MSG_USER_GROUP_START));
    }
    
    private void endLog() {
        // The summary is logged as info only when no error or warning was counted. In the warn
        // branch, the counts in the message are read before that warn call adds its own increment.
        if(warningCount == 0 && errorCount == 0) {
            info(
                ResourceManager.getString(Res.LOG_RES_USER_GROUP_END),
                ResourceManager.getString(Res.LOG_MSG_USER_GROUP_END, String.valueOf(errorCount), String.valueOf(warningCount)));
        } else {
            warn(
                ResourceManager.getString(Res.LOG_RES_USER_GROUP_END),
                ResourceManager.getString(Res.LOG_MSG_USER_GROUP_END, String.valueOf(errorCount), String.valueOf(warningCount)));
        }
    }
}
