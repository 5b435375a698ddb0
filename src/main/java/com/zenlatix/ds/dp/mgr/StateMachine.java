/*
 * Declares the transaction steps end, prepare, commit, rollback and clearTransaction that an
 * implementing class supplies.
 */
package com.zenlatix.ds.dp.mgr;

interface StateMachine {
    public boolean end() throws Exception;

    public int prepare() throws Exception;

    public boolean commit() throws Exception;

    public boolean rollback() throws Exception;
    
    public void clearTransaction() throws Exception;
}
