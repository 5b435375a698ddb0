/*
 * Maps old holiday settings to calendar names on the new server. A setting whose user and name are
 * both blank is the default and gets one fixed name, and any other setting is named from its user
 * and name.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.trigger.schedule.HolidaySetting;
import com.zenlatix.ds.common.fw.Assert;

/** {@code HolidaySetting}に関するユーティリティクラスです。
 * 
 */
class HolidaySettingUtil {

    private HolidaySettingUtil() {
    }

    /** 指定された{@code HolidaySetting}がデフォルトの休日設定
     * (ユーザー名と名前がともに空)か否かを判定します。
     * 
     * @param holidaySetting 判定対象の{@code HolidaySetting}
     * @return {@code holidaySetting}がデフォルトの休日設定の場合は<code>true</code>、
     * それ以外の場合は<code>false</code>
     */
    static boolean isDefaultHolidaySetting(HolidaySetting holidaySetting) {
        Assert.notNull(holidaySetting, "HolidaySetting");
        // Trimming means whitespace-only values also count as blank, so user " " with name "" is a
        // default setting.
        String user = holidaySetting.getUser().trim();
        String name = holidaySetting.getName().trim();
        return user.equals("") && name.equals("");
    }

    static String getDefaultHolidaySettingCalendarName() {
        return "dses15_default_holiday_setting";
    }

    /** Studio 1.5の{@code HolidaySetting}に対応する
     * Studio 2.0の予定表の名前を取得します。
     * 
     * @param holidaySetting {@code HolidaySetting}
     * @return Studio 2.0の予定表の名前
     */
    static String toCalendarName(HolidaySetting holidaySetting) {
        Assert.notNull(holidaySetting, "HolidaySetting");
        if (isDefaultHolidaySetting(holidaySetting)) {
            throw new IllegalArgumentException("HolidaySetting cannot be default HolidaySetting.");
        }
        String user = holidaySetting.getUser();
        String name = holidaySetting.getName();
        // Joins the untrimmed values, so user u1 and name h give u1_h.
        return user + "_" + name;
    }

}
