package com.dalvelix.service;

import java.util.Collection;

import javax.servlet.ServletContext;

/**
 * Contract for service class initialization.
 * 
 */
public interface ServiceClassInitializer {
    
    /**
     * Returns set of classes that should be registered as a service class.
     * @return Set of classes.
     */
    Collection<Class<?>> getServiceClasses(ServletContext servletContext);
    
}
