package com.zenlatix.ds.dp.share.adapter.db.compat;

/** 外部キーの一覧です（common.dbmodel.ForeignKeys と同じものです）。 */
public class ForeignKeys extends com.zenlatix.ds.common.dbmodel.ForeignKeys {
}
