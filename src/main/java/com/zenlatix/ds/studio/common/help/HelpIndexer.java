/*
 * Rebuilds the JavaHelp search database for the help set found as DesignerHelp.hs. main takes the
 * help directory from the command line and locates the help set's locale directory. It hands both
 * to run through the setters, which must be called first because run asserts them. run writes a
 * config telling the indexer to strip the help directory prefix. It then compiles every
 * subdirectory of the locale directory except css, images and JavaHelpSearch into the
 * JavaHelpSearch database.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.Assert;
import com.sun.java.help.search.Indexer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpSet;

/**
 * Utility for the developer use that rebuilds the JavaHelp search database
 * of the Designer help into the "JavaHelpSearch" directory of the help
 * locale directory.
 */
class HelpIndexer {
    
    private File helpDirectory;
    private File helpLocaleDirectory;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            throw new IllegalArgumentException("Specify the help directory");
        }
        
        HelpIndexer indexer = new HelpIndexer();
        
        String helpDirectory = args[0];
        indexer.setHelpDirectory(new File(helpDirectory));
        
        ClassLoader cl = HelpIndexer.class.getClassLoader();
        // The help set is looked up through this class's loader, so it must be on the classpath.
        URL designerHelpSetURL = HelpSet.findHelpSet(cl, "DesignerHelp.hs");

        File helpLocaleDirectory = HelpSetLocaleUtil.getHelpLocaleDirectory(designerHelpSetURL);
        
        indexer.setHelpLocaleDirectory(helpLocaleDirectory);
        indexer.run();
    }
    
    public void setHelpLocaleDirectory(File helpLocaleDirectory) {
        this.helpLocaleDirectory = helpLocaleDirectory;
    }
    
    public void setHelpDirectory(File helpDirectory) {
        this.helpDirectory = helpDirectory;
    }
    
    void run() {
        Assert.notNull(helpDirectory, "help directory");
        Assert.notNull(helpLocaleDirectory, "help locale directory");
        
        String helpLocaleDirectoryAsString = helpLocaleDirectory.toString();
        // A trailing separator lets entry names be appended directly when building paths.
        if (!helpLocaleDirectoryAsString.endsWith(File.separator)) {
            helpLocaleDirectoryAsString += File.separator;
        }
        
        File config = new File(helpLocaleDirectory, "DesignerHelp.conf");
        try {
            // A failed config write is only logged; indexing still runs and still passes the
            // config path.
            writeConfig(config, this.helpDirectory);
        } catch (IOException e1) {
            Res.studio().finfo(ResourceManager.getString(Res.LOG_CONF_FILE_CREATE_FAILED), e1);
        }
        
        List<String> paramList = new ArrayList<String>();
        paramList.add("-db");
        paramList.add(helpLocaleDirectoryAsString + "JavaHelpSearch");
        paramList.add("-c");
        paramList.add(config.getPath());
        List<String> exclusiveNames = new ArrayList<String>();
        exclusiveNames.add("css");
        exclusiveNames.add("images");
        exclusiveNames.add("JavaHelpSearch");
        
        // For example, a locale directory /h/ja holding designer and css gives -db
        // /h/ja/JavaHelpSearch -c /h/ja/DesignerHelp.conf /h/ja/designer.
        for (File entry : helpLocaleDirectory.listFiles()) {
            if (entry == null) {
                continue;
            }
            
            // Plain files are skipped; only directories are indexed.
            if (!entry.isDirectory()) {
                continue;
            }
            
            if (exclusiveNames.contains(entry.getName())) {
                continue;
            }
            
            paramList.add(helpLocaleDirectoryAsString + entry.getName());
            Res.studio().info(ResourceManager.getString(Res.LOG_HELP_DIRECTORY,
                    helpLocaleDirectoryAsString + entry.getName()));
        }
        
        try {
            Indexer indexer = new Indexer();
            // Any failure is caught and logged, so run returns normally either way.
            indexer.compile(paramList.toArray(new String[] {}));
            Res.studio().info(ResourceManager.getString(Res.LOG_HELP_INDEX_REBUILD_SUCCEEDED));
        } catch (Exception e) {
            Res.studio().info(ResourceManager.getString(Res.LOG_HELP_INDEX_REBUILD_FAILED), e);
        }
    }
    
    private void writeConfig(File config, File helpDirectory) throws IOException {
        String removed = helpDirectory.getPath();
        if (!removed.endsWith(File.separator)) {
            removed += File.separator;
        }
        
        // IndexRemove makes the indexer drop this prefix from stored document paths: with /h/
        // removed, /h/ja/designer/a.html is recorded as ja/designer/a.html.
        String contents = "IndexRemove " + removed;
        
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(config);
            // The contents are written with the platform default charset.
            out.write(contents.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
    
}
