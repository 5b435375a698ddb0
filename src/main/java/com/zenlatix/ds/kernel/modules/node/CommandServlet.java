/*
 * Serves console requests over HTTP. doPost deserializes one CommandRequest through the filter
 * returned by getRequestFilter, handle answers it by type, and the answer is serialized back. Any
 * Throwable, including a rejection by the filter, is written as the answer instead of an error
 * status, so the client must inspect the object it reads. Subclasses replace the filter and add
 * request types by overriding getRequestFilter and handle, and they fall back to this handle for
 * session requests. Modules are looked up through the ModuleContext on each request.
 */
package com.zenlatix.ds.kernel.modules.node;

import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.console.LoginParam;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /command: コンソールからのシリアライズされた CommandRequest を受け付け、結果 (失敗時はその例外) を
 * シリアライズして返します。INIT_SESSION, LOGIN, COMMAND_PARAM, LOGOUT を扱います。
 */
class CommandServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    /**
     * The classes of the console's requests (console.cli.Bootstrap): the session requests and the
     * run command with its ScriptRunnerParam.
     */
    static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
            "com.zenlatix.ds.common.console.CommandRequest;com.zenlatix.ds.common.console.CommandRequest$Type;"
            + "java.lang.Enum;com.zenlatix.ds.common.console.LoginParam;com.zenlatix.ds.common.console.CommandParam;"
            + "com.zenlatix.ds.common.console.CommandOption;com.zenlatix.ds.common.console.CommandArgument;"
            + "com.zenlatix.ds.common.script.ScriptRunnerParam;com.zenlatix.ds.common.script.ScriptPK;"
            + "java.util.ArrayList;java.util.HashMap;java.util.Map$Entry;java.lang.Object;java.lang.Boolean;"
            + "java.lang.Character;!*");

    private final ModuleContext context;

    CommandServlet(ModuleContext context) {
        this.context = context;
    }

    protected ModuleContext getContext() {
        return context;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Object answer;
        try {
            ObjectInputStream in = new ObjectInputStream(request.getInputStream());
            // Installed before readObject so the whole object graph is checked.
            in.setObjectInputFilter(getRequestFilter());
            // A top-level object of another class fails the cast, and that failure is answered
            // like any other.
            answer = handle((CommandRequest) in.readObject());
        } catch (Throwable t) {
            // Errors are caught too, so the console always gets an answer object.
            answer = t;
        }
        response.setContentType("application/octet-stream");
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        out.writeObject(answer);
        // Only flushed; the container finishes the response stream.
        out.flush();
    }

    /**
     * The classes the requests of this servlet may carry.
     */
    protected ObjectInputFilter getRequestFilter() {
        return REQUEST_FILTER;
    }

    /**
     * Answers one request; a failure is thrown and goes back to the console as the answer.
     */
    protected Object handle(final CommandRequest request) throws Exception {
        switch (request.getType()) {
        case INIT_SESSION:
            // Needs no credentials: the session manager opens a guest session and returns it.
            return getSessionManager().loginAsGuest();
        case LOGIN:
            LoginParam login = (LoginParam) request.getParam();
            // The raw password and the client details go to ClientLoginHandler, whose answer is
            // returned as is.
            return ((ClientLoginHandler) context.getModuleProxy(ClientLoginHandler.class)).login(
                login.getUserID(), login.getRawPassword(), login.getDescription(), login.getVmid(),
                login.getLocalAddress());
        case LOGOUT:
            getSessionManager().logout(request.getSessionID());
            // LOGOUT answers null.
            return null;
        case COMMAND_PARAM:
            // The command runs inside doWithSession for the request's session ID; CommandManager
            // is looked up inside the action.
            return getSessionManager().doWithSession(request.getSessionID(), new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    CommandManager manager = (CommandManager) context.getModuleProxy(CommandManager.class);
                    return manager.execute((CommandParam) request.getParam());
                }
            });
        default:
            // Types this servlet does not handle, such as GET_MODULE_NAME sent to /command, throw,
            // and the exception goes back as the answer.
            throw new UnsupportedOperationException(request.getType().toString());
        }
    }

    private DataSpiderSessionManager getSessionManager() throws Exception {
        return (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
    }
}
