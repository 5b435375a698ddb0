/*
 * Base for migration commands. execute runs the subclass's doExecute between two events sent to
 * every registered MigrationCommandListener: type 0 before and type 2 after. Listeners are held in
 * a Swing EventListenerList. Subclasses can call the fire methods themselves to report progress,
 * with or without an extra info string.
 */
package com.zenlatix.ds.studio.migration;

import javax.swing.event.EventListenerList;

abstract class AbstractMigrationCommand implements MigrationCommand 
{
	private EventListenerList listenerList = new EventListenerList();

	protected abstract void doExecute() throws Exception;

	/**
	 * If doExecute throws, the exception propagates and the closing type-2 event is not fired.
	 */
	public void execute() throws Exception 
	{
		fireMigrationCommandPerformed(this, 0);
		doExecute();
		fireMigrationCommandPerformed(this, 2);
	}

	public void addMigrationCommandListener(MigrationCommandListener listener) 
	{
		listenerList.add(MigrationCommandListener.class, listener);
	}

	public void removeMigrationCommandListener(MigrationCommandListener listener) 
	{
		listenerList.remove(MigrationCommandListener.class, listener);
	}

	public void fireMigrationCommandPerformed(Object source, int type) 
	{
		MigrationCommandListener[] listeners = 
			listenerList.getListeners(MigrationCommandListener.class);
		// A new event object is built for each listener, so listeners in this loop never share one
		// instance.
		for (MigrationCommandListener listener : listeners) {
			listener.migrationCommandPerformed(new MigrationCommandEvent(source, type));
		}
	}
	
	public void fireMigrationCommandPerformed(Object source, int type, String infoString)
	{
		MigrationCommandListener[] listeners = 
			listenerList.getListeners(MigrationCommandListener.class);
		for (MigrationCommandListener listener : listeners) {
			listener.migrationCommandPerformed(new MigrationCommandEvent(source, type, infoString));
		}
	}
}
