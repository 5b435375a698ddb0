/*
 * Deletes the framework's temporary files by asking the FileManager for every path matching a
 * pattern built from the shared prefix and suffix constants, then removing each match.
 */
package com.zenlatix.ds.xmlfw;

import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.FileNotFoundException;
import java.util.Set;

/**
 * XmlFrameworkの初期化を行う機能です。
 */
public class XmlFrameworkInitializer
{
    /**
     * XmlFrameworkが作成した一時ファイル（/tmp/xmlfw.*.tmpfile*）を削除します。
     * 
     * @param fileManager {@link FileManager}
     * @throws Exception 処理に失敗した場合に発生する例外
     */
    public static void run(final FileManager fileManager) throws Exception
    {
        StringBuilder param = new StringBuilder();
        param.append("/tmp/");
        param.append(XmlFrameworkConstants.TMP_FILE_PREFIX);
        param.append("*");
        param.append(XmlFrameworkConstants.TMP_FILE_SUFFIX);
        param.append("*");
        // Built from the constants, the pattern reads /tmp/xmlfw.*.tmpfile*, and it is interpreted
        // by getFileForRegex.
        String regex = param.toString();
        try
        {
        Set<String> filepathList = fileManager.getFileForRegex(regex).keySet();
        for (String filepath : filepathList)
        {
            // The FileNotFoundException catch sits outside the loop, so one raised by any rm ends
            // the sweep and leaves the remaining matches in place.
            fileManager.rm(filepath);
        }
        }
        catch (FileNotFoundException e)
        {
            // 対象ファイルが存在しない場合は何もしない
        }
    }
}
