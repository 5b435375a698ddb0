/*
 * Loads one project archive into runtime entries. It builds a URLClassLoader over the local jar
 * whose parent is the common class loader, parses project.xml into a schema and keeps its
 * attributes, and reads repositoryPath from build.properties. It then creates one runtime entry
 * per schema entry by reflection and files each one in a two-level map, keyed first by runtime
 * class and then by entry name. getEntries and getEntry read that map. destroy deletes the local
 * jar and drops the map, and finalize calls destroy and retries the delete from a delayed thread
 * if the file is still there.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.script.ScriptLoadFailedException;
import com.zenlatix.ds.common.script.ScriptNotFoundException;
import com.zenlatix.ds.script.project.ProjectException;
import com.zenlatix.ds.script.project.ProjectSchemaEntry;
import com.zenlatix.ds.script.project.ProjectSchemaXML;
import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeEntry;
import com.zenlatix.ds.script.runtime.RuntimeProject;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeScriptEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

final class ProjectJar implements RuntimeProject {
	/**
	 * The schema entry type is appended to this prefix to form the class name; for example, type
	 * "ScriptEntry" yields com.zenlatix.ds.script.runtime.RuntimeScriptEntry.
	 */
	private static final String RUNTIME_ENTRY_CLASS_PREFIX = "com.zenlatix.ds.script.runtime.Runtime";

	private final String             projectName;
    private final String             localJarFileName;
    private final String             repositoryPath;
    private File                           localJarFile;
    /**
     * Maps runtime class to a map of entry name to RuntimeEntry; destroy sets it to null, and
     * toString reports that state as destroyed.
     */
    private       Map<Class, Map> entries = new HashMap<Class, Map>();

    private Attributes _attributes;

    ProjectJar(String projectName, File localJarFile, Map env)
    throws IOException, ProjectException {
    	this.projectName = projectName;
    	ProjectSchemaXML schema = new ProjectSchemaXML();
    	Assert.notNull(localJarFile, "LocalJarFile");
    	{
    		localJarFileName = localJarFile.getName();
            this.localJarFile = localJarFile;
        }
        // Every entry class is resolved through this loader, and the loader is also handed to each
        // entry's constructor, so entries load their own resources from this jar.
        final ClassLoader cl = new URLClassLoader(new URL[] {
        		localJarFile.toURI().toURL()
        }, LocalSystem.getCommonClassLoader());
        // The JarFile is used only to read the two descriptor files and is closed in the outer
        // finally before any entry is built; entries reach the jar through cl instead.
        final JarFile jar = new JarFile(localJarFile);
        try {
        JarEntry jarEntry;
        InputStream in = null;
        jarEntry = jar.getJarEntry("project.xml");
        try {
        	in = jar.getInputStream(jarEntry);
            schema.load(XMLUtil.parseStream(in));
        } catch (XMLException e) {
        	throw new ProjectException("ProjectSchema load failed.", e);
        } finally {
        	if (in != null) {
        		in.close();
        	}
        }
        _attributes = schema.getAttributes();
        // build.properties is optional: when it is absent, getJarEntry returns null,
        // getInputStream then throws NullPointerException, and the catch below swallows it,
        // leaving buildProps empty.
        jarEntry = jar.getJarEntry("build.properties");
        Properties buildProps = new Properties();
        in = null;
        try {
        	in = jar.getInputStream(jarEntry);
        	if (in != null) {
        		buildProps.load(in);
        	}
    	} catch (NullPointerException e) {
    		// nop.
    	} finally {
        	if (in != null) {
        		in.close();
        	}
    	}
        // With no build.properties, or no key in it, the repository path falls back to the empty
        // string.
        repositoryPath = buildProps.getProperty("repositoryPath", "");
        } finally {
        	jar.close();
        }
        // Each schema entry is loaded independently: any failure is logged with the project name,
        // entry name and ID, and the loop continues, so one bad entry never stops the rest from
        // loading.
        for (ProjectSchemaEntry entry : schema.toSchemaEntries()) {
            try {
            	Class entryClass = Class.forName(
                		RUNTIME_ENTRY_CLASS_PREFIX + entry.getType(), 
                		true, cl);
                // Entry classes must declare a (RuntimeProject, ClassLoader) constructor; without
                // it, the resulting NoSuchMethodException lands in the Throwable catch.
                final RuntimeEntry runtime =
                	(RuntimeEntry) entryClass.getDeclaredConstructor(
                			RuntimeProject.class, ClassLoader.class).newInstance(
                				this, cl);
            	runtime.setID(
            			entry.getID());
            	runtime.setName(
            			entry.getName());
            	runtime.setVersion(
            			entry.getVersion());
                runtime.setDescription(
                		entry.getDescription());
                // init runs only after ID, name, version and description are set, so it can rely
                // on them.
                runtime.init(env);
                final Map map = getEntries(runtime.getClass());
                String name = runtime.getName();
                // The first entry with a given name wins within its class bucket; a later
                // duplicate is logged and dropped, and the success message below is still logged
                // for it.
                if (map.containsKey(name)) {
                	Res.log().warn(Res.RESOURCE_LOAD_DUPLICATED, new Object[] {
                			projectName,
                			entry.getName(),
                			entry.getID()
                	});
                } else {
                	map.put(name, runtime);
                }
                Res.log().info(Res.RESOURCE_LOAD_SUCCEEDED, new Object[] {
                		projectName,
                		entry.getName(),
                		entry.getID()
                });
            } catch (ClassNotFoundException cnfe) {
            	Res.log().fwarn(Res.RESOURCE_LOAD_SCRIPT_NOT_FOUND, new Object[] {
                		projectName,
                		entry.getName(),
                		entry.getID()
                }, cnfe);
            } catch (ClassFormatError cfe) {
            	Res.log().fwarn(Res.RESOURCE_LOAD_SCRIPT_FAILED, new Object[] {
                		projectName,
                		entry.getName(),
                		entry.getID()
                }, cfe);
            } catch (ResourceNotFoundException rnfe) {
            	Res.log().fwarn(Res.RESOURCE_LOAD_NOT_FOUND, new Object[] {
                		projectName,
                		entry.getName(),
                		entry.getID()
                }, rnfe);
            } catch (Throwable t) {
            	Res.log().warn(Res.RESOURCE_LOAD_FAILED, new Object[] {
                		projectName,
                		entry.getName(),
                		entry.getID()
                }, t);
            }
        }
    }

    public String getName() {
    	return projectName;
    }

    public String getArchive() {
    	return localJarFileName;
    }

    public String getRepositoryPath() {
    	return repositoryPath;
    }

    public String getVersion() {
    	// Reads "version" from the project.xml attributes and returns null when it is absent.
    	return _attributes.getString("version", null);
    }

    /**
     * Creates and stores an empty map on first request for a class, so callers get a non-null map,
     * and entries they add to it are kept.
     */
    public Map getEntries(Class entryClass) {
    	Map map = entries.get(entryClass);
    	if (map == null) {
    		map = new HashMap();
    		entries.put(entryClass, map);
    	}
    	return map;
    }

    public RuntimeEntry getEntry(Class entryClass, String referenceName) {
    	return (RuntimeEntry) getEntries(
        		entryClass).get(referenceName);
    }
    
    public Attributes getAttributes() {
    	// Hands back a new Attributes filled through copyAttributes rather than the held instance.
    	Attributes attr = new Attributes();
    	attr.copyAttributes(_attributes);
    	return attr;
    }
    /**
     * Returns null when no script entry has that name, unlike ProjectManager.loadScript, which
     * throws ScriptNotFoundException; any exception from the entry is wrapped in
     * ScriptLoadFailedException.
     */
    RuntimeScript loadScript(String name, RuntimeContext context)
    throws ScriptNotFoundException, ScriptLoadFailedException {
    	RuntimeScriptEntry entry = (RuntimeScriptEntry) getEntry(
    			RuntimeScriptEntry.class, name);
    	if (entry == null) {
    		return null;
    	}
    	try {
			return entry.loadScript(context);
		} catch (Exception e) {
			throw new ScriptLoadFailedException(e);
		}
    }
    void destroy() throws IOException {
    	// localJarFile is cleared only when the delete succeeds, so finalize can see the file is
    	// still there and retry.
    	if (localJarFile != null && localJarFile.delete()) {
    		localJarFile = null;
    	}
    	entries = null;
    }
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(localJarFileName);
    	if (entries == null) {
    		sb.append("[destroyed]");
    	} else {
        	sb.append("[");
        	Iterator<Class> i = entries.keySet().iterator();
        	if (i.hasNext()) {
        		sb.append(i.next().toString());
        		while (i.hasNext()) {
        			sb.append(", ").append(i.next().toString());
        		}
        	}
        	sb.append("]");
    	}
    	return sb.toString();
    }
    /**
     * A localJarFile that is still set after destroy means the delete failed; a named thread then
     * waits one second, tries the delete once more, and logs if that also fails.
     */
    public void finalize() throws Throwable {
    	try {
    		destroy();
			if (localJarFile != null) {
		    	final File target = localJarFile;
		    	new Thread("FileDeleteThread:" + target.getAbsolutePath()) {
		    		public void run() {
		    			try {
		    				sleep(1000);
		    			} catch (Exception e) {
		    				Res.log().warn(
		    						"INTERRUPTED|FILE_DELETE_THREAD|FILE=" + target.getAbsolutePath(), e);
		    			}
		    			if (!target.delete()) {
		    				Res.log().warn("TEMPORAL_JAR_FILE_DELETE_FAILED");
		    			}
		    		}
		    	}.start();
		    	localJarFile = null;
	    	}
		} finally {
			super.finalize();
		}
    }
}
