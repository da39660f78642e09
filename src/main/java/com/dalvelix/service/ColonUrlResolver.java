package com.dalvelix.service;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * ColonUrlResolver resolves URL in <b>/Origin/Method:methodSuffix</b> or <b>/Origin/Method:</b> 
 * or <b>/Origin/Method?responseType=x:parameter=value</b> or <b>/Origin?responseType=x:parameter=value</b>
 * format.
 * It contains service name and method name at the end separated with ":". 
 */
public class ColonUrlResolver extends BaseUrlResolver {
    
    private static final Logger log = Logger.getLogger(ColonUrlResolver.class.getName());
    
    @Override
    public ServiceRequestInfo resolve(HttpServletRequest request, HttpMethodType methodType) {
        // The service URL and method name are split at the last ":", so any earlier colons stay in
        // the service URL.
        String url = parseServiceUrl(request);
        String serviceUrl;
        String methodName;
        // A colon at index 0 counts as no colon. Example: "/Origin/Method:run" gives
        // "/Origin/Method" and "run", while "/Origin/Method:" gives an empty method name.
        if (url.lastIndexOf(":") > 0) {
            serviceUrl = url.substring(0, url.lastIndexOf(":"));
            methodName = url.substring(url.lastIndexOf(":") + 1, url.length());
        } else {
            serviceUrl = url;
            methodName = "";
        }
        
        log.log(Level.INFO, "Request to " + url + ", method " + methodName + ", using http method " + methodType);
        
        return findService(serviceUrl, methodName, methodType);
    }
}
