/*
 * Checks the rotating-log form fields and turns each problem into a global Struts message.
 * validate reads the name, file, maxFileSize, maxBackupIndex and layout values from the dynamic
 * form and tests every field without stopping at the first failure. It returns all messages
 * together, and isMaxFileSize is the size rule it applies. An empty result means the form passed,
 * and RotateLogUpdateAction relies on that to choose between the error page and saving the logger.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.validator.Resources;

/**
 * ローテート・ログの入力チェック・クラス
 * 
 */
class RotateLogInputCheck {

    /**
     * The private constructor keeps the class from being instantiated, since its members are used
     * statically.
     */
    private RotateLogInputCheck() {
    }
    
    /**
     * 入力項目値のバリデーションを行う<br>
     */
    public static ActionMessages validate(HttpServletRequest req, DynaActionForm form) {
        
        // Every check adds to this one collection and none returns early, so a form with several
        // bad fields reports all of them at once.
        ActionMessages ms = new ActionMessages();
        String rotateLogName = (String) form.get("rotateLogName");
        if(GenericValidator.isBlankOrNull(rotateLogName)) {
             ms.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.required", Resources.getMessage(req, "applogs.name")));
        } else {
            try {
                // Only a non-blank name reaches this check, so a field never gets both the
                // required message and the file-name message.
                FilePath.checkValidFileName(rotateLogName);
            } catch (InvalidFileNameException e) {
                ms.add(ActionMessages.GLOBAL_MESSAGE,
                       new ActionMessage("errors.dsfilename", Resources.getMessage(req, "applogs.name")));
            }
        }

        String filepath = (String) form.get("file");
        if (GenericValidator.isBlankOrNull(filepath)) {
            ms.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.required", Resources.getMessage(req, "applogs.rotelog.file")));
        }
        
        String maxFileSize = (String) form.get("maxFileSize");
        if (GenericValidator.isBlankOrNull(maxFileSize)) {
            ms.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.required", Resources.getMessage(req, "applogs.rotelog.maxFile")));
        } else {
            if (! isMaxFileSize(maxFileSize)) {
                ms.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("applogs.rotelog.maxFile.invalid"));
            }
        }
        
        String maxBackupIndex = (String) form.get("maxBackupIndex");
        if(GenericValidator.isBlankOrNull(maxBackupIndex)) {
            ms.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.required", Resources.getMessage(req, "applogs.rotelog.backupIndex")));
        } else {
            boolean inRange = true;
            try {
                // Integer.parseInt throws for text such as "3a" or for values beyond int range
                // like "3000000000", and the catch below reports these with the same message as a
                // negative value such as "-1"; "0" passes because the lower bound is inclusive.
                inRange =  GenericValidator.isInRange(Integer.parseInt(maxBackupIndex), 0, Integer.MAX_VALUE);
                if (! inRange) {
                    ms.add(ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage("applogs.rotelog.backupIndex.invalid"));
                }
            } catch (NumberFormatException e) {
                ms.add(ActionMessages.GLOBAL_MESSAGE,
                       new ActionMessage("applogs.rotelog.backupIndex.invalid"));
            }
        }
        
        String layout = (String) form.get("layout");
        if(GenericValidator.isBlankOrNull(layout)) {
            ms.add(ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage("errors.required", Resources.getMessage(req, "applogs.layout")));
        }
        return ms;
    }
    
    /**
     * 設定テキスト・フィールドから入力された<br>
     * 最大ファイルサイズのバリデーションを行う<br>
     * @param maxfilesize 設定テキスト・フィールドから入力された最大ファイルサイズ<br>
     * 例 "10KB","10MB" など<br>
     * @return 0より大きく、単位ごとの上限値以下の時、true<br>
     * 数値として解釈できない場合、または0以下の場合、false
     */
    public static boolean isMaxFileSize(String maxfilesize) {
        // A suffix of upper-case KB, MB or GB has its two characters cut off before the rest is
        // parsed. The upper bound is Long.MAX_VALUE shifted right by 10, 20 or 30, the largest
        // count that can be shifted left by that amount without overflowing a long. For example
        // "10MB" passes, "0KB" fails the lower bound, and "10kb" or "5 KB" fail to parse and
        // return false.
        Assert.notNullNorBlank(maxfilesize, "String fileSize");
        try {
            if (maxfilesize.endsWith("KB")) {
                long sizeL = Long.parseLong(maxfilesize.substring(0, maxfilesize.length() - 2));
                if (0L < sizeL && sizeL <= Long.MAX_VALUE >> 10) {
                    return true;
                }
                return false;
            }
            if (maxfilesize.endsWith("MB")) {
                long sizeL = Long.parseLong(maxfilesize.substring(0, maxfilesize.length() - 2));
                if (0L < sizeL && sizeL <= Long.MAX_VALUE >> 20) {
                    return true;
                }
                return false;
            }
            if (maxfilesize.endsWith("GB")) {
                long sizeL = Long.parseLong(maxfilesize.substring(0, maxfilesize.length() - 2));
                if (0L < sizeL && sizeL <= Long.MAX_VALUE >> 30) {
                    return true;
                }
                return false;
            }
            // With no recognised suffix the whole text must parse as a long above zero, so "1024"
            // passes and "-1" fails.
            long sizeL = Long.parseLong(maxfilesize);
            if (0L >= sizeL) {
                return false;
            }
        } catch (NumberFormatException e) {
            // A bare suffix such as "MB" leaves an empty string to parse, which also ends here.
            return false;
        }
        return true;
    }

}
