package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * STAND-IN for the SDK server that SConsts.API names, which can't be had here: a small HTTP
 * server on 127.0.0.1 for POST &lt;shortName&gt;/&lt;label&gt;/&lt;platformKey&gt;. login verifies
 * the posted sess, channelid and uin and gives the user's ids; activate takes a card number;
 * order gives a new order number; the analytics labels are taken. It keeps every request in
 * {@link #received}.
 */
public final class SdkServer implements HttpHandler {
    private static final String[] ANALYTICS = {"init", "role", "rolenamechange", "gamelevelchange", "certification"};

    /** Each request as "/path {params}". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> users = new HashMap<String, Integer>();
    private final Map<String, Integer> channels = new HashMap<String, Integer>();
    private final Map<String, Integer> apps = new HashMap<String, Integer>();
    private int orders;
    private HttpServer server;

    public static SdkServer start() throws IOException {
        SdkServer sdk = new SdkServer();
        sdk.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sdk.server.createContext("/", sdk);
        sdk.server.start();
        return sdk;
    }

    /** The API address, for the setting that SConsts.getAPI reads. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static int idOf(Map<String, Integer> ids, String key, int first) {
        Integer id = ids.get(key);
        if (id == null) {
            id = first + ids.size();
            ids.put(key, id);
        }
        return id;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String missing(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.length() == 0) {
                return name;
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = parseForm(body.toString("UTF-8"));
        received.add(exchange.getRequestURI().getPath() + " " + params);

        JSONObject answer = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String label = path.length == 4 && "POST".equals(exchange.getRequestMethod()) ? path[2] : "";
            String lack = null;
            if (label.equals("login")) {
                lack = missing(params, "sess", "channelid", "uin");
                if (lack == null) {
                    String puid = params.get("channelid") + "_" + params.get("uin");
                    int uid = idOf(users, puid, 10001);
                    data.put("uid", String.valueOf(uid));
                    data.put("puid", puid);
                    data.put("pfid", idOf(channels, params.get("channelid"), 1));
                    data.put("token", UUID.nameUUIDFromBytes((params.get("sess") + uid).getBytes(StandardCharsets.UTF_8)).toString());
                    data.put("appid", idOf(apps, path[1], 1));
                    data.put("anti_addiction", 1);
                }
            } else if (label.equals("activate")) {
                lack = missing(params, "cardno");
            } else if (label.equals("order")) {
                data.put("orderno", System.currentTimeMillis() + String.format("%04d", ++orders));
                data.put("sid", params.containsKey("psid") ? params.get("psid") : "");
            } else if (!Arrays.asList(ANALYTICS).contains(label)) {
                lack = "api";
            }
            answer.put("code", lack == null ? 0 : 1);
            answer.put("message", lack == null ? "ok" : "缺少参数：" + lack);
            if (lack == null) {
                answer.put("data", data);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
