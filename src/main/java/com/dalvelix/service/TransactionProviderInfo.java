/*
 * Holds a provider class together with the methods found for its begin, commit and rollback
 * annotations. Any of these methods may be null when the class lacks that annotation, which is why
 * TransactionProvider checks each one before invoking it.
 */
package com.dalvelix.service;

import java.lang.reflect.Method;

/**
 * Info about some transaction provider implementation
 */
public class TransactionProviderInfo {
    
    private Class clazz;
    private Method begin;
    private Method commit;
    private Method rollback;
    
    /**
     * The empty constructor leaves every field null, to be filled through the setters.
     */
    public TransactionProviderInfo() {
        
    }
    
    public TransactionProviderInfo(Class clazz, Method begin, Method commit, Method rollback) {
        this.clazz = clazz;
        this.begin = begin;
        this.commit = commit;
        this.rollback = rollback;
    }

    public Method getBegin() {
        return begin;
    }

    public void setBegin(Method begin) {
        this.begin = begin;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Method getCommit() {
        return commit;
    }

    public void setCommit(Method commit) {
        this.commit = commit;
    }

    public Method getRollback() {
        return rollback;
    }

    public void setRollback(Method rollback) {
        this.rollback = rollback;
    }
}
