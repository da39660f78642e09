/*
 * Stand-in for the maker's separate event library, which no registry serves: only what the
 * framework calls, written from its callers.
 */
package com.dalvelix.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class, marks an event consumer to register. On a public one-parameter method, marks the
 * method that receives the events its parameter type accepts.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface EventConsumer {

}
