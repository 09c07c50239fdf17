// Stand-in for the MSL API server: one URL, plain HTTP and TLS on one port, JSON commands on in-memory state.
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

/**
 * The app's server. Start it with {@link #start()}, point the app at {@link #baseUrl()} (the stored server URL)
 * and call {@link #trust()} once so the JVM accepts its certificate for the commands the app sends over TLS.
 */
public final class MslServer {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final String CERT_PASSWORD = "mslserver";

    /** A command handler: reads c.params, writes its answer fields into c.out, or throws Fail. */
    public interface Command { void run(Call c) throws Fail; }

    final Catalogue catalogue = Catalogue.load();
    final Map<String, Command> commands = new HashMap<>();
    final Map<String, Model.Session> sessions = new HashMap<>();
    final Map<Integer, Model.User> users = new LinkedHashMap<>();
    String apiMinimalVersion = text(catalogue.root.path("apiMinimalVersion"), "3.0.0");
    int nextUserId = 1001, nextListId = 1;
    /** "CalloutID:State" of each location notification state the app reported, in order. */
    public final List<String> geoNotificationStates = Collections.synchronizedList(new ArrayList<>());
    private final Set<Integer> storesDown = new HashSet<>();

    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "msl-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();

    private MslServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        try {
            // The JDK's own provider: the one a test host installs first may not take over an open socket.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore(), CERT_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
        } catch (Exception e) {
            serverSocket.close();
            throw new IOException(e);
        }
        CoreCommands.register(this);
        CatalogueCommands.register(this);
        GeoCommands.register(this);
        ProductCommands.register(this);
        CashbackCommands.register(this);
        OrderCommands.register(this);
        FeedCommands.register(this);
        pool.execute(this::acceptLoop);
    }

    // ------------------------------------------------------------------ test support and main

    /** Starts a server on a free loopback port. */
    public static MslServer start() throws IOException { return new MslServer(0); }

    public static MslServer start(int port) throws IOException { return new MslServer(port); }

    /** The URL to store as the app's server URL (MslStorageManager.setBackdoorUrl); http, the app derives https itself. */
    public String baseUrl() { return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/api"; }

    public int port() { return serverSocket.getLocalPort(); }

    public void stop() {
        try { serverSocket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    /** Registers (or replaces) a command handler by its wire name. */
    public void register(String name, Command command) { commands.put(name, command); }

    /** The handler registered under a wire name, or null. */
    public Command command(String name) { return commands.get(name); }

    /** Adds a registered account, as Register would; returns its user id. */
    public synchronized int addUser(String email, String password, String firstName, String lastName) {
        Model.User u = newUser();
        u.registered = true;
        u.email = email;
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        return u.id;
    }

    /** Gives a registered account a new list at the store, one of each product, as its active list; returns its id. */
    public synchronized Model.ShopList addList(String email, int storeId, int... productIds) {
        Model.ShopList l = new Model.ShopList();
        l.id = nextListId++;
        l.name = "My list";
        l.storeId = storeId;
        for (int p : productIds) CoreCommands.item(l, p).quantity = 1;
        userByEmail(email).lists.add(l);
        userByEmail(email).activeListId = l.id;
        return l;
    }

    /** Takes a store's online ordering down or back up: its trolley jobs then end in "DelegateDown". */
    public synchronized void setStoreDown(int storeId, boolean down) {
        if (down) storesDown.add(storeId);
        else storesDown.remove(storeId);
    }

    synchronized boolean storeDown(int storeId) { return storesDown.contains(storeId); }

    /** Sets a product's quantity in the active list of a registered account, as SetListItemQuantity would. */
    public synchronized void setListItem(String email, int productId, int quantity) {
        Model.User u = userByEmail(email);
        CoreCommands.item(u.list(u.activeListId), productId).quantity = quantity;
    }

    /** The version answered by GetApiMinimalVersion ("int.int.int"); clients below it are refused. */
    public synchronized void setApiMinimalVersion(String version) { apiMinimalVersion = version; }

    /** Turns the shopping environment's ads flag (IsDartEnabled) on or off. */
    public synchronized void setDartEnabled(boolean on) { ((ObjectNode) catalogue.root.path("environment")).put("IsDartEnabled", on); }
    /** The session of a client's stored "msmid=..." cookie (its user, app state, location), null if unknown. */
    public synchronized Model.Session session(String cookie) {
        return cookie == null ? null : sessions.get(cookie.replace("msmid=", ""));
    }
    /** Whether GetApiMinimalVersion lets the app offer skip (Settings.Skip.IsEnabled). */
    public synchronized void setSkipEnabled(boolean enabled) { ((ObjectNode) catalogue.root).put("skipEnabled", enabled); }

    /** Makes this JVM trust the server's self-signed certificate (default SSLContext and HttpsURLConnection). */
    public static synchronized void trust() {
        try {
            KeyStore own = KeyStore.getInstance("PKCS12");
            own.load(null, null);
            own.setCertificateEntry("msl", keyStore().getCertificate("msl"));
            final X509TrustManager mine = trustManager(own), system = trustManager(null);
            X509TrustManager both = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) throws java.security.cert.CertificateException {
                    system.checkClientTrusted(chain, type);
                }
                public void checkServerTrusted(X509Certificate[] chain, String type) throws java.security.cert.CertificateException {
                    try { mine.checkServerTrusted(chain, type); } catch (java.security.cert.CertificateException e) { system.checkServerTrusted(chain, type); }
                }
                public X509Certificate[] getAcceptedIssuers() {
                    List<X509Certificate> all = new ArrayList<>(Arrays.asList(system.getAcceptedIssuers()));
                    all.addAll(Arrays.asList(mine.getAcceptedIssuers()));
                    return all.toArray(new X509Certificate[0]);
                }
            };
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{both}, null);
            SSLContext.setDefault(ctx);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) ->
                    "127.0.0.1".equals(host) || "localhost".equals(host) || previous.verify(host, session));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        MslServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MSL API stand-in at " + server.baseUrl() + " (TLS on the same port)");
        Thread.currentThread().join();
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = MslServer.class.getResourceAsStream("/mslserver/server.p12")) {
            ks.load(in, CERT_PASSWORD.toCharArray());
        }
        return ks;
    }

    private static X509TrustManager trustManager(KeyStore ks) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    // ------------------------------------------------------------------ HTTP over plain sockets and TLS

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Socket conn = socket;
        try {
            socket.setSoTimeout(60000);
            InputStream raw = socket.getInputStream();
            int first = raw.read();
            if (first < 0) return;
            InputStream in;
            if (first == 0x16) { // TLS handshake record
                SSLSocket ssl = (SSLSocket) tls.createSocket(socket, new ByteArrayInputStream(new byte[]{0x16}), true);
                conn = ssl;
                in = ssl.getInputStream();
            } else {
                in = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), raw);
            }
            in = new BufferedInputStream(in);
            OutputStream out = conn.getOutputStream();
            String requestLine = line(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = body(in, headers);
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            if (path.startsWith("/img/")) {
                respond(out, "image/png", catalogue.png(path.substring(5)), null);
                return;
            }
            if (path.startsWith("/feeds/")) {
                byte[] zip = FeedCommands.part(this, path.substring(7));
                if (zip != null) respond(out, "application/zip", zip, null);
                else out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            Map<String, List<String>> query = form(q < 0 ? "" : target.substring(q + 1), StandardCharsets.UTF_8);
            handleApi(out, query, body, headers);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try { conn.close(); } catch (IOException ignored) { }
        }
    }

    private void handleApi(OutputStream out, Map<String, List<String>> query, byte[] body, Map<String, String> headers) throws IOException {
        String command = first(query, "Command");
        Map<String, List<String>> fields = Collections.emptyMap();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.startsWith("Command=") && text.substring(8).trim().startsWith("{")) {
                command = text.substring(8); // the app's raw "Command=" + unencoded JSON
            } else {
                fields = form(new String(body, StandardCharsets.ISO_8859_1), charset(headers.get("content-type")));
                if (first(fields, "Command") != null) command = first(fields, "Command");
            }
        }
        String cookie = null;
        String cookieHeader = headers.get("cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";")) {
                c = c.trim();
                if (c.startsWith("msmid=")) cookie = c.substring(6);
            }
        }
        boolean v2 = query.containsKey("v") && query.get("v").contains("2");
        String setCookie = null;
        String answer;
        synchronized (this) {
            Model.Session session = cookie == null ? null : sessions.get(cookie);
            if (session == null) {
                session = new Model.Session();
                session.id = new java.math.BigInteger(96, random).toString(16);
                session.user = newUser();
                sessions.put(session.id, session);
                setCookie = "msmid=" + session.id + "; Path=/";
            }
            String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + port();
            answer = execute(command, v2, fields, session, "http://" + host);
        }
        respond(out, "text/html; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8), setCookie);
    }

    private static void respond(OutputStream out, String type, byte[] body, String setCookie) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(body.length).append("\r\nConnection: close\r\n");
        if (setCookie != null) h.append("Set-Cookie: ").append(setCookie).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return c < 0 && b.size() == 0 ? null : b.toString("ISO-8859-1");
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                b.write(readN(in, size));
                line(in);
            }
            while (true) { String trailer = line(in); if (trailer == null || trailer.isEmpty()) break; }
        } else if (headers.containsKey("content-length")) {
            b.write(readN(in, Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) throw new EOFException();
            off += r;
        }
        return buf;
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try { return Charset.forName(p.substring(8).replace("\"", "")); } catch (Exception ignored) { }
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    private static Map<String, List<String>> form(String text, Charset cs) throws UnsupportedEncodingException {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs.name());
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs.name());
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> l = map.get(key);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    // ------------------------------------------------------------------ commands

    /** Runs the commands of one request in order and builds the V1 array or V2 object answer. */
    private String execute(String commandText, boolean v2, Map<String, List<String>> fields, Model.Session session, String base) {
        JsonNode request;
        try {
            request = commandText == null ? null : JSON.readTree(commandText);
        } catch (IOException e) {
            request = null;
        }
        if (request == null || !request.path("Commands").isArray()) {
            return requestError("*", "Malformed request: a Command with a Commands array is required");
        }
        JsonNode cmds = request.path("Commands");
        v2 |= request.has("ClientInfo") || cmds.path(0).has("CommandType");
        String clientVersion = v2 ? request.path("ClientInfo").path("AppVersion").asText() : request.path("ApiVersion").asText();
        boolean versionCheck = true;
        for (JsonNode cmd : cmds) {
            if ("GetApiMinimalVersion".equals(cmd.path("Name").asText())) versionCheck = false;
        }
        if (versionCheck && !clientVersion.isEmpty() && compareVersions(clientVersion, apiMinimalVersion) < 0) {
            return requestError(text(cmds.path(0).path(v2 ? "CommandType" : "Name"), "*"),
                    "Api version " + apiMinimalVersion + " does not match client version " + clientVersion);
        }
        ArrayNode answers = JSON.createArrayNode();
        for (JsonNode cmd : cmds) {
            String name = cmd.path(v2 ? "CommandType" : "Name").asText();
            JsonNode params = v2 ? cmd : cmd.path("Params");
            Call call = new Call(this, name, session, params, v2, fields, base);
            Command handler = commands.get(name);
            try {
                if (handler == null) throw new Fail("Unknown command: " + name);
                handler.run(call);
                if (v2 && !call.out.has("Status")) call.out.put("Status", "Success");
                if (!v2 && !call.out.has("Success")) call.out.put("Success", true);
            } catch (Fail f) {
                if (f.requestLevel) return requestError(name, f.getMessage());
                call.out.removeAll();
                if (v2) {
                    call.out.put("Status", "Failure");
                    call.out.put("ErrorMessage", f.getMessage());
                } else {
                    call.out.put("Success", false);
                    if (f.errors != null) call.out.put("Errors", f.errors);
                    else call.out.put("error", f.getMessage());
                }
            } catch (RuntimeException e) {
                return requestError(name, "Oops, the server failed on " + name + ": " + e);
            }
            ObjectNode entry = JSON.createObjectNode();
            if (v2) {
                entry.put("CommandType", name);
                entry.setAll(call.out);
            } else {
                entry.put("Name", name);
                entry.put("Result", call.out);
            }
            answers.add(entry);
        }
        if (!v2) return answers.toString();
        ObjectNode o = JSON.createObjectNode();
        o.put("Commands", answers);
        return o.toString();
    }

    /** A request-level failure: an array entry without Result (the client raises its global request error). */
    private static String requestError(String name, String message) {
        ObjectNode e = JSON.createObjectNode();
        e.put("Name", name);
        e.put("error", message);
        return JSON.createArrayNode().add(e).toString();
    }

    /** Compares "M.m.p[.build]" versions on their first three parts. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < 3; i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try { return i < p.length ? Integer.parseInt(p[i].trim()) : 0; } catch (NumberFormatException e) { return 0; }
    }

    /** A value node's text, or def for a missing, null or container node. */
    static String text(JsonNode n, String def) { return n.isValueNode() && !n.isNull() ? n.asText() : def; }

    Model.User newUser() {
        Model.User u = new Model.User();
        u.id = nextUserId++;
        users.put(u.id, u);
        return u;
    }

    Model.User userByEmail(String email) {
        for (Model.User u : users.values()) {
            if (u.registered && u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    // ------------------------------------------------------------------ per-command context and failures

    /** One command of a request: its parameters, the caller's session and the answer being built. */
    public static final class Call {
        public final MslServer server;
        /** The command's wire name. */
        public final String name;
        public final Model.Session session;
        public final JsonNode params;
        public final ObjectNode out = JSON.createObjectNode();
        public final boolean v2;
        /** Extra form fields of a legacy form post (File1..N). */
        public final Map<String, List<String>> fields;
        /** "http://host:port" of this server as the client reached it, for URLs in answers. */
        public final String base;

        Call(MslServer server, String name, Model.Session session, JsonNode params, boolean v2, Map<String, List<String>> fields, String base) {
            this.server = server;
            this.name = name;
            this.session = session;
            this.params = params;
            this.v2 = v2;
            this.fields = fields;
            this.base = base;
        }

        public Model.User user() { return session.user; }

        public Catalogue catalogue() { return server.catalogue; }

        /** A text parameter, null when absent. */
        public String str(String key) {
            JsonNode n = params.path(key);
            return n.isMissingNode() || n.isNull() ? null : n.asText();
        }

        public String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        public int integer(String key) { return params.path(key).asInt(0); }

        public double number(String key) { return params.path(key).asDouble(0); }

        public boolean flag(String key) { return params.path(key).asBoolean(false); }

        /** Fails unless the caller is signed in to a registered account. */
        public Model.User registered() throws Fail {
            if (!session.user.registered) throw new Fail("Please sign in first");
            return session.user;
        }

        public Model.ShopList list(int id) throws Fail {
            Model.ShopList l = session.user.list(id);
            if (l == null) throw new Fail("List " + id + " was not found");
            return l;
        }
    }

    /** A per-command failure (V1 error / V2 ErrorMessage), a form failure (Errors) or a request-level one. */
    public static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final ArrayNode errors;
        final boolean requestLevel;

        public Fail(String message) { this(message, null, false); }

        private Fail(String message, ArrayNode errors, boolean requestLevel) {
            super(message);
            this.errors = errors;
            this.requestLevel = requestLevel;
        }

        public static Fail request(String message) { return new Fail(message, null, true); }

        /** Form validation: collects {selector, text} pairs; throw it when {@link #any()}. */
        public static Fail form() { return new Fail("Invalid form", JSON.createArrayNode(), false); }

        public Fail check(boolean ok, String selector, String text) {
            if (!ok) errors.addObject().put("selector", selector).put("text", text);
            return this;
        }

        public boolean any() { return errors.size() > 0; }
    }
}
