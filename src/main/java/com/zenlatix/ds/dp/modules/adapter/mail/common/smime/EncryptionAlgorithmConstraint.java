package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;

/**
 * S/MIMEで使用される暗号アルゴリズムを指定するクラス。
 * 以下の固定値から選択する。
 * 
 * <p>
 * <table cellpadding="2">
 * <tr>
 * <td nowrap>DES-EDE3</td>
 * </tr>
 * <tr>
 * <td nowrap>DES</td>
 * </tr>
 * <tr>
 * <td nowrap>RC2-128</td>
 * </tr>
 * <tr>
 * <td nowrap>RC2-64</td>
 * </tr>
 * <tr>
 * <td nowrap>RC2-40</td>
 * </tr>
 * </table>
 */
public class EncryptionAlgorithmConstraint extends Multi {

	/**
	 * The initial value must exactly match one of the item names listed here.
	 */
	public EncryptionAlgorithmConstraint() {
		super(new Item[] { new Item("DES-EDE3"), new Item("DES"),
				new Item("RC2-128"), new Item("RC2-64"), new Item("RC2-40") });
		String description = MailConstants
				.getString(MailLocalKeys.DESC_ENCRYPTION_ALGORITHM);
		setDescription(description);
		setInitialValue("DES-EDE3");
	}
}
