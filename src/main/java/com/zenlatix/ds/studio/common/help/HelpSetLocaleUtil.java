/*
 * Finds the directory that holds a help set's localized data. It parses the .hs file, reads the
 * location attribute of the first helpset/maps/mapref element through XPath, and resolves that
 * path against the .hs file's folder. The parent of the resulting map file is returned.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HelpSetLocaleUtil {

	private static final String mapFileLocationPath = "helpset/maps/mapref/@location";

	public static File getHelpLocaleDirectory(URL helpSetURL) {

		try {
			File designerHelpSetFile = new File(helpSetURL.toURI());
			Document document = XMLUtil.parseFile(designerHelpSetFile);
			Node node = XPathAPI.selectSingleNode(document, mapFileLocationPath);
			String path = node.getNodeValue();
			// Example: a location of ja/Map.jhm beside /help/DesignerHelp.hs gives /help/ja as the
			// result.
			File mapFile = new File(designerHelpSetFile.getParent(), path);
			return mapFile.getParentFile();
		} catch (XMLException e) {
			Res.studio().info(ResourceManager.getString(Res.LOG_HELP_LOCALE_DIRECTORY_FILE_FAILED), e);
		} catch (URISyntaxException e) {
			Res.studio().info(ResourceManager.getString(Res.LOG_HELP_LOCALE_DIRECTORY_FILE_FAILED), e);
		} catch (TransformerException e) {
			Res.studio().info(ResourceManager.getString(Res.LOG_HELP_LOCALE_DIRECTORY_FILE_FAILED), e);
		}
		
		// Reached after an XML, URI or XPath error has been logged; callers treat null as no
		// locale directory.
		return null;
		
	}

}
