/*
 * Offers the keys of a database meta-information map as the choices of a DatabaseFillinMulti.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Item;

import java.util.Map;

/**
 * データベースのメタ情報マップのキーを選択肢とするMultiです。
 */
class PutDatabaseFillinMulti extends DatabaseFillinMulti {
    private Map  dbMetaMap;
    
    /**
     * コンストラクタ
     * 
     * @param dbMetaMap
     *            データベースのメタ情報マップ
     * @param required
     *            必須項目
     */
    PutDatabaseFillinMulti(Map dbMetaMap,  boolean required) {
    	// Every map key must be an Item, or building the array fails.
    	super(((Item[])dbMetaMap.keySet().toArray(new Item[0])), required);
    	this.dbMetaMap = dbMetaMap;
   }
   
}
