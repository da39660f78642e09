package com.dalvelix.service;

import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;
import com.dalvelix.service.util.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Registers the service classes and finds the service method for a service URL and method name.
 * Subclasses only decide how a request splits into those two.
 */
public abstract class BaseUrlResolver implements UrlResolver {

    private static final Logger log = Logger.getLogger(BaseUrlResolver.class.getName());

    /**
     * Service methods by the URL of their service class.
     */
    private Map<String, List<MethodInfo>> services = new HashMap<String, List<MethodInfo>>();

    /**
     * Registers the classes of the initializer named in the context parameters, or else every class
     * annotated @ServiceClass.
     */
    @Override
    public void initialize(ServletContext context) {
        Collection<Class<?>> classes;
        String className = ContextParams.getParamValue(context, ContextParams.ServiceClassInitializer);
        if (className != null) {
            try {
                ServiceClassInitializer initializer = (ServiceClassInitializer) Class.forName(className).newInstance();
                classes = initializer.getServiceClasses(context);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Error loading service class initializer " + className, ex);
            }
        } else {
            classes = ReflectionHelper.getReflections(context).getTypesAnnotatedWith(ServiceClass.class);
        }

        for (Class<?> clazz : classes) {
            // A class is registered under its url, or under "/" and its simple name when none is set.
            ServiceClass serviceClass = clazz.getAnnotation(ServiceClass.class);
            String url = serviceClass != null && !serviceClass.url().isEmpty() ? serviceClass.url() : "/" + clazz.getSimpleName();

            List<MethodInfo> methods = new ArrayList<MethodInfo>();
            for (Method m : clazz.getMethods()) {
                ServiceMethod serviceMethod = m.getAnnotation(ServiceMethod.class);
                if (serviceMethod != null) {
                    String name = serviceMethod.name().isEmpty() ? m.getName() : serviceMethod.name();
                    methods.add(new MethodInfo(clazz, m, name, serviceMethod));
                }
            }

            log.info("Service class " + clazz.getName() + " registered under " + url);
            services.put(url, methods);
        }
    }

    /**
     * Returns the request path below the servlet, or an empty string when there is none.
     */
    protected String parseServiceUrl(HttpServletRequest request) {
        String url = request.getPathInfo();

        return url == null ? "" : url;
    }

    /**
     * Finds the method registered under serviceUrl with the given name that allows the HTTP method.
     * MethodInfo of the result is null when none does.
     */
    protected ServiceRequestInfo findService(String serviceUrl, String methodName, HttpMethodType methodType) {
        List<MethodInfo> methods = services.get(serviceUrl);
        if (methods != null) {
            for (MethodInfo info : methods) {
                if (info.getName().equals(methodName) && Arrays.asList(info.getServiceMethod().httpMethod()).contains(methodType)) {
                    return new ServiceRequestInfo(serviceUrl, methodName, info);
                }
            }
        }

        return new ServiceRequestInfo(serviceUrl, methodName, null);
    }
}
