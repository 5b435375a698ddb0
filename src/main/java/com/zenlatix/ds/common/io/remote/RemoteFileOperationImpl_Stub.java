/*
 * Acts as a client-side proxy for a remote file-operation service. Each public method packs its
 * arguments into an Object array, boxing int, long and boolean values, and passes that array to
 * the RemoteRef held by the RemoteStub superclass, together with a cached reflective Method and a
 * fixed long identifier. The static initializer must finish before any call can run: it resolves
 * each Method from the FileOperation interface by name and parameter types and stores it in a
 * static field that all instances share. Each result comes back as Object and is cast or unboxed
 * to the declared return type. Unchecked exceptions and declared checked exceptions from invoke
 * pass through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.zenlatix.ds.common.io.remote;

import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.io.RemoveOption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.Map;

/**
 * Callers program against RemoteFileOperation, and every operation is delegated through the ref
 * field inherited from RemoteStub. The class is final, so no subclass can change how a call is
 * dispatched.
 */
public final class RemoteFileOperationImpl_Stub extends RemoteStub
		implements RemoteFileOperation, Remote {
	/**
	 * Fixed serialization version for the stub itself. Stub instances are serialized between JVMs,
	 * so both ends need the same value to read one back.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Each $method field holds a reflective Method looked up once in the static initializer. The
	 * numeric suffix only keeps overloads apart. Each field must stay paired with the wrapper
	 * method and long identifier that use it, because invoke receives both together.
	 */
	private static java.lang.reflect.Method $method_canExecute_0;

	private static java.lang.reflect.Method $method_canRead_1;

	private static java.lang.reflect.Method $method_canWrite_2;

	/**
	 * The no-argument cd overload. The next field holds the one-String cd, and getMethod tells the
	 * two apart only by the parameter list it is given.
	 */
	private static java.lang.reflect.Method $method_cd_3;

	/**
	 * The cd(String) overload. Using this field in the no-argument wrapper, or the reverse, would
	 * send an argument array that does not match the Method.
	 */
	private static java.lang.reflect.Method $method_cd_4;

	private static java.lang.reflect.Method $method_checkGetInputStream_5;

	private static java.lang.reflect.Method $method_checkGetOutputStream_6;

	private static java.lang.reflect.Method $method_chgrp_7;

	private static java.lang.reflect.Method $method_chgrpRegex_8;

	private static java.lang.reflect.Method $method_chmod_9;

	private static java.lang.reflect.Method $method_chmodRegex_10;

	private static java.lang.reflect.Method $method_chown_11;

	private static java.lang.reflect.Method $method_chownRegex_12;

	private static java.lang.reflect.Method $method_close_13;

	private static java.lang.reflect.Method $method_cp_14;

	private static java.lang.reflect.Method $method_cp_15;

	private static java.lang.reflect.Method $method_cpRegex_16;

	private static java.lang.reflect.Method $method_createNewFile_17;

	private static java.lang.reflect.Method $method_exists_18;

	private static java.lang.reflect.Method $method_flock_19;

	private static java.lang.reflect.Method $method_flockRegex_20;

	private static java.lang.reflect.Method $method_getFileFor_21;

	private static java.lang.reflect.Method $method_getFileForRegex_22;

	private static java.lang.reflect.Method $method_getInputStream_23;

	private static java.lang.reflect.Method $method_getLastModified_24;

	/**
	 * The single-String getOutputStream. The three-parameter form with append and lock is kept in
	 * the following field.
	 */
	private static java.lang.reflect.Method $method_getOutputStream_25;

	/**
	 * Resolved with parameters String, boolean and Lock, in that order. The matching wrapper must
	 * build its argument array in the same order.
	 */
	private static java.lang.reflect.Method $method_getOutputStream_26;

	private static java.lang.reflect.Method $method_getUserName_27;

	private static java.lang.reflect.Method $method_isDirectory_28;

	private static java.lang.reflect.Method $method_listFiles_29;

	private static java.lang.reflect.Method $method_listFilesRegex_30;

	private static java.lang.reflect.Method $method_listNames_31;

	private static java.lang.reflect.Method $method_listNamesRegex_32;

	private static java.lang.reflect.Method $method_mkdir_33;

	private static java.lang.reflect.Method $method_mv_34;

	private static java.lang.reflect.Method $method_mv_35;

	private static java.lang.reflect.Method $method_mvRegex_36;

	private static java.lang.reflect.Method $method_pwd_37;

	/**
	 * The rm overload that takes only a path. The overload with a RemoveOption is resolved
	 * separately into the next field.
	 */
	private static java.lang.reflect.Method $method_rm_38;

	/**
	 * Resolved against rm(String, RemoveOption). Its wrapper passes the option exactly as the
	 * caller gave it.
	 */
	private static java.lang.reflect.Method $method_rm_39;

	private static java.lang.reflect.Method $method_rmRegex_40;

	private static java.lang.reflect.Method $method_setLastModified_41;

	private static java.lang.reflect.Method $method_setLastModifiedRegex_42;

	private static java.lang.reflect.Method $method_supportsLock_43;

	private static java.lang.reflect.Method $method_toAbsolutePath_44;

	private static java.lang.reflect.Method $method_touch_45;

	private static java.lang.reflect.Method $method_touchRegex_46;

	/**
	 * The unlock overload that takes only a path. The next field adds a Lock parameter.
	 */
	private static java.lang.reflect.Method $method_unlock_47;

	/**
	 * Resolved against unlock(String, Lock). Both unlock overloads return a Lock.
	 */
	private static java.lang.reflect.Method $method_unlock_48;

	private static java.lang.reflect.Method $method_unlockRegex_49;

	/**
	 * Lazily filled Class caches. Each starts null and is set the first time an initializer
	 * expression needs it, so later lookups reuse the same Class instead of calling loadClass
	 * again. This class writes these fields only inside its static initializer.
	 */
	static Class class$com$zenlatix$ds$common$io$FileOperation;
	/**
	 * String is the first parameter type of every method except the four that take no parameters:
	 * cd(), close(), getUserName() and pwd().
	 */
	static Class class$java$lang$String;
	/**
	 * Lock appears as a parameter in checkGetOutputStream, in the three-argument getOutputStream
	 * and in unlock(String, Lock).
	 */
	static Class class$com$zenlatix$ds$common$io$Lock;
	/**
	 * CopyOption is a parameter only of the three-argument cp and of cpRegex.
	 */
	static Class class$com$zenlatix$ds$common$io$CopyOption;
	/**
	 * MoveOption is a parameter only of the three-argument mv and of mvRegex.
	 */
	static Class class$com$zenlatix$ds$common$io$MoveOption;
	/**
	 * RemoveOption is a parameter only of the two-argument rm and of rmRegex.
	 */
	static Class class$com$zenlatix$ds$common$io$RemoveOption;

	static {
		// All lookups sit in one try block. A single missing method therefore aborts the whole
		// initializer and leaves the class unusable, with no partial setup.
		try {
			// Methods are resolved on FileOperation, not on RemoteFileOperation, so FileOperation
			// must declare a public canExecute(String). The ternary loads and caches the interface
			// Class on first use, and every later lookup reuses it.
			$method_canExecute_0 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"canExecute",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_canRead_1 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"canRead",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_canWrite_2 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"canWrite",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			// An empty parameter array selects the no-argument cd. A null array would also mean no
			// parameters, but an empty array states it explicitly.
			$method_cd_3 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod("cd", new java.lang.Class[] {});
			$method_cd_4 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"cd",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_checkGetInputStream_5 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"checkGetInputStream",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			// getMethod matches parameter types by position, so String must come before Lock here.
			// That order matches the argument array built in checkGetOutputStream below.
			$method_checkGetOutputStream_6 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"checkGetOutputStream",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$Lock != null ? class$com$zenlatix$ds$common$io$Lock
											: (class$com$zenlatix$ds$common$io$Lock = loadClass("com.zenlatix.ds.common.io.Lock")) });
			$method_chgrp_7 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chgrp",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_chgrpRegex_8 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chgrpRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			// Primitive parameters are given as int.class. Integer.class would not match a method
			// declared with int, and getMethod would throw NoSuchMethodException.
			$method_chmod_9 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chmod",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									int.class });
			$method_chmodRegex_10 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chmodRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									int.class });
			$method_chown_11 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chown",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_chownRegex_12 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"chownRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_close_13 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod("close", new java.lang.Class[] {});
			$method_cp_14 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"cp",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_cp_15 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"cp",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$CopyOption != null ? class$com$zenlatix$ds$common$io$CopyOption
											: (class$com$zenlatix$ds$common$io$CopyOption = loadClass("com.zenlatix.ds.common.io.CopyOption")) });
			$method_cpRegex_16 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"cpRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$CopyOption != null ? class$com$zenlatix$ds$common$io$CopyOption
											: (class$com$zenlatix$ds$common$io$CopyOption = loadClass("com.zenlatix.ds.common.io.CopyOption")) });
			$method_createNewFile_17 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"createNewFile",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_exists_18 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"exists",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_flock_19 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"flock",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_flockRegex_20 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"flockRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getFileFor_21 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getFileFor",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getFileForRegex_22 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getFileForRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getInputStream_23 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getInputStream",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getLastModified_24 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getLastModified",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getOutputStream_25 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getOutputStream",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			// boolean.class in the middle position selects the three-argument getOutputStream. The
			// wrapper boxes its append flag into the matching slot of the argument array.
			$method_getOutputStream_26 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"getOutputStream",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									boolean.class,
									class$com$zenlatix$ds$common$io$Lock != null ? class$com$zenlatix$ds$common$io$Lock
											: (class$com$zenlatix$ds$common$io$Lock = loadClass("com.zenlatix.ds.common.io.Lock")) });
			$method_getUserName_27 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod("getUserName", new java.lang.Class[] {});
			$method_isDirectory_28 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"isDirectory",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_listFiles_29 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"listFiles",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_listFilesRegex_30 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"listFilesRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_listNames_31 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"listNames",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_listNamesRegex_32 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"listNamesRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			// mkdir takes a primitive boolean second parameter, so boolean.class is used here in
			// the same way as for getOutputStream.
			$method_mkdir_33 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"mkdir",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									boolean.class });
			$method_mv_34 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"mv",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_mv_35 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"mv",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$MoveOption != null ? class$com$zenlatix$ds$common$io$MoveOption
											: (class$com$zenlatix$ds$common$io$MoveOption = loadClass("com.zenlatix.ds.common.io.MoveOption")) });
			$method_mvRegex_36 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"mvRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$MoveOption != null ? class$com$zenlatix$ds$common$io$MoveOption
											: (class$com$zenlatix$ds$common$io$MoveOption = loadClass("com.zenlatix.ds.common.io.MoveOption")) });
			$method_pwd_37 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod("pwd", new java.lang.Class[] {});
			$method_rm_38 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"rm",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_rm_39 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"rm",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$RemoveOption != null ? class$com$zenlatix$ds$common$io$RemoveOption
											: (class$com$zenlatix$ds$common$io$RemoveOption = loadClass("com.zenlatix.ds.common.io.RemoveOption")) });
			$method_rmRegex_40 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"rmRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$RemoveOption != null ? class$com$zenlatix$ds$common$io$RemoveOption
											: (class$com$zenlatix$ds$common$io$RemoveOption = loadClass("com.zenlatix.ds.common.io.RemoveOption")) });
			// The time parameter is a primitive long, so long.class is required for this lookup.
			// setLastModifiedRegex is resolved the same way just below.
			$method_setLastModified_41 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"setLastModified",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									long.class });
			$method_setLastModifiedRegex_42 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"setLastModifiedRegex",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									long.class });
			$method_supportsLock_43 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"supportsLock",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_toAbsolutePath_44 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"toAbsolutePath",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_touch_45 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"touch",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_touchRegex_46 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"touchRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_unlock_47 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"unlock",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_unlock_48 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"unlock",
							new java.lang.Class[] {
									class$java$lang$String != null ? class$java$lang$String
											: (class$java$lang$String = loadClass("java.lang.String")),
									class$com$zenlatix$ds$common$io$Lock != null ? class$com$zenlatix$ds$common$io$Lock
											: (class$com$zenlatix$ds$common$io$Lock = loadClass("com.zenlatix.ds.common.io.Lock")) });
			$method_unlockRegex_49 = (class$com$zenlatix$ds$common$io$FileOperation != null ? class$com$zenlatix$ds$common$io$FileOperation
					: (class$com$zenlatix$ds$common$io$FileOperation = loadClass("com.zenlatix.ds.common.io.FileOperation")))
					.getMethod(
							"unlockRegex",
							new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
		} catch (NoSuchMethodException e) {
			// NoSuchMethodError is an Error, so it leaves class initialization as it is. After
			// that, any further attempt to use this class fails with NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Every call goes through this RemoteRef. The stub keeps no per-instance state beyond what
	 * RemoteStub stores.
	 */
	public RemoteFileOperationImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Asks the remote side whether path can be executed and returns that answer. The only local
	 * work is boxing the argument and unboxing the Boolean.
	 */
	public boolean canExecute(String path) throws IOException,
			GeneralSecurityException, SQLException {
		// The catch order matters. RuntimeException must come before Exception, or unchecked
		// failures would be wrapped in UnexpectedException. The three declared checked types are
		// rethrown unchanged, as the interface declares them.
		try {
			// The long literal is the identifier RemoteRef.invoke receives alongside the Method.
			// It belongs to canExecute(String) only and must not be reused in another wrapper.
			Object result = ref.invoke(this, $method_canExecute_0,
					new Object[] { path }, -6671330011265934034L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			// RemoteException extends IOException, so transport and marshalling failures come out
			// through this clause rather than as UnexpectedException.
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			// Reached only by a checked exception outside IOException, GeneralSecurityException
			// and SQLException. The original exception is kept as the cause.
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Same dispatch as canExecute, but with its own Method field and identifier. The two must stay
	 * together if either is changed.
	 */
	public boolean canRead(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_canRead_1,
					new Object[] { path }, -6866862657273402125L);

			// invoke hands back the primitive boolean as a Boolean, which booleanValue turns back
			// into a boolean.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Returns the remote side's answer for write access to path. Any failure there arrives as one
	 * of the three declared checked exceptions or as an unchecked one.
	 */
	public boolean canWrite(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			// Built like the other one-argument boolean queries: a single-element array holding
			// path, plus this method's own identifier.
			Object result = ref
					.invoke(this, $method_canWrite_2,
							new Object[] { path },
							2122604924467913393L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Takes no arguments and returns the DSFile the remote side gives back for the parameterless
	 * cd.
	 */
	public DSFile cd() throws IOException, GeneralSecurityException,
			SQLException {
		try {
			// null is passed as the argument array because this overload has no parameters.
			Object result = ref.invoke(this, $method_cd_3, null,
					-7628552786397436204L);

			// If the remote side returned another type, the cast would throw ClassCastException, a
			// RuntimeException that the first clause rethrows. A null result comes back as null.
			return ((DSFile) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * One-String cd. The DSFile returned is whatever the remote side produced for path.
	 */
	public DSFile cd(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_cd_4,
					new Object[] { path }, 4754162526150439359L);

			return ((DSFile) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * A void check: it reports only through exceptions, so returning normally means the remote
	 * call raised none.
	 */
	public void checkGetInputStream(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			// The result of invoke is ignored because the method returns nothing.
			ref.invoke(this, $method_checkGetInputStream_5,
					new Object[] { path }, 6834149516078923718L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Sends path and lock together in that order. The lock value is passed as given, with no local
	 * check for null.
	 */
	public void checkGetOutputStream(String path, Lock lock)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_checkGetOutputStream_6, new Object[] {
					path, lock }, -8618705842621464195L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Changes the group of path on the remote side. Nothing comes back except possible exceptions.
	 */
	public void chgrp(String path, String group)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_chgrp_7, new Object[] { path,
					group }, 4331874455699433107L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The pattern form of chgrp returns a raw Map. It is cast only to Map, so its entries are
	 * whatever the remote side put in it.
	 */
	public Map chgrpRegex(String regex, String group)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_chgrpRegex_8,
					new Object[] { regex, group },
					-5790574274182138091L);

			// The cast checks only that the result is a Map; the key and value types are not
			// checked here.
			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Sends path and mode; mode is checked on neither range nor value here.
	 */
	public void chmod(String path, int mode) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			// new Integer(mode) boxes the int unchanged, negative values included, into the slot
			// that the int.class lookup expects.
			ref.invoke(this, $method_chmod_9, new Object[] { path,
					new Integer(mode) }, 6813550167967702036L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of chmod. It boxes mode the same way and returns the Map the remote side
	 * builds.
	 */
	public Map chmodRegex(String regex, int mode) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_chmodRegex_10,
					new Object[] { regex, new Integer(mode) },
					-1749329095154840588L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Sends path and owner as two Strings, in the order matched by the two-String lookup for
	 * chown.
	 */
	public void chown(String path, String owner)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_chown_11, new Object[] { path,
					owner }, 2413600481800853295L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of chown. It returns the Map the remote side builds, cast to the raw Map type.
	 */
	public Map chownRegex(String regex, String owner)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_chownRegex_12,
					new Object[] { regex, owner },
					-5576094830187111528L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Resolves a class by name with Class.forName, which also initializes that class. Every Class
	 * cached by the static initializer goes through here.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as NoClassDefFoundError carrying only the message. That
			// lets the static initializer fail with an Error instead of a checked exception it
			// could not declare.
			throw new NoClassDefFoundError(e
					.getMessage());
		}
	}

	/**
	 * Declares only IOException. A GeneralSecurityException or SQLException coming back from the
	 * remote close therefore falls through to the last clause and is wrapped in
	 * UnexpectedException.
	 */
	public void close() throws IOException {
		try {
			// No parameters, so the argument array is null, as in the no-argument cd.
			ref.invoke(this, $method_close_13, null, -4742752445160157748L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Two-argument copy with source then destination; the order follows the two-String lookup for
	 * cp.
	 */
	public void cp(String source, String destination) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_cp_14, new Object[] { source,
					destination }, 3941682472237393078L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Three-argument copy. option is forwarded as given, and nothing here turns a null option into
	 * a default.
	 */
	public void cp(String source, String destination,
			CopyOption option) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_cp_15, new Object[] { source,
					destination, option }, -344709756007323171L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The source is a pattern rather than a single path. The Map result is returned as the remote
	 * side built it.
	 */
	public Map cpRegex(String regex, String destination,
			CopyOption option) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_cpRegex_16,
					new Object[] { regex, destination, option },
					-3583062244567381953L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Returns the remote side's boolean for creating path, unboxed from the Boolean that invoke
	 * gives back.
	 */
	public boolean createNewFile(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			// Uses its own Method and identifier. Swapping them with exists, which has the same
			// parameter and return shape, would still compile.
			Object result = ref.invoke(this, $method_createNewFile_17,
					new Object[] { path }, 453224992984763361L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Another one-String boolean query, with its own identifier.
	 */
	public boolean exists(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			// Only the identifier and Method field set this call apart from the other one-String
			// boolean queries.
			Object result = ref.invoke(this, $method_exists_18,
					new Object[] { path }, -6879686744876122901L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Returns a Lock, the same type that checkGetOutputStream, the three-argument getOutputStream
	 * and unlock(String, Lock) take as a parameter.
	 */
	public Lock flock(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_flock_19,
					new Object[] { path }, 9210870839669743352L);

			// The result is cast to Lock; a null coming back would be returned as null.
			return ((Lock) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The pattern form returns a Map instead of a single Lock. What the Map holds is decided
	 * remotely.
	 */
	public Map flockRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_flockRegex_20,
					new Object[] { regex }, -3093145195545339484L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Returns the DSFile the remote side gives for path, with no local path handling.
	 */
	public DSFile getFileFor(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_getFileFor_21,
					new Object[] { path }, 4426154148550945150L);

			return ((DSFile) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of getFileFor. It returns a raw Map instead of a DSFile.
	 */
	public Map getFileForRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_getFileForRegex_22,
					new Object[] { regex }, -3171763805211595488L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The InputStream returned is whatever object the remote call yields after unmarshalling. This
	 * wrapper only casts it.
	 */
	public InputStream getInputStream(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_getInputStream_23,
					new Object[] { path }, -355756110286992065L);

			// A result that is not an InputStream would throw ClassCastException here, and the
			// RuntimeException clause rethrows it as it is.
			return ((InputStream) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The remote long comes back boxed as a Long and is unboxed by longValue.
	 */
	public long getLastModified(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_getLastModified_24,
					new Object[] { path }, 1676491007899733229L);

			// Unboxing a null result would throw NullPointerException, which the RuntimeException
			// clause passes on unchanged.
			return ((Long) result).longValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * One-argument form. It resolves to the $method_getOutputStream_25 field, not to the
	 * three-parameter overload.
	 */
	public OutputStream getOutputStream(String path)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_getOutputStream_25,
					new Object[] { path }, -4267399839273757836L);

			return ((OutputStream) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Three-argument form. The array order path, append, lock must match the String, boolean, Lock
	 * lookup, or the remote side would receive mismatched arguments.
	 */
	public OutputStream getOutputStream(String path, boolean append, Lock lock)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			// new Boolean(append) boxes the flag into the second slot, matching boolean.class in
			// the static lookup.
			Object result = ref.invoke(this,
					$method_getOutputStream_26, new Object[] { path, new Boolean(append), lock },
					-331963881457424084L);
			return ((OutputStream) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Declares no SQLException, so an SQLException from the remote side ends in the last clause,
	 * wrapped in UnexpectedException.
	 */
	public String getUserName() throws IOException, GeneralSecurityException {
		try {
			// No arguments, so null stands for the argument array. The String result is returned
			// as received.
			Object result = ref.invoke(this, $method_getUserName_27,
					null, 483502017080265922L);

			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * One-String boolean query, cast and unboxed like canRead.
	 */
	public boolean isDirectory(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_isDirectory_28,
					new Object[] { path }, -2968980192133615595L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The array cast needs the runtime type to be DSFile[] or a subtype array. An Object[] holding
	 * DSFile elements would still fail with ClassCastException.
	 */
	public DSFile[] listFiles(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_listFiles_29,
					new Object[] { path }, 1802627509742306032L);

			return ((DSFile[]) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of listFiles. It returns a Map instead of an array.
	 */
	public Map listFilesRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_listFilesRegex_30,
					new Object[] { regex }, -1491080720508355752L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Cast to String[], so the runtime array type must be String[]. An array of another component
	 * type fails even if every element is a String.
	 */
	public String[] listNames(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_listNames_31,
					new Object[] { path }, 8764030033039709672L);

			return ((String[]) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of listNames. It returns the Map the remote side builds.
	 */
	public Map listNamesRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_listNamesRegex_32,
					new Object[] { regex }, 8987353198972901891L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * createParents is boxed into a Boolean and sent as the second argument, matching the
	 * boolean.class lookup for mkdir.
	 */
	public void mkdir(String path, boolean createParents)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_mkdir_33, new Object[] { path,
					new Boolean(createParents) }, 987941435773774049L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Two-argument move with source before destination, in the order the two-String lookup for mv
	 * uses.
	 */
	public void mv(String source, String destination) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_mv_34, new Object[] { source,
					destination }, 463657100211575990L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Three-argument move. option is forwarded unchanged, null included.
	 */
	public void mv(String source, String destination,
			MoveOption option) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_mv_35, new Object[] { source,
					destination, option }, -4485637984113542509L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The source is a regex; the MoveOption and destination are forwarded as given, and the Map
	 * result is returned as received.
	 */
	public Map mvRegex(String regex, String destination,
			MoveOption option) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_mvRegex_36,
					new Object[] { regex, destination, option },
					-4339446109054157410L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Mirrors the no-argument cd: null arguments and a DSFile cast on the result.
	 */
	public DSFile pwd() throws IOException, GeneralSecurityException,
			SQLException {
		try {
			Object result = ref.invoke(this, $method_pwd_37, null,
					9150411698242324103L);

			return ((DSFile) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * One-argument remove, sent to the $method_rm_38 overload.
	 */
	public void rm(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_rm_38, new Object[] { path },
					7666625755575093645L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Two-argument remove. It is dispatched through $method_rm_39, and option travels in the
	 * second slot.
	 */
	public void rm(String path, RemoveOption option)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_rm_39, new Object[] { path,
					option }, 5793275360021637772L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of remove, taking a RemoveOption. The raw Map result is cast and returned
	 * unchanged.
	 */
	public Map rmRegex(String regex, RemoveOption option)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_rmRegex_40,
					new Object[] { regex, option },
					6868288442524614793L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * time is boxed into a Long and sent after path. No range check is made on it here.
	 */
	public void setLastModified(String path, long time)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_setLastModified_41, new Object[] {
					path, new Long(time) }, 8812112758156568799L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form. It boxes time the same way and returns the Map the remote side produces.
	 */
	public Map setLastModifiedRegex(String regex, long time)
			throws IOException, GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_setLastModifiedRegex_42,
					new Object[] { regex, new Long(time) },
					-4445746828057582671L);
			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Another one-String boolean query. Its result is unboxed like canRead.
	 */
	public boolean supportsLock(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_supportsLock_43,
					new Object[] { path }, 7674237806267518988L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Returns the String the remote side produces for path. Nothing is resolved locally.
	 */
	public String toAbsolutePath(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_toAbsolutePath_44,
					new Object[] { path }, 7887934155559313144L);

			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Void one-String call. Its outcome is reported only through exceptions.
	 */
	public void touch(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			ref.invoke(this, $method_touch_45, new Object[] { path },
					-3544404774337083269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of touch. It returns a Map instead of nothing.
	 */
	public Map touchRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_touchRegex_46,
					new Object[] { regex }, 940796984944643813L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Path-only unlock. Like the two-argument overload, it returns a Lock.
	 */
	public Lock unlock(String path) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_unlock_47,
					new Object[] { path }, -2559706375832845074L);

			return ((Lock) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Sends path and lock in that order, matching the String, Lock lookup used for
	 * $method_unlock_48.
	 */
	public Lock unlock(String path, Lock lock) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_unlock_48,
					new Object[] { path, lock },
					2108689168266552292L);

			return ((Lock) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Pattern form of unlock, returning a Map.
	 */
	public Map unlockRegex(String regex) throws IOException,
			GeneralSecurityException, SQLException {
		try {
			Object result = ref.invoke(this, $method_unlockRegex_49,
					new Object[] { regex }, -6125713507223718120L);

			return ((Map) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			// Any remaining checked exception is wrapped, matching every other wrapper method that
			// declares these three checked types.
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}
}
