/*
 * Handles map-based login and logout requests. When the input has a LOGOUT key, the given session
 * is bound, logged out and released. Otherwise the login fields are passed to the login handler,
 * and the new session ID is returned under SESSION_ID.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.kernel.ModuleContext;

import java.util.Map;

class ScriptRunnerLoginServlet extends ScriptRunnerContainerServlet {
    ScriptRunnerLoginServlet(DataSpiderScriptRunnerContainerImpl container, ModuleContext context) throws Exception {
        super(container, context);
    }

    void service(Map inputMap, Map outputMap) throws Exception {
        // Only the presence of the key matters; its value is never read.
        boolean runLogout = inputMap.containsKey("LOGOUT");

        if (runLogout) {
            String sessionID = (String) inputMap.get("SESSION_ID");
            // The session is bound before logout and released in finally, so it is ended even when
            // logout throws.
            getSessionManager().start(sessionID);
            try {
                getClientLoginHandler().logout(sessionID);
            } finally {
                getSessionManager().end();
            }
        } else {
            String user = (String) inputMap.get("LOGIN_USER");
            String password = (String) inputMap.get("LOGIN_PASSWORD");
            String description = (String) inputMap.get("LOGIN_DESCRIPTION");
            String clientID = (String) inputMap.get("LOGIN_CLIENT_ID");
            String clientAddr = (String) inputMap.get("LOGIN_CLIENT_ADDR");

            // The login handler takes the password as a char array, so the LOGIN_PASSWORD entry
            // must be present.
            String sessionID = getClientLoginHandler().login(user, password.toCharArray(), description, clientID,
                                                                    clientAddr);
            outputMap.put("SESSION_ID", sessionID);
        }
    }
}
