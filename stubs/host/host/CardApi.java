// Stand-in for the card part of the gas company's server (not available here): the "card/..." API, computed
// from the requests, the meters and orders of Backend and the simulated card's layout and crypto (SimCard).
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.watchdata.BleReaderSDK.SimCard;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static host.Backend.need;

/**
 * Card data travels as CpuCard sends it: "file1|file2|file3" in hex in the parameter "token" (file 1 laid
 * out as SimCard.CpuFile1). XianFeng authentication and MACs: factor and random come as CpuXianfeng hands
 * them to CardNetworkUtils (inner/outer-verify: cardNo = factor, token = random; charge-mac: token = factor,
 * cardNo = random+seq+8000; write-mac: cardNo = factor, token = random+00000000).
 */
public class CardApi {
    /** IC card configuration per factory: factoryCode, icCode (dllType), icType, merchantCode */
    private static final String[][] FACTORIES = {
            {"F01", "", "Ccpu", "HNS001"}, {"F02", "xianfeng", "Ccpu", "HNS001"}, {"F03", "sikai", "Ccpu", "HNS001"}};

    public static void install(Backend b) {
        b.route("card/password", (p, t) -> map("pwd", password(cardMeter(b, need(p, "appMeterId"), p.get("merchantCode")).cardNo)));
        b.route("card/password-bind", (p, t) -> map("password", password(need(p, "id"))));
        b.route("card/ic-config", (p, t) -> {
            String factory = need(p, "factoryCode");
            if (!"hanasigas".equals(p.get("projectType"))) {
                throw new Backend.Reply("400001", "项目类型有误: " + p.get("projectType"));
            }
            for (String[] f : FACTORIES) {
                if (f[0].equals(factory) && f[3].equals(need(p, "merchantCode"))) {
                    return map("factoryCode", f[0], "icCode", f[1], "icType", f[2], "merchantCode", f[3],
                            "projectType", p.get("projectType"));
                }
            }
            throw new Backend.Reply("400002", "没有该厂家的IC卡配置: " + factory);
        });
        // 未给表具时只解析卡数据 (射频卡测试页)
        b.route("card/info", (p, t) -> cpuCard(need(p, "token"), p.get("appMeterId") == null || p.get("appMeterId").isEmpty() ? null
                : cardMeter(b, p.get("appMeterId"), p.get("merchantCode"))));
        b.route("card/info-bind", (p, t) -> {
            need(p, "id");
            return cpuCard(need(p, "token"), null);
        });
        b.route("card/bind-read", (p, t) -> cpuCard(need(p, "token"), null));
        b.route("card/write-data", (p, t) -> {
            Backend.Order o = unwritten(order(b, p));
            String[] files = files(need(p, "token"));
            SimCard.CpuFile1 f1 = SimCard.CpuFile1.parse(files[0]);
            sameCard(b.meter(o.appMeterId), f1.cardNo);
            long cents = new BigDecimal(o.amount).movePointRight(2).longValueExact();
            f1.bought += cents;
            f1.balance += cents;
            f1.count++;
            String data = f1.write(files[0]) + "|" + files[1] + "|" + files[2];
            return map("cardData", data, "cardDataLen", String.valueOf((data.length() - 2) / 2), "writed", false);
        });
        b.route("card/sync", (p, t) -> {
            Backend.Order o = order(b, p);
            if (!o.written) {
                o.written = true;
                o.status = "WRITTEN";
                b.meter(o.appMeterId).writes++;
            }
            return "写卡结果已同步";
        });
        b.route("card/record", (p, t) -> {
            Backend.Order o = order(b, p);
            b.records.add(new String[]{o.transactionBatchNum, p.get("cardType"), need(p, "step"), need(p, "status"), p.get("message")});
            return "已记录";
        });
        // 思凯、先锋卡: 卡号 + 余额(元) (+ 先锋卡的卡信息 JSON)
        b.route("card/cpu-read", (p, t) -> {
            Backend.Meter m = cardMeter(b, need(p, "appMeterId"), p.get("merchantCode"));
            sameCard(m, need(p, "cardNo"));
            JSONObject info = p.get("cardInfo") == null || p.get("cardInfo").isEmpty() ? new JSONObject() : JSON.parseObject(p.get("cardInfo"));
            return map("cardNo", m.cardNo, "userNo", m.userNo, "organizationNo", m.merchantCode,
                    "accountBalance", money(need(p, "money")),
                    "orderCnt", info.containsKey("orderCnt") ? info.getString("orderCnt") : String.valueOf(m.writes),
                    "orderAmount", info.getString("totalAmount"), "cardInfo", p.get("cardInfo"));
        });
        b.route("card/cpu-write", (p, t) -> {
            Backend.Order o = order(b, p);
            Backend.Meter m = b.meter(o.appMeterId);
            sameCard(m, need(p, "cardNo"));
            unwritten(o);
            // 思凯卡的购气次数在服务器, 先锋卡的在卡上 (orderCnt)
            int cnt = "sikai".equals(m.dllType) ? m.writes : Integer.parseInt(need(p, "orderCnt"));
            return map("cardNo", m.cardNo, "orderAmount", o.amount, "orderCnt", String.valueOf(cnt + 1), "success", true);
        });
        b.route("card/inner-verify", (p, t) -> SimCard.innerAuth(hex(p, "cardNo", 16), hex(p, "token", 16)));
        b.route("card/outer-verify", (p, t) -> SimCard.outerAuth(hex(p, "cardNo", 16), hex(p, "token", 16)));
        b.route("card/charge-mac", (p, t) -> SimCard.mac(hex(p, "token", 16), hex(p, "cardNo", 16), hex(p, "data", 0)));
        b.route("card/write-mac", (p, t) -> SimCard.mac(hex(p, "cardNo", 16), hex(p, "token", 16), hex(p, "data", 0)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** hex parameter of n digits (n = 0: any even number of digits) */
    private static String hex(Map<String, String> p, String key, int n) throws Backend.Reply {
        String v = need(p, key);
        if (!v.matches("([0-9A-Fa-f]{2})+") || n > 0 && v.length() != n) {
            throw new Backend.Reply("400003", "参数 " + key + " 应为" + (n > 0 ? n + "位" : "") + "十六进制数");
        }
        return v;
    }

    /** the card password of a card (6 hex digits): MAC of its identifier with the card key */
    private static String password(String ident) {
        return SimCard.mac("0000000000000000", "0000000000000000", SimCard.hexOf(ident.getBytes(StandardCharsets.UTF_8))).substring(0, 6);
    }

    private static Backend.Meter cardMeter(Backend b, String appMeterId, String merchantCode) throws Backend.Reply {
        Backend.Meter m = b.meter(appMeterId);
        if (m == null || m.cardNo == null || merchantCode != null && !merchantCode.isEmpty() && !merchantCode.equals(m.merchantCode)) {
            throw new Backend.Reply("300003", "不是IC卡表: " + appMeterId);
        }
        return m;
    }

    private static Backend.Order order(Backend b, Map<String, String> p) throws Backend.Reply {
        Backend.Order o = b.order(need(p, "transactionBatchNum"));
        String appMeterId = p.get("appMeterId");
        if (o == null || !"ic".equals(o.busiCode) || "FAILED".equals(o.status) || appMeterId != null && !appMeterId.isEmpty() && !appMeterId.equals(o.appMeterId)) {
            throw new Backend.Reply("200003", "订单不存在: " + p.get("transactionBatchNum"));
        }
        return o;
    }

    private static Backend.Order unwritten(Backend.Order o) throws Backend.Reply {
        if (o.written) {
            throw new Backend.Reply("108516", "订单已写卡");
        }
        return o;
    }

    private static void sameCard(Backend.Meter m, String cardNo) throws Backend.Reply {
        if (!cardNo.equalsIgnoreCase(m.cardNo)) {
            throw new Backend.Reply("108517", "卡号 " + cardNo + " 不是表具 " + m.appMeterId + " 的卡");
        }
    }

    private static String money(String v) throws Backend.Reply {
        try {
            return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw new Backend.Reply("400004", "金额有误: " + v);
        }
    }

    private static String[] files(String data) throws Backend.Reply {
        String[] f = data.split("\\|");
        if (f.length != 3 || f[0].length() < 38 || !data.matches("[0-9A-Fa-f|]+")) {
            throw new Backend.Reply("400005", "卡数据有误");
        }
        return f;
    }

    /** ReadCardMessResult of CpuCard data; with a meter, the card must be that meter's */
    private static Map<String, Object> cpuCard(String data, Backend.Meter m) throws Backend.Reply {
        String[] files = files(data);
        SimCard.CpuFile1 f1 = SimCard.CpuFile1.parse(files[0]);
        if (m != null) {
            sameCard(m, f1.cardNo);
        }
        boolean gold = files[2].length() >= 32 && "GoldCard".equals(new String(SimCard.hex(files[2].substring(16, 32)), StandardCharsets.US_ASCII));
        return map("cardNo", f1.cardNo, "userNo", f1.userNo, "organizationNo", m == null ? null : m.merchantCode,
                "orderAmount", BigDecimal.valueOf(f1.bought, 2).toPlainString(), "orderCnt", String.valueOf(f1.count),
                "accountBalance", BigDecimal.valueOf(f1.balance, 2).toPlainString(), "cardLxStr", gold ? "GoldCard" : "CPU");
    }
}
