/*
 * Calls a script runner on another server over HTTP, exchanging serialized maps with its servlets.
 * execute always runs the same sequence. login posts the credentials and this client's identity to
 * the login servlet and gets a session ID. The run posts that ID with the parameter to the
 * connection servlet. logout then posts to the login servlet again from a finally block, so the
 * session ends whether or not the run succeeded. post opens one HttpURLConnection per call and
 * reads every reply map through REPLY_FILTER; host, port and credentials are fixed at construction
 * and shared by all three calls.
 */
package com.zenlatix.ds.common.script.runner;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.ClassLoaderSpecifiedObjectInputStream;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.WebNames;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerLoginException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 他のサーバのスクリプトランナーのサーブレット
 * (<code>/&lt;context&gt;/scriptrunner/ScriptRunnerLoginServlet</code>、
 * <code>.../ScriptRunnerConnectionServlet</code>) を呼ぶHTTPクライアントです。
 * 要求と応答はシリアライズした {@link Map} です。
 * {@link #execute} は呼び出しごとにログインし、実行後にログアウトします。
 */
public class ScriptRunnerConnection {

    private static final String LOGIN_SERVLET = "/ScriptRunnerLoginServlet";

    private static final String CONNECTION_SERVLET = "/ScriptRunnerConnectionServlet";

    /**
     * The classes of the answers: this product's and the JDK's (the session ID, the result with its
     * values), and the exception the other server answers with, of any Throwable class, as its
     * causes may be of other libraries; other libraries' classes that are not Throwables are refused.
     * The console reads the server's answers through it too.
     */
    public static final ObjectInputFilter REPLY_FILTER = new ObjectInputFilter() {
        // The trailing "!*" rejects every class outside the product's packages and java.*; "**"
        // also admits their subpackages.
        private final ObjectInputFilter classes = ObjectInputFilter.Config.createFilter("com.zenlatix.ds.**;java.**;!*");

        public Status checkInput(FilterInfo info) {
            Class<?> c = info.serialClass();
            // Throwable subclasses pass from any package before the pattern is consulted; for
            // every other class, and for checks that carry no class (array lengths, depth,
            // references), the pattern filter decides.
            return (c != null && Throwable.class.isAssignableFrom(c)) ? Status.ALLOWED : classes.checkInput(info);
        }
    };

    private final String host;

    private final int port;

    private final String user;

    private final String password;

    ScriptRunnerConnection(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * スクリプトを実行し、その結果を返します。
     *
     * @exception ScriptRunnerLoginException ログインに失敗した場合
     * @exception ScriptRunnerException 実行側で例外が発生した場合、または通信に失敗した場合
     */
    public ScriptRunnerResult execute(ScriptRunnerParam param) throws ScriptRunnerException {
        // Login happens before the try, so a failed login throws ScriptRunnerLoginException and no
        // logout is attempted.
        String sessionID = login();
        try {
            Map input = new HashMap();
            input.put("SESSION_ID", sessionID);
            input.put("SCRIPT_RUNNER_PARAM", param);
            Map output;
            try {
                output = post(CONNECTION_SERVLET, input);
            } catch (Exception e) {
                // A transport or reply-decoding failure during the run becomes a
                // ScriptRunnerException; the finally still logs out.
                throw new ScriptRunnerException(e);
            }
            // A failure raised on the remote side comes back inside the reply map and is rethrown
            // unchanged, so the caller sees the server's exception type.
            ScriptRunnerException sre = (ScriptRunnerException) output.get("SCRIPT_RUNNER_EXCEPTION");
            if (sre != null) {
                throw sre;
            }
            // The cast yields null if the reply carries no result key.
            return (ScriptRunnerResult) output.get("SCRIPT_RUNNER_RESULT");
        } finally {
            // Runs after both a return and a throw; logout swallows its own errors, so it never
            // replaces the result or the exception.
            logout(sessionID);
        }
    }

    private String login() throws ScriptRunnerException {
        Map input = new HashMap();
        input.put("LOGIN_USER", user);
        input.put("LOGIN_PASSWORD", password);
        input.put("LOGIN_DESCRIPTION", "RemoteScriptCall");
        // The VM ID and local address identify this client in the remote session.
        input.put("LOGIN_CLIENT_ID", LocalSystem.getVMID());
        input.put("LOGIN_CLIENT_ADDR", LocalSystem.getLocalAddress());
        String sessionID;
        try {
            // Both a non-200 status and a failure to decode the reply land in the catch and become
            // a login exception that keeps the original failure as its cause.
            sessionID = (String) post(LOGIN_SERVLET, input).get("SESSION_ID");
        } catch (Exception e) {
            ScriptRunnerLoginException le = new ScriptRunnerLoginException(user);
            le.initCause(e);
            throw le;
        }
        // A 200 reply without a session ID is also a login failure, but it has no cause to attach.
        if (sessionID == null) {
            throw new ScriptRunnerLoginException(user);
        }
        return sessionID;
    }

    private void logout(String sessionID) {
        Map input = new HashMap();
        input.put("LOGOUT", Boolean.TRUE);
        input.put("SESSION_ID", sessionID);
        try {
            post(LOGIN_SERVLET, input);
        } catch (Exception e) {
            // 実行結果を優先するため、ログアウトの失敗は無視する
        }
    }

    private Map post(String servlet, Map input) throws IOException, ClassNotFoundException {
        // The path is the context path, then the script runner path, then the servlet name, so
        // login and logout share one URL.
        URL url = new URL("http", host, port,
                WebNames.DATASPIDER + WebNames.SCRIPT_RUNNER_PATH + servlet);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = con.getOutputStream();
            try {
                // The map is serialized to a byte array first and written in one call; closing the
                // stream completes the request body before getResponseCode sends it.
                out.write(StreamUtil.toByteArray(input));
            } finally {
                out.close();
            }
            int status = con.getResponseCode();
            // Any status other than 200 is thrown as an IOException naming the status, its message
            // and the URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + con.getResponseMessage() + ": " + url);
            }
            InputStream in = con.getInputStream();
            try {
                ObjectInputStream oin = new ClassLoaderSpecifiedObjectInputStream(
                        new ByteArrayInputStream(StreamUtil.toByteArray(in)), getClass().getClassLoader());
                // The filter must be installed before readObject, or the first object would be
                // read unchecked.
                oin.setObjectInputFilter(REPLY_FILTER);
                return (Map) oin.readObject();
            } finally {
                in.close();
            }
        } finally {
            // disconnect sits in the outermost finally, so the connection is released on every
            // path, including failed writes.
            con.disconnect();
        }
    }
}
