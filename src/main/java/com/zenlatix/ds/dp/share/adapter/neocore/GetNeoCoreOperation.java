/*
 * Runs a configured NeoCore read query and returns its results as one XML document plus a node
 * count. execute checks that the server resource exists and that the query target is not empty,
 * then hands off to executeGet, which picks a root element and a NeoXMLBuilder for the query type.
 * The XMLReader made in execute wraps the same XmlBuilder that executeGet opens and closes, so all
 * query output lands inside a single root element. getQueryType rereads QUERY_COMMAND_TYPE from
 * the configuration each time it is called.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;
import com.zenlatix.ds.xmlfw.xml.SaxParserFactory;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * This class is used for the get method of the Neocore Adapter.
 */
public class GetNeoCoreOperation extends NeoCoreAdapterOperation
{
	private final OperationConfiguration conf;
	private final OperationContext context;
	/**
	 * Decides which kind of XmlBuilder execute creates; the factory sets it once through the
	 * constructor from the large-data setting.
	 */
	private boolean largeData;
	/**
	 * @param context
	 * @param conf
	 * @param largeData
	 */
	public GetNeoCoreOperation(OperationContext context,
			OperationConfiguration conf, boolean largeData)
	{
		super(context);
		this.conf = conf;
		this.context = context;
		this.largeData = largeData;
	}

	/**
	 * Returns the output constraints of this operation.
	 * 
	 * @return OutputValueConstraint[]
	 */
	public static OutputValueConstraint[] getOutput() throws Exception
	{
		// Static so the factory's createOperationIO can declare the outputs without an instance;
		// the count output comes first, then the XML output.
		return new OutputValueConstraint[] {
				IOConstraint.createCountOutputConstraint(),
				IOConstraint.createXmlOutputConstraint() };
	}

	/**
	 * @return A value indicate the type of query.
	 */
	protected int getQueryType()
	{
    // Parsed again on every call; executeGet calls this once for the switch and again inside the
    // tree and flat branches.
    String strQueryType = conf.getValue("QUERY_COMMAND_TYPE").toString();
    return NeoCoreAdapterUtil.getQueryType(strQueryType);
	}

	/**
   * @return LoggingContext
   */
  @Override
  protected LoggingContext log()
	{
    // Asks the context on each call instead of using the logger the superclass stored at
    // construction.
    return this.context.log();
  }
  
  /**
   * @return conf
   */
  protected OperationConfiguration getConf()
  {
    return this.conf;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zenlatix.ds.dp.spi.Operation#execute(java.util.Map)
   */
	public Map execute(Map inputData) throws Exception
	{
		Assert.notNull(inputData, "inputData");

		// The reader is built around the builder before the try, so one builder instance receives
		// the SAX events and is later read for the result in executeGet.
		boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf, context);
		XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, ignoreInvalidChar);
		XMLReader reader = SaxParserFactory.createXMLReader(builder);

		try
		{

			/*
			 * getting Resources.
			 */
			String referenceName = conf.getValue(
					"RESOURCE_NEO_SERVER").toString();
			NeoServerResource resource = (NeoServerResource) context
					.getResource(referenceName);

			// A missing resource stops the call before any query object is made, and the exception
			// carries the configured reference name.
			if (resource == null)
			{
				throw new ResourceNotFoundException(referenceName);
			}

			/* getting parameters. */
			String strQueryTarget = conf.getValue("XQUERY_TARGET").toString();

			/* validation: 'XQUERY_TARGET' must have the String value. */
			if (strQueryTarget == null || (strQueryTarget).length() == 0)
			{
				// An empty target is rejected here, before the server resource is used for any
				// query.
				throw new InvalidPropertyConfigurationException(Messages
						.getString("InvalidPropertyException")
						+ NeoCoreConstants.XQUERY_TARGET);
			}

			/*
			 * Get-methods. execute following methods according to selected query
			 * type.
			 * 
			 */
			return executeGet(resource, builder, reader);
		}
		catch (Exception e)
		{
			// A failure thrown inside executeGet is logged there with its message, logged again
			// here without it, and then rethrown.
			log().error(NeoCoreConstants.RETRIEVE_FAIL);
			throw e;
		}
	}

	/**
	 * Get-methods. Executes following methods according to selected query type.
	 * 
	 * @param resource
	 *            Composite resource connection to access to the Neocore XMS.
	 * @param builder
	 *            The instance of XmlBuilder used by XML reader.
	 * @param reader
	 *            XMLReader is used.
	 * @return The map of output data
	 */
	protected Map executeGet(NeoServerResource resource, 
                             XmlBuilder builder, XMLReader reader) throws Exception
	{
		// Stays 0 for the DATA query type, which produces no count.
		int count = 0;
		NeoXMLBuilder neoBuilder = null;
		try
		{
			NeoCoreGetQuery neoquery = resource.getGetQuery();
			QueryResultGenerator generator = new QueryResultGeneratorImpl(reader, neoquery);
			
			// In each branch the document and its root element must be opened before the generator
			// writes, and both must be closed before getResult is read at the end.
			switch (getQueryType())
			{			
				// tree query
				case NeoCoreConstants.TREE:
					builder.startDocument();
					builder.startElement("Tree-Results");
					neoBuilder = new NeoXMLBuilder(builder, "Tree-Results", false, true);
					
					generator.getTreeOrFlatQueryResult(getQueryType(),getConf(), neoBuilder);
					
					builder.endElement("Tree-Results");
					builder.endDocument();
					
					count = neoBuilder.getTreeCount();
					log().info(
							"[" + count + "]" + NeoCoreConstants.OPERATION_GET_DATA_COUNT);
					break;

				// flat query (any other query type)
				default:
					// Any query type other than TREE, DATA and QUERY lands here; its place before
					// the DATA and QUERY labels does not change matching, and the break stops
					// control from running on into the DATA branch.
					builder.startDocument();
					builder.startElement("Flat-Results");
					neoBuilder = new NeoXMLBuilder(builder, "Flat-Results", true, false);
					
					generator.getTreeOrFlatQueryResult(getQueryType(),getConf(), neoBuilder);
					
					builder.endElement("Flat-Results");
		      builder.endDocument();
					
		      count = neoBuilder.getFlatCount();
		      log().info("[" + count + "]" + NeoCoreConstants.OPERATION_GET_DATA_COUNT);
					break;
					
				// usual query
				case NeoCoreConstants.DATA:
          // Only this branch builds the NeoXMLBuilder before starting the document; the returned
          // text goes only to the debug log and count is left at 0.
          neoBuilder = new NeoXMLBuilder(builder, "Query-Results", false, false);
          
          builder.startDocument();
          builder.startElement("Query-Results");
          String queryResult =
            generator.getDataQureyResult(getConf(), neoBuilder);
          builder.endElement("Query-Results");
          builder.endDocument();
          if(log().isDebugEnabled()) log().debug(queryResult);
          break;
	
				// data query
				case NeoCoreConstants.QUERY:
          neoBuilder = new NeoXMLBuilder(builder, "Query-Results", false, false);
					builder.startDocument();
					builder.startElement("Query-Results");
					generator.executeQuery(getConf(), neoBuilder);
					builder.endElement("Query-Results");
					builder.endDocument();
					 // The count comes from the query object, unlike the tree and flat branches,
					 // which read it from neoBuilder.
					 count = neoquery.getCount();
				   log().info(
				     "[" + count + "]" + NeoCoreConstants.OPERATION_GET_DATA_COUNT);
					break;					
			}
		}
		catch (Exception e)
		{
			log().error(NeoCoreConstants.RETRIEVE_FAIL + e.getMessage());
			throw e;
		}

		// Reached only when no branch threw.
		log().info(NeoCoreConstants.RETRIEVE_SUCCESS);

		// Holds two entries: count as a boxed int, and main_data as whatever the builder produced.
		Map ret = new HashMap();
		ret.put("count", count);
		ret.put("main_data", builder.getResult());
		
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.dp.spi.Operation#destroy()
	 */
	public void destroy() throws Exception
	{
	}
}
