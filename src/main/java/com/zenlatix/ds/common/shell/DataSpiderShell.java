package com.zenlatix.ds.common.shell;

import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;

import java.rmi.RemoteException;

/**
 * Client view of a Kernel connection: connection checks, login session, module calls and user
 * attributes.
 */
public interface DataSpiderShell {

    /** DataSpider Kernelへ接続確認します。 */
    void ping() throws Exception;

    /** DataSpider Kernelへ再接続します。 */
    void reconnect() throws Exception;

    /**
     * Observers are told about login, connection and connection failure through
     * DataSpiderShellObserver.
     */
    void addObserver(DataSpiderShellObserver observer) throws Exception;
    /**
     * The boolean result reports whether the observer had been registered.
     */
    boolean removeObserver(DataSpiderShellObserver observer) throws Exception;

    /**
     * The password is a char array, so the caller can clear it after the call.
     */
    void login(String loginID, char[] password, String entryPoint)
        throws RemoteKernelClientException, LoginException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException;
    /**
     * LoginIsRequiredException is declared here, so logout expects an active login.
     */
    void logout()
        throws RemoteKernelClientException, LoginIsRequiredException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException;
    /**
     * Unlike logout, close does not declare LoginIsRequiredException.
     */
    void close()
        throws RemoteKernelClientException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException;

    /**
     * Return a proxy object to execute the methods defined in the specified interface in a specific Remote Module.
     *
     * @param interfaceClass Class that defines Kernel module method.
     * @throws RemoteKernelClientException if Kernel connection failed or not initialized yet, etc.
     * @throws ModuleNotFoundException if specified remote module does not exist or permission denied.
     * @throws RemoteKernelInternalException if kernel error occured.
     */
    Object getProxy(Class interfaceClass)
        throws RemoteKernelClientException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException;

    /**
     * Execute a specific method in a specific Remote Module.
     *
     * @param moduleName Module name that you want to execute.
     * @param parameter Method parameter to execute method.
     * @throws RemoteKernelClientException if Kernel connection failed or not initialized yet, etc.
     * @throws ModuleNotFoundException if specified remote module does not exist or permission denied.
     * @throws NoSuchMethodException if specified remote method does not exist or permission denied.
     * @throws RemoteKernelInternalException if kernel error occured.
     */
    Object invoke(ModuleName moduleName, Parameter parameter)
        throws RemoteKernelClientException, ModuleNotFoundException, NoSuchMethodException, RemoteKernelInternalException, RemoteException;

    /**
     * DataSpiderShellで使用するユーザ定義のプロパティを設定します。
     *
     * @param key プロパティを特定するキー
     * @param value プロパティに設定したい値
     */
    Object setAttribute(Object key, Object value);

    /**
     * DataSpiderShellで使用するユーザ定義のプロパティを取得します。
     *
     * @param key プロパティを特定するキー
     */
    Object getAttribute(Object key);

    /**
     * Kernelに対するログインセッションIDを返します。
     *
     */
    String getSessionID();
}
