/*
 * Pairs a logger configuration with the owner of the file that defines it, in two final fields,
 * and can be serialized as one value.
 */
package com.zenlatix.ds.common.logging;

import java.io.Serializable;

/**
 * 定義済みのアプリケーションロガーの設定と、その定義ファイルのオーナーです。
 */
public class LoggerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LoggerConf conf;
    private final String owner;

    public LoggerInfo(LoggerConf conf, String owner) {
        this.conf = conf;
        this.owner = owner;
    }

    public LoggerConf getConf() {
        return this.conf;
    }

    public String getOwner() {
        return this.owner;
    }
}
