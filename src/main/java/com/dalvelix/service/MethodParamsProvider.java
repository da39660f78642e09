/*
 * Declares the hooks a parameter provider implements: setup and teardown, calls before and after a
 * request that receive the serializer and deserializer, and provide, which supplies the argument
 * at a given parameter index.
 */
package com.dalvelix.service;

import com.dalvelix.service.io.Deserializer;
import com.dalvelix.service.io.Serializer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Contract for class that parses method parameters from http request.
 * 
 */
public interface MethodParamsProvider {
    
    void init();
    void destroy();
    void beforeRequest(HttpServletRequest request, HttpServletResponse response, Serializer serializer, Deserializer deserializer);
    void afterRequest(HttpServletRequest request, HttpServletResponse response);
    ParamsProviderResult provide(Class paramClass, MethodInfo methodInfo, int index) throws ServiceException;
    

}
