/*
 * Drives one XA branch on an XAResource through start, end, prepare and then commit or rollback,
 * tracking progress in an int state. The constructor starts the branch at once; prepare requires a
 * prior end, and commit accepts a branch that is started, ended or prepared. Finishing a branch
 * nulls xaRes and xid and sets COMPLETED, after which commit and rollback throw
 * IllegalStateException and clearTransaction is allowed. A branch started with TMJOIN is completed
 * by end itself and is never committed or rolled back here.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.Assert;

import javax.transaction.TransactionRolledbackException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

class XATransactionStateMachine implements StateMachine
{
	private static final int START = 0;
	private static final int END = 1;
	private static final int PREPARED_OK = 2;
	private static final int PREPARE_FAILED = 3;
	private static final int COMPLETED = 4;

	private XAResource xaRes;
	private Xid xid;
	private int flags;
	private int state;

	XATransactionStateMachine( final XAResource xares, final Xid xid, final int flags ) throws Exception
	{
		Assert.notNull( xares, "XAResource" );
		Assert.notNull( xid, "XID" );

		// start runs before any field is assigned, so if it throws no object exists and nothing
		// needs cleaning up.
		xares.start( xid, flags );
		xaRes = xares;
		this.xid = xid;
		this.flags = flags;
		state = START;
	}

	Xid getXid()
	{
		return xid;
	}

	public boolean end() throws Exception
	{
		if ( state != START )
			throw new IllegalStateException( "State is expected to be START[" + START + "] but was [" + state + "]" );

		boolean ret;
		try
		{
			xaRes.end( xid, XAResource.TMSUCCESS );
		}
		finally
		{
			// This runs even when xaRes.end throws, so the state advances either way; a TMJOIN
			// branch is released and marked COMPLETED here and returns false.
			if ( flags != XAResource.TMJOIN )
			{
				state = END;
				ret = true;
			}
			else
			{
				xaRes = null;
				xid = null;
				state = COMPLETED;
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Only valid after end; returns XA_OK, or PREPARE_READ_ONLY for a read-only vote, which also
	 * completes the branch.
	 */
	public int prepare() throws Exception
	{
		if ( state != END )
			throw new IllegalStateException( "State is expected to be END[" + END + "] but was [" + state + "]" );

		int vote = XAResource.XA_OK;
		try
		{
			vote = xaRes.prepare( xid );

			switch ( vote )
			{
				case XAResource.XA_OK:
					state = PREPARED_OK;
					break;
				case XAResource.XA_RDONLY:
					// a read-only vote is reported to the caller as PREPARE_READ_ONLY
					vote = DataProcessingComponent.PREPARE_READ_ONLY;
					xaRes = null;
					xid = null;
					state = COMPLETED;
					break;
				default:
					throw new IllegalStateException( "Unexpected VOTE[" + vote + "]" );
			}
		}
		catch ( final Exception ex )
		{
			state = PREPARE_FAILED;
			throw ex;
		}
		catch ( final Error e )
		{
			state = PREPARE_FAILED;
			throw e;
		}

		return vote;
	}

	public boolean commit() throws Exception
	{
		if ( xaRes == null )
			throw new IllegalStateException( Res.getString( Res.DPC_TRANSACTION_COMPLETED ) );

		boolean result = false;
		try
		{
			// The check sits inside the try so the finally block still releases the branch when a
			// joined branch is committed.
			if ( flags == XAResource.TMJOIN )
				throw new IllegalStateException( "JoinedResource cannot be commit." );

			// START ends the branch and then commits in one phase; END commits in one phase;
			// PREPARED_OK commits in two phases (onePhase false); PREPARE_FAILED and any other
			// state roll back and throw TransactionRolledbackException.
			switch ( state )
			{
				case START:
					xaRes.end( xid, XAResource.TMSUCCESS );
					xaRes.commit( xid, true );
					result = true;
					break;
				case END:
					xaRes.commit( xid, true );
					result = true;
					break;
				case PREPARED_OK:
					xaRes.commit( xid, false );
					result = true;
					break;
				case PREPARE_FAILED:
					xaRes.rollback( xid );
					throw new TransactionRolledbackException( "Vote was not OK." );
				default:
					xaRes.rollback( xid );
					throw new TransactionRolledbackException( "Unknown state is detected. State[" + state + "]" );
			}
		}
		finally
		{
			// Runs on success and on failure, so after any commit attempt the branch is COMPLETED
			// and a second commit throws IllegalStateException.
			xaRes = null;
			xid = null;
			state = COMPLETED;
		}

		return result;
	}

	public boolean rollback() throws Exception
	{
		if ( xaRes == null )
			throw new IllegalStateException( Res.getString( Res.DPC_TRANSACTION_COMPLETED ) );

		try
		{
			// A joined branch is not rolled back here; it returns false, and the finally block
			// still releases it.
			if ( flags == XAResource.TMJOIN )
				return false;

			// Only a branch still in START has not been ended, so it is ended with TMFAIL before
			// rollback; ended or prepared branches go straight to rollback.
			if ( state == START )
				xaRes.end( xid, XAResource.TMFAIL );

			xaRes.rollback( xid );
		}
		finally
		{
			xaRes = null;
			xid = null;
			state = COMPLETED;
		}

		return true;
	}

	public void clearTransaction() throws Exception
	{
		// Clearing is refused while a branch is still open; it only succeeds once commit,
		// rollback, a read-only prepare or a joined end has completed it.
		if ( xaRes != null )
			throw new IllegalStateException( Res.getString( Res.DPC_CLEAR_UNCOMPLETED_TRANSACTION ) );

		xaRes = null;
		xid = null;
		state = COMPLETED;
	}

	public String toString()
	{
		switch ( state )
		{
			case START:
				return "XA_STARTED";
			case PREPARED_OK:
				return "XA_PREPARED_OK";
			case PREPARE_FAILED:
				return "XA_PREPARE_FAILED";
			case COMPLETED:
				return "XA_COMPLETED";
			default:
				return "XA_UNKNOWN[" + state + "]";
		}
	}
}
