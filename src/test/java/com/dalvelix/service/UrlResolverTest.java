/*
 * Unit tests of the three UrlResolvers, run without a server. A ServletContext is taken from a
 * Jetty handler whose resource base is target/test-webapp, and requests are proxies that answer
 * only the path info and the "method" header. initialize must run before resolve, and it finds
 * Orders and Clock by scanning unless a ServiceClassInitializer parameter names a narrower set.
 * Each test asserts the Java method or service class found, or null when the path, name or HTTP
 * method does not match.
 */
package com.dalvelix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

public class UrlResolverTest {

    @ServiceClass(url = "/shop/orders")
    public static class Orders {

        @ServiceMethod(httpMethod = {HttpMethodType.GET, HttpMethodType.POST})
        public void list() {
        }

        /**
         * Exposed as "remove"; the Java name delete is then not accepted by the header resolver.
         */
        @ServiceMethod(name = "remove", httpMethod = HttpMethodType.DELETE)
        public void delete() {
        }
    }

    @ServiceClass
    public static class Clock {

        @ServiceMethod
        public void now() {
        }
    }

    /**
     * Returns only Clock, so Orders is unknown whenever this initializer is configured.
     */
    public static class ClockOnly implements ServiceClassInitializer {

        @Override
        public Collection<Class<?>> getServiceClasses(ServletContext servletContext) {
            return Collections.<Class<?>>singletonList(Clock.class);
        }
    }

    /**
     * Context of a web application whose WEB-INF/classes are the test classes.
     */
    static ServletContext context(String serviceClassInitializer) {
        // The handler is never started; only its context is used, with init parameters set before
        // resolving.
        ServletContextHandler handler = new ServletContextHandler();
        handler.setResourceBase("target/test-webapp");
        if (serviceClassInitializer != null) {
            handler.setInitParameter(ContextParams.ServiceClassInitializer.getKey(), serviceClassInitializer);
        }
        return handler.getServletContext();
    }

    static HttpServletRequest request(String pathInfo, String methodHeader) {
        // Every call other than getPathInfo and getHeader("method") returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(UrlResolverTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getPathInfo") ? pathInfo
                        : method.getName().equals("getHeader") && "method".equals(args[0]) ? methodHeader : null);
    }

    static MethodInfo resolve(UrlResolver resolver, String pathInfo, String methodHeader, HttpMethodType type) {
        // Unwraps the method info; the tests expect null here when nothing matches.
        return resolver.resolve(request(pathInfo, methodHeader), type).getMethodInfo();
    }

    @Test
    public void defaultResolverTakesMethodFromHeader() {
        UrlResolver resolver = new DefaultUrlResolver();
        resolver.initialize(context(null));

        assertEquals("list", resolve(resolver, "/shop/orders", "list", HttpMethodType.GET).getMethod().getName());
        // The header carries the exposed name remove, and the Java method delete is found.
        assertEquals("delete", resolve(resolver, "/shop/orders", "remove", HttpMethodType.DELETE).getMethod().getName());
        // Clock has no url, and the test expects it under /Clock, with POST accepted by default.
        assertEquals(Clock.class, resolve(resolver, "/Clock", "now", HttpMethodType.POST).getServiceClass());
        // No method header resolves to nothing.
        assertNull(resolve(resolver, "/shop/orders", null, HttpMethodType.GET));
        assertNull(resolve(resolver, "/shop/orders", "delete", HttpMethodType.DELETE));
    }

    @Test
    public void colonResolverSplitsAtLastColon() {
        UrlResolver resolver = new ColonUrlResolver();
        resolver.initialize(context(null));

        assertEquals("list", resolve(resolver, "/shop/orders:list", null, HttpMethodType.GET).getName());
        // The part after the colon decides; the header value list is ignored.
        assertEquals("now", resolve(resolver, "/Clock:now", "list", HttpMethodType.POST).getName());
        assertNull(resolve(resolver, "/shop/orders/list", null, HttpMethodType.GET));
        // Split at the last colon, this gives path /shop:orders, which no class has.
        assertNull(resolve(resolver, "/shop:orders:list", null, HttpMethodType.GET));
    }

    @Test
    public void urlOnlyResolverSplitsAtLastSlash() {
        UrlResolver resolver = new UrlOnlyUrlResolver();
        resolver.initialize(context(null));

        // Split at the last slash, this gives /shop/orders and list.
        assertEquals("list", resolve(resolver, "/shop/orders/list", null, HttpMethodType.POST).getName());
        assertEquals("now", resolve(resolver, "/Clock/now", null, HttpMethodType.POST).getName());
        // The split gives /shop and orders, which match no class.
        assertNull(resolve(resolver, "/shop/orders", null, HttpMethodType.GET));
    }

    @Test
    public void httpMethodMustBeAllowed() {
        UrlResolver resolver = new UrlOnlyUrlResolver();
        resolver.initialize(context(null));

        // list allows only GET and POST.
        assertNull(resolve(resolver, "/shop/orders/list", null, HttpMethodType.PUT));
        // A method without httpMethod does not accept GET.
        assertNull(resolve(resolver, "/Clock/now", null, HttpMethodType.GET));
        // remove allows DELETE only.
        assertNull(resolve(resolver, "/shop/orders/remove", null, HttpMethodType.POST));
    }

    @Test
    public void initializerReplacesScanning() {
        UrlResolver resolver = new UrlOnlyUrlResolver();
        resolver.initialize(context(ClockOnly.class.getName()));

        assertEquals("now", resolve(resolver, "/Clock/now", null, HttpMethodType.POST).getName());
        // Orders was not registered, so its paths fail under this initializer.
        assertNull(resolve(resolver, "/shop/orders/list", null, HttpMethodType.GET));
    }
}
