/*
 * Turns a Class into a tree of BaseType nodes. The setters store values and return the builder,
 * and build() chooses the kind of node. Collection classes become CollectionType, classes in
 * getPrimitiveTypes become PrimitiveType, and all other classes become ComplexType. A ComplexType
 * gets child nodes for its public single-parameter @Deserializable methods, and each child is
 * built by a new builder whose parent is the current node. When a method is set, the matching
 * *MethodType subclass is built.
 */
package com.dalvelix.service.io.deserialize;

import com.dalvelix.service.io.annotation.Deserializable;
import com.dalvelix.service.util.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TypeBuilder {

    /**
     * State stays in the builder after build(), so calling build() again with the same values
     * builds an equal tree.
     */
    private String name;
    private Class type;
    private Class paramType;
    private Method method;
    private BaseType parent;

    public static TypeBuilder factory() {
        return new TypeBuilder();
    }

    /**
     * Returns a new fixed-size list on every call. contains() compares Class objects by identity,
     * so a subclass of Date, or a type such as short or float, is not in the list and is built as
     * a complex type.
     */
    public static List getPrimitiveTypes() {
        return Arrays.asList(String.class, Date.class, Integer.class, Double.class, Boolean.class, Long.class, int.class, double.class, boolean.class, long.class);
    }

    public TypeBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public TypeBuilder setParamType(Class paramType) {
        this.paramType = paramType;
        return this;
    }

    public TypeBuilder setType(Class type) {
        this.type = type;
        return this;
    }

    public TypeBuilder setMethod(Method method) {
        this.method = method;
        return this;
    }

    public TypeBuilder setParent(BaseType parent) {
        this.parent = parent;
        return this;
    }

    /**
     * The collection check comes first, so a Collection class is never looked up in the primitive
     * list. A collection with no paramType, or a missing type or name, throws before any node is
     * made.
     */
    public BaseType build() {
        if (type == null || name == null || (Collection.class.isAssignableFrom(type) && paramType == null))
            throw new IllegalArgumentException("Type and name can't be null. If type is a collection, paramType also can't be null");

        if(Collection.class.isAssignableFrom(type))
            return buildCollection(name, type, paramType, parent, method);

        if (getPrimitiveTypes().contains(type))
            return buildPrimitive(name, type, parent, method);

        return buildComplex(name, type, parent, method);
    }

    protected <T> PrimitiveType<T> buildPrimitive(String name, Class<T> type, BaseType parent, Method method) {
        if (method == null) {
            return new PrimitiveType<T>(parent, name, type);
        } else {
            return new PrimitiveMethodType<T>(parent, name, type, method);
        }
    }

    protected <T> ComplexType<T> buildComplex(String name, Class<T> type, BaseType parent, Method method) {
        ComplexType<T> result;

        // A class met again among its ancestors would be built without end.
        for (BaseType ancestor = parent; ancestor != null; ancestor = ancestor.getParent())
            if (ancestor instanceof ComplexType && ((ComplexType) ancestor).getType() == type)
                throw new IllegalArgumentException("Type " + type.getName() + " containing itself isn't supported");

        if (method == null) {
            result = new ComplexType<T>(parent, name, type);
        } else {
            result = new ComplexMethodType<T>(parent, name, type, method);
        }

        List<MethodType> fields = new ArrayList<MethodType>();
        // getMethods returns public methods, inherited ones included. Methods with zero or several
        // parameters, or without @Deserializable, are skipped even if they are annotated.
        for (Method m : type.getMethods()) {
            Deserializable d = m.getAnnotation(Deserializable.class);

            if (m.getParameterTypes().length == 1 && d != null) {
                // The child is named by the annotation on the method, which is empty by default,
                // and it is linked to this node so the ancestor check can see it.
                TypeBuilder b = factory()
                        .setName(d.name())
                        .setType(m.getParameterTypes()[0])
                        .setMethod(m)
                        .setParent(result);

                // For a Collection parameter, the element class comes from ReflectionHelper;
                // without it build() would throw.
                if(Collection.class.isAssignableFrom(m.getParameterTypes()[0]))
                    b.setParamType(ReflectionHelper.getGenericParameterType(m, 0));

                // The cast holds because a method is always set here, and for a method each build
                // path returns a PrimitiveMethodType, CollectionMethodType or ComplexMethodType.
                fields.add((MethodType) b.build());
            }
        }
        result.setFields(fields);

        return result;
    }

    protected <T extends Collection<E>, E> CollectionType<T, E> buildCollection(String name, Class<T> type, Class<E> paramType, BaseType parent, Method method) {
        CollectionType<T, E> result;

        if (method == null) {
            result = new CollectionType<T, E>(parent, name, type, paramType);
        } else {
            result = new CollectionMethodType<T, E>(parent, name, type, paramType, method);
        }

        if(TypeBuilder.getPrimitiveTypes().contains(paramType))
            throw new IllegalArgumentException("Collection of primitives isn't supported");

        Deserializable d = paramType.getAnnotation(Deserializable.class);
        if (d == null)
            throw new IllegalArgumentException("ParamType must be Deserializable");

        String paramName = d.name();

        // The item is built without a method, so it is a plain node. Its name comes from the
        // element class's annotation, not from the method.
        BaseType paramBaseType = factory()
                .setName(paramName)
                .setType(paramType)
                .setParent(result)
                .build();

        result.setItem(paramBaseType);

        return result;
    }
}
