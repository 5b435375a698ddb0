package com.zenlatix.ds.dp.share.adapter.db.compat;

/** XA データソースで接続する互換接続のアクションです（データソースのクラス名は GetDriverName）。 */
public class XAActionHolder extends ActionHolder {
}
