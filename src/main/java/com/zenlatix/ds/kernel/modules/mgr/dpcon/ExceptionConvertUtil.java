/*
 * Rewrites the throwable attached to dialog-response config events, replacing any exception type
 * outside the listed package prefixes, or whose class name contains "adapter", with a plain
 * Exception.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;

import java.util.regex.Pattern;

/**
 * Exception converter
 */
class ExceptionConvertUtil {

    /**
     * 変換しないクラス一覧
     */
    private static final Pattern NO_CONVERSION_CLASS_PATTERN = Pattern.compile("(java|com\\.appresso\\.ds).*");

    /**
     * 明示的に除外するクラスの一覧
     */
    private static final Pattern EXCLUSION_PATTERN = Pattern.compile(".*adapter.*");

    static void convert(ConfigEvent[] events) {
        for (ConfigEvent event : events) {
            if (event.getCallback() instanceof DialogResponse) {
                DialogResponse res = (DialogResponse) event.getCallback();
                if (res.getThrowable() == null)
                    continue;
                // getName is used because getCanonicalName returns null for anonymous and local
                // classes.
                String className = res.getThrowable().getClass().getName();
                // Example: java.lang.IllegalStateException is kept, but a class outside both
                // prefixes, or a java class whose full name contains "adapter", is replaced, since
                // matches() must fit the whole name.
                if (!NO_CONVERSION_CLASS_PATTERN.matcher(className).matches()
                        || EXCLUSION_PATTERN.matcher(className).matches()) {
                    // 除外されるクラスまたはの場合には、汎用Exception へ変換する。
                    Exception e = new Exception(res.getThrowable().getMessage());
                    // The replacement keeps the message and stack trace but drops the original
                    // type and cause.
                    e.setStackTrace(res.getThrowable().getStackTrace());
                    res.setThrowable(e);
                }
            }
        }
    }
}
