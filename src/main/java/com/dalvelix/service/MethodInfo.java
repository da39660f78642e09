package com.dalvelix.service;

import com.dalvelix.service.annotation.ServiceMethod;

import java.lang.reflect.Method;

/**
 * One service method: its class, the Java method, the name it is requested by and its annotation.
 */
public class MethodInfo {

    private Class serviceClass;
    private Method method;
    private String name;
    private ServiceMethod serviceMethod;

    public MethodInfo(Class serviceClass, Method method, String name, ServiceMethod serviceMethod) {
        this.serviceClass = serviceClass;
        this.method = method;
        this.name = name;
        this.serviceMethod = serviceMethod;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    public Method getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public ServiceMethod getServiceMethod() {
        return serviceMethod;
    }
}
