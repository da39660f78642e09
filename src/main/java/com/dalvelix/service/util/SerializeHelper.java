/*
 * Writes a value into a Serializer by choosing a branch from its runtime type. Null becomes an
 * empty element, while strings, Integer, Long, Double, Boolean and Date become single key-value
 * writes. Collections and arrays become one wrapping element with array marks and a child per
 * item. Any other object is walked through its Serializable getters, each result serialized again
 * under its own name. Options travel from a getter's annotation to the value it returns, but items
 * inside a collection get fresh default options. Each branch pairs its element start with an
 * element end under the same name.
 */
package com.dalvelix.service.util;

import com.dalvelix.service.io.Options;
import com.dalvelix.service.io.Serializer;
import com.dalvelix.service.io.annotation.Serializable;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes one value into a Serializer under a name.
 */
public class SerializeHelper {

    /**
     * Default options also apply to every collection item, because the collection branch calls
     * this overload.
     */
    public static void serialize(Serializer serializer, String name, Object value) throws ReflectiveOperationException {
        serialize(serializer, name, value, new Options());
    }

    /**
     * Writes a value with the options of the getter it was read from.
     */
    public static void serialize(Serializer serializer, String name, Object value, Options options) throws ReflectiveOperationException {
        // A null value still produces its element: SerializeHelperTest expects <note></note> in
        // XML and "note":{} in JSON.
        if (value == null) {
            serializer.writeElementStart(name, options);
            serializer.writeElementEnd(name, options);
        } else if (value instanceof String) {
            // Only strings receive the options, so a FORMAT option on a getter returning a number,
            // boolean or date has no effect.
            serializer.writeKeyValue(name, (String) value, options);
        } else if (value instanceof Integer) {
            // Only these exact boxed types match. Float, Short and similar types have no
            // Serializable getters, so they fall through to the toString branch.
            serializer.writeKeyValue(name, (int) (Integer) value);
        } else if (value instanceof Long) {
            serializer.writeKeyValue(name, (long) (Long) value);
        } else if (value instanceof Double) {
            serializer.writeKeyValue(name, (double) (Double) value);
        } else if (value instanceof Boolean) {
            serializer.writeKeyValue(name, (boolean) (Boolean) value);
        } else if (value instanceof Date) {
            serializer.writeKeyValue(name, (Date) value);
        } else if (value instanceof Collection || value.getClass().isArray()) {
            Collection<?> items;
            if (value instanceof Collection) {
                items = (Collection<?>) value;
            } else {
                // Copying into a list lets arrays and collections share one loop. For example,
                // int[]{1, 2} yields Integer items, each written as an element named Integer.
                ArrayList<Object> array = new ArrayList<Object>();
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.add(Array.get(value, i));
                }
                items = array;
            }

            // XmlSerializer writes nothing for the array marks, so its items nest directly in the
            // wrapper, while the JSON test expects "items":[...].
            serializer.writeElementStart(name, options);
            serializer.writeArrayStart();
            for (Object item : items) {
                // An element is named by its class's Serializable name, else by the class's simple name.
                Serializable s = item.getClass().getAnnotation(Serializable.class);
                serialize(serializer, s != null && !s.name().isEmpty() ? s.name() : item.getClass().getSimpleName(), item);
            }
            serializer.writeArrayEnd();
            serializer.writeElementEnd(name, options);
        } else {
            // Public no-argument methods annotated Serializable, ordered by the names they are written under.
            Map<String, Method> getters = new TreeMap<String, Method>();
            // getMethods returns public methods only, including inherited ones. The TreeMap sorts
            // by written name, so admin precedes age. If two getters share a name, the later one
            // in getMethods order replaces the earlier.
            for (Method m : value.getClass().getMethods()) {
                Serializable s = m.getAnnotation(Serializable.class);
                // Requiring no parameters keeps annotated methods that take arguments out, since
                // invoke is called without arguments.
                if (s != null && m.getParameterTypes().length == 0) {
                    getters.put(s.name().isEmpty() ? propertyName(m.getName()) : s.name(), m);
                }
            }

            // An object with no Serializable getters is written as its toString text, escaped like
            // any string and subject to the caller's options.
            if (getters.isEmpty()) {
                serializer.writeKeyValue(name, value.toString(), options);
                return;
            }

            serializer.writeElementStart(name, options);
            for (Map.Entry<String, Method> getter : getters.entrySet()) {
                Method m = getter.getValue();
                // Each getter's own annotation options are passed down. An exception thrown inside
                // a getter surfaces as InvocationTargetException, a ReflectiveOperationException.
                serialize(serializer, getter.getKey(), m.invoke(value), new Options(m.getAnnotation(Serializable.class).options()));
            }
            serializer.writeElementEnd(name, options);
        }
    }

    /**
     * Returns the property name of a getter, so getName and isName give name.
     */
    private static String propertyName(String methodName) {
        // getName gives prefix 3 and isAdmin gives prefix 2. A bare "get" fails the length test,
        // so its prefix is 0 and it is returned unchanged.
        int prefix = methodName.startsWith("get") && methodName.length() > 3 ? 3
                : methodName.startsWith("is") && methodName.length() > 2 ? 2 : 0;

        // Only the first character after the prefix is lowercased, so getURL becomes uRL.
        return Character.toLowerCase(methodName.charAt(prefix)) + methodName.substring(prefix + 1);
    }
}
