/*
 * Provides empty implementations of every LocalProjectListener callback, so a caller can subclass
 * it and override only the events it needs. Each method here ignores its arguments and returns at
 * once, so an instance can also be passed where progress reporting is not wanted.
 */
package com.zenlatix.ds.script.project;

import java.io.File;

/**
 * Subclasses that override a method must keep its exact signature, or the empty version will be
 * called instead.
 */
public class LocalProjectListenerAdapter implements LocalProjectListener {

	public void checkOutStart( String projectName) {
	}

	public void checkOutDownloadEntry( int index, int entryCount, LocalEntry entry ) {
	}

	public void checkOutEnd() {
	}

	public void storeProjectStart() {
	}

	public void storeEntrySucceeded( int index, int entryCount, LocalEntry entry ) {
	}

	/**
	 * Failures reported here are dropped unless a subclass overrides this method.
	 */
	public void storeEntryFailed( int index, int entryCount, LocalEntry entry, Throwable e ) {
	}

	public void storeSchema() {
	}
	
	public void storeArchived( int index, int entryCount, File package_ ) {
	}

	public void storeProjectEnd() {
	}

	public void scriptModelCompileFailed( ScriptEntry entry, Throwable e ) {
	}

	public void scriptJavaCompileFailed( ScriptEntry entry, int status, String message, Throwable e ) {
	}

	public void repositoryInitStart() {
	}

	public void repositoryInitDirectoryCreated( String directory ) {
	}

	public void repositoryInitEntryAdd( int index, int entryCount, LocalEntry entry ) {
	}

	/**
	 * The parameter is named name here and message in the interface, and the value is the same.
	 */
	public void repositoryInitSchemaAdd( String name ) {
	}

	public void repositoryInitProjectPropertiesStored() {
	}
	
	/**
	 * Failures reported here are dropped unless a subclass overrides this method.
	 */
	public void repositoryInitFailed( Throwable e ) {
	}

	public void repositoryInitDirectoryRemoved( String name ) {
	}

	public void repositoryInitDirectoryRemoveFailed( String name, Throwable e ) {
	}

	public void repositoryInitEnd() {
	}

	public void updateStart() {
	}

	public void updateLocalEntryCompare( int index, int entryCount, LocalEntry localEntry, ProjectSchemaEntry entry ) {
	}

	public void updateLocalEntryAdd( LocalEntry entry ) {
	}

	public void updateLocalEntryUpdated( LocalEntry entry ) {
	}

	public void updateLocalEntryConflicted( LocalEntry entry, ProjectSchemaEntry repositoryEntry, ProjectSchemaEntry localEntry ) {
	}

	public void updateLocalEntryUpdateFailed( LocalEntry entry, ProjectSchemaEntry repositoryEntry ) {
	}

	public void updateEnd() {
	}

	public void commitStart() {
	}

	public void commitEntryNotRequired( int index, int entryCount, LocalEntry entry ) {
	}

	public void commitEntryAdded( int index, int entryCount, LocalEntry entry ) {
	}

	public void commitEntrySucceeded( int index, int entryCount, LocalEntry entry ) {
	}

	/**
	 * Failures reported here are dropped unless a subclass overrides this method.
	 */
	public void commitEntryFailed( int index, int entryCount, LocalEntry entry, Throwable e ) {
	}

	/**
	 * The parameter is named info here and message in the interface.
	 */
	public void commitVersion( String info ) {
	}

	public void commitEnd() {
	}

}
