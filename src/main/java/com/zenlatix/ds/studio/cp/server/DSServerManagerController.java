package com.zenlatix.ds.studio.cp.server;

/**
 * Lets the tab panels push edited server settings and raise server state events without depending
 * on the frame class.
 */
interface DSServerManagerController {

    /**
     * 포트 값을 세팅.
     * 
     * @param port
     *            포트.
     */
    void setPort(int port);

    /**
     * Secure HTTP 사용시 포트 값을 세팅.
     * 
     * @param port
     *            포트.
     */
    void setSSLPort(int port);

    /**
     * 암호화 사용시 비밀 번호 세팅.
     * 
     * @param pw
     *            비밀 번호.
     */
    void setStorePass(char[] pw);

    /**
     * 암호화 사용 여부 세팅.
     * 
     * @param flag
     *            SSL 사용 여부.
     */
    void setUseSSL(boolean flag);

    /**
     * 키 스토어 비밀번호가 올바른지 확인한다.
     * 
     * @param orgPassword
     *            확인할 비밀번호.
     * @throws Exception
     *             비밀번호가 일치하지 않으면 발생.
     */
    void checkStorePassword(char[] orgPassword) throws Exception;

    /**
     * Add #DSServerStateListener.
     * 
     * @param listener
     *            Server state listener.
     */
    void addDSServerStateListener(DSServerStateListener listener);

    /**
     * Remove #DSServerStateListener.
     * 
     * @param listener
     *            Server state listener.
     */
    void removeDSServerStateListener(DSServerStateListener listener);

    /**
     * Fire #DSServerStateEvent (REBOOT) to #DSServerStateListener.
     */
    void fireDSServerRebooted();
    
    /**
     * Fire #DSServerStateEvent (SHUTDOWN) to #DSServerStateListener.
     */
    void fireDSServerShutdowned();
}
