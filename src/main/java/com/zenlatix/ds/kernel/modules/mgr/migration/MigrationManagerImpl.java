/*
 * Checks once, in init, whether a migration directory exists under the plugin directory, and
 * caches the answer. isMigrationKitInstalled returns only that cached flag, so it reads false
 * before init runs, and a kit added or removed later isn't seen until init runs again.
 */
package com.zenlatix.ds.kernel.modules.mgr.migration;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;

import java.io.File;

/**
 * 移行キットがインストールされているかを答えるモジュールです。
 * 移行キットはプラグインディレクトリの migration ディレクトリとして配置されます。
 */
public class MigrationManagerImpl implements MigrationManager, ModuleComponent {

    private static final String KIT_DIR = "migration";

    private boolean installed;

    public void setModuleContext(ModuleContext moduleContext) {
    }

    public void init() throws Exception {
        this.installed = new File(LocalSystem.getPluginDir(KIT_DIR)).isDirectory();
    }

    public void destroy() throws Exception {
    }

    public boolean isMigrationKitInstalled() {
        return this.installed;
    }
}
