/*
 * Queries a database utility adapter module through a DataProcessingConnection to list database
 * resources, pool configurations, table names and column names. Each public method begins a
 * transaction and builds a configurator for one adapter operation. It fills the configurator's
 * properties through setProperty, runs the operation and reads the table stored under the main
 * data key row by row. The iterator, then the operation, then the transaction are released in
 * nested finally blocks, with commit as the last step. Both resource methods run the same
 * operation, whose first row gives module name prefixes and whose second row gives resource names
 * to exclude.
 */
package com.zenlatix.ds.studio.common.db;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.DataProcessingConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class DatabaseUtilAdapterConnector {
   
   /**
    * Each public method passes the same module and operation name to both
    * createOperationConfigurator and createOperation, so the properties built from that
    * configurator go to the matching operation.
    */
   private static final String MODULE_NAME = "db_util_adapter";
   private static final String OPERATION_GET_RDB_MODULE_NAME_PREFIXES = "get_rdb_module_name_prefixes";   
   private static final String OPERATION_GET_TABLE_NAMES = "get_table_names";
   private static final String OPERATION_GET_COLUMN_NAMES = "get_column_names";
      
   /**
    * Key under which an executed operation's result map holds its table data.
    */
   private static final String DEFAULT_KEY = "main_data";
   /**
    * Row positions in the prefix query's result: row 0 lists module name prefixes and row 1 lists
    * resource names to exclude. Any further row is treated as an error.
    */
   private static final int MODULE_NAMES_RECORD_INDEX = 0;
   private static final int EXCLUDE_NAMES_RECORD_INDEX = 1;
   
   /**
    * Only static methods; no instances.
    */
   private DatabaseUtilAdapterConnector() {
   }

   /**
    * Returns the names of global resources that meet three tests: the module name starts with any
    * prefix the adapter reports, the module name does not contain "compat", and the resource name
    * is not in the adapter's exclude row. Names are collected in a HashSet, so a resource matched
    * by two prefixes appears once. For example, with prefixes "a" and "ab", module "abc" matches
    * both but its name is returned once. globalResources is only read when at least one prefix
    * came back, so an empty adapter result gives an empty array.
    */
   public static String[] getDBResourceNames(DataProcessingConnection connection, GlobalResource[] globalResources) throws Exception {
      Assert.notNull(connection, "connection");         
      Collection<String> moduleNamePrefixes = new ArrayList<String>();
      Collection<String> excludeResourceNames = new ArrayList<String>(); // 異常系モジュール等の除外リソース名リスト
      try {
         // RDBモジュール名のリストを取得
         connection.beginTransaction();         
         // The transaction begins before any configurator or operation is created, and the outer
         // finally commits it on every exit path.
         DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(MODULE_NAME, OPERATION_GET_RDB_MODULE_NAME_PREFIXES);         
         DataProcessingOperation operation = null;
         try {               
            // The operation receives the configurator's properties untouched; this query sets
            // nothing.
            operation = connection.createOperation(null, MODULE_NAME, OPERATION_GET_RDB_MODULE_NAME_PREFIXES, configurator.getProperties());
            Map result = operation.execute(null);
            Object data = result.get(DEFAULT_KEY);
            TableRowIterator i = null;            
            try { 
               // rowCount decides which list a row feeds. Null column values are skipped in both
               // rows.
               int rowCount = 0;
               i = DataParserFactory.newTableRowIterator(data);
               while (i.hasNext()) {
                  Row record = i.next();
                  if(rowCount == MODULE_NAMES_RECORD_INDEX){
                     int length = record.getColumnCount();
                     for (int j = 0; j < length; j++) {
                        Column column = record.getColumn(j);
                        String moduleNamePrefix = column.getStringValue();
                        if(moduleNamePrefix != null){
                           moduleNamePrefixes.add(moduleNamePrefix);
                        }
                     }                     
                  }else if(rowCount == EXCLUDE_NAMES_RECORD_INDEX){
                     int length = record.getColumnCount();                  
                     for (int j = 0; j < length; j++) {
                        Column column = record.getColumn(j);
                        String excludeResourceName = column.getStringValue();
                        if(excludeResourceName != null){
                           excludeResourceNames.add(column.getStringValue());
                        }
                     }                     
                  }else{
                     // A third row does not fit the two-row layout this method reads, so the call
                     // fails instead of ignoring it.
                     throw new IllegalStateException("Could not get database resource names. Invalid row count:"+rowCount);                     
                  }
                  rowCount++;
               }
            } finally {
               // The iterator is still null if newTableRowIterator threw, so it is closed only
               // when it was created.
               if (i != null) {
                  i.close();
               }
            }               
         } finally {
            if (operation != null) {
               operation.close();
            }
         }                     
      } finally {
         if (connection != null) {
            try { 
               // Committing ends the transaction begun above. A failure here is wrapped in
               // IllegalStateException, and because it is thrown from a finally block it replaces
               // any exception already propagating.
               connection.commit(); 
            } catch(Exception e) {
               throw new IllegalStateException("can't close connection", e);
            }
         }
      }  

      // Filtering runs after the commit, on the two lists gathered above; the nested loops test
      // each resource once per prefix.
      Collection<String> resourceNames = new HashSet<String>();
      for (String prefix : moduleNamePrefixes) {
         for (GlobalResource globalResource : globalResources) {
            String moduleName = globalResource.getModuleName();
            // The "compat" test is a substring match anywhere in the module name. The exclude test
            // checks the resource name, not the name that gets returned.
            if(moduleName.startsWith(prefix) && !moduleName.contains("compat") && !excludeResourceNames.contains(globalResource.getResourceName())){
               // 上記の条件を満たす場合のみリソース名が返却される               
               resourceNames.add(globalResource.getName());
            }
         }
      }
      // Sorting gives an alphabetical order, since HashSet iteration order is unspecified.
      String[] toArray = resourceNames.toArray(new String[0]);
      Arrays.sort(toArray);
      return toArray; 
   }   
   
   /**
    * Runs the same adapter query and the same three-part filter as getDBResourceNames, but on pool
    * configurations, and returns the matching PoolConf objects themselves. A PoolConf matched by
    * several prefixes is collapsed by the HashSet, which relies on PoolConf's equals and hashCode.
    * The result is not sorted, so its order follows hash iteration.
    */
   public static PoolConf[] getDBResourcePoolConfs(DataProcessingConnection connection, PoolConf[] poolConfs) throws Exception {
      Assert.notNull(connection, "connection");         
      Collection<String> moduleNamePrefixes = new ArrayList<String>();
      Collection<String> excludeResourceNames = new ArrayList<String>(); // 異常系モジュール等の除外リソース名リスト
      try {
         // RDBモジュール名のリストを取得
         connection.beginTransaction();         
         DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(MODULE_NAME, OPERATION_GET_RDB_MODULE_NAME_PREFIXES);         
         DataProcessingOperation operation = null;
         try {               
            operation = connection.createOperation(null, MODULE_NAME, OPERATION_GET_RDB_MODULE_NAME_PREFIXES, configurator.getProperties());
            Map result = operation.execute(null);
            Object data = result.get(DEFAULT_KEY);
            TableRowIterator i = null;            
            try { 
               int rowCount = 0;
               i = DataParserFactory.newTableRowIterator(data);
               while (i.hasNext()) {
                  Row record = i.next();
                  if(rowCount == MODULE_NAMES_RECORD_INDEX){
                     int length = record.getColumnCount();
                     for (int j = 0; j < length; j++) {
                        Column column = record.getColumn(j);
                        String moduleNamePrefix = column.getStringValue();
                        if(moduleNamePrefix != null){
                        	moduleNamePrefixes.add(moduleNamePrefix);
                        }
                     }                     
                  }else if(rowCount == EXCLUDE_NAMES_RECORD_INDEX){
                     int length = record.getColumnCount();                  
                     for (int j = 0; j < length; j++) {
                        Column column = record.getColumn(j);
                        String excludeResourceName = column.getStringValue();
                        if(excludeResourceName != null){
                           excludeResourceNames.add(excludeResourceName);
                        }
                     }                     
                  }else{
                     throw new IllegalStateException("Could not get database resource names. Invalid row count:"+rowCount);                     
                  }
                  rowCount++;
               }
            } finally {
               if (i != null) {
                  i.close();
               }
            }               
         } finally {
            if (operation != null) {
               operation.close();
            }
         }                     
      } finally {
         if (connection != null) {
            try { 
               connection.commit(); 
            } catch(Exception e) {
               throw new IllegalStateException("can't close connection", e);
            }
         }
      }  

      Collection<PoolConf> dbPoolConfs = new HashSet<PoolConf>();
      for (String prefix : moduleNamePrefixes) {
         for (PoolConf poolConf : poolConfs) {
            String moduleName = poolConf.getModuleName();
            if(moduleName.startsWith(prefix) && !moduleName.contains("compat") && !excludeResourceNames.contains(poolConf.getResourceName())){
               // 上記の条件を満たす場合のみ返却される               
            	dbPoolConfs.add(poolConf);
            }
         }
      }
      return dbPoolConfs.toArray(new PoolConf[0]); 
   }
   
   /**
    * Convenience overload that lists tables with the read-only flag set to true.
    */
   public static String[] getTableNames(DataProcessingConnection connection, String referenceName) throws Exception {
      return getTableNames(connection, referenceName, true);   
   }   
   
   /**
    * Returns every value from every column of every row the table-name operation yields, as one
    * flat array sorted alphabetically. referenceName is written to the CONNECTION property and
    * must be neither null nor blank. readOnly is passed as the string "true" or "false" in
    * READ_ONLY.
    */
   public static String[] getTableNames(DataProcessingConnection connection, String referenceName, boolean readOnly ) throws Exception {
      Assert.notNull(connection, "connection");         
      Assert.notNullNorBlank(referenceName, "ReferenceName");
      Collection<String> tableNames = new ArrayList<String>();
      try {
         connection.beginTransaction();
         // Initialization runs inside the transaction and only when the resource is not yet
         // initialized, with referenceName given for both name arguments.
         if (!connection.isResourceInitialized(null, referenceName)) {
            connection.initResource(null, referenceName, referenceName);
         }         
         DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(MODULE_NAME, OPERATION_GET_TABLE_NAMES);    
         // setProperty throws IllegalArgumentException if the configurator has no element with
         // this key, before any operation is created.
         setProperty(configurator, "CONNECTION", referenceName);
         setProperty(configurator, "READ_ONLY", String.valueOf(readOnly));
         
         DataProcessingOperation operation = null;
         try {               
            operation = connection.createOperation(null, MODULE_NAME, OPERATION_GET_TABLE_NAMES, configurator.getProperties());
            Map result = operation.execute(null);
            Object data = result.get(DEFAULT_KEY);
            TableRowIterator i = null;            
            try {                                        
               i = DataParserFactory.newTableRowIterator(data);
               while (i.hasNext()) {
                  Row record = i.next();
                  int length = record.getColumnCount();                  
                  for (int j = 0; j < length; j++) {
                     Column column = record.getColumn(j);
                     // Unlike the prefix query, values are added without a null check.
                     tableNames.add(column.getStringValue());
                  }
               }
            } finally {
               if (i != null) {
                  i.close();
               }
            }               
         } finally {
            if (operation != null) {
               operation.close();
            }
         }                     
      } finally {
         if (connection != null) {
            try { 
               connection.commit(); 
            } catch(Exception e) {
               throw new IllegalStateException("can't close connection", e);
            }
         }
      }          
      String[] toArray = tableNames.toArray(new String[0]);
      Arrays.sort(toArray);
      return toArray; 
   }
   
   /**
    * Lists the column names of tableName in the referenced resource. It uses the same transaction,
    * resource initialization and cleanup steps as getTableNames. Values are flattened across rows
    * and columns and returned in the order the operation yields them, without sorting.
    */
   public static String[] getColumnNames(DataProcessingConnection connection, String referenceName, String tableName) throws Exception {
      Assert.notNull(connection, "connection");         
      Assert.notNullNorBlank(referenceName, "ReferenceName");
      Assert.notNullNorBlank(tableName, "TableName");
      
      Collection<String> columnNames = new ArrayList<String>();
      try {
         connection.beginTransaction();
         if (!connection.isResourceInitialized(null, referenceName)) {
            connection.initResource(null, referenceName, referenceName);
         }         
         DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(MODULE_NAME, OPERATION_GET_COLUMN_NAMES);    
         setProperty(configurator, "CONNECTION", referenceName);
         // Both CONNECTION and TABLE_NAME must exist on the configurator, or setProperty throws
         // before the operation is built.
         setProperty(configurator, "TABLE_NAME", tableName);
         
         DataProcessingOperation operation = null;
         try {               
            operation = connection.createOperation(null, MODULE_NAME, OPERATION_GET_COLUMN_NAMES, configurator.getProperties());
            Map result = operation.execute(null);
            Object data = result.get(DEFAULT_KEY);
            TableRowIterator i = null;            
            try {                                        
               i = DataParserFactory.newTableRowIterator(data);
               while (i.hasNext()) {
                  Row record = i.next();
                  int length = record.getColumnCount();                  
                  for (int j = 0; j < length; j++) {
                     Column column = record.getColumn(j);
                     columnNames.add(column.getStringValue());
                  }
               }
            } finally {
               if (i != null) {
                  i.close();
               }
            }               
         } finally {
            if (operation != null) {
               operation.close();
            }
         }                     
      } finally {
         if (connection != null) {
            try { 
               connection.commit(); 
            } catch(Exception e) {
               throw new IllegalStateException("can't close connection", e);
            }
         }
      }
      
      return columnNames.toArray(new String[0]);
   }   
   
   /**
    * Writes value into the configurator element whose key matches, as found by getConfigElement. A
    * missing key raises IllegalArgumentException naming that key. Callers set all properties
    * before calling configurator.getProperties() to build the operation.
    */
   private static void setProperty(DataProcessingOperationConfigurator configurator, String key, String value) throws Exception {
      ConfigElement configElement = getConfigElement(configurator, key);
      if (configElement == null) {
         throw new IllegalArgumentException("ConfigElement for specified key not found.: key=" + key);
      }
      setValue(configElement, value);
   }
   
   /**
    * Walks every parameter group in order and returns the first element whose key equals key
    * exactly, or null when none does. If several groups hold the same key, the earliest group
    * wins.
    */
   private static ConfigElement getConfigElement(DataProcessingConfigurator configurator, String key) throws Exception {

      for (ParameterGroup group : configurator.getGroups()) {
         for (ConfigElement configElement : configurator.getElements(group.getKey())) {
            if (configElement.getKey().equals(key)) {
               return configElement;
            }
         }                      
      }
      return null;
   }
   
   /**
    * Applies value according to the element's type. A PropertyConfigElement takes it as its value,
    * and a ResourceConfigElement takes it as its reference name. A null value becomes the empty
    * string first, and any other element type is rejected with IllegalArgumentException.
    */
   private static void setValue(ConfigElement configElement, String value) throws Exception {
      
      if (value == null) {
         value = "";
      }
         if (configElement instanceof PropertyConfigElement) {
            PropertyConfigElement propertyConfigElement = (PropertyConfigElement)configElement; 
            propertyConfigElement.setValue(value);            
          } else if (configElement instanceof ResourceConfigElement) {
            ResourceConfigElement propertyConfigElement = (ResourceConfigElement)configElement; 
            propertyConfigElement.setReferenceName(value);  
         } else {
            throw new IllegalArgumentException("ConfigElement for specified key not found.: key=" + configElement.getKey());
         }         
   }   
}
