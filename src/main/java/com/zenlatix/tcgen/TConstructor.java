/*
 * A constructor to generate: a TMethod with a null return type, named after its class.
 */
package com.zenlatix.tcgen;

/**
 * 生成するクラスのコンストラクタです。{@link TClass#createConstructor(int, String)} で作ります。
 */
public class TConstructor extends TMethod {

    TConstructor(int modifiers, String className, String comment) {
        super(modifiers, null, className, comment);
    }
}
