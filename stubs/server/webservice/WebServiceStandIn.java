// The web service stand-in: a small HTTP server on 127.0.0.1 that plays the app's web service
// (webservice/hzzy.asmx/..., the files its paths name under /files/, and the IP look-up cityjson)
// for the tests, the start example and hand runs (main: java webservice.WebServiceStandIn PORT).
// Each start reads fresh data from data.json beside it; accounts and balances then change in memory.
// Data: accounts (name / password / e-mail / phone / points): alice / alice123 / alice@example.com /
//   13800000001 / 50; bob / bob123 / bob@example.com / 13800000002 / 10; carol / carol123 /
//   carol@example.com / 13800000003 / 0. Categories (mtype, English name; names for lan 0-14):
//   1 Phones, 2 Tablets, 3 Watches. Brands (id, name, mtype): 1 Nova 1, 2 Orion 1, 3 Vega 2,
//   4 Lyra 3. Models: Nova X1, Nova X2, Nova X3, Nova X5, Nova S7, Nova S8, Orion A1, Orion A2,
//   Vega Tab 8, Vega Tab 10, Lyra Watch 1 (GetPhoneXXListForMClass: 4 a page). Recharge codes
//   (once each): CODE100 = 100 points, CODE20 = 20. App version 1 (setAppVersion changes it),
//   qgjl 12, test plt 100 x 50.
// Answers: Logoin state 0 / 1 wrong password / 2 no account; RegUser 0 / 2 name taken / 1 empty
//   name or password (new accounts have 0 points); FindPwd 0 / 1 no account / 2 other e-mail;
//   updatePwd updateState 1 / -1 wrong old password / -2 no account; checkYE and consumption
//   (takes 1 point) 0 / 1 no account / 2 no points; Recharge adds je points; getYE state and getDS
//   state = points (-1: no account); RechargeFromCode State 0 / 1 unknown or used code /
//   2 no account; lists queryState 0 found / 1 none.
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStandIn {
    private static final int PAGE_SIZE = 4;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private Map<String, String> q;
    // Every address asked for, one a line, for the tests.
    private final StringBuffer requested = new StringBuffer();

    private WebServiceStandIn(int port) throws IOException {
        try (Reader r = new InputStreamReader(WebServiceStandIn.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port of the idskin.server setting, with fresh data. */
    public static WebServiceStandIn start() {
        try {
            return new WebServiceStandIn(URI.create(System.getProperty("idskin.server", "http://127.0.0.1:18090")).getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new WebServiceStandIn(Integer.parseInt(args[0]));
        System.out.println("web service stand-in on http://127.0.0.1:" + args[0]);
    }

    /** The version that GetAppVer offers; above the app's version code 1 the app offers an update. */
    public synchronized void setAppVersion(String vNumber) {
        data.getAsJsonObject("appVersion").addProperty("vNumber", vNumber);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requested.append(ex.getRequestURI()).append('\n');
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        if (path.startsWith("/webservice/hzzy.asmx/")) {
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            params.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                q = params;
                answer = answer(path.substring(22));
            }
            body = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/cityjson")) {
            type = "text/html; charset=utf-8";
            // The IP look-up here always gives the fixed city id "000000" and city name "Local
            // network" with only the caller's own address filled in, whereas a real IP look-up
            // service returns the city it finds for that address.
            body = ("var returnCitySN = {\"cip\": \"" + ex.getRemoteAddress().getAddress().getHostAddress()
                    + "\", \"cid\": \"000000\", \"cname\": \"Local network\"};").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/")) {
            InputStream in = WebServiceStandIn.class.getResourceAsStream(path.substring(1));
            body = in == null ? null : readAll(in);
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private Object answer(String method) {
        JsonObject a;
        switch (method) {
            case "Logoin":
                a = account("account");
                return state(a == null ? 2 : a.get("password").getAsString().equals(p("pwd")) ? 0 : 1);
            case "addLoginInfo":
                a = account("loginid");
                if (a != null) {
                    a.addProperty("lastAddress", p("address"));
                    a.addProperty("lastIp", p("ipstr"));
                }
                return state(a == null ? 1 : 0);
            case "RegUser":
                if (account("account") != null) return state(2);
                if (p("account").isEmpty() || p("pwd").isEmpty()) return state(1);
                a = new JsonObject();
                a.addProperty("name", p("account"));
                a.addProperty("password", p("pwd"));
                a.addProperty("email", p("email"));
                a.addProperty("phone", p("phone"));
                a.addProperty("points", 0);
                a.add("recharges", new JsonArray());
                data.getAsJsonArray("accounts").add(a);
                return state(0);
            case "FindPwd":
                a = account("account");
                return state(a == null ? 1 : a.get("email").getAsString().equalsIgnoreCase(p("email")) ? 0 : 2);
            case "updatePwd":
                a = account("name");
                if (a == null) return map("updateState", -2);
                if (!a.get("password").getAsString().equals(p("oldpwd"))) return map("updateState", -1);
                a.addProperty("password", p("newpwd"));
                return map("updateState", 1);
            case "getMClass": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    JsonArray names = e.getAsJsonObject().getAsJsonArray("names");
                    int lan = p("lan").matches("\\d+") ? Integer.parseInt(p("lan")) : 1;
                    out.add(map("mtype", str(e, "mtype"), "name", names.get(lan < names.size() ? lan : 1)));
                }
                return list(out);
            }
            case "GetPhonePinPaiList":
            case "GetPhonePPListForMClass": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("brands")) {
                    if (method.startsWith("GetPhonePP") && !str(e, "mtype").equals(p("mtype"))) continue;
                    out.add(map("id", e.getAsJsonObject().get("id"), "pinpai", str(e, "pinpai"), "picPath", str(e, "picPath")));
                }
                return list(out);
            }
            case "GetPhoneXXListForMClass":
            case "GetPhoneTypeList":
            case "GetPhoneTypeListByPinPai": {
                String brand = method.equals("GetPhoneXXListForMClass") ? p("pinpai") : p("pinpaiID");
                String text = (method.equals("GetPhoneTypeList") ? p("type") : p("xinhao")).toLowerCase();
                String mtype = p("mtype").equals("0") ? "" : p("mtype");
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("models")) {
                    if (!mtype.isEmpty() && !str(e, "mtype").equals(mtype)
                            || !brand.isEmpty() && !brand.equals("0") && !brand.equals(str(e, "pinpai")) && !brand.equals(brandId(str(e, "pinpai")))
                            || !str(e, "xinhao").toLowerCase().contains(text)) continue;
                    out.add(map("xinhao", str(e, "xinhao"), "phoneType", str(e, "xinhao"), "picPath", str(e, "picPath")));
                }
                // A positive page gives that page; another value gives every match.
                if (p("page").matches("0*[1-9]\\d*")) {
                    int from = (Integer.parseInt(p("page")) - 1) * PAGE_SIZE;
                    out = out.subList(Math.min(from, out.size()), Math.min(from + PAGE_SIZE, out.size()));
                }
                return list(out);
            }
            case "GetCADPicture": {
                JsonObject m = model();
                return m == null ? map("picturepath", "", "width", 0, "height", 0)
                        : map("picturepath", str(m, "picPath"), "width", m.get("width"), "height", m.get("height"));
            }
            case "GetPltFromType": {
                JsonObject m = model();
                return map("pltFile", m == null ? "" : str(m, "pltFile"));
            }
            case "GetPltFile":
                return data.get("testPlt");
            case "getQGJL":
                return map("qgjl", data.get("qgjl"));
            case "getZST2": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("decorations")) out.add(map("picPath", e));
                return list(out);
            }
            case "GetAppVer":
                return map("queryState", 0, "data", data.get("appVersion"));
            case "checkYE":
            case "consumption":
                a = account("memberName");
                if (a == null) return state(1);
                if (points(a) <= 0) return state(2);
                if (method.equals("consumption")) a.addProperty("points", points(a) - 1);
                return state(0);
            case "Recharge":
                a = account("memberName");
                if (a == null) return state(1);
                recharge(a, "", Math.round(Float.parseFloat(p("je"))));
                return state(0);
            case "getYE":
            case "getDS":
                a = account("memberName");
                return state(a == null ? -1 : points(a));
            case "GetDianShu":
                a = account("memberId");
                return a == null ? map("queryState", 1) : list(Collections.<Object>singletonList(map("dianshu", "" + points(a))));
            case "GetRecharge":
                a = account("memberId");
                return a == null ? map("queryState", 1) : map("queryState", 0, "data", a.get("recharges"));
            case "RechargeFromCode": {
                a = account("jmsid");
                if (a == null) return map("State", 2);
                JsonElement points = data.getAsJsonObject("rechargeCodes").remove(p("code"));
                if (points == null) return map("State", 1);
                recharge(a, p("code"), points.getAsInt());
                return map("State", 0);
            }
            default:
                return null;
        }
    }

    private void recharge(JsonObject a, String code, int points) {
        a.addProperty("points", points(a) + points);
        a.getAsJsonArray("recharges").add(gson.toJsonTree(map("code", code, "dianshu", "" + points,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
    }

    private String p(String key) {
        return q.getOrDefault(key, "");
    }

    private JsonObject account(String key) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (str(e, "name").equals(p(key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject model() {
        for (JsonElement e : data.getAsJsonArray("models")) {
            if (str(e, "xinhao").equals(p("phoneType"))) return e.getAsJsonObject();
        }
        return null;
    }

    private String brandId(String name) {
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (str(e, "pinpai").equals(name)) return str(e, "id");
        }
        return "";
    }

    private static int points(JsonObject a) {
        return a.get("points").getAsInt();
    }

    private static String str(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }

    private static Map<String, Object> state(int state) {
        return map("state", state);
    }

    private static Map<String, Object> list(List<Object> data) {
        return data.isEmpty() ? map("queryState", 1, "data", data) : map("queryState", 0, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }
}
