package com.zenlatix.ds.kernel.modules.container.sr;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys ,
		Serializable 
{
	/**
	 * Each row pairs a LocalKeys key with a MessageFormat pattern. The {n} indexes must match the
	 * arguments callers pass, for example {1} is the archive and {0} the project in the
	 * deploy-start message.
	 */
	public static final String[][] values = 
	{
		/**
		 * RuntimeDirecoty[{0}] was not found. New directory will be created.[P]
		 */
		{RUNTIME_DIRECTORY_NOT_FOUND.key, "RuntimeDirecoty[{0}] was not found. New directory will be created."},

		/**
		 * Loading ProjectFile[{0}]...[P]
		 */
		{PROJECT_FILE_LOAD_START.key, "Loading ProjectFile[{0}]..."},
		
		/**
		 * ProjectFile[{0}] load failed.[P]
		 */
		{PROJECT_FILE_LOAD_FAILED.key, "ProjectFile[{0}] load failed."},

		/**
		 * ProjectFile[{0}] load succeeded.[P]
		 */
		{PROJECT_FILE_LOAD_SUCCEEDED.key, "ProjectFile[{0}] load succeeded."},

		/**
		 * Deploying the archive[{1}] to the project[{0}]...[P]
		 */
		{PROJECT_DEPLOY_START.key, "Deploying the archive[{1}] to the project[{0}]..."},
		
		/**
		 * Deploying the archive[{0}] succeeded.[P]
		 */
		{PROJECT_DEPLOY_SUCCEEDED.key, "Deploying the archive[{0}] succeeded."},

		/**
		 * Deploying the archive[{0}] failed.[P]
		 */
		{PROJECT_DEPLOY_FAILED.key, "Deploying the archive[{0}] failed."},
		
		/**
		 * Undeploying the archive[{1}] to the project[{0}]...[P]
		 */
		{PROJECT_UNDEPLOY_START.key, "Undeploying the archive[{1}] to the project[{0}]..."},

		/**
		 * Undeploying the archive[{0}] succeeded.[P]
		 */
		{PROJECT_UNDEPLOY_SUCCEEDED.key, "Undeploying the archive[{0}] succeeded."},
		
		/**
		 * Undeploying the archive[{0}] failed.[P]
		 */
		{PROJECT_UNDEPLOY_FAILED.key, "Undeploying the archive[{0}] failed."},
		
		/**
		 * Loading resources in the Project[{0}]...[P]
		 */
		{RESOURCE_LOAD_START.key, "Loading resources in the Project[{0}]..."},	
		
		/**
		 * [{0}][{1}] load succeeded. ID[{2}][P]
		 */
		{RESOURCE_LOAD_SUCCEEDED.key, "[{0}][{1}] load succeeded. ID[{2}]"},
		
		/**
		 * [{0}][{1}] is already loaded with same name. ID[{2}][P]
		 */
		{RESOURCE_LOAD_DUPLICATED.key, "[{0}][{1}] is already loaded with same name. ID[{2}]"},
		
		/**
		 * [{0}][{1}] not found. ID[{2}][P]
		 */
		{RESOURCE_LOAD_SCRIPT_NOT_FOUND.key, "[{0}][{1}] not found. ID[{2}]"},
		
		/**
		 * [{0}][{1}] load failed. ID[{2}][P]
		 */
		{RESOURCE_LOAD_SCRIPT_FAILED.key, "[{0}][{1}] load failed. ID[{2}]"},
		
		/**
		 * [{0}][{1}] not found. ID[{2}][P]
		 */
		{RESOURCE_LOAD_NOT_FOUND.key, "[{0}][{1}] not found. ID[{2}]"},
		
		/**
		 * [{0}][{1}] load failed. ID[{2}][P]
		 */
		{RESOURCE_LOAD_FAILED.key, "[{0}][{1}] load failed. ID[{2}]"},		
		
		
		/**
		 * A [NEVER] transaction cannot be called from a transactional context.[P]
		 */
		{TRANSACTION_NEVER_CANNOT_HAVE_PARENT.key, "A transaction whose transaction attribute is [NEVER] cannot be called by a transactionsl transaction."},

		/**
		 * A [MANDATORY] transaction cannot be called from a non-transactional context.[P]
		 */
		{TRANSACTION_MANDATORY_MUST_HAVE_PARENT.key, "A transaction whose transaction attribute is [MANDATORY] cannot be called by a non-transactionsl transaction."},
		
		/**
		 * component commit failed[P]
		 */
		{RUNTIME_COMPONENT_COMMIT_FAILED.key, "Commit failed. Component[{0}]"},
		
		/**
		 * component rollback failed[P]
		 */
		{RUNTIME_COMPONENT_ROLLBACK_FAILED.key, "Rollback failed. Component[{0}]"},
		
		/**
		 * Transaction commit failed[P]
		 */
		{RUNTIME_TRANSACTION_COMMIT_FAILED.key, "Commit failed. Transaction[{0}]"},

		/**
		 * Transaction rollback failed[P]
		 */
		{RUNTIME_TRANSACTION_ROLLBACK_FAILED.key, "Rollback failed. Transaction[{0}]"},

		/**
		 * Exception was caught
		 */
		{RUNTIME_TRY_EXCEPTION_CAUGHT.key, "Exception was caught. [{0}]"},
			
		/**
		 * Killing someone else's process.
		 */
		{OPERATION_KILL_SOMEONE_ELSES_PROCESS.key, "Killing someone else's process"},
	};

	/**
	 * {@inheritDoc}
	 */
	public Object[][] getContents() 
	{
	    // Returns the shared public array itself, so any change made to values also changes the
	    // bundle contents.
	    return values;
	}
}
