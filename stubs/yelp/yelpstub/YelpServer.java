// Stand-in for the Yelp search server: answers GET /v2/search?term=&location=&limit= from spots.tsv beside it.
// Start it alone with: java stubs/yelp/yelpstub/YelpServer.java [port] [data file]
package yelpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YelpServer {
    public static final String DATA = "stubs/yelp/yelpstub/spots.tsv";
    static final int DEFAULT_LIMIT = 20;

    /** Serves the spots in dataFile (tab separated, columns as its header line names them). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final List<String[]> spots = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                spots.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                int status = 404;
                String body = "{\"error\":\"not found\"}";
                // Answers any request without checking a signature, whereas Yelp's v2 search
                // requires OAuth-signed requests.
                if (exchange.getRequestURI().getPath().equals("/v2/search")) {
                    status = 200;
                    body = search(spots, query(exchange.getRequestURI().getRawQuery()));
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** The spots whose name holds the term or whose categories name it, in the given city, cut at the limit. */
    static String search(List<String[]> spots, Map<String, String> params) {
        String term = params.getOrDefault("term", "").toLowerCase(Locale.ROOT);
        String location = params.getOrDefault("location", "");
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : DEFAULT_LIMIT;
        StringBuilder json = new StringBuilder("{\"businesses\":[");
        int found = 0;
        for (String[] spot : spots) {
            // Matches by a name substring or an exact category and keeps the file's order, whereas
            // Yelp ranks its results itself. An empty term matches every spot.
            boolean termMatches = spot[0].toLowerCase(Locale.ROOT).contains(term)
                    || Arrays.asList(spot[1].split(",")).contains(term);
            if (found < limit && termMatches && (location.isEmpty() || spot[2].equalsIgnoreCase(location))) {
                json.append(found++ == 0 ? "" : ",")
                        .append("{\"name\":").append(quote(spot[0]))
                        .append(",\"phone\":").append(quote(spot[3]))
                        .append(",\"rating\":").append(spot[4])
                        .append(",\"url\":").append(quote(spot[5]))
                        .append(",\"image_url\":").append(quote(spot[6]))
                        .append(",\"location\":{\"city\":").append(quote(spot[2]))
                        .append(",\"coordinate\":{\"latitude\":").append(spot[7])
                        .append(",\"longitude\":").append(spot[8]).append("}}}");
            }
        }
        // The total counts only the businesses returned after the limit cut, whereas Yelp's total
        // counts every match.
        return json.append("],\"total\":").append(found).append("}").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : DATA);
        System.out.println("Yelp search stand-in on http://localhost:" + port + "/v2/search");
    }
}
