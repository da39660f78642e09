/*
 * Node that is tied to a one-argument method and carries a name.
 */
package com.dalvelix.service.io.deserialize;

import java.lang.reflect.Method;

public interface MethodType {

    String getName();

    void setMethod(Method method);

    Method getMethod();
}
