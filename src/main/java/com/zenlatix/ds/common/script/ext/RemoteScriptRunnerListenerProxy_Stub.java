/*
 * Forwards each RemoteScriptRunnerListener callback as a Java RMI call to whatever remote object
 * its RemoteRef points at. When the class loads, a static block resolves one reflective Method per
 * interface method, and every instance shares those fields without changing them. Each callback
 * packs its arguments into an Object array in declared order and passes that array, its Method and
 * a fixed long method hash to the inherited ref's invoke. Runtime and remote exceptions reach the
 * caller unchanged, while any other checked exception is wrapped in UnexpectedException. The only
 * per-instance state is the RemoteRef given to the constructor.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.script.Failure;

public final class RemoteScriptRunnerListenerProxy_Stub extends java.rmi.server.RemoteStub
        implements com.zenlatix.ds.common.script.ext.RemoteScriptRunnerListener,
        java.rmi.Remote {
    /**
     * Fixed serial version so a serialized stub can still be read after a rebuild; a peer holding
     * a different value would fail deserialization with an InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    /**
     * One reflective handle per remote callback, twenty in all, static so every stub instance
     * shares them; the static block fills each one before any instance can be created, and each
     * method below passes its own handle to invoke to say which interface method is being called.
     */
    private static java.lang.reflect.Method $method_componentEnded_0;
    private static java.lang.reflect.Method $method_componentStarted_1;
    private static java.lang.reflect.Method $method_debug_2;
    private static java.lang.reflect.Method $method_dev_3;
    private static java.lang.reflect.Method $method_error_4;
    private static java.lang.reflect.Method $method_evaluationFailed_5;
    private static java.lang.reflect.Method $method_evaluationSucceeded_6;
    private static java.lang.reflect.Method $method_executionEnded_7;
    private static java.lang.reflect.Method $method_executionStarted_8;
    private static java.lang.reflect.Method $method_finest_9;
    private static java.lang.reflect.Method $method_finfo_10;
    private static java.lang.reflect.Method $method_fwarn_11;
    private static java.lang.reflect.Method $method_info_12;
    private static java.lang.reflect.Method $method_notice_13;
    private static java.lang.reflect.Method $method_scriptEnded_14;
    private static java.lang.reflect.Method $method_scriptStarted_15;
    private static java.lang.reflect.Method $method_transactionEnded_16;
    private static java.lang.reflect.Method $method_transactionStarted_17;
    private static java.lang.reflect.Method $method_variableSet_18;
    private static java.lang.reflect.Method $method_warn_19;

    static {
        // Each lookup gives the method name and its exact parameter types; primitive parameters
        // use Boolean.TYPE or Integer.TYPE rather than the wrapper classes, because getMethod
        // matches the declared signature and Boolean.class would not find a boolean parameter.
        try {
            $method_componentEnded_0 = RemoteScriptRunnerListener.class
                    .getMethod("componentEnded",
                            String.class,
                            Failure.class);
            $method_componentStarted_1 = RemoteScriptRunnerListener.class
                    .getMethod("componentStarted",
                            String.class);
            $method_debug_2 = RemoteScriptRunnerListener.class
                    .getMethod("debug",
                            String.class,
                            Failure.class);
            $method_dev_3 = RemoteScriptRunnerListener.class
                    .getMethod("dev",
                            String.class,
                            Failure.class);
            $method_error_4 = RemoteScriptRunnerListener.class
                    .getMethod("error",
                            String.class,
                            Failure.class);
            $method_evaluationFailed_5 = RemoteScriptRunnerListener.class
                    .getMethod("evaluationFailed",
                            String.class,
                            Failure.class);
            // evaluationSucceeded takes a primitive boolean as its second parameter, so the lookup
            // must name Boolean.TYPE here.
            $method_evaluationSucceeded_6 = RemoteScriptRunnerListener.class
                    .getMethod("evaluationSucceeded",
                            String.class,
                            Boolean.TYPE);
            // executionEnded starts with a primitive int, hence Integer.TYPE before the Failure
            // class.
            $method_executionEnded_7 = RemoteScriptRunnerListener.class
                    .getMethod("executionEnded",
                            Integer.TYPE, Failure.class);
            $method_executionStarted_8 = RemoteScriptRunnerListener.class
                    .getMethod("executionStarted",
                            String.class);
            $method_finest_9 = RemoteScriptRunnerListener.class
                    .getMethod("finest",
                            String.class,
                            Failure.class);
            $method_finfo_10 = RemoteScriptRunnerListener.class
                    .getMethod("finfo",
                            String.class,
                            Failure.class);
            $method_fwarn_11 = RemoteScriptRunnerListener.class
                    .getMethod("fwarn",
                            String.class,
                            Failure.class);
            $method_info_12 = RemoteScriptRunnerListener.class
                    .getMethod("info",
                            String.class,
                            Failure.class);
            $method_notice_13 = RemoteScriptRunnerListener.class
                    .getMethod("notice",
                            String.class,
                            Failure.class);
            $method_scriptEnded_14 = RemoteScriptRunnerListener.class
                    .getMethod("scriptEnded",
                            Integer.TYPE);
            $method_scriptStarted_15 = RemoteScriptRunnerListener.class
                    .getMethod("scriptStarted",
                            String.class);
            $method_transactionEnded_16 = RemoteScriptRunnerListener.class
                    .getMethod("transactionEnded",
                            Boolean.TYPE,
                            Failure.class);
            $method_transactionStarted_17 = RemoteScriptRunnerListener.class
                    .getMethod("transactionStarted");
            $method_variableSet_18 = RemoteScriptRunnerListener.class
                    .getMethod("variableSet",
                            String.class,
                            String.class);
            $method_warn_19 = RemoteScriptRunnerListener.class
                    .getMethod("warn",
                            String.class,
                            Failure.class);
        } catch (final NoSuchMethodException $e) {
            // If any listener method is renamed or its parameter types change, getMethod throws
            // and the class fails to initialize with this error, so the mismatch shows up when the
            // stub class is first loaded rather than on a later callback.
            throw new NoSuchMethodError(
                    "stub class initialization failed");
        }
    }

    /**
     * The given reference is kept by the superclass in the inherited ref field, which every
     * callback below uses for its remote call.
     */
    public RemoteScriptRunnerListenerProxy_Stub(
            final java.rmi.server.RemoteRef $ref) {
        super($ref);
    }

    /**
     * Sends the component name and its Failure in one remote call; the array order must match the
     * interface's parameter order, since the arguments are matched by position to the Method's
     * parameter list.
     */
    @Override
    public void componentEnded(final java.lang.String $param_String_1,
                               final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            // invoke marshals the array, sends it with the hash that identifies componentEnded to
            // the receiving side and returns once the remote call finishes; its Object result is
            // ignored because the callback is void.
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_componentEnded_0,
                    $params, -5405311967845634495L);
        } catch (final RuntimeException $e) {
            // RuntimeException is caught first and rethrown as is, so unchecked failures,
            // including ones the remote call passes back, are not wrapped by the last catch.
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            // RemoteException is checked but declared by this method, so it must be caught before
            // the generic Exception clause; placed after it, connection and marshalling failures
            // would come back wrapped in UnexpectedException.
            throw $e;
        } catch (final Exception $define) {
            // Whatever remains is a checked exception the interface method does not declare, so it
            // is wrapped in UnexpectedException, which is itself a RemoteException and fits the
            // throws clause.
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * componentStarted carries only the component name, so its argument array has a single
     * element.
     */
    @Override
    public void componentStarted(final java.lang.String $param_String_1)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_componentStarted_1,
                    $params, -3204694713767693030L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * debug sends the message and the Failure as two positional arguments; only the Method handle
     * and the hash set it apart from the other String-plus-Failure callbacks.
     */
    @Override
    public void debug(final java.lang.String $param_String_1,
                      final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            // The hash passed here must stay paired with the debug Method; pairing it with another
            // handle would make the receiving side run a different callback.
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_debug_2,
                    $params, -1664041786266034718L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * dev uses the same two-argument packing, with its own Method and hash identifying it to the
     * remote listener.
     */
    @Override
    public void dev(final java.lang.String $param_String_1,
                    final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_dev_3,
                    $params, 6644011524071911484L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * error forwards the message and Failure unchanged; any failure of the remote call reaches the
     * caller through the catch clauses below.
     */
    @Override
    public void error(final java.lang.String $param_String_1,
                      final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_error_4,
                    $params, -2406493805273310529L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * evaluationFailed passes the evaluated text and its Failure, in that order, to the remote
     * listener.
     */
    @Override
    public void evaluationFailed(final java.lang.String $param_String_1,
                                 final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_evaluationFailed_5,
                    $params, -3417824819589597489L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * evaluationSucceeded sends a String and a primitive boolean; the boolean needs boxing before
     * it can go into the argument array.
     */
    @Override
    public void evaluationSucceeded(final java.lang.String $param_String_1,
                                    final boolean $param_boolean_2)
            throws java.rmi.RemoteException {
        try {
            // The boolean is boxed because the array only holds objects; the Method was resolved
            // with Boolean.TYPE, so it still describes the primitive parameter the remote side
            // expects.
            final Object[] $params = { $param_String_1,
                    new Boolean($param_boolean_2) };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_evaluationSucceeded_6,
                    $params, 7390943245588107571L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * executionEnded puts the int first and the Failure second, mirroring the
     * Integer.TYPE-then-Failure lookup in the static block.
     */
    @Override
    public void executionEnded(final int $param_int_1,
                               final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            // The int is wrapped in an Integer so it can sit in the Object array; for example an
            // argument of 3 becomes Integer 3 in slot zero.
            final Object[] $params = { new Integer($param_int_1),
                    $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_executionEnded_7,
                    $params, 6115932674501129032L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * executionStarted forwards one String, so only a single-element array is built.
     */
    @Override
    public void executionStarted(final java.lang.String $param_String_1)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_executionStarted_8,
                    $params, -8633838135682469889L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * finest follows the String-plus-Failure pattern with its own handle and hash.
     */
    @Override
    public void finest(final java.lang.String $param_String_1,
                       final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_finest_9,
                    $params, -2836098050300323443L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * finfo forwards the message and Failure through the same invoke path as the other level
     * callbacks.
     */
    @Override
    public void finfo(final java.lang.String $param_String_1,
                      final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_finfo_10,
                    $params, 2436655425328113397L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * fwarn packs message and Failure into a two-element array before the remote call.
     */
    @Override
    public void fwarn(final java.lang.String $param_String_1,
                      final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_fwarn_11,
                    $params, -501655040743451288L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * info sends its two arguments positionally; a RemoteException from the call is rethrown
     * unchanged.
     */
    @Override
    public void info(final java.lang.String $param_String_1,
                     final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_info_12,
                    $params, -351983021821742598L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * notice is forwarded with its own Method and hash, keeping the same argument order as the
     * interface.
     */
    @Override
    public void notice(final java.lang.String $param_String_1,
                       final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_notice_13,
                    $params, -5650983454378048727L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * scriptEnded carries only an int, so the array holds one boxed Integer.
     */
    @Override
    public void scriptEnded(final int $param_int_1) throws java.rmi.RemoteException {
        try {
            final Object[] $params = { new Integer($param_int_1) };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_scriptEnded_14,
                    $params, 2104373820881958034L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * scriptStarted sends just the String argument to the remote listener.
     */
    @Override
    public void scriptStarted(final java.lang.String $param_String_1)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_scriptStarted_15,
                    $params, 6160470369857315220L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * transactionEnded boxes its boolean into the first slot, followed by the Failure, matching
     * the Boolean.TYPE-then-Failure lookup.
     */
    @Override
    public void transactionEnded(final boolean $param_boolean_1,
                                 final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { new Boolean($param_boolean_1),
                    $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_transactionEnded_16,
                    $params, 3678901848519257241L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * transactionStarted is the only callback without arguments.
     */
    @Override
    public void transactionStarted() throws java.rmi.RemoteException {
        try {
            // null stands in for the argument array because the method has no parameters, so there
            // is nothing to marshal.
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_transactionStarted_17,
                    null, -7544735399195062859L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * variableSet sends two Strings, which keep the order of the interface's two parameters.
     */
    @Override
    public void variableSet(final java.lang.String $param_String_1,
                            final java.lang.String $param_String_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_String_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_variableSet_18,
                    $params, 7188890541509455902L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }

    /**
     * warn forwards the message and Failure; as with every callback here, checked exceptions other
     * than RemoteException come back wrapped in UnexpectedException.
     */
    @Override
    public void warn(final java.lang.String $param_String_1,
                     final com.zenlatix.ds.common.script.Failure $param_Failure_2)
            throws java.rmi.RemoteException {
        try {
            final Object[] $params = { $param_String_1, $param_Failure_2 };
            this.ref.invoke(this,
                    RemoteScriptRunnerListenerProxy_Stub.$method_warn_19,
                    $params, 1409023253882340439L);
        } catch (final RuntimeException $e) {
            throw $e;
        } catch (final java.rmi.RemoteException $e) {
            throw $e;
        } catch (final Exception $define) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", $define);
        }
    }
}
