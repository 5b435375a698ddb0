/*
 * Holds a value that, when set from a non-null String, stores that string after resolving its
 * '%'-marked variable references against a shared environment map, and stores the source unchanged
 * if resolution throws.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.var.VariableUtil;

import java.util.Map;

public class VariableResolvableValueImpl extends ValueImpl
{
	private final Map env;

	public VariableResolvableValueImpl( final Map environment )
	{
		env = environment;
	}

	public ValueImpl newInstance()
	{
		// The copy shares the same environment map, so both resolve variables against the same
		// entries.
		return new VariableResolvableValueImpl( env );
	}

	public ValueImpl setValue( final Object source )
	{
		if ( source == null )
			return super.setValue( source );

		try
		{
			// A non-String source makes the cast throw ClassCastException, which the catch below
			// turns into storing the object unresolved.
			return super.setValue( VariableUtil.resolveString( (String)source, '%', env ) );
		}
		catch ( final Exception ex )
		{
			return super.setValue( source );
		}
	}
}
