/*
 * Converts SessionInfo records into display rows, one DsSession per input in the same order. Each
 * last-used timestamp becomes a count of idle seconds, measured against the clock when this view
 * is built.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.tm;

import com.zenlatix.ds.common.kernel.modules.SessionInfo;

public class DsSessionView{
    private final DsSession[] dsSessions;

    public DsSessionView(SessionInfo[] sessionInfos) {
        // The output array takes the input's length, so an empty input gives an empty array.
        dsSessions = new DsSession[sessionInfos.length];
        for (int i = 0; i < dsSessions.length; i++) {
            dsSessions[i] = new DsSession(sessionInfos[i].getSessionID(), 
                sessionInfos[i].getUserName(), 
                createIdleSecString(sessionInfos[i].getLastUsed()), 
                sessionInfos[i].getDescription(),
                    sessionInfos[i].getHost());
        }
    }

    private String createIdleSecString(long lastUsed) {
        // Elapsed milliseconds since lastUsed, divided by 1000 with integer truncation; now
        // 125,500 and lastUsed 120,000 give 5. A lastUsed in the future gives zero or a negative
        // number.
        long idleLong = (System.currentTimeMillis() - lastUsed) / 1000L;
        return String.valueOf(idleLong);
    }

    public DsSession[] getDsSessions() {
        return dsSessions;
    }
    
    /**
     * Immutable row whose fields are all Strings, so the idle time arrives already formatted as
     * text.
     */
    public static class DsSession {
        private final String id;
        private final String user;
        private final String idleSec;
        private final String description;
        private final String host;
        
        public DsSession(String id, String user, String idleSec, String description, String host) {
            this.id = id;
            this.user = user;
            this.idleSec = idleSec;
            this.description = description;
            this.host = host;
        }
        public String getDescription() {
            return description;
        }
        public String getHost() {
            return host;
        }
        public String getId() {
            return id;
        }
        public String getIdleSec() {
            return idleSec;
        }
        public String getUser() {
            return user;
        }
    }
}
