/*
 * Collection node that also records the one-argument Method it was found on.
 * TypeBuilder.buildCollection creates it in place of a plain CollectionType whenever a method is
 * given, so it can be cast to MethodType and added to a ComplexType's fields.
 */
package com.dalvelix.service.io.deserialize;

import java.lang.reflect.Method;
import java.util.Collection;

public class CollectionMethodType<T extends Collection<E>, E> extends CollectionType<T,E> implements MethodType {

    private Method method;

    public CollectionMethodType() {
    }

    public CollectionMethodType(String name, Class<T> type, Class<E> paramType, Method method) {
        super(name, type, paramType);
        this.method = method;
    }

    public CollectionMethodType(BaseType parent, String name, Class<T> type, Class<E> paramType, Method method) {
        super(parent, name, type, paramType);
        this.method = method;
    }

    @Override
    public void setMethod(Method method) {
        this.method = method;
    }

    @Override
    public Method getMethod() {
        return method;
    }
}
