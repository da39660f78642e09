/*
 * Stand-in for the maker's separate event library, which no registry serves: only what the
 * framework calls, written from its callers.
 */
package com.dalvelix.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Delivers fired events to the registered consumer methods.
 */
public class EventProducer {

    /**
     * Consumer methods with the class each was registered for.
     */
    private Map<Method, Class<?>> consumers = new LinkedHashMap<Method, Class<?>>();

    /**
     * Registers the public one-parameter methods of the class annotated with EventConsumer.
     */
    public void add(Class<?> clazz) {
        for (Method m : clazz.getMethods()) {
            if (m.getAnnotation(EventConsumer.class) != null && m.getParameterTypes().length == 1) {
                consumers.put(m, clazz);
            }
        }
    }

    /**
     * Calls each registered method whose parameter accepts the event, on a new instance of its class.
     */
    public void fire(Object event) {
        for (Map.Entry<Method, Class<?>> consumer : consumers.entrySet()) {
            Method m = consumer.getKey();
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(consumer.getValue().newInstance(), event);
                } catch (InvocationTargetException ex) {
                    throw new IllegalStateException("Event consumer " + m + " failed", ex.getCause());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Event consumer " + m + " can't be called", ex);
                }
            }
        }
    }
}
