// Stand-in for the Sikai CardOP server (not available here): POST /CardOP/getCode drives the card through the
// reader SDK (ScCard4WQ) round by round with CardCmds coded by the SDK's UtilTools.
package host;

import com.google.gson.Gson;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.cmd.ReturnStatus;
import com.sc.javabt4wq.cmd.SingleCmd;
import com.sc.javabt4wq.cmd.UserCardMeter;
import com.sc.javabt4wq.util.UtilTools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.watchdata.BleReaderSDK.SimCard;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Request {cmdType: "read"|"recharge", cardCMD?: the previous CardCmd with the card's answers, money (cents),
 * terminalNo, times}; answer {result: "true", cardCMD: next CardCmd} or {result: "false", message}.
 * The server keeps no state: the round is told by the named commands of the previous CardCmd.
 * read:     [select DF 3F01, select EF 000A, "file" read 40 bytes, "balance"] -> over (Succ if all 9000 and
 *           the file's checksum holds); the SDK takes card number and spare money from "file"/"balance".
 * recharge: [select DF, select EF, "file", VERIFY PIN, "load" INITIALIZE FOR LOAD (terminal = last 12 digits of
 *           terminalNo)] -> MAC1 checked with the card's factor (its meter number), then ["credit" CREDIT FOR LOAD
 *           with MAC2, "times" UPDATE BINARY of the purchase count @33 and checksum @35, "file", "balance"] -> over.
 * A card answer other than 9000 or a wrong MAC1 ends the exchange with status Fail and errorInfo.
 */
public class CardOp implements HttpHandler {
    private static final String SELECT_DF = "00A40000023F01", SELECT_EF = "00A4000002000A", READ = "00B0000028",
            BALANCE = "805C000204";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> answer = new HashMap<>();
        try {
            Map<?, ?> req = new Gson().fromJson(new String(Backend.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), Map.class);
            Object coded = req.get("cardCMD");
            CardCmd prev = coded == null ? null : new Gson().fromJson(UtilTools.deCodingCmdObj(coded.toString()), CardCmd.class);
            if (coded != null && prev == null) {
                throw new IllegalArgumentException("bad cardCMD");
            }
            CardCmd next = "read".equals(req.get("cmdType")) ? read(prev)
                    : "recharge".equals(req.get("cmdType")) ? recharge(prev, req) : null;
            if (next == null) {
                throw new IllegalArgumentException("bad cmdType " + req.get("cmdType"));
            }
            answer.put("result", "true");
            answer.put("cardCMD", UtilTools.codingCmdObj(new Gson().toJson(next)));
        } catch (RuntimeException e) {
            answer.put("result", "false");
            answer.put("message", String.valueOf(e.getMessage()));
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static CardCmd read(CardCmd prev) {
        if (prev == null) {
            return cmds(SELECT_DF, null, SELECT_EF, null, READ, "file", BALANCE, "balance");
        }
        Map<String, String> a = answers(prev);
        return a == null ? over(prev) : over(meter(a) == null ? "file000A:checksum" : null);
    }

    private static CardCmd recharge(CardCmd prev, Map<?, ?> req) {
        int money = Integer.parseInt(String.valueOf(req.get("money"))), times = Integer.parseInt(String.valueOf(req.get("times")));
        String terminal = "000000000000" + req.get("terminalNo");
        terminal = terminal.substring(terminal.length() - 12);
        if (money <= 0 || times < 0 || times > 0xFFFF || !terminal.matches("[0-9A-Fa-f]{12}")) {
            throw new IllegalArgumentException("bad money, times or terminalNo");
        }
        String amount = String.format("%08X", money);
        if (prev == null) {
            return cmds(SELECT_DF, null, SELECT_EF, null, READ, "file", "0020000008" + SimCard.PIN, null,
                    "805000020B01" + amount + terminal, "load");
        }
        Map<String, String> a = answers(prev);
        if (a == null || a.containsKey("credit")) {
            return over(prev);
        }
        UserCardMeter m = meter(a);
        String load = a.get("load");
        if (m == null || load == null) {
            return over("file000A:checksum");
        }
        // INITIALIZE FOR LOAD: balance(4) seq(2) keyVersion(1) algorithm(1) random(4) MAC1(4)
        String factor = m.getMeterNO(), session = load.substring(16, 24) + load.substring(8, 12) + "8000";
        if (!load.substring(24, 32).equals(SimCard.mac(factor, session, load.substring(0, 8) + amount + "02" + terminal))) {
            return over("MAC1:wrong");
        }
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        byte[] file = SimCard.hex(a.get("file"));
        file[33] = (byte) (times >> 8);
        file[34] = (byte) times;
        file[35] = (byte) SimCard.checksum(file, 0, 35);
        return cmds("805200000B" + date + SimCard.mac(factor, session, amount + "02" + terminal + date), "credit",
                "00D6002103" + SimCard.hexOf(new byte[]{file[33], file[34], file[35]}), "times", READ, "file", BALANCE, "balance");
    }

    /** apdu, name, apdu, name, ... */
    private static CardCmd cmds(String... apduName) {
        CardCmd c = new CardCmd();
        for (int i = 0; i < apduName.length; i += 2) {
            c.addSingleCmd(new SingleCmd(apduName[i + 1], apduName[i]));
        }
        return c;
    }

    /** the data of the named commands, null when a command did not answer 9000 */
    private static Map<String, String> answers(CardCmd prev) {
        Map<String, String> a = new HashMap<>();
        for (SingleCmd c : prev.getCmdList()) {
            String r = c.getReturnValue();
            if (r == null || !r.endsWith("9000")) {
                return null;
            }
            if (c.getName() != null) {
                a.put(c.getName(), r.substring(0, r.length() - 4));
            }
        }
        return a;
    }

    /** file 000A decoded, null when its checksum does not hold */
    private static UserCardMeter meter(Map<String, String> a) {
        byte[] f = SimCard.hex(a.get("file"));
        if (f.length < 36) {
            return null;
        }
        UserCardMeter m = new UserCardMeter();
        m.deCoding(f);
        return m.getCheckSum() == (byte) SimCard.checksum(f, 0, 35) ? m : null;
    }

    /** the end of the exchange: Succ without error, else Fail with it */
    private static CardCmd over(String error) {
        CardCmd c = new CardCmd();
        c.setOver(true);
        c.setStatus(error == null ? ReturnStatus.Succ : ReturnStatus.Fail);
        c.setErrorInfo(error);
        return c;
    }

    /** over after the previous round: Fail naming the first command the card refused, else Succ */
    private static CardCmd over(CardCmd prev) {
        for (SingleCmd c : prev.getCmdList()) {
            String r = c.getReturnValue();
            if (r == null || !r.endsWith("9000")) {
                return over("SW=" + (r == null ? "none" : r.substring(Math.max(0, r.length() - 4))) + ",APDU=" + c.getSendCmd());
            }
        }
        return over((String) null);
    }
}
