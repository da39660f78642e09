package com.dalvelix.example;

import com.dalvelix.service.MethodInfo;
import com.dalvelix.service.ProviderMethodType;
import com.dalvelix.service.annotation.ParamsProvider;
import com.dalvelix.service.annotation.ProviderMethod;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets only a request that names its librarian in the X-Librarian header add books.
 */
@ParamsProvider
public class Librarian {

    @ProviderMethod(ProviderMethodType.AUTHORIZE)
    public boolean authorize(HttpServletRequest request, MethodInfo methodInfo) {
        return !"add".equals(methodInfo.getName()) || request.getHeader("X-Librarian") != null;
    }
}
