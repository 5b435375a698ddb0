/*
 * Non-instantiable holder for parameter constraints shared by the mail resources; it builds the
 * optional connection timeout parameter used in the POP3 resource form.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * <p>
 * Mail的GetData,SendData资源使用共有的约束
 * </p>
 * 
 */
final class ResourceConstraintFactory implements PropertyKey {

    /**
     * Private so that the static factory cannot be instantiated.
     */
    private ResourceConstraintFactory() {
    }

    /**
     * 创建连接超时参数。
     * 
     * @return 连接超时参数。
     */
    static SimpleParameter createTimeoutConstraint() {

        NaturalNumberFillin constraint = new NaturalNumberFillin();
        constraint.setRequired(false);

        // 最大值为32位int的最大值。
        constraint.setMaxValue(Integer.MAX_VALUE);
        constraint
                .setLabel(Res
                        .getString(LocalKeys.RESOURCE_CONNECTION_TIMEOUT_LABEL));
        // The shortcut is a fixed letter rather than a resource string, so it stays the same in
        // every locale.
        constraint.setShortcut("c"); // NONTRANSLATABLE
        constraint
                .setDescription(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION));

        return new SimpleParameter("CONNECTION_TIMEOUT", constraint);
    }

}
