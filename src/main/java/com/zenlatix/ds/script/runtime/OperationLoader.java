/*
 * Prepares a data processing operation for a runtime component. It first makes sure each resource
 * the operation references is initialized on the context's connection, then has the connection
 * create the operation. Resources are scoped by the project's archive name as namespace. Each one
 * is set up from a named pool or from the module, resource name and properties in its config
 * entry.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.script.share.DataProcessingResourceConfig;

import java.util.Iterator;
import java.util.Map;

class OperationLoader {

	static DataProcessingOperation loadOperation(RuntimeComponent component, String moduleName, String operationName, Map referenceNames, Map operationProperties, RuntimeContext context) throws Exception {
		RuntimeScript script = component.getScript();
		RuntimeProject project = script.getProject();
		String namespace = project.getArchive();
		
		 DataProcessingConnection con = context.getDataProcessingConnection();
		 con.setOption(script.getOption());
	    // Only the map's values are used as resource names; its keys are ignored.
	    Iterator i1 = referenceNames.values().iterator();		
	    while (i1.hasNext()) {
			String referenceName = (String) i1.next();
			// Resources already initialized in this namespace are not set up again.
			if (con.isResourceInitialized(namespace, referenceName)) {
		    	continue;
			}
		
			RuntimeDataProcessingResourceConfigEntry entry = (RuntimeDataProcessingResourceConfigEntry) project.getEntry(RuntimeDataProcessingResourceConfigEntry.class, referenceName);
			
			// A missing config entry only logs a warning, and the loop moves on to the next name.
			if (entry == null) {
				context.warn(Res.getString(Res.DATA_PROCESSING_CALL_RESOURCE_ENTRY_NOT_FOUND, referenceName));
			continue;
			}
	
			DataProcessingResourceConfig conf = entry.getConf();
			String poolName = conf.getPoolName();
			// A pool name takes precedence; the module and resource settings are used only when it
			// is null.
			if (poolName != null) {
			    context.finfo(Res.getString(Res.DATA_PROCESSING_CALL_LOADING_POOLED_RESOURCE, new String[] {poolName} ));
			    con.initResource(namespace, referenceName, poolName);
			} else {
					
			    context.debug(Res.getString(Res.DATA_PROCESSING_CALL_LOADING_NEW_RESOURCE, new String[] { conf.getModuleName(), conf.getResourceName() } ));
			    con.initResource(namespace, referenceName, conf.getModuleName(), conf.getResourceName(), conf.getResourceProperties());
			    
			}
		} 
		context.debug(Res.getString(Res.DATA_PROCESSING_CALL_LOADING_OPERATION, new String[] { moduleName, operationName } ));
		
		return con.createOperation(namespace, moduleName, operationName, operationProperties);
	}
}
