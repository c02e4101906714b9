/*
 * Stand-in for the home-automation cloud server the app talks to (a server that commands real
 * gateways can't be had here). Plain HTTP on 127.0.0.1, state kept in memory, loaded from a setup
 * JSON file; it answers from the requests it gets: login/logout with a session cookie, the setup
 * and the other init reads, event listener registration and fetch, command execution, which it
 * turns into execution and device-state events (an execution ends on a later events fetch, or
 * fails when cancelled), the scheduled launches of action groups, and the adding, renaming and
 * deleting of devices (with their device events), the lights found behind a Hue bridge and the
 * gateway configuration operations the configurators send; the history values of the states so
 * changed, the past executions, the creating, changing and deleting of action groups, calendar
 * days, calendar rules and condition groups (with their events), the evaluation of a condition
 * group, the end user, the interactive notifications of the setup and push subscriptions, the
 * gateway's functions and its update (with their events), the user preferences (with their
 * events). It also stands in for the token endpoint of a token login and for the home screen's
 * weather service. See /stubs/README.md to start it.
 */
package com.lorvivik.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    private final String user;
    private final String password;
    private final JSONObject setup;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Access tokens given by the token endpoint, each taken by the login instead of a password. */
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    /** Listener id to the events queued for it since its last fetch. */
    private final Map<String, List<JSONObject>> listeners = new LinkedHashMap<>();
    /** Running executions by id. */
    private final Map<String, JSONObject> executions = new LinkedHashMap<>();
    /** Running executions whose start an events fetch has handed out. */
    private final Set<String> announced = new HashSet<>();
    /** The end events of running configuration operations, by execution id. */
    private final Map<String, List<JSONObject>> configurationEnds = new LinkedHashMap<>();
    /** Action groups' launches scheduled for later (delayed), in the order they were made. */
    private final List<JSONObject> scheduled = new ArrayList<>();
    /** Past executions, the latest first (the execution history). */
    private final List<JSONObject> history = new ArrayList<>();
    /** Calendar days, and calendar rules each wrapped in the key of its kind. */
    private final List<JSONObject> calendarDays = new ArrayList<>();
    private final List<JSONObject> calendarRules = new ArrayList<>();
    /** Condition groups (the conditions a home check evaluates), each with its oid. */
    private final List<JSONObject> conditionGroups = new ArrayList<>();
    /** Values taken by each device state ("deviceURL#state") through executions, in time order. */
    private final Map<String, List<JSONObject>> stateHistory = new HashMap<>();
    private final long startTime = System.currentTimeMillis();
    /** Interactive notifications still to be read, and those completed. */
    private final List<JSONObject> pendingNotifications = new ArrayList<>();
    private final List<JSONObject> completedNotifications = new ArrayList<>();
    /** Phones subscribed to push notifications. */
    private final List<JSONObject> subscribedDevices = new ArrayList<>();
    /** The end user's preferences (oid, name, value). */
    private final List<JSONObject> userPreferences = new ArrayList<>();
    private HttpServer server;

    public StandInServer(String user, String password, String setupJson) throws JSONException {
        this.user = user;
        this.password = password;
        this.setup = new JSONObject(setupJson);
        loadNotifications();
    }

    /** Takes the setup's interactive notifications: those still to be read, and the completed ones. */
    private void loadNotifications() {
        pendingNotifications.addAll(objects((JSONArray) setup.remove("interactiveNotifications")));
        completedNotifications.addAll(objects((JSONArray) setup.remove("interactiveNotificationHistory")));
    }

    /** Loads the setup.json given with the stand-in (a test resource). */
    public static StandInServer withDefaultSetup(String user, String password) throws IOException, JSONException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/setup.json")) {
            return new StandInServer(user, password, new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    /** Starts on 127.0.0.1 at that port (0: any free port, see {@link #port()}). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A device's state changed at home (by its own remote, say): the state takes the value and
     * its change is queued as an event, as after a command.
     */
    public synchronized void changeDeviceState(String deviceURL, String name, String value) throws JSONException {
        JSONObject device = device(deviceURL);
        JSONArray changed = new JSONArray();
        if (device != null) set(device, name, value, changed);
        if (changed.length() == 0) throw new IllegalArgumentException("no such device state: " + deviceURL + " " + name);
        long now = System.currentTimeMillis();
        stateHistory.computeIfAbsent(deviceURL + "#" + name, k -> new ArrayList<>()).add(new JSONObject().put("when", now).put("value", value));
        queue(new JSONObject().put("name", "DeviceStateChangedEvent").put("timestamp", now).put("deviceURL", deviceURL)
                .put("deviceStates", changed).put("staticDeviceStateCondition", changed));
    }

    /** A device removed from the home (from another phone, say): it leaves the setup and its removal is queued as an event. */
    public synchronized void removeDevice(String deviceURL) throws JSONException {
        JSONArray devices = setup.getJSONArray("devices");
        for (int i = devices.length() - 1; i >= 0; i--) {
            if (devices.getJSONObject(i).optString("deviceURL").equals(deviceURL)) devices.remove(i);
        }
        queue(new JSONObject().put("name", "DeviceRemovedEvent").put("timestamp", System.currentTimeMillis())
                .put("setupOID", setup.optString("id")).put("deviceURL", deviceURL));
    }

    public static void main(String[] args) throws IOException, JSONException {
        if (args.length < 4) {
            System.err.println("usage: StandInServer <port> <user> <password> <setup.json>");
            System.exit(2);
        }
        StandInServer standIn = new StandInServer(args[1], args[2],
                new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8));
        standIn.start(Integer.parseInt(args[0]));
        System.out.println("stand-in server on http://127.0.0.1:" + standIn.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) path.add(URLDecoder.decode(segment, "UTF-8"));
            }
            if (path.equals(Arrays.asList("login"))) {
                login(exchange, body);
                return;
            }
            if (path.equals(Arrays.asList("oauth", "oauth", "v2", "token"))) {
                token(exchange, body);
                return;
            }
            if (path.equals(Arrays.asList("weather")) || path.equals(Arrays.asList("forecast", "daily"))) {
                Object weather = weatherAnswer(path.get(0).equals("weather"), exchange.getRequestURI().getRawQuery());
                send(exchange, weather == null ? 404 : 200, weather == null
                        ? new JSONObject().put("cod", "404").put("message", "city not found") : weather);
                return;
            }
            String session = sessionOf(exchange);
            if (session == null) {
                send(exchange, 401, new JSONObject().put("errorCode", "NOT_AUTHENTICATED").put("error", "Not authenticated"));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(method, path, body, session);
            }
            if (answer == null) {
                send(exchange, 404, new JSONObject().put("errorCode", "NOT_FOUND").put("error", "Not found"));
            } else {
                send(exchange, 200, answer);
            }
        } catch (JSONException | IllegalArgumentException e) {
            send(exchange, 400, "{\"errorCode\":\"INVALID_REQUEST\",\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, String body) throws IOException, JSONException {
        Map<String, String> form = form(body);
        if (!accessTokens.contains(form.getOrDefault("accessToken", ""))
                && (!user.equals(form.get("userId")) || !password.equals(form.get("userPassword")))) {
            send(exchange, 401, new JSONObject().put("errorCode", "AUTHENTICATION_ERROR").put("error", "Bad credentials"));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        send(exchange, 200, new JSONObject().put("success", true)
                .put("roles", new JSONArray().put(new JSONObject().put("name", "ENDUSER"))));
    }

    /**
     * The token endpoint of a token login: the user's login and password (password grant) give an
     * access token that the login then takes; else 400 with the endpoint's "Invalid credentials".
     */
    private void token(HttpExchange exchange, String body) throws IOException, JSONException {
        Map<String, String> form = form(body);
        if (!"password".equals(form.get("grant_type")) || !user.equals(form.get("username"))
                || !password.equals(form.get("password"))) {
            send(exchange, 400, new JSONObject().put("message", "Invalid credentials"));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        send(exchange, 200, new JSONObject().put("access_token", accessToken).put("expires_in", 3600).put("token_type", "bearer"));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * The weather service (no session): weather?lat=&lon= gives the current weather of the setup's
     * weather entry at that location, forecast/daily?lat=&lon=&cnt= its next days, one a day from
     * today; null for a location it has no weather for.
     */
    private JSONObject weatherAnswer(boolean current, String rawQuery) throws IOException, JSONException {
        Map<String, String> query = form(rawQuery == null ? "" : rawQuery);
        double lat = Double.parseDouble(query.getOrDefault("lat", ""));
        double lon = Double.parseDouble(query.getOrDefault("lon", ""));
        JSONObject place = null;
        for (JSONObject weather : objects(setup.optJSONArray("weather"))) {
            if (Double.parseDouble(weather.optString("latitude")) == lat && Double.parseDouble(weather.optString("longitude")) == lon) {
                place = weather;
            }
        }
        if (place == null) return null;
        JSONObject coord = new JSONObject().put("lat", lat).put("lon", lon);
        if (current) return weatherOfDay(place.getJSONObject("current"), System.currentTimeMillis() / 1000).put("coord", coord);
        JSONArray days = place.optJSONArray("daily");
        int count = Math.min(days == null ? 0 : days.length(), query.containsKey("cnt") ? Integer.parseInt(query.get("cnt")) : Integer.MAX_VALUE);
        long noon = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) list.put(weatherOfDay(days.getJSONObject(i), noon + i * 86400L));
        return new JSONObject().put("city", new JSONObject().put("coord", coord)).put("cnt", count).put("list", list);
    }

    /** One day's (or the current) weather as the service gives it: its time, temperature and conditions. */
    private static JSONObject weatherOfDay(JSONObject day, long time) throws JSONException {
        return new JSONObject().put("dt", time).put("main", new JSONObject().put("temp", day.getDouble("temp")))
                .put("temp", new JSONObject().put("day", day.getDouble("temp")))
                .put("weather", new JSONArray().put(new JSONObject().put("id", day.getInt("id"))
                        .put("description", day.optString("description")).put("icon", day.optString("icon"))));
    }

    private String sessionOf(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                String[] parts = cookie.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals("JSESSIONID") && sessions.contains(parts[1])) return parts[1];
            }
        }
        return null;
    }

    /** The answer to an authenticated request, null for an unknown path. */
    private Object answer(String method, List<String> path, String body, String session) throws JSONException {
        String first = path.isEmpty() ? "" : path.get(0);
        int size = path.size();
        switch (first) {
            case "logout":
                sessions.remove(session);
                return new JSONObject().put("logout", true);
            case "setup":
                return setupAnswer(method, path, body);
            case "actionGroups":
                return actionGroupsAnswer(method, path, body);
            case "conditionGroups":
                return conditionGroupsAnswer(method, path, body);
            case "userPreferences":
                return userPreferencesAnswer(method, path, body);
            case "history":
                return historyAnswer(path);
            case "events":
                return eventsAnswer(path);
            case "exec":
                return execAnswer(method, path, body);
            case "enduser":
                if (size == 2 && path.get(1).equals("mainAccount") && method.equals("GET")) {
                    // The end user of the setup file (names, title, locale) with the stand-in's login.
                    return new JSONObject(setup.optString("endUser", "{}")).put("userId", user).put("email", user.contains("@") ? user : "");
                }
                return null;
            case "interactiveNotifications":
                return notificationsAnswer(method, path);
            case "subscribe":
                return subscribeAnswer(method, path, body);
            case "config":
                return configAnswer(method, path);
            default:
                return null;
        }
    }

    private Object setupAnswer(String method, List<String> path, String body) throws JSONException {
        if (path.size() == 1) return setup;
        String what = path.get(1);
        if (what.equals("devices") && path.size() == 2 && method.equals("POST")) return createDevice(new JSONObject(body));
        if (path.size() == 2) {
            switch (what) {
                case "gateways":
                case "devices":
                case "zones":
                    return setup.optJSONArray(what);
                case "location":
                    if (method.equals("PUT")) {
                        setup.put("location", new JSONObject(body));
                        return new JSONObject();
                    }
                    return setup.optJSONObject("location");
                case "dawnTime":
                case "duskTime":
                case "options":
                case "quota":
                    return setup.opt(what);
                default:
                    return null;
            }
        }
        if (what.equals("calendar") && path.size() >= 3) return calendarAnswer(method, path, body);
        if (what.equals("gateways") && path.size() == 4 && path.get(3).equals("version")) {
            for (JSONObject gateway : objects(setup.optJSONArray("gateways"))) {
                if (gateway.optString("gatewayId").equals(path.get(2))) {
                    return new JSONObject().put("result", gateway.optJSONObject("connectivity").optString("protocolVersion"));
                }
            }
        }
        if (what.equals("gateways") && path.size() >= 3) return gatewayAnswer(method, path, body);
        if (what.equals("devices") && path.size() == 3 && method.equals("GET")) return device(path.get(2));
        if (what.equals("devices") && path.size() >= 8 && path.get(3).equals("states") && method.equals("GET")) {
            return historyValues(path);
        }
        if (what.equals("devices") && path.size() >= 3) return deviceChange(method, path, body);
        return null;
    }

    /**
     * setup/gateways/{id}: the gateway. PUT .../functions/{function} {"enabled"} adds or removes
     * the function and tells of it; PUT .../update updates it at once: it goes down, boots, comes
     * back and synchronises, each told by its event, and is then up to date.
     */
    private Object gatewayAnswer(String method, List<String> path, String body) throws JSONException {
        JSONObject gateway = gateway(path.get(2));
        if (gateway == null) return null;
        long now = System.currentTimeMillis();
        if (path.size() == 3 && method.equals("GET")) return gateway;
        if (path.size() == 5 && path.get(3).equals("functions") && method.equals("PUT")) {
            boolean enabled = Boolean.parseBoolean(new JSONObject(body).optString("enabled"));
            List<String> functions = new ArrayList<>();
            for (String function : gateway.optString("functions").split(",")) {
                if (!function.trim().isEmpty() && !function.trim().equals(path.get(4))) functions.add(function.trim());
            }
            if (enabled) functions.add(path.get(4));
            gateway.put("functions", String.join(",", functions));
            queue(new JSONObject().put("name", "GatewayFunctionChangedEvent").put("timestamp", now)
                    .put("gatewayId", path.get(2)).put("enabled", enabled));
            return new JSONObject();
        }
        if (path.size() == 4 && path.get(3).equals("update") && method.equals("PUT")) {
            gateway.put("updateStatus", "UP_TO_DATE");
            for (String name : Arrays.asList("GatewayDownEvent", "GatewayBootEvent", "GatewayAliveEvent", "GatewaySynchronizationEndedEvent")) {
                queue(new JSONObject().put("name", name).put("timestamp", now).put("gatewayId", path.get(2)));
            }
            return new JSONObject();
        }
        return null;
    }

    /** Deletes a device (DELETE, or POST .../_delete), sets its metadata, its device type or its label (PUT .../{label}). */
    private Object deviceChange(String method, List<String> path, String body) throws JSONException {
        JSONObject device = device(path.get(2));
        if (device == null) return null;
        String what = path.size() > 3 ? path.get(3) : "";
        if ((method.equals("DELETE") && path.size() == 3) || (method.equals("POST") && path.size() == 4 && what.equals("_delete"))) {
            removeDevice(device.optString("deviceURL"));
            return new JSONObject();
        }
        if (method.equals("PUT") && path.size() == 4 && what.equals("metadata")) {
            device.put("metadata", new JSONObject(body).optString("metadata"));
            return new JSONObject();
        }
        if (method.equals("PUT") && path.size() == 4) {
            device.put("label", what);
            queue(new JSONObject().put("name", "DeviceUpdatedEvent").put("timestamp", System.currentTimeMillis())
                    .put("setupOID", setup.optString("id")).put("deviceURL", device.optString("deviceURL"))
                    .put("controllableName", device.optString("controllableName")).put("label", what)
                    .put("placeOID", device.optString("placeOID")).put("metadata", device.optString("metadata")));
            return new JSONObject();
        }
        if (method.equals("PUT") && path.size() == 5 && what.equals("deviceType")) {
            typed(device, path.get(4));
            return new JSONObject();
        }
        return null;
    }

    /**
     * Creates the device asked (gatewayId, deviceAddress, protocol, deviceType: its widget, label)
     * in the root place and queues its creation event.
     */
    private JSONObject createDevice(JSONObject request) throws JSONException {
        String url = request.getString("protocol") + "://" + request.getString("gatewayId") + "/" + request.getString("deviceAddress");
        if (gateway(request.getString("gatewayId")) == null || device(url) != null) {
            throw new IllegalArgumentException("no such gateway or the device exists: " + url);
        }
        long now = System.currentTimeMillis();
        String widget = request.getString("deviceType");
        JSONObject device = new JSONObject().put("deviceURL", url).put("label", request.optString("label", widget))
                .put("type", 1).put("oid", UUID.randomUUID().toString())
                .put("placeOID", setup.getJSONObject("rootPlace").optString("oid"))
                .put("creationTime", now).put("lastUpdateTime", now).put("enabled", true).put("available", true)
                .put("synced", true).put("metadata", "").put("states", new JSONArray()).put("attributes", new JSONArray());
        typed(device, widget);
        setup.getJSONArray("devices").put(device);
        queue(new JSONObject().put("name", "DeviceCreatedEvent").put("timestamp", now).put("setupOID", setup.optString("id"))
                .put("deviceURL", url).put("controllableName", device.optString("controllableName"))
                .put("label", device.optString("label")).put("placeOID", device.optString("placeOID")).put("metadata", ""));
        return new JSONObject().put("deviceURL", url);
    }

    /**
     * Gives the device that widget: its UI class is the widget less its command prefix (a few
     * named otherwise), its commands those of that kind of device, "prog" to pair it and "test"
     * to try it.
     */
    private static void typed(JSONObject device, String widget) throws JSONException {
        String uiClass = UI_CLASSES.containsKey(widget) ? UI_CLASSES.get(widget)
                : widget.replaceFirst("^(UpDown|OpenClose|Stateless)", "");
        List<String> commands = new ArrayList<>(uiClass.equals("Light") || uiClass.equals("OnOff") ? Arrays.asList("on", "off")
                : uiClass.equals("Alarm") ? Arrays.asList("alarmOn", "alarmOff", "alarmZoneOn", "identify")
                : Arrays.asList("open", "close", "up", "down", "my", "stop"));
        commands.addAll(Arrays.asList("prog", "test"));
        JSONArray definitionCommands = new JSONArray();
        for (String command : commands) definitionCommands.put(new JSONObject().put("commandName", command).put("nparams", 0));
        String protocol = device.getString("deviceURL").split(":")[0];
        device.put("widget", widget).put("uiClass", uiClass).put("controllableName", protocol + ":" + widget + "Component")
                .put("definition", new JSONObject().put("commands", definitionCommands).put("states", new JSONArray())
                        .put("widgetName", widget).put("uiClass", uiClass).put("type", "ACTUATOR"));
    }

    private static final Map<String, String> UI_CLASSES = new HashMap<>();
    static {
        UI_CLASSES.put("UpDownDualCurtain", "Curtain");
        UI_CLASSES.put("UpDownHorizontalAwning", "Awning");
        UI_CLASSES.put("OnOffLight", "Light");
        UI_CLASSES.put("StatelessAlarmController", "Alarm");
    }

    /**
     * The gateway configuration: a free RTS or RTD channel (one past the highest used), and the
     * other operations (discoveries, IO key transfers, Hue bridge set-up), which run as executions
     * that end on the events fetch after the one that hands out their start, as the app follows an
     * execution only once it has the answer: no radio here, so they find nothing but the lights
     * behind a Hue bridge. A network discovery (LAN, Hue bridge) also tells of its end.
     */
    private Object configAnswer(String method, List<String> path) throws JSONException {
        if (path.size() < 3 || gateway(path.get(1)) == null) return null;
        String gatewayId = path.get(1);
        String protocol = path.get(2);
        if (method.equals("GET") && path.size() == 4 && path.get(3).equals("channel") && (protocol.equals("rts") || protocol.equals("rtd"))) {
            long channel = 16000000;
            String prefix = protocol + "://" + gatewayId + "/";
            for (JSONObject device : objects(setup.optJSONArray("devices"))) {
                String url = device.optString("deviceURL");
                if (url.startsWith(prefix) && url.substring(prefix.length()).matches("\\d{1,18}")) {
                    channel = Math.max(channel, Long.parseLong(url.substring(prefix.length())));
                }
            }
            return new JSONObject().put(protocol.equals("rts") ? "rtsChannelId" : "deviceAddress", String.valueOf(channel + 1));
        }
        if (!method.equals("POST") && !method.equals("PUT")) return null;
        String execId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        queue(new JSONObject().put("name", "ExecutionRegisteredEvent").put("timestamp", now).put("execId", execId)
                .put("label", String.join("/", path.subList(2, path.size()))).put("actions", new JSONArray()).put("actionGroupOID", ""));
        queue(stateChange(execId, now, "INITIALIZED", "IN_PROGRESS"));
        if (protocol.equals("hue") && path.size() == 5 && path.get(4).equals("discover")) {
            pairLightsBehind("hue://" + gatewayId + "/" + path.get(3) + "/", now);
        }
        List<JSONObject> ends = new ArrayList<>();
        ends.add(stateChange(execId, now, "IN_PROGRESS", "COMPLETED"));
        if (protocol.equals("discover") || (protocol.equals("hue") && path.size() == 4 && path.get(3).equals("discover"))) {
            ends.add(new JSONObject().put("name", "UPNPDiscoverCompleteEvent").put("timestamp", now).put("gatewayId", gatewayId));
        }
        configurationEnds.put(execId, ends);
        return new JSONObject().put("execId", execId);
    }

    /**
     * A Hue bridge's discovery: the lights the setup holds behind the bridge and not yet paired
     * (its "unpairedDevices" whose URLs lie under the bridge's) join the devices, each told by its
     * creation event.
     */
    private void pairLightsBehind(String bridgePrefix, long now) throws JSONException {
        JSONArray unpaired = setup.optJSONArray("unpairedDevices");
        for (int i = unpaired == null ? -1 : unpaired.length() - 1; i >= 0; i--) {
            JSONObject light = unpaired.getJSONObject(i);
            if (!light.optString("deviceURL").startsWith(bridgePrefix)) continue;
            unpaired.remove(i);
            setup.getJSONArray("devices").put(light);
            queue(new JSONObject().put("name", "DeviceCreatedEvent").put("timestamp", now).put("setupOID", setup.optString("id"))
                    .put("deviceURL", light.optString("deviceURL")).put("controllableName", light.optString("controllableName"))
                    .put("label", light.optString("label")).put("placeOID", light.optString("placeOID")).put("metadata", ""));
        }
    }

    /**
     * actionGroups[/{oid}]: reads; POST creates (the server gives the oid), PUT replaces, DELETE
     * removes, each told by its action group event.
     */
    private Object actionGroupsAnswer(String method, List<String> path, String body) throws JSONException {
        JSONArray groups = setup.getJSONArray("actionGroups");
        if (path.size() == 1 && method.equals("GET")) return groups;
        if (path.size() == 1 && method.equals("POST")) {
            JSONObject group = new JSONObject(body);
            String oid = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            groups.put(group.put("oid", oid).put("creationTime", now).put("lastUpdateTime", now));
            queue(actionGroupEvent("ActionGroupCreatedEvent", group));
            return new JSONObject().put("actionGroupOID", oid);
        }
        if (path.size() != 2) return null;
        int index = indexOf(groups, "oid", path.get(1));
        if (index < 0) return null;
        JSONObject group = groups.getJSONObject(index);
        switch (method) {
            case "GET":
                return group;
            case "PUT":
                JSONObject updated = new JSONObject(body).put("oid", group.getString("oid"))
                        .put("creationTime", group.optLong("creationTime")).put("lastUpdateTime", System.currentTimeMillis());
                groups.put(index, updated);
                queue(actionGroupEvent("ActionGroupUpdatedEvent", updated));
                return new JSONObject();
            case "DELETE":
                groups.remove(index);
                queue(actionGroupEvent("ActionGroupDeletedEvent", group));
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject actionGroupEvent(String name, JSONObject group) throws JSONException {
        return new JSONObject().put("name", name).put("timestamp", System.currentTimeMillis())
                .put("setupOID", setup.optString("id")).put("actionGroupOID", group.optString("oid"))
                .put("label", group.optString("label")).put("metadata", group.optString("metadata"));
    }

    /**
     * conditionGroups[/{oid}]: reads; POST creates (the server gives the oid), PUT replaces, DELETE
     * removes, each told by its condition group event; GET conditionGroups/{oid}/evaluate
     * evaluates the group against the devices' current states.
     */
    private Object conditionGroupsAnswer(String method, List<String> path, String body) throws JSONException {
        if (path.size() == 1 && method.equals("GET")) return new JSONArray(conditionGroups);
        if (path.size() == 1 && method.equals("POST")) {
            JSONObject group = new JSONObject(body).put("oid", UUID.randomUUID().toString());
            conditionGroups.add(group);
            queue(conditionGroupEvent("ConditionGroupCreatedEvent", group));
            return new JSONObject().put("oid", group.getString("oid"));
        }
        int index = -1;
        for (int i = 0; path.size() > 1 && i < conditionGroups.size(); i++) {
            if (conditionGroups.get(i).optString("oid").equals(path.get(1))) index = i;
        }
        if (index < 0) return null;
        JSONObject group = conditionGroups.get(index);
        if (path.size() == 3 && path.get(2).equals("evaluate") && method.equals("GET")) return evaluate(group);
        if (path.size() != 2) return null;
        switch (method) {
            case "GET":
                return group;
            case "PUT":
                JSONObject updated = new JSONObject(body).put("oid", group.getString("oid"));
                conditionGroups.set(index, updated);
                queue(conditionGroupEvent("ConditionGroupUpdatedEvent", updated));
                return new JSONObject();
            case "DELETE":
                conditionGroups.remove(index);
                queue(conditionGroupEvent("ConditionGroupDeletedEvent", group));
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject conditionGroupEvent(String name, JSONObject group) throws JSONException {
        return new JSONObject().put("name", name).put("timestamp", System.currentTimeMillis())
                .put("setupOID", setup.optString("id")).put("conditionGroupOID", group.optString("oid"));
    }

    /**
     * A device fails the group when one of its conditions that names the device's controllable
     * doesn't hold for the device's current state (EQUAL: the state has that value; NOTEQUAL: it
     * hasn't); the group holds ("YES") when no device fails.
     */
    private JSONObject evaluate(JSONObject group) throws JSONException {
        JSONArray failed = new JSONArray();
        for (JSONObject device : objects(setup.optJSONArray("devices"))) {
            for (JSONObject condition : objects(group.optJSONArray("conditions"))) {
                JSONObject controllable = condition.optJSONObject("controllable");
                JSONArray names = controllable == null ? null : controllable.optJSONArray("controllableNames");
                boolean named = false;
                for (int i = 0; names != null && i < names.length(); i++) {
                    named |= names.optString(i).equals(device.optString("controllableName"));
                }
                if (!named) continue;
                String value = "";
                for (JSONObject state : objects(device.optJSONArray("states"))) {
                    if (state.optString("name").equals(controllable.optString("stateName"))) value = state.optString("value");
                }
                boolean equal = value.equals(controllable.optString("value"));
                if (controllable.optString("operator").equals("NOTEQUAL") == equal) {
                    failed.put(device.optString("deviceURL"));
                    break;
                }
            }
        }
        return new JSONObject().put("evaluationStatus", failed.length() == 0 ? "YES" : "NO")
                .put("failedDevices", failed).put("invalidatingDevices", new JSONArray());
    }

    /**
     * setup/calendar/days[/{oid}] and setup/calendar/rules[/{oid}]: reads; POST creates (the
     * server gives the oid), PUT replaces the one of the oid in the body, DELETE removes, each
     * told by its calendar day or rule event. A rule is kept wrapped in the key of its kind.
     */
    private Object calendarAnswer(String method, List<String> path, String body) throws JSONException {
        boolean days = path.get(2).equals("days");
        if (!days && !path.get(2).equals("rules")) return null;
        List<JSONObject> items = days ? calendarDays : calendarRules;
        String event = days ? "CalendarDay" : "CalendarRule";
        if (path.size() == 3 && method.equals("GET")) return new JSONArray(items);
        if (path.size() == 3 && (method.equals("POST") || method.equals("PUT"))) {
            JSONObject item = new JSONObject(body);
            JSONObject fields = days ? item : item.getJSONObject(item.keys().next());
            int index = -1;
            if (method.equals("POST")) {
                fields.put("oid", UUID.randomUUID().toString());
                items.add(item);
            } else {
                index = calendarIndex(items, days, fields.optString("oid"));
                if (index < 0) return null;
                items.set(index, item);
            }
            queue(calendarEvent(event + (index < 0 ? "CreatedEvent" : "UpdatedEvent"), days, fields));
            return new JSONObject().put("oid", fields.getString("oid"));
        }
        if (path.size() != 4) return null;
        int index = calendarIndex(items, days, path.get(3));
        if (index < 0) return null;
        JSONObject item = items.get(index);
        if (method.equals("GET")) return item;
        if (!method.equals("DELETE")) return null;
        items.remove(index);
        queue(calendarEvent(event + "DeletedEvent", days, days ? item : item.getJSONObject(item.keys().next())));
        return new JSONObject();
    }

    private static int calendarIndex(List<JSONObject> items, boolean days, String oid) throws JSONException {
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            JSONObject fields = days ? item : item.getJSONObject(item.keys().next());
            if (fields.optString("oid").equals(oid)) return i;
        }
        return -1;
    }

    /** A calendar event: the fields of the day or rule, and its oid under the key of its kind. */
    private JSONObject calendarEvent(String name, boolean day, JSONObject fields) throws JSONException {
        return new JSONObject(fields.toString()).put("name", name).put("timestamp", System.currentTimeMillis())
                .put("setupOID", setup.optString("id")).put(day ? "calendarDayOID" : "calendarRuleOID", fields.optString("oid"));
    }

    /**
     * history: every past execution; history/executions: the executions themselves;
     * history/executions/{execId}: one of them.
     */
    private Object historyAnswer(List<String> path) throws JSONException {
        if (path.size() == 1) {
            JSONArray all = new JSONArray();
            for (JSONObject execution : history) all.put(new JSONObject().put("execution", execution));
            return all;
        }
        if (!path.get(1).equals("executions")) return null;
        if (path.size() == 2) return new JSONArray(history);
        if (path.size() == 3) {
            for (JSONObject execution : history) {
                if (execution.optString("id").equals(path.get(2))) return new JSONObject().put("execution", execution);
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && object.optString(key).equals(value)) return i;
        }
        return -1;
    }

    private JSONObject gateway(String gatewayId) {
        for (JSONObject gateway : objects(setup.optJSONArray("gateways"))) {
            if (gateway.optString("gatewayId").equals(gatewayId)) return gateway;
        }
        return null;
    }

    /**
     * setup/devices/{deviceURL}/states/{history|stacked}/{granularity}/{from}/{to}[/{state}]: the
     * values the state took between from and to (no aggregation by granularity); a state that no
     * execution changed has its current value, taken when the stand-in started. Without a state,
     * every state of the device. The unit is the device's measured value type, when it has one.
     */
    private Object historyValues(List<String> path) throws JSONException {
        JSONObject device = device(path.get(2));
        if (device == null) return null;
        boolean stacked = path.get(4).equals("stacked");
        long from = Long.parseLong(path.get(6));
        long to = Long.parseLong(path.get(7));
        JSONArray all = new JSONArray();
        String unit = "";
        for (JSONObject attribute : objects(device.optJSONArray("attributes"))) {
            if (attribute.optString("name").equals("core:MeasuredValueType")) unit = attribute.optString("value");
        }
        for (JSONObject state : objects(device.optJSONArray("states"))) {
            String name = state.optString("name");
            if (path.size() == 9 && !path.get(8).equals(name)) continue;
            List<JSONObject> taken = stateHistory.getOrDefault(device.optString("deviceURL") + "#" + name,
                    Arrays.asList(new JSONObject().put("when", startTime).put("value", state.opt("value"))));
            JSONArray values = new JSONArray();
            for (JSONObject value : taken) {
                if (value.optLong("when") < from || value.optLong("when") > to) continue;
                values.put(stacked ? new JSONObject().put("when", value.optLong("when"))
                        .put("values", new JSONArray().put(value.opt("value"))) : value);
            }
            JSONObject history = new JSONObject().put("stateName", name).put("deviceUnit", unit).put("historizationMethod", 0)
                    .put(stacked ? "stackedHistoryValues" : "historyValues", values);
            if (path.size() == 9) return history;
            all.put(history);
        }
        return path.size() == 9 ? null : all;
    }

    /** interactiveNotifications, interactiveNotifications/history, POST interactiveNotifications/{oid}/complete. */
    private Object notificationsAnswer(String method, List<String> path) {
        if (path.size() == 1 && method.equals("GET")) return new JSONArray(pendingNotifications);
        if (path.size() == 2 && path.get(1).equals("history") && method.equals("GET")) return new JSONArray(completedNotifications);
        if (path.size() == 3 && path.get(2).equals("complete") && method.equals("POST")) {
            for (JSONObject notification : new ArrayList<>(pendingNotifications)) {
                if (notification.optString("oid").equals(path.get(1))) {
                    pendingNotifications.remove(notification);
                    completedNotifications.add(0, notification);
                    return new JSONObject();
                }
            }
        }
        return null;
    }

    /** POST subscribe/devices (a phone's subscription), GET subscribe/devices[/{providerApplicationId}]. */
    private Object subscribeAnswer(String method, List<String> path, String body) throws JSONException {
        if (path.size() < 2 || !path.get(1).equals("devices")) return null;
        if (path.size() == 2 && method.equals("POST")) {
            JSONObject device = new JSONObject(body);
            subscribedDevices.removeIf(it -> it.optString("deviceUniqueId").equals(device.optString("deviceUniqueId")));
            String oid = UUID.randomUUID().toString();
            subscribedDevices.add(device.put("oid", oid));
            return new JSONObject().put("oid", oid);
        }
        if (path.size() <= 3 && method.equals("GET")) {
            JSONArray devices = new JSONArray();
            for (JSONObject device : subscribedDevices) {
                if (path.size() == 2 || device.optString("providerApplicationId").equals(path.get(2))) {
                    devices.put(new JSONObject().put("oid", device.optString("oid"))
                            .put("deviceUniqueId", device.optString("deviceUniqueId")));
                }
            }
            return devices;
        }
        return null;
    }

    /**
     * userPreferences: the list; POST creates one (the server gives the oid), PUT
     * userPreferences/{oid} changes its value, DELETE removes it, each told by its end user
     * preference event.
     */
    private Object userPreferencesAnswer(String method, List<String> path, String body) throws JSONException {
        if (path.size() == 1 && method.equals("GET")) return new JSONArray(userPreferences);
        if (path.size() == 1 && method.equals("POST")) {
            JSONObject request = new JSONObject(body);
            JSONObject preference = new JSONObject().put("oid", UUID.randomUUID().toString())
                    .put("name", request.getString("name")).put("value", request.optString("value"));
            userPreferences.add(preference);
            queue(preferenceEvent("EndUserPreferenceCreatedEvent", preference));
            return new JSONObject().put("oid", preference.getString("oid"));
        }
        if (path.size() != 2) return null;
        for (JSONObject preference : userPreferences) {
            if (!preference.optString("oid").equals(path.get(1))) continue;
            if (method.equals("PUT")) {
                preference.put("value", new JSONObject(body).optString("value"));
                queue(preferenceEvent("EndUserPreferenceUpdatedEvent", preference));
                return new JSONObject();
            }
            if (method.equals("DELETE")) {
                userPreferences.remove(preference);
                queue(preferenceEvent("EndUserPreferenceDeletedEvent", preference));
                return new JSONObject();
            }
            return method.equals("GET") ? preference : null;
        }
        return null;
    }

    private JSONObject preferenceEvent(String name, JSONObject preference) throws JSONException {
        return new JSONObject().put("name", name).put("timestamp", System.currentTimeMillis()).put("userId", user)
                .put("setupOID", setup.optString("id")).put("preferenceOID", preference.optString("oid"))
                .put("preferenceName", preference.optString("name")).put("preferenceValue", preference.optString("value"));
    }

    private Object eventsAnswer(List<String> path) throws JSONException {
        if (path.size() == 2 && path.get(1).equals("register")) {
            String id = UUID.randomUUID().toString();
            listeners.put(id, new ArrayList<>());
            return new JSONObject().put("id", id);
        }
        if (path.size() == 3 && listeners.containsKey(path.get(1))) {
            if (path.get(2).equals("fetch")) {
                endAnnounced();
                List<JSONObject> queued = listeners.put(path.get(1), new ArrayList<>());
                return new JSONArray(queued);
            }
            if (path.get(2).equals("unregister")) {
                listeners.remove(path.get(1));
                return new JSONObject();
            }
        }
        return null;
    }

    private Object execAnswer(String method, List<String> path, String body) throws JSONException {
        if (path.size() == 2 && method.equals("POST")) {
            if (path.get(1).equals("apply")) {
                JSONObject request = new JSONObject(body);
                return execute(request.optString("label"), request.optJSONArray("actions"), "");
            }
            for (JSONObject group : objects(setup.optJSONArray("actionGroups"))) {
                if (group.optString("oid").equals(path.get(1))) {
                    return execute(group.optString("label"), group.optJSONArray("actions"), path.get(1));
                }
            }
            return null;
        }
        if (path.size() >= 2 && path.get(1).equals("current")) {
            if (method.equals("GET")) {
                if (path.size() == 2) return new JSONArray(executions.values());
                return path.size() == 3 ? executions.get(path.get(2)) : null;
            }
            if (method.equals("DELETE") && path.size() >= 3 && path.get(2).equals("setup")) {
                for (String execId : new ArrayList<>(executions.keySet())) {
                    if (path.size() == 3 || execId.equals(path.get(3))) end(execId, "CMDCANCELLED");
                }
                return new JSONObject();
            }
        }
        if (path.get(1).equals("schedule")) return scheduleAnswer(method, path);
        return null;
    }

    /**
     * exec/schedule: the scheduled launches; exec/schedule/{triggerId}: one of them; POST
     * exec/schedule/{actionGroupOID}/{utc time}: keeps the group's launch at that time, told by
     * its DelayedTriggerSetEvent.
     */
    private Object scheduleAnswer(String method, List<String> path) throws JSONException {
        if (method.equals("GET") && path.size() == 2) return new JSONArray(scheduled);
        if (method.equals("GET") && path.size() == 3) {
            for (JSONObject launch : scheduled) {
                if (launch.optString("triggerId").equals(path.get(2))) return launch;
            }
            return null;
        }
        if (!method.equals("POST") || path.size() != 4) return null;
        JSONArray groups = setup.getJSONArray("actionGroups");
        int index = indexOf(groups, "oid", path.get(2));
        if (index < 0) return null;
        String triggerId = UUID.randomUUID().toString();
        scheduled.add(new JSONObject().put("triggerId", triggerId).put("actionGroupOID", path.get(2))
                .put("label", groups.getJSONObject(index).optString("label")).put("executionType", "Delayed execution")
                .put("executionSubType", "").put("time", Long.parseLong(path.get(3))));
        queue(new JSONObject().put("name", "DelayedTriggerSetEvent").put("timestamp", System.currentTimeMillis())
                .put("setupOID", setup.optString("id")).put("triggerId", triggerId).put("actionGroupOID", path.get(2)));
        return new JSONObject().put("triggerId", triggerId);
    }

    /**
     * Starts the actions: queues the execution's registration and its progress; it keeps running
     * until a later events fetch ends it (see {@link #endAnnounced()}) or a cancel stops it.
     */
    private JSONObject execute(String label, JSONArray actions, String actionGroupOID) throws JSONException {
        if (actions == null || actions.length() == 0) throw new IllegalArgumentException("no actions");
        String execId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        JSONObject execution = new JSONObject().put("id", execId).put("label", label).put("state", "IN_PROGRESS")
                .put("startTime", now).put("actionGroup", new JSONObject().put("label", label).put("actions", actions)
                        .put("oid", actionGroupOID));
        executions.put(execId, execution);
        queue(new JSONObject().put("name", "ExecutionRegisteredEvent").put("timestamp", now).put("execId", execId)
                .put("label", label).put("actions", actions).put("actionGroupOID", actionGroupOID));
        queue(stateChange(execId, now, "INITIALIZED", "IN_PROGRESS"));
        return new JSONObject().put("execId", execId);
    }

    /**
     * On an events fetch: the running executions and configuration operations whose start an
     * earlier fetch handed out end now (completed); the others are marked as handed out.
     */
    private void endAnnounced() throws JSONException {
        for (String execId : new ArrayList<>(configurationEnds.keySet())) {
            if (!announced.add(execId)) {
                announced.remove(execId);
                configurationEnds.remove(execId).forEach(this::queue);
            }
        }
        for (String execId : new ArrayList<>(executions.keySet())) {
            if (!announced.add(execId)) end(execId, "NO_FAILURE");
        }
    }

    /**
     * Ends a running execution. Completed (NO_FAILURE): one state change per device whose states
     * the commands change, then its completion; else its failure of that type. Either way it joins
     * the history.
     */
    private void end(String execId, String failureType) throws JSONException {
        JSONObject execution = executions.remove(execId);
        announced.remove(execId);
        if (execution == null) return;
        boolean completed = failureType.equals("NO_FAILURE");
        String endState = completed ? "COMPLETED" : "FAILED";
        JSONObject group = execution.getJSONObject("actionGroup");
        JSONArray actions = group.getJSONArray("actions");
        long now = System.currentTimeMillis();
        for (JSONObject action : objects(completed ? actions : null)) {
            JSONObject device = device(action.optString("deviceURL"));
            if (device == null) continue;
            JSONArray changed = new JSONArray();
            for (JSONObject command : objects(action.optJSONArray("commands"))) {
                apply(device, command.optString("name"), command.optJSONArray("parameters"), changed);
            }
            for (JSONObject state : objects(changed)) {
                stateHistory.computeIfAbsent(device.optString("deviceURL") + "#" + state.optString("name"), k -> new ArrayList<>())
                        .add(new JSONObject().put("when", now).put("value", state.opt("value")));
            }
            if (changed.length() > 0) {
                queue(new JSONObject().put("name", "DeviceStateChangedEvent").put("timestamp", now)
                        .put("deviceURL", device.optString("deviceURL")).put("deviceStates", changed)
                        // the SDK's DeviceEvent.StateChanged reads the states under this key
                        .put("staticDeviceStateCondition", changed));
            }
        }
        JSONArray commands = new JSONArray();
        for (JSONObject action : objects(actions)) {
            for (JSONObject command : objects(action.optJSONArray("commands"))) {
                commands.put(new JSONObject().put("deviceURL", action.optString("deviceURL")).put("command", command.optString("name"))
                        .put("state", endState).put("failureType", failureType));
            }
        }
        JSONObject stateChange = stateChange(execId, now, "IN_PROGRESS", endState);
        if (!completed) stateChange.put("failureType", failureType).put("failedCommands", commands);
        queue(stateChange);
        long start = execution.optLong("startTime");
        history.add(0, new JSONObject().put("id", execId).put("eventTime", start).put("type", "execution").put("owner", user)
                .put("source", "mobile").put("endTime", now).put("effectiveStartTime", start).put("duration", now - start)
                .put("label", execution.optString("label")).put("state", endState).put("failureType", failureType)
                .put("actionGroupOID", group.optString("oid")).put("commands", commands));
    }

    private static JSONObject stateChange(String execId, long time, String oldState, String newState) throws JSONException {
        return new JSONObject().put("name", "ExecutionStateChangedEvent").put("timestamp", time).put("execId", execId)
                .put("oldState", oldState).put("newState", newState).put("failureType", "")
                .put("timeToNextState", 0);
    }

    /** What a command does to the states of a device that has them. */
    private static void apply(JSONObject device, String command, JSONArray parameters, JSONArray changed) throws JSONException {
        String value = parameters != null && parameters.length() > 0 ? String.valueOf(parameters.get(0)) : "";
        switch (command) {
            case "open":
            case "up":
                set(device, "core:ClosureState", "0", changed);
                set(device, "core:OpenClosedState", "open", changed);
                break;
            case "close":
            case "down":
                set(device, "core:ClosureState", "100", changed);
                set(device, "core:OpenClosedState", "closed", changed);
                break;
            case "my":
                set(device, "core:ClosureState", "50", changed);
                set(device, "core:OpenClosedState", "open", changed);
                break;
            case "setClosure":
                set(device, "core:ClosureState", value, changed);
                set(device, "core:OpenClosedState", value.equals("100") ? "closed" : "open", changed);
                break;
            case "on":
            case "off":
                set(device, "core:OnOffState", command, changed);
                break;
            case "setIntensity":
            case "setIntensityWithTimer":
                set(device, "core:LightIntensityState", value, changed);
                set(device, "core:OnOffState", value.equals("0") ? "off" : "on", changed);
                break;
            case "setHueAndSaturation":
                set(device, "core:ColorHueState", value, changed);
                set(device, "core:ColorSaturationState", String.valueOf(parameters.get(1)), changed);
                break;
            case "tiltPositive":
            case "tiltNegative":
                tilt(device, command.equals("tiltPositive") ? Integer.parseInt(value) : -Integer.parseInt(value), changed);
                break;
            default:
                // stop, identify, alarm commands...: no state to change
        }
    }

    /** The slats turn by steps: their orientation (0 to 100) moves by as many. */
    private static void tilt(JSONObject device, int steps, JSONArray changed) throws JSONException {
        for (JSONObject state : objects(device.optJSONArray("states"))) {
            if (state.optString("name").equals("core:SlateOrientationState")) {
                state.put("value", String.valueOf(Math.max(0, Math.min(100, Integer.parseInt(state.optString("value")) + steps))));
                changed.put(new JSONObject(state.toString()));
            }
        }
    }

    private static void set(JSONObject device, String name, String value, JSONArray changed) throws JSONException {
        for (JSONObject state : objects(device.optJSONArray("states"))) {
            if (state.optString("name").equals(name)) {
                state.put("value", value);
                changed.put(new JSONObject(state.toString()));
            }
        }
    }

    private JSONObject device(String deviceURL) throws JSONException {
        for (JSONObject device : objects(setup.optJSONArray("devices"))) {
            if (device.optString("deviceURL").equals(deviceURL)) return device;
        }
        return null;
    }

    private void queue(JSONObject event) {
        for (List<JSONObject> events : listeners.values()) events.add(event);
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) list.add(object);
        }
        return list;
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
