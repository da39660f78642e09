/*
 * Loads a transaction provider class, finds its methods marked with the begin, commit and rollback
 * annotations, creates one instance of it and invokes those methods by reflection. initialize must
 * run first; until provider is set, begin, commit and rollback do nothing. Every failure, whether
 * from class loading, instantiation or the invoked method itself, reaches the caller as a
 * TransactionProviderException.
 */
package com.dalvelix.service;

import com.dalvelix.service.annotation.TransactionBegin;
import com.dalvelix.service.annotation.TransactionCommit;
import com.dalvelix.service.annotation.TransactionRollback;
import com.dalvelix.service.util.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.Set;

import javax.servlet.ServletContext;

import org.reflections.Reflections;

/**
 * Wraps a transaction provider class and invokes its begin, commit and rollback methods,
 * so that callers don't need a reference to UserTransaction.
 */
public class TransactionProvider {
    
    private TransactionProviderInfo provider;
    private Object instance;
    
    /**
     * Method initialize instance of Transaction provider according to context param com.dalvelix.service.TransactionProvider.
     * If this param resolves to null, system will look for class with @TransactionProvider annotation.
     * @param context
     * @throws TransactionProviderException 
     */
    public void initialize(ServletContext context) throws TransactionProviderException {
        try {
            String className = ContextParams.getParamValue(context, ContextParams.TransactionProvider);
            Class clazz = null;
            if (className != null) {
                clazz = Class.forName(className);
            } else {
                Reflections reflections = ReflectionHelper.getReflections(context);
                // The annotation is written with its full name because this class has the same
                // simple name. With no annotated class, next() throws NoSuchElementException,
                // which the catch below wraps; with several, whichever the set yields first is
                // used.
                Set<Class<?>> providers = reflections.getTypesAnnotatedWith(com.dalvelix.service.annotation.TransactionProvider.class);
                clazz = providers.iterator().next();
            }

            if (clazz != null) {
                Method begin = null;
                Method commit = null;
                Method rollback = null;
                // getMethods lists public methods only, inherited ones included. A method carrying
                // more than one of the annotations is taken only by the first matching branch, and
                // if two methods carry the same annotation the one met later in iteration wins.
                for (Method m : clazz.getMethods()) {
                    if (m.getAnnotation(TransactionBegin.class) != null) {
                        begin = m;
                    } else if (m.getAnnotation(TransactionCommit.class) != null) {
                        commit = m;
                    } else if (m.getAnnotation(TransactionRollback.class) != null) {
                        rollback = m;
                    }
                }
                provider = new TransactionProviderInfo(clazz, begin, commit, rollback);

                // newInstance needs an accessible no-argument constructor; this single instance is
                // shared by every later begin, commit and rollback call.
                instance = provider.getClazz().newInstance();
            }
            
            if (provider == null || instance == null) {
                throw new TransactionProviderException("TransactionProvider not set!");
            }
        } catch (Exception ex) {
            throw new TransactionProviderException(ex);
        }
    }
    
    /**
     * Calls Provider.begin method.
     * @throws TransactionProviderException 
     */
    public void begin() throws TransactionProviderException {
        try {
            // A provider class without a begin method is accepted and the call is simply skipped;
            // commit and rollback follow the same rule.
            if (provider != null && provider.getBegin() != null) {
                provider.getBegin().invoke(instance);
            }
        } catch (Exception ex) {
            throw new TransactionProviderException(ex);
        }
    }
    
    /**
     * Calls Provider.commit method.
     * @throws TransactionProviderException 
     */
    public void commit() throws TransactionProviderException {
        try {
            if (provider != null && provider.getCommit() != null) {
                provider.getCommit().invoke(instance);
            }
        } catch (Exception ex) {
            throw new TransactionProviderException(ex);
        }
    }
    
    /**
     * Calls Provider.rollback method.
     * @throws TransactionProviderException 
     */
    public void rollback() throws TransactionProviderException {
        try {
            if (provider != null && provider.getRollback() != null) {
                provider.getRollback().invoke(instance);
            }
        } catch (Exception ex) {
            throw new TransactionProviderException(ex);
        }
    }
}
