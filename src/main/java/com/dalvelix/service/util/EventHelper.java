/*
 * Builds one EventProducer and adds classes from two lookups to it: event consumers first, then
 * service classes. For each lookup, a context parameter can name an initializer class. That class
 * is loaded by name, created with its no-arg constructor, cast to the matching initializer
 * interface, and asked for the classes. Without the parameter, the classes are found by scanning
 * for the EventConsumer or ServiceClass annotation through ReflectionHelper.getReflections. A
 * class returned by both lookups is passed to add twice. Loading, creation and cast errors are not
 * caught, so they reach the caller through the throws clause.
 */
package com.dalvelix.service.util;

import com.dalvelix.event.EventConsumer;
import com.dalvelix.event.EventProducer;
import com.dalvelix.service.ContextParams;
import com.dalvelix.service.EventConsumerInitializer;
import com.dalvelix.service.ServiceClassInitializer;
import com.dalvelix.service.annotation.ServiceClass;

import java.util.Collection;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

public class EventHelper {

    private static final Logger log = Logger.getLogger(EventHelper.class.getName());

    public static EventProducer initialize(ServletContext context) throws Exception {
        EventProducer producer = new EventProducer();
        Collection<Class<?>> annotated = null;

        String className = ContextParams.getParamValue(context, ContextParams.EventConsumerInitializer);
        if (className != null) {

            Class<?> provider = Class.forName(className);
            if (provider == null)
                throw new ClassNotFoundException("Error loading service provider class!");

            EventConsumerInitializer initializer = (EventConsumerInitializer) provider.newInstance();
            annotated = initializer.getEventConsumers(context);
        }
        else
            annotated = ReflectionHelper.getReflections(context).getTypesAnnotatedWith(EventConsumer.class);

        for (Class clazz : annotated) {
            log.info("Event consumer class: " + clazz.getName());

            producer.add(clazz);
        }

        // The same variables are used again for the service-class lookup; annotated is always
        // assigned again before it is read.
        className = ContextParams.getParamValue(context, ContextParams.ServiceClassInitializer);

        if (className != null) {

            Class<?> provider = Class.forName(className);
            if (provider == null)
                throw new ClassNotFoundException("Error loading service provider class!");

            ServiceClassInitializer initializer = (ServiceClassInitializer) provider.newInstance();
            annotated = initializer.getServiceClasses(context);
        }
        else
            annotated =  ReflectionHelper.getReflections(context).getTypesAnnotatedWith(ServiceClass.class);

        for (Class clazz : annotated) {
            log.info("Event consumer class: " + clazz.getName());

            producer.add(clazz);
        }

        return producer;
    }
}
