package com.dalvelix.service;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Contract for services to change default behaviour of servlet parsing URL address.
 */
public interface UrlResolver {
    
    void initialize(ServletContext context);
    /**
     * Each implementation splits the request into a service URL and a method name in its own way.
     */
    ServiceRequestInfo resolve(HttpServletRequest request, HttpMethodType methodType);
    
}
