package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.DuplicatedKeyException;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.KeyNotFoundException;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of parameter definitions arranged into groups, with optional observers and action
 * handlers keyed by parameter key. Parameters live in an insertion-ordered map, and each group
 * keeps the list of its member keys; every add method routes through addParameter, which updates
 * both together. The constructor registers DEFAULT_GROUP first. After lock, adding groups or
 * parameters throws IllegalStateException, but observers and handlers can still be set.
 */
public abstract class Configurator
{
	public static final ParameterGroup DEFAULT_GROUP = new ParameterGroup( "default", Res
			.getString( LocalKeys.GROUP_DEFAULT_LABEL ) );

	/**
	 * Groups in registration order, so getGroups returns DEFAULT_GROUP first.
	 */
	private final List groups = new ArrayList();
	/**
	 * Maps a group key to its parameter keys in add order; it also serves as the existence check
	 * for groups.
	 */
	private final Map groupParams = new HashMap();
	/**
	 * A LinkedHashMap, so getParameters returns parameters in the order they were added.
	 */
	private final Map params = new LinkedHashMap();
	private final Map observers = new HashMap();
	private final Map handlers = new HashMap();
	/**
	 * Nothing here resets this flag, so once lock is called the configurator stays locked.
	 */
	private boolean locked = false;

	protected Configurator()
	{
		// Registering the default group here lets every overload without a group key add
		// parameters straight away.
		addGroup( DEFAULT_GROUP );
	}

	public void addGroup( final ParameterGroup group )
	{
		if ( locked )
			throw new IllegalStateException( "Configurator is already locked." );

		Assert.notNull( group, "ParameterGroup" );

		if ( groupParams.containsKey( group.getKey() ) )
			throw new IllegalArgumentException( "Group is already defined. Group[" + group.getKey() + "]" );

		groups.add( group );
		groupParams.put( group.getKey(), new ArrayList() );
	}

	public ParameterGroup[] getGroups()
	{
		return (ParameterGroup[])groups.toArray( new ParameterGroup[ 0 ] );
	}

	public ParameterObject[] getGroupParams( final String groupKey )
	{
		final List keys = (List)groupParams.get( groupKey );
		// An unknown group gives null, while a defined group with no parameters gives an empty
		// array.
		if ( keys == null )
			return null;

		final ParameterObject[] constraints = new ParameterObject[ keys.size() ];
		// Every key in a group list was added together with its map entry by addParameter, so each
		// lookup finds its object.
		for ( int i = 0; i < constraints.length; i++ )
			constraints[ i ] = (ParameterObject)params.get( keys.get( i ) );

		return constraints;
	}

	public ParameterObject[] getParameters()
	{
		return (ParameterObject[])params.values().toArray( new ParameterObject[ 0 ] );
	}

	public ParameterObject getParameter( final String key )
	{
		return (ParameterObject)params.get( key );
	}

	/**
	 * Locks and prohibits adding additional parameter.
	 */
	public void lock()
	{
		locked = true;
	}

	public boolean isDefined( final String key )
	{
		return params.containsKey( key );
	}

	public void addSimpleParameter( final String key, final PropertyConstraint constraint )
	{
		addParameter( DEFAULT_GROUP.getKey(), new SimpleParameter( key, constraint ) );
	}

	public void addSimpleParameter( final String groupKey, final String key, final PropertyConstraint constraint )
	{
		addParameter( groupKey, new SimpleParameter( key, constraint ) );
	}

	public void addSimpleParameter( final SimpleParameter parameter )
	{
		addParameter( DEFAULT_GROUP.getKey(), parameter );
	}

	public void addSimpleParameter( final String groupKey, final SimpleParameter parameter )
	{
		addParameter( groupKey, parameter );
	}

	public void addActionParameter( final ActionParameter parameter )
	{
		addParameter( DEFAULT_GROUP.getKey(), parameter );
	}

	public void addActionParameter( final String groupKey, final ActionParameter parameter )
	{
		addParameter( groupKey, parameter );
	}

	public void addInformationParameter( final String key, final InformationConstraint constraint )
	{
		addParameter( DEFAULT_GROUP.getKey(), new InformationParameter( key, constraint ) );
	}

	public void addInformationParameter( final InformationParameter parameter )
	{
		addParameter( DEFAULT_GROUP.getKey(), parameter );
	}

	public void addInformationParameter( final String groupKey, final InformationParameter parameter )
	{
		addParameter( groupKey, parameter );
	}

	public void addTableParameter( final TableParameter parameter )
	{
		addParameter( DEFAULT_GROUP.getKey(), parameter );
	}

	public void addTableParameter( final String groupKey, final TableParameter parameter )
	{
		addParameter( groupKey, parameter );
	}

	public void addTreeParameter( final TreeParameter parameter )
	{
		addParameter( DEFAULT_GROUP.getKey(), parameter );
	}

	public void addTreeParameter( final String groupKey, final TreeParameter parameter )
	{
		addParameter( groupKey, parameter );
	}

	public ParameterObserver setObserver( final String subjectKey, final ParameterObserver observer )
	{
		final ParameterObject param = getParameter( subjectKey );
		if ( param == null )
			throw new KeyNotFoundException( subjectKey );

		// Observers are limited to SimpleParameter and ResourceParameter; the previous observer
		// for the key, or null, is returned.
		if ( !( ( param instanceof SimpleParameter ) || ( param instanceof ResourceParameter ) ) )
			throw new IllegalArgumentException( param.getClass().getName() + " cannot have observers." );

		return (ParameterObserver)observers.put( subjectKey, observer );
	}

	public ParameterObserver getObserver( final String subjectKey )
	{
		return (ParameterObserver)observers.get( subjectKey );
	}

	public ParameterActionHandler setActionHandler( final String subjectKey, final ParameterActionHandler handler )
	{
		// Unlike setObserver, any parameter type accepts a handler; the previous handler for the
		// key, or null, is returned.
		final ParameterObject param = getParameter( subjectKey );
		if ( param == null )
			throw new KeyNotFoundException( subjectKey );

		return (ParameterActionHandler)handlers.put( subjectKey, handler );
	}

	public ParameterActionHandler getActionHandler( final String subjectKey )
	{
		return (ParameterActionHandler)handlers.get( subjectKey );
	}

	/**
	 * Adds a parameter object to the current configurator.
	 * 
	 * @param groupKey
	 *            Group Key for this parameter.
	 * @param param
	 *            ParameterObject to add to the configurator.
	 */
	final void addParameter( final String groupKey, final ParameterObject param )
	{
		if ( locked )
			throw new IllegalStateException( "Configurator is already locked." );

		Assert.notNullNorBlank( groupKey, "GroupKey" );
		Assert.notNull( param, "ParameterObject" );

		// Keys are unique across the whole configurator, not per group. For example, adding
		// "timeout" to "default" and then "timeout" to another group throws
		// DuplicatedKeyException.
		if ( isDefined( param.getKey() ) )
			throw new DuplicatedKeyException( param.getKey() );

		final List paramKeys = (List)groupParams.get( groupKey );
		if ( paramKeys == null )
			throw new IllegalArgumentException( "Group is not defined. Group[" + groupKey + "]" );

		// Both structures change only after every check has passed, so a rejected parameter leaves
		// the group list and the map untouched.
		paramKeys.add( param.getKey() );
		params.put( param.getKey(), param );
	}
}
