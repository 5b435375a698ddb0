/*
 * Contract for project repositories. Callers can list all repositories or only their own, get info
 * for a path, and report repository creation and removal, ACL changes, entry locks and project
 * updates; the last three match the ProjectRepositoryListener callbacks. Storage methods take a
 * FilePath to the project and read or write its schema and entries, optionally at a given version
 * and for a requester. New version directories and schema files come from newVersionEntryDir and
 * newVersionSchemaFile, which return a String.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.sql.SQLException;

public interface ProjectRepositoryManager {
	
	public String[] getProjectRepositories() throws IOException;
	
	public String[] getMyProjectRepositories() throws IOException;
	
	public ProjectRepositoryInfo getInfo(String path) throws IOException;
	
	public void repositoryCreated(String path) throws IOException;
	
	public void repositoryRemoved(String path) throws IOException;

	public void aclUpdated(String projName) throws IOException;

	/**
	 * The middle argument is named group here but schemaType in
	 * ProjectRepositoryListener.entryLocked.
	 */
	public void entryLocked(String projName, String group, String entryName) throws IOException;
	
	public void entryUnlocked(String projName, String group, String entryName) throws IOException;

	public void projectUpdated(String projName, Object proj) throws IOException;

	/**
	 * Takes a ModuleEventListenerProxy rather than a ProjectRepositoryListener directly.
	 */
	public void addProjectRepositoryListener(ModuleEventListenerProxy listener) throws IOException;
	
	public void initRepository(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException;
	
	public void moveRepositoryTo(FilePath fromProjFilePath, FilePath toProjFilePath) throws IOException, SQLException, GeneralSecurityException;
	
	public void purgeRepository(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException;
	
	/**
	 * Unlike the one-argument purgeRepository, this form takes a purgeVersionEntry flag that
	 * selects whether version entries are purged as well.
	 */
	public void purgeRepository(FilePath projFilePath, boolean purgeVersionEntry) throws IOException, SQLException, GeneralSecurityException;
	
	public DSFile[] listFilesInSchemaDir(FilePath projFilePath) throws IOException, SQLException, GeneralSecurityException;
	
	public DSFile[] listFilesInEntriesDir(FilePath projFilePath, String schemaType) throws IOException, SQLException, GeneralSecurityException;
	
	public String newVersionEntryDir(FilePath projFilePath, String entryId) throws IOException, GeneralSecurityException, SQLException;
	
	public String newVersionSchemaFile(FilePath projFilePath) throws IOException, GeneralSecurityException, SQLException;

	/**
	 * The getInputStream overloads add schema, entry, version and requester one at a time, each
	 * longer form extending the one before; the getOutputStream overloads follow the same pattern.
	 */
	public InputStream getInputStream(FilePath projFilePath, String schema) throws IOException, SQLException, GeneralSecurityException;

	public InputStream getInputStream(FilePath projFilePath, String schema, String entry) throws IOException, SQLException, GeneralSecurityException;
	
	public InputStream getInputStream(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException;
	
	public InputStream getInputStream(FilePath projFilePath, String schema, String entry, String version, String requester) throws IOException, SQLException, GeneralSecurityException;

	public OutputStream getOutputStream(FilePath projFilePath, String schema) throws IOException, SQLException, GeneralSecurityException;

	public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry) throws IOException, SQLException, GeneralSecurityException;
					
	public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException;
	
	public OutputStream getOutputStream(FilePath projFilePath, String schema, String entry, String version, String requester) throws IOException, SQLException, GeneralSecurityException;

	/**
	 * remove takes the full schema, entry and version triple, matching the longest stream forms
	 * apart from requester.
	 */
	public void remove(FilePath projFilePath, String schema, String entry, String version) throws IOException, SQLException, GeneralSecurityException;

}
