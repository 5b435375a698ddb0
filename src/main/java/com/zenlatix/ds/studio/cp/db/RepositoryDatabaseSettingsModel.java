package com.zenlatix.ds.studio.cp.db;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * Repository Database Settings Model
 *
 *
 */
class RepositoryDatabaseSettingsModel {

    /** Property Name: type. */
    static final String TYPE = "type";

	/** Property Name: jarClassPath. */
	static final String JAR_CLASS_PATH = "jarClassPath";

    /** Property Name: url. */
    static final String URL = "url";

    /** Property Name: user. */
    static final String USER = "user";

    /** Property Name: password. */
    static final String PASSWORD = "password";

    /** Property Name: poolInitialCapacity. */
    static final String POOL_INITIAL_CAPACITY = "poolInitialCapacity";

    /** Property Name: poolMaxCapacity. */
    static final String POOL_MAX_CAPACITY = "poolMaxCapacity";

    /** Property Name: poolGCInterval. */
    static final String POOL_GC_INTERVAL = "poolGCInterval";

    /** Property Name: pooledObjectLifetime. */
    static final String POOLED_OBJECT_LIFETIME = "pooledObjectLifetime";

    /** Property Name: testConnectCount. */
    static final String TEST_CONNECT_COUNT = "testConnectCount";

    /** Property Name: testConnectInterval. */
    static final String TEST_CONNECT_INTERVAL = "testConnectInterval";

    /** Property Name: reconnectCount. */
    static final String RECONNECT_COUNT = "reconnectCount";

    /** Property Name: reconnectInterval. */
    static final String RECONNECT_INTERVAL = "reconnectInterval";

    /** Available. */
    private final boolean available;

    /** Type. */
    private String type;

	/** Jar Class Path. */
	private String jarClassPath;

    /** URL. */
    private String url;

    /** User. */
    private String user;

    /** Password. */
    private String password;

    /** Pool initial capacity. */
    private int poolInitialCapacity;

    /** Pool max capacity. */
    private int poolMaxCapacity;

    /** Pool GC interval. */
    private long poolGCInterval;

    /** PooledObject lifetime. */
    private long pooledObjectLifetime;

    /** Test connect count. */
    private int testConnectCount;

    /** Test connect interval. */
    private long testConnectInterval;

    /** Reconnect count. */
    private int reconnectCount;

    /** Reconnect interval. */
    private long reconnectInterval;

    /** PropertyChangeListener List. */
    private EventListenerList listenerList = new EventListenerList();

    /** Changed Property Set. */
    private Set changedPropertySet = new HashSet();

    /**
     * Constructor.
     *
     * @param available available
     */
    RepositoryDatabaseSettingsModel(boolean available) {
        // Fixed for the lifetime of the model; no setter exists, so changing availability means
        // building a new model.
        this.available = available;
    }

    /**
     * Add PropertyChangeListener.
     *
     * @param l PropertyChangeListener L
     */
    void addPropertyChangeListener(PropertyChangeListener l) {
        // EventListenerList ignores a null listener and keeps duplicates, so a listener added
        // twice is notified twice and must be removed twice.
        listenerList.add(PropertyChangeListener.class, l);
    }

    /**
     * Remove PropertyChangeListener.
     *
     * @param l PropertyChangeListener L
     */
    void removePropertyChangeListener(PropertyChangeListener l) {
        listenerList.remove(PropertyChangeListener.class, l);
    }

    /**
     * Fire property changed.
     *
     * @param propertyName PropertyName
     * @param oldValue OldValue
     * @param newValue NewValue
     */
    private void firePropertyChanged(String propertyName, Object oldValue, Object newValue) {
        // Works on a snapshot array, so listeners added or removed during notification only take
        // effect for the next change.
        PropertyChangeListener[] listeners = listenerList.getListeners(PropertyChangeListener.class);
        PropertyChangeEvent event;
        for (int i = 0; i < listeners.length; i++) {
            // Each listener gets its own event object, so one listener cannot affect what the next
            // one receives through the event.
            event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            listeners[i].propertyChange(event);
        }
        // The name is recorded even when old and new values are equal and when no listener is
        // registered. It is recorded only after every listener returns, so a listener that throws
        // leaves the name unrecorded and, in the setters, the field unchanged.
        changedPropertySet.add(propertyName);
    }

    /**
     * Set connection settings.
     *
     * @param type Type
	 * @param jarClassPath Jar Class Path
     * @param url Url
     * @param user User
     * @param password Password
     */
	void initConnectionSettings(String type, String jarClassPath, String url, String user, String password) {
        // Assigns directly without firing events or touching the changed-property set, so loading
        // initial values does not count as a user change.
        this.type = type;
		this.jarClassPath = jarClassPath;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Set Connection Capacity. 
     *
     * @param poolInitialCapacity PoolInitialCapacity
     * @param poolMaxCapacity PoolMaxCapacity
     * @param poolGCInterval PoolGCInterval
     * @param pooledObjectLifetime PooledObjectLifetime
     */
    void initConnectionCapacity(int poolInitialCapacity, int poolMaxCapacity, long poolGCInterval, long pooledObjectLifetime) {
        // Like initConnectionSettings, this bypasses events and change tracking; the capacities
        // are stored without any range check.
        this.poolInitialCapacity = poolInitialCapacity;
        this.poolMaxCapacity = poolMaxCapacity;
        this.poolGCInterval = poolGCInterval;
        this.pooledObjectLifetime = pooledObjectLifetime;
    }

    /**
     * Set Reconnect Settings.
     *
     * @param testConnectCount TestConnectCount
     * @param testConnectInterval TestConnectInterval
     * @param reconnectCount ReconnectCount
     * @param reconnectInterval ReconnectInterval
     */
    void initReconnectSettings(int testConnectCount, long testConnectInterval, int reconnectCount, long reconnectInterval) {
        // Like the other init methods, this bypasses events and change tracking.
        this.testConnectCount = testConnectCount;
        this.testConnectInterval = testConnectInterval;
        this.reconnectCount = reconnectCount;
        this.reconnectInterval = reconnectInterval;
    }

    /**
     * Get Changed Property Set.
     *
     * @return Changed Property Set
     */
    Set getChangedPropertySet() {
        // Returns the live set rather than a copy; changes made through it affect the model until
        // initChangedPropertySet swaps in a new set.
        return changedPropertySet;
    }

    /**
     * Initializes ChangedPropertySet.
     */
    void initChangedPropertySet() {
        // Replaces the set instead of clearing it, so a set handed out earlier keeps its contents
        // and no longer tracks changes.
        changedPropertySet = new HashSet();
    }

    /**
     * Get Available.
     *
     * @return Available
     */
    boolean isAvailable() {
        return available;
    }

    /**
     * Get Type.
     *
     * @return Type
     */
    String getType() {
        return type;
    }

    /**
     * Set Type.
     *
     * @param newType Type
     */
    void setType(String newType) {
        // Fires before assigning, so a listener that calls getType() during the event still sees
        // the old value. Listeners should read the new value from the event. The same order holds
        // in every setter below.
        firePropertyChanged(TYPE, type, newType);
        this.type = newType;
    }

	/**
	 * Get Jar Class Path.
	 *
	 * @return Jar Class Path
	 */
	String getJarClassPath() {
		return jarClassPath;
	}

    /**
	 * Set Jar Class Path.
     *
     * @param newJarClassPath Jar Class Path
     */
	void setJarClassPath(String newJarClassPath) {
		firePropertyChanged(JAR_CLASS_PATH, jarClassPath, newJarClassPath);
		this.jarClassPath = newJarClassPath;
    }

    /**
     * Get URL.
     *
     * @return URL
     */
    String getURL() {
        return url;
    }

    /**
     * Set URL.
     *
     * @param newURL URL
     */
    void setURL(String newURL) {
        firePropertyChanged(URL, url, newURL);
        this.url = newURL;
    }

    /**
     * Get User.
     *
     * @return User
     */
    String getUser() {
        return user;
    }

    /**
     * Set User.
     *
     * @param newUser User
     */
    void setUser(String newUser) {
        firePropertyChanged(USER, user, newUser);
        this.user = newUser;
    }

    /**
     * Get Password.
     *
     * @return Password
     */
    String getPassword() {
        return password;
    }

    /**
     * Set Password.
     *
     * @param newPassword Password
     */
    void setPassword(String newPassword) {
        firePropertyChanged(PASSWORD, password, newPassword);
        this.password = newPassword;
    }

    /**
     * Get Pool Initial Capacity.
     *
     * @return Pool Initial Capacity
     */
    int getPoolInitialCapacity() {
        return poolInitialCapacity;
    }

    /**
     * Set Pool Initial Capacity.
     *
     * @param newCapacity Pool Initial Capacity
     */
    void setPoolInitialCapacity(int newCapacity) {
        // Primitive values are boxed because PropertyChangeEvent carries objects. The event fires
        // even if the capacity is unchanged, for example 5 to 5.
        firePropertyChanged(POOL_INITIAL_CAPACITY, new Integer(poolInitialCapacity), new Integer(newCapacity));
        this.poolInitialCapacity = newCapacity;
    }

    /**
     * Get Pool Max Capacity.
     *
     * @return Pool Max Capacity
     */
    int getPoolMaxCapacity() {
        return poolMaxCapacity;
    }

    /**
     * Set Pool Max Capacity.
     *
     * @param newCapacity Pool Max Capacity
     */
    void setPoolMaxCapacity(int newCapacity) {
        firePropertyChanged(POOL_MAX_CAPACITY, new Integer(poolMaxCapacity), new Integer(newCapacity));
        this.poolMaxCapacity = newCapacity;
    }

    /**
     * Get Pool GC Interval.
     *
     * @return Pool GC Interval
     */
    long getPoolGCInterval() {
        return poolGCInterval;
    }

    /**
     * Set Pool GC Interval.
     *
     * @param newInterval Pool GC Interval
     */
    void setPoolGCInterval(long newInterval) {
        firePropertyChanged(POOL_GC_INTERVAL, new Long(poolGCInterval), new Long(newInterval));
        this.poolGCInterval = newInterval;
    }

    /**
     * Get Pooled Object Lifetime.
     *
     * @return Pooled Object Lifetime
     */
    long getPooledObjectLifetime() {
        return pooledObjectLifetime;
    }

    /**
     * Set Pooled Object Lifetime.
     *
     * @param newLifetime Pooled Object Lifetime
     */
    void setPooledObjectLifetime(long newLifetime) {
        firePropertyChanged(POOLED_OBJECT_LIFETIME, new Long(pooledObjectLifetime), new Long(newLifetime));
        this.pooledObjectLifetime = newLifetime;
    }

    /**
     * Get Test Connect Count.
     *
     * @return Test Connect Count
     */
    int getTestConnectCount() {
        return testConnectCount;
    }

    /**
     * Set Test Connect Count.
     *
     * @param newCount Test Connect Count
     */
    void setTestConnectCount(int newCount) {
        firePropertyChanged(TEST_CONNECT_COUNT, new Integer(testConnectCount), new Integer(newCount));
        this.testConnectCount = newCount;
    }

    /**
     * Get Test Connect Interval.
     *
     * @return Test Connect Interval
     */
    long getTestConnectInterval() {
        return testConnectInterval;
    }

    /**
     * Set Test Connect Interval.
     *
     * @param newInterval Test Connect Interval
     */
    void setTestConnectInterval(long newInterval) {
        firePropertyChanged(TEST_CONNECT_INTERVAL, new Long(testConnectInterval), new Long(newInterval));
        this.testConnectInterval = newInterval;
    }

    /**
     * Get Reconnect Count.
     *
     * @return Reconnect Count
     */
    int getReconnectCount() {
        return reconnectCount;
    }

    /**
     * Set Reconnect Count.
     *
     * @param newCount Reconnect Count
     */
    void setReconnectCount(int newCount) {
        firePropertyChanged(RECONNECT_COUNT, new Integer(reconnectCount), new Integer(newCount));
        this.reconnectCount = newCount;
    }

    /**
     * Get Reconnect Interval.
     *
     * @return Reconnect Interval
     */
    long getReconnectInterval() {
        return reconnectInterval;
    }

    /**
     * Set Reconnect Interval.
     *
     * @param newInterval Reconnect Interval
     */
    void setReconnectInterval(long newInterval) {
        firePropertyChanged(RECONNECT_INTERVAL, new Long(reconnectInterval), new Long(newInterval));
        this.reconnectInterval = newInterval;
    }

}
