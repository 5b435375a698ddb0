package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.GetDataOperationFactory;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

/**
 * This class is a factory for the get method of the Neocore Adapter.
 */
public class GetNeoCoreOperationFactory extends GetDataOperationFactory
{

  private static final String KEY_GET_GROUP = "GET_GROUP";
  private static final String KEY_IGNORE_INVALID_CHAR_GROUP = "IGNORE_INVALID_CHAR_GROUP";
	/**
	 * Regex passed to the resource parameter so only matching connection resources can be chosen.
	 */
	private final String connectionResourceNameRegex;

	/**
	 * @param connectionResourceNameRegex
	 */
	public GetNeoCoreOperationFactory(String connectionResourceNameRegex)
	{
		this.connectionResourceNameRegex = connectionResourceNameRegex;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.dp.spi.OperationFactory@getOperationMetaData()
	 */
	@Override
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception
	{
		OperationMetaData metaData = super.getOperationMetaData(context);
		metaData.setLabel(Messages.getString("GetNeoCoreOperationFactory.2"));
    metaData.setBaseName("exec_query_xml");
		return metaData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zenlatix.ds.dp.spi.OperationFactory@createOperationConfigurator(com
	 * .zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationConfigurator createOperationConfigurator(
      OperationConfiguration conf, OperationContext context)
			throws Exception
	{
		OperationConfigurator configurator = new OperationConfigurator(conf, context);

		// Parameter Group
		configurator.addGroup(new ParameterGroup(KEY_GET_GROUP,
        Messages.getString("GetNeoCoreOperationFactory.4")));

		// NeoServerResourceParameter
		configurator.addResourceParameter(NeoServerResourceFactory
				.createNeoServerResourceParameter(this.connectionResourceNameRegex));

		// SimpleParameter: query command type
    configurator.addSimpleParameter(NeoCoreAdapterUtil.createQueryTypeParameter());

		// SimpleParameter: xquery target
    configurator.addSimpleParameter(NeoCoreAdapterUtil.createGetXQueryTargetParameter());

    /* SimpleParameters-Chunk */
    configurator.addSimpleParameter(KEY_GET_GROUP, NeoCoreAdapterUtil.createChunkModeParameter(conf));
    // Chunk parameters go into the get group so that they display under it; their enabled state is
    // set by the observers registered below.
    configurator.addSimpleParameter(KEY_GET_GROUP, NeoCoreAdapterUtil.createChunkSizeParameter(conf));

    /* InformationParameters-Chunk */
    configurator.addInformationParameter(KEY_GET_GROUP, NeoCoreAdapterUtil.createChunkModeInfoParameter());

    // Observers are keyed by parameter name; renaming QUERY_COMMAND_TYPE or CHUNK_MODE in the
    // parameter factories would silently detach them.
    configurator.setObserver("QUERY_COMMAND_TYPE", new QueryTypeObserver());
    configurator.setObserver("CHUNK_MODE", new ChunkModeObserver());

    /* Parameter Group for ignoring invalid characters */
    configurator.addGroup(new ParameterGroup(KEY_IGNORE_INVALID_CHAR_GROUP, 
        Messages.getString("GetNeoCoreOperationFactory.5")));
    configurator.addSimpleParameter(KEY_IGNORE_INVALID_CHAR_GROUP, 
        XmlFrameworkConstraints.createIgnoreInvalidCharParameter());
    /* Large data parameter */
    XmlFrameworkConstraints.addXmlDataParameter(configurator);

		return configurator;
	}

	/**
	 * The Observer is used when "CHUNK_MODE" is selected.
	 */
	private class ChunkModeObserver implements ParameterObserver
	{
		/**
		 * When the value of the "CHUNK_MODE" is changed, it is judged whether or
		 * not "CHUNK_SIZE" should be disabled.
		 * 
		 * @param parameter
		 *            The parameter when a value is changed.
		 * @param configurator
		 *            An object which is used to configure the details of an
		 *            operation.
		 * @return The parameter name to be changed. "CHUNK_SIZE" may become
		 *         enable or disable.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception
		{

			SimpleParameter chunkModeParam = (SimpleParameter)parameter;

			String value = chunkModeParam.getCurrentValue();
			// No current value means nothing can be judged, so no parameter is reported as
			// changed.
			if (value == null)
			{
				return null;
			}
			SimpleParameter chunkSizeParam = (SimpleParameter)configurator.getParameter("CHUNK_SIZE");
			// CHUNK_SIZE is enabled only when CHUNK_MODE is itself enabled and is not set to the
			// "false" value, so disabling chunk mode for a non-data query also disables the size.
			chunkSizeParam.getConstraint().setEnabled(chunkModeParam.getConstraint().isEnabled() && !value.equals(NeoCoreConstants.CHUNK_FIELD_FALSE));

			// return enabled/disabled paramName
			return new String[] { "CHUNK_SIZE" };
		}
	}

	/**
	 * The Observer is used when "QUERY_COMMAND_TYPE" is selected.
	 */
	private class QueryTypeObserver implements ParameterObserver
	{
		/**
		 * When the value of the "QUERY_COMMAND_TYPE" is changed, it is judged
		 * whether or not "CHUNK_MODE/CHUNK_SIZE" should be disabled.
		 * 
		 * @param parameter
		 *            The parameter when a value is changed.
		 * @param configurator
		 *            An object which is used to configure the details of an
		 *            operation.
		 * @return The parameter name to be changed. "CHUNK_MODE" and
		 *         "CHUNK_SIZE" may become enable or disable.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception
		{
			// CHUNK_MODE
			SimpleParameter chunkModeParam = (SimpleParameter)configurator.getParameter("CHUNK_MODE");

			// CHUNK_SIZE
			SimpleParameter chunkSizeParam = (SimpleParameter)configurator.getParameter("CHUNK_SIZE");

			// The same query-type mapping as the operation uses, so the UI and execution agree on
			// which value means type 4.
			String value = ((SimpleParameter)parameter).getCurrentValue();
			int queryType = NeoCoreAdapterUtil.getQueryType(value);
			// chunking applies only to the data query (type 4)
			chunkModeParam.getConstraint().setEnabled(
					queryType == NeoCoreConstants.QUERY);
			// CHUNK_SIZE reads CHUNK_MODE's current value directly; a null value there would throw
			// here.
			chunkSizeParam.getConstraint().setEnabled(
					!chunkModeParam.getCurrentValue().equals(
							NeoCoreConstants.CHUNK_FIELD_FALSE)
							&& queryType == NeoCoreConstants.QUERY);

			// return enabled/disabled paramName
			return new String[] { "CHUNK_MODE",
					"CHUNK_SIZE" };
		}
	}
	

	/**
	 * Creates GetNeoCoreOperation 
	 * @see
	 * com.zenlatix.ds.dp.spi.OperationFactory@createOperation(com.zenlatix
	 * .ds.dp.spi.OperationConfiguration,
	 * com.zenlatix.ds.dp.spi.OperationContext)
	 * 
	 * @param conf
	 *            The configuration for the facility.
	 * @param context
	 *            The context for the facility.
	 * @return GetNeoCoreOperation object.
	 */
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception
	{
    // The large-data choice is fixed when the operation is created and passed through to the XML
    // builder at execution time.
    return new GetNeoCoreOperation(context, conf, XmlFrameworkConstraints.isLargeDataSelected(conf, context));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zenlatix.ds.dp.spi.OperationFactory@createOperationIO(com.zenlatix
	 * .ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception
	{
		OperationIO io = new OperationIO();
		io.addOutput(GetNeoCoreOperation.getOutput());
		IOConstraint.addErrorConstraint(io);
		return io;
	}

}
