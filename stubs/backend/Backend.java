// Stand-in for the app's PHP backend: one in-memory server (JDK httpserver) answering every call the app makes.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    static final Map<String, String[]> codes = new HashMap<>();
    static final Map<String, String> imeis = new HashMap<>(), couriers = new HashMap<>(), ad = new HashMap<>(), version = new HashMap<>();
    static final List<Map<String, String>> bonuses = new ArrayList<>(), records = new ArrayList<>(), messages = new ArrayList<>(),
            comments = new ArrayList<>(), feedback = new ArrayList<>(), near = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Set<String> plain = new HashSet<>(); // the calls that came over plain http, as "name.php?query"
    static final Set<String> down = new HashSet<>(); // the calls that fail as a broken network would, as "name.php?query" prefixes
    static final Random rnd = new Random();
    static final String[] BONUS = {"bonus_id", "type_name", "type_money", "use_start_date", "use_end_date"},
            RESULT = {"id", "order_sn", "order_type", "order_status", "add_time", "pay_time", "shipping_time", "accept_time", "confirm_time",
                    "cancel_time", "primary_money", "buy_money", "send_money", "money_flag", "goods_moeny", "is_show_money", "goods_name",
                    "goods_type", "receive_mobile", "receive_shop_address", "buy_shop_address", "send_mobile", "send_shop_address", "remark",
                    "receive_time", "is_show_in"},
            CUR = {"id", "order_sn", "order_status", "order_type", "pay_status", "send_money", "buy_shop_address", "receive_shop_address",
                    "add_time", "confirm_time", "pay_time", "accept_time", "money_flag"},
            HIST = {"id", "order_sn", "order_status", "order_type", "pay_status", "send_money", "buy_shop_address", "receive_shop_address",
                    "add_time", "confirm_time", "pay_time", "accept_time", "cancel_time"};
    static final Map<String, String> PAGES = Map.of("usercenter", "服务中心", "about", "关于我们", "payment", "支付说明", "balance", "余额说明",
            "bonus", "红包说明", "notice", "公告", "userregister", "用户协议", "appreciation", "加价说明", "inviterecharge", "邀请充值");
    static int seq = 1000;
    static HttpServer http;

    public static synchronized void start() {
        if (http != null) return;
        try {
            Executor pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByName("www.errand.example"); // where stubs/hosts points the app
            HttpServer h = HttpServer.create(new InetSocketAddress(lo, 80), 0), s = null;
            String ks = System.getProperty("javax.net.ssl.trustStore");
            if (ks != null) {
                char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore k = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
                KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                f.init(k, pw);
                SSLContext c = SSLContext.getInstance("TLS");
                c.init(f.getKeyManagers(), null, null);
                HttpsServer hs = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                hs.setHttpsConfigurator(new HttpsConfigurator(c));
                s = hs;
            }
            for (HttpServer x : new HttpServer[] {h, s}) if (x != null) { x.createContext("/", Backend::serve); x.setExecutor(pool); x.start(); }
            http = h;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void reset() {
        for (Map<?, ?> x : List.<Map<?, ?>>of(users, orders, codes, imeis, couriers, ad, version, uploads)) x.clear();
        plain.clear();
        down.clear();
        for (List<?> x : List.<List<?>>of(bonuses, records, messages, comments, feedback, near)) x.clear();
        ad.put("guanggao", "0");
        seq = 1000;
    }

    static {
        reset();
    }

    // ---- operator and courier side, called by tests ----
    public static synchronized void publishVersion(String versionId, String apkUrl, String type, String point) {
        version.putAll(row("version_id", versionId, "apk_url", apkUrl, "type", type, "upgrade_point", point));
    }

    /** Whether a call starting with this "name.php?query" came over plain http since the last reset. */
    public static synchronized boolean overHttp(String call) {
        return plain.stream().anyMatch(c -> c.startsWith(call));
    }

    /** Until the next reset, calls starting with this "name.php?query" get no answer the app can read, as when the network fails. */
    public static synchronized void failCalls(String call) {
        down.add(call);
    }

    public static synchronized String smsCode(String phone) {
        String[] s = codes.get(phone);
        return s == null ? null : s[0];
    }

    public static synchronized String userId(String phone) {
        Map<String, String> u = byPhone(phone);
        return u == null ? null : u.get("id");
    }

    public static synchronized void setBalance(String userId, double money) {
        users.get(userId).put("user_money", m(money));
    }

    public static synchronized String giveBonus(String userId, String typeName, double money, long startDate, long endDate) {
        String id = id();
        bonuses.add(row("bonus_id", id, "user_id", userId, "type_name", typeName, "type_money", m(money), "use_start_date", "" + startDate,
                "use_end_date", "" + endDate, "state", "0"));
        return id;
    }

    public static synchronized void publishAd(String img, String url, String title) {
        ad.putAll(row("guanggao", "1", "img", img, "url", url, "title", title));
    }

    public static synchronized String sendMessage(String userId, String title, String subTitle, String messageType, String url) {
        String id = id();
        messages.add(row("id", id, "user_id", userId, "title", title, "sub_title", subTitle, "message_type", messageType, "readed", "0",
                "msg_url", url, "send_time", now()));
        return id;
    }

    public static synchronized void putCourier(double lat, double lng) {
        near.add(row("xcoordinate", "" + lat, "ycoordinate", "" + lng));
    }

    public static synchronized void acceptOrder(String orderSn, String courierPhone, String courierName, double lat, double lng) {
        Map<String, String> o = orders.get(orderSn);
        o.putAll(row("order_status", "3", "accept_time", now(), "money_flag", o.get("buy_money").equals(o.get("primary_money")) ? "2" : "1",
                "courier_id", couriers.computeIfAbsent(courierPhone, k -> id()), "courier_phone", courierPhone, "courier_name", courierName));
        moveCourier(orderSn, lat, lng);
    }

    public static synchronized void moveCourier(String orderSn, double lat, double lng) {
        orders.get(orderSn).putAll(row("courier_x", "" + lat, "courier_y", "" + lng));
    }

    public static synchronized void deliverOrder(String orderSn) {
        orders.get(orderSn).putAll(row("order_status", "4", "confirm_time", now()));
    }

    public static synchronized Map<String, String> order(String orderSn) {
        Map<String, String> o = orders.get(orderSn);
        return o == null ? null : new HashMap<>(o);
    }

    public static synchronized Map<String, String> comment(String orderSn) {
        List<Map<String, String>> l = newest(comments, r -> orderSn.equals(r.get("order_sn")));
        return l.isEmpty() ? null : new HashMap<>(l.get(0));
    }

    // ---- HTTP ----
    static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new HashMap<>();
            String call = name + "?" + Objects.toString(uri.getRawQuery(), "");
            synchronized (Backend.class) {
                if (!(ex instanceof HttpsExchange)) plain.add(call);
                if (down.stream().anyMatch(call::startsWith)) throw new IOException("network down");
            }
            form(uri.getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes(), pic = null;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("boundary=")) pic = part(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), "pic");
            else form(new String(body, UTF_8), p);
            Object r = path.startsWith("/uploads/") ? image(name) : route(name, ex.getRequestMethod(), p, pic);
            if (r == null) {
                status = 404;
                out = "404".getBytes(UTF_8);
            } else if (r instanceof byte[]) {
                type = "image/jpeg";
                out = (byte[]) r;
            } else {
                if (r instanceof String) type = "text/html; charset=utf-8";
                out = r.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = e.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] part(byte[] body, String boundary, String field) {
        String s = new String(body, ISO_8859_1);
        int i = s.indexOf("name=\"" + field + "\""), from = i < 0 ? -1 : s.indexOf("\r\n\r\n", i), to = from < 0 ? -1 : s.indexOf("\r\n--" + boundary, from);
        return to < 0 ? null : s.substring(from + 4, to).getBytes(ISO_8859_1);
    }

    static synchronized byte[] image(String name) {
        return uploads.get(name);
    }

    // ---- the calls ----
    static synchronized Object route(String name, String method, Map<String, String> p, byte[] pic) throws Exception {
        String a = p.getOrDefault("action", ""), uid = p.getOrDefault("user_id", ""), sn = p.getOrDefault("order_sn", ""), now = now();
        Map<String, String> u = users.get(uid), o = orders.get(sn);
        if (name.endsWith("_order.php")) return order(name.startsWith("buy") ? "1" : "2", a, p, u, o);
        if (name.equals("mima.php") && p.getOrDefault("act", "").replaceAll("[^a-z]", "").equals("set")) a = "set";
        switch (name + "?" + a) {
        case "init.php?":
            return num(version.get("version_id")) > num(p.get("version_id")) ? ans("200", "发现新版本", new JSONObject(version)) : ans("201", "已是最新版本", null);
        case "user.php?imei":
            u = users.get(imeis.get(p.get("imei")));
            return u == null ? ans("201", "设备未登录", null) : ans("200", "", pick(u, "id", "user_mobile", "jgid"));
        case "login.php?":
            u = byPhone(p.get("user_mobile"));
            if (u == null) return ans("201", "该手机号未注册", null);
            if (!u.get("user_pwd").equals(p.get("user_pwd"))) return ans("201", "密码错误", null);
            if (p.containsKey("imei")) imeis.put(p.get("imei"), u.get("id"));
            if (p.containsKey("jgid")) u.put("jgid", p.get("jgid"));
            return ans("200", "登录成功", pick(u, "id", "user_mobile"));
        case "register.php?getcode":
        case "mima.php?": // getcode refuses a registered phone, mima.php (reset password) an unknown one
            if ((byPhone(p.get("user_mobile")) != null) == a.equals("getcode")) return ans("201", a.isEmpty() ? "该手机号未注册" : "该手机号已注册", null);
            return ans("200", "验证码已发送", new JSONObject().put("session_id", sms(p.get("user_mobile"))[1]));
        case "register.php?":
            if (byPhone(p.get("user_mobile")) != null) return ans("201", "该手机号已注册", null);
            if (!codeOk(p.get("user_mobile"), p)) return ans("201", "验证码错误", null);
            u = row("id", id(), "user_mobile", p.get("user_mobile"), "user_pwd", p.getOrDefault("user_pwd", ""), "real_name", "", "user_avatar", "",
                    "user_money", "0.00", "jgid", "");
            users.put(u.get("id"), u);
            return ans("200", "注册成功", pick(u, "id", "user_mobile"));
        case "mima.php?set":
            u = byPhone(p.get("user_mobile"));
            if (u == null || !codeOk(p.get("user_mobile"), p)) return ans("401", "验证码错误", null);
            u.put("user_pwd", p.getOrDefault("user_pwd", ""));
            return ans("400", "密码重置成功", null);
        case "user.php?update":
            if (u == null) return ans("201", "用户不存在", null);
            for (String k : new String[] {"jgid", "real_name", "user_avatar"}) if (p.containsKey(k)) u.put(k, p.get(k));
            return ans("200", "修改成功", null);
        case "user.php?find": {
            if (u == null) return ans("205", "用户不存在", null);
            List<Map<String, String>> l = newest(bonuses, r -> usable(r, uid, now));
            double sum = 0;
            for (Map<String, String> b : l) sum += num(b.get("type_money"));
            return ans("204", "", pick(u, "user_mobile", "real_name", "user_avatar", "user_money").put("user_name", u.get("user_mobile"))
                    .put("bonus_money", m(sum)).put("total", "" + l.size()));
        }
        case "user.php?updatePass":
            if (u == null || !u.get("user_pwd").equals(p.get("oldpasswd"))) return ans("203", "原密码错误", null);
            u.put("user_pwd", p.getOrDefault("user_pwd", ""));
            return ans("202", "密码修改成功", null);
        case "user.php?mobile":
            if (u == null) return ans("207", "用户不存在", null);
            if (p.containsKey("oldname")) {
                if (!u.get("user_mobile").equals(p.get("oldname"))) return ans("207", "原手机号不正确", null);
                String[] s = sms(p.get("oldname"));
                return ans("206", "验证码已发送", new JSONObject().put("vcode", s[0]).put("session_id", s[1]));
            }
            if (byPhone(p.get("user_name")) != null) return ans("210", "该手机号已注册", null);
            if (!codeOk(u.get("user_mobile"), p)) return ans("209", "验证码不正确", null);
            u.put("user_mobile", p.get("user_name"));
            return ans("208", "账号修改成功", null);
        case "user.php?cancel":
            if (u == null) return ans("201", "用户不存在", null);
            imeis.values().removeIf(uid::equals);
            return ans("200", "已退出登录", null);
        case "feed.php?add":
            if (u == null || p.getOrDefault("message", "").isEmpty()) return ans("201", "提交失败", null);
            feedback.add(row("user_id", uid, "message", p.get("message"), "add_time", now));
            return ans("200", "感谢您的反馈", null);
        case "message.php?list": {
            JSONArray d = page(newest(messages, r -> uid.equals(r.get("user_id"))), p.get("page"), "id", "title", "sub_title", "message_type",
                    "readed", "msg_url", "send_time");
            return d.length() == 0 ? ans("201", "暂无消息", null) : ans("200", "", d);
        }
        case "message.php?view": {
            Map<String, String> msg = null;
            for (Map<String, String> r : messages) if (r.get("id").equals(p.get("ids")) && uid.equals(r.get("user_id"))) msg = r;
            if (msg != null) msg.put("readed", "1");
            if (method.equals("POST")) return msg == null ? ans("201", "消息不存在", null) : ans("200", "", null);
            return msg == null ? html("消息不存在", "") : html(msg.get("title"), msg.get("sub_title"));
        }
        case "bonus.php?getlist": {
            JSONArray d = page(newest(bonuses, r -> uid.equals(r.get("user_id")) && "0".equals(r.get("state"))), null, BONUS);
            return d.length() == 0 ? ans("205", "暂无可领取的红包", null) : ans("200", "", d);
        }
        case "bonus.php?add": {
            List<Map<String, String>> l = newest(bonuses, r -> uid.equals(r.get("user_id")) && "0".equals(r.get("state")));
            for (Map<String, String> b : l) b.put("state", "1");
            return l.isEmpty() ? ans("201", "暂无可领取的红包", null) : ans("200", "领取成功", null);
        }
        case "bonus.php?list":
            return ans("200", "", page(newest(bonuses, r -> usable(r, uid, now)), null, BONUS));
        case "consume.php?guanggaoa":
            return ans("200", "", pick(ad, "guanggao", "img", "url", "title"));
        case "consume.php?select": {
            if (u == null) return ans("403", "用户不存在", null);
            JSONArray d = page(newest(records, r -> uid.equals(r.get("user_id"))), p.getOrDefault("page", "1"), "id", "order_sn", "order_type",
                    "user_money", "change_time");
            return d.length() == 0 ? ans("401", "暂无记录", null) : ans("400", "", d);
        }
        case "consume.php?find":
            if (p.getOrDefault("id", "").isEmpty()) return ans("405", "参数错误", null);
            for (Map<String, String> r : records) if (r.get("id").equals(p.get("id"))) return ans("402", "", pick(r, "user_money", "order_type", "goods_name", "change_desc"));
            return ans("401", "记录不存在", null);
        case "consume.php?recharge": {
            double mo = num(p.get("money"));
            if (u == null || mo <= 0) return ans("201", "充值失败", null);
            u.put("user_money", m(num(u.get("user_money")) + mo));
            record(uid, sn(), "3", mo, "充值", ("wx".equals(p.get("pay_type")) ? "微信:" : "支付宝:") + m(mo));
            return ans("200", "充值成功", new JSONObject().put("yue", u.get("user_money")));
        }
        case "pay.php?pay": {
            if (u == null || o == null || !uid.equals(o.get("user_id"))) return ans("201", "订单不存在", null);
            boolean unpaid = "2".equals(o.get("order_status")), raise = "3".equals(o.get("order_status")) && "1".equals(o.get("money_flag"));
            if (!unpaid && !raise) return ans("201", "该订单无需支付", null);
            double due = unpaid ? num(o.get("primary_money")) + ("1".equals(o.get("order_type")) && "1".equals(o.get("is_show_money")) ? num(o.get("goods_moeny")) : 0)
                    : num(o.get("buy_money")) - num(o.get("primary_money"));
            String bid = p.getOrDefault("bonus_id", "");
            Map<String, String> b = null;
            for (Map<String, String> r : bonuses) if (bid.equals(r.get("bonus_id")) && usable(r, uid, now)) b = r;
            if (!bid.isEmpty() && b == null) return ans("201", "红包不可用", null);
            double pk = b == null ? 0 : num(b.get("type_money")), w = num(p.get("wx")), al = num(p.get("alipay")), rest = Math.max(0, due - pk),
                    bal = Math.min(num(u.get("user_money")), rest);
            if (rest - bal > w + al + 0.005) return ans("201", "余额不足", null);
            u.put("user_money", m(num(u.get("user_money")) - bal));
            if (b != null) b.put("state", "2");
            if (unpaid) o.putAll(row("order_status", "1", "pay_status", "1", "pay_time", now));
            else o.put("money_flag", "2");
            o.put("paid", m(num(o.get("paid")) + rest));
            String desc = "", part[] = {"余额", m(bal), "红包", m(pk), "微信", m(w), "支付宝", m(al)};
            for (int i = 0; i < part.length; i += 2) if (num(part[i + 1]) > 0) desc += (desc.isEmpty() ? "" : ",") + part[i] + ":" + part[i + 1];
            record(uid, sn, o.get("order_type"), due, o.get("goods_name"), desc.isEmpty() ? "余额:0.00" : desc);
            return ans("200", "支付成功", new JSONObject().put("order_sn", sn).put("yue", u.get("user_money")));
        }
        case "get_token.php?":
            if (u == null) return ans("201", "用户不存在", null);
            return ans("200", "", null).put("token", u.computeIfAbsent("rong_token", k -> "rc" + Long.toHexString(rnd.nextLong())));
        case "location.php?list": {
            double la = num(p.get("xcoordinate")), ln = num(p.get("ycoordinate"));
            JSONArray d = new JSONArray();
            for (Map<String, String> c : near) if (km(la, ln, num(c.get("xcoordinate")), num(c.get("ycoordinate"))) <= 5) d.put(pick(c, "xcoordinate", "ycoordinate"));
            return ans("200", "", d);
        }
        case "location.php?find":
            if (o == null || !o.containsKey("courier_id")) return ans("201", "暂无快递员接单", null);
            return ans("200", "", pick(o, "xcoordinate", "ycoordinate", "rcexcoord", "rceycoord").put("id", o.get("courier_id"))
                    .put("user_name", o.get("courier_phone")).put("nick_name", o.get("courier_name")).put("user_avatar", "")
                    .put("x", o.get("courier_x")).put("y", o.get("courier_y")));
        case "comment.php?find":
            return newest(comments, r -> sn.equals(r.get("order_sn"))).isEmpty() ? ans("203", "未评价", null) : ans("202", "已评价", null);
        case "comment.php?add":
            if (o == null || !newest(comments, r -> sn.equals(r.get("order_sn"))).isEmpty()) return ans("201", "评价失败", null);
            comments.add(row("order_sn", sn, "express_id", p.get("express_id"), "user_id", uid, "comment_score", p.get("comment_score"),
                    "answer_ret_1", p.get("answer_ret_1"), "add_time", now));
            return ans("200", "评价成功", null);
        case "fileupload.php?add_tou": {
            if (pic == null || pic.length == 0) return ans("201", "上传失败", null);
            String f = "p" + id() + ".jpg";
            uploads.put(f, pic);
            return ans("200", "上传成功", new JSONObject().put("pictit", "http://www.app.example/uploads/" + f));
        }
        case "shops.php?":
            return html("附近商家", "郑州市内的商家，下单后由快递员代买送达。");
        case "weixin.php?":
            return html(PAGES.getOrDefault(p.get("a"), "快快服务"), "");
        default:
            return null;
        }
    }

    static Object order(String kind, String a, Map<String, String> p, Map<String, String> u, Map<String, String> o) throws Exception {
        String now = now(), st = o == null ? "" : o.get("order_status");
        switch (a) {
        case "add": {
            if (u == null) return ans("201", "请先登录", null);
            o = new HashMap<>(p);
            o.remove("token");
            o.remove("action");
            // fee: 8 yuan up to 3 km, then 2 yuan per started km (distance comes in metres)
            String fee = m(8 + 2 * Math.max(0, Math.ceil((num(p.get("distance")) - 3000) / 1000)));
            o.putAll(row("id", id(), "order_sn", sn(), "order_type", kind, "order_status", "2", "pay_status", "0", "add_time", now,
                    "primary_money", fee, "buy_money", fee, "send_money", fee, "money_flag", "0", "shipping_time", "0", "send_mobile", u.get("user_mobile"), "paid", "0"));
            o.putIfAbsent("buy_shop_address", o.getOrDefault("send_shop_address", ""));
            o.putIfAbsent("goods_moeny", "0");
            orders.put(o.get("order_sn"), o);
            return ans("200", "下单成功", pick(o, "id", "order_sn"));
        }
        case "finds":
            return o == null ? ans("201", "订单不存在", null) : ans("200", "", pick(ad, "guanggao", "url"));
        case "selete":
            for (Map<String, String> r : orders.values()) if (r.get("id").equals(p.get("id")))
                return ans("204", "", new JSONObject().put("time", now).put("result", pick(r, RESULT)));
            return ans("205", "订单不存在", null);
        case "update": {
            double mo = num(p.get("1".equals(kind) ? "buy_money" : "send_money"));
            if (o == null || mo <= 0 || !"123".contains(st)) return ans("201", "订单无法加价", null);
            o.putAll(row("buy_money", m(mo), "send_money", m(mo), "shipping_time", p.getOrDefault("shipping_time", now)));
            if (st.equals("3")) o.put("money_flag", "1");
            return ans("200", "加价成功", null);
        }
        case "delete": {
            if (o == null || !"123".contains(st)) return ans("201", "订单无法取消", null);
            Map<String, String> owner = users.get(o.get("user_id"));
            owner.put("user_money", m(num(owner.get("user_money")) + num(o.get("paid"))));
            o.putAll(row("order_status", "0", "cancel_time", now, "paid", "0"));
            return ans("202", "订单已取消", null);
        }
        case "current_orders":
        case "list": {
            String uid = p.getOrDefault("user_id", ""), sts = a.equals("list") ? "04" : "123";
            return ans("212", "", page(newest(orders.values(), r -> uid.equals(r.get("user_id")) && sts.contains(r.get("order_status"))),
                    p.getOrDefault("page", "1"), a.equals("list") ? HIST : CUR));
        }
        case "yijia": {
            String tok = p.get("token");
            Predicate<Map<String, String>> waiting = r -> "12".contains(r.get("order_status"));
            List<Map<String, String>> l = newest(orders.values(), waiting.and(r -> Objects.equals(tok, users.get(r.get("user_id")).get("jgid"))));
            if (l.isEmpty()) l = newest(orders.values(), waiting);
            double x = l.isEmpty() ? 1 : num(l.get(0).get("buy_money")) / num(l.get(0).get("primary_money"));
            return ans("200", "", new JSONObject().put("state", x >= 1.95 ? "4" : x >= 1.45 ? "3" : x >= 1.15 ? "2" : "1"));
        }
        default:
            return null;
        }
    }

    // ---- helpers ----
    static JSONObject ans(String code, String message, Object data) throws JSONException {
        JSONObject j = new JSONObject().put("code", code).put("message", message);
        return data == null ? j : j.put("data", data);
    }

    static JSONObject pick(Map<String, String> r, String... keys) throws JSONException {
        JSONObject j = new JSONObject();
        for (String k : keys) j.put(k, r.getOrDefault(k, ""));
        return j;
    }

    // a claimed packet of this user, between its start and end dates
    static boolean usable(Map<String, String> b, String uid, String now) {
        return uid.equals(b.get("user_id")) && "1".equals(b.get("state")) && num(b.get("use_start_date")) <= num(now) && num(now) <= num(b.get("use_end_date"));
    }

    static List<Map<String, String>> newest(Collection<Map<String, String>> c, Predicate<Map<String, String>> f) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : c) if (f.test(r)) l.add(0, r);
        return l;
    }

    // page == null: all rows; else pages of 10
    static JSONArray page(List<Map<String, String>> l, String page, String... keys) throws JSONException {
        int from = page == null ? 0 : (Math.max(1, (int) num(page)) - 1) * 10, to = page == null ? l.size() : Math.min(l.size(), from + 10);
        JSONArray a = new JSONArray();
        for (int i = from; i < to; i++) a.put(pick(l.get(i), keys));
        return a;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static void record(String uid, String sn, String type, double money, String goods, String desc) {
        records.add(row("id", id(), "user_id", uid, "order_sn", sn, "order_type", type, "user_money", m(money), "change_time", now(),
                "goods_name", goods, "change_desc", desc));
    }

    static Map<String, String> byPhone(String phone) {
        for (Map<String, String> u : users.values()) if (u.get("user_mobile").equals(phone)) return u;
        return null;
    }

    static String[] sms(String phone) {
        StringBuilder c = new StringBuilder();
        for (int n = 4 + rnd.nextInt(3); c.length() < n; ) c.append(rnd.nextInt(10));
        String[] s = {c.toString(), Long.toHexString(rnd.nextLong())};
        codes.put(phone, s);
        return s;
    }

    static boolean codeOk(String phone, Map<String, String> p) {
        String[] s = codes.get(phone);
        boolean ok = s != null && s[0].equals(p.get("vcode")) && s[1].equals(p.get("session_id"));
        if (ok) codes.remove(phone);
        return ok;
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    static double km(double la1, double ln1, double la2, double ln2) {
        double h = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(ln2 - ln1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String m(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String id() {
        return "" + ++seq;
    }

    static String sn() {
        return now() + id();
    }

    static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }
}
