// Stand-in for the app's web service, written for development and tests: a small HTTPS server that
// answers https://<any host>/webservices/*.php, the payment pages (always unpaid) and /upload/... images.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebService {

    /** One uploaded file of a multipart request. */
    record Part(String fileName, String contentType, byte[] data) {}

    private static final String HTML = "text/html; charset=utf-8";
    private static byte[] placeholder;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final ExamService service;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastRequest;
    private final Map<String, Map.Entry<Integer, String>> nextReply = new ConcurrentHashMap<>();

    private WebService(HttpsServer server, ExecutorService pool, ExamService service) {
        this.server = server;
        this.pool = pool;
        this.service = service;
    }

    /**
     * Starts the server on 127.0.0.1:port with the PKCS12 key store, with fresh state loaded from the
     * seed directory (system property webservice.seed, default stubs/webservice/seed).
     */
    public static WebService start(int port, String keystorePath, String password) {
        try {
            ExamService service = new ExamService(Path.of(System.getProperty("webservice.seed", "stubs/webservice/seed")));
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystorePath)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "webservice");
                t.setDaemon(true);
                return t;
            });
            WebService ws = new WebService(server, pool, service);
            server.createContext("/", ws::exchange);
            server.setExecutor(pool);
            server.start();
            return ws;
        } catch (Exception e) {
            throw new IllegalStateException("web service stand-in did not start on port " + port, e);
        }
    }

    /** Tests only: true when no request has been under way for the given time. */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastRequest >= millis;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The port actually bound (useful when started on port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Tests only: records a paid order (a package name such as "combo pack App", or a sub_id). */
    public void seedPaidOrder(String userId, String packageName) {
        service.seedPaidOrder(userId, packageName);
    }

    /** Tests only: the contest's start and end, "yyyy-MM-dd HH:mm:ss" local time; both null = no contest. */
    public void setKbcSchedule(String start, String end) {
        service.setKbcSchedule(start, end);
    }

    /** Tests only: records that the user's 5-day trial started at this "yyyy-MM-dd HH:mm:ss" local time. */
    public void seedTrial(String userId, String startedAt) {
        service.seedTrial(userId, startedAt);
    }

    /** Tests only: the last code the SMS gateway sent to this phone number, or null. */
    public String otpSentTo(String phone) {
        return service.otpSentTo(phone);
    }

    /** Tests only: the stored registration of the school with this name (its fields and "file"), or null. */
    public Map<String, String> school(String name) {
        return service.school(name);
    }

    /** Tests only: the bytes of an uploaded file by its path under /upload/ (e.g. "school/x.pdf"), or null. */
    public byte[] upload(String path) {
        return service.upload(path);
    }

    /** Tests only: the stored test results (result_id, user_id, test_id, user_type, time_taken, total_question, score, answers). */
    public List<Map<String, String>> results() {
        return service.results();
    }

    /** Tests only: the feedback stored so far (option, name, message), oldest first. */
    public List<Map<String, String>> feedback() {
        return service.feedback();
    }

    /** Tests only: the unpaid orders kept by savesinglesubject.php (user_id, user_type, sub_ids, amount, status). */
    public List<Map<String, String>> unpaidOrders() {
        return service.unpaidOrders();
    }

    /** Tests only: stores the user's name as given, spaces and all. */
    public void setUserName(String userId, String username) {
        service.setUserName(userId, username);
    }

    /** Tests only: the next request to this endpoint (e.g. "GetQuestion.php") gets this HTTP status and JSON body instead. */
    public void replyNext(String file, int code, String body) {
        nextReply.put(file, Map.entry(code, body));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        String keystore = args.length > 1 ? args[1] : "webservice.p12";
        String password = args.length > 2 ? args[2] : "changeit";
        start(port, keystore, password);
        System.out.println("web service stand-in listening on https://127.0.0.1:" + port);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- routing

    private void exchange(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/upload/") && (method.equals("GET") || method.equals("HEAD"))) {
                String file = path.substring("/upload/".length());
                byte[] data = service.upload(file);
                if (data != null) send(ex, 200, contentType(file), data);
                else send(ex, 200, "image/png", placeholder());
                return;
            }
            if (!path.startsWith("/webservices/")) {
                send(ex, 404, "text/plain; charset=utf-8", bytes("Not found"));
                return;
            }
            String file = path.substring("/webservices/".length());
            switch (file) {
                case "dataFrom.php", "sd_card.php" -> { // payment page stand-in: every payment is aborted
                    ex.getRequestBody().readAllBytes();
                    String host = ex.getRequestHeaders().getFirst("Host");
                    if (host == null) host = "127.0.0.1:" + port();
                    ex.getResponseHeaders().set("Location", "https://" + host + "/webservices/Aborted.php");
                    send(ex, 302, HTML, new byte[0]);
                }
                case "Aborted.php" -> send(ex, 200, HTML, bytes("<html><body><h3>Transaction aborted</h3></body></html>"));
                case "Success.php" -> send(ex, 200, HTML, bytes("<html><body><h3>Transaction successful</h3></body></html>"));
                default -> {
                    if (!method.equals("POST")) {
                        send(ex, 405, "text/plain; charset=utf-8", bytes("POST only"));
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    Map<String, Part> files = new HashMap<>();
                    readBody(ex, params, files);
                    Map.Entry<Integer, String> canned = nextReply.remove(file);
                    if (canned != null) {
                        send(ex, canned.getKey(), "application/json; charset=utf-8", bytes(canned.getValue()));
                        return;
                    }
                    Object reply = service.handle(file, params, files);
                    if (reply == null) send(ex, 404, "text/plain; charset=utf-8", bytes("Not found"));
                    else if (reply instanceof String text) send(ex, 200, "text/plain; charset=utf-8", bytes(text));
                    else send(ex, 200, "application/json; charset=utf-8", bytes(json(reply)));
                }
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", bytes("Server error: " + e));
            } catch (IOException ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
            lastRequest = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String file) {
        String f = file.toLowerCase();
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    // ---------------------------------------------------------------- request bodies

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Part> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find())
            parseMultipart(body, boundary.group(1).trim(), params, files);
        else
            parseForm(new String(body, StandardCharsets.UTF_8), params);
    }

    /** application/x-www-form-urlencoded: a=1&b=x%20y */
    static void parseForm(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.*)$");

    /** multipart/form-data: parts between "--boundary" lines, each with headers, a blank line and content. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd >= 0 && headersEnd + 4 <= end) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
                Matcher name = NAME.matcher(headers), fileName = FILE_NAME.matcher(headers), type = PART_TYPE.matcher(headers);
                if (name.find()) {
                    if (fileName.find())
                        files.put(name.group(1), new Part(fileName.group(1), type.find() ? type.group(1).trim() : "", content));
                    else
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map<?, ?> map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection<?> list) {
            sb.append('[');
            boolean first = true;
            for (Object item : list) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
