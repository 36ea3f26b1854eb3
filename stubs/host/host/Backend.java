// Stand-in for the gas company's server (not available here): the app's API on 127.0.0.1, data in memory.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * One HttpServer: "/api/&lt;path&gt;" takes a JSON object of parameters (header "token") and answers
 * {"code", "message", "data"}; card paths are registered by {@link CardApi}, "/CardOP/getCode" is {@link CardOp}.
 */
public class Backend {
    public static final String OK = "000000";
    /** 燃气单价 (元/立方米), 用气记录由购气金额换算 */
    static final BigDecimal PRICE = new BigDecimal("3.00");
    private static Backend instance;

    public interface Handler {
        Object handle(Map<String, String> params, String token) throws Reply;
    }

    public static class Reply extends Exception {
        public final String code;
        /** 随拒绝一起答复的数据 (被拒购气的订单) */
        Object data;

        public Reply(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Meter {
        public String appMeterId, gasmeterType, dllType, icCardType, meterNo, userNo, userName, address, merchantCode,
                merchantName, factoryCode, cardNo, userId;
        public BigDecimal balance;
        /** IC orders written to the card (the Sikai card's purchase count, which the app never sends) */
        int writes;
    }

    public static class Order {
        public String transactionBatchNum, appMeterId, busiCode, amount, code, status, createTime, reason;
        public boolean written;
    }

    private static class User {
        String userId, phone, pwd, userName, gender;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Meter> meters = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<String[]> records = Collections.synchronizedList(new ArrayList<>());
    private int orderSeq;

    private Backend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/api/", this::dispatch);
        server.createContext("/CardOP/getCode", new CardOp());
        installUserApi();
        CardApi.install(this);
        reset();
        server.start();
    }

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hanasigas.api.url", instance.url() + "/api");
            System.setProperty("javabt4wq.url", instance.url() + "/CardOP/getCode");
        }
        return instance;
    }

    public static Backend get() {
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public synchronized Meter meter(String appMeterId) {
        return meters.get(appMeterId);
    }

    public synchronized Order order(String transactionBatchNum) {
        return orders.get(transactionBatchNum);
    }

    public synchronized String userIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 重新放入初始数据, 清空验证码、登录、订单和记录 */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        smsCodes.clear();
        meters.clear();
        orders.clear();
        records.clear();
        User u = new User();
        u.userId = "u1";
        u.phone = "13800000000";
        u.pwd = "123456";
        u.userName = "张三";
        users.put(u.userId, u);
        seed("m-cpu", "1", "", "Ccpu", "1000000001", "20000001", "F01");
        seed("m-xf", "2", "xianfeng", "Ccpu", "1234567890", "20000002", "F02");
        seed("m-sk", "1", "sikai", "Ccpu", "0000000031000001", "000000200003", "F03");
        seed("m-iot", "6", "", null, null, "20000004", null).balance = new BigDecimal("100.00");
        seed("m-code", "3", "", null, null, "20000005", null);
        seed("m-mec", "4", "", null, null, "20000006", null);
    }

    private Meter seed(String id, String type, String dll, String icCardType, String cardNo, String userNo, String factory) {
        Meter m = new Meter();
        m.appMeterId = id;
        m.gasmeterType = type;
        m.dllType = dll;
        m.icCardType = icCardType;
        m.cardNo = cardNo;
        m.userNo = userNo;
        m.factoryCode = factory;
        m.meterNo = "MT" + userNo.substring(userNo.length() - 6);
        m.userName = "张三";
        m.address = "汉纳斯路" + userNo.substring(userNo.length() - 2) + "号";
        m.merchantCode = "HNS001";
        m.merchantName = "汉纳斯燃气";
        m.userId = "u1";
        meters.put(id, m);
        return m;
    }

    private void dispatch(HttpExchange ex) throws java.io.IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Handler h = routes.get(ex.getRequestURI().getPath().substring("/api/".length()));
            if (h == null) {
                throw new Reply("100404", "接口不存在: " + ex.getRequestURI().getPath());
            }
            Map<String, String> params = new HashMap<>();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject json = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            for (String k : json.keySet()) {
                params.put(k, json.getString(k));
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Object data;
            synchronized (this) {
                data = h.handle(params, token != null ? token : params.get("token"));
            }
            reply.put("code", OK);
            reply.put("message", "成功");
            reply.put("data", data);
        } catch (Reply r) {
            reply.put("code", r.code);
            reply.put("message", r.getMessage());
            reply.put("data", r.data);
        } catch (RuntimeException e) {
            reply.put("code", "999999");
            reply.put("message", "请求有误: " + e.getMessage());
        }
        byte[] out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static String need(Map<String, String> p, String key) throws Reply {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Reply("100002", "缺少参数 " + key);
        }
        return v.trim();
    }

    private User user(String token) throws Reply {
        User u = users.get(userIdOf(token));
        if (u == null) {
            throw new Reply("100401", "登录已失效, 请重新登录");
        }
        return u;
    }

    /** 当前用户自己的表具 */
    private Meter ownMeter(String token, String appMeterId) throws Reply {
        Meter m = meters.get(appMeterId);
        if (m == null || !m.userId.equals(user(token).userId)) {
            throw new Reply("300001", "表具不存在: " + appMeterId);
        }
        return m;
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", u.userId);
        info.put("token", token);
        info.put("userName", u.userName);
        info.put("phone", u.phone);
        return info;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private void checkCode(String phone, String code) throws Reply {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Reply("100003", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static String busiCodeOf(String gasmeterType) {
        switch (gasmeterType) {
            case "1": case "2": return "ic";
            case "3": return "code";
            case "4": case "5": return "bill";
            default: return "iot";
        }
    }

    private void installUserApi() {
        route("user/sms", (p, t) -> {
            String phone = need(p, "phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Reply("100001", "手机号格式错误");
            }
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7);
        });
        route("user/login-code", (p, t) -> {
            String phone = need(p, "phone");
            checkCode(phone, need(p, "code"));
            User u = byPhone(phone);
            if (u == null) {
                throw new Reply("100004", "该手机号未注册");
            }
            return login(u);
        });
        route("user/login-pwd", (p, t) -> {
            String account = need(p, "account");
            for (User u : users.values()) {
                if ((account.equals(u.phone) || account.equals(u.userName)) && u.pwd.equals(p.get("pwd"))) {
                    return login(u);
                }
            }
            throw new Reply("100005", "账号或密码错误");
        });
        route("user/register", (p, t) -> {
            String phone = need(p, "phone");
            if (byPhone(phone) != null) {
                throw new Reply("100006", "该手机号已注册");
            }
            if (need(p, "pwd").length() < 6) {
                throw new Reply("100007", "密码至少6位");
            }
            need(p, "userName");
            checkCode(phone, need(p, "code"));
            User u = new User();
            u.userId = "u" + (users.size() + 1);
            u.phone = phone;
            u.pwd = p.get("pwd");
            u.userName = p.get("userName");
            u.gender = p.get("gender");
            users.put(u.userId, u);
            return u.userId;
        });
        route("meter/list", (p, t) -> {
            String userId = user(t).userId;
            List<Meter> list = new ArrayList<>();
            for (Meter m : meters.values()) {
                if (m.userId.equals(userId)) {
                    list.add(m);
                }
            }
            return list;
        });
        route("meter/iot-detail", (p, t) -> {
            Meter m = ownMeter(t, need(p, "appMeterId"));
            if (!"iot".equals(busiCodeOf(m.gasmeterType))) {
                throw new Reply("300002", "不是物联网表");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userNo", m.userNo);
            d.put("meterNo", m.meterNo);
            d.put("userName", m.userName);
            d.put("merchantName", m.merchantName);
            d.put("address", m.address);
            d.put("balance", m.balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return d;
        });
        // 每天的用气量: 当天成功购气金额按单价换算
        route("meter/gas-use", (p, t) -> {
            Meter m = ownMeter(t, need(p, "appMeterId"));
            Map<String, BigDecimal> byDay = new TreeMap<>();
            for (Order o : orders.values()) {
                if (o.appMeterId.equals(m.appMeterId) && !"FAILED".equals(o.status)) {
                    byDay.merge(o.createTime.substring(0, 10), new BigDecimal(o.amount), BigDecimal::add);
                }
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> e : byDay.entrySet()) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("date", e.getKey());
                r.put("volume", e.getValue().divide(PRICE, 2, RoundingMode.HALF_UP).toPlainString());
                list.add(r);
            }
            return list;
        });
        // 自己表具的购气被拒时也记为 FAILED 订单, 拒绝的答复带上该订单
        route("order/buy", (p, t) -> {
            Meter m = ownMeter(t, need(p, "appMeterId"));
            String busiCode = need(p, "busiCode");
            BigDecimal amount;
            try {
                amount = new BigDecimal(need(p, "amount")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            Date now = new Date();
            Order o = new Order();
            o.transactionBatchNum = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%06d", ++orderSeq);
            o.appMeterId = m.appMeterId;
            o.busiCode = busiCode;
            o.amount = amount.toPlainString();
            o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            Reply refusal = !busiCode.equals(busiCodeOf(m.gasmeterType)) ? new Reply("200002", "业务类型与表具不符")
                    : amount.signum() <= 0 || amount.compareTo(new BigDecimal(10000)) > 0
                    ? new Reply("200001", "购气金额须大于0且不超过10000元") : null;
            if (refusal != null) {
                o.status = "FAILED";
                o.reason = refusal.getMessage();
                orders.put(o.transactionBatchNum, o);
                refusal.data = o;
                throw refusal;
            }
            o.status = "PAID";
            if ("iot".equals(busiCode)) {
                m.balance = m.balance.add(amount);
            } else if ("code".equals(busiCode)) {
                o.code = purchaseCode(m, o);
            }
            orders.put(o.transactionBatchNum, o);
            return o;
        });
        route("order/detail", (p, t) -> {
            Order o = orders.get(need(p, "transId"));
            if (o == null || !o.busiCode.equals(p.get("busiCode"))) {
                throw new Reply("200003", "订单不存在");
            }
            ownMeter(t, o.appMeterId);
            return o;
        });
    }

    /** 码表购气码: 表号、订单号和金额的摘要取 20 位十进制 */
    private static String purchaseCode(Meter m, Order o) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((m.meterNo + "|" + o.transactionBatchNum + "|" + o.amount)
                    .getBytes(StandardCharsets.UTF_8));
            return String.format("%020d", new BigInteger(1, d).mod(BigInteger.TEN.pow(20)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
