// Stand-in for the app's server, which can't be had: `java stubs/AppServer.java PORT DATA_FILE`.
// It answers GET /setting and GET /app_menus?app_id=N from the data file, read anew on each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class AppServer {
    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/setting", exchange -> {
            String settings = load(data).getProperty("settings");
            reply(exchange, settings == null ? "{\"status\":false,\"message\":\"No settings\"}"
                    : "{\"status\":true,\"settings\":" + settings + "}");
        });
        server.createContext("/app_menus", exchange -> {
            Properties properties = load(data);
            String query = exchange.getRequestURI().getQuery();
            String appId = query == null ? "" : query.replaceFirst(".*app_id=([^&]*).*", "$1");
            String app = properties.getProperty(appId + ".app");
            reply(exchange, app == null ? "{\"status\":false,\"message\":\"Unknown app " + appId + "\"}"
                    : "{\"status\":true,\"app\":" + app + ",\"menus\":" + properties.getProperty(appId + ".menus", "[]") + "}");
        });
        server.start();
        System.out.println("AppServer listening on " + server.getAddress());
    }

    static Properties load(Path data) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(data)) {
            properties.load(reader);
        }
        return properties;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
