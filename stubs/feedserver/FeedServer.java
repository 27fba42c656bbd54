// Stand-in for the two feed hosts (frames and promoted apps), not the real hosts: serves stubs/feed on localhost.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Small HTTP server on localhost standing in for Utility.ThemesWebHost and Utility.DemoWebHost.
 * It answers /frames.json from the PNGs in dataDir/frames, /apps.json from dataDir/apps.tsv
 * (name, package and icon file, tab separated), and serves /frames/ and /icons/ images.
 */
public class FeedServer {
    private final HttpServer server;
    private final File dataDir;

    private FeedServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /**
     * Starts serving dataDir on localhost; port 0 takes a free port.
     */
    public static FeedServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FeedServer feedServer = new FeedServer(server, dataDir);
        server.createContext("/", feedServer::handle);
        server.start();
        return feedServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://localhost:" + getPort() + "/";
        if (path.equals("/frames.json")) {
            send(exchange, "application/json", framesJson(host).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apps.json")) {
            send(exchange, "application/json", appsJson(host).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/frames/") || path.startsWith("/icons/")) {
            int slash = path.indexOf('/', 1);
            String name = path.substring(slash + 1);
            File file = new File(new File(dataDir, path.substring(1, slash)), name);
            if (!file.isFile()) {
                notFound(exchange);
            } else {
                send(exchange, "image/png", Files.readAllBytes(file.toPath()));
            }
        } else {
            notFound(exchange);
        }
    }

    private String framesJson(String host) {
        File[] files = new File(dataDir, "frames").listFiles((dir, name) -> name.endsWith(".png"));
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"frames\":[");
        for (int i = 0; i < files.length; i++) {
            String url = host + "frames/" + files[i].getName();
            json.append(i == 0 ? "" : ",")
                    .append("{\"frame\":").append(quote(url))
                    .append(",\"thumbnail\":").append(quote(url)).append("}");
        }
        return json.append("]}").toString();
    }

    private String appsJson(String host) throws IOException {
        List<String> lines = Files.readAllLines(new File(dataDir, "apps.tsv").toPath(), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("{\"Apps\":{\"Category\":[");
        boolean first = true;
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (fields.length < 3) {
                continue;
            }
            json.append(first ? "" : ",")
                    .append("{\"app_name\":").append(quote(fields[0]))
                    .append(",\"app_package\":").append(quote(fields[1]))
                    .append(",\"app_image\":").append(quote(host + "icons/" + fields[2])).append("}");
            first = false;
        }
        return json.append("]}}").toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /**
     * Runs the server alone: java -cp target/classes feedserver.FeedServer [port], serving
     * stubs/feed relative to the working directory.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        FeedServer feedServer = start(port, new File("stubs/feed"));
        System.out.println("Feed server on http://localhost:" + feedServer.getPort() + "/");
    }
}
