/*
 * Stand-in for the radio app's backend, which can't be had here: a small working HTTP server on
 * this machine that answers every call of ApiClient.api from its own small data set, and serves a
 * generated audio file and generated artwork. Sessions, favorites and tokens live in memory.
 * Start: StubServer.main([port]) (default 8765), or StubServer.start(port) from a test.
 */
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
    /** Every track and live stream runs two hours, so none ends while the app is tried. */
    static final int TRACK_SECONDS = 2 * 3600;
    private static final int RATE = 8000;
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** username → password, display name. */
    private static final String[][] USERS = {{"sara", "1234", "سارا"}, {"reza", "abcd", "رضا"}};
    private static final String[][] ARTISTS = {
        // id, name, fa_name, category
        {"11", "Kamkar", "کامکار", "iranian"}, {"12", "Nova Band", "نوا", "international"}};
    private static final String[][] TRACKS = {
        // track_id, title, artist id, lyric, translation
        {"t1", "Morning Road", "11", "صبح آمد", "Morning came"},
        {"t2", "Blue Hour", "11", "ساعت آبی", "The blue hour"},
        {"t3", "Night Drive", "12", "Night drive home", null},
        {"t4", "Hip Street", "12", "Street beat", null},
    };

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> favorites = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub backend on http://localhost:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String user = userOf(ex);
            if (path.startsWith("/media/art/")) { send(ex, 200, "image/png", png(path)); return; }
            if (path.startsWith("/media/")) { streamWav(ex, TRACK_SECONDS); return; }
            Object body = route(path, q, user, ex);
            if (body == null) { json(ex, 404, map("message", "not found")); return; }
            if (body instanceof Integer) { json(ex, (Integer) body, map("message", "unauthorized")); return; }
            json(ex, 200, body);
        } catch (Exception e) {
            json(ex, 500, map("message", String.valueOf(e)));
        }
    }

    private Object route(String path, Map<String, String> q, String user, HttpExchange ex) throws IOException {
        switch (path) {
            case "/api/stations": return map("data", stations());
            case "/api/search": return map("data", limit(searchTracks(q.get("q")), q.get("limit")));
            case "/api/artists": return map("data", limit(searchArtists(q.get("q")), q.get("limit")));
            case "/api/lyrics": return map("data", lyrics(q.get("title")));
            case "/api/login": return login(readBody(ex));
            case "/api/me": return user == null ? (Object) 401 : map("data", map("user", userJson(user)));
            case "/api/logout": sessions.values().remove(user); return map("message", "ok");
            case "/api/playlists":
                if (user == null) return 401;
                return map("data", map("playlists", List.of(playlistSummary(user)), "favorites_count", favs(user).size()));
            case "/api/favorites": return user == null ? (Object) 401 : map("data", favs(user));
            case "/api/favorites/toggle": return user == null ? (Object) 401 : toggle(user, readBody(ex));
            case "/api/telegram/token": return telegram(readBody(ex));
            default: break;
        }
        if (path.startsWith("/api/songsara/")) {
            String key = path.substring("/api/songsara/".length());
            List<Object> out = new ArrayList<>();
            if (key.equals("sara-chill")) out.add(songsara());
            return map("data", out);
        }
        if (path.startsWith("/api/artists/")) return artist(path.substring("/api/artists/".length()));
        if (path.startsWith("/api/playlists/")) {
            if (user == null) return 401;
            if (!path.equals("/api/playlists/" + playlistId(user))) return null;
            Map<String, Object> p = playlistSummary(user);
            p.put("tracks", List.of(track(TRACKS[2]), track(TRACKS[3])));
            return map("data", p);
        }
        return null;
    }

    // ── data ────────────────────────────────────────────────────────────────

    private static List<Object> stations() {
        List<Object> out = new ArrayList<>();
        out.add(live("radio-tehran", "رادیو ایران", "iranian", "پاپ ایرانی", TRACKS[0]));
        out.add(live("rj-chill", "Relax Lounge", "instrumental", "بی‌کلام", TRACKS[1]));
        out.add(live("top-hits", "Top Hits", "international", "بین‌الملل", TRACKS[2]));
        out.add(live("rap-city", "Rap City", "hiphop", "هیپ‌هاپ", TRACKS[3]));
        out.add(sara());
        return out;
    }

    private static Map<String, Object> live(String genre, String name, String category, String displayGenre, String[] t) {
        Map<String, Object> m = map("genre", genre, "display_name", name, "type", "live", "category", category,
            "display_genre", displayGenre, "title", t[1], "artist", artistName(t[2]),
            "artwork_url", "/media/art/" + genre + ".png", "stream_url", "/media/live/" + genre + ".wav");
        m.put("elapsed_seconds", 12.0);
        return m;
    }

    /** The Songsara playlist as the station list shows it, before its tracks are fetched. */
    private static Map<String, Object> sara() {
        return map("genre", "sara-chill", "display_name", "Sara Chill Mix", "type", "playlist",
            "category", "instrumental", "display_genre", "بی‌کلام", "artwork_url", "/media/art/sara-chill.png");
    }

    private static Map<String, Object> songsara() {
        Map<String, Object> m = sara();
        List<Object> tracks = new ArrayList<>();
        for (String[] t : TRACKS) tracks.add(track(t));
        m.put("tracks", tracks);
        m.put("track_count", tracks.size());
        return m;
    }

    static Map<String, Object> track(String[] t) {
        Map<String, Object> m = map("track_type", "song", "track_id", t[0], "title", t[1], "artist", artistName(t[2]),
            "artwork_url", "/media/art/" + t[0] + ".png", "stream_url", "/media/track/" + t[0] + ".wav");
        m.put("id", Integer.parseInt(t[0].substring(1)));
        m.put("duration", TRACK_SECONDS);
        return m;
    }

    private static String artistName(String id) {
        for (String[] a : ARTISTS) if (a[0].equals(id)) return a[1];
        return null;
    }

    private static List<Object> searchTracks(String q) {
        List<Object> out = new ArrayList<>();
        for (String[] t : TRACKS) if (matches(q, t[1], artistName(t[2]))) out.add(track(t));
        return out;
    }

    private static List<Object> searchArtists(String q) {
        List<Object> out = new ArrayList<>();
        for (String[] a : ARTISTS) if (matches(q, a[1], a[2])) out.add(artistItem(a));
        return out;
    }

    private static Map<String, Object> artistItem(String[] a) {
        return map("id", a[0], "name", a[1], "fa_name", a[2], "category", a[3], "avatar", "/media/art/artist-" + a[0] + ".png");
    }

    private static Object artist(String id) {
        for (String[] a : ARTISTS) {
            if (!a[0].equals(id)) continue;
            Map<String, Object> m = artistItem(a);
            List<Object> tracks = new ArrayList<>();
            for (String[] t : TRACKS) if (t[2].equals(id)) tracks.add(track(t));
            m.put("tracks", tracks);
            m.put("track_count", tracks.size());
            return map("data", m);
        }
        return null;
    }

    private static Map<String, Object> lyrics(String title) {
        for (String[] t : TRACKS) {
            if (!t[1].equalsIgnoreCase(String.valueOf(title))) continue;
            List<Object> lines = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, Object> line = map("text", t[3] + " " + (i + 1));
                line.put("time", i * 5.0);
                if (t[4] != null) line.put("translation", t[4] + " " + (i + 1));
                lines.add(line);
            }
            Map<String, Object> d = map();
            d.put("lines", lines);
            d.put("synced", true);
            return d;
        }
        return null;
    }

    private static boolean matches(String q, String... fields) {
        String needle = String.valueOf(q).trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return false;
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(needle)) return true;
        return false;
    }

    private static List<Object> limit(List<Object> list, String limit) {
        int n = limit == null ? list.size() : Integer.parseInt(limit);
        return list.subList(0, Math.min(n, list.size()));
    }

    // ── account ─────────────────────────────────────────────────────────────

    private Object login(Map<?, ?> body) {
        for (String[] u : USERS) {
            if (u[0].equals(body.get("username")) && u[1].equals(body.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, u[0]);
                return map("data", map("token", token, "user", userJson(u[0])));
            }
        }
        return map("code", 401, "message", "نام کاربری یا رمز عبور درست نیست");
    }

    private static Map<String, Object> userJson(String username) {
        for (String[] u : USERS) {
            if (u[0].equals(username)) {
                return map("id", username.length(), "username", username, "display_name", u[2],
                    "avatar_url", "/media/art/user-" + username + ".png");
            }
        }
        return null;
    }

    private static int playlistId(String user) { return user.equals("sara") ? 7 : 8; }

    private static Map<String, Object> playlistSummary(String user) {
        Map<String, Object> m = map("title", "Drive of " + user, "description", "Night songs",
            "cover_url", "/media/art/playlist-" + user + ".png");
        m.put("id", playlistId(user));
        m.put("track_count", 2);
        return m;
    }

    private List<Map<String, Object>> favs(String user) {
        return favorites.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private Object toggle(String user, Map<?, ?> body) {
        Object id = body.get("track_id");
        if (id == null) return map("code", 400, "message", "track_id is required");
        List<Map<String, Object>> list = favs(user);
        synchronized (list) {
            if (!list.removeIf(f -> id.equals(f.get("track_id")))) {
                Map<String, Object> f = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : body.entrySet()) f.put(String.valueOf(e.getKey()), e.getValue());
                list.add(f);
            }
        }
        return map("message", "ok");
    }

    private static Object telegram(Map<?, ?> body) {
        if (body.get("track_id") == null || body.get("stream_url") == null) {
            return map("code", 400, "message", "این قطعه برای تلگرام در دسترس نیست");
        }
        return map("data", map("token", "tg-" + Integer.toHexString(String.valueOf(body.get("track_id")).hashCode()),
            "bot_username", "dorsavik_stub_bot"));
    }

    private String userOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? sessions.get(h.substring(7)) : null;
    }

    // ── media ───────────────────────────────────────────────────────────────

    /** 8 kHz mono 8-bit PCM, a quiet 500 Hz tone, made while it is sent. */
    private static void streamWav(HttpExchange ex, int seconds) throws IOException {
        int n = RATE * seconds;
        ByteArrayOutputStream head = new ByteArrayOutputStream(44);
        head.writeBytes("RIFF".getBytes());
        le(head, 36 + n, 4);
        head.writeBytes("WAVEfmt ".getBytes());
        le(head, 16, 4); le(head, 1, 2); le(head, 1, 2); le(head, RATE, 4); le(head, RATE, 4); le(head, 1, 2); le(head, 8, 2);
        head.writeBytes("data".getBytes());
        le(head, n, 4);
        byte[] second = new byte[RATE];
        for (int i = 0; i < RATE; i++) second[i] = (byte) (128 + 20 * Math.sin(2 * Math.PI * 500 * i / RATE));
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, 44L + n);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(head.toByteArray());
            for (int i = 0; i < seconds; i++) os.write(second);
        } catch (IOException e) {
            // The player closed the stream.
        }
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
    }

    /** A 64 × 64 artwork in a colour that the name picks, so each piece of art looks different. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.7f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ── plumbing ────────────────────────────────────────────────────────────

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private static Map<?, ?> readBody(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object o = s.isBlank() ? null : JSON.fromJson(s);
        return o instanceof Map ? (Map<?, ?>) o : Map.of();
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
