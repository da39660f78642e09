package com.dalvelix.service;

/**
 * What a UrlResolver found for one request. MethodInfo is null when no service method matched.
 */
public class ServiceRequestInfo {

    private String serviceUrl;
    private String methodName;
    private MethodInfo methodInfo;

    public ServiceRequestInfo(String serviceUrl, String methodName, MethodInfo methodInfo) {
        this.serviceUrl = serviceUrl;
        this.methodName = methodName;
        this.methodInfo = methodInfo;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getMethodName() {
        return methodName;
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }
}
