/*
 * Turns a data processing call into five positional execution arguments: module name and operation
 * name as strings, then three maps from name to Argument for reference names, operation properties
 * and incoming data. The call must also be a ProcessComponent, since the input-data map is read
 * from its script's DataFlow relations.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.dp.system.ConfigurationUtil;
import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class DataProcessingCallUtil {

    static Argument[] createExecutionArgs(DataProcessingCall call) {
        Properties operationProps = call.getOperationProperties();
        // Position 0 holds the module, 1 the operation, 2 the reference names, 3 all operation
        // properties, 4 the input data.
        return new Argument[]{
                    new Argument(Argument.TYPE_STRING, call.getModuleName()),
                    new Argument(Argument.TYPE_STRING, call.getOperationName()),
                    new Argument(Argument.TYPE_MAP, createReferenceNamesMap(operationProps)),
                    new Argument(Argument.TYPE_MAP, createOperationPropertiesMap(operationProps)),
                    new Argument(Argument.TYPE_MAP, createInputDataMap((ProcessComponent) call))
                };
    }

    /**
     * Each reference name ConfigurationUtil finds becomes a string Argument under the same key.
     */
    private static Map createReferenceNamesMap(Properties operationProps) {
        Map map = new HashMap();
        Properties props = ConfigurationUtil.retrieveReferenceNames(operationProps);
        Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            String val = props.getProperty(key);
            map.put(key, new Argument(Argument.TYPE_STRING, val));
        }
        return map;
    }

    private static Map createOperationPropertiesMap(Properties operationProps) {
        Map map = new HashMap();
        // Every operation property is copied, including any that also appear in the
        // reference-names map.
        Properties props = operationProps;
        Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            String val = props.getProperty(key);
            map.put(key, new Argument(Argument.TYPE_STRING, val));
        }
        return map;
    }

    /**
     * Keys are each incoming DataFlow's target name and values wrap the DataFlow itself as an
     * Object argument, e.g. a flow with toName "rows" yields the entry rows to Argument(Object,
     * that flow).
     */
    private static Map createInputDataMap(ProcessComponent comp) {
        Map map = new HashMap();
        DataFlow[] flows = (DataFlow[]) comp.getScript().getRelationsTo(comp, DataFlow.class);
        for (int i = 0; i < flows.length; i++) {
            String localName = flows[i].getToName();
            // A flow without a target name aborts the whole conversion.
            Assert.notNullNorBlank(localName, "localName");
            // If two flows share a target name, the later one in the array replaces the earlier.
            map.put(localName, new Argument(Argument.TYPE_OBJECT, flows[i]));
        }
        return map;
    }
}
