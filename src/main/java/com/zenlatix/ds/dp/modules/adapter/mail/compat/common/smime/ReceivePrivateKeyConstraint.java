/*
 * Numeric property for how many mail addresses are used, with a minimum of 1. getChildConstraints
 * expands the entered value into one required address field and one required private key password
 * field per address, numbered from 1.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.NumberFillin;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

import java.util.ArrayList;
import java.util.List;

public class ReceivePrivateKeyConstraint extends NumberFillin {
	
	private static final long serialVersionUID = 5731879668535632502L;
	
	public ReceivePrivateKeyConstraint() {
		setLabel("NUMBER_OF_EMAIL_ADDRESSES");
		setRequired(true);
		setDescription(MailConstants.getString(MailLocalKeys.DESC_NUMBER_OF_EMAIL_ADDRESSES));
		setAllowMin(true);
		setMinValue(1.0);
	}
	
	public PropertyConstraint[] getChildConstraints(String value) {
		try {
			// Non-integer text such as '2.5' throws here, and the catch returns null. A negative
			// count makes the ArrayList capacity throw and also yields null, while 0 gives an
			// empty array.
			int count = Integer.parseInt(value);
			List l = new ArrayList(count * 2);
			for (int i = 0; i < count; i++) {
				// The fields are interleaved: '2' yields EMAIL_ADDRESS-1, PRIVATEKEY_PASSWORD-1,
				// EMAIL_ADDRESS-2, PRIVATEKEY_PASSWORD-2.
				l.add(createEmailFillin(i + 1));
				l.add(createPasswordFillin(i + 1));
			}
			return (PropertyConstraint[]) l.toArray(new PropertyConstraint[] {});
		} catch (Exception cve) {
			return null;
		}
	}
	
	static private PropertyConstraint createEmailFillin(int number) {
		Fillin constraint = new Fillin();
		constraint.setLabel("EMAIL_ADDRESS" + "-" + number);
		constraint.setRequired(true);
		constraint.setDescription(MailConstants.getString(MailLocalKeys.DESC_EMAIL_ADDRESS));
		return constraint;
	}
	
	static private PropertyConstraint createPasswordFillin(int number) {
		Fillin constraint = new Fillin();
		constraint.setLabel("PRIVATEKEY_PASSWORD" + "-" + number);
		constraint.setRequired(true);
		constraint.setDescription(MailConstants.getString(MailLocalKeys.DESC_PRIVATEKEY_PASSWORD));
		return constraint;
	}
}
