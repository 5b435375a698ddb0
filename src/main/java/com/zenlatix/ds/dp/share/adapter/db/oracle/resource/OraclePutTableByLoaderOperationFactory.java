/*
 * Describes the configuration parameters of the loader-based put-table operation and creates
 * `OraclePutTableByLoaderOperation` instances. `setupParameters` registers the table name, escape
 * flag, net service name, file path, delimiter and quotation fields, plus a schema table and a
 * table viewer action. It then triggers `resourceChanged`, loads existing schema values into the
 * table and attaches the observer. The net service key ties the required fill-in here to the
 * lookup in the operation's `createLoaderArgs`.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationComponents;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableByLoaderOperation;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableByLoaderOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableParameter;

public class OraclePutTableByLoaderOperationFactory extends PutTableByLoaderOperationFactory {

    /**
     * Read by `createLoaderArgs`, which rejects a blank value.
     */
    public static final String KEY_NETSERVICE_NAME = "NETSERVICE_NAME";

    public OraclePutTableByLoaderOperationFactory(String resourceId) {
        super(resourceId);
    }
    protected void setupParameters(OperationConfigurator configurator) throws Exception {
        configurator.getContext();
        configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
        configurator.addSimpleParameter(DBOperationComponents.createTableNameEscapeParameter());
        configurator.addSimpleParameter(createNetServiceParameter());
        configurator.addSimpleParameter(DBOperationComponents.createFilePathParameter());
        configurator.addSimpleParameter(DBOperationComponents.createDivideParameter());
        configurator.addSimpleParameter(DBOperationComponents.createQuotationParameter());

        TableParameter table = DBOperationComponents.createSchemaTable(false, false);
        configurator.addTableParameter(table);
        configurator.addActionParameter(DBOperationComponents.createTableViewer());
        /*
         * Call resource changed even if addResourceParameter method is not
         * called.
         */
        resourceChanged(configurator);
        /*
         * After resourceChanged() is called, you can access to database
         * resource. It will store table schemas to TableModel
         * if existing tables.
         */
        String[][] newValues = refreshSchema(configurator);
        // A null result from `refreshSchema` leaves the schema table's values as they were.
        if (newValues != null) {
            table.setNewValues(newValues);
        }
        // The observer is attached only after the table holds its values.
        setObserver(configurator);
    }
    protected PutTableByLoaderOperation createOperationClass(DBResource resource, OperationConfiguration conf,
            OperationContext context) throws Exception {
        // Each call creates a new operation bound to the given resource, configuration and
        // context.
        return new OraclePutTableByLoaderOperation(resource, conf, context);
    }
    private SimpleParameter createNetServiceParameter() {
        Fillin fillin = new Fillin();
        fillin.setLabel(Messages.getString("OraclePutTableByLoaderOperationFactory.1")); //$NON-NLS-1$
        fillin.setDescription(Messages.getString("OraclePutTableByLoaderOperationFactory.2")); //$NON-NLS-1$
        fillin.setShortcut("s"); //$NON-NLS-1$
        // The fill-in is marked required; its label and description come from message keys, and
        // `"s"` is its shortcut.
        fillin.setRequired(true);
        return new SimpleParameter(KEY_NETSERVICE_NAME, fillin);
    }

}
