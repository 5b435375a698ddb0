/*
 * Lists sessions and invalidates one for the session-management screen. Each manager call runs
 * inside doWithSession under the caller's own session id. invalidateSession refuses to end the
 * caller's own session and reports that as a message instead of throwing. The returned messages
 * are empty on success.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.SessionInfo;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * DataSpider Session管理画面用のサービスクラス
 */
public class DsSessionService {

    private final String sessionId;
    private final DataSpiderSessionManager sessionManager;

    public DsSessionService(String sessionId, DataSpiderSessionManager sessionManager) {
        this.sessionId = sessionId;
        this.sessionManager = sessionManager;
    }

    public SessionInfo[] getSessions() throws Exception {
        return (SessionInfo[]) sessionManager.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            @Override public Object run() throws Exception {
                return sessionManager.getAvailableSessions();
            }
        });
    }

    public ActionMessages invalidateSession(final String targetSessionId) throws Exception {
        // A null target fails here rather than in the trim call below.
        Assert.notNull(targetSessionId, "targetSessionId");

        ActionMessages messages = new ActionMessages();
        // 自身のセッションは無効化せずエラーメッセージを返す
        if (targetSessionId.trim().equals(this.sessionId)) {
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("tm.session.invalidate.same.session.error"));
            return messages;
        }

        sessionManager.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            @Override public Object run() throws Exception {
                sessionManager.invalidateSession(targetSessionId);
                return null;
            }
        });
        return messages;
    }

}
