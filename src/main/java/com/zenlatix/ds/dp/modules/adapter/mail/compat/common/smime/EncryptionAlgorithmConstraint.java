/*
 * Defines an optional choice among five symmetric cipher names, with a localized description and
 * DES-EDE3 selected initially.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

public class EncryptionAlgorithmConstraint extends Multi {
	/**
	 * One static array shared by every instance; the order here is the order the items are
	 * offered.
	 */
	private static final Item[] items = { new Item("DES-EDE3"), new Item("DES"),
			new Item("RC2-128"), new Item("RC2-64"), new Item("RC2-40") };

	public EncryptionAlgorithmConstraint() {
		setLabel("ENCRYPTIION_ALGORITHM");
		setRequired(false);
		setItems(items);
		setDescription(MailConstants
				.getString(MailLocalKeys.DESC_ENCRYPTION_ALGORITHM));
		setInitialValue("DES-EDE3");
	}
}
