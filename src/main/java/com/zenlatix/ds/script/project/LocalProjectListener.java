/*
 * Progress callbacks for long project operations: checkout, store, script compile failures,
 * repository init, update and commit. Most phases have start and end events, and per-entry events
 * carry a zero- or one-based index (not defined here) together with the total entry count so
 * progress can be shown.
 */
package com.zenlatix.ds.script.project;

import java.io.File;

/**
 * Implementers must define every method, and LocalProjectListenerAdapter offers empty defaults.
 */
public interface LocalProjectListener {

	void checkOutStart( String projectName );
	void checkOutDownloadEntry( int index, int entryCount, LocalEntry entry );
	void checkOutEnd();

	void storeProjectStart();
	void storeEntrySucceeded( int index, int entryCount, LocalEntry entry );
	/**
	 * The entry and its cause are passed so the listener can report the failure.
	 */
	void storeEntryFailed( int index, int entryCount, LocalEntry entry, Throwable e );
	void storeSchema();
	void storeArchived( int index, int entryCount, File package_ );
	void storeProjectEnd();

	void scriptModelCompileFailed( ScriptEntry entry, Throwable e );
	void scriptJavaCompileFailed( ScriptEntry entry, int status, String message, Throwable e );

	void repositoryInitStart();
	void repositoryInitDirectoryCreated( String directory );
	void repositoryInitEntryAdd( int index, int entryCount, LocalEntry entry );
	void repositoryInitSchemaAdd( String message );
	void repositoryInitProjectPropertiesStored();
	/**
	 * Failure to initialize the repository is followed by events reporting whether its directory
	 * was removed.
	 */
	void repositoryInitFailed( Throwable e );
	void repositoryInitDirectoryRemoved( String directory );
	void repositoryInitDirectoryRemoveFailed( String directory, Throwable e );
	void repositoryInitEnd();

	void updateStart();
	void updateLocalEntryCompare( int index, int entryCount, LocalEntry localEntry, ProjectSchemaEntry entry );
	void updateLocalEntryAdd( LocalEntry entry );
	void updateLocalEntryUpdated( LocalEntry entry );
	/**
	 * Both schema entries are passed so the repository and local versions can be compared.
	 */
	void updateLocalEntryConflicted( LocalEntry entry, ProjectSchemaEntry repositoryEntry, ProjectSchemaEntry localEntry );
	void updateLocalEntryUpdateFailed( LocalEntry entry, ProjectSchemaEntry repositoryEntry );
	void updateEnd();

	void commitStart();
	void commitEntryNotRequired( int index, int entryCount, LocalEntry entry );
	void commitEntryAdded( int index, int entryCount, LocalEntry entry );
	void commitEntrySucceeded( int index, int entryCount, LocalEntry entry );
	void commitEntryFailed( int index, int entryCount, LocalEntry entry, Throwable e );
	void commitVersion( String message );
	void commitEnd();

}
