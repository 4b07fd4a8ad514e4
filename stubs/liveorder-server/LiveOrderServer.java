/*
 * Stand-in for the company's LiveOrder web service (LiveOrder.asmx/<Method> and api/...), which
 * can't be had here. Plain Java 17 on the JDK's com.sun.net.httpserver, no dependencies.
 * Every request and reply was worked out from the app's own callers (services/WebServices,
 * utility/FCHttpUtil and the screens that read the replies); the data comes from seed-data.txt.
 *
 * Run alone:   java stubs/liveorder-server/LiveOrderServer.java 8080 [path/to/seed-data.txt]
 * In tests:    LiveOrderServer s = LiveOrderServer.start(0);  s.url();  ...  s.stop();
 * Seed file:   -Dliveorder.seed=<path>, else stubs/liveorder-server/seed-data.txt or seed-data.txt
 *              found from the working directory or this source/class location upwards.
 * Test API:    reset() puts the seed data back; rows(t) gives a table as a list of mutable rows; put/set/delete change rows
 *              and stamp them now (so the order menu's Sync sees them); stored(kind) lists what the
 *              app uploaded: order, collection, tagupload, purchaseorder, templimit, rating.
 * Replies:     plain JSON, except ValidateRegistrationSync2017, which is compressed and encrypted the
 *              reverse way of the app's Utils.decompress and Utils.doDecrypt. Unknown paths: 404.
 * Port:        a small socket front relays each connection to the HttpServer (see acceptLoop).
 */
package liveorder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Holds the whole server: seeded tables in memory, a socket front that relays to the JDK
 * HttpServer, one route per web method, and the test API. Routing and the test API's table methods
 * all lock this instance, so a request sees the tables as a test left them and never part-way
 * through another change.
 */
public class LiveOrderServer {
    /**
     * encrypt uses only the first 16 UTF-8 bytes of this text as the AES-128 key; Arrays.copyOf
     * pads a shorter text with zero bytes.
     */
    static final String KEY = "YOUR_DECRYPTION_KEY";          // WebServices.Key
    static final String OK = "Sucess", FAIL = "Faliure";      // the words the app compares
    /**
     * Loaded rows get this as both _created and _changed. A Sync asking for any later time sends a
     * seeded row only after put, set or a handler stamps it anew.
     */
    static final String SEEDED = "2000-01-01 00:00:00";       // last-changed time of seed rows
    static final int PAGE = 5;                                // login rows per table per page
    /**
     * All stamps and Sync times use this fixed-width, zero-padded pattern, so String.compareTo
     * orders them as times. sync, deletedSince, layout, dispatchRetail and tracking rely on that.
     */
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> MAIN = List.of("party", "pro", "Stype", "Outstanding", "Pdc");
    /** Columns a changed row may differ in and still go out as an update (_B/_R), not a new row. */
    static final Map<String, Set<String>> UPDATABLE = Map.of(
            "party", Set.of("code", "balance", "pdc", "opening", "stocktype", "colour", "visit", "lat", "lng"),
            "product", Set.of("gcode", "code", "stock", "minimum", "colour", "mrp", "rate", "deal", "free", "prate"),
            "outstanding", Set.of("amount"));

    /**
     * Holds column names per table in seed-header order. put uses them to give a new row every
     * column, and keyColumn looks here for rid or id, so a table the seed never named has no key.
     */
    private final Map<String, List<String>> columns = new LinkedHashMap<>();
    /**
     * Holds the live rows per table name. Each row maps column to text, plus the _created and
     * _changed stamps that decide how a Sync sends it.
     */
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /**
     * Holds one record per delete(): table, company, rid and _deleted time. A later put of a row
     * with the same key drops the record again.
     */
    private final List<Map<String, String>> deleted = new ArrayList<>();
    /**
     * Holds uploads per kind for tests to read back. downloadTag also reads tagupload from here,
     * and tempLimit numbers its ids by the size of templimit.
     */
    private final Map<String, List<Map<String, String>>> stored = new LinkedHashMap<>();
    private Path seed;
    private HttpServer http;
    /**
     * This is the port clients connect to. http listens on a separate ephemeral loopback port that
     * only relay reaches.
     */
    private ServerSocket front;
    /**
     * Runs the HttpServer exchanges, the accept loop and both copy directions of every relayed
     * connection; its threads are daemon threads.
     */
    private ExecutorService pool;

    /**
     * Both arguments are optional: first the port (default 8080), then a seed file path. Without
     * the path, findSeed locates the seed.
     */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LiveOrderServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("LiveOrder stand-in listening on " + s.url()
                + "  (logins: company 1 demo/demo, company 2 owner2/pass2)");
    }

    // ------------------------------------------------------------------ start, stop, test API

    public static LiveOrderServer start(int port) {
        return start(port, findSeed());
    }

    /**
     * The seed is loaded before any socket opens, so an unreadable seed file makes start fail
     * without a port having been bound.
     */
    public static LiveOrderServer start(int port, Path seed) {
        try {
            LiveOrderServer s = new LiveOrderServer();
            s.seed = seed;
            s.load(seed);
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            // Port 0 lets the system pick a free loopback port for the inner server; relay reads
            // it back through http.getAddress().
            s.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            // Every path goes to handle, which does its own routing, so unknown paths get handle's
            // JSON 404 instead of the HttpServer's default reply.
            s.http.createContext("/", s::handle);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "liveorder-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.start();
            // The front opens only after the inner server is running, so any connection accepted
            // here has a backend to reach. With port 0 the real port comes from port().
            s.front = new ServerSocket(port, 50, loopback);
            // acceptLoop keeps one pool thread busy for as long as front stays open.
            s.pool.execute(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * When the liveorder.seed property is set and non-empty, its path is returned without checking
     * that the file exists.
     */
    public static Path findSeed() {
        String prop = System.getProperty("liveorder.seed", "");
        if (!prop.isEmpty()) return Paths.get(prop);
        // Search roots, in order: the working directory, then the location this class was loaded
        // from. From each root, every parent up to the file-system root is tried with both
        // relative paths, and the first regular file found wins.
        List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try {   // beside the source file (single-file launch) or above target/test-classes
            starts.add(Paths.get(LiveOrderServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) { /* no code source */ }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                for (String rel : new String[]{"stubs/liveorder-server/seed-data.txt", "seed-data.txt"}) {
                    if (Files.isRegularFile(dir.resolve(rel))) return dir.resolve(rel);
                }
            }
        }
        throw new IllegalStateException("seed-data.txt not found; set -Dliveorder.seed=<path>");
    }

    /**
     * Returns the front socket's port, the one clients use, not the inner HttpServer's.
     */
    public int port() { return front.getLocalPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /**
     * Closing front makes accept throw and ends acceptLoop. http.stop(0) stops without waiting for
     * open exchanges, and shutdownNow interrupts pool threads that are still relaying.
     */
    public void stop() {
        try { front.close(); } catch (IOException ignored) { /* already closed */ }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Puts the data back as seeded and forgets what was uploaded and deleted (tests call it first). */
    public synchronized void reset() {
        // columns is not cleared; load puts each seeded table's column list again, replacing the
        // old one.
        tables.clear();
        deleted.clear();
        stored.clear();
        try {
            load(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the live list, so a test that adds or removes rows changes what the next request
     * sees. An unknown table name gets an empty table created under that name; it has no columns
     * and so no key column.
     */
    public synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The row whose key ("rid", or "id" for company/user) equals key, or null. */
    public synchronized Map<String, String> find(String table, String key) {
        // keyColumn prefers rid when a table has both rid and id.
        String col = keyColumn(table);
        return col == null ? null : first(table, col, key);
    }

    /** Adds the row, or changes the row with the same key; stamps it now and returns the stored row. */
    public synchronized Map<String, String> put(String table, Map<String, String> row) {
        String col = keyColumn(table), now = now();
        // With no key column there is nothing to match, so every put into such a table adds a new
        // row.
        Map<String, String> old = col == null ? null : first(table, col, row.get(col));
        if (old == null) {
            Map<String, String> r = new LinkedHashMap<>();
            // A new row starts with every seeded column set to "", so columns the caller left out
            // read as empty text rather than null.
            for (String c : columns.getOrDefault(table, List.of())) r.put(c, "");
            r.putAll(row);
            // Both stamps at now make the next Sync send the row whole in its _N section.
            r.put("_created", now);
            r.put("_changed", now);
            rows(table).add(r);
            // A row put back under a key that delete() recorded stops being reported as deleted,
            // so a Sync does not send it both as new and as deleted.
            if (col != null) deleted.removeIf(d -> d.get("table").equals(table) && d.get("rid").equals(r.get(col)));
            return r;
        }
        // Example: set("party", key, "balance", "5000") changes only an UPDATABLE column, so
        // _created stays and the Sync sends the row in party_B. Changing "name" as well moves
        // _created to now, and the row goes out in party_N instead. Tables missing from UPDATABLE
        // treat every change that way.
        boolean onlyUpdatable = true;
        for (Map.Entry<String, String> e : row.entrySet()) {
            // Keys starting with "_" are never copied from the argument. Unchanged values neither
            // count as changes nor get written.
            if (e.getKey().startsWith("_") || Objects.equals(old.get(e.getKey()), e.getValue())) continue;
            if (!UPDATABLE.getOrDefault(table, Set.of()).contains(e.getKey())) onlyUpdatable = false;
            old.put(e.getKey(), e.getValue());
        }
        // _changed moves even when no value differed, so putting an identical row still shows it
        // as changed at the next Sync.
        old.put("_changed", now);
        if (!onlyUpdatable) old.put("_created", now);   // sent again whole, as a new row
        return old;
    }

    /** set("party", "pa101", "balance", "5000", ...): changes columns of an existing row. */
    public synchronized Map<String, String> set(String table, String key, String... colValues) {
        String col = keyColumn(table);
        if (col == null || first(table, col, key) == null) throw new IllegalArgumentException(table + " has no row " + key);
        Map<String, String> row = new LinkedHashMap<>();
        row.put(col, key);
        // Arguments are read as column/value pairs; an odd last argument has no value and is
        // ignored.
        for (int i = 0; i + 1 < colValues.length; i += 2) row.put(colValues[i], colValues[i + 1]);
        // The key goes into the row so put finds and updates the existing row instead of adding
        // one.
        return put(table, row);
    }

    /** Removes the row and remembers the deletion (time now) for the next Sync. */
    public synchronized boolean delete(String table, String key) {
        Map<String, String> r = find(table, key);
        if (r == null) return false;
        rows(table).remove(r);
        // The record keeps the key under "rid" even for tables keyed by id. It also keeps the
        // company of the removed row ("" if it had none); deletedSince matches on both.
        deleted.add(map("table", table, "company", r.getOrDefault("company", ""), "rid", key, "_deleted", now()));
        return true;
    }

    /** What the app uploaded: order, collection, tagupload, purchaseorder, templimit, rating. */
    public synchronized List<Map<String, String>> stored(String kind) {
        return stored.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /**
     * Goes through set, so it throws IllegalArgumentException for an unknown id. Company is not in
     * UPDATABLE, so the row's _created moves to now as well.
     */
    public void setCompanyDeletionDate(String companyId, String value) {
        set("company", companyId, "deletion", value);
    }

    // ------------------------------------------------------------------ seed and table helpers

    void load(Path seed) throws IOException {
        // Seed format: a line starting with "@" names a table and its columns ("@name
        // col|col|..."). The lines after it are that table's rows, fields separated by "|". Blank
        // lines and lines starting with "#" are skipped.
        String table = null;
        List<String> cols = List.of();
        for (String line : Files.readAllLines(seed, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("@")) {
                // The header splits at the first run of white space into the table name and the
                // rest; the rest, split on "|", is the column list.
                String[] h = line.substring(1).trim().split("\\s+", 2);
                table = h[0];
                cols = List.of(h[1].trim().split("\\|"));
                columns.put(table, cols);
                // A table named twice starts again empty, so rows listed under its earlier header
                // are dropped.
                tables.put(table, new ArrayList<>());
                continue;
            }
            // The -1 limit keeps trailing empty fields. A row with fewer fields than columns gets
            // "" for the rest, and extra fields are ignored.
            String[] f = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.size(); i++) row.put(cols.get(i), i < f.length ? f[i].trim() : "");
            row.put("_created", SEEDED);
            row.put("_changed", SEEDED);
            tables.get(table).add(row);
        }
    }

    private String keyColumn(String table) {
        List<String> cols = columns.getOrDefault(table, List.of());
        return cols.contains("rid") ? "rid" : cols.contains("id") ? "id" : null;
    }

    /**
     * Scans in insertion order and returns the first match; a null value matches only a row that
     * lacks the column.
     */
    private Map<String, String> first(String table, String col, String value) {
        for (Map<String, String> r : rows(table)) if (Objects.equals(r.get(col), value)) return r;
        return null;
    }

    /**
     * Returns rows whose company column equals the id exactly, so rows of a table without a
     * company column never match.
     */
    private List<Map<String, String>> of(String table, String company) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) if (Objects.equals(r.get("company"), company)) out.add(r);
        return out;
    }

    private Map<String, String> inCompany(String table, String company, String col, String value) {
        for (Map<String, String> r : of(table, company)) if (Objects.equals(r.get(col), value)) return r;
        return null;
    }

    private Map<String, String> company(String id) { return first("company", "id", id); }

    /** True when the user id is known and belongs to another company. */
    private boolean foreignUser(String userId, String company) {
        Map<String, String> u = first("user", "id", userId);
        // A null or empty user id, or one that no user row has, does not count as foreign, so the
        // report handlers let such requests through.
        return userId != null && !userId.isEmpty() && u != null && !u.get("company").equals(company);
    }

    /**
     * The id may be a party code or a rid; a match on code wins over a match on rid.
     */
    private Map<String, String> partyByCodeOrRid(String company, String id) {
        Map<String, String> p = inCompany("party", company, "code", id);
        return p != null ? p : inCompany("party", company, "rid", id);
    }

    /**
     * Gives "" when the code has no party in the company, so report rows show an empty area or
     * name instead of failing.
     */
    private String partyField(String company, String code, String col) {
        Map<String, String> p = inCompany("party", company, "code", code);
        return p == null ? "" : p.get(col);
    }

    /** The product's company (maker): the Stype row with sgcode ZZZZZZ and scode = product gcode. */
    private String maker(Map<String, String> product) {
        for (Map<String, String> s : of("stype", product.get("company"))) {
            if (s.get("sgcode").equals("ZZZZZZ") && s.get("scode").equals(product.get("gcode"))) return s.get("name");
        }
        // Gives "" when no such Stype row exists.
        return "";
    }

    private Map<String, String> productByNewcode(String company, String newcode) {
        // Compares the part of the product code before the first "-": a product coded "P1-B" is
        // found by newcode "P1". The first product in table order wins.
        for (Map<String, String> p : of("product", company)) if (p.get("code").split("-")[0].equals(newcode)) return p;
        return null;
    }

    /**
     * Deletion times are compared as TS text, and only records at or after since count. A rid
     * deleted, put back and deleted again is listed once per recorded deletion.
     */
    private List<String> deletedSince(String table, String company, String since) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> d : deleted) {
            if (d.get("table").equals(table) && d.get("company").equals(company) && d.get("_deleted").compareTo(since) >= 0) out.add(d.get("rid"));
        }
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    /*
     * The JDK server answers 400 to a request target holding characters such as '|', which OkHttp
     * sends as they are (the login's IEMI=<id>|2). So the port is a plain socket that percent-encodes
     * those in the request line, asks for "Connection: close" and relays the connection to the
     * HttpServer on an internal loopback port.
     */
    private void acceptLoop() {
        // The loop exits only once front is closed; any other accept failure is swallowed and the
        // loop tries again.
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                // Each connection is relayed on its own pool thread, so a slow client does not
                // hold up accept.
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        // Both sockets close when this try ends, which happens once the backend has sent its reply
        // and closed its side.
        try (Socket c = client; Socket b = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            // Reads the request line one byte at a time up to the first LF. The trailing CR goes
            // with the trim below, and everything after the LF stays in the stream for the copy
            // further down.
            for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) line.write(ch);
            // The rewritten request line goes out followed by a Connection: close header, ahead of
            // the client's own headers, which follow unchanged from the stream. Because of close,
            // the backend answers one request and then ends the connection, and that is what lets
            // the reply copy below finish.
            b.getOutputStream().write((fixRequestLine(line.toString(ISO_8859_1).trim()) + "\r\nConnection: close\r\n").getBytes(ISO_8859_1));
            // The rest of the request (headers and body) is copied on another thread, because the
            // reply copy on this thread blocks until the backend is done.
            pool.execute(() -> {
                try { in.transferTo(b.getOutputStream()); } catch (IOException ignored) { /* reply done, sockets closed */ }
            });
            b.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /**
     * Expects "METHOD target VERSION": the target is whatever lies between the first and the last
     * space. A line with fewer than two spaces is returned unchanged.
     */
    static String fixRequestLine(String line) {
        int a = line.indexOf(' '), b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) return line;
        String target = line.substring(a + 1, b);
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            // A "%" already followed by two hex digits is kept as an escape; any other "%" becomes
            // %25.
            boolean escape = ch == '%' && target.substring(i + 1, Math.min(i + 3, target.length())).matches("[0-9A-Fa-f]{2}");
            // Printable ASCII other than the listed characters stays; everything else becomes %XX
            // of its char code. relay decodes the line as ISO-8859-1, so each char is one raw byte
            // and a UTF-8 character turns into its bytes' escapes. Example: "GET /a?IEMI=x|2
            // HTTP/1.1" becomes "GET /a?IEMI=x%7C2 HTTP/1.1".
            if (escape || (ch > 0x20 && ch < 0x7f && ch != '%' && "\"<>\\^`{|}".indexOf(ch) < 0)) t.append(ch);
            else t.append(String.format("%%%02X", (int) ch));
        }
        return line.substring(0, a + 1) + t + line.substring(b);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            // Repeated slashes collapse and trailing slashes or "?" characters are dropped, so
            // "/LiveOrder.asmx//VersionCheck/" routes like "/LiveOrder.asmx/VersionCheck". route
            // gets the path lowercased, so method names match in any case.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("[/?]+$", "");
            Map<String, String> p = params(ex);
            // Routing holds the same lock as the test API's table methods, so only one request or
            // test change touches the tables at a time.
            synchronized (this) {
                body = route(path.toLowerCase(Locale.ROOT), p);
            }
            // route returns null only when no method matched.
            if (body == null) {
                code = 404;
                body = Json.write(map("Message", "No such method: " + path));
            }
        } catch (Exception e) {
            // Any exception while parsing or routing, a nested JSON body included, becomes a 500
            // whose JSON Message is the exception text. Ordinary refusals are not exceptions: they
            // come back as 200 with a failure envelope.
            code = 500;
            body = Json.write(map("Message", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(UTF_8);
        // The encrypted login reply is Base64 text rather than JSON, so it is labelled text/plain;
        // every other reply starts with "{".
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            // This method's reply is the only encrypted one; every other route writes plain JSON.
            case "/liveorder.asmx/validateregistrationsync2017": return encrypt(login(p));
            case "/liveorder.asmx/partysalespurchase": return Json.write(salesPurchase(p));
            case "/liveorder.asmx/liveorderdispatchretail": return Json.write(dispatchRetail(p));
            case "/liveorder.asmx/partypurchase": return Json.write(partyPurchase(p));
            case "/liveorder.asmx/addtemplimit": return Json.write(tempLimit(p));
            case "/liveorder.asmx/trackingdata": return Json.write(tracking(p));
            case "/liveorder.asmx/versioncheck": return Json.write(versionCheck(p));
            case "/liveorder.asmx/insertorderdetail": return Json.write(insertOrder(p));
            case "/liveorder.asmx/collection": return Json.write(collection(p));
            case "/liveorder.asmx/liveorderdownloadtag": return Json.write(downloadTag(p));
            case "/liveorder.asmx/liveordertagupload": return Json.write(tagUpload(p));
            case "/api/ebusiness/orderstatuslist": return Json.write(captions(p));
            case "/api/ebusiness/orderstatuslistdata": return Json.write(orderStatusData(p));
            case "/api/appreview/apprating": return Json.write(appRating(p));
            case "/api/eliveorder/versionchecknew": return Json.write(versionCheckNew(p));
            default: return null;
        }
    }

    /** Query string, then a JSON body or a form body; later values win. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        // A body starting with "{" must be a flat JSON object; any other body is read as a form.
        // Either way, its values replace query values of the same name.
        if (body.startsWith("{")) p.putAll(new JsonReader(body).object());
        else form(body, p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            // A pair without "=" gives the name an empty value.
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        // URLDecoder turns "+" into a space; text with a broken "%" escape is kept undecoded.
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /**
     * Builds the reply in four steps. The reply's JSON is gzipped, the gzip bytes are
     * Base64-encoded into {"ResponseKey": ...}, that JSON is encrypted with AES in ECB mode with
     * PKCS5 padding, and the cipher text is Base64-encoded.
     */
    static String encrypt(Map<String, Object> reply) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes gz before the bytes are read, so the gzip trailer is already
        // written.
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(Json.write(reply).getBytes(UTF_8));
        }
        String outer = Json.write(map("ResponseKey", Base64.getEncoder().encodeToString(bytes.toByteArray())));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(UTF_8), 16), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(outer.getBytes(UTF_8)));
    }

    // ------------------------------------------------------------------ envelopes

    /** Envelope A: {"Details":{"Status":..,"Message":..,<more keys and values>}}. */
    private static Map<String, Object> reply(String status, String message, Object... more) {
        // Keys in more come after Status and Message and would overwrite them if they had the same
        // name; map turns a null value into "".
        Map<String, Object> d = map("Status", status, "Message", message);
        d.putAll(map(more));
        return map("Details", d);
    }

    private static Map<String, Object> fail(String message) { return reply(FAIL, message); }

    /** Envelope B (api/eBusiness): {"Status":"Success"|"Failure","ErrorMessage":..,"Data":{..}}. */
    private static Map<String, Object> envelopeB(String error, Map<String, Object> data) {
        // Status follows from the error text alone: empty means Success.
        return map("Status", error.isEmpty() ? "Success" : "Failure", "ErrorMessage", error, "Data", data);
    }

    // ------------------------------------------------------------------ login and sync

    private Map<String, Object> login(Map<String, String> p) {
        String cid = p.getOrDefault("CompanyID", "").trim(), device = p.getOrDefault("IEMI", "");
        // The device id is cut at its last "|", so "abc|2" is checked as "abc"; an id without "|"
        // is used whole.
        if (device.lastIndexOf('|') >= 0) device = device.substring(0, device.lastIndexOf('|'));
        Map<String, String> u = null;
        // Login names compare case-insensitively with the trimmed name given. A user row with an
        // empty login never matches, and if two users of the company share a login, the later row
        // wins.
        for (Map<String, String> r : of("user", cid)) {
            if (!r.get("login").isEmpty() && r.get("login").equalsIgnoreCase(p.getOrDefault("Username", "").trim())) u = r;
        }
        Map<String, String> c = company(cid);
        if (c == null) return fail("Invalid Company ID " + cid);
        // The password compare is exact and untrimmed, so a user with an empty stored password can
        // never log in.
        if (u == null || u.get("password").isEmpty() || !u.get("password").equals(p.get("Password"))) return fail("Invalid User ID or Password");
        // Only status "0" counts as active.
        if (!u.get("status").equals("0")) return fail("This user is not active");
        // An empty device column lets the user log in from any device; otherwise the cut device id
        // must match exactly.
        if (!u.get("device").isEmpty() && !u.get("device").equals(device)) return fail("This user is not registered on Mobile ID " + device);
        String since = p.getOrDefault("Datetime", "").trim();
        // An empty Datetime asks for the full login, page by page; any other value asks for
        // changes since that time.
        if (since.isEmpty()) return loginPage(c, u, p.getOrDefault("vIndex", "0"));
        try {
            // Parsing and then formatting with TS puts since in the same fixed-width form as the
            // stored stamps, which keeps the text compares in sync in time order. Text that does
            // not parse fails with the message below.
            return sync(c, u, LocalDateTime.parse(since, TS).format(TS));
        } catch (RuntimeException e) {
            return fail("Invalid Datetime " + since + " (expected yyyy-MM-dd HH:mm:ss)");
        }
    }

    private Map<String, Object> authorised(Map<String, String> c, Map<String, String> u, int index) {
        // The company fields are copied as stored, so a changed deletion column reaches the app at
        // its next login or Sync.
        return map("Index", String.valueOf(index), "SalesmanRowID", u.get("id"), "CurrentDate", now(), "Type", u.get("type"),
                "GpsRowId", u.get("gps"), "user_rights", u.get("rights"), "Licence", c.get("licence"),
                "Address1", c.get("address1"), "Address2", c.get("address2"), "Address3", c.get("address3"),
                "Branch", c.get("branch"), "Phone", c.get("phone"), "Mobile", c.get("mobile"), "Email", c.get("email"),
                "Contact", c.get("contact"), "Tin", c.get("tin"), "Condition", c.get("condition"),
                "Company_Deletion_Date", c.get("deletion"), "CompanyName", c.get("name"));
    }

    /** One page of every table from vIndex; the five MAIN tables page by PAGE rows, the rest keep pace. */
    private Map<String, Object> loginPage(Map<String, String> c, Map<String, String> u, String vIndex) {
        String cid = c.get("id");
        // Worked example with PAGE 5: party has 12 rows and pro 7, so pages = max(ceil(12/5),
        // ceil(7/5)) = 3. vIndex 0, 5 and 10 give party rows 0-4, 5-9 and 10-11, and pro rows 0-4,
        // 5-6 and then none.
        int from = Math.max(0, toInt(vIndex)), page = from / PAGE, pages = 1;
        Map<String, List<List<String>>> all = new LinkedHashMap<>();
        all.put("party", layout("party", cid, null, r -> partyRow(r, false)));
        all.put("pro", layout("product", cid, null, r -> productRow(r, false)));
        all.put("Stype", layout("stype", cid, null, LiveOrderServer::stypeRow));
        all.put("Outstanding", layout("outstanding", cid, null, this::outstandingRow));
        all.put("Pdc", layout("pdc", cid, null, this::pdcRow));
        all.put("User", layout("user", cid, null, LiveOrderServer::userRow));
        // Column 6 of userRow is Status.
        all.get("User").removeIf(r -> !r.get(6).equals("0"));   // active staff only
        all.put("PacGroup", pacGroupRows(cid));
        all.put("Ledger", layout("ledger", cid, null, this::ledgerRow));
        for (String k : MAIN) pages = Math.max(pages, (all.get(k).size() + PAGE - 1) / PAGE);
        boolean more = false;
        // more stays true while any MAIN table has rows at or past from, and then Index points at
        // the next page (from + PAGE). Otherwise Index repeats from: in the example, vIndex 15
        // returns Index 15 with every table empty.
        for (String k : MAIN) more |= all.get(k).size() > from;
        Map<String, Object> d = map("Status", OK, "Message", "", "authorised", List.of(authorised(c, u, more ? from + PAGE : from)));
        for (Map.Entry<String, List<List<String>>> e : all.entrySet()) {
            List<List<String>> rows = e.getValue();
            boolean main = MAIN.contains(e.getKey());
            // Other tables spread over the same number of pages, with at least PAGE rows a page. A
            // 20-row Ledger over 3 pages takes 7 a page (rows 0-6, 7-13, 14-19). A 3-row User
            // table sends everything on page 0 and nothing after.
            int size = main ? PAGE : Math.max(PAGE, (rows.size() + pages - 1) / pages);
            // MAIN tables page directly by from, the others by page * size. Both are clipped to
            // the table, so a page past the end gives an empty slice.
            int a = Math.min(rows.size(), main ? from : page * size), b = Math.min(rows.size(), a + size);
            // withHeader drops the header too when a slice is empty, so the app gets [] for that
            // table.
            d.put(e.getKey(), withHeader(HEADERS.get(e.getKey()), rows.subList(a, b)));
        }
        return map("Details", d);
    }

    /** Changes since `since` (the order menu's Sync), in the sections OrderMenuActivity reads. */
    private Map<String, Object> sync(Map<String, String> c, Map<String, String> u, String since) {
        String cid = c.get("id");
        // Index is always 0 in a Sync reply.
        Map<String, Object> d = map("Status", OK, "Message", "", "authorised", List.of(authorised(c, u, 0)));
        List<List<String>> n = new ArrayList<>(), b = new ArrayList<>(), r2 = new ArrayList<>();
        for (Map<String, String> r : of("party", cid)) {
            // A row created at or after since goes whole in party_N, with its change time. A row
            // that was only changed goes in party_B with the updatable columns. Rows older on both
            // stamps are left out. put moves _created whenever a column outside UPDATABLE changes,
            // and that is what sends such rows as new.
            if (r.get("_created").compareTo(since) >= 0) n.add(partyRow(r, true));
            else if (r.get("_changed").compareTo(since) >= 0) b.add(row(r.get("rid"), r.get("code"), r.get("balance"), r.get("pdc"),
                    r.get("opening"), r.get("stocktype"), r.get("colour"), day(r, 0), day(r, 1), day(r, 2), day(r, 3), day(r, 4),
                    day(r, 5), day(r, 6), r.get("lat"), r.get("lng")));
        }
        d.put("party_N", withHeader(HEADERS.get("party_N"), n));
        d.put("party_B", withHeader(HEADERS.get("party_B"), b));
        // Deleted parties go out as {"rid": ...} objects, unlike products and stypes below, which
        // go as a rid array with a header.
        d.put("party_D", ridObjects(deletedSince("party", cid, since)));
        n = new ArrayList<>();
        b = new ArrayList<>();
        for (Map<String, String> r : of("product", cid)) {
            if (r.get("_created").compareTo(since) >= 0) n.add(productRow(r, true));
            else if (r.get("_changed").compareTo(since) >= 0) {
                // A changed product goes out twice under the same rid: its names and stock in
                // pro_B, and its prices in pro_R.
                b.add(row(r.get("rid"), r.get("name"), r.get("gcode"), r.get("code"), r.get("stock"), r.get("minimum"), r.get("colour")));
                r2.add(row(r.get("rid"), r.get("mrp"), r.get("rate"), r.get("deal"), r.get("free"), r.get("prate")));
            }
        }
        d.put("pro_N", withHeader(HEADERS.get("pro_N"), n));
        d.put("pro_B", withHeader(HEADERS.get("pro_B"), b));
        d.put("pro_R", withHeader(HEADERS.get("pro_R"), r2));
        d.put("pro_D", ridRows(deletedSince("product", cid, since)));
        // Stype and Pdc have no update section. layout picks their rows by _changed alone, so new
        // and changed rows both go in _N.
        d.put("Stype_N", withHeader(HEADERS.get("Stype"), layout("stype", cid, since, LiveOrderServer::stypeRow)));
        d.put("Stype_D", ridRows(deletedSince("stype", cid, since)));
        n = new ArrayList<>();
        // Changed outstanding rows send only their amount, as {rid, amount} objects without a
        // header row.
        List<Object> amounts = new ArrayList<>();
        for (Map<String, String> r : of("outstanding", cid)) {
            if (r.get("_created").compareTo(since) >= 0) n.add(outstandingRow(r));
            else if (r.get("_changed").compareTo(since) >= 0) amounts.add(map("rid", r.get("rid"), "amount", r.get("amount")));
        }
        d.put("Outstanding_N", withHeader(HEADERS.get("Outstanding"), n));
        d.put("Outstanding_D", ridObjects(deletedSince("outstanding", cid, since)));
        d.put("Outstanding_B", amounts);
        d.put("Pdc_N", withHeader(HEADERS.get("Pdc"), layout("pdc", cid, since, this::pdcRow)));
        d.put("Pdc_D", ridObjects(deletedSince("pdc", cid, since)));
        // Users and PacGroup go whole in every Sync, inactive users included, unlike the login
        // page, which keeps only status "0".
        d.put("User", withHeader(HEADERS.get("User"), layout("user", cid, null, LiveOrderServer::userRow)));
        d.put("PacGroup", withHeader(HEADERS.get("PacGroup"), pacGroupRows(cid)));
        return map("Details", d);
    }

    /** The company's rows of a table (only those changed since `since`, unless null) in a reply layout. */
    private List<List<String>> layout(String table, String cid, String since, Function<Map<String, String>, List<String>> f) {
        List<List<String>> out = new ArrayList<>();
        for (Map<String, String> r : of(table, cid)) if (since == null || r.get("_changed").compareTo(since) >= 0) out.add(f.apply(r));
        return out;
    }

    /** Header row 0 of each positional array (the app skips it); the column order is the contract. */
    static final Map<String, List<String>> HEADERS = new LinkedHashMap<>();
    static {
        // The party string ends with "pdc,", so both headers below continue it. The login header
        // has 35 columns, and party_N inserts Changed at 31, matching partyRow.
        String party = "rid,area,code,address,name,balance,gcode,opening,Is_Deleted,phone1,phone2,phone3,phone4,email1,email2,email3,"
                + "bank,branch,Mon,Tue,Wed,Thu,Fri,Sat,Sun,SColour,StockType,PartyLat,PartyLng,AcStatus,pdc,";
        header("party", party + "CLimit,CBills,CDays,CType");
        header("party_N", party + "Changed,CLimit,CBills,CDays,CType");
        header("party_B", "rid,code,balance,pdc,Opening,StockType,SColour,Mon,Tue,Wed,Thu,Fri,Sat,Sun,PartyLat,PartyLng");
        header("pro", "rid,gcode,catcode,code,name,stock,remark,company,shopcode,MRP,Is_Deleted,curbatch,exp,PRate,Rate,Deal,Free,"
                + "Minimum,SColour,Changed,NRStock,DumpStock,Rates");
        header("pro_N", "rid,gcode,catcode,code,name,stock,company,shopcode,MRP,Is_Deleted,curbatch,exp,remark,Rate,PRate,Deal,Free,"
                + "Minimum,SColour,Changed,NRStock,DumpStock,Rates");
        header("pro_B", "rid,name,gcode,code,stock,Minimum,SColour");
        header("pro_R", "rid,MRP,Rate,Deal,Free,PRate");
        header("Stype", "rid,sgcode,scode,name,Is_Deleted");
        header("Outstanding", "rid,code,amount,billno,date,duedays,Voucher,billval,shopcode,SVOUCHER,SVOUCHER,Area");
        header("Pdc", "rid,code,amount,chqno,chqdt,bank,shopcode,Area");
        header("User", "rowid,UserID,Name,user_rights,Mobile,Address1,Status");
        header("PacGroup", "code,gcode,name,OPENING,BALANCE");
        header("Ledger", "rid,voucher,code,date,amount,remark");
    }

    private static void header(String key, String cols) { HEADERS.put(key, List.of(cols.split(","))); }

    private static List<Object> withHeader(List<String> header, List<List<String>> rows) {
        List<Object> out = new ArrayList<>();
        // An empty table gives [] without a header.
        if (rows.isEmpty()) return out;
        out.add(header);
        out.addAll(rows);
        return out;
    }

    private static List<Object> ridObjects(List<String> rids) {
        List<Object> out = new ArrayList<>();
        for (String rid : rids) out.add(map("rid", rid));
        return out;
    }

    /**
     * With no deletions withHeader gives [], not a lone header.
     */
    private static List<Object> ridRows(List<String> rids) {
        List<List<String>> rows = new ArrayList<>();
        for (String rid : rids) rows.add(row(rid));
        return withHeader(List.of("rid"), rows);
    }

    private static String day(Map<String, String> party, int i) {
        // visit holds one character per weekday, starting with Monday: "1010000" gives Mon "1",
        // Tue "0", Wed "1". Positions past the end of a shorter text read "0", so an empty visit
        // means no visit days.
        String v = party.get("visit");
        return v.length() > i ? String.valueOf(v.charAt(i)) : "0";
    }

    /** Login layout (35 fields); the Sync's party_N has one more field at 31 (the change time). */
    private List<String> partyRow(Map<String, String> r, boolean sync) {
        // Fields 10, 11, 14 and 15 (phone2, phone3, email2, email3) are always empty, and 8
        // (Is_Deleted) is always "0". The row's mobile goes in phone4.
        List<String> a = row(r.get("rid"), r.get("area"), r.get("code"), r.get("address"), r.get("name"), r.get("balance"),
                r.get("gcode"), r.get("opening"), "0", r.get("phone"), "", "", r.get("mobile"), r.get("email"), "", "",
                r.get("bank"), r.get("branch"), day(r, 0), day(r, 1), day(r, 2), day(r, 3), day(r, 4), day(r, 5), day(r, 6),
                r.get("colour"), r.get("stocktype"), r.get("lat"), r.get("lng"), r.get("status"), r.get("pdc"));
        if (sync) a.add(r.get("_changed"));
        a.addAll(row(r.get("climit"), r.get("cbills"), r.get("cdays"), r.get("ctype")));
        return a;
    }

    /** Login and Sync lay out fields 6-14 differently (see HEADERS pro / pro_N). */
    private List<String> productRow(Map<String, String> r, boolean sync) {
        // Rates packs eleven values into one ";"-separated field. The last is the unit, which gets
        // a fixed text when the row has none.
        String rates = String.join(";", r.get("mrp"), r.get("rate"), r.get("deal"), r.get("free"), r.get("prate"), r.get("minimum"),
                r.get("rateb"), r.get("ratec"), r.get("rated"), r.get("cost"), r.get("unit").isEmpty() ? "NOS" : r.get("unit"));
        List<String> a = row(r.get("rid"), r.get("gcode"), r.get("catcode"), r.get("code"), r.get("name"), r.get("stock"));
        // The two layouts differ in fields 6-14. Sync: maker at 6, empty shopcode at 7, MRP 8,
        // Is_Deleted "0" at 9, then batch, exp, remark, Rate, PRate. Login: remark at 6, maker 7,
        // shopcode 8, MRP 9, Is_Deleted 10, batch, exp, then PRate at 13 and Rate at 14.
        if (sync) a.addAll(row(maker(r), "", r.get("mrp"), "0", r.get("batch"), r.get("exp"), r.get("remark"), r.get("rate"), r.get("prate")));
        else a.addAll(row(r.get("remark"), maker(r), "", r.get("mrp"), "0", r.get("batch"), r.get("exp"), r.get("prate"), r.get("rate")));
        // The last eight fields are the same in both layouts.
        a.addAll(row(r.get("deal"), r.get("free"), r.get("minimum"), r.get("colour"), r.get("_changed"), r.get("nrstock"), r.get("dumpstock"), rates));
        return a;
    }

    private static List<String> stypeRow(Map<String, String> r) {
        return row(r.get("rid"), r.get("sgcode"), r.get("scode"), r.get("name"), "0");
    }

    /** Fields 9 and 10 both carry SVOUCHER: the login reads 9, the Sync reads 10. */
    private List<String> outstandingRow(Map<String, String> r) {
        // The bill date is today minus the seed's days. Area comes from the bill's party and is ""
        // when that party is gone.
        return row(r.get("rid"), r.get("code"), r.get("amount"), r.get("billno"), daysAgo(r.get("days")), r.get("duedays"),
                r.get("voucher"), r.get("billval"), "", r.get("voucher"), r.get("voucher"), partyField(r.get("company"), r.get("code"), "area"));
    }

    /** Cheque date as MM/dd/yyyy (report/PostDatedChequeDetailsActivity parses that), days ahead of today. */
    private List<String> pdcRow(Map<String, String> r) {
        // A days value of 3 gives the date three days from today. A negative value gives a past
        // date, and unreadable text counts as 0, which is today.
        String date = LocalDate.now().plusDays(toInt(r.get("days"))).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        return row(r.get("rid"), r.get("code"), r.get("amount"), r.get("chqno"), date, r.get("bank"), "",
                partyField(r.get("company"), r.get("code"), "area"));
    }

    private static List<String> userRow(Map<String, String> r) {
        return row(r.get("id"), r.get("login"), r.get("name"), r.get("rights"), r.get("mobile"), r.get("address"), r.get("status"));
    }

    private List<String> ledgerRow(Map<String, String> r) {
        // The ledger date is today minus days, as yyyy-MM-dd.
        return row(r.get("rid"), r.get("voucher"), r.get("code"), daysAgo(r.get("days")), r.get("amount"), r.get("remark"));
    }

    /** Group OPENING and BALANCE = the sums over the group's parties (gcode = code) and its child groups. */
    private List<List<String>> pacGroupRows(String cid) {
        List<List<String>> out = new ArrayList<>();
        for (Map<String, String> g : of("pacgroup", cid)) {
            // The reply's gcode column holds the group's parent code. Both sums go through plain,
            // so whole totals print without decimals and others with two.
            out.add(row(g.get("code"), g.get("parent"), g.get("name"), plain(groupSum(cid, g.get("code"), "opening", 0)),
                    plain(groupSum(cid, g.get("code"), "balance", 0))));
        }
        return out;
    }

    /**
     * Example: group G1 has parties with balances 100 and 50, and a child group G2 whose one party
     * has 25. G2 gives 25 and G1 gives 175. Amounts that do not parse count as 0.
     */
    private BigDecimal groupSum(String cid, String code, String col, int depth) {
        BigDecimal sum = BigDecimal.ZERO;
        // Past depth 10 a branch adds nothing, which also stops a parent cycle from recursing
        // without end.
        if (depth > 10) return sum;
        for (Map<String, String> p : of("party", cid)) if (p.get("gcode").equals(code)) sum = sum.add(num(p.get(col), BigDecimal.ZERO));
        for (Map<String, String> g : of("pacgroup", cid)) if (g.get("parent").equals(code)) sum = sum.add(groupSum(cid, g.get("code"), col, depth + 1));
        return sum;
    }

    // ------------------------------------------------------------------ MIS reports, transactions

    /** PartySalesPurchase: tbl_salesReport rows; Type "A" = all types (LS, AS, IS, CS, RS). */
    private Map<String, Object> salesPurchase(Map<String, String> p) {
        // vCompanyID takes precedence over CompanyID, and a missing Type means all types.
        String cid = p.getOrDefault("vCompanyID", p.getOrDefault("CompanyID", "")), type = p.getOrDefault("Type", "A");
        List<Object> list = new ArrayList<>();
        if (company(cid) == null) return reply(FAIL, "Invalid Company ID " + cid, "SalesPurchase", list);
        if (foreignUser(p.get("UserID"), cid)) return reply(FAIL, "User " + p.get("UserID") + " is not in company " + cid, "SalesPurchase", list);
        for (Map<String, String> r : of("sales", cid)) {
            // An empty Type, or "A" in any case, keeps every row; any other Type must equal the
            // row's type exactly.
            if (!type.isEmpty() && !type.equalsIgnoreCase("A") && !type.equals(r.get("type"))) continue;
            list.add(map("type", r.get("type"), "area", partyField(cid, r.get("code"), "area"), "code", r.get("code"),
                    "date", daysAgo(r.get("days")), "bill1", r.get("bill1"), "qty1", r.get("qty1"), "amount1", r.get("amount1"),
                    "bill2", r.get("bill2"), "qty2", r.get("qty2"), "amount2", r.get("amount2"), "remark", r.get("remark")));
        }
        return reply(OK, list.size() + " rows", "SalesPurchase", list);
    }

    /** LiveOrderDispatchRetail: Type 0 = the company's other transactions; Type 2 = Billfmt of transaction rid (sent as CompanyID). */
    private Map<String, Object> dispatchRetail(Map<String, String> p) {
        String type = p.getOrDefault("Type", "0"), id = p.getOrDefault("CompanyID", ""), since = p.getOrDefault("Datetime", "").trim();
        List<Object> list = new ArrayList<>();
        if (type.equals("2")) {
            // Type 2 looks the transaction up by rid across all companies, with the rid sent in
            // CompanyID.
            Map<String, String> t = first("trans", "rid", id);
            if (t != null) list.add(map("rid", id, "Billfmt", billfmt(t)));
            return reply(t == null ? FAIL : OK, t == null ? "No transaction " + id : "", "SalePurchase", list);
        } else if (type.equals("0")) {
            // An empty Datetime gives "", meaning no lower bound and every transaction. A bare
            // date starts at 00:00:00. Unreadable text gives null, which fails below.
            String from = normTs(since, false);
            if (company(id) == null || from == null) {
                return reply(FAIL, from == null ? "Invalid Datetime " + since : "Invalid Company ID " + id, "SalePurchase", list);
            }
            for (Map<String, String> t : of("trans", id)) {
                // Transactions are picked by their _changed stamp, compared as TS text.
                if (!from.isEmpty() && t.get("_changed").compareTo(from) < 0) continue;
                // Amount is the bill total worked out again from the bill lines, the same figure
                // as the Billfmt's F record.
                list.add(map("companyid", id, "Amount", money(billTotal(t)), "vcn", t.get("vcn"), "OrderNo", t.get("orderno"),
                        "rid", t.get("rid"), "Type", t.get("type"), "code", t.get("code"), "voucher", t.get("voucher"),
                        "date", daysAgo(t.get("days")), "Name", partyField(id, t.get("code"), "name")));
            }
            return reply(OK, list.size() + " transactions", "SalePurchase", list);
        }
        return reply(FAIL, "Unknown Type " + type, "SalePurchase", list);
    }

    /** One bill line: {fields 0-27 as utility/BillPreview reads them, amount}. */
    private Object[] billLine(Map<String, String> t, Map<String, String> l, int no) {
        // The line's item is looked up among the transaction company's products. An unknown item
        // leaves the product empty: the name falls back to the item code, and maker, gcode and the
        // product's prices stay empty.
        Map<String, String> pr = inCompany("product", t.get("company"), "code", l.get("item"));
        if (pr == null) pr = new LinkedHashMap<>();
        // The line's own rate wins; without a readable one the product's rate is used, then 0.
        BigDecimal qty = num(l.get("qty"), BigDecimal.ZERO), rate = num(l.get("rate"), num(pr.get("rate"), BigDecimal.ZERO));
        BigDecimal disc = num(l.get("disc"), BigDecimal.ZERO), tax = num(l.get("tax"), BigDecimal.ZERO);
        // Worked example: qty 10, rate 12.50, discount 10 and tax 5. Gross is 125.00, discount
        // 12.50, and tax on the remaining 112.50 is 5.625, rounded half-up to 5.63, so the amount
        // is 118.13.
        BigDecimal gross = qty.multiply(rate), discAmt = pct(gross, disc), taxAmt = pct(gross.subtract(discAmt), tax);
        BigDecimal amount = gross.subtract(discAmt).add(taxAmt);
        String maker = pr.isEmpty() ? "" : maker(pr);
        // Twenty-eight fields: line number at 0, item code 3, name 5, tax percent 11, rate used
        // 13, quantity 19, free 20, discount percent 21, discount 22, amount 24 and tax 25. The
        // maker appears at both 2 and 7, and 27 holds "ITM:" plus the item code.
        List<String> f = row(no, pr.getOrDefault("gcode", ""), maker, l.get("item"), "", pr.getOrDefault("name", l.get("item")),
                pr.getOrDefault("unit", ""), maker, pr.getOrDefault("batch", ""), pr.getOrDefault("exp", ""), "", plain(tax),
                pr.getOrDefault("rate", ""), rate.toPlainString(), "0", pr.getOrDefault("mrp", ""), "", "0", "", plain(qty),
                num(l.get("free"), BigDecimal.ZERO).toPlainString(), plain(disc), money(discAmt), "0", money(amount), money(taxAmt),
                "", "ITM:" + l.get("item"));
        // The amount also comes back as a BigDecimal, so billTotal can add it without parsing
        // text.
        return new Object[]{String.join("|", f), amount};
    }

    private BigDecimal billTotal(Map<String, String> t) {
        BigDecimal sum = BigDecimal.ZERO;
        int no = 0;
        // Lines belong to the transaction by rid alone, whatever their company. They are numbered
        // from 1 in table order, the same numbering billfmt uses.
        for (Map<String, String> l : rows("billline")) if (l.get("rid").equals(t.get("rid"))) sum = sum.add((BigDecimal) billLine(t, l, ++no)[1]);
        // The total is rounded once, at the end, to two decimals half-up.
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** "H|voucher|vcn|date|party", then "\rT" + 28 '|' fields per line, then "\rF|total". */
    private String billfmt(Map<String, String> t) {
        // Records are joined by carriage returns: one H record, one T record per line with its 28
        // fields right after the T, then an F record with the total, e.g.
        // "H|<voucher>|<vcn>|<date>|<party>\rT1|...\rF|118.13".
        StringBuilder b = new StringBuilder(String.join("|", "H", t.get("voucher"), t.get("vcn"), daysAgo(t.get("days")),
                partyField(t.get("company"), t.get("code"), "name")));
        int no = 0;
        for (Map<String, String> l : rows("billline")) if (l.get("rid").equals(t.get("rid"))) b.append("\rT").append(billLine(t, l, ++no)[0]);
        return b.append("\rF|").append(money(billTotal(t))).toString();
    }

    /** PartyPurchase: Type 1 = purchase rows (Data = SalesmanRowID); Type 2 = order upload "[pcode|order|free|scode, ...]". */
    private Map<String, Object> partyPurchase(Map<String, String> p) {
        String cid = p.getOrDefault("CompanyID", ""), type = p.getOrDefault("Type", ""), data = p.getOrDefault("Data", "");
        if (company(cid) == null) return fail("Invalid Company ID " + cid);
        if (type.equals("1")) {
            // For Type 1, Data carries the salesman's row id, and it is checked only against other
            // companies.
            if (foreignUser(data, cid)) return fail("User " + data + " is not in company " + cid);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> r : of("purchase", cid)) {
                Map<String, String> pr = productByNewcode(cid, r.get("code"));
                // Closing stock is the stock of the product whose code starts with the row's code,
                // or 0 when no product matches.
                BigDecimal closing = pr == null ? BigDecimal.ZERO : num(pr.get("stock"), BigDecimal.ZERO);
                BigDecimal sale = num(r.get("sale"), BigDecimal.ZERO);
                // Days of cover = closing × 30 ÷ sale, rounded half-up to whole days: closing 45
                // with sale 90 gives 15. A sale of 0 or less gives "0".
                String days = sale.signum() > 0 ? closing.multiply(BigDecimal.valueOf(30)).divide(sale, 0, RoundingMode.HALF_UP).toPlainString() : "0";
                // type carries the product's gcode and pcode the row's supplier; order and free go
                // out with three decimals.
                list.add(map("type", pr == null ? "" : pr.get("gcode"), "code", r.get("code"), "po", r.get("po"), "trnas", r.get("trnas"),
                        "tf", r.get("tf"), "days", days, "hold", r.get("hold"), "closing", closing.toPlainString(),
                        "order", qty3(r.get("order")), "free", qty3(r.get("free")), "pcode", r.get("supplier"), "sale", r.get("sale")));
            }
            return reply(OK, list.size() + " rows", "Party_parchase", list);
        }
        if (!type.equals("2")) return fail("Unknown Type " + type);
        List<String[]> lines = new ArrayList<>();
        // Example Data "[P1|10|2|S9, P2|5||]": each item is split on "|" and padded to four fields
        // (code, order, free, supplier), with missing fields as "".
        for (String item : listParam(data)) {
            String[] f = Arrays.copyOf(item.split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) f[i] = f[i] == null ? "" : f[i].trim();
            // A code is accepted if it already has a purchase row or matches a product by newcode.
            if (inCompany("purchase", cid, "code", f[0]) == null && productByNewcode(cid, f[0]) == null) return fail("Unknown product code " + f[0]);
            // An empty order or free counts as 0; any other text must be a number.
            if (num(f[1].isEmpty() ? "0" : f[1], null) == null || num(f[2].isEmpty() ? "0" : f[2], null) == null) return fail("Order and free must be numbers: " + item);
            // A supplier, when given, must be a party of the company whose gcode is D31.
            if (!f[3].isEmpty() && !partyField(cid, f[3], "gcode").equals("D31")) return fail("Unknown supplier " + f[3]);
            lines.add(f);
        }
        // Every line is checked before any is saved, so one bad line saves nothing.
        if (lines.isEmpty()) return fail("No order lines");
        for (String[] f : lines) {
            Map<String, String> r = inCompany("purchase", cid, "code", f[0]);
            // A code with no purchase row yet gets one through put, stamped now, with the given
            // supplier and zeros elsewhere.
            if (r == null) r = put("purchase", map("company", cid, "code", f[0], "supplier", f[3], "po", "0", "trnas", "0", "tf", "0", "hold", "0", "sale", "0"));
            // Order and free are written straight into the live row, and _changed is set by hand.
            // This bypasses put, so _created stays as it was.
            r.put("order", f[1].isEmpty() ? "0" : f[1]);
            r.put("free", f[2].isEmpty() ? "0" : f[2]);
            if (!f[3].isEmpty()) r.put("supplier", f[3]);
            r.put("_changed", now());
            // One purchaseorder entry is stored per line, in the order sent.
            stored("purchaseorder").add(map("CompanyID", cid, "code", f[0], "order", r.get("order"), "free", r.get("free"), "supplier", f[3], "time", now()));
        }
        return reply(OK, lines.size() + " order lines saved");
    }

    /** AddTempLimit: LimitType 0 credit limit (party), 1 rate, 2 scheme (party + item, free). */
    private Map<String, Object> tempLimit(Map<String, String> p) {
        String cid = p.getOrDefault("CompanyID", ""), type = p.getOrDefault("LimitType", ""), pcode = p.getOrDefault("PCode", "");
        String icode = p.getOrDefault("Icode", ""), amount = p.getOrDefault("Amount", "").trim(), free = p.getOrDefault("free", "").trim();
        // parseDate accepts yyyy-M-d or d-M-yyyy.
        LocalDate expiry = parseDate(p.getOrDefault("Expired", ""));
        Map<String, String> party = null;
        // Party codes match with "#" and "?" treated alike, since both sides have "#" turned into
        // "?". The last matching party wins.
        for (Map<String, String> r : of("party", cid)) if (r.get("code").replace('#', '?').equals(pcode.replace('#', '?'))) party = r;
        if (company(cid) == null) return fail("Invalid Company ID " + cid);
        if (foreignUser(p.get("UserID"), cid)) return fail("User " + p.get("UserID") + " is not in company " + cid);
        // Checks run in a fixed order, and the first failure is reported: company, user, limit
        // type, party, item (types 1 and 2 only), expiry readable and not before today, amount a
        // number above 0, and for type 2 a free that is a number not below 0.
        if (!List.of("0", "1", "2").contains(type)) return fail("Unknown limit type " + type);
        if (party == null) return fail("Unknown party " + pcode);
        if (!type.equals("0") && inCompany("product", cid, "code", icode) == null) return fail("Unknown item " + icode);
        if (expiry == null) return fail("Invalid expiry date " + p.get("Expired"));
        if (expiry.isBefore(LocalDate.now())) return fail("Expiry date is in the past");
        BigDecimal value = num(amount, null);
        if (value == null || value.signum() <= 0) return fail("Amount must be a number greater than 0");
        if (type.equals("2") && (num(free, null) == null || num(free, null).signum() < 0)) return fail("Free must be a number");
        // Ids count up from TL1 and start over after reset(). The party's stored code goes out,
        // not the code as sent. Icode is emptied for credit limits, and free is "0" outside
        // schemes.
        Map<String, String> limit = map("LimitID", "TL" + (stored("templimit").size() + 1), "CompanyID", cid, "LimitType", type,
                "PCode", party.get("code"), "Icode", type.equals("0") ? "" : icode, "Expired", expiry.toString(), "Amount", amount,
                "free", type.equals("2") ? free : "0", "UserID", p.getOrDefault("UserID", ""), "time", now());
        stored("templimit").add(limit);
        return reply(OK, "Temporary limit saved", "LimitID", limit.get("LimitID"));
    }

    /** TrackingData: points of the asked staff ("[id, id]", ids or logins; "[]" = all) between the two times, as "Location". */
    private Map<String, Object> tracking(Map<String, String> p) {
        String cid = p.getOrDefault("CompanyID", "");
        // When only a date is given, From starts at 00:00:00 and To ends at 23:59:59. An empty
        // bound means no bound.
        String from = normTs(p.get("FrmDatetime"), false), to = normTs(p.get("ToDatetime"), true);
        if (company(cid) == null) return fail("Invalid Company ID " + cid);
        if (from == null || to == null) return fail("Invalid date-time");
        // Ids come from "[id, id]". Empty items are dropped, so "[]" and "" both mean all staff.
        Set<String> ids = new HashSet<>(listParam(p.getOrDefault("SalesmanIDArray", "")));
        ids.remove("");
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, String> r : of("track", cid)) {
            // A point whose staff is not a user of this company is left out, even when all staff
            // are asked for.
            Map<String, String> u = inCompany("user", cid, "id", r.get("staff"));
            if (u == null || (!ids.isEmpty() && !ids.contains(u.get("id")) && !ids.contains(u.get("login")))) continue;
            String ts = pointTime(toInt(r.get("days")), r.get("time"));
            // Both bounds are inclusive and compared as TS text.
            if ((!from.isEmpty() && ts.compareTo(from) < 0) || (!to.isEmpty() && ts.compareTo(to) > 0)) continue;
            points.add(map("SalesmanID", u.get("id"), "Name", u.get("name"), "Latitude", r.get("lat"),
                    "Longitude", r.get("lng"), "DateTime", ts, "Address", r.get("address")));
        }
        // Points are sorted by SalesmanID and DateTime joined as one text, so ids sort as text:
        // "10" comes before "9".
        points.sort((a, b) -> (a.get("SalesmanID") + " " + a.get("DateTime")).compareTo(b.get("SalesmanID") + " " + b.get("DateTime")));
        return reply(OK, points.size() + " points", "Location", points);
    }

    /** Seed time HH:mm on that day; today's times are scaled into the part of the day gone by, so no point lies ahead. */
    static String pointTime(int days, String hhmm) {
        // Takes "HH:mm" or just "HH"; parts that do not parse count as 0.
        String[] f = hhmm.split(":");
        long minutes = toInt(f[0]) * 60L + (f.length > 1 ? toInt(f[1]) : 0);
        LocalDateTime midnight = LocalDate.now().minusDays(days).atStartOfDay();
        // Example: at 12:00 today, the seed time "18:00" is 1080 minutes; times 43200 seconds
        // since midnight, divided by 1440, that gives 32400 seconds, i.e. 09:00:00. "24:00" lands
        // exactly on now. Earlier days keep the seed time unchanged.
        long seconds = days > 0 ? minutes * 60 : minutes * Duration.between(midnight, LocalDateTime.now()).getSeconds() / 1440;
        return midnight.plusSeconds(seconds).format(TS);
    }

    // ------------------------------------------------------------------ eBusiness, rating, versions

    private Map<String, Object> captions(Map<String, String> p) {
        // Captions are shared by all companies; CompanyID is checked but does not filter them.
        if (company(p.getOrDefault("CompanyID", "")) == null) return envelopeB("Invalid Company ID", new LinkedHashMap<>());
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : rows("caption")) list.add(map("Caption", c.get("caption"), "Code", c.get("code")));
        return envelopeB("", map("OrderStatusDDL", list));
    }

    /** FilterType 0 = summary (OrderList) and both name lists, 1 = eOrderList, 2 = eRetailList. */
    private Map<String, Object> orderStatusData(Map<String, String> p) {
        String cid = p.getOrDefault("CompanyID", ""), code = p.getOrDefault("FilterCode", ""), type = p.getOrDefault("FilterType", "0");
        if (company(cid) == null) return envelopeB("Invalid Company ID", new LinkedHashMap<>());
        Map<String, String> cap = first("caption", "code", code);
        LocalDate from, to;
        // A caption with a from value is a window in days back from today, both ends included:
        // from "7" and to "0" cover the seven days before today and today itself.
        if (cap != null && !cap.get("from").isEmpty()) {
            from = LocalDate.now().minusDays(toInt(cap.get("from")));
            to = LocalDate.now().minusDays(toInt(cap.get("to")));
        } else if (cap != null || code.equalsIgnoreCase("CUSTOM")) {
            // This branch serves a caption with an empty from, or the code CUSTOM in any case with
            // no caption row; it takes the dates the user picked.
            from = parseDate(p.getOrDefault("Fromdate", ""));
            to = parseDate(p.getOrDefault("Todate", ""));
            if (from == null || to == null) return envelopeB("Please select both dates", new LinkedHashMap<>());
            if (from.isAfter(to)) return envelopeB("From date is after To date", new LinkedHashMap<>());
        } else {
            return envelopeB("Unknown FilterCode " + code, new LinkedHashMap<>());
        }
        Map<String, Map<String, Map<String, Object>>> byName = new LinkedHashMap<>();
        byName.put("eOrder", new LinkedHashMap<>());
        byName.put("eRetail", new LinkedHashMap<>());
        Map<String, Object> data = new LinkedHashMap<>();
        // Each eorder row of the company falls on today minus its days. Rows outside the window,
        // or with a doctype other than eOrder and eRetail, are skipped.
        for (Map<String, String> r : of("eorder", cid)) {
            LocalDate date = LocalDate.now().minusDays(toInt(r.get("days")));
            if (date.isBefore(from) || date.isAfter(to) || !byName.containsKey(r.get("doctype"))) continue;
            // Rows are grouped by doctype, then by name. Count, order amount and bill amount add
            // up per name, in first-seen order.
            Map<String, Object> e = byName.get(r.get("doctype")).computeIfAbsent(r.get("name"),
                    k -> map("DocType", r.get("doctype"), "Name", k, "total_order", 0L, "OrderAmount", BigDecimal.ZERO, "BillAmount", BigDecimal.ZERO));
            e.put("total_order", (Long) e.get("total_order") + 1);
            e.put("OrderAmount", ((BigDecimal) e.get("OrderAmount")).add(num(r.get("order"), BigDecimal.ZERO)));
            e.put("BillAmount", ((BigDecimal) e.get("BillAmount")).add(num(r.get("bill"), BigDecimal.ZERO)));
        }
        if (type.equals("0")) {
            List<Object> summary = new ArrayList<>();
            // The summary always has two rows, eOrder with SN 1 and eRetail with SN 2, with zeros
            // when a type had no rows.
            for (String doc : byName.keySet()) {
                long n = 0;
                BigDecimal order = BigDecimal.ZERO, bill = BigDecimal.ZERO;
                for (Map<String, Object> e : byName.get(doc).values()) {
                    n += (Long) e.get("total_order");
                    order = order.add((BigDecimal) e.get("OrderAmount"));
                    bill = bill.add((BigDecimal) e.get("BillAmount"));
                }
                // SN, counts and sums are written as JSON numbers, not strings.
                summary.add(map("SN", summary.size() + 1, "DocType", doc, "total_order", n, "OrderAmount", order, "BillAmount", bill));
            }
            data.put("OrderList", summary);
        }
        if (type.equals("0") || type.equals("1")) data.put("eOrderList", new ArrayList<>(byName.get("eOrder").values()));
        if (type.equals("0") || type.equals("2")) data.put("eRetailList", new ArrayList<>(byName.get("eRetail").values()));
        // A FilterType other than 0, 1 or 2 leaves data empty, and that is reported as an error.
        return data.isEmpty() ? envelopeB("Unknown FilterType " + type, data) : envelopeB("", data);
    }

    private Map<String, Object> appRating(Map<String, String> p) {
        // A missing or non-numeric rating reads as 0 and is refused.
        int rating = toInt(p.getOrDefault("iRating", ""));
        String remark = p.getOrDefault("Remark", "").trim();
        if (rating < 1 || rating > 5) return map("Status", "0", "Message", "Rating must be 1 to 5");
        // Ratings of 1 or 2 need a remark of at least 25 characters after trimming.
        if (rating <= 2 && remark.length() < 25) return map("Status", "0", "Message", "Please tell us in at least 25 characters what went wrong");
        Map<String, String> r = new LinkedHashMap<>();
        // Only these seven fields are stored, each "" when missing.
        for (String k : List.of("AppType", "iRating", "Remark", "UserName", "Mobile", "Email", "AppVersion")) r.put(k, p.getOrDefault(k, ""));
        r.put("time", now());
        stored("rating").add(r);
        // This API answers with a flat object whose Status is the text "1" or "0", not with an
        // envelope.
        return map("Status", "1", "Message", "Thank you for rating us");
    }

    private Map<String, Object> versionCheck(Map<String, String> p) {
        Map<String, String> v = first("version", "apptype", p.getOrDefault("AppType", ""));
        if (v == null) return fail("Unknown AppType " + p.get("AppType"));
        return reply(OK, "", "Version", v.get("version"));
    }

    private Map<String, Object> versionCheckNew(Map<String, String> p) {
        Map<String, String> v = first("version", "apptype", p.getOrDefault("AppType", ""));
        if (v == null) return map("Status", "0", "Message", "Unknown AppType " + p.get("AppType"));
        String mine = p.getOrDefault("AppVersion", "");
        // An update is flagged only when the app's version is lower than the stored one; an equal
        // or higher version gives "0".
        boolean update = compareVersions(mine, v.get("version")) < 0;
        return map("Status", "1", "Message", update ? "A newer version is available" : "You have the latest version",
                "AppType", v.get("apptype"), "AppVersion", mine, "LatestVersion", v.get("version"), "IsUpdateRequired", update ? "1" : "0");
    }

    /**
     * Versions are compared part by part as numbers: "1.10" is above "1.9", and "2" equals "2.0"
     * because missing parts count as 0. A part that is not a number also counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ------------------------------------------------------------------ uploads (WebServices' list fields "[a, b]")

    /** Splits the parallel list fields into one stored row per index, or returns an error text. */
    private Object lines(Map<String, String> p, String[] lists, String[] scalars) {
        Map<String, List<String>> l = new LinkedHashMap<>();
        for (String k : lists) l.put(k, listParam(p.getOrDefault(k, "")));
        // The first list field decides the line count n.
        int n = l.get(lists[0]).size();
        if (n == 0) return "No lines sent";
        // With one line, an empty list in any other field stands for that line's empty value.
        for (String k : lists) if (l.get(k).isEmpty() && n == 1) l.put(k, List.of(""));   // "[]" = one empty item
        // Example: ProductCode "[P1, P2]" with Free "[]" fails with "List Free has 0 items,
        // expected 2".
        for (String k : lists) if (l.get(k).size() != n) return "List " + k + " has " + l.get(k).size() + " items, expected " + n;
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, String> r = new LinkedHashMap<>();
            // Scalars are copied into every line, as "" when missing, and each line gets its own
            // now() stamp.
            for (String k : scalars) r.put(k, p.getOrDefault(k, ""));
            for (String k : lists) r.put(k, l.get(k).get(i));
            r.put("time", now());
            out.add(r);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> insertOrder(Map<String, String> p) {
        Object got = lines(p, new String[]{"OrderID", "OrderNo", "CustomerID", "CompanyID", "Type", "Sid", "ProductCode", "Quantity", "Free"},
                new String[]{"Lat", "Lng", "Address", "GpsID", "UserType"});
        // A String result is the error text; a List is the lines.
        if (got instanceof String) return fail((String) got);
        Map<String, Map<String, String>> orders = new LinkedHashMap<>();   // each order shows as an eOrder (eBusiness status)
        // CompanyID is itself a list field, so each line is checked against its own company. Party
        // and product must exist there, Quantity must be a number, and an empty Free counts as 0.
        // All lines are checked before anything is stored.
        for (Map<String, String> r : (List<Map<String, String>>) got) {
            String cid = r.get("CompanyID");
            Map<String, String> party = partyByCodeOrRid(cid, r.get("CustomerID")), pr = inCompany("product", cid, "code", r.get("ProductCode"));
            if (company(cid) == null) return fail("Invalid Company ID " + cid);
            if (party == null) return fail("Unknown party " + r.get("CustomerID"));
            if (pr == null) return fail("Unknown product " + r.get("ProductCode"));
            if (num(r.get("Quantity"), null) == null || num(r.get("Free").isEmpty() ? "0" : r.get("Free"), null) == null) return fail("Quantity and free must be numbers");
            // Lines are grouped by company and OrderID. Each group keeps the party name of its
            // first line and adds Quantity × product rate: lines of 3 at 12.50 and 2 at 10 give
            // order 57.50.
            Map<String, String> e = orders.computeIfAbsent(cid + "/" + r.get("OrderID"),
                    k -> map("company", cid, "doctype", "eOrder", "name", party.get("name"), "days", "0", "order", "0", "bill", "0"));
            e.put("order", plain(num(e.get("order"), BigDecimal.ZERO).add(num(r.get("Quantity"), BigDecimal.ZERO).multiply(num(pr.get("rate"), BigDecimal.ZERO)))));
        }
        // Each order becomes an eorder row dated today (days "0") with bill 0, so it shows in the
        // eBusiness status report at once. The built row carries no key value, so put adds it as a
        // new row.
        for (Map<String, String> e : orders.values()) put("eorder", e);
        // The raw lines are stored, one per index, after the eorder rows are added.
        stored("order").addAll((List<Map<String, String>>) got);
        return reply(OK, ((List<?>) got).size() + " order lines saved");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> collection(Map<String, String> p) {
        if (company(p.getOrDefault("CompanyID", "")) == null) return fail("Invalid Company ID " + p.get("CompanyID"));
        Object got = lines(p, new String[]{"CollectionIDArray", "PaymentTypeArray", "AmountArray", "ChequeDDNoArray", "ChequeDDDateArray",
                "CollectionDateArray", "PartyIDArray"}, new String[]{"CompanyID", "SalesmanRowID", "Lat", "Lng", "GPSID", "Address", "ActionType"});
        if (got instanceof String) return fail((String) got);
        String cid = p.get("CompanyID");
        for (Map<String, String> r : (List<Map<String, String>>) got) {
            // Amounts must be numbers, and each party must exist by code or rid. Every line is
            // checked before any ledger row or upload is stored.
            if (num(r.get("AmountArray"), null) == null) return fail("Amount must be a number: " + r.get("AmountArray"));
            if (partyByCodeOrRid(cid, r.get("PartyIDArray")) == null) return fail("Unknown party " + r.get("PartyIDArray"));
        }
        for (Map<String, String> r : (List<Map<String, String>>) got) {   // each collection is a Cr entry in the party's ledger
            // Each collection becomes a ledger credit with rid "col-" plus its collection id and
            // voucher "RCPT/" plus the id. The amount is negated to two decimals: 500 gives
            // "-500.00". If the ledger table has a rid column, sending the same collection id
            // again changes that row through put instead of adding another.
            put("ledger", map("company", cid, "rid", "col-" + r.get("CollectionIDArray"), "code", partyByCodeOrRid(cid, r.get("PartyIDArray")).get("code"),
                    "voucher", "RCPT/" + r.get("CollectionIDArray"), "days", "0", "amount", money(num(r.get("AmountArray"), BigDecimal.ZERO).negate()),
                    "remark", "Collection (" + r.get("PaymentTypeArray") + ")"));
        }
        stored("collection").addAll((List<Map<String, String>>) got);
        return reply(OK, ((List<?>) got).size() + " collections saved");
    }

    /** LiveOrderDownloadTag: the tag's outstanding bills (tbl_tagmain / tbl_tagdetail fields), with what TagUpload stored. */
    private Map<String, Object> downloadTag(Map<String, String> p) {
        // The tag number comes from TagNo, or else from TAGNO.
        String cid = p.getOrDefault("CompanyID", ""), tagNo = p.getOrDefault("TagNo", p.getOrDefault("TAGNO", ""));
        Map<String, String> tag = inCompany("tag", cid, "tagno", tagNo);
        if (tag == null) return fail("Tag " + tagNo + " not found");
        List<Object> details = new ArrayList<>();
        BigDecimal value = BigDecimal.ZERO;
        // The tag's codes column lists party codes separated by commas, and every outstanding bill
        // of those parties becomes a tag detail.
        List<String> codes = Arrays.asList(tag.get("codes").split(","));
        for (Map<String, String> o : of("outstanding", cid)) {
            if (!codes.contains(o.get("code"))) continue;
            value = value.add(num(o.get("amount"), BigDecimal.ZERO));
            Map<String, String> up = Map.of();
            // The last stored upload for this bill and tag wins, so a later submission replaces
            // what an earlier one showed.
            for (Map<String, String> u : stored("tagupload")) if (u.get("TagDetailIDArray").equals(o.get("rid")) && u.get("TAGNO").equals(tagNo)) up = u;
            // DUEDATE is the bill date (today minus days) plus duedays, as yyyy-MM-dd.
            Map<String, Object> line = map("TAGDETAILID", o.get("rid"), "TAGNO", tagNo, "PARTYNAME", partyField(cid, o.get("code"), "name"),
                    "CODE", o.get("code"), "VOUCHER", o.get("billno"), "DATE", daysAgo(o.get("days")),
                    "DUEDATE", LocalDate.now().minusDays(toInt(o.get("days"))).plusDays(toInt(o.get("duedays"))).toString(),
                    "BILLVAL", o.get("billval"), "BALANCE", o.get("amount"), "SMCODE", "", "SUBMITTED", up.isEmpty() ? "0" : "1");
            // Each pair maps a reply key to an upload field, with "Array" added to the field name:
            // RCPTAMT reads RCPTAMTArray, bank reads BankArray, ITEMARRAY reads ItemArray.
            for (String k : ("PYMNTDATE=PYMNTDATE,RCPTAMT=RCPTAMT,SHORT=SHORT,CHQNO=CHQNO,CHQDT=CHQDT,REMARK=REMARK,bank=Bank,"
                    + "branch=Branch,ITEMARRAY=Item,QTYARRAY=Qty").split(",")) {
                // Without an upload for the bill, all these keys are "".
                line.put(k.split("=")[0], up.getOrDefault(k.split("=")[1] + "Array", ""));
            }
            details.add(line);
        }
        // VALUE is the sum of the listed bills' amounts, through plain, and BILLS is their count.
        return reply(OK, "", "TagMain", List.of(map("TAGMAINID", tag.get("rid"), "TAGNO", tagNo, "VALUE", plain(value),
                "BILLS", String.valueOf(details.size()), "DATE", daysAgo(tag.get("days")), "NAME", tag.get("name"))), "TagDetail", details);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> tagUpload(Map<String, String> p) {
        // Unlike downloadTag, this reads the tag number only from TAGNO.
        String cid = p.getOrDefault("CompanyID", ""), tagNo = p.getOrDefault("TAGNO", "");
        Map<String, String> tag = inCompany("tag", cid, "tagno", tagNo);
        if (tag == null) return fail("Tag " + tagNo + " not found");
        Object got = lines(p, new String[]{"TagDetailIDArray", "VOUCHERArray", "PYMNTDATEArray", "RCPTAMTArray", "SHORTArray", "CHQNOArray",
                "CHQDTArray", "REMARKArray", "BankArray", "BranchArray", "ItemArray", "QtyArray", "PartyCodeArray", "SalesmanIDArray"},
                new String[]{"CompanyID", "TAGNO"});
        if (got instanceof String) return fail((String) got);
        List<String> codes = Arrays.asList(tag.get("codes").split(","));
        for (Map<String, String> r : (List<Map<String, String>>) got) {
            // Each line's TagDetailIDArray must be the rid of an outstanding bill of a party in
            // the tag. An empty receipt amount counts as 0.
            Map<String, String> o = inCompany("outstanding", cid, "rid", r.get("TagDetailIDArray"));
            if (o == null || !codes.contains(o.get("code"))) return fail("Bill " + r.get("TagDetailIDArray") + " is not in tag " + tagNo);
            if (num(r.get("RCPTAMTArray").isEmpty() ? "0" : r.get("RCPTAMTArray"), null) == null) return fail("Receipt amount must be a number");
        }
        // Nothing is stored unless every line passed. Lines keep their text as sent, and
        // downloadTag shows it back.
        stored("tagupload").addAll((List<Map<String, String>>) got);
        return reply(OK, ((List<?>) got).size() + " tag lines saved");
    }

    // ------------------------------------------------------------------ small helpers

    static String now() { return LocalDateTime.now().format(TS); }

    /**
     * Gives today minus days as yyyy-MM-dd; unreadable days count as 0, which is today.
     */
    static String daysAgo(String days) { return LocalDate.now().minusDays(toInt(days)).toString(); }

    static int toInt(String s) {
        // Null, blank or non-integer text gives 0, and so does a value beyond int range;
        // surrounding spaces are allowed.
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static BigDecimal num(String s, BigDecimal fallback) {
        // Null or unreadable text gives the fallback. Callers pass null where they must refuse bad
        // input and zero where they add amounts up.
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return fallback; }
    }

    static BigDecimal pct(BigDecimal base, BigDecimal percent) {
        // The result has two decimals, rounded half-up: 125 at 10 percent gives 12.50, and 112.50
        // at 5 gives 5.63.
        return base.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * For example, 5 gives "5.00" and 5.625 gives "5.63".
     */
    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /**
     * Whole values lose their decimals ("175.00" gives "175", "100.00" gives "100"); others get
     * two decimals ("57.5" gives "57.50").
     */
    static String plain(BigDecimal v) { return v.stripTrailingZeros().scale() <= 0 ? v.setScale(0, RoundingMode.UNNECESSARY).toPlainString() : money(v); }

    /** Purchase quantities as the app expects them: "12.000". */
    static String qty3(String s) { return num(s, BigDecimal.ZERO).setScale(3, RoundingMode.HALF_UP).toPlainString(); }

    /** "[a, b]" (ArrayList.toString) to its items; a value without brackets is one item. */
    static List<String> listParam(String s) {
        // Null becomes "", so a missing field gives no items.
        s = s == null ? "" : s.trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        if (s.trim().isEmpty()) return new ArrayList<>();
        List<String> out = new ArrayList<>();
        // Items are split on ", " exactly, as ArrayList.toString writes them. "[a, b]" gives a and
        // b, but "[a,b]" gives the single item "a,b", and an item containing ", " splits in two.
        for (String item : s.split(", ", -1)) out.add(item.trim());
        return out;
    }

    /** yyyy-M-d or d-M-yyyy (unpadded accepted) to a date, else null. */
    static LocalDate parseDate(String s) {
        // When the first part has four characters, the text is read as year-month-day; otherwise
        // as day-month-year. Out-of-range numbers, text that is not a number, or a part count
        // other than three give null.
        String[] f = s == null ? new String[0] : s.trim().split("-");
        if (f.length != 3) return null;
        try {
            int a = Integer.parseInt(f[0]), b = Integer.parseInt(f[1]), c = Integer.parseInt(f[2]);
            return f[0].length() == 4 ? LocalDate.of(a, b, c) : LocalDate.of(c, b, a);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A date or date-time to "yyyy-MM-dd HH:mm:ss" ("" stays "", meaning no bound); null if unreadable. */
    static String normTs(String s, boolean endOfDay) {
        s = s == null ? "" : s.trim();
        if (s.isEmpty()) return "";
        // Date and time may be separated by spaces or a "T".
        String[] dt = s.split("[ T]+", 2);
        LocalDate d = parseDate(dt[0]);
        String t = dt.length > 1 ? dt[1] : endOfDay ? "23:59:59" : "00:00:00";
        // A time without seconds gets ":00". If it then has 7 characters, the line below adds a
        // leading zero, so "9:05" becomes "09:05:00".
        if (t.matches("\\d{1,2}:\\d{2}")) t += ":00";
        if (d == null || !t.matches("\\d{1,2}:\\d{2}:\\d{2}")) return null;
        // The date prints as yyyy-MM-dd, so the result has the TS form and compares correctly with
        // the stamps.
        return d + " " + (t.length() == 7 ? "0" : "") + t;
    }

    static List<String> row(Object... values) {
        List<String> out = new ArrayList<>();
        // Null values become "", so rows never carry null into the JSON.
        for (Object v : values) out.add(v == null ? "" : String.valueOf(v));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        // Arguments are read as key, value pairs. An odd last key is dropped, and null values
        // become "". The cast is unchecked, so the value type the caller names is not checked
        // here.
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), (V) (kv[i + 1] == null ? "" : kv[i + 1]));
        return m;
    }

    // ------------------------------------------------------------------ JSON

    /** Writes maps, collections, numbers, booleans and strings. */
    static final class Json {
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    sb.append(sep);
                    string(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (o instanceof Collection) {
                sb.append('[');
                String sep = "";
                for (Object v : (Collection<?>) o) {
                    sb.append(sep);
                    write(v, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                // Numbers and booleans are written with toString; a BigDecimal keeps its scale, so
                // 57.50 stays 57.50.
                sb.append(o);
            } else {
                // Anything else, a String for one, is written as a JSON string of its toString.
                string(o.toString(), sb);
            }
        }

        private static void string(String s, StringBuilder sb) {
            sb.append('"');
            for (char ch : s.toCharArray()) {
                int k = "\"\\\n\r\t".indexOf(ch);
                if (k >= 0) sb.append('\\').append("\"\\nrt".charAt(k));
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    /** Reads one flat JSON object into strings (numbers and booleans as their text, null as ""). */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) { this.s = s; }

        /**
         * Accepts exactly one object with string keys; text after the closing brace is never read.
         */
        Map<String, String> object() {
            Map<String, String> m = new LinkedHashMap<>();
            eat('{');
            // "{}" gives an empty map.
            if (peek() == '}') return m;
            while (true) {
                String k = string();
                eat(':');
                // A repeated key keeps its last value.
                m.put(k, value());
                if (peek() != ',') break;
                i++;
            }
            eat('}');
            return m;
        }

        private String value() {
            if (peek() == '"') return string();
            // Nested objects and arrays are refused, and handle turns that into a 500.
            if (peek() == '{' || peek() == '[') throw new IllegalArgumentException("JSON: only flat objects are read");
            // A bare literal runs up to the next comma, bracket, brace or white space and is kept
            // as its text, such as "12.5" or "true"; only "null" becomes "".
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String literal = s.substring(start, i);
            return literal.equals("null") ? "" : literal;
        }

        /**
         * A string ends at the first unescaped quote. An unterminated string runs off the end, and
         * charAt throws.
         */
        private String string() {
            eat('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char ch = s.charAt(i++);
                if (ch == '"') return b.toString();
                if (ch != '\\') {
                    b.append(ch);
                    continue;
                }
                char e = s.charAt(i++);
                int k = "nrtbf".indexOf(e);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    // n, r, t, b and f map to their control characters. Any other escaped char
                    // stands for itself, so \" gives a quote and \/ a slash.
                    b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
                }
            }
        }

        /** The next character that is not white space (i is left on it). */
        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw new IllegalArgumentException("JSON ends early");
            return s.charAt(i);
        }

        private void eat(char c) {
            if (peek() != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }
    }
}
