/*
 * Splits the parsed URL at its last slash into a service URL and a method name and looks the pair
 * up with findService.
 */
package com.dalvelix.service;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * UrlOnlyUrlResolver resolves URL in <b>/Origin/Method</b>
 * format.
 * It contains service name and method name at the end separated with "/". 
 */
public class UrlOnlyUrlResolver extends BaseUrlResolver {
    
    private static final Logger log = Logger.getLogger(UrlOnlyUrlResolver.class.getName());
    
    @Override
    public ServiceRequestInfo resolve(HttpServletRequest request, HttpMethodType methodType) {
        String url = parseServiceUrl(request);
        String serviceUrl;
        String methodUrl;
        // A slash at index 0 does not split: "/orders" stays the service URL with an empty method,
        // while "/orders/list" splits at index 7 into "/orders" and "list".
        if (url.lastIndexOf("/") > 0) {
            serviceUrl = url.substring(0, url.lastIndexOf("/"));
            methodUrl = url.substring(url.lastIndexOf("/") + 1, url.length());
        } else {
            serviceUrl = url;
            methodUrl = "";
        }
        
        log.log(Level.INFO, "Request to " + url + ", method " + methodUrl + ", using http method " + methodType);
        
        return findService(serviceUrl, methodUrl, methodType);
    }
}
