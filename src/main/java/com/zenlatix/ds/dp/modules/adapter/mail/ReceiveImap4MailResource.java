/*
 * Represents a configured IMAP4 mail server resource; its state and behaviour come from
 * MailResource, and the setup, cleanup and destroy hooks here do nothing.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * Resource for an IMAP4 mail server.
 */
public class ReceiveImap4MailResource extends MailResource {

	public ReceiveImap4MailResource(ResourceConfiguration conf, ResourceContext context) {
		super(conf, context);
	}

	public void setup() throws Exception {
	}

	public void cleanup() throws Exception {
	}

	public void destroy() throws Exception {
	}
}
