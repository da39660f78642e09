/*
 * ComplexType that also records the one-argument Method it was found on. TypeBuilder.buildComplex
 * returns it instead of a plain ComplexType whenever a method is given.
 */
package com.dalvelix.service.io.deserialize;

import java.lang.reflect.Method;

public class ComplexMethodType<E> extends ComplexType<E> implements MethodType {

    private Method method;

    public ComplexMethodType() {
    }

    public ComplexMethodType(String name, Class<E> type, Method method) {
        super(name, type);
        this.method = method;
    }

    public ComplexMethodType(BaseType parent, String name, Class<E> type, Method method) {
        super(parent, name, type);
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
