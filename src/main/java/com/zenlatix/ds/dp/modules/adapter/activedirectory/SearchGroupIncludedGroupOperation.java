/*
 * Writes an XML document that lists, for each group among the searched entries, the group entries
 * that getGroupEntry returns for that group's DN. The document has one activedirectory root, with
 * a group element for each written entry, filled by outputGroupEntry. executeCount counts those
 * elements and is returned together with the XML through createResult. The largeData flag selects
 * the XmlBuilder variant and is also passed to the base class.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

public class SearchGroupIncludedGroupOperation extends AbstractSearchOperation{
    /**
     * This counts group elements written across the whole run, not the outer groups that were
     * searched.
     */
    private int executeCount = 0;
    SearchGroupIncludedGroupOperation(OperationConfiguration conf,
            OperationContext context,
            boolean largeData) {
        super(conf, context, AttributeList.GROUP, largeData);
    }

    protected Map doExecute(Map inputData,
            ActiveDirectoryConnection adConn,
            Entry[] entries) throws Exception {

        // The document and the root element must be opened before any group is written, and the
        // closing calls below must match them.
        XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder(isLargeData());
        xmlBuilder.startDocument();
        xmlBuilder.startElement("activedirectory");


        // When there are no group entries, the result is an empty activedirectory element and a
        // count of zero.
        for (Entry entry : entries ) {
            if (ObjectClass.Group.equals(entry.getObjectClass())) {
                outputGroupIncludedGroup(xmlBuilder, entry, adConn);
            }
        }

        xmlBuilder.endElement("activedirectory");
        xmlBuilder.endDocument();

        printExecuteLog();

        return createResult(xmlBuilder.getResult(), executeCount);
    }

    protected AttributeList getSchemaAttributeList() {
        return AttributeList.GROUP;
    }

    private void printExecuteLog() {
        OperationContext context = getContext();
        context.log().info(Messages.getString("search_group.log.end",
                new String[]{
                        String.valueOf(executeCount)
                }));
    }

    private void printDebugLog(Entry entry) throws Exception {
        OperationContext context = getContext();
        if (context.log().isDebugEnabled()) {
            // executeCount is incremented before this method is called, so it equals 1 only for
            // the first group written. That means the header line is logged once per run, just
            // before the first entry dump.
            if (executeCount == 1) {
                context.log().debug(Messages.getString("SearchGroupIncludedGroupOperation.printLog.0"));
            }
            ActiveDirectoryUtil.printDebugEntries(entry, context);
        }
    }

    /**
     * グループに含まれるグループを出力します。
     * @param xmlBuilder
     * @param entry
     * @param adConn
     * @throws Exception
     */
    private void outputGroupIncludedGroup(XmlBuilder xmlBuilder,
            Entry entry,
            ActiveDirectoryConnection adConn) throws Exception {
        // The lookup uses the outer group's DN. Only results of the Group object class are written
        // and counted.
        Entry[] groupEntries = getGroupEntry(adConn, entry.getDn());

        for (Entry groupEntry : groupEntries ) {
            if (ObjectClass.Group.equals(groupEntry.getObjectClass())) {

                xmlBuilder.startElement("group");
                outputGroupEntry(xmlBuilder, groupEntry, adConn);
                xmlBuilder.endElement("group");
                // For example, two outer groups that each yield three groups give a count of 6.
                executeCount++;

                printDebugLog(groupEntry);
            }
        }
    }
}
