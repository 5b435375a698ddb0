/*
 * Holds the request parameter keys used to read and mask values, plus the content type of
 * successful replies.
 */
package com.zenlatix.ds.kernel.modules.cm.sapbc;

interface SapOutboundRequestConstants {

	final static String PASSWORD = "password";

	final static String USER_NAME = "username";

	final static String SCRIPT_PATH = "scriptpath";

	final static String SCRIPT_NAME = "scriptname";

	final static String CONTENT_TYPE = "application/x-sap.busdoc";

	final static String PROJECT_NAME = "projectname";

}
