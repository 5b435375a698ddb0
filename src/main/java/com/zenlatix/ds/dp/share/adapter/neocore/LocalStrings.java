/*
 * Supplies the English texts for the LocalKeys keys as a ListResourceBundle. values pairs each
 * key's .key string with its text, and getContents hands that table to the bundle base class,
 * which builds its lookup from it. Multi-line texts are joined with the line.separator system
 * property, or "\n" if it is unset, read once when the class initialises. An empty string between
 * two separators yields a blank line. For example, the CHUNK_DESC text becomes a first sentence,
 * then a blank line, then the true line and the false line.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets each row name CHUNK_DESC and the other keys without a prefix.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable
{
	/**
	 * The first two elements of each row are read as key and text. A null in either makes the
	 * bundle throw NullPointerException when it builds its lookup, and a repeated key lets the
	 * later row replace the earlier one.
	 */
	public static final String[][] values = {

			/*************************************************
			 * Parameter Description
			 *************************************************/

			/* Chunk */
			{
					CHUNK_DESC.key,
					"Please specify whether the chunking is supported."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "(1) true :Chunk is effective.(Large data can be processed.)"
							+ System.getProperty("line.separator", "\n")
							+ "(2) false : Chunk is invalid. " },

			{
					CHUNK_SIZE_DESC.key,
					"Please specify the chunk size."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "Large data can be processed so that specified size is small." },

			{ CHUNK_FIELD_TRUE.key, "true" },
			{ CHUNK_FIELD_FALSE.key, "false" },

			/* query type */
			{
					QUERY_TYPE_DESC.key,
					"Please specify the query type."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "(1) Query : The usual query is performed."
							+ System.getProperty("line.separator", "\n")
							+ "(2) Tree : This queries for the names of the "
							+ System.getProperty("line.separator", "\n")
							+ "    nodes one level below the target query."
							+ System.getProperty("line.separator", "\n")
							+ "(3) Flat : This queries NeoCore XMS and returns"
							+ System.getProperty("line.separator", "\n")
							+ "    the XML result in flattened form."
							+ System.getProperty("line.separator", "\n")
							+ "(4) Data : This queries data for its context Note:"
							+ System.getProperty("line.separator", "\n")
							+ "    Full indexing is required on the database "
							+ System.getProperty("line.separator", "\n")
							+ "    in order to support this command." },

			/* xquery target */
			{
					XQUERY_TARGET_DESC.key,
					"Please specify the query."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "[Example]  /ND[MetaData/DocID=10]/catalog/cd" },

			/* xquery target data */
			{
					XQUERY_TARGET_DATA_DESC.key,
					"Please specify the target data."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "The data to query the context for, must be double quoted"
							+ System.getProperty("line.separator", "\n")
							+ "[Example]  \"neocore\"" },
			/* putCommandType(Store/Insert/Modify/Delete/Copy) */
			{
					PUT_COMMAND_TYPE_DESC.key,
					"Please specify the put command type."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "(1) Store : XML file is Stored in NeoCore XMS."
							+ System.getProperty("line.separator", "\n")
							+ "(2) Insert : Inserts a XML fragment into a specific "
							+ System.getProperty("line.separator", "\n")
							+ "    set of nodes on the NeoCore XMS."
							+ System.getProperty("line.separator", "\n")
							+ "(3) Modify :  Modifies specified node(s)."
							+ System.getProperty("line.separator", "\n")
							+ "(4) Delete : Deletes XML on the NeoCore XMS."
							+ System.getProperty("line.separator", "\n")
							+ "(5) Copy : Copies a single XML document inside NeoCore XMS." },

			/* prefix file */
			{
					PREFIX_FILE_DESC.key,
					"Please specify the prefix file.(path and file)"
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "[Example]  C:Recordsxmlmetadatacompany.xml" },

			/* reference name */
			{
					SCHEMA_NAME_DESC.key,
					"Please specify the reference name of the schema that is stored as Metadata." },

			/* Server name */
			{
					SERVER_NAME_DESC.key,
					"Please specify the server name."
							+ System.getProperty("line.separator", "\n")
							+ ""
							+ System.getProperty("line.separator", "\n")
							+ "[Example]  203.0.113.61" },

			/* Port number */
			{
					PORT_NUMBER_DESC.key,
					"Please specify the port number."
							+ System.getProperty("line.separator", "\n")
							+ "Default number is \"7700\"." },

			/* User name */
			{
					USER_NAME_DESC.key,
					"Please specify the user name."
							+ System.getProperty("line.separator", "\n")
							+ "Default user name is \"Administrator\"." },

			/* Password */
			{ PASSWORD_DESC.key, "Please specify the password." },

			/*************************************************
			 * Diagnostics
			 *************************************************/

			{ QUERY_NOTFOUND.key, "Please specifiy the query." },

			/*************************************************
			 * Exception
			 *************************************************/
			{
          MALFORMED_XML.key,
					"XML document is invalid. Parser rejected file- see log for details. " },
			{ MALFORMED_XPATH.key, "X-Path is invalid." },
			{ INVALID_SESSION.key, "Session is invalid." },
			{ COMMUNICATION_FAILED.key, "Communication is failed." },
			{ AUTHORIZATION_FAILED.key, "Login is failed." },
			{ TARGET_DATA_INVALID.key, "Traget data is invalid." },
			{ NO_FILE_FOUND.key,
					"The specified file is not found. " },
			{ QUERY_INVALID_ERROR.key, "The specified query is invalid." },

			/*************************************************
			 * Information
			 *************************************************/
			{ DELETE_RESULT.key, "The deleted number of nodes :" },
			{ INSERT_RESULT.key, "The minserted number of nodes : " },
			{ MODIFY_RESULT.key, "The modified number of nodes : " },
			{ STORE_RESULT.key, "The stored number of documents : " },
			{ COPY_RESULT.key, "The copied number of documents :" },
			{ OPERATION_GET_DATA_COUNT.key, "nodes were selected." },
			{ RETRIEVE_FAIL.key, "Nodes retrieval were failed." },
			{ RETRIEVE_SUCCESS.key, "Nodes retrieval were successfully." },

			/*************************************************
			 * Others
			 *************************************************/
			{ STORE_FILE_NAME_DESC.key, "The file to store can be named." },
			{ SAX_PARSE_EXCEPTION.key, "DataQuery result is too large." },
			{ PREFIXFILE_NOT_FOUND.key, "The specified prefix file \"{0}\" is not found." },
	};

	/**
	 * The ListResourceBundle base class calls this to build its lookup table, not for each
	 * individual lookup.
	 */
	@Override
	public Object[][] getContents()
	{
		// Returns the same public array on every call rather than a copy.
		return values;
	}

}
