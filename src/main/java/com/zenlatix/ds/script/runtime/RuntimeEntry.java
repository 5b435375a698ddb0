/*
 * Base for the runtime objects that represent entries of a project archive. Each holds its owning
 * project and the class loader given at construction, both fixed for its lifetime, plus id, name,
 * version and description set afterwards through setters. Subclasses implement init, which by its
 * contract runs after those properties are set.
 */
package com.zenlatix.ds.script.runtime;

import java.util.Map;

/**
 * プロジェクトアーカイブ(project.jar)のエントリの実行時表現です。
 * エントリのタイプ <i>T</i> ごとに <code>Runtime<i>T</i></code> というサブクラスがあり、
 * {@link RuntimeProject RuntimeProject} とアーカイブのクラスローダで構築されます。
 */
public abstract class RuntimeEntry {

    private final RuntimeProject project;

    /**
     * The loader passed to the constructor; getClassLoader returns this same instance.
     */
    private final ClassLoader classLoader;

    /**
     * id, name, version and description start as null and stay null until their setters are
     * called.
     */
    private String id;

    private String name;

    private String version;

    private String description;

    /**
     * Protected, so only subclasses create entries; project and loader cannot change afterwards
     * because both fields are final.
     */
    protected RuntimeEntry(RuntimeProject project, ClassLoader cl) {
        this.project = project;
        this.classLoader = cl;
    }

    /**
     * エントリを初期化します。ID、名前などが設定された後に呼ばれます。
     *
     * @param env 環境変数
     */
    public abstract void init(Map env) throws Exception;

    public RuntimeProject getProject() {
        return project;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
