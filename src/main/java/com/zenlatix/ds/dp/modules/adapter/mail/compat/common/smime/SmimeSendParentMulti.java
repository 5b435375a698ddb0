/*
 * Required choice of S/MIME mode among four localized labels, defaulting to none.
 * getChildConstraints maps the chosen label to the settings that mode needs: an encryption
 * algorithm, signing keys, or both, each followed by a fail-on-error setting.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * SMIMEMode를 정의하는데 쓰인다.
 * 
 */
public class SmimeSendParentMulti extends Multi {
	private static final long serialVersionUID = -8695034063944210370L;
	/**
	 * Labels are resolved once when the class loads, so both the stored value and the map keys are
	 * localized strings.
	 */
	private final static String NONE = 
		MailConstants.getString(MailLocalKeys.SMIME_MODE_NONE);
	private final static String ENCRYPT =
		MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT);
	private final static String SIGN =
		MailConstants.getString(MailLocalKeys.SMIME_MODE_SIGN);
	private final static String ENCRYPT_AND_SIGN =
		MailConstants.getString(MailLocalKeys.SMIME_MODE_ENCRYPT_AND_SIGN);

	final static private Item[] items = new Item[] {
		new Item(NONE),
		new Item(ENCRYPT),
		new Item(SIGN),
		new Item(ENCRYPT_AND_SIGN)
	};

	/** The child constraints of each mode; none for NONE. */
	private final Map m = new HashMap();
	
	public SmimeSendParentMulti() {
		setLabel("SMIME_MODE");
		setRequired(true);
		setItems(items);
		setDescription(
				MailConstants.getString(MailLocalKeys.DESC_SMIME_MODE));
		setInitialValue(NONE);
		// A single FailOnErrorConstraint instance is shared by all three child arrays.
		PropertyConstraint fail = new FailOnErrorConstraint();
		m.put(ENCRYPT, 
				new PropertyConstraint[] {
					new EncryptionAlgorithmConstraint(),
					fail
				});
		m.put(SIGN, 
				new PropertyConstraint[] {
					new SendPrivateKeyConstraint(),
					fail
				});
		m.put(ENCRYPT_AND_SIGN,
				new PropertyConstraint[] {
					new EncryptionAlgorithmConstraint(),
					new SendPrivateKeyConstraint(),
					fail
				});
	}

	public PropertyConstraint[] getChildConstraints(String value) {
		// Lookup is by exact localized label; NONE or any unknown value returns null. The stored
		// array itself is returned, so the same instance is handed out on every call.
		return (PropertyConstraint[]) m.get(value);
	}
}
