/*
 * Scans the kernel's modules directory once, when the lazily created singleton is first built.
 * Each subdirectory becomes a KernelModuleConfiguration, and all of them share one class loader
 * over the kernel's share directory. Configurations are grouped by module type and reordered
 * within each group by their declared dependencies. Callers then read configurations for one or
 * several types, and can get a fresh module class loader per module name.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DataSpider Nodeを構成するすべてのモジュールが配備されているディレクトリを表し、モジュールを提供するためのファクトリを提供するクラスです。
 */
public class ModuleLoader {

    /**
     * node型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_NODE = "node"; //$NON-NLS-1$
    /**
     * connector型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_CONNECTOR = "connector"; //$NON-NLS-1$
    /**
     * session型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_SESSION = "session"; //$NON-NLS-1$
    /**
     * systemModuleContainer型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_SYSTEM_MODULE_CONTAINER = "systemModuleContainer"; //$NON-NLS-1$
    /**
     * systemModule型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_SYSTEM_MODULE = "systemModule"; //$NON-NLS-1$
    /**
     * scriptRunnerContainer型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_SCRIPT_RUNNER_CONTAINER = "scriptRunnerContainer"; //$NON-NLS-1$
    /**
     * scriptRunnerModule型のモジュールを指すモジュールタイプです。
     */
    public static final String TYPE_SCRIPT_RUNNER_MODULE = "scriptRunnerModule"; //$NON-NLS-1$

    /**
     * Set on the first successful construction. If the constructor throws, it stays null and the
     * next getInstance call tries again.
     */
    private static ModuleLoader	self;

    /**
     * ModuleLoaderのインスタンスを返します。
     * @return ModuleLoaderのインスタンス
     * @throws IOException 入出力に失敗した場合
     */
    public static synchronized ModuleLoader getInstance() throws IOException {
        if (self == null)
            self = new ModuleLoader();
        return self;
    }

    private static final String	KERNEL_DIR		= "kernel"; //$NON-NLS-1$
    private static final String	MODULES_DIR		= "modules"; //$NON-NLS-1$

    /**
     * The field initializer runs before the constructor body, so the kernel directory is resolved
     * before the existence checks.
     */
    private final File	kernelDir		= new File(LocalSystem.getSystemDir(KERNEL_DIR));

    private final File	modulesDir;
    private final SharedClassLoader	sharedClassLoader;
    /**
     * Maps a module type string to a LinkedList of KernelModuleConfiguration and is filled only by
     * init. A type with no valid module has no entry.
     */
    private final Map	modules;

    private ModuleLoader() throws IOException {
        if (!this.kernelDir.exists())
            throw new FileNotFoundException(this.kernelDir.getAbsolutePath());

        this.modulesDir = new File(this.kernelDir, MODULES_DIR);
        if (!this.modulesDir.exists())
            throw new FileNotFoundException(this.modulesDir.getAbsolutePath());
        if (!this.modulesDir.isDirectory())
            throw new FileNotFoundException(this.modulesDir.getAbsolutePath() + " is not a directory.");

        this.sharedClassLoader = new SharedClassLoader(this.kernelDir);
        this.modules = new HashMap();

        init();
    }

    private void init() {
        // listFiles gives no guaranteed order, so the order within a type before sorting depends
        // on the file system.
        File[] moduleDirs = this.modulesDir.listFiles();

        for (int i = 0; i < moduleDirs.length; i++) {

            if (!moduleDirs[i].isDirectory())
                continue;

            KernelModuleConfiguration config = null;

            try {
                config = new KernelModuleConfiguration(moduleDirs[i], this.sharedClassLoader);
            } catch (Exception ex) {
                Res.boot().warn(Res.BOOT_MODULE_INVALID, moduleDirs[i].getName(), ex);
                continue;
            }

            String type = config.getModuleType();

            LinkedList list = (LinkedList) this.modules.get(type);

            if (list == null) {
                list = new LinkedList();
                this.modules.put(type, list);
            }
            list.add(config);
        }

        // Each type's list gets as many passes as it has entries. A pass removes the head as the
        // carried target and walks the rest in place: an entry whose depends names the target
        // takes the target into its slot and becomes the carried one, and the carried entry ends
        // at the tail. Example: with [B, A] where B depends on A, pass one carries B past A to
        // give [A, B], and pass two carries A, swaps it with B and again gives [A, B].
        for (Iterator i = this.modules.values().iterator(); i.hasNext();) {

            LinkedList list = (LinkedList) i.next();
            int length = list.size();

            for (int j = 0; j < length; j++) {

                KernelModuleConfiguration target = (KernelModuleConfiguration) list.removeFirst();
                // Dependencies are matched by module directory name.
                String name = target.getBaseDir().getName();

                // The list holds length - 1 entries here, and each remove is paired with an add at
                // the same index, so k stays in range.
                for (int k = 0; k < length - 1; k++) {

                    KernelModuleConfiguration another = (KernelModuleConfiguration) list.remove(k);
                    String[] depends = another.getDepends();

                    boolean anotherDependsOnTheTarget = false;
                    for (int l = 0; l < depends.length; l++) {
                        if (depends[l].equals(name)) {
                            anotherDependsOnTheTarget = true;
                            break;
                        }
                    }

                    if (anotherDependsOnTheTarget) {

                        list.add(k, target);
                        target = another;
                        name = another.getBaseDir().getName();

                    } else {
                        list.add(k, another);
                    }
                }
                // The target should be last.
                list.addLast(target);
            }
        }
    }

    /**
     * Builds a new loader on every call, over the modules subdirectory named by the name's type,
     * with the shared loader as parent.
     */
    ClassLoader getModuleClassLoader(final ModuleName name) {
        return new ModuleClassLoader(new File(this.modulesDir, name.getType()), this.sharedClassLoader);
    }

    /**
     * 指定したタイプのモジュールを構成するモジュールタイプを返します。
     * @param type モジュールのタイプ
     * @return 該当するモジュールタイプのモジュール構成。該当するモジュールタイプが配備されていない場合は空の配列。
     */
    public ModuleConfiguration[] getModulesByType(final String type) {

        // An unknown type gives an empty array, whereas a null or blank type fails the assertion.
        Assert.notNullNorBlank(type, "moduleType"); //$NON-NLS-1$

        List list = (List) this.modules.get(type);

        if (list == null)
            return new ModuleConfiguration[0];

        return (ModuleConfiguration[]) list.toArray(new ModuleConfiguration[0]);
    }

    /**
     * 指定したタイプのモジュールを構成するモジュールタイプを返します。
     * @param types モジュールのタイプ配列
     * @return 該当するモジュールタイプのモジュール構成。該当するモジュールタイプが配備されていない場合は空の配列。
     */
    public ModuleConfiguration[] getModulesByType(final String[] types) {

        Assert.notNull(types, "moduleTypes"); //$NON-NLS-1$

        // Results are concatenated in the order of the types argument, each type in its sorted
        // order; a type repeated in the argument is added again.
        List result = new ArrayList();

        for (int i = 0; i < types.length; i++) {

            Assert.notNullNorBlank(types[i], "moduleType:" + i); //$NON-NLS-1$

            List list = (List) this.modules.get(types[i]);

            if (list == null)
                continue;

            result.addAll(list);
        }

        return (ModuleConfiguration[]) result.toArray(new ModuleConfiguration[0]);
    }
}
