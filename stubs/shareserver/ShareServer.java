// Stand-in for the share server the app's app.share clients talk to (outside this app, not available): sessions, page uploads, the share page.
package shareserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /share {"title", "pageCount"} creates a session: {"shareCode", "urls"}, one upload URL per
 * page. PUT to a page URL stores that page's PNG. POST /share/CODE/complete, once every page is
 * there, returns {"url"}: the share page /share/CODE, an HTML page showing the stored PNGs, each
 * fetched from its page URL. Addresses in answers use the Host the client asked for.
 * Started only by main or start(): {@code java stubs/shareserver/ShareServer.java [port]}.
 */
public final class ShareServer {
    private final HttpServer server;
    /** The pages of each session, null until uploaded. */
    private final Map<String, byte[][]> sessions = new ConcurrentHashMap<>();
    private final Set<String> completed = ConcurrentHashMap.newKeySet();

    public ShareServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/share", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ShareServer s = new ShareServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.start();
        System.out.println("Share server listening on port " + s.server.getAddress().getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] path = ex.getRequestURI().getPath().split("/"); // "", "share", code, page or "complete"
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/share/";
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[][] pages = path.length > 2 ? sessions.get(path[2]) : null;
        Matcher page = Pattern.compile("(\\d+)\\.png").matcher(path.length > 3 ? path[3] : "");
        int index = page.matches() ? Integer.parseInt(page.group(1)) : -1;
        if (path.length == 2 && method.equals("POST")) {
            Matcher m = Pattern.compile("\"pageCount\"\\s*:\\s*(\\d+)").matcher(new String(body, StandardCharsets.UTF_8));
            if (!m.find()) {
                send(ex, 400, "text/plain", "pageCount missing");
                return;
            }
            int count = Integer.parseInt(m.group(1));
            String code = UUID.randomUUID().toString().substring(0, 8);
            sessions.put(code, new byte[count][]);
            StringBuilder urls = new StringBuilder();
            for (int i = 0; i < count; i++) {
                urls.append(i > 0 ? "," : "").append('"').append(base).append(code).append('/').append(i).append(".png\"");
            }
            send(ex, 200, "application/json", "{\"shareCode\":\"" + code + "\",\"urls\":[" + urls + "]}");
        } else if (pages == null) {
            send(ex, 404, "text/plain", "no such share");
        } else if (index >= 0 && index < pages.length && method.equals("PUT")) {
            pages[index] = body;
            send(ex, 200, "text/plain", "stored");
        } else if (path.length == 4 && path[3].equals("complete") && method.equals("POST")) {
            for (byte[] png : pages) {
                if (png == null) {
                    send(ex, 409, "text/plain", "pages missing");
                    return;
                }
            }
            completed.add(path[2]);
            send(ex, 200, "application/json", "{\"url\":\"" + base + path[2] + "\"}");
        } else if (!completed.contains(path[2]) || !method.equals("GET")) {
            send(ex, 404, "text/plain", "not shared");
        } else if (path.length == 3) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
            for (int i = 0; i < pages.length; i++) {
                html.append("<p><img src=\"").append(base).append(path[2]).append('/').append(i).append(".png\"></p>");
            }
            send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        } else if (index >= 0 && index < pages.length) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, pages[index].length);
            ex.getResponseBody().write(pages[index]);
            ex.close();
        } else {
            send(ex, 404, "text/plain", "no such page");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
