/*
 * Deletes documents on an Inicio server, either one document named by a configured ID or every
 * document a configured query returns, and reports each deleted ID as a one-column table plus a
 * count. execute looks up the connection resource named in the configuration, sets it up and
 * starts a table builder from XurasInicioAdapterUtil. It then sends each ID through
 * deleteDocument, which adds a row and bumps the shared Counter only after the server call
 * returns. Any failure is wrapped in an OperationException that carries an error result map.
 * getOutput declares the table schema and count output that execute fills.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.OperationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;

import jp.co.beacon_it.inicio.client.soap.api.InicioClient;
import jp.co.beacon_it.inicio.client.soap.api.InicioFault;
import jp.co.beacon_it.inicio.client.soap.schema.Meta;

/**
 * Xuras-Inicio DeleteData Operation.
 * <p>
 * This is the Operation of Xuras-Inicio delete document data.
 */
public class XurasInicioDeleteDataOperation extends XurasInicioAdapterOperation
{
    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     *
     * @param conf Operation Configuration 
     * @param context Operation Context
     */
    XurasInicioDeleteDataOperation(OperationConfiguration conf, OperationContext context) {
        super(conf, context);
    }

    //////////////////////////////////////////////////////////////////////
    // DEFINITION
    //////////////////////////////////////////////////////////////////////

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.spi.Operation#execute(java.util.Map)
     */
    public Map execute(Map inputData) throws Exception {
        // All work sits in one try, so any Throwable, including assertion failures and server
        // faults, reaches the catch below.
        try {
            final OperationConfiguration conf = getOperationConfiguration(); 
            final OperationContext context = getOperationContext();
            final LoggingContext log = log();

            //connection resource
            final String resourceName
                = conf.getValue("RESOURCE_INICIO_SERVER").toString(); //$NON-NLS-1$
            final XurasInicioResource resource
                = (XurasInicioResource) context.getResource(resourceName);
            // A missing resource aborts the operation before any server call is made.
            if (resource == null) {
                throw new ResourceNotFoundException(resourceName);
            }
            // The resource is set up before its client is fetched and used for every delete below.
            resource.setup();
            final InicioClient inicioClient = resource.getInicioClient();

            //table data builder
            TableDataBuilder tableDataBuilder
                = XurasInicioAdapterUtil.createTableDataBuilderDocIDOnly();
            // deleteDocument adds rows between this call and endConstruction, so construction has
            // to be started before either branch runs.
            tableDataBuilder.startConstruction();

            //delete function of Inicio server
            final Counter counter = new Counter();
            final String deleteType = conf.getValue(XurasInicioAdapterUtil.KEY_DELETE_TYPE).toString();
            // The configured delete type is compared with the two item values; any other value,
            // including a saved value matching neither, falls to the AssertionException branch.
            if (XurasInicioAdapterUtil.ITEM_DOCID.getValue().equals(deleteType)) {
                final String docID = conf.getValue(XurasInicioAdapterUtil.KEY_DOCID_STRING).toString();
                // A null or blank ID fails here, before the server is contacted.
                Assert.notNullNorBlank(docID, "Document ID");
                deleteDocument(inicioClient, docID, tableDataBuilder, counter);
            }
            else if (XurasInicioAdapterUtil.ITEM_QUERY.getValue().equals(deleteType)) {
                final String queryString = conf.getValue(XurasInicioAdapterUtil.KEY_QUERY_STRING).toString();
                Assert.notNullNorBlank(queryString, "Query String");

                if (log.isDebugEnabled()) {
                    log.debug("----- Query String -----\n" + queryString + "\n----- Query String [END]");
                }

                // Example: a query hitting three documents gives three deleteDocument calls, three
                // table rows and a count of "3"; zero hits only logs and returns an empty table
                // with count "0".
                final Meta[] metas = inicioClient.queryDocuments(queryString);
                Assert.notNull(metas, "Meta[] jp.co.beacon_it.inicio.client.soap.api.InicioClient#queryDocuments(String query[" + queryString + "])");

                if (metas.length == 0) {
                    log.finest(Res.getString(Res.LOG_FINEST_QUERY_SEARCH_NOHIT));
                }
                else {
                    log.finest(Res.getString(Res.LOG_FINEST_QUERY_SEARCH_HITS, String.valueOf(metas.length)));
                    // If one delete throws, the loop stops there; documents already deleted stay
                    // deleted and the exception goes to the catch, so no main_data result is
                    // returned.
                    for (int i = 0; i < metas.length; i ++) { 
                        final String docID = metas[i].getId();
                        deleteDocument(inicioClient, docID, tableDataBuilder, counter);
                    }
                }
            } else {
                throw new AssertionException(
                    "Unknown value KEY_DELETE_TYPE [" + deleteType + "]");
            }

            //table data builder(end)
            tableDataBuilder.endConstruction();

            //set to main data
            final Map<String, Object> resultMap = new HashMap<String, Object>();
            // Both keys match the outputs declared in getOutput: the table under "main_data" and
            // the count as a decimal string under "count".
            resultMap.put("main_data", tableDataBuilder.getResult()); //$NON-NLS-1$
            //set to count
            resultMap.put("count", String.valueOf(counter.getCount())); //$NON-NLS-1$

            //output log
            log.info(Res.getString(Res.LOG_INFO_DELETE_ALL_DOCUMENT_SUCCEEDED, String.valueOf(counter.getCount())));

            return resultMap;

        } catch (Throwable t) {
            // IOConstraint fills this map from the throwable, and the map travels inside the
            // OperationException.
            Map<String, Object> result = new HashMap<String, Object>();
            IOConstraint.setErrorResult(t, result);
            throw new OperationException(t, result);
        }
    }

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.spi.Operation#destroy()
     */
    public void destroy()
        throws Exception
    {
    }

    /**
     * to delete document
     *
     * @param inicioClient InicioClient
     * @param docID String
     * @param tableDataBuilder TableDataBuilder
     * @param counter Counter
     * @throws Exception
     */
    private void deleteDocument(InicioClient inicioClient, String docID, TableDataBuilder tableDataBuilder, Counter counter)
        throws Exception
    {
        final LoggingContext log = log();
        
        // The row and the count are updated only after the server delete returns, so the table
        // lists only IDs the server accepted.
        try {
            inicioClient.deleteDocument(docID);

            tableDataBuilder.startRow();
            tableDataBuilder.column(docID);
            tableDataBuilder.endRow();

            counter.count();

            log.info(Res.getString(Res.LOG_INFO_DELETE_ONE_DOCUMENT_SUCCEEDED, docID));
        } catch (InicioFault e) {
            log.error(Res.getString(Res.LOG_FWARN_DELETE_DOCUMENT_FAILURE, docID));
            throw e;
        }
    }


    /**
     * returns output value constraints
     *
     * @return OutputValueConstraint[]
     */
    static OutputValueConstraint[] getOutput()
    {
        // The XML output uses the same single documentid column as the builder from
        // createTableDataBuilderDocIDOnly, so declared and produced columns line up.
        final XMLOutput x = IOConstraint.createXmlOutputConstraint();
        x.setSchema(XurasInicioAdapterUtil.createSchemaDocIDOnly());

        final IntegerOutput y = IOConstraint.createCountOutputConstraint();
        
        return new OutputValueConstraint[] {x, y};
    }


    //////////////////////////////////////////////////////////////////////
    // Counter
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Counter class
     */  
    private class Counter
    {
        /**
         * One Counter is created per execute call and passed to every deleteDocument call, so it
         * totals successful deletes across the whole run, starting at zero.
         */
        private int count;

        private Counter() {
            this(0);
        }

        private Counter(int count) {
            this.count = count;
        }

        private void count() {
            count++;
        }

        private int getCount() {
            return count;
        }
    }


}
