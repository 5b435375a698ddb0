package com.zenlatix.ds.studio.myapps;

/**
 * 「全般タスク」のマーカーインターフェース。
 * このインターフェースを実装しているActionはタスクパネルの「全般タスク」セク
 * ションに表示される。
 */
public interface MyAppsTask {}
