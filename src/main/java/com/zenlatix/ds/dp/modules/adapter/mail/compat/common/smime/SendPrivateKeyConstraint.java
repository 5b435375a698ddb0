/*
 * Required numeric field for how many signing addresses to configure, with an inclusive minimum of
 * 1; each entered count expands into that many email and password child fields.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.NumberFillin;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 서명에 쓰이는 이메일 주소의 개수를 입력받고,
 * 개수만큼 이메일 주소와 패스워드 항목을 자식으로 제공한다.
 */
public class SendPrivateKeyConstraint extends NumberFillin {
	private static final long serialVersionUID = 5521092130793774558L;

	public SendPrivateKeyConstraint() {
		super.setLabel("NUMBER_OF_EMAIL_ADDRESSES");
		super.setRequired(true);
		super.setDescription(MailConstants
				.getString(MailLocalKeys.DESC_NUMBER_OF_EMAIL_ADDRESSES));
		setAllowMin(true);
		setMinValue(1.0);
	}

	public PropertyConstraint[] getChildConstraints(String value) {
		try {
			// Example: "2" yields Email(1), Password(1), Email(2), Password(2). "0" yields an
			// empty array. Non-numeric input, or a negative count that makes the ArrayList
			// capacity invalid, returns null.
			int count = Integer.parseInt(value);
			List l = new ArrayList(count * 2);

			for (int i = 0; i < count; i++) {
				l.add(new EmailConstraint(i + 1));
				l.add(new PasswordConstraint(i + 1));
			}
			return (PropertyConstraint[]) l.toArray(new PropertyConstraint[0]);
		} catch (Exception cve) {
			return null;
		}
	}
}
