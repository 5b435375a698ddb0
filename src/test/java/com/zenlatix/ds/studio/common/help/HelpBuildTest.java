/*
 * All work happens on a temporary copy of home/doc/help, so the shipped files are never written.
 * The steps must run in order: the search needs the database the indexer has just written, and the
 * converter reuses the HelpSet loaded at the start. A second test checks, through reflection, how
 * HelpSetInitializer tells a base help set from a localized one.
 */
package com.zenlatix.ds.studio.common.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.help.HelpSet;
import javax.help.SearchView;
import javax.help.search.MergingSearchEngine;
import javax.help.search.SearchEvent;
import javax.help.search.SearchItem;
import javax.help.search.SearchListener;
import javax.help.search.SearchQuery;

import org.junit.Test;

/**
 * The help-building jobs run on a copy of the shipped help set: the indexer builds the search
 * database that the help window's search view then queries, and the converter writes the TOC and
 * index pages, the TOC linking each page relative to the doc directory.
 */
public class HelpBuildTest {

    @Test
    public void indexAndHtmlAreBuiltFromTheHelpSet() throws Exception {
        Path doc = Files.createTempDirectory("doc");
        Path help = doc.resolve("help");
        // The relative path resolves against the working directory, so the test must run from the
        // project root.
        copy(new File("home/doc/help").toPath(), help);
        URL hsURL = help.resolve("DesignerHelp.hs").toUri().toURL();
        HelpSet hs = new HelpSet(null, hsURL);
        // The locale directory is derived from the help set URL and must be the en subdirectory,
        // where the indexer writes its database.
        File localeDir = HelpSetLocaleUtil.getHelpLocaleDirectory(hsURL);
        assertTrue(localeDir.getPath(), localeDir.equals(help.resolve("en").toFile()));

        HelpIndexer indexer = new HelpIndexer();
        indexer.setHelpDirectory(help.toFile());
        indexer.setHelpLocaleDirectory(localeDir);
        indexer.run();
        // DOCS under JavaHelpSearch shows the indexer wrote its database inside the locale
        // directory.
        assertTrue(new File(localeDir, "JavaHelpSearch/DOCS").exists());

        // the search view named in the help set finds the Explorer page
        SearchView view = (SearchView) hs.getNavigatorView("Search");
        assertTrue(view instanceof DataSpiderHelpSearchView);
        final List<String> found = new ArrayList<String>();
        // The query runs in the background, and the listener collects the file name of each hit as
        // it arrives.
        MergingSearchEngine engine = new MergingSearchEngine(view);
        SearchQuery query = engine.createQuery();
        query.addSearchListener(new SearchListener() {
            public void itemsFound(SearchEvent e) {
                for (Enumeration<?> items = e.getSearchItems(); items.hasMoreElements();) {
                    found.add(((SearchItem) items.nextElement()).getFilename());
                }
            }

            public void searchStarted(SearchEvent e) {
            }

            public void searchFinished(SearchEvent e) {
            }
        });
        query.start("Explorer", Locale.getDefault());
        // Polls every 20 ms for at most five seconds. On timeout, the assertion prints whatever
        // was found so far.
        long deadline = System.currentTimeMillis() + 5000;
        while (query.isActive() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(found.toString(), found.toString().contains("explorer.html"));

        TOC2HTMLConverter converter = new TOC2HTMLConverter();
        converter.setHelpDirectory(help.toFile());
        converter.setDesignerHelpSet(hs);
        converter.run();
        // The pages are read as Shift_JIS to match how the converter writes them.
        String toc = new String(Files.readAllBytes(help.resolve("TOC.html")), Charset.forName("Shift_JIS"));
        // The entry must link through ../help/en into the contents frame, and the top-level
        // ScriptDesigner node appears as a list item.
        assertTrue(toc, toc.contains("<a href='../help/en/studio/explorer.html' target='contents'>Explorer</a>"));
        assertTrue(toc, toc.contains("<li>ScriptDesigner"));
        String index = new String(Files.readAllBytes(help.resolve("index.html")), Charset.forName("Shift_JIS"));
        assertTrue(index, index.contains("../en/studio/index.html"));
    }

    @Test
    public void subHelpSetWhoseNameEndsLikeALocaleIsStillABaseHelpSet() throws Exception {
        Method isBase = HelpSetInitializer.class.getDeclaredMethod("isBaseHelpSet", String.class);
        isBase.setAccessible(true);
        // Only an underscore suffix such as _en marks a localized set, so Screen.hs counts as base
        // even though it ends in the letters en.
        assertTrue((Boolean) isBase.invoke(null, "Screen.hs"));
        assertFalse((Boolean) isBase.invoke(null, "Screen_en.hs"));
    }

    /**
     * Files.walk lists each directory before its contents, so target directories exist before
     * files are copied into them.
     */
    private static void copy(Path src, Path dest) throws Exception {
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dest.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
