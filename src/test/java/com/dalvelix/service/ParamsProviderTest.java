/*
 * Drives method parameter providers, authorization and events through a running ServiceServlet,
 * using the start and call helpers of ServiceServletTest with the UrlOnly resolver. The static
 * events list records provider callbacks and service calls in the order they happen, and the
 * assertions compare against it. Each test clears the list first and stops the shared server
 * afterwards.
 */
package com.dalvelix.service;

import static com.dalvelix.service.ServiceServletTest.call;
import static com.dalvelix.service.ServiceServletTest.startRecording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvelix.event.EventConsumer;
import com.dalvelix.event.EventProducer;
import com.dalvelix.service.annotation.ParamsProvider;
import com.dalvelix.service.annotation.ProviderMethod;
import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;
import com.dalvelix.service.io.Deserializer;
import com.dalvelix.service.io.Serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ParamsProviderTest {

    /**
     * Static so that provider and service instances created by the servlet write to the same list
     * that the test reads.
     */
    static final List<String> events = new ArrayList<String>();

    public static class Caller {
        final String name;

        Caller(String name) {
            this.name = name;
        }
    }

    /**
     * Supplies the Caller named by the header that beforeRequest saw.
     */
    @ParamsProvider
    public static class CallerProvider implements MethodParamsProvider {
        /**
         * Set per request by beforeRequest and read later by provide, so a caller reaches the
         * method only when beforeRequest has run first.
         */
        private String caller;

        @Override
        public void init() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void beforeRequest(HttpServletRequest request, HttpServletResponse response, Serializer serializer, Deserializer deserializer) {
            // A request without the header yields a Caller whose name is null.
            caller = request.getHeader("X-Caller");
        }

        @Override
        public void afterRequest(HttpServletRequest request, HttpServletResponse response) {
            // Recording the status here shows when this callback runs: the tests expect it after
            // the method, and also after a 403 refusal and a 500 failure.
            events.add("after " + response.getStatus());
        }

        @Override
        public ParamsProviderResult provide(Class paramClass, MethodInfo methodInfo, int index) {
            // Answers only for Caller; for every other parameter class it returns a result built
            // without a value.
            return paramClass == Caller.class ? new ParamsProviderResult(new Caller(caller)) : new ParamsProviderResult();
        }
    }

    /**
     * Implements no interface; its methods are identified by their ProviderMethod annotation
     * types.
     */
    @ParamsProvider
    public static class ClockProvider {

        @ProviderMethod(ProviderMethodType.PROVIDE)
        public ParamsProviderResult provide(Class paramClass, MethodInfo methodInfo, int index) {
            // Date(0) makes who answer "Jon at 0".
            return paramClass == Date.class ? new ParamsProviderResult(new Date(0)) : new ParamsProviderResult();
        }

        @ProviderMethod(ProviderMethodType.AUTHORIZE)
        public boolean authorize(HttpServletRequest request, MethodInfo methodInfo) {
            // Any X-Deny header, whatever its value, makes this return false.
            return request.getHeader("X-Deny") == null;
        }
    }

    /**
     * Lists only CallerProvider, so ClockProvider's authorize check is not applied in the test
     * that uses this initializer.
     */
    public static class CallerOnly implements MethodParamsProviderInitializer {

        @Override
        public Collection<Class<?>> getProviderClasses(ServletContext servletContext) {
            return Collections.<Class<?>>singletonList(CallerProvider.class);
        }
    }

    @ServiceClass
    public static class Desk {

        @ServiceMethod(httpMethod = HttpMethodType.GET)
        public String who(Caller caller, Date now) {
            events.add("who");
            // Uses both provided parameters, so the answer proves that both providers ran.
            return caller.name + " at " + now.getTime();
        }

        @ServiceMethod(httpMethod = HttpMethodType.GET)
        public String name(Caller caller) {
            return caller.name;
        }

        @ServiceMethod
        public void fail() {
            // The test expects a 500 answer with afterRequest still recorded.
            throw new IllegalStateException("Broken on purpose");
        }

        @ServiceMethod
        public void announce(EventProducer producer) {
            // Both the Desk method and the Listener class should hear "news".
            producer.fire("news");
        }

        @EventConsumer
        public void heard(String event) {
            events.add("desk " + event);
        }
    }

    @EventConsumer
    public static class Listener {

        @EventConsumer
        public void heard(String event) {
            events.add("listener " + event);
        }
    }

    @Before
    public void clear() {
        events.clear();
    }

    @After
    public void stop() throws Exception {
        // The server is a static field of ServiceServletTest and is replaced by each start.
        ServiceServletTest.server.stop();
    }

    @Test
    public void providersSupplyParameters() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        // Date comes from ClockProvider and Caller from CallerProvider; the event list shows that
        // the method ran before afterRequest.
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><result>Jon at 0</result>", call("GET", "/Desk/who", null, "X-Caller", "Jon"));
        assertEquals(Arrays.asList("who", "after 200"), events);
    }

    @Test
    public void authorizeRefusesBeforeTheMethod() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        assertTrue(call("GET", "/Desk/who", null, "X-Caller", "Jon", "X-Deny", "yes").startsWith("403 "));
        // Only the after event is recorded, so the refusal happens before who is called.
        assertEquals(Arrays.asList("after 403"), events);
    }

    @Test
    public void afterRequestRunsAfterFailure() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        assertTrue(call("POST", "/Desk/fail", null).startsWith("500 "));
        assertEquals(Arrays.asList("after 500"), events);
    }

    @Test
    public void initializerReplacesScanning() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly",
                ContextParams.MethodParamsProviderInitializer.getKey(), CallerOnly.class.getName());

        // X-Deny is sent but the answer is 200, because the initializer leaves ClockProvider out
        // and its authorize check never runs.
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><result>Ann</result>", call("GET", "/Desk/name", null, "X-Caller", "Ann", "X-Deny", "yes"));
    }

    @Test
    public void eventsReachConsumers() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        assertTrue(call("POST", "/Desk/announce", null).startsWith("200 "));
        // containsAll is used because the order in which consumers are called is not asserted.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("desk news", "listener news")));
    }
}
