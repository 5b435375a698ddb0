/*
 * Builds and owns the config elements of one module. init creates one element per parameter,
 * indexes it by key and then locks the component; after that, lookups, value edits, verification
 * and RMI marshalling all route by key to the element of the right kind. Every editing method
 * clears the shared eventQueue under its lock, runs the element operation and returns what was
 * queued while it ran. Elements feed the queue through configElementUpdated, and actions feed it
 * through actionPerformed. Observers and action handlers can name other keys, whose elements are
 * then told through parameterUpdated.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.DataProcessingConfigurator;
import com.zenlatix.ds.common.dp.connection.Node;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.remote.ConfigParam;
import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingMarshalledObject;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.ConfiguratorComponent;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.InformationParameter;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableParameter;
import com.zenlatix.ds.dp.spi.TreeParameter;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 各種設定パラメータに対するDataProcessingConfiguratorのラッパークラスです。
 *
 */
class DataProcessingConfiguratorImpl
        implements DataProcessingConfigurator {

    /**
     * Maps parameter key to element and is filled by init; a duplicate key replaces the earlier
     * element.
     */
    private final Map allElements = new HashMap();
    /**
     * Lazily built cache from group key to element array. It is never invalidated, so a group's
     * membership is fixed at its first request.
     */
    private final Map groupElements = new HashMap();

    /**
     * Collects the events of the editing call in progress. Its lock serializes those calls, and
     * nested adds from the same thread re-enter the lock, which Java monitors allow.
     */
    private final List eventQueue = new ArrayList();

    private String moduleName;
    private ConfiguratorComponent configurator;
    private DataProcessingConnectionImpl connection;

    DataProcessingConfiguratorImpl(String moduleName,
            DataProcessingConnectionImpl connection) {

        Assert.notNullNorBlank(moduleName, "moduleName");
        Assert.notNull(connection, "DataProcessingConnectionImpl");

        this.moduleName = moduleName;
        this.connection = connection;
    }

    /**
     * Until this runs, configurator is null, so every method that reaches the component throws
     * AlreadyClosedException.
     */
    void init(ConfiguratorComponent configurator)
            throws DataProcessingException, IOException {

        Assert.notNull(configurator, "ConfiguratorComponent");

        this.configurator = configurator;

        // Elements must exist before lock is called. If creating an element throws, for example
        // for an unknown parameter type, the elements made so far stay in the map and the
        // component is left unlocked.
        ParameterObject[] params = getConfiguratorComponent().getParameters();
        ConfigElement[] elements = new ConfigElement[params.length];

        for (int i = 0; i < params.length; i++) {
            ConfigElementImpl elem = createConfigElement(params[i]);
            allElements.put(elem.getKey(), elem);
        }

        // パラメータ登録後にロックをかける
        getConfiguratorComponent().lock();
    }

    /**
     * パラメータのグループ一覧を返します。
     * @return パラメータのグループ一覧. 
     * @throws DataProcessingException
     * @throws IOException
     */
    public ParameterGroup[] getGroups()
            throws DataProcessingException, IOException {

        return getConfiguratorComponent().getGroups();
    }

    /**
     * グループに属するパラメータを取得します。
     * @param groupKey グループキー
     * @return 現在の設定値を保有するConfigElement配列
     * @throws DataProcessingException
     * @throws IOException
     */
    public ConfigElement[] getElements(String groupKey)
            throws DataProcessingException, IOException {

        // A null here means the group is not cached yet; its parameters are then mapped to the
        // elements that init created.
        ConfigElement[] elements = (ConfigElement[])groupElements.get(groupKey);
        if (elements == null) {
            ParameterObject[] params = getConfiguratorComponent()
                    .getGroupParams(groupKey);
            elements = new ConfigElement[params.length];
            for (int i = 0; i < params.length; i++) {
                ParameterObject param = params[i];
                ConfigElementImpl elem = (ConfigElementImpl)
                        allElements.get(param.getKey());
                // Every parameter in a group must have been among those returned by getParameters
                // at init, or this assertion fails.
                Assert.notNull(elem, "ConfigElementImpl["
                        + param.getKey() + "]");
                elements[i] = elem;
            }
            // Cached even when empty, so later calls skip the component.
            groupElements.put(groupKey, elements);
        }
        return elements;
    }

    /**
     * 指定したキーに該当するパラメータを取得します。
     * @param key パラメータキー
     * @return ConfigElement
     * @throws DataProcessingException
     * @throws IOException
     */
    public ConfigElement getElement(String key)
            throws DataProcessingException, IOException {

        // Unlike the private lookups below, an unknown key gives null here rather than an
        // exception.
        return (ConfigElement)allElements.get(key);
    }

    /**
     * テーブルのカラム情報を取得します。
     * <br>本メソッドはTableConfigElementにのみ、その処理が適用されます。
     * @param key パラメータキー
     * @return カラム情報
     * @throws DataProcessingException
     * @throws IOException
     */
    public Column[] getColumns(String key)
            throws DataProcessingException, IOException {

        // A key that is unknown or not a table raises IllegalArgumentException instead of
        // returning null.
        return getTableConfigElement(key).getColumns();
    }

    /**
     * ツリー情報を取得します。
     * <br>本メソッドはTreeConfigElementにのみ、その処理が適用されます。
     * @param key パラメータキー
     * @return ツリー情報
     * @throws DataProcessingException
     * @throws IOException
     */
    public Node[] getNodes(String key)
            throws DataProcessingException, IOException {

        return getTreeConfigElement(key).getNodes();
    }

    /**
     * 本クラスのプロパティ情報を取得します。
     * <br>本メソッドはDataProcessingConnectionのプロパティ情報を検索するために使用するのが通例です。
     * 個別のConfiguratorが定義しているプロパティ情報を検索するためには通常、
     * そのConfiguratorが提供するパラメータとして、キー別の設定値を取得する必要があります。
     * @return 本クラスのプロパティ情報
     * @throws DataProcessingException
     * @throws IOException
     */
    public Properties getProperties()
            throws DataProcessingException, IOException {

        // The component's properties are read inside the connection's doAsLoginUser, so they are
        // fetched under the login user's session.
        return (Properties)connection.doAsLoginUser
                (new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                return DataProcessingConfiguratorImpl.this
                        .getConfiguratorComponent().getProperties();
            }
        });
    }

    /**
     * 本クラスを実行終了します。
     * <br>クローズ後に、DataProcessingConfiguratorのメソッドを実行した場合
     * 不定動作となります。
     * @throws DataProcessingException
     * @throws IOException
     */
    public void close()
            throws DataProcessingException, IOException {

        // The references are cleared in finally even when the component's close fails, so a second
        // close does nothing and later calls throw AlreadyClosedException. Exceptions other than
        // DataProcessingException are wrapped.
        if (configurator != null) {
            try {
                configurator.close();
            } catch (DataProcessingException e) {
                throw e;
            } catch (Exception e) {
                throw new DataProcessingException(e);
            } finally {
                configurator = null;
                connection = null;
            }
        }
    }

    // for RMI
    RemoteDataProcessingMarshalledObject getGroupsMarshalledObject()
            throws IOException {

        // In these RMI methods, a DataProcessingException is returned inside the marshalled object
        // instead of being thrown, and a null result is returned as plain null. Runtime
        // exceptions, such as those for an unknown key, still propagate.
        try {
            ParameterGroup[] groups = getGroups();
            if (groups == null) {
                return null;
            }
            return new RemoteDataProcessingMarshalledObject(groups);

        } catch (DataProcessingException e) {
            return new RemoteDataProcessingMarshalledObject(e);
        }
    }

    // for RMI
    RemoteDataProcessingMarshalledObject getConfigParamsMarshalledObject
            (String groupKey) throws IOException {
        try {
            ConfigElement[] elements = getElements(groupKey);
            if (elements == null) {
                return null;
            }
            // Each element is sent as its key plus its field constraint, so every element in the
            // group must override getFieldConstraint, because the base version throws.
            ConfigParam[] params = new ConfigParam[elements.length];
            for (int i = 0; i < params.length; i++) {
                ConfigElementImpl elem = (ConfigElementImpl)elements[i];
                params[i] = new ConfigParam(elem.getKey(),
                        elem.getFieldConstraint());
            }
            return new RemoteDataProcessingMarshalledObject(params);

        } catch (DataProcessingException e) {
            return new RemoteDataProcessingMarshalledObject(e);
        }
    }

    // for RMI
    RemoteDataProcessingMarshalledObject getConfigParamMarshalledObject
            (String key) throws IOException {

        try {
            ConfigElement elem = getElement(key);
            // An unknown key gives null rather than a marshalled exception.
            if (elem == null) {
                return null;
            }
            ConfigParam param = new ConfigParam(elem.getKey(),
                    elem.getFieldConstraint());
            return new RemoteDataProcessingMarshalledObject(param);

        } catch (DataProcessingException e) {
            return new RemoteDataProcessingMarshalledObject(e);
        }
    }

    // for RMI
    RemoteDataProcessingMarshalledObject getColumnsMarshalledObject(String key)
            throws DataProcessingException, IOException {

        try {
            // Only DataProcessingException is caught, so an unknown or non-table key throws
            // IllegalArgumentException out of this method.
            Column[] columns = getColumns(key);
            if (columns == null) {
                return null;
            }
            return new RemoteDataProcessingMarshalledObject(columns);

        } catch (DataProcessingException e) {
            return new RemoteDataProcessingMarshalledObject(e);
        }
    }

    // for RMI
    RemoteDataProcessingMarshalledObject getNodesMarshalledObject(String key)
            throws DataProcessingException, IOException {

        try {
            Node[] nodes = getNodes(key);
            if (nodes == null) {
                return null;
            }
            return new RemoteDataProcessingMarshalledObject(nodes);

        } catch (DataProcessingException e) {
            return new RemoteDataProcessingMarshalledObject(e);
        }
    }

    /**
     * These accessors pick the element by key and kind. They raise IllegalArgumentException when
     * the key is unknown or of another kind, for example when getItems is called with a table key.
     */
    Item[] getItems(String key)
            throws DataProcessingException, IOException {

        return getPropertyConfigElement(key).getItems();
    }

    Item[] getNodeItems(String key, String nodeKey) 
            throws DataProcessingException, IOException {

        return getTreeConfigElement(key).getItems(nodeKey);
    }

    Item[] getItems(String key, String constituentKey)
            throws DataProcessingException, IOException {

        throw new UnsupportedOperationException("aggregation");
    }

    /**
     * The column index is handed to the table element as given; no range check happens here.
     */
    Item[] getItems(String key, int columnIndex)
            throws DataProcessingException, IOException {

        return getTableConfigElement(key).getItems(columnIndex);
    }

    void verify(String key, String value)
            throws DataProcessingException, IOException {

        getPropertyConfigElement(key).verify(value);
    }

    void verifyNodeValue(String key, String nodeKey, String value)
            throws DataProcessingException, IOException {

        getTreeConfigElement(key).verify(nodeKey, value);
    }

    void verify(String key, String constituentKey, String value)
            throws DataProcessingException, IOException {

        throw new UnsupportedOperationException("aggregation");
    }

    void verify(String key, int columnIndex, String value)
            throws DataProcessingException, IOException {

        getTableConfigElement(key).verify(columnIndex, value);
    }

    String getValue(String key)
            throws DataProcessingException, IOException {

        return getPropertyConfigElement(key).getValue();
    }

    String[][] getTableValues(String key)
            throws DataProcessingException, IOException {

        return getTableConfigElement(key).getValues();
    }

    ConfigEvent[] setValue(String key, String value)
            throws DataProcessingException, IOException {

        // Returns every event queued during the call, in the order added, including those from the
        // observer and from the elements it updated.
        synchronized (eventQueue) {
            // Clearing first drops events left over from the previous call, so the queue holds
            // only the current call's events.
            eventQueue.clear();
            getPropertyConfigElement(key).setValue(value);
            return (ConfigEvent[])eventQueue.toArray(new ConfigEvent[0]);
        }
    }

    // 先頭のイベントのみを返す
    ConfigEvent setTableValues(String key, String[][] values)
            throws DataProcessingException, IOException {

        // Only the first queued event is returned, or null when none was queued. If an observer
        // failure or a dependent element's event follows it, that later event is not returned.
        synchronized (eventQueue) {
            eventQueue.clear();
            getTableConfigElement(key).setValues(values);
            if (eventQueue.isEmpty()) {
                return null;
            }
            return (ConfigEvent)eventQueue.get(0);
        }
    }

    ConfigEvent setTableValue(String key,
            int rowIndex, int columnIndex, String value)
            throws DataProcessingException, IOException {

        // Follows the same first-event-only rule as setTableValues; the row and column indexes go
        // to the element without checks here.
        synchronized (eventQueue) {
            eventQueue.clear();
            getTableConfigElement(key).setValue(rowIndex, columnIndex, value);
            if (eventQueue.isEmpty()) {
                return null;
            }
            return (ConfigEvent)eventQueue.get(0);
        }
    }

    ConfigEvent insertRow(String key, int rowIndex)  
            throws DataProcessingException, IOException {

        synchronized (eventQueue) {
            eventQueue.clear();
            getTableConfigElement(key).insertRow(rowIndex);
            if (eventQueue.isEmpty()) {
                return null;
            }
            return (ConfigEvent)eventQueue.get(0);
        }
    }

    ConfigEvent swap(String key, int rowIndexA, int rowIndexB)
            throws DataProcessingException, IOException {

        synchronized (eventQueue) {
            eventQueue.clear();
            getTableConfigElement(key).swap(rowIndexA, rowIndexB);
            if (eventQueue.isEmpty()) {
                return null;
            }
            return (ConfigEvent)eventQueue.get(0);
        }
    }

    NodeValue getNodeValues(String key)
            throws DataProcessingException, IOException {

        return getTreeConfigElement(key).getValues();
    }

    ConfigEvent setNodeValues(String key, NodeValue values)
            throws DataProcessingException, IOException {

        synchronized (eventQueue) {
            eventQueue.clear();
            getTreeConfigElement(key).setValues(values);
            if (eventQueue.isEmpty()) {
                return null;
            }
            return (ConfigEvent)eventQueue.get(0);
        }
    }

    ConfigEvent[] actionPerformed(String key, Object arg)
            throws DataProcessingException, IOException {

        // The result holds either a handler failure event, or the events of the updated elements
        // followed by the response event.
        synchronized (eventQueue) {
            eventQueue.clear();
            getConfigElementImpl(key).actionPerformed(arg);
            return (ConfigEvent[])eventQueue.toArray(new ConfigEvent[0]);
        }
    }

    String getReferenceName(String key)
            throws DataProcessingException, IOException {

        return getResourceConfigElement(key).getReferenceName();
    }

    ConfigEvent[] setReferenceName(String key, String value)
            throws DataProcessingException, IOException {

        synchronized (eventQueue) {
            eventQueue.clear();
            getResourceConfigElement(key).setReferenceName(value);
            return (ConfigEvent[])eventQueue.toArray(new ConfigEvent[0]);
        }
    }

    public ResourceIdentifier[] getAvailableResources(String key)
            throws DataProcessingException, IOException {

        return getResourceConfigElement(key).getAvailableResources();
    }

    String getModuleName() {
        return moduleName;
    }

    DataProcessingConnectionImpl getConnectionImpl() {
        // Null only after close, because the constructor asserts it; the check gives an
        // AlreadyClosedException instead of a NullPointerException.
        if (connection == null) {
            throw new AlreadyClosedException(getClass().getName());
        }
        return connection;
    }

    ConfiguratorComponent getConfiguratorComponent() {
        // Null both before init and after close, so either state raises AlreadyClosedException.
        if (configurator == null) {
            throw new AlreadyClosedException(getClass().getName());
        }
        return configurator;
    }

    void configElementUpdated(ConfigEvent evt, ParameterObject param) {

        // The event is queued before the observer runs, so callers see it ahead of any events the
        // observer causes.
        synchronized (eventQueue) {
            eventQueue.add(evt);
        }

        // Observers are looked up by the event's key; when none is registered, no other element is
        // touched.
        ParameterObserver observer = getConfiguratorComponent()
                .getObserver(evt.getKey());
        if (observer == null) {
            return;
        }

        String[] updatedElementKeys = null;
        try {
            // The observer receives the updated parameter and the component's Configurator, and it
            // returns the keys of other parameters it changed.
            updatedElementKeys = observer.valueChanged(param,
                    getConfiguratorComponent().getConfigurator());

        } catch (Throwable t) {
            // An observer failure becomes a failure event with the same source and key.
            // updatedElementKeys then stays null, so no element is updated.
            synchronized (eventQueue) {
                eventQueue.add(new ConfigEvent((ConfigElement)evt.getSource(),
                        evt.getKey(), t));
            }
        }

        // Each named element's parameterUpdated may raise its own events, which re-enter this
        // method on the same thread.
        updateElements(updatedElementKeys);
    }

    Object actionPerformed(Object arg, ConfigElementImpl elem) {

        ParameterActionHandler handler = getConfiguratorComponent()
                .getActionHandler(elem.getKey());
        // Without a handler for the key, nothing is queued and null is returned, so the element's
        // listener, if any, gets a callback event carrying null.
        if (handler == null) {
            return null;
        }

        ParameterActionResponse response = null;
        try {
            // The handler gets the caller's argument, the element's parameter and the component's
            // Configurator, and it answers with updated keys and an optional response object.
            response = handler.actionPerformed(arg, elem.getParameterObject(),
                    getConfiguratorComponent().getConfigurator());
        } catch (Throwable t) {
            // A handler failure is queued as a failure event. response stays null, so null is
            // returned and no element is updated.
            synchronized (eventQueue) {
                eventQueue.add(new ConfigEvent(elem, elem.getKey(), t));
            }
        }

        if (response == null) {
            return null;
        }

        // Elements named by the handler are updated before the response is queued, so their events
        // come first.
        updateElements(response.getUpdatedParameterKeys());

        Object ret = response.getActionResponse();
        // Only a non-null response is queued. The same object is returned so that the calling
        // element can also send it to its listener.
        if (ret != null) {
            synchronized (eventQueue) {
                eventQueue.add(new ConfigEvent(elem, elem.getKey(), ret));
            }
        }
        return ret;
    }

    private void updateElements(String[] updatedElementKeys) {

        // Null means nothing changed; keys without an element are skipped silently.
        if (updatedElementKeys == null) {
            return;
        }
        for (int i = 0; i < updatedElementKeys.length; i++) {
            ConfigElementImpl elem = (ConfigElementImpl)
                    allElements.get(updatedElementKeys[i]);

            if (elem != null) {
                // For action elements, this fires a constraint-changed event that is queued
                // through configElementUpdated.
                elem.parameterUpdated();
            }
        }
    }

    private ConfigElementImpl createConfigElement(ParameterObject param)
            throws DataProcessingException, IOException {

        // The first matching type wins. A parameter that implements several of these interfaces
        // gets the element of the earliest check, for example SimpleParameter before
        // TableParameter. Any other type aborts init.
        if (param instanceof SimpleParameter) {
            return new PropertyConfigElementImpl(
                    (SimpleParameter)param, this);
        }
        if ( param instanceof ActionParameter) {
            return new ActionConfigElementImpl(
                    (ActionParameter)param, this);
        }
        if (param instanceof InformationParameter) {
            return new InformationConfigElementImpl(
                    (InformationParameter)param, this);
        }
        if (param instanceof TableParameter) {
            return new TableConfigElementImpl(
                    (TableParameter)param, this);
        }
        if (param instanceof TreeParameter) {
            return new TreeConfigElementImpl(
                    (TreeParameter)param, this);
        }
        if (param instanceof ResourceParameter) {
            return new ResourceConfigElementImpl(
                    (ResourceParameter)param, this);
        }
        throw new IllegalArgumentException("Unexpected param ["
                + param.getClass().getName() + "]");
    }

    private ConfigElementImpl getConfigElementImpl(String key) {

        // Throws for unknown keys, unlike getElement; the typed lookups below also reject a key
        // whose element is of another kind.
        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        return elem;
    }

    private ActionConfigElementImpl getActionConfigElement(String key) {

        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        if (!(elem instanceof ActionConfigElementImpl)) {
            throw new IllegalArgumentException("Key[" + key + "] not "
                    + "ActionConfigElement.");
        }
        return (ActionConfigElementImpl)elem;
    }

    private PropertyConfigElementImpl getPropertyConfigElement(String key) {

        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        // For example, a key holding a table element passed to getValue fails here with "not
        // PropertyConfigElement."
        if (!(elem instanceof PropertyConfigElementImpl)) {
            throw new IllegalArgumentException("Key[" + key + "] not "
                    + "PropertyConfigElement.");
        }
        return (PropertyConfigElementImpl)elem;
    }

    private TableConfigElementImpl getTableConfigElement(String key) {

        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        if (!(elem instanceof TableConfigElementImpl)) {
            throw new IllegalArgumentException("Key[" + key + "] not "
                    + "TableConfigElement.");
        }
        return (TableConfigElementImpl)elem;
    }

    private TreeConfigElementImpl getTreeConfigElement(String key) {

        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        if (!(elem instanceof TreeConfigElementImpl)) {
            throw new IllegalArgumentException("Key[" + key + "] not "
                    + "TreeConfigElement.");
        }
        return (TreeConfigElementImpl)elem;
    }

    private ResourceConfigElementImpl getResourceConfigElement(String key) {

        ConfigElementImpl elem = (ConfigElementImpl)allElements.get(key);
        if (elem == null) {
            throw new IllegalArgumentException("Key[" + key + "] not found.");
        }
        if (!(elem instanceof ResourceConfigElementImpl)) {
            throw new IllegalArgumentException("Key[" + key + "] not "
                    + "ResourceConfigElement.");
        }
        return (ResourceConfigElementImpl)elem;
    }
}
