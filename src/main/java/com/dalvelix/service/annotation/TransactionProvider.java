package com.dalvelix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to mark class and its methods as groups of methods handling transactions.
 * Methods annotated by {@link TransactionBegin}, {@link TransactionCommit}, {@link TransactionRollback} 
 * cooperates with those annotated by {@link ProviderMethod}.     
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TransactionProvider {

}
