/*
 * Reads the ds.rmi.port system property once at class load and returns it as an int.
 */
package com.zenlatix.ds.common.fw;

/**
 * RMIのポート番号を提供します。
 *
 * <p>
 * RMIではポートは各ノードのシステムプロパティ、ds.rmi.port
 * として設定するのだが、このクラスを経由し取得する。
 * デフォルトは 0 が設定されている。
 * </p>
 *
 */
public class RMIPortConfiguration {

    private static Integer port;

    static {
        // Integer.getInteger yields 0 when the property is missing or not a valid integer.
        port = Integer.getInteger("ds.rmi.port", 0);
    }

    private RMIPortConfiguration() {
    }

    public static int getRMIPort() {
        return port.intValue();
    }

}
