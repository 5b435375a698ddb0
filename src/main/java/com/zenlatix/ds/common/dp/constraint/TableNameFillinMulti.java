/*
 * Multiple-entry fillin constraint for table names, adding nothing beyond FillinMulti.
 */
package com.zenlatix.ds.common.dp.constraint;

/** 複数のテーブル名入力子の制約
 */
public class TableNameFillinMulti extends FillinMulti {

	private static final long serialVersionUID = -6905032246933753598L;

}
