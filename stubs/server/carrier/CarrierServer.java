/*
 * Stand-in for the carrier's roaming API, the carrier's partners file and the crash server, which
 * can't be had here. It serves plain data files from stubs/data and the app's
 * src/main/assets/partners.xml, relative to the working directory (the repo root). The app
 * reaches it through the JVM's proxy properties (http.proxyHost=127.0.0.1, http.proxyPort=PORT):
 * requests come with absolute URIs and are answered by path and query, whatever the host.
 *   GET /roaming                     the roaming country list (stubs/data/roaming/countries.xml)
 *   GET /roaming?CountryCode=XX      that country's operators (stubs/data/roaming/XX.xml, else none)
 *   GET /roammgr/partners.xml        the partners file, with Last-Modified from the file's time
 *   POST /api/crashes                {"request_id","report"}: {"status":"ok"} for a new id,
 *                                    {"errors":"request_id repeated"} for one stored already
 * Start from the repo root: java stubs/server/carrier/CarrierServer.java 8089
 */
package carrier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarrierServer {

  static final Path DATA = Paths.get("stubs", "data", "roaming");
  static final Path PARTNERS = Paths.get("src", "main", "assets", "partners.xml");
  static final String NO_OPERATORS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<ns7:RoamingRates xmlns:ns7=\"urn:carrier:roaming\" xmlns:ns3=\"urn:carrier:common\"/>\n";

  private final HttpServer http;
  /** Crash uploads by request id, in the order they came. */
  public final Map<String, String> crashes = new ConcurrentHashMap<>();
  public final List<String> crashLog = new CopyOnWriteArrayList<>();

  public CarrierServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String query = ex.getRequestURI().getQuery();
    try {
      if (path.equals("/roaming") && query == null) {
        send(ex, 200, Files.readAllBytes(DATA.resolve("countries.xml")), "text/xml; charset=UTF-8");
      } else if (path.equals("/roaming") && query.startsWith("CountryCode=")) {
        String code = query.substring("CountryCode=".length());
        Path file = DATA.resolve(code + ".xml");
        byte[] body = code.matches("[A-Z]{2}") && Files.exists(file)
            ? Files.readAllBytes(file) : NO_OPERATORS.getBytes(StandardCharsets.UTF_8);
        send(ex, 200, body, "text/xml; charset=UTF-8");
      } else if (path.equals("/roammgr/partners.xml")) {
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
            .format(Files.getLastModifiedTime(PARTNERS).toInstant().atOffset(ZoneOffset.UTC)));
        send(ex, 200, Files.readAllBytes(PARTNERS), "text/xml; charset=UTF-8");
      } else if (path.equals("/api/crashes") && ex.getRequestMethod().equals("POST")) {
        crash(ex);
      } else {
        send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
      }
    } catch (RuntimeException e) {
      send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
    }
  }

  private void crash(HttpExchange ex) throws IOException {
    String body = read(ex.getRequestBody());
    crashLog.add(body);
    Matcher id = Pattern.compile("\"request_id\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
    id.find();
    if (crashes.putIfAbsent(id.group(1), body) != null) {
      send(ex, 200, "{\"errors\":\"request_id repeated\"}".getBytes(StandardCharsets.UTF_8), "application/json");
    } else {
      send(ex, 200, "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8), "application/json");
    }
  }

  private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    in.transferTo(bytes);
    return bytes.toString(StandardCharsets.UTF_8);
  }

  public static void main(String[] args) throws IOException {
    CarrierServer server = new CarrierServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println(Instant.now() + " carrier and crash servers' stand-in on 127.0.0.1:" + server.port()
        + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
  }
}
