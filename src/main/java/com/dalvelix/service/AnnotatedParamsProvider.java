package com.dalvelix.service;

import com.dalvelix.service.annotation.ProviderMethod;
import com.dalvelix.service.io.Deserializer;
import com.dalvelix.service.io.Serializer;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves a class annotated @ParamsProvider as a MethodParamsProvider. Each call goes to the class's
 * method annotated @ProviderMethod of the same type, with the same arguments, and does nothing
 * when the class has no such method.
 */
public class AnnotatedParamsProvider implements MethodParamsProvider {

    private Object instance;
    private Map<ProviderMethodType, Method> methods = new EnumMap<ProviderMethodType, Method>(ProviderMethodType.class);

    public AnnotatedParamsProvider(Object instance) {
        this.instance = instance;
        // Public methods, inherited ones included. A later match for the same type replaces an
        // earlier one.
        for (Method m : instance.getClass().getMethods()) {
            ProviderMethod providerMethod = m.getAnnotation(ProviderMethod.class);
            if (providerMethod != null) {
                methods.put(providerMethod.value(), m);
            }
        }
    }

    @Override
    public void init() {
        call(ProviderMethodType.INIT);
    }

    @Override
    public void destroy() {
        call(ProviderMethodType.DESTROY);
    }

    @Override
    public void beforeRequest(HttpServletRequest request, HttpServletResponse response, Serializer serializer, Deserializer deserializer) {
        call(ProviderMethodType.BEFORE, request, response, serializer, deserializer);
    }

    @Override
    public void afterRequest(HttpServletRequest request, HttpServletResponse response) {
        call(ProviderMethodType.AFTER, request, response);
    }

    /**
     * Declines when the class has no PROVIDE method.
     */
    @Override
    public ParamsProviderResult provide(Class paramClass, MethodInfo methodInfo, int index) throws ServiceException {
        Object result = call(ProviderMethodType.PROVIDE, paramClass, methodInfo, index);

        return result == null ? new ParamsProviderResult() : (ParamsProviderResult) result;
    }

    /**
     * Asks the AUTHORIZE method whether the request may call the service method. A class without
     * one authorizes everything.
     */
    public boolean authorize(HttpServletRequest request, MethodInfo methodInfo) {
        return !methods.containsKey(ProviderMethodType.AUTHORIZE) || (Boolean) call(ProviderMethodType.AUTHORIZE, request, methodInfo);
    }

    private Object call(ProviderMethodType type, Object... args) {
        Method m = methods.get(type);
        try {
            return m == null ? null : m.invoke(instance, args);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Provider method " + m + " failed", ex);
        }
    }
}
