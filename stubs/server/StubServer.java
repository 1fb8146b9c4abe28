/*
 * Stand-in server for the ad, config and trace services: answers each request with the file
 * named after the request path's last segment plus ".json" from the folder it is given (404 when
 * there is none) and prints each request's full URL. The SDK reaches it as its HTTP proxy.
 * Run: java stubs/server/StubServer.java FOLDER [PORT]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    public final List<String> urls = new CopyOnWriteArrayList<>();
    public final HttpServer http;

    public StubServer(final File folder, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            urls.add(url);
            System.out.println(url);
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1) + ".json");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("listening on 127.0.0.1:" + server.http.getAddress().getPort());
    }
}
