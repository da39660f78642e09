package com.dalvelix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvelix.service.annotation.HttpHeader;
import com.dalvelix.service.annotation.HttpParam;
import com.dalvelix.service.annotation.RequestInput;
import com.dalvelix.service.annotation.ServiceClass;
import com.dalvelix.service.annotation.ServiceMethod;
import com.dalvelix.service.annotation.TransactionBegin;
import com.dalvelix.service.annotation.TransactionCommit;
import com.dalvelix.service.annotation.TransactionRollback;
import com.dalvelix.service.io.Serializer;
import com.dalvelix.service.io.annotation.Deserializable;
import com.dalvelix.service.io.annotation.Serializable;
import com.dalvelix.service.result.RawResult;
import com.dalvelix.service.result.SerializerRequiredResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.Synchronization;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;

public class ServiceServletTest {

    /**
     * name is filled from the request body through setName; age has no setter and is set by save
     * from the query parameter.
     */
    public static class User {
        private String name;
        private int age;

        @Serializable
        public String getName() {
            return name;
        }

        @Deserializable(name = "name")
        public void setName(String name) {
            this.name = name;
        }

        @Serializable
        public int getAge() {
            return age;
        }
    }

    @ServiceClass(url = "/users")
    public static class Users {

        /**
         * resultRootName makes the answer's root element <user> instead of <result>.
         */
        @ServiceMethod(resultRootName = "user")
        public User save(@RequestInput("user") User user, @HttpParam("age") int age) {
            user.age = age;
            return user;
        }

        @ServiceMethod(httpMethod = HttpMethodType.GET)
        public String greet(@HttpHeader("X-Name") String name) {
            return "Hello " + name;
        }

        @ServiceMethod
        public void fail(@HttpParam("status") int status) throws HttpException {
            // The test expects the given status, the message in the body, and a rollback.
            throw new HttpException(status, "Failed on purpose");
        }

        @ServiceMethod(httpMethod = HttpMethodType.GET)
        public RawResult raw() {
            // The bytes are answered as the body unchanged: the test expects "200 raw".
            return new RawResult(new byte[] {'r', 'a', 'w'});
        }

        @ServiceMethod(httpMethod = HttpMethodType.GET)
        public SerializerRequiredResult described() {
            // getResult reads the field, so setSerializer must be called before it.
            return new SerializerRequiredResult() {
                private Serializer serializer;

                @Override
                public void setSerializer(Serializer serializer) {
                    this.serializer = serializer;
                }

                @Override
                public String getResult() {
                    serializer.writeKeyValue("text", "described");
                    return serializer.getResult();
                }
            };
        }

        /**
         * Transactions are turned off, so the recording provider logs nothing for this method.
         */
        @ServiceMethod(transactional = false)
        public void plain() {
        }

        /**
         * Returns how the transaction of DefaultTransactionProvider ended, seen from Narayana.
         */
        @ServiceMethod
        public void tracked() throws Exception {
            // Registers on the transaction that is current on the thread, so afterCompletion
            // reports how DefaultTransactionProvider ended it.
            com.arjuna.ats.jta.TransactionManager.transactionManager().getTransaction().registerSynchronization(new Synchronization() {
                @Override
                public void beforeCompletion() {
                }

                @Override
                public void afterCompletion(int status) {
                    // Tracked calls record "completed <status>" here; RecordingTransactionProvider
                    // writes its begin, commit and rollback to the same list.
                    transactions.add("completed " + status);
                }
            });
        }
    }

    /**
     * Shared by the recording provider and by the synchronization in tracked; start clears it.
     */
    static final List<String> transactions = new ArrayList<String>();

    /**
     * Its methods are found by the TransactionBegin, TransactionCommit and TransactionRollback
     * annotations rather than by an interface.
     */
    @com.dalvelix.service.annotation.TransactionProvider
    public static class RecordingTransactionProvider {

        @TransactionBegin
        public void begin() {
            transactions.add("begin");
        }

        @TransactionCommit
        public void commit() {
            transactions.add("commit");
        }

        @TransactionRollback
        public void rollback() {
            transactions.add("rollback");
        }
    }

    static Server server;

    /**
     * Starts the servlet with the given context parameters, pairs of key and value, over the test
     * classes as WEB-INF/classes.
     */
    static void start(String... params) throws Exception {
        // Cleared here so that every start begins with an empty record.
        transactions.clear();
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase("target/test-webapp");
        // Parameters come in pairs; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            context.setInitParameter(params[i], params[i + 1]);
        }
        // Init order 0 loads the servlet during server.start, so initialization fails at start
        // rather than on the first request.
        context.addServlet(ServiceServlet.class, "/*").setInitOrder(0);
        server.setHandler(context);
        server.start();
    }

    static void startRecording(String... params) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList(params));
        // Appended last, so the later setInitParameter in start overrides any TransactionProvider
        // the caller passed.
        all.add(ContextParams.TransactionProvider.getKey());
        all.add(RecordingTransactionProvider.class.getName());
        start(all.toArray(new String[all.size()]));
    }

    /**
     * Sends a request, headers given as pairs of name and value, and returns the status and the body.
     */
    static String call(String method, String path, String body, String... headers) throws IOException {
        // The actual port is read from the first connector, which is why call works only after
        // start.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A body is always sent as text/xml; without a body no output stream is opened.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // HttpURLConnection throws on getInputStream for statuses of 400 and above, so error
        // answers are read from the error stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole stream one token; an empty body gives "" and so, for
        // example, "200 ".
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return status + " " + (scanner.hasNext() ? scanner.next() : "");
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void bodyAndParamAnsweredInXmlAndJson() throws Exception {
        startRecording();

        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><user><name>Jon</name></user>";
        // Without a resolver parameter, the service method is taken from the "method" header.
        // Properties appear sorted by name, so age comes before name.
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><user><age>42</age><name>Jon</name></user>",
                call("POST", "/users?age=42", body, "method", "save"));
        assertEquals("200 {\"user\":{\"age\":42,\"name\":\"Jon\"}}",
                call("POST", "/users?age=42&responseType=json", body, "method", "save"));
        // Each of the two requests records its own begin and commit.
        assertEquals(Arrays.asList("begin", "commit", "begin", "commit"), transactions);
    }

    @Test
    public void headerAndResolversByName() throws Exception {
        startRecording();
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><result>Hello Jon</result>",
                call("GET", "/users", null, "method", "greet", "X-Name", "Jon"));
        stop();

        // Resolver and root name are chosen by short names, Colon and greeting.
        startRecording(ContextParams.UrlResolver.getKey(), "Colon", ContextParams.RootName.getKey(), "greeting");
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><greeting>Hello Ann</greeting>",
                call("GET", "/users:greet", null, "X-Name", "Ann"));
        stop();

        // The resolver can also be given as a fully qualified class name.
        startRecording(ContextParams.UrlResolver.getKey(), UrlOnlyUrlResolver.class.getName());
        assertEquals("200 {\"result\":\"Hello Bo\"}", call("GET", "/users/greet?responseType=json", null, "X-Name", "Bo"));
    }

    @Test
    public void errorsAnswerTheirStatus() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        // An unknown method and a GET to the POST-only save both answer 404.
        assertTrue(call("POST", "/users/missing", "<user/>").startsWith("404 "));
        assertTrue(call("GET", "/users/save?age=1", null).startsWith("404 "));
        // Malformed XML and a non-numeric age both answer 400.
        assertTrue(call("POST", "/users/save?age=1", "<user><name>").startsWith("400 "));
        assertTrue(call("POST", "/users/save?age=old", "<user/>").startsWith("400 "));
        // No transaction is begun for requests that fail before the method runs.
        assertEquals(Arrays.asList(), transactions);

        String answer = call("POST", "/users/fail?status=409", null);
        assertTrue(answer, answer.startsWith("409 ") && answer.contains("Failed on purpose"));
        assertEquals(Arrays.asList("begin", "rollback"), transactions);
    }

    @Test
    public void resultsAreWrittenByKind() throws Exception {
        startRecording(ContextParams.UrlResolver.getKey(), "UrlOnly");

        assertEquals("200 raw", call("GET", "/users/raw", null));
        // getResult of RawResult returns "raw" even when called directly.
        assertEquals("raw", new Users().raw().getResult());
        assertEquals("200 {\"text\":\"described\"}", call("GET", "/users/described?responseType=json", null));
        // Cleared after the GET requests so that only the non-transactional call is measured.
        transactions.clear();
        // A void method answers an empty result element.
        assertEquals("200 <?xml version=\"1.0\" encoding=\"UTF-8\"?><result></result>", call("POST", "/users/plain", null));
        assertEquals(Arrays.asList(), transactions);
    }

    @Test
    public void defaultTransactionProviderUsesUserTransaction() throws Exception {
        // Binds a Narayana UserTransaction in JNDI. Plain start then leaves the default
        // transaction provider in place.
        new InitialContext().rebind("UserTransaction", com.arjuna.ats.jta.UserTransaction.userTransaction());
        start(ContextParams.UrlResolver.getKey(), "UrlOnly");

        assertTrue(call("POST", "/users/tracked", null).startsWith("200 "));
        // One committed transaction, seen through the synchronization registered in tracked.
        assertEquals(Arrays.asList("completed " + Status.STATUS_COMMITTED), transactions);

        // A transaction marked rollback-only is rolled back, so the thread can begin the next one.
        DefaultTransactionProvider provider = new DefaultTransactionProvider();
        provider.begin();
        com.arjuna.ats.jta.UserTransaction.userTransaction().setRollbackOnly();
        provider.rollback();
        // A second begin on the same thread succeeds only if rollback ended the first transaction.
        provider.begin();
        provider.commit();
    }
}
