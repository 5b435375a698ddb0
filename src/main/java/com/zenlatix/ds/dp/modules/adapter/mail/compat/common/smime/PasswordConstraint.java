/*
 * Defines a required password field for a private key password, labelled PRIVATEKEY_PASSWORD, with
 * a localized description.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

public class PasswordConstraint
    extends PasswordFillin {

  public PasswordConstraint() {
    super.setLabel( "PRIVATEKEY_PASSWORD");
    super.setRequired( true);
    super.setDescription( MailConstants.getString(
        MailLocalKeys.DESC_PRIVATEKEY_PASSWORD));
  }

  /**
   * The number is appended to the label, so 2 gives PRIVATEKEY_PASSWORD-2. This lets several
   * fields have distinct labels while keeping the same required flag and description.
   */
  public PasswordConstraint( int number) {
    super.setLabel( "PRIVATEKEY_PASSWORD" + "-" + number);
    super.setRequired( true);
    super.setDescription( MailConstants.getString(
        MailLocalKeys.DESC_PRIVATEKEY_PASSWORD));
  }
}
