/*
 * Takes the whole parsed URL as the service URL and the method name from the "method" request
 * header, then looks the pair up with findService.
 */
package com.dalvelix.service;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * DefaultUrlResolver resolves URL in <b>/Origin/Method</b> or <b>/Origin/Method?responseType=x:parameter=value</b>
 * format.
 * Method name is sent in "method" header.
 */
public class DefaultUrlResolver extends BaseUrlResolver {
    
    private static final Logger log = Logger.getLogger(DefaultUrlResolver.class.getName());

    @Override
    public ServiceRequestInfo resolve(HttpServletRequest request, HttpMethodType methodType) {
        String url = parseServiceUrl(request);
        String method = request.getHeader("method");
        
        // A missing header becomes an empty method name rather than null, so neither the log line
        // nor findService receives null.
        if (method == null) {
            method = "";
        }
        
        log.log(Level.INFO, "Request to " + url + ", method " + method + ", using http method " + methodType);
        
        return findService(url, method, methodType);
    }
}
