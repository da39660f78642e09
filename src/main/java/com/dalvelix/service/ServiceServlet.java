package com.dalvelix.service;

import com.dalvelix.event.EventProducer;
import com.dalvelix.service.annotation.HttpHeader;
import com.dalvelix.service.annotation.HttpParam;
import com.dalvelix.service.annotation.ParamsProvider;
import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.annotation.ServerResource;
import com.dalvelix.service.io.AutoDeserializerItem;
import com.dalvelix.service.io.AutoRequestParser;
import com.dalvelix.service.io.Deserializer;
import com.dalvelix.service.io.JsonSerializer;
import com.dalvelix.service.io.Serializer;
import com.dalvelix.service.io.XmlDeserializer;
import com.dalvelix.service.io.XmlSerializer;
import com.dalvelix.service.io.deserialize.TypeBuilder;
import com.dalvelix.service.result.RawResult;
import com.dalvelix.service.result.Result;
import com.dalvelix.service.result.SerializerRequiredResult;
import com.dalvelix.service.result.SerializerResult;
import com.dalvelix.service.util.EventHelper;
import com.dalvelix.service.util.ReflectionHelper;
import com.dalvelix.service.util.SerializeHelper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Routes each request to its service method, fills the method's parameters from the request, runs
 * it in a transaction and writes what it returns as XML, or as JSON for responseType=json.
 */
public class ServiceServlet extends HttpServlet {

    private static final Logger log = Logger.getLogger(ServiceServlet.class.getName());

    private UrlResolver resolver;
    private TransactionProvider transactionProvider;
    private List<MethodParamsProvider> providers = new ArrayList<MethodParamsProvider>();
    private EventProducer producer;

    @Override
    public void init() throws ServletException {
        ServletContext context = getServletContext();
        try {
            // A short name X stands for com.dalvelix.service.XUrlResolver.
            String resolverName = ContextParams.getParamValue(context, ContextParams.UrlResolver);
            if (!resolverName.contains(".")) {
                resolverName = "com.dalvelix.service." + resolverName + "UrlResolver";
            }
            resolver = (UrlResolver) Class.forName(resolverName).newInstance();
            resolver.initialize(context);

            transactionProvider = new TransactionProvider();
            transactionProvider.initialize(context);

            // An initializer class named in the context parameters replaces classpath scanning.
            Collection<Class<?>> providerClasses;
            String className = ContextParams.getParamValue(context, ContextParams.MethodParamsProviderInitializer);
            if (className != null) {
                MethodParamsProviderInitializer initializer = (MethodParamsProviderInitializer) Class.forName(className).newInstance();
                providerClasses = initializer.getProviderClasses(context);
            } else {
                providerClasses = ReflectionHelper.getReflections(context).getTypesAnnotatedWith(ParamsProvider.class);
            }
            for (Class<?> clazz : providerClasses) {
                log.info("Method params provider class: " + clazz.getName());
                Object instance = clazz.newInstance();
                MethodParamsProvider provider = instance instanceof MethodParamsProvider
                        ? (MethodParamsProvider) instance : new AnnotatedParamsProvider(instance);
                provider.init();
                providers.add(provider);
            }

            producer = EventHelper.initialize(context);
            context.setAttribute(EventProducer.class.getName(), producer);
        } catch (Exception ex) {
            throw new ServletException("Service servlet can't be initialized", ex);
        }
    }

    @Override
    public void destroy() {
        for (MethodParamsProvider provider : providers) {
            provider.destroy();
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        process(request, response, HttpMethodType.GET);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        process(request, response, HttpMethodType.POST);
    }

    @Override
    protected void doPut(HttpServletRequest request, HttpServletResponse response) throws IOException {
        process(request, response, HttpMethodType.PUT);
    }

    @Override
    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws IOException {
        process(request, response, HttpMethodType.DELETE);
    }

    private void process(HttpServletRequest request, HttpServletResponse response, HttpMethodType methodType) throws IOException {
        MethodInfo methodInfo = resolver.resolve(request, methodType).getMethodInfo();
        if (methodInfo == null) {
            log.warning("No service method for " + methodType + " " + request.getPathInfo());
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "No service method found");
            return;
        }

        Serializer serializer = "json".equals(request.getParameter("responseType")) ? new JsonSerializer() : new XmlSerializer();
        Deserializer deserializer = new XmlDeserializer();
        try {
            for (MethodParamsProvider provider : providers) {
                provider.beforeRequest(request, response, serializer, deserializer);
            }
            for (MethodParamsProvider provider : providers) {
                if (provider instanceof AnnotatedParamsProvider && !((AnnotatedParamsProvider) provider).authorize(request, methodInfo)) {
                    throw new HttpException(HttpServletResponse.SC_FORBIDDEN, "Not authorized");
                }
            }

            Object result = invoke(methodInfo, arguments(request, methodInfo, deserializer));
            write(response, methodInfo, serializer, result);
        } catch (Exception ex) {
            // An HttpException gives its status also when it comes wrapped, as from a service method.
            Throwable error = ex;
            while (!(error instanceof HttpException) && error.getCause() != null) {
                error = error.getCause();
            }
            int status = error instanceof HttpException ? ((HttpException) error).getStatus() : HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
            log.log(status >= HttpServletResponse.SC_INTERNAL_SERVER_ERROR ? Level.SEVERE : Level.WARNING, "Request to " + request.getPathInfo() + " failed with " + status, ex);
            response.sendError(status, error.getMessage());
        } finally {
            for (MethodParamsProvider provider : providers) {
                provider.afterRequest(request, response);
            }
        }
    }

    private Object[] arguments(HttpServletRequest request, MethodInfo methodInfo, Deserializer deserializer) throws Exception {
        Method method = methodInfo.getMethod();
        Parameter[] parameters = method.getParameters();
        Object[] args = new Object[parameters.length];
        AutoDeserializerItem[] items = new AutoDeserializerItem[parameters.length];
        List<AutoDeserializerItem> inputs = new ArrayList<AutoDeserializerItem>();

        for (int i = 0; i < parameters.length; i++) {
            Class<?> type = parameters[i].getType();
            HttpParam param = parameters[i].getAnnotation(HttpParam.class);
            HttpHeader header = parameters[i].getAnnotation(HttpHeader.class);
            RequestInput input = requestInput(parameters[i]);

            if (param != null) {
                args[i] = convert(type, request.getParameter(param.value()));
            } else if (header != null) {
                args[i] = convert(type, request.getHeader(header.value()));
            } else if (input != null) {
                TypeBuilder builder = TypeBuilder.factory().setName(input.value()).setType(type);
                if (Collection.class.isAssignableFrom(type)) {
                    builder.setParamType(ReflectionHelper.getGenericParameterType(method, i));
                }
                items[i] = new AutoDeserializerItem(input, builder.build());
                inputs.add(items[i]);
            } else if (type == EventProducer.class) {
                args[i] = producer;
            } else {
                // The first provider that handles the parameter gives its value.
                for (MethodParamsProvider provider : providers) {
                    ParamsProviderResult result = provider.provide(type, methodInfo, i);
                    if (result.isHandled()) {
                        args[i] = result.getResult();
                        break;
                    }
                }
            }
        }

        // All request inputs are read from the XML body in one pass.
        if (!inputs.isEmpty()) {
            deserializer.setRequestParser(new AutoRequestParser(inputs.toArray(new AutoDeserializerItem[inputs.size()])));
            deserializer.parse(request.getInputStream());
            for (int i = 0; i < parameters.length; i++) {
                if (items[i] != null) {
                    args[i] = Collection.class.isAssignableFrom(parameters[i].getType()) ? items[i].getCollection() : items[i].getItem();
                }
            }
        }

        return args;
    }

    /**
     * Returns the parameter's RequestInput, standing also for ServerResource, its other name.
     */
    private static RequestInput requestInput(Parameter parameter) {
        final ServerResource resource = parameter.getAnnotation(ServerResource.class);
        if (resource == null) {
            return parameter.getAnnotation(RequestInput.class);
        }

        return new RequestInput() {
            @Override
            public String value() {
                return resource.value();
            }

            @Override
            public Class<? extends Annotation> annotationType() {
                return RequestInput.class;
            }
        };
    }

    private static Object convert(Class<?> type, String value) throws HttpException {
        try {
            return AutoRequestParser.convertValue(type, value);
        } catch (NumberFormatException ex) {
            throw new HttpException(HttpServletResponse.SC_BAD_REQUEST, "Value " + value + " isn't " + type.getSimpleName());
        }
    }

    /**
     * Calls the service method on a new instance of its class, in a transaction when the method is
     * transactional.
     */
    private Object invoke(MethodInfo methodInfo, Object[] args) throws Exception {
        boolean transactional = methodInfo.getServiceMethod().transactional();
        Object service = methodInfo.getServiceClass().newInstance();

        if (transactional) {
            transactionProvider.begin();
        }
        try {
            Object result = methodInfo.getMethod().invoke(service, args);
            if (transactional) {
                transactionProvider.commit();
            }
            return result;
        } catch (Exception ex) {
            if (transactional) {
                transactionProvider.rollback();
            }
            throw ex;
        }
    }

    private void write(HttpServletResponse response, MethodInfo methodInfo, Serializer serializer, Object result) throws Exception {
        response.setContentType(serializer instanceof JsonSerializer ? "application/json" : "text/xml");
        response.setCharacterEncoding("UTF-8");
        if (result instanceof RawResult) {
            response.getOutputStream().write(((RawResult) result).getRawResult());
            return;
        }

        if (result instanceof SerializerRequiredResult) {
            ((SerializerRequiredResult) result).setSerializer(serializer);
        } else if (!(result instanceof Result)) {
            // The root name comes from the method, else from the context parameters, else "result".
            String rootName = methodInfo.getServiceMethod().resultRootName();
            if (rootName.isEmpty()) {
                rootName = ContextParams.getParamValue(getServletContext(), ContextParams.RootName);
            }
            SerializeHelper.serialize(serializer, rootName == null ? "result" : rootName, result);
            result = new SerializerResult(serializer);
        }
        response.getWriter().write(((Result) result).getResult());
    }
}
