/*
 * Splits a millisecond count once, at construction, into hours, minutes, seconds and milliseconds
 * held in final fields, and renders them as text with unit labels looked up through Res.getString.
 */
package com.zenlatix.ds.common.fw.util;

import java.text.DecimalFormat;

/**
 * 時間の期間クラス<br>
 * ミリ秒で指定された期間を時・分・秒・ミリ秒に分けて保持する。<br>
 * <br>
 */
public class TimePeriod {

    /** 時間の数 */
    private final int hours;

    /** 分の数 */
    private final int minutes;

    /** 秒数 */
    private final int seconds;

    /** ミリ秒 */
    private final int millisec;

    /**
     * ミリ秒指定でTimePeriodを生成します。
     * @param time ミリ秒
     */
    public TimePeriod(long time) {

        // For 3723456 ms: millisec 456, seconds 3723 % 60 = 3, minutes 62 % 60 = 2, hours 1; hours
        // is not wrapped, so 90000000 ms gives 25 hours.
        this.millisec = (int) (time % 1000);
        this.seconds = (int) (time / 1000) % 60;
        this.minutes = (int) (time / 1000 / 60) % 60;
        this.hours = (int) (time / 1000 / 60 / 60);
    }

    /**
     * 時間の数を返します。
     * @return 時間の数
     */
    public int getHours() {

        return hours;
    }

    /**
     * 分の数を返します。
     * @return 分の数
     */
    public int getMinutes() {

        return minutes;
    }

    /**
     * 秒の数を返します。
     * @return 秒の数
     */
    public int getSeconds() {

        return seconds;
    }

    /**
     * ミリ秒の数を返します。
     * @return ミリ秒の数
     */
    public int getMillisec() {

        return millisec;
    }

    /**
     * 時間の期間を文字列にして取得する。<br>
     * 秒未満の部分は小数で表示される。<br>
     * ミリ秒まである期間は、ミリ秒まで表示する。<br>
     *
     * @return 期間の文字列
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        // 1時間以上の場合
        if (hours > 0) {
            sb.append(hours);
            sb.append(Res.getString(Res.TIME_HOURS));
        }

        // 1分以上の場合
        if (minutes > 0) {
            sb.append(minutes);
            sb.append(Res.getString(Res.TIME_MINUTES));
        }

        // 秒、ミリ秒が両方とも０の場合
        if (seconds == 0 && millisec == 0) {
            // Only a period that is zero in every unit prints "0" with the seconds label;
            // otherwise zero seconds are left out entirely.
            if (sb.length() == 0) {
                sb.append("0").append(Res.getString(Res.TIME_SECONDS));
            }
        } else {
            sb.append(seconds);
            if (millisec > 0) {
                // The fraction prints without a leading zero and with at most three digits,
                // trailing zeros dropped: 456 ms appends ".456", 500 ms ".5".
                sb.append((new DecimalFormat(".###"))
                        .format(millisec / 1000.0));
            }
            sb.append(Res.getString(Res.TIME_SECONDS));
        }

        return sb.toString();
    }
}
