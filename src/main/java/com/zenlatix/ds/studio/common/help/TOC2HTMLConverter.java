/*
 * Builds two static HTML pages from a JavaHelp help set: a table of contents and an index page.
 * main takes the output directory from the first argument, loads the designer help set from it,
 * and passes both to the setters. run needs both setters to have been called first. It merges the
 * TOC trees of the main help set and each sub help set into one tree, renders that tree as nested
 * HTML lists through print, and fills Velocity templates loaded from the classpath. Both pages are
 * written in Shift_JIS, and any failure is logged instead of thrown.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Properties;

import javax.help.HelpSet;
import javax.help.TOCItem;
import javax.help.TOCView;
import javax.help.UniteAppendMerge;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * DataSpiderStudioヘルプのTOCをHTMLファイルに変換する
 */
public class TOC2HTMLConverter {

    /**
     * File name of the page that uses its own index template; setHelpDirectory resolves it, like
     * TOC_HTML, against the output directory.
     */
    static final String INDEX_HTML = "index.html";

    static final String TOC_HTML = "TOC.html";

    /**
     * Output directory; print makes each TOC link relative to this directory's parent.
     */
    private File helpDirectory;

    private File indexDestination;

    private File tocDestination;

    /**
     * Root help set whose TOC view and sub help sets supply the tree; run asserts that it is set.
     */
    private HelpSet designerHelpSet;

    /**
     * HTML生成を実行する。
     * @param args 引数。
     * @throws Exception 例外が発生した場合。
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            throw new IllegalArgumentException(
                "Specify the destination of online_help to be output");
        }

        // The same argument is both where the pages are written and where the help set is loaded
        // from.
        String helpDirectory = args[0];
        TOC2HTMLConverter converter = new TOC2HTMLConverter();
        converter.setHelpDirectory(new File(helpDirectory));
        converter.setDesignerHelpSet(HelpSetInitializer.getDesignerHelpSet(new File(helpDirectory)));
        converter.run();
    }

    void setDesignerHelpSet(HelpSet designerHelpSet) {
        this.designerHelpSet = designerHelpSet;
    }

    /**
     * Both destination files are derived here, so they are non-null once this setter has run,
     * which run checks.
     */
    void setHelpDirectory(File helpDirectory) {
        this.helpDirectory = helpDirectory;
        this.indexDestination = new File(helpDirectory, INDEX_HTML);
        this.tocDestination = new File(helpDirectory, TOC_HTML);
    }

    void run() {
        Assert.notNull(designerHelpSet, "help set");

        Assert.notNull(indexDestination, "indexDestination");
        Assert.notNull(tocDestination, "tocDestination");

        // Any exception below, including template lookup and I/O errors, is logged at info level
        // and swallowed, so callers of run never see a failure.
        try {
            initVelocityEngine();
            String productName = LocalSystem.getProductionTitle();

            // The "TOC" navigator view is cast to TOCView; getDataAsTree yields nodes whose user
            // objects are TOCItems, which print relies on.
            TOCView view = (TOCView) designerHelpSet.getNavigatorView("TOC");
            DefaultMutableTreeNode root = view.getDataAsTree();

            // Each sub help set's tree is merged into the root in enumeration order, and the
            // root's children are merged once more after all of them are added.
            for (Enumeration<HelpSet> helpSets = designerHelpSet.getHelpSets(); helpSets.hasMoreElements();) {
                HelpSet subHelpSet = helpSets.nextElement();
                TOCView subView = (TOCView) subHelpSet.getNavigatorView("TOC");
                UniteAppendMerge.mergeNodes(root, subView.getDataAsTree());
            }
            UniteAppendMerge.mergeNodeChildren(root);

            StringBuffer sb = new StringBuffer();
            // The root node itself is not printed; only its children become top-level list items,
            // so the contents string has no outer ul.
            for (Enumeration<TreeNode> en = root.children(); en.hasMoreElements();) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
                print(child, sb);
            }

            // The template is resolved by the classpath loader that initVelocityEngine configures;
            // the rendered list goes in as the plain string "contents".
            Template template = Velocity.getTemplate("com/zenlatix/ds/studio/common/help/online_help.vm");
            VelocityContext context = new VelocityContext();

            String title = ResourceManager.getString(Res.LOG_HELP_HTML_CONVERSION_TITLE_TOC,
                productName);
            context.put("title", title);
            context.put("contents", sb.toString());
            // Only the last name segment of the locale directory is passed as "dir", for example a
            // directory ending in /ja gives "ja".
            File helpLocaleDirectory = HelpSetLocaleUtil.getHelpLocaleDirectory(designerHelpSet
                .getHelpSetURL());
            context.put("dir", helpLocaleDirectory.getName());

            // The output encoding matches Velocity's input.encoding, so template text keeps the
            // same character set when written out.
            Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                tocDestination), "Shift_JIS"));
            template.merge(context, writer);
            writer.close();

            // The index page uses its own template and context with a different title key and no
            // contents value.
            Template indexTemplate = Velocity
                .getTemplate("com/zenlatix/ds/studio/common/help/online_help_index.vm");
            VelocityContext indexContext = new VelocityContext();

            String indexTitle = ResourceManager.getString(Res.LOG_HELP_HTML_CONVERSION_TITLE,
                productName);
            indexContext.put("title", indexTitle);
            File indexLocaleDirectory = HelpSetLocaleUtil.getHelpLocaleDirectory(designerHelpSet
                .getHelpSetURL());
            indexContext.put("dir", indexLocaleDirectory.getName());

            Writer indexWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                indexDestination), "Shift_JIS"));
            indexTemplate.merge(indexContext, indexWriter);
            indexWriter.close();

            Res.studio().info(ResourceManager.getString(Res.LOG_HELP_HTML_CONVERSION_SUCCEEDED));
        } catch (Exception e) {
            Res.studio().info(ResourceManager.getString(Res.LOG_HELP_HTML_CONVERSION_FAILED), e);
        }
    }

    /**
     * Appends one li element for the node and then, depth first, a nested ul holding its children,
     * so the list nesting mirrors the tree. Items with a URL become links that open in the
     * "contents" frame; items without a URL are plain text. Names are appended without escaping.
     */
    private void print(DefaultMutableTreeNode node, StringBuffer sb) throws Exception {
        TOCItem item = (TOCItem) node.getUserObject();

        if (item.getURL() != null) {
            // Both URIs have their path percent-encoded before relativize, so characters such as
            // spaces look the same on both sides; relativize returns the item URI unchanged if it
            // is not under the base.
            URI originalItemURI = item.getURL().toURI();
            URI convertedItemURI = encodePath(originalItemURI);

            URI originalDocDirURI = helpDirectory.getParentFile().toURI();
            URI convertedDocDirURI = encodePath(originalDocDirURI);

            // Example: with help directory /opt/help/online_help the base is file:/opt/help/, so
            // item file:/opt/help/online_help/ja/a.html gives online_help/ja/a.html. The leading
            // ../ in the href climbs from the TOC page's directory back up to that base.
            URI relativizedPath = convertedDocDirURI.relativize(convertedItemURI);

            sb.append("<li><a href='../" + relativizedPath.toString() + "' target='contents'>"
                + item.getName() + "</a>\n");
        } else {
            sb.append("<li>" + item.getName() + "\n");
        }

        if (node.getChildCount() > 0) {
            sb.append("<ul>\n");
            for (Enumeration<TreeNode> e = node.children(); e.hasMoreElements();) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
                print(child, sb);
            }
            sb.append("</ul>\n");
        }
    }

    /**
     * Rebuilds the URI with only its path passed through URIUtil.encodePath; scheme, authority,
     * query and fragment are carried over as they are.
     */
    private URI encodePath(URI original) throws URIException, URISyntaxException {
        return new URI(original.getScheme(), original.getAuthority(), URIUtil.encodePath(original
            .getPath()), original.getQuery(), original.getFragment());
    }

    /**
     * Configures Velocity's global singleton to load templates from the classpath and read them as
     * Shift_JIS; run calls this before fetching any template.
     */
    private static void initVelocityEngine() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("resource.loader", "class");
        properties.setProperty("class.resource.loader.class",
            "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        properties.setProperty("input.encoding", "Shift_JIS");
        Velocity.init(properties);
    }

}
