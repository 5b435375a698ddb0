/*
 * Maps a console tab name to the Struts forward that redisplays that tab after an input error. The
 * four accepted names are the same ones ConfigFormViewUtil.putInputValues handles.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

class ConfigActionForwardUtil {

    private ConfigActionForwardUtil() {
    }

    //---------------------------------------------------------------------------
    // input error 발생 시 이동하여야 하는 tab 의 ActionForward 를 얻는 메소드
    //---------------------------------------------------------------------------
    public static ActionForward getInputErrorTabActionForward(ActionMapping mapping, String tabName) {
        // A tab name outside the four known ones throws IllegalArgumentException. A null name
        // throws NullPointerException, because the name is the receiver of equals.
        if (tabName.equals("required")) {
            return mapping.findForward("return-to-required");
        } else if (tabName.equals("other")) {
            return mapping.findForward("return-to-other");
        } else if (tabName.equals("pool")) {
            return mapping.findForward("return-to-pool");
        } else if (tabName.equals("security")) {
            return mapping.findForward("return-to-security");
        } else {
            throw new IllegalArgumentException("unknown tab name [" + tabName + "]");
        }
    }

}
