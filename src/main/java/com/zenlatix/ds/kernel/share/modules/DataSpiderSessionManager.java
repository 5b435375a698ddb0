/*
 * Extends SessionManager and ClientLoginHandler with root and guest logins that return String ids.
 * It adds starting, reading and ending a current session, and running an Action either as root or
 * under a given session id. Action is the unit of work, and its Object result matches what both
 * runners return.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.common.kernel.modules.SessionManager;

public interface DataSpiderSessionManager extends SessionManager,
            ClientLoginHandler {
    String loginAsRoot() throws Exception;

    String loginAsGuest() throws Exception;

    String loginAsRoot(String rootUserId,
                       String rootPassword,
                       String domainId) throws Exception;

    boolean start(String sessionId);

    Session getSession();

    void end();

    Object doAsRoot(Action action) throws Exception;

    Object doWithSession(String sessionId,
                         Action action) throws Exception;

    interface Action {
        Object run() throws Exception;
    }
}
