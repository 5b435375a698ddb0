/*
 * Wraps each UserManager call for listing, adding, updating and deleting users and groups so that
 * no exception reaches the caller. Every public method except getLoginUser catches the failure,
 * shows an ErrorDialog with a message chosen for that operation, and returns an empty array, null
 * or false instead. Subclasses supply refresh() and the visible components and use these methods
 * as the UserManagerProxy implementation. The only shared state is userManager, set once in the
 * constructor. Group membership and ownership edits are turned into per-user add and delete calls,
 * computed from the difference between the old and new lists.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.GroupIsNotEmptyException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * User, Group のリスト表示、更新パネルの抽象クラス
 */
abstract class UserAccountPanel extends JPanel implements UserManagerProxy {
  
  /**
   * Backend for every operation; the constructor checks it with Assert.notNull before assigning
   * it.
   */
  protected final UserManager userManager;
  
  UserAccountPanel(final UserManager userManager) {
    Assert.notNull(userManager, "UserManager");
    
    this.userManager = userManager;
  }
  
  /**
   * 各コンポーネントを更新します。
   */
  protected abstract void refresh();
  
  public DSUser getUserFor(final String userID) {

    // *****************************
    // 指定された User の DSUser を戻します。
    // *****************************
    
    DSUser user = null;
    
    try {
      // Any exception shows a dialog and leaves user as null, so callers must be ready for a null
      // result.
      user = userManager.getUserFor(userID);
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USER_MESSAGE),
        e,
        true
      ).show();
    }
    
    return user;
  }
  
  public DSUser getLoginUser() {
    
    DSUser loginUser = null;
    
    try {
      // Only LoginIsRequiredException is caught and ignored, which leaves null as the result when
      // no one is logged in; an unchecked exception from getUser still propagates.
      loginUser = userManager.getUser();
    } catch (LoginIsRequiredException lire) {
      // 握りつぶし
    }
    
    return loginUser;
  }
  
  public DSUser[] getDSUsers() {
    
    try {
      return userManager.selectDSUsers();
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USERS_MESSAGE),
        e,
        true
      ).show();
      
      // A new zero-length array on failure lets callers loop over the result without a null check;
      // the other select wrappers below follow the same pattern.
      return new DSUser[0];
    }
  }
  
  public String[] getUsers() {
    
    try {
      return userManager.selectUsers();
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USERS_MESSAGE),
        e,
        true
      ).show();
      
      return new String[0];
    }
  }

  public DSGroup[] getDSGroups() {
    
    try {
      return userManager.selectGroupDetails();
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUPS_MESSAGE),
        e,
        true
      ).show();
      
      return new DSGroup[0];
    }
  }
  
  public String[] getGroups() {
    
    try {
      return userManager.selectGroups();
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUPS_MESSAGE),
        e,
        true
      ).show();
      
      return new String[0];
    }
  }

  public String[] getUsersInGroup(final String groupID) {
    
    try {
      // The group ID is passed through unchanged. On failure the caller gets an empty list, which
      // looks the same as a group with no members.
      return userManager.selectUsersInGroup(groupID);
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USERSINGROUP_MESSAGE),
        e,
        true
      ).show();
      
      return new String[0];
    }
  }
  
  public boolean addUser(
    final String userID,
    final char[] rawPassword,
    final String primaryGroup
  ) {
    
    // *****************************
    // User の追加
    // *****************************
    
    try {
      // Returns true only when addUser completes without throwing, so a caller can decide from the
      // boolean whether to close its input form.
      userManager.addUser(userID, rawPassword, primaryGroup);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USERADD_MESSAGE),
        e,
        true
      ).show();
      
      return false;
    } 
  }
  
  public boolean deleteUser(final String userID) {
    
    // *****************************
    // User の削除
    // *****************************

    try {
      userManager.deleteUser(userID);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USERDELETE_MESSAGE),
        e,
        true
      ).show();
      
      return false;      
    }
  }

  public boolean updatePassword(final char[] oldPassword, final char[] newPassword) {
    
    // *****************************
    // パスワードの変更ロジック
    // *****************************
    
    boolean valid = false;
    
    try {
      // The account checked is the logged-in user, not a parameter. If getLoginUser returns null,
      // getName throws, and the catch below reports that as a validation error and returns false.
      String userID = getLoginUser().getName();
      valid = userManager.validatePassword(userID, oldPassword);
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_VALIDATE_MESSAGE),
        e,
        true
      ).show();
      
      return false;
    }

    // A wrong old password shows a dedicated notice instead of an ErrorDialog, and the manager's
    // updatePassword is never reached.
    if (!valid) {
      PasswordInvalidNotificationDialog dialog
        = new PasswordInvalidNotificationDialog(
          this,
          ResourceManager.getString(Res.DIALOG_PASSWORD_INVALID_MESSAGE)
        );
      
      dialog.showDialog();
      
      return false;
    }

    try {
      // Unlike updatePasswordFor, this call names no user, and it is made only after the old
      // password checked out.
      userManager.updatePassword(newPassword);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_UPDATE_PASSWORD_MESSAGE),
        e,
        true
      ).show();
      
      return false;
    }
  }
  
  public boolean updatePasswordFor(final String userID, final char[] newPassword) {
    try {
      // Sets the named user's password without asking for the old one.
      userManager.updateUserPassword(userID, newPassword);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_UPDATE_PASSWORD_MESSAGE),
        e,
        true
      ).show();
      
      return false;
    }
  }
  
  public boolean updateUmask(final String userID, final int umask) {
    
    // *****************************
    // Umask の更新
    // *****************************
    
    try {
      // The umask value is forwarded unchanged.
      userManager.updateUserUmask(userID, umask);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_UMASK_MESSAGE),
        e,
        true
      ).show();
      
      return false;
      
    }

  }
  
  public boolean updateUserDescription(final String userID, final String description) {
    
    // *****************************
    // User Description の更新
    // *****************************
    
    try {
      userManager.updateUserDescription(userID, description);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_USER_DESCRIPTION_MESSAGE),
        e,
        true
      ).show();
      
      return false;
      
    }

  }
  
  public boolean updatePrimaryGroup(final String userID, final String primaryGroup) {
    
    // *****************************
    // Primary Group の更新
    // *****************************
    
    try {
      userManager.updateUserPrimaryGroup(userID, primaryGroup);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_PRIMARYGROUP_MESSAGE),
        e,
        true
      ).show();
      
      return false;
      
    }

  }
  
  public boolean addGroup(final String groupID, final String description) {
    
    // *****************************
    // Group の追加
    // *****************************

    try {
      userManager.addGroup(groupID, description);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUPADD_MESSAGE),
        e,
        true
      ).show();
      
      return false;      
    } 
  }

  public boolean deleteGroup(final String groupID) {
    
    // *****************************
    // Group の削除
    // *****************************

    try {
      // GroupIsNotEmptyException is caught first so that a group that still has members gets its
      // own message. Java requires the more specific catch to come before the general one, which
      // handles every other failure.
      userManager.deleteGroup(groupID);
      return true;
    } catch (GroupIsNotEmptyException ginee) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUPNOTEMPTY_MESSAGE),
        ginee,
        true
      ).show();
      
      return false; 
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUPDELETE_MESSAGE),
        e,
        true
      ).show();
      
      return false;      
    }
  }

  public boolean updateGroupDescription(final String groupID, final String description) {
    
    // *****************************
    // Group Description の更新
    // *****************************
    
    try {
      userManager.updateGroupDescription(groupID, description);
      return true;
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_GROUP_DESCRIPTION_MESSAGE),
        e,
        true
      ).show();
      
      return false;
      
    } 
  }
  

  /**
   * 指定された GroupID の所属 User を更新する。
   *
   * <pre>
   * まず、Group に所属するユーザーと、その変更の差分を抽出する。
   * 今まで対象 Group に存在したユーザーが新しいリストに存在しない場合、そのユーザーは削除された事を意味する。
   * 新しいリストに、今まで対象 Group に存在しなかったユーザーが存在する場合、そのユーザーが追加された事を意味する。
   * </pre>
   *
   */
  public boolean updateUsersInGroup(
    final String groupID,
    final String[] originalUsers,
    final String[] newUsers
  ) {
    
    // All steps share one try, so any failure shows a single dialog and returns false. This
    // includes a null array, which makes Arrays.asList throw. Calls that were already made before
    // the failure are not undone.
    try {
    
      // 追加された User の抽出と追加
      List<String> newUserList = new LinkedList<String>(Arrays.asList(newUsers));
      
      // Removing each original user from a copy of the new list leaves only the added users:
      // original [a, b, c] and new [b, c, d] leave [d]. remove drops one occurrence per match, so
      // a name listed twice in the new list but once originally is still treated as added.
      for (int i = 0; i < originalUsers.length; i++) {
        String user = originalUsers[i];
        
        if (newUserList.contains(user)) {
          newUserList.remove(user);
        }
      }
      
      // Additions are sent before removals; if an addition throws, no removal is attempted.
      if (!newUserList.isEmpty()) {
        addUserGroup(newUserList, groupID);
      }
      
      // 削除された User の抽出と削除
      List<String> orgUserList = new LinkedList<String>(Arrays.asList(originalUsers));
      
      // This is the mirror pass. Removing each new user from a copy of the original list leaves
      // the dropped users, which is [a] in the example above.
      for (int i = 0; i < newUsers.length; i++) {
          String user = newUsers[i];
          
          if (orgUserList.contains(user)) {
            orgUserList.remove(user);
          }
      }
      
      if (!orgUserList.isEmpty()) {
        deleteUserGroup(orgUserList, groupID);
      }
      
      // true means every add and delete call returned without throwing. That includes equal lists,
      // where no call is made at all.
      return true;
      
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_UPDATE_USERSINGROUP_MESSAGE),
        e,
        true
      ).show();
      
      return false; 
    }
    
  }
  

  /**
   * 指定された GroupID のオーナーユーザを更新する。
   */
  public boolean updateGroupOwners(
    final String groupID,
    final String[] originalOwners,
    final String[] newOwners
  ) {
    
    try {
    
      // 追加された Owner の抽出と追加
      List<String> newOwnerList = new LinkedList<String>(Arrays.asList(newOwners));
      
      // Uses the same difference logic as updateUsersInGroup, applied to owners: original [x, y]
      // and new [y, z] grant ownership to z and then revoke it from x.
      for (int i = 0; i < originalOwners.length; i++) {
        String user = originalOwners[i];
        
        if (newOwnerList.contains(user)) {
          newOwnerList.remove(user);
        }
      }
      
      if (!newOwnerList.isEmpty()) {
        addGroupOwners(newOwnerList, groupID);
      }
      
      // 削除された Owner の抽出と削除
      List<String> orgOwnerList = new LinkedList<String>(Arrays.asList(originalOwners));
      
      for (int i = 0; i < newOwners.length; i++) {
          String user = newOwners[i];
          
          if (orgOwnerList.contains(user)) {
            orgOwnerList.remove(user);
          }
      }
      
      if (!orgOwnerList.isEmpty()) {
        deleteGroupOwners(orgOwnerList, groupID);
      }
      
      return true;
      
    } catch (Exception e) {
      new ErrorDialog(
        (Frame)null,
        ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
        ResourceManager.getString(Res.DIALOG_ERROR_UPDATE_GROUPOWNER_MESSAGE),
        e,
        true
      ).show();
      
      return false;
    }
  }

  /**
   * Calls addUserGroup once per entry in list order and stops at the first exception, which goes
   * to the caller's catch; users before it stay added. Each element is cast to String, so the list
   * must hold only strings.
   */
  private void addUserGroup(final List newUserList, final String groupID) throws Exception {
    // Group に User を追加する。
    Iterator it = newUserList.iterator();
    
    while (it.hasNext()) {
      String user = (String)it.next();
      userManager.addUserGroup(user, groupID);
    }
  }

  /**
   * Same loop for removal; a failure part way leaves the earlier users already removed from the
   * group.
   */
  private void deleteUserGroup(final List deleteUserList, final String groupID) throws Exception {
    // Group から User を削除する。
    Iterator it = deleteUserList.iterator();
    
    while (it.hasNext()) {
      String user = (String)it.next();
      userManager.deleteUserGroup(user, groupID);
    }
  }

  /**
   * Ownership is granted by calling updateUserOwnerGroup with true; deleteGroupOwners makes the
   * same call with false.
   */
  private void addGroupOwners(final List newOwnerList, final String groupID) throws Exception {
    // 指定された Group のオーナーユーザーに追加する。
    Iterator it = newOwnerList.iterator();
    
    while (it.hasNext()) {
      String user = (String)it.next();
      userManager.updateUserOwnerGroup(user, groupID, true);
    }
  }

  private void deleteGroupOwners(final List deleteOwnerList, final String groupID) throws Exception {
    // 指定された Group のオーナーユーザーから削除する。
    Iterator it = deleteOwnerList.iterator();
    
    while (it.hasNext()) {
      String user = (String)it.next();
      userManager.updateUserOwnerGroup(user, groupID, false);
    }
  }

}
