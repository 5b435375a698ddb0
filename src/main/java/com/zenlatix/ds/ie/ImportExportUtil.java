package com.zenlatix.ds.ie;

import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class ImportExportUtil {
    
    private ImportExportUtil() {}

    /**
     * Changes the status of the triggers in the specified trigger xml file.
     *
     * @param triggerXmlFile file to update
     * @param status new status
     * @throws Exception if any error occurs
     */
    public static void changeTriggerStatus(final File triggerXmlFile,
            final int status) throws Exception
    {
        final Document doc = XMLUtil.parseFile(triggerXmlFile);
        
        final Element root = doc.getDocumentElement();
        // Expects a status child directly under the root element whose first child is a text node;
        // the value is replaced in place.
        final Element statusElem = XMLUtil.getChildElementByTagName(
                root, "status");
        statusElem.getFirstChild().setNodeValue(String.valueOf(status));

        OutputStream out = null;
        try {
            // The same file is overwritten only after parsing and editing have finished in memory;
            // the stream is closed even if printing fails.
            out = new FileOutputStream(triggerXmlFile);
            XMLUtil.print(out, doc);
        } finally {
            if (out != null) { out.close(); }
        }
    }
}
