/*
 * Reads custom calendar definitions through CalendarManager. The call is wrapped in the session
 * manager's doWithSession under the caller's session id.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

/**
 * Calendar管理機能のServiceクラス
 */
public class CalendarService {

    private final String sessionId;
    private final DataSpiderSessionManager dssm;
    private final CalendarManager calendarManager;

    public CalendarService(String sessionId, DataSpiderSessionManager dssm, CalendarManager calendarManager) {
        this.sessionId = sessionId;
        this.dssm = dssm;
        this.calendarManager = calendarManager;
    }

    public CustomCalendarInfo[] getCustomCalendarInfos() throws Exception {
        // doWithSession returns Object, so the result is cast back to the array type that run
        // returns.
        return (CustomCalendarInfo[]) dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            @Override
            public Object run() throws Exception {
                return calendarManager.getCustomCalendarInfos();
            }
        });
    }

}
