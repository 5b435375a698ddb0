/*
 * Resource object for a configured POP3 server; its setup, cleanup and destroy methods are empty,
 * so all behaviour comes from MailResource and its constructor.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * <p>
 * Mail(POP3)资源类
 * </p>
 */
public class ReceivePop3MailResource extends MailResource {

    public ReceivePop3MailResource(ResourceConfiguration conf,
            ResourceContext context) {
        super(conf, context);
    }

    /**
     * Does nothing; no setup is required beyond construction.
     */
    public void setup() throws Exception {
    }

    public void cleanup() throws Exception {
    }

    public void destroy() throws Exception {
    }

}
