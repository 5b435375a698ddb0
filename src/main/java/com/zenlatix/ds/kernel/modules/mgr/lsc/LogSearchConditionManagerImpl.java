/*
 * Keeps each session user's saved log search conditions as one Java-serialized LinkedHashMap from
 * condition name to condition, in a file named after the user. Every public method finds the file
 * from the current session and reads the whole map. Write methods change that map and serialize
 * all of it back. The methods are synchronized on the instance, so two read-modify-write cycles in
 * this object never interleave. A missing file reads as an empty map, so the first add needs no
 * setup.
 */
package com.zenlatix.ds.kernel.modules.mgr.lsc;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;

/**
 * 検索条件をユーザごとのファイル(データディレクトリの lsc/&lt;ユーザ名&gt;)に保存するモジュールです。
 */
public class LogSearchConditionManagerImpl implements LogSearchConditionManager, ModuleComponent {

    private static final String DIR = "lsc";

    private ModuleContext context;

    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    public void init() throws Exception {
    }

    public void destroy() throws Exception {
    }

    private File getFile() throws GeneralSecurityException {
        // The session's user name is used as the file name as is, so each user has a separate map.
        String user = this.context.getSessionRequired("LogSearchConditionManager").getUserName();
        return new File(new File(LocalSystem.getDataDir(), DIR), user);
    }

    private LinkedHashMap<String, LogSearchCondition> load(File file) throws IOException {
        // No file yet means the user has saved nothing; the empty map lets add create the file on
        // its first store.
        if (!file.exists())
            return new LinkedHashMap<String, LogSearchCondition>();
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // The cast is unchecked and relies on the file holding the map that store wrote. A
            // class that can't be resolved while reading is rethrown as IOException, so callers
            // handle one failure type.
            return (LinkedHashMap<String, LogSearchCondition>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e.toString(), e);
        } finally {
            in.close();
        }
    }

    private void store(File file, LinkedHashMap<String, LogSearchCondition> map) throws IOException {
        // This creates the lsc directory on the first write. Its result isn't checked, so a
        // failure shows up when the stream is opened.
        file.getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(map);
        } finally {
            out.close();
        }
    }

    public synchronized LogSearchCondition[] getMyLogSearchConditions() throws IOException, GeneralSecurityException {
        // The array follows the map's insertion order. A LinkedHashMap keeps an existing key's
        // place on put, but update removes and re-puts the condition, so an updated condition
        // moves to the end.
        return load(getFile()).values().toArray(new LogSearchCondition[0]);
    }

    public synchronized LogSearchCondition getMyLogSearchCondition(String name) throws IOException, GeneralSecurityException {
        return load(getFile()).get(name);
    }

    public synchronized void addLogSearchCondition(LogSearchCondition condition) throws IOException, GeneralSecurityException {
        File file = getFile();
        LinkedHashMap<String, LogSearchCondition> map = load(file);
        if (map.containsKey(condition.getName()))
            throw new IOException("LogSearchCondition already exists: " + condition.getName());
        long now = System.currentTimeMillis();
        // A creation time the caller supplied is kept, because only zero counts as unset. For a
        // new condition both timestamps are then the same value, now.
        if (condition.getCreated() == 0)
            condition.setCreated(now);
        condition.setModified(now);
        map.put(condition.getName(), condition);
        store(file, map);
    }

    public synchronized void updateLogSearchCondition(String name, LogSearchCondition condition) throws IOException, GeneralSecurityException {
        File file = getFile();
        LinkedHashMap<String, LogSearchCondition> map = load(file);
        // Removing the old entry first frees its key for a rename. The check below then rejects a
        // new name only when it belongs to another condition. If that check throws, nothing is
        // stored, so the removal is lost with the in-memory copy.
        LogSearchCondition old = map.remove(name);
        if (old == null)
            throw new FileNotFoundException("LogSearchCondition not found: " + name);
        if (!name.equals(condition.getName()) && map.containsKey(condition.getName()))
            throw new IOException("LogSearchCondition already exists: " + condition.getName());
        // The stored creation time carries over unless the caller set one.
        if (condition.getCreated() == 0)
            condition.setCreated(old.getCreated());
        condition.setModified(System.currentTimeMillis());
        map.put(condition.getName(), condition);
        store(file, map);
    }

    public synchronized void removeLogSearchCondition(String name) throws IOException, GeneralSecurityException {
        File file = getFile();
        LinkedHashMap<String, LogSearchCondition> map = load(file);
        // An unknown name fails with FileNotFoundException, as in update, rather than being
        // ignored.
        if (map.remove(name) == null)
            throw new FileNotFoundException("LogSearchCondition not found: " + name);
        store(file, map);
    }
}
