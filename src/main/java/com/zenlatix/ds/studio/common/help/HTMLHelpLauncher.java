/*
 * Command-line entry that regenerates the HTML help when a synchronization marker exists, then
 * opens the help's index page on Windows.
 */
package com.zenlatix.ds.studio.common.help;

import java.io.File;
import java.io.IOException;

public class HTMLHelpLauncher {
    
    private static final String FOLDER_NAME = "tools";
    private static final String SYNCH_NANE = ".synchronization";
    
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            throw new IllegalArgumentException("Specify the destination of online_help to be output");
        }
        
        String helpDirectory = args[0];
        
        boolean browse = true;
        // Only exactly two arguments read the browse flag; otherwise browsing stays on.
        if (args.length == 2) {
            browse = Boolean.parseBoolean(args[1]);
        }
        
        File helpDir = new File(helpDirectory);
        File docDir = helpDir.getParentFile();
        // The marker lives in a tools folder beside the help folder, so doc/online_help gives
        // doc/tools/.synchronization.
        File toolsDir = new File(docDir, FOLDER_NAME);
        
        File synch = new File(toolsDir, SYNCH_NANE);
        if (synch.exists()) {
            TOC2HTMLConverter.main(args);
            // Deleting the marker after conversion makes later runs skip regeneration until the
            // marker is recreated.
            synch.delete();
        }
        
        if (browse && System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            try {
                Runtime rt = Runtime.getRuntime();
                // The empty quoted title keeps start from taking the quoted path as the window
                // title.
                rt.exec("cmd /c start \"\" \"" + helpDir.getAbsolutePath() + File.separator + "index.html" + "\"");
                Res.studio().info(ResourceManager.getString(Res.LOG_HELP_HTML_LAUNCHER_SUCCEEDED));
            } catch (IOException ex) {
                Res.studio().info(ResourceManager.getString(Res.LOG_HELP_HTML_LAUNCHER_FAILED), ex);
            }
        }
    }
}
