package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.GroupAlreadyExistedException;
import com.zenlatix.ds.common.auth.GroupIsNotEmptyException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.auth.NoSuchGroupException;
import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.auth.UserAlreadyExistedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.SQLException;

/**
 * User and group management; most changes can be refused with GeneralSecurityException or fail
 * with SQLException.
 */
public interface UserManager {

    /**
     * Fails with LoginIsRequiredException when no user is logged in.
     */
    DSUser getUser() throws LoginIsRequiredException;

    /**
     * ログインUserのPasswordを更新する。
     *
     * @param newPassword
     * @throws Exception
     */
    void updatePassword( char[] newPassword ) throws Exception;

    /**
     * Checks the password of the named user; an unknown name throws rather than returning false.
     */
    boolean validatePassword( String userName, char[] password )
        throws NoSuchUserException, SQLException;

    /**
     * Fails with RepositoryIsNotAvailableException when the store cannot be reached.
     */
    DSUser getUserFor( String userName )
    	throws NoSuchUserException, RepositoryIsNotAvailableException, SQLException;

    DSUser[] selectDSUsers() throws SQLException;

    /**
     * Only the user names; selectDSUsers returns the full records.
     */
    String[] selectUsers() throws SQLException;

    /**
     * Names of the users in the named group.
     */
    String[] selectUsersInGroup( String groupName ) throws SQLException;

    String[] selectGroups() throws SQLException;

    /**
     * Groups with full details; selectGroups returns only names.
     */
    DSGroup[] selectGroupDetails() throws SQLException;

    //--------------------------------------------------------------------------------
    // for Users

    void addUser(
        String userName, char[] password, String description )
        throws GeneralSecurityException, UserAlreadyExistedException,
               NoSuchGroupException, RepositoryIsNotAvailableException, IOException,
               SQLException;

    /**
     * 指定された名前のユーザを削除します。
     *
     * @param userName
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    void deleteUser( String userName ) throws
        GeneralSecurityException, NoSuchUserException, RepositoryIsNotAvailableException,
        SQLException;

    /**
     * 指定された名前のユーザのパスワードを更新します。
     *
     * @param userName
     * @param newPassword
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws SQLException
     */
    void updateUserPassword(
        String userName, char[] newPassword )
        throws GeneralSecurityException, NoSuchUserException, SQLException;

    /**
     * 指定された名前のユーザの説明を更新します。
     *
     * @param userName
     * @param description
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws SQLException
     */
    void updateUserDescription( String userName, String description )
        throws GeneralSecurityException, NoSuchUserException, SQLException;

    /**
     * Sets the umask of the named user.
     */
    void updateUserUmask( String userName, int umask )
        throws GeneralSecurityException, NoSuchUserException, SQLException;

    /**
     * 指定された名前のユーザが、指定された名前の所属するグループを追加します。
     *
     * @param userName
     * @param groupName
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws NoSuchGroupException
     * @throws GroupAlreadyExistedException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    void addUserGroup(
        String userName, String groupName )
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               GroupAlreadyExistedException, RepositoryIsNotAvailableException, SQLException;

    /**
     * 指定された名前のユーザが所属する、指定された名前のグループを削除します。
     *
     * @param userName
     * @param groupName
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws NoSuchGroupException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    void deleteUserGroup( String userName, String groupName )
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException;

    /**
     * 指定された名前のユーザのデフォルトグループを更新します。
     *
     * @param userName
     * @param groupName
     * @throws GeneralSecurityException
     * @throws NoSuchUserException
     * @throws NoSuchGroupException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    void updateUserPrimaryGroup( String userName, String groupName )
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException;

    /**
     * Marks the user as owner of the group, or removes the mark, as owner says.
     */
    void updateUserOwnerGroup( String userName, String groupName, boolean owner )
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException;

    //--------------------------------------------------------------------------------
    // for Groups

    /**
     *
     * 指定された名前でグループを追加します。
     *
     * @param groupName
     * @param description
     * @throws GeneralSecurityException
     * @throws GroupAlreadyExistedException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    int addGroup( String groupName, String description )
        throws GeneralSecurityException, GroupAlreadyExistedException,
        	   RepositoryIsNotAvailableException, SQLException;

    /**
     * 指定された名前のグループを削除します。
     *
     * @param groupName
     * @throws GeneralSecurityException
     * @throws NoSuchGroupException
     * @throws GroupIsNotEmptyException
     * @throws RepositoryIsNotAvailableException
     * @throws SQLException
     */
    int deleteGroup( String groupName )
        throws GeneralSecurityException, NoSuchGroupException, GroupIsNotEmptyException,
               RepositoryIsNotAvailableException, SQLException;

    /**
     * Returns an int, as addGroup and deleteGroup do.
     */
    int updateGroupDescription( String groupName, String description )
        throws GeneralSecurityException, NoSuchGroupException,
        	   RepositoryIsNotAvailableException, SQLException;

}
