/*
 * Reads a servlet init parameter by the key of a ContextParam. The param's default is used only
 * when the value is null, so an empty string is returned as it is.
 */
package com.dalvelix.service.util;

import com.dalvelix.service.ContextParam;

import javax.servlet.ServletContext;

public class ParamHelper {

    public static String getParam(ServletContext context, ContextParam param) {
        String value = context.getInitParameter(param.getKey());

        if (value == null)
            value = param.getDefault();

        return value;
    }
}
