/*
 * Runs one script per HTTP request and streams a plain-text trace of the run back. The request
 * parameters name the user, password, project, script and log level. The servlet logs in, binds
 * the new session, and builds run parameters whose options carry a listener proxy that prints
 * every listener call to the same response writer. It then calls the container, and in an inner
 * finally it logs out and ends the session. Any exception after the writer is obtained is printed
 * into the response as a stack trace. Only a failure before that point is rethrown as a
 * ServletException.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.common.script.ext.ScriptRunnerListener;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class ScriptRunnerServlet extends HttpServlet {
    private DataSpiderScriptRunnerContainerImpl container;
    private ModuleContext context;
    /**
     * Module proxies obtained once in the constructor and shared by all requests handled by this
     * servlet.
     */
    private ClientLoginHandler login;
    private DataSpiderSessionManager session;

    ScriptRunnerServlet(DataSpiderScriptRunnerContainerImpl container, ModuleContext context) throws Exception {
        this.container = container;
        this.context = context;

        login = (ClientLoginHandler) context.getModuleProxy(ClientLoginHandler.class);
        session = (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
    }


    public void service(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
        // Parameters are used without checks; a missing password makes toCharArray throw, and that
        // exception ends up printed in the response.
        String user = request.getParameter("user");
        String password = request.getParameter("password");
        String project = request.getParameter("project");
        String script = request.getParameter("script");
        String log = request.getParameter("log");

        PrintWriter pw = null;

        try {
            response.setContentType("text/plain");
            pw = response.getWriter();

            // The password is masked in the echoed line, while the user name is printed as given.
            pw.println("start login(" + user + ", ********)");
            // Logs in with fixed description, client ID and address values, unlike the map-based
            // login servlet, which takes them from the request.
            String sessionID = login.login(user, password.toCharArray(), "test", "clientID", "remote");

            try {
                pw.println("Login succeeded. SessionID=" + sessionID);

                // Binding happens only after login succeeds; from here on, the inner finally
                // always logs out and then ends the session.
                session.start(sessionID);

                ScriptPK pk = new ScriptPK(project, script);

                pw.println("ScriptPK=" + pk);

                ScriptRunnerExtensionalOption option = new ScriptRunnerExtensionalOption();
                option.setLogLevel(log);
                // The listener writes to the same PrintWriter, so its lines appear in the response
                // between the two banner blocks printed around the container call.
                option.addScriptRunnerListener(getScriptRunnerListener(pw));

                ScriptRunnerParam param = new ScriptRunnerParam();
                param.setScriptPK(pk);
                param.setOption(option);

                pw.println("**************************************************");
                pw.println("**************************************************");
                pw.println("**************************************************");

                container.execute(param);

                pw.println("**************************************************");
                pw.println("**************************************************");
                pw.println("**************************************************");
                // Flushes the trace before the finally block logs out.
                pw.flush();
            } finally {
                login.logout(sessionID);

                session.end();
            }
        } catch (Exception e) {
            // Once the writer exists the response is already text/plain, so the error is reported
            // there as a stack trace and is not thrown.
            if (pw != null) {
                e.printStackTrace(pw);
            } else {
                // The cause is attached so the original exception stays reachable from the
                // ServletException.
                ServletException se = new ServletException(e.toString());
                se.initCause(e);
                throw se;
            }
        } finally {
            // The writer is closed on every path, including after a printed error.
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Builds a dynamic proxy for ScriptRunnerListener whose handler turns each call into one text
     * line on the given writer and returns null.
     */
    ScriptRunnerListener getScriptRunnerListener(final PrintWriter writer) throws Exception {
        return (ScriptRunnerListener) Proxy
                        .newProxyInstance(this.getClass().getClassLoader(), new Class[] { ScriptRunnerListener.class },
                                                 new InvocationHandler() {
                                                     public Object invoke(Object proxy, Method method, Object[] args)
                                                                     throws Throwable {
                                                         String methodName = method.getName();

                                                         // hashCode and equals are answered directly so the
                                                         // proxy behaves in collections: the hash is the
                                                         // handler's identity hash, and equality is identity
                                                         // with the proxy.
                                                         if (methodName.equals("hashCode"))
                                                             return new Integer(super.hashCode());
                                                         else if (methodName.equals("equals")
                                                                          && args != null
                                                                          && args.length == 1)
                                                             return proxy == args[0];

                                                         // Formats the call as name(args) with ", " between
                                                         // arguments; a call named x with arguments "a" and 3
                                                         // prints x(a, 3), and a call without arguments
                                                         // prints x().
                                                         StringBuffer sb = new StringBuffer();
                                                         sb.append(methodName).append("(");
                                                         if (args != null) {
                                                             if (args.length > 0) {
                                                                 sb.append(args[0]);
                                                                 for (int i = 1; i < args.length; i++) {
                                                                     sb.append(", ").append(args[i]);
                                                                 }
                                                             }
                                                         }
                                                         sb.append(")");

                                                         writer.println(sb.toString());

                                                         return null;
                                                     }
                                                 });
    }
}
