/*
 * Base element shared by the parameter kinds. It keeps the parameter key and the owning
 * configurator, holds at most one event listener, and turns changes into ConfigEvents. Update,
 * value-change and constraint-change events go first to the listener and then to the configurator,
 * which queues them and runs the key's observer. Callback and failure events reach the listener
 * only. Subclasses must override getParameterObject and getFieldConstraint, because the update
 * path calls getParameterObject and the base versions throw.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ConfigEventListener;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.VerificationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.mgr.ConfiguratorComponent;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ItemLoader;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Verifier;

import java.io.IOException;
import java.util.TooManyListenersException;

/**
 * 各種設定パラメータに対するConfigElementのラッパークラスです。
 *
 */
class ConfigElementImpl implements ConfigElement {

    private final String key;
    private final DataProcessingConfiguratorImpl configuratorImpl;

    /**
     * Holds at most one listener; while it is null, events are built but reach no one.
     */
    private ConfigEventListener listener = null;

    ConfigElementImpl(ParameterObject param,
            DataProcessingConfiguratorImpl configuratorImpl) {
        
        Assert.notNull(param, "ParameterObject");
        Assert.notNull(configuratorImpl, "ConfiguratorComponent");

        this.key = param.getKey();
        this.configuratorImpl = configuratorImpl;
    }

    /**
     * 設定パラメータを返します。
     */
    public ParameterObject getParameterObject() {
        throw new UnsupportedOperationException("must be overridden");
    }

    /**
     * 設定値の各種制約を返します。
     */
    public FieldConstraint getFieldConstraint() {
        throw new UnsupportedOperationException("must be overridden");
    }

    /**
     * パラメータキーを返します。
     */
    public String getKey() {
        return key;
    }

    /**
     * イベントリスナを設定します。
     * <br>リスナが登録された後は、nullを指定して削除するまでリスナの変更はできません。
     * @param listener ConfigEventListener実装
     * @throws TooManyListenersException
     */
    public void setListener(ConfigEventListener listener)
            throws TooManyListenersException {

        // Null always clears the listener. A second non-null listener is refused even when it is
        // the same object, so callers must clear it first.
        if (listener == null) {
            this.listener = null;
            return;
        }
        if (this.listener != null) {
            throw new TooManyListenersException("ConfigEventListener");
        }
        this.listener = listener;
    }

    /**
     * Actionパラメータをトリガに処理を実行します。
     * <br>アクションは同期であり、すなわち本メソッドはトリガされたアクションの実行が
     * 完了するまで復帰しません。
     * @param arg 任意のデータ
     * @throws DataProcessingException
     * @throws IOException
     */
    public void actionPerformed(Object arg)
            throws DataProcessingException, IOException {

        // The configurator runs the key's action handler, queues any failure or response event and
        // updates the parameters it names. The returned response, which may be null, is then also
        // sent to the listener as a callback event.
        Object callbackObject = getConfiguratorImpl()
                .actionPerformed(arg, this);

        notifyCallback(callbackObject);
    }

    // constraintのitemと、itemLoaderからロードしたitemsをマージする
    Item[] loadItems(PropertyConstraint constraint, ItemLoader loader)
            throws DataProcessingException {

        // 静的ロード
        Item[] staticItems = constraint.getItems();

        // 動的ロード
        Item[] dynamicItems = null;
        // A loader failure aborts the whole load, and any exception other than
        // DataProcessingException is wrapped in one.
        if (loader != null) {
            try {
                dynamicItems = loader.loadItems(getConfigurator());
            } catch (DataProcessingException e) {
                throw e;
            } catch (Exception e) {
                throw new DataProcessingException(e);
            }
        }

        // マージ
        if (staticItems == null && dynamicItems == null) {
            // When both sides are absent the result is an empty array, never null.
            return new Item[0];
        }
        if (dynamicItems == null) {
            return staticItems;
        }
        if (staticItems == null) {
            return dynamicItems;
        }

        // Static items come first. With 2 static and 3 loaded items the result has 5 entries, and
        // the loaded ones sit at indexes 2 to 4. When only one side exists, that array itself is
        // returned rather than a merged copy.
        Item[] items = new Item[staticItems.length + dynamicItems.length];
        System.arraycopy(staticItems, 0, items, 0, staticItems.length);
        System.arraycopy(dynamicItems, 0, items, staticItems.length,
                dynamicItems.length);
        return items;
    }

    void verify(PropertyConstraint constraint, Verifier verifier, String value)
            throws DataProcessingException {

        // With no verifier, any value is accepted. Every exception from the verifier, including a
        // DataProcessingException, is rethrown as a VerificationException.
        if (verifier == null) {
            return;
        }
        try {
            verifier.verify(value, getConfigurator());

        } catch (Exception e) {
            throw new VerificationException(e);
        }
    }

    /**
     * Callback events bypass the configurator's queue; the queued counterpart is added by the
     * configurator's actionPerformed.
     */
    void notifyCallback(Object callbackObject) {

        notify(new ConfigEvent(this, getKey(), callbackObject));
    }

    void notifyParameterUpdated() {

        notifyConfigElementUpdated(new ConfigEvent(this, getKey(), ConfigEvent.TYPE_UPDATED));
    }

    void notifyValueChanged() {

        notifyConfigElementUpdated(new ConfigEvent(this, getKey(), ConfigEvent.TYPE_VALUE_CHANGED));
    }

    void notifyConstraintChanged() {

        notifyConfigElementUpdated(new ConfigEvent(this, getKey(), ConfigEvent.TYPE_CONSTRAINT_CHANGED));
    }

    /**
     * Failure events also reach only the listener, not the configurator's queue or observers.
     */
    void notifyUpdateFailed(Throwable t) {

        notify(new ConfigEvent(this, getKey(), t));
    }

    private void notify(ConfigEvent evt) {

        if (listener != null) {
            listener.updated(evt);
        }
    }

    /**
     * The listener sees the event before the configurator queues it and runs the observer, so
     * events caused by the observer arrive after it.
     */
    private void notifyConfigElementUpdated(ConfigEvent evt) {
        notify(evt);
        configuratorImpl.configElementUpdated(evt, getParameterObject());
    }

    /**
     * The configurator calls this for each key an observer or action handler reports as updated;
     * subclasses override it to react.
     */
    void parameterUpdated() {
        // 既定では何もしない
    }

    DataProcessingConfiguratorImpl getConfiguratorImpl() {
        return configuratorImpl;
    }

    String getModuleName() {
        return configuratorImpl.getModuleName();
    }

    /**
     * These accessors reach the configurator's connection and component, and they throw
     * AlreadyClosedException once it is closed.
     */
    DataProcessingConnectionImpl getConnectionImpl() {
        return configuratorImpl.getConnectionImpl();
    }

    ConfiguratorComponent getConfiguratorComponent() {
        return configuratorImpl.getConfiguratorComponent();
    }

    ConfigurationImpl getConfigurationImpl() {
        return configuratorImpl.getConfiguratorComponent()
                .getConfigurationImpl();
    }

    Configurator getConfigurator() {
        return configuratorImpl.getConfiguratorComponent().getConfigurator();
    }
}
