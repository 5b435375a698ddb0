/*
 * Bundles what studio code needs for a session: the shell and module context, delegated to the
 * wrapped DataSpiderStudioContext, along with a login-info holder, the studio resources and
 * per-user preferences. License type and repository availability are queried through shell
 * proxies, and any failure is logged and reported as -1 or false rather than thrown. Preferences
 * stay null until initializeStudioPreferences runs. That method reads the current login user ID,
 * so it belongs after the login info is filled in.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

public class StudioContext {
    
  private final DataSpiderStudioContext context;

    
  private final LoginInfo loginInfo;

    
  private final StudioResources resources;

    
  private StudioPreferences preferences;

    
  public StudioContext(final DataSpiderStudioContext context) {
    Assert.notNull(context, "DataSpiderStudioContext");

    this.context = context;

    loginInfo = new LoginInfo();

    resources = StudioResources.getInstance();

  }

    
  public DataSpiderShell getShell() {
    return context.getShell();
  }

    
  public ModuleContext getModuleContext() {
    return context.getModuleContext();
  }

    
  public LoginInfo getLoginInfo() {
    return loginInfo;
  }

    
  public StudioResources getStudioResources() {
    return resources;
  }

    
  public int getLicensePackageType() {
    int type = -1;
    try {
      final DataSpiderShell shell = getShell();
      final LicenseManager licenseManager = (LicenseManager) shell
        .getProxy(LicenseManager.class);
      type = licenseManager.getLicensePackageType().getType();
    } catch (final Exception e) {
      Res.studio().finfo("couldn't retrieve license package type.", e);
    }

    return type;
  }

    
  public boolean isRepositoryAvailable() {
    try {
      final DataSpiderShell shell = getShell();
      final DatabaseManager dbManager = (DatabaseManager) shell
        .getProxy(DatabaseManager.class);
      return dbManager.isAvailable();
    } catch (final Exception e) {
      Res.studio().finfo("couldn't check repository database availability.",
        e);
      return false;
    }
  }

    
  public StudioPreferences getStudioPreferences() {
    return preferences;
  }

    
  void initializeStudioPreferences() {
    final String loginUserId = getLoginInfo().getUserID();
    // Calling this again replaces the preferences with a new object for whichever user ID is
    // current, for example after a different user logs in.
    preferences = new StudioPreferences(loginUserId);
  }

}
