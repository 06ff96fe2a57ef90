/*
 * Stub REST server (test sources, plain Java with the JDK's com.sun.net.httpserver and Gson).
 * It stands in for the two back ends the app calls, which are not served to this build:
 * the learner API (base path /learner, the calls of rest.ILearnerAPI) and the Livedemy API
 * (base path /livedemy, rest.ILearnerRetroAPI). It also serves the profile pictures it hands out
 * (/images/<learnerCode>.png: one plain picture, stubs/data/learner.png, for every learner).
 *
 * It does the work from its data (stubs/data, or the folder named by the system property
 * stub.data.dir): learners, tips of the day, interview tips, important links, app versions and
 * the picture.
 * What it is sent is kept in memory for the life of the instance: new accounts can log in,
 * Livedemy registrations are kept, and every request body is recorded per path for tests to read.
 * Each request is logged as one line on standard output: method, path, status.
 *
 * Point the app at it with kyp.api.url = http://127.0.0.1:PORT/learner and
 * kyp.livedemy.url = http://127.0.0.1:PORT/livedemy.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.\\-]+(:\\d{1,5})?|\\[[0-9A-Fa-f:.]+\\](:\\d{1,5})?");

    /** Profile fields handed back as loginModelNew (the password is never sent back). */
    private static final String[] PROFILE_FIELDS = {"learnerId", "learnerCode", "fName", "mName", "lName",
            "userName", "gender", "mobileNo", "alternateMobNo", "email", "dob", "address", "batchId"};

    /** Fields of a new account taken from createAccount's loginModelNew. */
    private static final String[] ACCOUNT_FIELDS = {"fName", "mName", "lName", "userName", "password",
            "gender", "mobileNo", "alternateMobNo", "email", "dob", "address"};

    private final HttpServer server;

    private final ExecutorService executor;

    // The data, and what the server has been sent; guarded by this.
    private final List<JsonObject> learners;
    private final JsonArray tips;
    private final JsonArray interviewTips;
    private final JsonArray importantLinks;
    private final int newestVersionCode;
    private final byte[] picture;
    private final Map<String, List<JsonObject>> recorded = new LinkedHashMap<>();
    private final List<JsonObject> livedemyRegistrations = new ArrayList<>();

    private StubServer(int port, Path dataDir) throws IOException {
        learners = new ArrayList<>();
        for (JsonElement learner : readArray(dataDir, "learners.json")) {
            learners.add(learner.getAsJsonObject());
        }
        tips = readArray(dataDir, "tips.json");
        interviewTips = readArray(dataDir, "interview_tips.json");
        importantLinks = readArray(dataDir, "important_links.json");
        int newest = 0;
        for (JsonElement version : readArray(dataDir, "versions.json")) {
            newest = Math.max(newest, version.getAsJsonObject().get("versionCode").getAsInt());
        }
        newestVersionCode = newest;
        picture = Files.readAllBytes(dataDir.resolve("learner.png"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
    }

    /**
     * Starts a server on 127.0.0.1 at the given port (0: any free port) with fresh data read from
     * stubs/data (or the folder in the system property stub.data.dir).
     */
    public static StubServer start(int port) {
        Path dataDir = Paths.get(System.getProperty("stub.data.dir", "stubs/data"));
        if (!Files.isDirectory(dataDir)) {
            throw new IllegalStateException("Stub data folder not found: " + dataDir.toAbsolutePath());
        }
        try {
            StubServer stub = new StubServer(port, dataDir);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * What the server was sent on a path, oldest first (copies): for a POST its JSON body, for a
     * GET its query parameters as a JSON object (empty when there are none). The path is the
     * request path, e.g. "/learner/verifyDetails" or "/livedemy/submitRequest". Requests to unknown
     * paths are not recorded.
     */
    public synchronized List<JsonObject> recorded(String path) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject body : recorded.getOrDefault(path, Collections.emptyList())) {
            copies.add(body.deepCopy());
        }
        return copies;
    }

    /**
     * The accepted Livedemy registrations, oldest first (copies), each {centerId, learnerCode}.
     */
    public synchronized List<JsonObject> livedemyRegistrations() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject registration : livedemyRegistrations) {
            copies.add(registration.deepCopy());
        }
        return copies;
    }

    /** Runs a server on the port in args[0] (default 18089) until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        StubServer stub = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.getPort()
                + " (learner API /learner, Livedemy /livedemy)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        try {
            status = dispatch(exchange, method, path);
        } catch (BadRequest e) {
            status = sendJson(exchange, 400, result(0), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = sendJson(exchange, 500, result(0), null);
        } finally {
            exchange.close();
        }
        synchronized (System.out) {
            System.out.println(method + " " + path + " " + status);
        }
    }

    private int dispatch(HttpExchange exchange, String method, String path) throws IOException {
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            if (!method.equals("GET")) {
                return methodNotAllowed(exchange, "GET");
            }
            return image(exchange, path.substring("/images/".length(), path.length() - ".png".length()));
        }
        switch (path) {
            case "/learner/authenticateUser":
                return post(exchange, method, path, this::authenticateUser);
            case "/learner/createAccount":
                return post(exchange, method, path, this::createAccount);
            case "/learner/forgotPassword":
                return post(exchange, method, path, this::forgotPassword);
            case "/learner/getTipOfDay":
                return post(exchange, method, path, this::getTipOfDay);
            case "/learner/getInterviewTips":
                return get(exchange, method, path, query -> listAnswer(interviewTips));
            case "/learner/getImportantLinks":
                return get(exchange, method, path, query -> listAnswer(importantLinks));
            case "/learner/verifyDetails":
                return post(exchange, method, path, this::verifyDetails);
            case "/learner/checkUpdate":
                return get(exchange, method, path, query -> checkUpdate());
            case "/learner/setMobileDeatilsService":
                return post(exchange, method, path, this::setMobileDetails);
            case "/livedemy/submitRequest":
                if (!method.equals("GET")) {
                    return methodNotAllowed(exchange, "GET");
                }
                JsonObject query = query(exchange);
                record(path, query);
                return submitLivedemyRequest(exchange, query);
            default:
                return sendJson(exchange, 404, error("Not found: " + path), null);
        }
    }

    /** An answer: HTTP 200 with a JSON body and, when not null, extra headers. */
    private static final class Answer {
        final JsonElement body;
        final Map<String, String> headers;

        Answer(JsonElement body, Map<String, String> headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private interface Call {
        Answer answer(JsonObject request, HttpExchange exchange);
    }

    private interface Query {
        Answer answer(JsonObject query);
    }

    private int post(HttpExchange exchange, String method, String path, Call call) throws IOException {
        if (!method.equals("POST")) {
            return methodNotAllowed(exchange, "POST");
        }
        JsonObject body = body(exchange);
        record(path, body);
        Answer answer = call.answer(body, exchange);
        return sendJson(exchange, 200, answer.body, answer.headers);
    }

    private int get(HttpExchange exchange, String method, String path, Query call) throws IOException {
        if (!method.equals("GET")) {
            return methodNotAllowed(exchange, "GET");
        }
        JsonObject query = query(exchange);
        record(path, query);
        Answer answer = call.answer(query);
        return sendJson(exchange, 200, answer.body, answer.headers);
    }

    // ---------------------------------------------------------------- learner API

    /** Body {userName, password}: result 1 with the profile and a token, or result 2. */
    private synchronized Answer authenticateUser(JsonObject request, HttpExchange exchange) {
        JsonObject learner = findLearner("userName", string(request, "userName"));
        String password = string(request, "password");
        if (learner == null || password == null || !password.equals(string(learner, "password"))) {
            return new Answer(result(2), null);
        }
        String token = UUID.randomUUID().toString();

        JsonObject answer = result(1);
        answer.add("loginModelNew", profile(learner, exchange));
        // A learner without a center gets an empty center object, so callers reading it find
        // null fields rather than no object.
        JsonObject center = learner.has("center") && learner.get("center").isJsonObject()
                ? learner.getAsJsonObject("center").deepCopy() : new JsonObject();
        answer.add("center", center);
        JsonObject verification = learner.has("verification") && learner.get("verification").isJsonObject()
                ? learner.getAsJsonObject("verification").deepCopy() : new JsonObject();
        if (!verification.has("verificationFlag")) {
            verification.addProperty("verificationFlag", false);
        }
        answer.add("verification", verification);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        return new Answer(answer, headers);
    }

    /**
     * Body {loginModelNew: {...}}: status 3 for a taken username, 4 for a taken email, else the
     * learner is stored (not registered, no center, not verified) and status 5 comes back with the
     * new profile. A body without a username, password or email gets result 0.
     */
    private synchronized Answer createAccount(JsonObject request, HttpExchange exchange) {
        JsonObject account = request.has("loginModelNew") && request.get("loginModelNew").isJsonObject()
                ? request.getAsJsonObject("loginModelNew") : null;
        String userName = account == null ? null : trimmed(string(account, "userName"));
        String email = account == null ? null : trimmed(string(account, "email"));
        String password = account == null ? null : string(account, "password");
        if (isEmpty(userName) || isEmpty(email) || isEmpty(password)) {
            return new Answer(result(0), null);
        }
        if (findLearner("userName", userName) != null) {
            return new Answer(resultStatus(1, 3), null);
        }
        if (findLearner("email", email) != null) {
            return new Answer(resultStatus(1, 4), null);
        }

        JsonObject learner = new JsonObject();
        learner.addProperty("learnerId", String.valueOf(nextNumber("learnerId")));
        learner.addProperty("learnerCode", String.valueOf(nextNumber("learnerCode")));
        for (String field : ACCOUNT_FIELDS) {
            String value = string(account, field);
            if (value != null) {
                learner.addProperty(field, value);
            }
        }
        learner.addProperty("userName", userName);
        learner.addProperty("email", email);
        learner.addProperty("isRegistered", false);
        JsonObject verification = new JsonObject();
        verification.addProperty("verificationFlag", false);
        learner.add("verification", verification);
        learners.add(learner);

        JsonObject answer = resultStatus(1, 5);
        answer.add("loginModelNew", profile(learner, exchange));
        return new Answer(answer, null);
    }

    /**
     * Body {username, typeOfInput}: typeOfInput 1 (email): 1 when a learner has it, else 2;
     * typeOfInput 2 (username): 1 when known, else 3; any other type: 0.
     */
    private synchronized Answer forgotPassword(JsonObject request, HttpExchange exchange) {
        String input = string(request, "username");
        int type = integer(request, "typeOfInput", 0);
        int result;
        if (type == 1) {
            result = findLearner("email", input) != null ? 1 : 2;
        } else if (type == 2) {
            result = findLearner("userName", input) != null ? 1 : 3;
        } else {
            result = 0;
        }
        return new Answer(result(result), null);
    }

    /** Body {count, offset}: the tips from offset, at most count of them; result 0 when negative. */
    private Answer getTipOfDay(JsonObject request, HttpExchange exchange) {
        int count = integer(request, "count", 0);
        int offset = integer(request, "offset", 0);
        JsonObject answer;
        JsonArray page = new JsonArray();
        if (count < 0 || offset < 0) {
            answer = result(0);
        } else {
            answer = result(1);
            long end = Math.min((long) offset + count, tips.size());
            for (int i = offset; i < end; i++) {
                page.add(tips.get(i).deepCopy());
            }
        }
        answer.add("tips", page);
        return new Answer(answer, null);
    }

    private Answer listAnswer(JsonArray list) {
        JsonObject answer = result(1);
        answer.add("tips", list.deepCopy());
        return new Answer(answer, null);
    }

    /**
     * Body VerifyDetailsParameter: result 1 for a known learnerId (the answers stay recorded),
     * else 2.
     */
    private synchronized Answer verifyDetails(JsonObject request, HttpExchange exchange) {
        JsonObject learner = findLearner("learnerId", string(request, "learnerId"));
        return new Answer(result(learner != null ? 1 : 2), null);
    }

    /** The newest versionCode of the data, and tomorrow as the date of the next check. */
    private Answer checkUpdate() {
        JsonObject answer = result(1);
        answer.addProperty("versionCode", newestVersionCode);
        answer.addProperty("date", LocalDate.now().plusDays(1).format(DATE_FORMAT));
        return new Answer(answer, null);
    }

    /** Body ServiceParameter (device details or a push registration): recorded, result 1. */
    private Answer setMobileDetails(JsonObject request, HttpExchange exchange) {
        return new Answer(result(1), null);
    }

    // ---------------------------------------------------------------- Livedemy and images

    /**
     * Query centerId and learnerCode: a known learner code at that center is registered and gets
     * HTTP 200 with [{"liveDemyResponseModel":[{mkclIdentificationNumber, remark}]}]; otherwise 404.
     */
    private int submitLivedemyRequest(HttpExchange exchange, JsonObject query) throws IOException {
        String centerId = string(query, "centerId");
        String learnerCode = string(query, "learnerCode");
        JsonObject learner;
        boolean already = false;
        synchronized (this) {
            learner = findLearnerByCode(learnerCode);
            if (learner != null) {
                String learnerCenter = learner.has("center") && learner.get("center").isJsonObject()
                        ? string(learner.getAsJsonObject("center"), "centerId") : null;
                if (isEmpty(centerId) || !centerId.equals(learnerCenter)) {
                    learner = null;
                }
            }
            if (learner != null) {
                String code = string(learner, "learnerCode");
                for (JsonObject registration : livedemyRegistrations) {
                    if (code.equals(string(registration, "learnerCode"))
                            && centerId.equals(string(registration, "centerId"))) {
                        already = true;
                    }
                }
                if (!already) {
                    JsonObject registration = new JsonObject();
                    registration.addProperty("centerId", centerId);
                    registration.addProperty("learnerCode", code);
                    livedemyRegistrations.add(registration);
                }
            }
        }
        if (learner == null) {
            return sendJson(exchange, 404, error("No learner with that code at that center"), null);
        }
        JsonObject model = new JsonObject();
        model.addProperty("mkclIdentificationNumber", string(learner, "learnerCode"));
        model.addProperty("remark", already ? "Already registered" : "Registered");
        JsonArray models = new JsonArray();
        models.add(model);
        JsonObject response = new JsonObject();
        response.add("liveDemyResponseModel", models);
        JsonArray answer = new JsonArray();
        answer.add(response);
        return sendJson(exchange, 200, answer, null);
    }

    /** The profile picture of a known learner code, else 404. */
    private int image(HttpExchange exchange, String learnerCode) throws IOException {
        JsonObject learner;
        synchronized (this) {
            learner = findLearnerByCode(learnerCode);
        }
        if (learner == null) {
            return sendJson(exchange, 404, error("No such image"), null);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, picture.length);
        exchange.getResponseBody().write(picture);
        return 200;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject profile(JsonObject learner, HttpExchange exchange) {
        JsonObject profile = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            String value = string(learner, field);
            if (value != null) {
                profile.addProperty(field, value);
            }
        }
        profile.addProperty("image", "http://" + host(exchange) + "/images/" + string(learner, "learnerCode") + ".png");
        profile.addProperty("isRegistered", learner.has("isRegistered") && learner.get("isRegistered").getAsBoolean());
        return profile;
    }

    /** The host the request was sent to (so the image URL works from where the client is). */
    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && HOST.matcher(host).matches()) {
            return host;
        }
        return "127.0.0.1:" + getPort();
    }

    /** The learner whose field (userName or email: trimmed, any case; others exact) matches. */
    private JsonObject findLearner(String field, String value) {
        if (value == null) {
            return null;
        }
        boolean loose = field.equals("userName") || field.equals("email");
        String wanted = loose ? value.trim() : value;
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonObject learner : learners) {
            String have = string(learner, field);
            if (have != null && (loose ? have.trim().equalsIgnoreCase(wanted) : have.equals(wanted))) {
                return learner;
            }
        }
        return null;
    }

    /** The learner with that numeric learner code (so "0123" and "123" match). */
    private JsonObject findLearnerByCode(String learnerCode) {
        Long wanted = number(learnerCode);
        if (wanted == null) {
            return null;
        }
        for (JsonObject learner : learners) {
            if (wanted.equals(number(string(learner, "learnerCode")))) {
                return learner;
            }
        }
        return null;
    }

    private long nextNumber(String field) {
        long max = 0;
        for (JsonObject learner : learners) {
            Long value = number(string(learner, field));
            if (value != null) {
                max = Math.max(max, value);
            }
        }
        return max + 1;
    }

    private synchronized void record(String path, JsonObject body) {
        recorded.computeIfAbsent(path, key -> new ArrayList<>()).add(body.deepCopy());
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new BadRequest();
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new BadRequest();
        }
    }

    private static JsonObject query(HttpExchange exchange) {
        JsonObject query = new JsonObject();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.addProperty(name, value);
        }
        return query;
    }

    private static int sendJson(HttpExchange exchange, int status, JsonElement body,
                                Map<String, String> headers) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
        }
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        return status;
    }

    private static int methodNotAllowed(HttpExchange exchange, String allowed) throws IOException {
        exchange.getResponseHeaders().set("Allow", allowed);
        return sendJson(exchange, 405, error("Use " + allowed), null);
    }

    private static JsonArray readArray(Path dataDir, String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    private static JsonObject result(int result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return answer;
    }

    private static JsonObject resultStatus(int result, int status) {
        JsonObject answer = result(result);
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    /** A string or number value of the object, or null when absent or not a plain value. */
    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }

    private static int integer(JsonObject object, String field, int fallback) {
        JsonElement value = object.get(field);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        try {
            return primitive.isNumber() ? primitive.getAsInt() : Integer.parseInt(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            throw new BadRequest();
        }
    }

    private static Long number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trimmed(String text) {
        return text == null ? null : text.trim();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A request body that is not the JSON object the call takes: HTTP 400. */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest() {
            super(null, null, false, false);
        }
    }
}
