package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * SMTP server resource. It holds no state of its own, so setup, cleanup and destroy do nothing.
 */
public class SendMailResource extends MailResource {
    /**
     * コンストラクタ。
     * @param conf リソースコンフィギュレーション。
     * @param context リソースコンテキスト。
     */
    public SendMailResource(ResourceConfiguration conf, ResourceContext context) {
        // All configuration is handled by MailResource.
        super(conf, context);
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.Resource#setup()
     */
    public void setup() throws Exception {
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.Resource#cleanup()
     */
    public void cleanup() throws Exception {
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.Resource#destroy()
     */
    public void destroy() throws Exception {
    }
}
