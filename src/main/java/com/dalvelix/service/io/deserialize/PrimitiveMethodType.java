/*
 * PrimitiveType that also records the one-argument Method it was found on. The raw Class
 * parameters let TypeBuilder pass a Class whose type argument is not known.
 */
package com.dalvelix.service.io.deserialize;

import java.lang.reflect.Method;

public class PrimitiveMethodType<T> extends PrimitiveType<T> implements MethodType {

    private Method method;

    public PrimitiveMethodType() {
    }

    public PrimitiveMethodType(String name, Class type, Method method) {
        super(name, type);
        this.method = method;
    }

    public PrimitiveMethodType(BaseType parent, String name, Class type, Method method) {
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
