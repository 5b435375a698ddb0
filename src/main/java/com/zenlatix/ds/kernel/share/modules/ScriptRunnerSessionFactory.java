/*
 * A Module that opens a ScriptRunnerSession for a script. It does so either with a principal and a
 * char-array credential, or as root, in which case any Exception may be thrown.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.Module;
import com.zenlatix.ds.common.script.ScriptRunnerException;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface ScriptRunnerSessionFactory extends Module {
    ScriptRunnerSession newSession(String principal,
                                   char[] credential,
                                   String script)
                throws ScriptRunnerException,
                IOException,
                GeneralSecurityException;

    ScriptRunnerSession newSessionAsRoot(String script) throws Exception;
}
