package com.watchdata.BleReaderSDK;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the card in the WatchData reader (a card that cannot be had here): one simulated
 * ISO 7816 CPU card of a family ("cpu", "goldcard", "xianfeng", "sikai") that keeps its files and
 * wallet and changes them on writes. Its crypto and the CpuCard file-1 layout are shared with the
 * backend stand-in (host.CardApi, host.CardOp).
 * <p>
 * APDUs answered (hex, spaces ignored; answer = data + SW):
 * <pre>
 * 00A4 0400 Lc name          SELECT the application by name (cpu/goldcard C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8,
 *                            xianfeng 5846474153, sikai 53432E435055 = "SC.CPU")
 * 00A4 0000 02 id            SELECT by 2-byte id: the DF (sikai 3F01) or an EF of the selected application
 *                            (cpu/goldcard 0001 0002 0003, xianfeng 000A 000C 0015, sikai 000A)
 * 00B0 offHi offLo Le        READ BINARY of the selected EF; P1 = 80|SFI selects EF SFI first, P2 = offset
 * 00D6 offHi offLo Lc data   UPDATE BINARY (same addressing)
 * 04D6 P1 P2 Lc data MAC     UPDATE BINARY with MAC = mac(factor, challenge4 + 00000000, command without MAC)
 * 0084 0000 04|08            GET CHALLENGE
 * 0082 0001 08 crypt         EXTERNAL AUTHENTICATE, cpu/goldcard: cpuAuth(challenge)
 * 0082 0084 08 crypt         EXTERNAL AUTHENTICATE, xianfeng/sikai: outerAuth(factor, challenge)
 * 0088 0081 08 random        INTERNAL AUTHENTICATE: answers innerAuth(factor, random)
 * 0020 0000 08 PIN           VERIFY (PIN 0000000000000000)
 * 805C 0002 04               GET BALANCE: wallet (4 bytes)
 * 8050 0002 0B 01 amount4 terminal6   INITIALIZE FOR LOAD (after VERIFY): balance4 seq2 keyVersion1
 *                            algorithm1 random4 MAC1, MAC1 = mac(factor, random+seq+8000, balance+amount+02+terminal)
 * 8052 0000 0B date7 MAC2    CREDIT FOR LOAD, MAC2 = mac(factor, random+seq+8000, amount+02+terminal+date):
 *                            the wallet adds the amount
 * </pre>
 * SW: 9000 done, 6A82 no such application/file, 6982 security status (cpu files before EXTERNAL
 * AUTHENTICATE, updates before it, load before VERIFY), 6300 authentication failed, 6988 wrong MAC,
 * 63C0 wrong PIN, 6985 no challenge / no load started, 6B00 offset beyond the file, 6Cxx Le too long
 * (xx bytes left), 6D00 unknown instruction, 6F00 malformed command.
 * PowerOn resets a card only when it had no power (just inserted, or the reader was closed).
 * The factor (card serial) is file 0015 bytes 12-19 on a XianFeng card, file 000A bytes 0-7 (the
 * meter number) on a Sikai card; the wallet holds thousandths of a yuan (XianFeng) or cents (Sikai).
 */
public class SimCard {
    /** 3DES key of the cards and the server (as ThreeDesUtil) */
    public static final String KEY = "000000000000000000000000000000000000000000000000";
    public static final String PIN = "0000000000000000";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile SimCard card;

    public final String family;
    /** EFs of the card's application by 2-byte id in hex (SFI n is id 000n) */
    public final Map<String, byte[]> files = new HashMap<>();
    public volatile long balance;
    private int loadCount;
    private final String dfName, dfId;
    private boolean powered, selected, authed, pinOk;
    private String ef, challenge;
    private String[] load; // pending load: random+seq+8000, amount, terminal

    public static SimCard get() {
        return card;
    }

    /** a fresh card of the family, with the card numbers of the backend's seeded meters */
    public static void insert(String family) {
        card = new SimCard(family);
    }


    private SimCard(String family) {
        this.family = family;
        String id = null, name;
        switch (family) {
            case "cpu":
            case "goldcard":
                boolean gold = family.equals("goldcard");
                CpuFile1 f1 = new CpuFile1();
                f1.cardNo = "1000000001";
                f1.userNo = "20000001";
                files.put("0001", hex(f1.write(hexOf(new byte[gold ? 0x90 : 0xFF]))));
                files.put("0002", new byte[gold ? 0x134 : 0xFF]);
                byte[] f3 = new byte[0xFF];
                if (gold) {
                    System.arraycopy("GoldCard".getBytes(), 0, f3, 8, 8);
                }
                files.put("0003", f3);
                name = "C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8";
                break;
            case "xianfeng":
                byte[] a = new byte[0x3D];
                System.arraycopy(hex("1234567890"), 0, a, 0x1B, 5);
                a[0x3C] = (byte) (checksum(a, 0x22, 0x3C) + 3);
                files.put("000A", a);
                files.put("000C", new byte[0x3D]);
                files.put("0015", hex("000000000000000000000000" + "0000001234567890"));
                name = "5846474153";
                break;
            case "sikai":
                // UserCardMeter: meter no (BCD 8), user no (BCD 6), sub no, user type 01, ... checksum @35
                byte[] m = Arrays.copyOf(hex("0000000031000001" + "000000200003" + "0001"), 40);
                m[35] = (byte) checksum(m, 0, 35);
                files.put("000A", m);
                name = "53432E435055";
                id = "3F01";
                break;
            default:
                throw new IllegalArgumentException("no card family " + family);
        }
        dfName = name;
        dfId = id;
    }

    /** CpuCard file 1: 0 card no (BCD 5), 5 user no (BCD 4), 9 amount bought in all in cents (4),
     * 13 amount on the card the meter has not taken yet in cents (4), 17 purchase count (2) */
    public static class CpuFile1 {
        public String cardNo, userNo;
        public long bought, balance;
        public int count;

        public static CpuFile1 parse(String hex) {
            CpuFile1 f = new CpuFile1();
            f.cardNo = hex.substring(0, 10);
            f.userNo = hex.substring(10, 18);
            f.bought = Long.parseLong(hex.substring(18, 26), 16);
            f.balance = Long.parseLong(hex.substring(26, 34), 16);
            f.count = Integer.parseInt(hex.substring(34, 38), 16);
            return f;
        }

        /** the file image hex with this record written over its first 19 bytes */
        public String write(String hex) {
            return String.format("%s%s%08X%08X%04X", cardNo, userNo, bought, balance, count) + hex.substring(38);
        }
    }

    /** the file as hex, null when the card has no such file */
    public String file(String id) {
        byte[] f = files.get(id);
        return f == null ? null : hexOf(f);
    }

    /** power on (a card already powered keeps its state): security state cleared, nothing selected; the ATR names the family */
    synchronized String reset() {
        if (!powered) {
            powered = true;
            selected = authed = pinOk = false;
            ef = challenge = null;
            load = null;
        }
        return String.format("3B6%X0000", family.length()) + hexOf(family.toUpperCase().getBytes());
    }

    synchronized void powerOff() {
        powered = false;
    }

    synchronized String transmit(String apdu) {
        if (!powered) {
            return null;
        }
        try {
            byte[] c = hex(apdu.replace(" ", ""));
            int lc = c.length > 5 ? c[4] & 0xFF : 0, le = c.length == 5 ? c[4] & 0xFF : 0;
            int p1 = c[2] & 0xFF, p2 = c[3] & 0xFF;
            byte[] data = Arrays.copyOfRange(c, 5, 5 + lc);
            if (c.length > 5 && c.length < 5 + lc) {
                return "6F00";
            }
            boolean cpu = factor() == null;
            switch (c[1] & 0xFF) {
                case 0xA4:
                    String id = hexOf(data);
                    if (p1 == 4 ? id.equals(dfName) : id.equals(dfId)) {
                        selected = true;
                        ef = null;
                        return "9000";
                    }
                    if (p1 == 0 && selected && files.containsKey(id)) {
                        ef = id;
                        return "9000";
                    }
                    return "6A82";
                case 0xB0:
                case 0xD6:
                    String f = ef(p1);
                    if (f == null) {
                        return "6A82";
                    }
                    boolean read = c[1] == (byte) 0xB0;
                    if (!authed && (cpu || !read && dfId == null)) {
                        return "6982";
                    }
                    if (c[0] == 4) {
                        if (challenge == null) {
                            return "6985";
                        }
                        lc -= 4;
                        String mac = mac(factor(), challenge + "00000000", hexOf(Arrays.copyOf(c, 5 + lc)));
                        challenge = null;
                        if (!mac.equals(hexOf(Arrays.copyOfRange(c, 5 + lc, 9 + lc)))) {
                            return "6988";
                        }
                    }
                    byte[] file = files.get(f);
                    int off = (p1 & 0x80) != 0 ? p2 : p1 << 8 | p2, n = read ? (le == 0 ? 256 : le) : lc;
                    if (off >= file.length) {
                        return "6B00";
                    }
                    if (off + n > file.length) {
                        return read ? String.format("6C%02X", file.length - off) : "6700";
                    }
                    if (read) {
                        return hexOf(Arrays.copyOfRange(file, off, off + n)) + "9000";
                    }
                    System.arraycopy(data, 0, file, off, n);
                    return "9000";
                case 0x84:
                    if (le != 4 && le != 8) {
                        return "6700";
                    }
                    challenge = random(le);
                    return challenge + "9000";
                case 0x82:
                    if (challenge == null) {
                        return "6985";
                    }
                    authed = hexOf(data).equals(cpu ? cpuAuth(challenge) : outerAuth(factor(), challenge));
                    challenge = null;
                    return authed ? "9000" : "6300";
                case 0x88:
                    return innerAuth(factor(), hexOf(data)) + "9000";
                case 0x20:
                    pinOk = PIN.equals(hexOf(data));
                    return pinOk ? "9000" : "63C0";
                case 0x5C:
                    return selected && !cpu ? String.format("%08X9000", balance) : "6985";
                case 0x50:
                    if (!pinOk) {
                        return "6982";
                    }
                    String d = hexOf(data), balanceHex = String.format("%08X", balance);
                    String seq = String.format("%04X", loadCount), random = random(4);
                    load = new String[]{random + seq + "8000", d.substring(2, 10), d.substring(10, 22)};
                    return balanceHex + seq + "0100" + random
                            + mac(factor(), load[0], balanceHex + load[1] + "02" + load[2]) + "9000";
                case 0x52:
                    if (load == null) {
                        return "6985";
                    }
                    String[] l = load;
                    load = null;
                    String date = hexOf(Arrays.copyOf(data, 7));
                    if (!mac(factor(), l[0], l[1] + "02" + l[2] + date).equals(hexOf(Arrays.copyOfRange(data, 7, 11)))) {
                        return "6988";
                    }
                    balance += Long.parseLong(l[1], 16);
                    loadCount++;
                    return "9000";
                default:
                    return "6D00";
            }
        } catch (RuntimeException e) {
            return "6F00";
        }
    }

    private static String random(int n) {
        byte[] r = new byte[n];
        RANDOM.nextBytes(r);
        return hexOf(r);
    }

    /** EF addressed by READ/UPDATE BINARY: P1 = 80|SFI selects EF SFI, else the selected EF */
    private String ef(int p1) {
        if (selected && (p1 & 0x80) != 0) {
            String sfi = String.format("%04X", p1 & 0x1F);
            ef = files.containsKey(sfi) ? sfi : null;
        }
        return selected ? ef : null;
    }

    /** the card's diversification factor (serial), null for a cpu/goldcard card */
    private String factor() {
        byte[] f = "xianfeng".equals(family) ? files.get("0015") : "sikai".equals(family) ? files.get("000A") : null;
        return f == null ? null : "sikai".equals(family) ? hexOf(Arrays.copyOf(f, 8)) : hexOf(Arrays.copyOfRange(f, 12, 20));
    }

    /** low byte of the sum of b[from..to) */
    public static int checksum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += b[i] & 0xFF;
        }
        return s & 0xFF;
    }

    /** CpuCard's external authentication: first 8 bytes of 3DES-ECB(KEY, random4 + 00000000) */
    public static String cpuAuth(String random) {
        return hexOf(crypt(KEY, hex((random + "00000000").substring(0, 16)), null));
    }

    /** INTERNAL AUTHENTICATE: 3DES-ECB of the 8-byte random with the key diversified by the factor */
    public static String innerAuth(String factor, String random) {
        return hexOf(crypt(cardKey(factor), hex(random), null));
    }

    /** EXTERNAL AUTHENTICATE (XianFeng): 3DES-ECB of the complemented random with the diversified key */
    public static String outerAuth(String factor, String random) {
        byte[] r = hex(random);
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) ~r[i];
        }
        return hexOf(crypt(cardKey(factor), r, null));
    }

    /** first 4 bytes of the 3DES CBC-MAC of data (padded 80 00..) with the diversified key, IV = init (8 bytes) */
    public static String mac(String factor, String init, String data) {
        StringBuilder p = new StringBuilder(data).append("80");
        while (p.length() % 16 != 0) {
            p.append("00");
        }
        String e = hexOf(crypt(cardKey(factor), hex(p.toString()), hex(init)));
        return e.substring(e.length() - 16, e.length() - 8);
    }

    /** KEY diversified by the 8-byte factor: 3DES(KEY, factor) || 3DES(KEY, ~factor) */
    private static String cardKey(String factor) {
        byte[] f = hex(factor), n = new byte[8];
        for (int i = 0; i < 8; i++) {
            n[i] = (byte) ~f[i];
        }
        return hexOf(crypt(KEY, f, null)) + hexOf(crypt(KEY, n, null));
    }

    private static byte[] crypt(String key, byte[] data, byte[] iv) {
        try {
            Cipher c = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
            SecretKeySpec k = new SecretKeySpec(hex(key.length() == 32 ? key + key.substring(0, 16) : key), "DESede");
            if (iv == null) {
                c.init(Cipher.ENCRYPT_MODE, k);
            } else {
                c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
            }
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
