/*
 * Loads a data-processing resource configuration from the class loader resource named by the entry
 * ID plus ".conf", then replaces each resource property value with its variable-resolved form
 * using the environment map passed to init. The config object starts empty in the constructor and
 * is filled only by init, so getConf returns the loaded, resolved values only after init has run.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.script.share.DataProcessingResourceConfig;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class RuntimeDataProcessingResourceConfigEntry extends RuntimeEntry {

    /**
     * Suffix of the configuration file.
     */
    public static final String CONFIG_FILE_SUFFIX = ".conf";
    
    private DataProcessingResourceConfig conf;
    
    /**
     * <p>Creates a RuntimeDataProcessingResourceConfigEntry instance.</p>
     * 
     * @param project RuntimeProject
     * @param cl ClassLoader
     */
    public RuntimeDataProcessingResourceConfigEntry(RuntimeProject project,
        ClassLoader cl) {
        super(project, cl);
        conf = new DataProcessingResourceConfig();
    }
    
    public void init(Map env) throws Exception {
        InputStream in = null;
        try {
            in = getClassLoader().getResourceAsStream(getID() +
                RuntimeDataProcessingResourceConfigEntry.CONFIG_FILE_SUFFIX);
            // A missing resource raises ResourceNotFoundException naming the full resource name,
            // e.g. ID "db" gives "db.conf".
            if (in == null) {
                throw new ResourceNotFoundException(getID() + 
                    RuntimeDataProcessingResourceConfigEntry.CONFIG_FILE_SUFFIX);
            }
            conf.deserialize(in);
        } finally {
            // The stream is closed whether deserialize succeeds or throws.
            if (in != null) {
                in.close();
            }
        }
        
        Properties props = conf.getResourceProperties();
        Iterator i = props.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            // Each value is resolved with '%' as the variable marker against env; only existing
            // keys are overwritten, so the key set being iterated keeps the same members.
            props.put(key, VariableUtil.resolveString(props.getProperty(key),
                '%', env));
        }
        // Writes the resolved properties back into the config.
        conf.setResourceProperties(props);
    }
    
    /**
     * <p>Returns the configuration for this resource.</p>
     * 
     * @return DataProcessingResourceConfig conf
     */
    public DataProcessingResourceConfig getConf() throws Exception {
        return conf;
    }
}
