/*
 * Collects host, port, user and password through setters, and builds a new connection from
 * whatever values are set when newConnection is called. Unset fields pass null or zero.
 */
package com.zenlatix.ds.common.script.runner;

/**
 * 接続先のホスト、ポートとユーザを保持し、{@link ScriptRunnerConnection} を作ります。
 */
public class ScriptRunnerConnectionFactory {

    private String host;

    private int port;

    private String user;

    private String password;

    /**
     * Package-private, so instances come from ScriptRunnerConnectionManager.
     */
    ScriptRunnerConnectionFactory() {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ScriptRunnerConnection newConnection() {
        return new ScriptRunnerConnection(host, port, user, password);
    }
}
