/*
 * Runs NeoCore queries through a NeoCoreGetQuery and streams each XML result into a NeoXMLBuilder
 * by parsing it with one shared SAX XMLReader. Each method reads its query text from the
 * XQUERY_TARGET property. Before parsing, each method registers the builder as the reader's
 * lexical, DTD and content handler, so the builder receives elements, comments and DTD events. The
 * reader and the last query and result strings are instance fields. Handlers set by one call stay
 * on the reader until the next call replaces them.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * NeoCoreの一覧を操作する実装クラスである. クエリの取得、コレクション一覧などの処理を実装する.
 */
public class QueryResultGeneratorImpl implements QueryResultGenerator {

    /**
     * Reused for every call. Only its handlers change, and they are reset to the current builder
     * each time.
     */
    private XMLReader reader;

    private NeoCoreGetQuery neoquery;

    /**
     * Holds the raw XML of the most recent query. Each data or tree/flat query overwrites it.
     */
    private String queryResult;

    private String query;

    /**
     * コンストラクタ.
     * 
     * @param reader
     *            XMLReader
     * @param neoquery
     *            NeoCoreの一覧を操作するクラス
     */
    public QueryResultGeneratorImpl(XMLReader reader, NeoCoreGetQuery neoquery) {
        this.reader = reader;
        this.neoquery = neoquery;
    }

    /**
     * @see QueryResultGenerator#getDataQureyResult(OperationConfiguration,
     *      NeoXMLBuilder)
     */
    public String getDataQureyResult(OperationConfiguration conf,
            NeoXMLBuilder neoBuilder) throws Exception {
        // The emptiness check runs on the string returned by getResultString, but the full
        // queryResult is what gets parsed and returned. When that extracted string is null or "",
        // the method returns "" without parsing. In that case queryReader is still null, so the
        // finally block closes nothing.
        Reader queryReader = null;
        try {
            String data = conf.getValue("XQUERY_TARGET")
                    .toString();
            queryResult = neoquery.getDataQueryResult(data);
            String result = neoquery.getResultString(queryResult);
            if (result == null || result.equals("")) {
                return "";
            }
            queryReader = new BufferedReader(new StringReader(queryResult));
            // This is the standard SAX2 lexical-handler property, so neoBuilder is expected to
            // implement org.xml.sax.ext.LexicalHandler.
            reader.setProperty(
                    "http://xml.org/sax/properties/lexical-handler",
                    neoBuilder);
            reader.setDTDHandler(neoBuilder);
            reader.setContentHandler(neoBuilder);
            reader.parse(new InputSource(queryReader));
        } catch (SAXParseException spe) {
            // Only a SAX parse failure is re-wrapped, as QueryResultTooLargeException with the
            // SAX_PARSE_EXCEPTION message and the original as its cause. Other exceptions
            // propagate unchanged.
            throw new QueryResultTooLargeException(
                    NeoCoreConstants.SAX_PARSE_EXCEPTION, spe);
        } finally {
            if (queryReader != null) {
                queryReader.close();
            }
        }
        return queryResult;
    }

    /**
     * @see QueryResultGenerator#executeQuery(OperationConfiguration,
     *      NeoXMLBuilder)
     */
    public void executeQuery(OperationConfiguration conf, NeoXMLBuilder neoBuilder)
            throws Exception {
        // The handlers are registered before the query runs because the reader itself is handed to
        // neoquery.executeQuery. Nothing is returned, so results reach the caller only through the
        // builder.
        reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                neoBuilder);
        reader.setDTDHandler(neoBuilder);
        reader.setContentHandler(neoBuilder);
        query = conf.getValue("XQUERY_TARGET").toString();
        neoquery.executeQuery(conf, query, reader);

    }

    /**
     * @see QueryResultGenerator#getTreeOrFlatQueryResult(int,
     *      OperationConfiguration, NeoXMLBuilder)
     */
    public String getTreeOrFlatQueryResult(int queryType,
            OperationConfiguration conf, NeoXMLBuilder neoBuilder)
            throws Exception {
        // Unlike getDataQureyResult, a SAXParseException here is not re-wrapped.
        Reader queryReader = null;
        query = conf.getValue("XQUERY_TARGET").toString();
        queryResult = neoquery.getTreeOrFlatQueryResult(queryType, query);
        // A null result is returned as null and never parsed, so the builder receives no events.
        if (queryResult == null) {
            return queryResult;
        }
        queryReader = new BufferedReader(new StringReader(queryResult));

        reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                neoBuilder);
        reader.setDTDHandler(neoBuilder);
        reader.setContentHandler(neoBuilder);
        reader.parse(new InputSource(queryReader));

        return queryResult;
    }

}
