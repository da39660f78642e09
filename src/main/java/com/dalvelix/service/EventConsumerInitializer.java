package com.dalvelix.service;

import java.util.Collection;

import javax.servlet.ServletContext;

/**
 * Contract for event consumer initialization.
 * 
 */
public interface EventConsumerInitializer {
    
    /**
     * Returns set of classes that should be registered as an event consumer.
     * @return Set of classes.
     */
    Collection<Class<?>> getEventConsumers(ServletContext servletContext);
    
}
