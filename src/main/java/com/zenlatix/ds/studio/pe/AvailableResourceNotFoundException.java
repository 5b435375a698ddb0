package com.zenlatix.ds.studio.pe;

/**
 * 利用可能なリソースが見つからない場合に投げられる例外
 *
 */
public class AvailableResourceNotFoundException extends Exception {
}
