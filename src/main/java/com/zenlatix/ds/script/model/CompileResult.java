/*
 * Serializable holder for one compilation's outcome, keyed by a required non-blank id: the source
 * bytes, the produced class bytes, the javac exit status and log, and any failure thrown. Every
 * field except id is filled in later through setters and stays null until then.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class CompileResult implements Serializable {

    private static final long serialVersionUID = -7165851937249443520L;
    private final String id;
    private byte[] src;
    private byte[] classData;
    /**
     * Starts at -1 until setJavacStatus stores a status.
     */
    private int javacStatus = -1;
    private String javacLog;
    private Throwable failure;

    public CompileResult(String id) {
        // Rejects null or blank ids before the final field is assigned.
        Assert.notNullNorBlank(id, "id");

        this.id = id;
    }

    public byte[] getSrc() {
        return src;
    }

    public void setSrc(byte[] newSrc) {
        this.src = newSrc;
    }

    public byte[] getClassData() {
        return classData;
    }

    public void setClassData(byte[] newClassData) {
        this.classData = newClassData;
    }

    public int getJavacStatus() {
        return javacStatus;
    }

    public void setJavacStatus(int newJavacStatus) {
        this.javacStatus = newJavacStatus;
    }

    public String getJavacLog() {
        return javacLog;
    }

    public void setJavacLog(String newJavacLog) {
        this.javacLog = newJavacLog;
    }

    public Throwable getFailure() {
        return failure;
    }

    public void setFailure(Throwable newFailure) {
        this.failure = newFailure;
    }
}
