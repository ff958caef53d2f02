/*
 * Runs two embedded JDK servers on free loopback ports and points the app at them through system
 * properties, set in the static initializer when the class is first used. Each incoming request is
 * parsed into a Request and appended to a shared list. It is then answered from a per-endpoint
 * queue of scripted responses, or with 404 and an empty JSON object when nothing is scripted.
 * Tests script answers with answer, read traffic with requests, and clear both with reset.
 */
package es.rendanex.android.lineasayuda;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The servers a test talks to, on 127.0.0.1: the REST API over HTTP and the push server over
 * HTTPS. Each test sets their answers per endpoint and reads what the app sent. The app reaches
 * them through its settings.
 */
public class TestServer {

    /**
     * Static field initializers run in text order before the static block, so both servers are up
     * and their base URLs are known when the properties are set.
     */
    public static final TestServer REST = new TestServer(false);
    public static final TestServer PUSH = new TestServer(true);

    static {
        System.setProperty("lineasayuda.url", REST.baseUrl);
        System.setProperty("lineasayuda.push.url", PUSH.baseUrl);
    }

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String endpoint;
        public final String authorization;
        /**
         * Kept as ordered pairs rather than a map so a repeated key keeps all its values in order.
         */
        private final List<String[]> params = new ArrayList<>();

        Request(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            // The endpoint is the last path segment, so "/rest/registro" maps to "registro".
            endpoint = path.substring(path.lastIndexOf('/') + 1);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // The raw query is split before decoding, so an encoded & or = inside a value does not
            // break a pair.
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    // The limit of 2 keeps any later = inside the value; a key with no = gets an
                    // empty value.
                    String[] kv = pair.split("=", 2);
                    params.add(new String[]{decode(kv[0]), kv.length > 1 ? decode(kv[1]) : ""});
                }
            }
        }

        /**
         * Returns the first value, or null when the parameter is absent; tests use the null to
         * check that a parameter was not sent.
         */
        public String param(String name) {
            List<String> values = params(name);
            return values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            List<String> values = new ArrayList<>();
            for (String[] kv : params) {
                if (kv[0].equals(name)) {
                    values.add(kv[1]);
                }
            }
            return values;
        }

        private static String decode(String s) {
            // URLDecoder also turns + into a space.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    private final String baseUrl;
    /**
     * Maps each endpoint to a queue of {status code, body} pairs. It is concurrent because
     * handlers run on the server's thread while tests write.
     */
    private final Map<String, Deque<Object[]>> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets requests iterate while a handler appends.
     */
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private TestServer(boolean https) {
        try {
            HttpServer server;
            if (https) {
                // The keystore path and password come from system properties. If either is
                // missing, the constructor throws, and the exception ends up wrapped in
                // IllegalStateException.
                char[] password = System.getProperty("test.tls.password").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                // Null trust managers and random source take the defaults; the server presents
                // only its own key.
                ssl.init(kmf.getKeyManagers(), null, null);
                // Port 0 lets the OS pick a free port, which is read back below for baseUrl; a
                // backlog of 0 takes the system default.
                HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server = httpsServer;
            } else {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            server.createContext("/", this::handle);
            server.start();
            baseUrl = (https ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        // Recorded before answering, so a test that waits for the response already finds the
        // request listed.
        Request request = new Request(exchange);
        requests.add(request);
        int code = 404;
        String body = "{}";
        Deque<Object[]> queue = answers.get(request.endpoint);
        if (queue != null) {
            // The last answer stays for every later request.
            Object[] answer = queue.size() > 1 ? queue.poll() : queue.peek();
            code = (Integer) answer[0];
            body = (String) answer[1];
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the string length, so accented text is sent
        // whole.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Clears the scripted answers and recorded requests; the server keeps running on the same base
     * URL.
     */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    /** Answers to the endpoint in the order given; the last one stays. */
    public void answer(String endpoint, int code, String body) {
        answers.computeIfAbsent(endpoint, k -> new ArrayDeque<>()).add(new Object[]{code, body});
    }

    public void answer(String endpoint, String body) {
        answer(endpoint, 200, body);
    }

    /**
     * Returns a new list of matching requests in arrival order.
     */
    public List<Request> requests(String endpoint) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.endpoint.equals(endpoint)) {
                found.add(request);
            }
        }
        return found;
    }
}
