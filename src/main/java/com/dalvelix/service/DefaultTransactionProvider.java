package com.dalvelix.service;

import com.dalvelix.service.annotation.TransactionBegin;
import com.dalvelix.service.annotation.TransactionCommit;
import com.dalvelix.service.annotation.TransactionRollback;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * Default implementation of UserTransactionProvider.
 * 
 */
@com.dalvelix.service.annotation.TransactionProvider
public class DefaultTransactionProvider {
    
    private UserTransaction tx;
    
    @TransactionBegin
    public void begin() throws Exception {
        // UserTransaction is looked up over JNDI on first use and again after a commit. Otherwise
        // the same object is reused for the next begin.
        if (tx == null || tx.getStatus() == Status.STATUS_COMMITTED) {
            tx = (UserTransaction)new InitialContext().lookup("UserTransaction");
        }
        
        tx.begin();
    }
    
    @TransactionCommit
    public void commit() throws Exception {
        if (tx != null) {
            tx.commit();
        }
    }
    
    @TransactionRollback
    public void rollback() throws Exception {
        // Rollback runs for any transaction still bound to the thread, also one marked rollback-only
        // or rolled back by a timeout, so calling it without begin or after commit does nothing.
        if (tx != null && tx.getStatus() != Status.STATUS_NO_TRANSACTION && tx.getStatus() != Status.STATUS_COMMITTED) {
            tx.rollback();
        }
    }
}
