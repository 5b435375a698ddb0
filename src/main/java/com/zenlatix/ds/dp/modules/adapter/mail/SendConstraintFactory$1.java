package com.zenlatix.ds.dp.modules.adapter.mail;

/**
 * Has no members.
 */
class SendConstraintFactory$1 {
}
