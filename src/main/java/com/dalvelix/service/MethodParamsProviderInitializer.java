package com.dalvelix.service;

import java.util.Collection;

import javax.servlet.ServletContext;

/**
 * Contract for method params provider initialization.
 * 
 */
public interface MethodParamsProviderInitializer {
    
    /**
     * Returns set of classes that should be registered as a method params provider.
     * @return Set of classes.
     */
    Collection<Class<?>> getProviderClasses(ServletContext servletContext);
    
}
