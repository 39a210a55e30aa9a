/*
 * Stand-in for the HR app's server: the routes the app calls (Global.serverAddress + "/" + route),
 * served from the JDK's com.sun.net.httpserver with the data and rules of Store. The route is the
 * last two path segments, matched without regard to case, so a base address may carry a path
 * prefix.
 * Every route except Account/Login needs "Authorization: Basic <Token>" with a token from
 * Account/Login, else 402. Employee photos, passport scans and meeting attachments are plain files
 * under /Files/, served without a token (the image loader sends none).
 */
package hrserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class HrServer {

    private static final Object GATE = new Object();
    private static boolean held;

    private static final int[] PHOTO_COLOURS = {0x5C6BC0, 0x26A69A, 0xEF5350, 0xFFA726, 0x8D6E63, 0x78909C};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private HrServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(baseUrl);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "hrserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with freshly seeded data; port 0 takes a free port. */
    public static HrServer start(int port) {
        try {
            return new HrServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>", without a trailing "/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The push tokens stored for a user (no route reads them back). */
    public java.util.Set<String> deviceTokens(String email) {
        synchronized (store) {
            return new java.util.HashSet<>(store.users.values().stream()
                    .filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElseThrow().deviceTokens);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * While held, requests wait (up to 10 s) before they are served: the host holds them while a
     * screen opens, as on a device no answer comes before the screen's first frame.
     */
    public static void holdAnswers(boolean hold) {
        synchronized (GATE) {
            held = hold;
            GATE.notifyAll();
        }
    }

    /** Port from args[0] (default 8089); runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        HrServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("HR stub server on " + s.baseUrl() + " (sign in: user@example.com / Passw0rd)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        synchronized (GATE) {
            long end = System.currentTimeMillis() + 10000;
            while (held && System.currentTimeMillis() < end) {
                try {
                    GATE.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        try {
            String path = ex.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            String[] segments = path.split("/", -1);
            String route = segments[segments.length - 2] + "/" + segments[segments.length - 1];
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (route.equals("account/login")) {
                send(ex, 200, store.login(body));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Store.User me = store.userForToken(auth == null ? null : auth.replaceFirst("(?i)^Basic\\s+", "").trim());
            if (me == null) {
                throw new Store.ApiError(402, "Your session has expired. Please sign in again.");
            }
            send(ex, 200, dispatch(route, me, body, query));
        } catch (Store.ApiError e) {
            send(ex, e.status, Store.envelope(e.getMessage(), null));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            send(ex, 400, Store.envelope("Bad request: " + e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Store.envelope("Server error: " + e, null));
        }
    }

    private JsonObject dispatch(String route, Store.User me, JsonObject body, Map<String, String> query) {
        int id = toInt(query.get("id"));
        switch (route) {
            case "account/registerhumanresourcefirebasedevicetoken":
                return store.registerDeviceToken(me, query.get("token"));
            case "account/changepassword":
                return store.changePassword(me, body);
            case "account/getusernotifications":
                return store.notifications(me, body);
            case "account/marknotificationasread":
                return store.markNotificationRead(me, id);
            case "calendartype/list":
                return store.calendarTypes();
            case "calendar/list":
                return store.calendarList(me, body);
            case "calendar/approval":
                return store.approval(me, body);
            case "calendar/calendaremployeelist":
                return store.calendarEmployees(me, body);
            case "calendarmeetingform/create":
                return store.createMeeting(me, body);
            case "calendarmeetingform/update":
                return store.updateMeeting(me, body);
            case "calendarbreakform/gettotalminutesleft":
                return store.breakMinutesLeft(me);
            case "calendarbreakform/create":
                return store.createBreak(me, body);
            case "calendarbreakform/delete":
                return store.deleteBreak(me, id);
            case "shift/list":
                return store.shifts(me, body);
            case "customer/list":
                return store.customers(body);
            case "project/list":
                return store.projects(body);
            case "employee/list":
                return store.employeeList(body);
            case "employee/getbyuserid":
                return store.employeeByUser(toInt(query.get("userId")));
            case "handovertask/list":
                return store.handOverTasks(body);
            case "handovertask/create":
                return store.createHandOverTask(me, body);
            case "dailylog/list":
                return store.dailyLogs(me, body);
            case "passport/list":
                return store.passports(me, body);
            case "address/getlatlong":
                return store.latLong(body);
            default:
                break;
        }
        // The calendar form controllers.
        String[] parts = route.split("/", -1);
        Integer type = Store.CONTROLLERS.get(parts[0]);
        if (type != null) {
            String action = parts[1];
            boolean leave = type != Store.MEETING && type != Store.BREAK;
            if (action.equals("getdetailbyid")) {
                return store.detail(me, id, type);
            } else if (action.equals("getform")) {
                return store.editForm(me, id, type);
            } else if (action.equals("create") && leave) {
                return store.createLeave(me, body, type);
            } else if (action.equals("update") && leave) {
                return store.updateLeave(me, body, type);
            }
        }
        throw new Store.ApiError(404, "No such route: " + route);
    }

    /** /Files/EmployeePhoto/<employeeId>.png, /Files/Passport/<passportId>.jpg, /Files/Meeting/<formId>/<name>. */
    private void serveFile(HttpExchange ex, String route) throws IOException {
        String[] parts = route.split("/");
        String text = parts.length == 4 && parts[1].equals("meeting") ? store.meetingAttachment(toInt(parts[2]), parts[3]) : null;
        String name = parts.length == 3 ? parts[2] : "";
        int id = toInt(name.replaceAll("\\..*$", ""));
        byte[] bytes = null;
        String type = null;
        if (parts.length == 3 && parts[1].equals("employeephoto") && store.employeeExists(id)) {
            bytes = image(96, 96, PHOTO_COLOURS[id % PHOTO_COLOURS.length], "png");
            type = "image/png";
        } else if (parts.length == 3 && parts[1].equals("passport") && store.passportHasFile(id)) {
            bytes = image(320, 220, 0x90A4AE, "jpg");
            type = "image/jpeg";
        } else if (text != null) {
            bytes = text.getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        if (bytes == null) {
            send(ex, 404, Store.envelope("File not found.", null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A placeholder picture: one solid colour. */
    private static byte[] image(int width, int height, int rgb, String format) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The app appends query values unencoded ("?id=" + id), so they are taken as they come. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
