/*
 * Wraps an action parameter as a config element, caching the parameter and its constraint and
 * returning that one constraint as both the field constraint and the action constraint. When an
 * observer or action handler names this key as updated, the configurator calls parameterUpdated,
 * which reports the change as a constraint-changed event.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ActionConfigElement;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.ParameterObject;

import java.io.IOException;

/**
 * ActionParameterに対するConfigElementのラッパークラスです。
 *
 */
class ActionConfigElementImpl extends ConfigElementImpl
        implements ActionConfigElement {

    private final ActionParameter param;
    private final ActionConstraint constraint;

    /**
     * ActionConfigElementImplのインスタンス化を行います。
     * @param param Configurator実装から取得する設定パラメータ
     * @param configuratorImpl DataProcessingConfigurator実装
     * @throws DataProcessingException
     * @throws IOException
     */
    public ActionConfigElementImpl(ActionParameter param,
            DataProcessingConfiguratorImpl configuratorImpl)
            throws DataProcessingException, IOException {

        super(param, configuratorImpl);
        this.param = param;
        // Read once at construction, so both getters keep returning this same constraint object.
        this.constraint = param.getConstraint();
    }

    /**
     * 設定パラメータを返します。
     */
    public ParameterObject getParameterObject() {
        return param;
    }

    /**
     * 設定値の各種制約を返します。
     */
    public FieldConstraint getFieldConstraint() {
        return constraint;
    }

    /**
     * アクション可否の制約を返します。
     */
    public ActionConstraint getActionConstraint() {
        return constraint;
    }

    /**
     * Any throwable raised while reporting the change, by the listener or the configurator,
     * becomes a failure event sent only to the listener, so the caller's loop over updated keys
     * goes on.
     */
    void parameterUpdated() {
        try {
            notifyConstraintChanged();
        } catch (Throwable t) {
            notifyUpdateFailed(t);
        }
    }
}
