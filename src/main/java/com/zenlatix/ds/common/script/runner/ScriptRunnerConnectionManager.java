/*
 * One shared instance hands out a fresh, unconfigured connection factory on every call, so
 * settings made on one factory never reach another.
 */
package com.zenlatix.ds.common.script.runner;

/**
 * 他のサーバのスクリプトランナーへの接続を作るファクトリを提供します。
 */
public final class ScriptRunnerConnectionManager {

    private static final ScriptRunnerConnectionManager INSTANCE = new ScriptRunnerConnectionManager();

    private ScriptRunnerConnectionManager() {
    }

    public static ScriptRunnerConnectionManager getInstance() {
        return INSTANCE;
    }

    public ScriptRunnerConnectionFactory createConnectionFactory() {
        return new ScriptRunnerConnectionFactory();
    }
}
