package com.zenlatix.ds.dp.modules.adapter.mail;

/* synthetic */class ReceiveConstraintFactory$1 {
}
