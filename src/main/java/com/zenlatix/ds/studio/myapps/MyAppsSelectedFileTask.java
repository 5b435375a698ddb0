package com.zenlatix.ds.studio.myapps;

/**
 * 「選択ファイルタスク」のマーカーインターフェース。
 * このインターフェースを実装しているActionはタスクパネルの「選択されたファイ
 * ル」のセクションに表示される。
 */
public interface MyAppsSelectedFileTask {}
