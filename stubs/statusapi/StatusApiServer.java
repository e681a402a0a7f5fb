// Stand-in for the status API behind Constants.videoURL (see README), whose host does not exist
// here: an HTTP server on the loopback address that answers
// GET .../api.php?req=statuslist&category_id=C[&page=P] from statuslist.tsv beside this file
// (category, name, thumbnail, video: one entry a line) and serves the files beside it.
package statusapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StatusApiServer {

    static final int PAGE_SIZE = 10;

    private final File dir = new File("stubs/statusapi");
    private final HttpServer server;

    /** Starts the server on the given port of the loopback address; 0 takes any free one. */
    public StatusApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's root, such as http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What Constants.videoURL is set to: the category id is appended to it. */
    public String videoURL() {
        return url() + "/videostatus/api/api.php?req=statuslist&category_id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (path.endsWith("/api.php")) {
            Map<String, String> query = query(uri.getRawQuery());
            if (!"statuslist".equals(query.get("req"))) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String page = query.get("page");
            send(exchange, 200, "application/json; charset=utf-8",
                    statusList(query.get("category_id"), page == null ? 1 : Integer.parseInt(page))
                            .getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    /** {"data":[...]}: the category's entries of that page, in file order. */
    private String statusList(String category, int page) throws IOException {
        StringBuilder data = new StringBuilder();
        int index = 0;
        for (String line : Files.readAllLines(new File(dir, "statuslist.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] entry = line.split("\t");
            if (!entry[0].equals(category) || index++ / PAGE_SIZE != page - 1) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"name\":").append(JSONObject.quote(entry[1]))
                    .append(",\"imgurl\":").append(JSONObject.quote(url() + "/videostatus/images/" + entry[2]))
                    .append(",\"videourl\":").append(JSONObject.quote(url() + "/videostatus/videos/" + entry[3]))
                    .append("}");
        }
        return "{\"data\":[" + data + "]}";
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
