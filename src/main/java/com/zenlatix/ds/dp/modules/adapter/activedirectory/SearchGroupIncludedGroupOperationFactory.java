/*
 * Registers search_group_included_group: it supplies metadata, adds the XML data parameter to the
 * base search configurator, and creates SearchGroupIncludedGroupOperation instances. It declares
 * an XML output, execute_count and the error outputs. The large-data choice is read from the
 * configuration when each operation is created, and it decides how that operation builds its XML.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

public class SearchGroupIncludedGroupOperationFactory
        extends AbstractSearchOperationFactory{
    public static final String OPERATION_NAME = "search_group_included_group";

    public SearchGroupIncludedGroupOperationFactory() {
        super(AttributeList.GROUP);
    }

    public String getOperationName() {
        return OPERATION_NAME;
    }

    public OperationMetaData getOperationMetaData(OperationContext context)
            throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Messages.getString("SearchGroupIncludedGroupOperation.Label"));
        meta.setBaseName("search_group_in_group");
        // Schema editing is switched off, so the output schema comes only from getSchema.
        meta.setEditSchemaSupported(false);

        return meta;
    }

    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context)
            throws Exception {

        OperationConfigurator configurator =
                super.createOperationConfigurator(conf, context);

        // Adds the XML data parameter. createOperation later asks XmlFrameworkConstraints whether
        // large data was selected.
        XmlFrameworkConstraints.addXmlDataParameter(configurator);

        return configurator;
    }

    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context)
            throws Exception {
        OperationIO io = new OperationIO();

        XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();
        // Attaches the schema from getSchema to the XML output.
        xmlOutput.setSchema(getSchema());

        IntegerOutput execute = new IntegerOutput(
                "execute_count");

        // There are two outputs: the XML document and the count of group elements written.
        io.addOutput(new OutputValueConstraint[]{xmlOutput, execute});
        IOConstraint.addErrorConstraint(io);

        return io;
    }

    public Operation createOperation(OperationConfiguration conf,
            OperationContext context) throws Exception {

        // This is evaluated for each new operation, so the setting in conf at creation time
        // decides which builder that operation uses.
        boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);

        return new SearchGroupIncludedGroupOperation(conf, context, largeData);
    }

}
