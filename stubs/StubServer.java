package com.daldetia.foodt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers, on 127.0.0.1 at Config's port: the Parse server
 * (/parse/classes/<Class> answers the objects of data/<Class>.json, sorted by the request's
 * "order") and the config, playlist and stream hosts (any other GET returns the file under data/).
 * Prints each request with its headers and keeps them in requests for the tests.
 */
public class StubServer {

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Path DATA = Paths.get("stubs", "data");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        StringBuilder request = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.append('\n').append(header.getKey()).append(": ").append(String.join(",", header.getValue()));
        }
        byte[] requestBody = readAll(exchange);
        System.out.println(request);
        requests.add(request.toString());
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/parse/classes/")) {
                // Only the order parameter is read. where, limit and skip are ignored, so every
                // object in the file is returned, unlike Parse Server, which applies those
                // constraints.
                String query = exchange.getRequestMethod().equals("POST")
                        ? new JSONObject(new String(requestBody, StandardCharsets.UTF_8)).optString("order")
                        : queryParameter(exchange.getRequestURI().getQuery(), "order");
                body = parseQuery(path.substring("/parse/classes/".length()), query);
            } else if (exchange.getRequestMethod().equals("GET")) {
                body = Files.readAllBytes(DATA.resolve(path.substring(1)));
            } else {
                throw new NoSuchFileException(path);
            }
        } catch (NoSuchFileException e) {
            status = 404;
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The objects of data/<className>.json as {"results":[...]}, sorted by order's keys. */
    private static byte[] parseQuery(String className, String order) throws Exception {
        JSONArray objects = new JSONArray(new String(Files.readAllBytes(DATA.resolve(className + ".json")), StandardCharsets.UTF_8));
        List<JSONObject> results = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            results.add(objects.getJSONObject(i));
        }
        Comparator<JSONObject> comparator = (a, b) -> 0;
        for (String key : order == null || order.isEmpty() ? new String[0] : order.split(",")) {
            final String field = key.startsWith("-") ? key.substring(1) : key;
            // Every field is compared as a string, so numbers sort by their text (e.g. "10" before
            // "9"), unlike Parse Server, which sorts numbers by value.
            Comparator<JSONObject> byKey = Comparator.comparing(o -> o.optString(field));
            comparator = comparator.thenComparing(key.startsWith("-") ? byKey.reversed() : byKey);
        }
        results.sort(comparator);
        return new JSONObject().put("results", new JSONArray(results)).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String queryParameter(String query, String name) throws Exception {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return java.net.URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
