package com.dalvelix.service.util;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.URL;

import javax.servlet.ServletContext;

import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * Reflection lookups shared by the framework.
 */
public class ReflectionHelper {

    /**
     * Returns Reflections over the web application's own classes, WEB-INF/classes and the jars in
     * WEB-INF/lib. The application is scanned once and the result kept as a context attribute.
     */
    public static Reflections getReflections(ServletContext context) {
        Reflections reflections = (Reflections) context.getAttribute(Reflections.class.getName());
        if (reflections == null) {
            ConfigurationBuilder configuration = new ConfigurationBuilder()
                    .addUrls(ClasspathHelper.forWebInfLib(context));
            URL classes = ClasspathHelper.forWebInfClasses(context);
            if (classes != null) {
                configuration.addUrls(classes);
            }
            reflections = new Reflections(configuration);
            context.setAttribute(Reflections.class.getName(), reflections);
        }

        return reflections;
    }

    /**
     * Returns the element class of a generic parameter, so List&lt;Item&gt; gives Item.
     */
    public static Class getGenericParameterType(Method method, int index) {
        ParameterizedType type = (ParameterizedType) method.getGenericParameterTypes()[index];

        return (Class) type.getActualTypeArguments()[0];
    }
}
