/*
 * Tests the utility routines one by one: command JSON coding and decoding, DES MACs, number
 * conversions, hex-to-Base64 compression, decoding of a 40-byte user meter file, and file id
 * normalisation. The MAC test does not trust hard-coded answers. It rebuilds each expected value
 * step by step with the JDK's single-DES cipher through the private helpers des, xor and head4,
 * and compares the library's result with it.
 */
package com.sc.javabt4wq;

import com.alibaba.fastjson.JSON;
import com.sc.javabt4wq.cmd.BaseFileStruct;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.cmd.SingleCmd;
import com.sc.javabt4wq.cmd.UserCardMeter;
import com.sc.javabt4wq.util.Conversion;
import com.sc.javabt4wq.util.DES3Utils;
import com.sc.javabt4wq.util.UtilTools;
import com.sc.javabt4wq.util.compressTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Sikai SDK's coding, MAC and file jobs. */
@RunWith(RobolectricTestRunner.class)
public class SikaiToolsTest {

    @Test
    public void cardCmdJsonRoundTrip() {
        CardCmd cmd = new CardCmd();
        cmd.addSingleCmd(new SingleCmd("file", "00B0000028"));
        cmd.nextCmd();
        String json = JSON.toJSONString(cmd);
        String coded = UtilTools.codingCmdObj(json);
        // The coded text must differ from the JSON, so a coding that changed nothing would fail
        // here.
        assertNotEquals(json, coded);
        // Decoding must give back the exact JSON string, field order included.
        assertEquals(json, UtilTools.deCodingCmdObj(coded));
        // the coding the CardOP server reads stays as it was
        assertEquals("{\"cmdList\":[\"00A40000023F01\"],\"isOver\":false}",
                UtilTools.deCodingCmdObj("eKDcBIN+OV+kW/LhquuQS9byBSUI3v5NK1txYIHpv93rQpFNb14PWOND6LBhMUEe"));
    }

    @Test
    public void macs() throws Exception {
        // Two single-DES keys; for the 16-byte cases k1 is the left half and k2 the right.
        byte[] k1 = Conversion.HexStringToByte("0123456789ABCDEF"), k2 = Conversion.HexStringToByte("FEDCBA9876543210");
        byte[] iv = Conversion.HexStringToByte("1122334455667788");
        // Nine bytes, so the second CBC block is short and the padding rule is exercised.
        byte[] data = Conversion.HexStringToByte("0102030405060708" + "09");
        // CBC over 8-byte blocks, the short block padded with 80 00..: 09 80 00 00 00 00 00 00
        byte[] c1 = des(Cipher.ENCRYPT_MODE, k1, xor(iv, Conversion.HexStringToByte("0102030405060708")));
        // c2 is the last CBC block; every MAC below takes its first four bytes.
        byte[] c2 = des(Cipher.ENCRYPT_MODE, k1, xor(c1, Conversion.HexStringToByte("0980000000000000")));
        assertArrayEquals(head4(c2), DES3Utils.getMAC8ByteKey(data, iv, k1));
        // k is k1 followed by k2, the 16-byte form of the same two keys.
        byte[] k = new byte[16];
        System.arraycopy(k1, 0, k, 0, 8);
        System.arraycopy(k2, 0, k, 8, 8);
        // 16-byte key: the last block is decrypted with the right half and encrypted again with the left
        byte[] last = des(Cipher.ENCRYPT_MODE, k1, des(Cipher.DECRYPT_MODE, k2, c2));
        assertArrayEquals(head4(last), DES3Utils.getMAC16ByteKey(data, iv, k));
        // 3DES with a 16-byte key: encrypt with the left half, decrypt with the right, encrypt with the left
        assertArrayEquals(des(Cipher.ENCRYPT_MODE, k1, des(Cipher.DECRYPT_MODE, k2, des(Cipher.ENCRYPT_MODE, k1, c2))),
                DES3Utils.encryptMode16(k, c2, true));
    }

    @Test
    public void conversionRules() {
        // Five bytes are read big-endian into one long: 01 02 03 04 05 gives 0x0102030405, more
        // than an int holds.
        assertEquals(0x0102030405L, Conversion.hexBytesToLong(new byte[]{1, 2, 3, 4, 5}));
        // The byte is read as two BCD digits, so 0x99 gives 99, not 153.
        assertEquals(99, Conversion.BCDToIntDec((byte) 0x99));
        assertEquals("1.5", Conversion.DecimalFormatString(1.5f, "#0.0"));
        // six bytes asked for, five there
        assertNull(Conversion.Hex6bytesToInsideTime(new byte[5], 0, 6));
    }

    @Test
    public void compressIsHexToBase64() {
        // 01 02 FF = 000000 010000 001011 111111 = A Q L /
        assertEquals("AQL/", compressTest.compress("0102FF").trim());
        // Only the output of compress is trimmed before comparing; decompress must match exactly.
        assertEquals("0102FF", compressTest.decompress("AQL/"));
    }

    @Test
    public void meterFileDecodes() {
        // Layout: meter no 0-7, user no 8-13, sub no 14, type 15, alarm1 16-17 (000A = 10), alarm2
        // 18-19 (5), overdrawn 20-21 (0100 = 256), recharge 22-24 (0186A0 = 100000), max flow
        // 25-26 (6), then min flow, day, date 29-32, recharge count 33-34, checksum 35 and four
        // spare bytes.
        byte[] f = Conversion.HexStringToByte("1234567890123456" + "000000200003" + "01" + "02" + "000A" + "0005"
                + "0100" + "0186A0" + "0006" + "04" + "15" + "20240615" + "0003" + "5A" + "00000000");
        UserCardMeter m = new UserCardMeter();
        m.deCoding(f);
        assertEquals("1234567890123456", m.getMeterNO());
        assertEquals("000000200003", m.getUserNO());
        assertEquals("01", m.getUserSubNO());
        assertEquals("02", m.getUserType());
        assertEquals(10f, m.getAlarmValue1(), 0);
        assertEquals(5f, m.getAlarmValue2(), 0);
        assertEquals(256f, m.getOverdrawnLimit(), 0);
        assertEquals(100000f, m.getRechargeLimit(), 0);
        assertEquals(6f, m.getMaxFlowLimit(), 0);
        // byte 27 min-flow limit, byte 28 settlement day (BCD 15)
        assertEquals(4f, m.getMinFlowLimit(), 0);
        assertEquals(15, m.getMoonStatDay());
        assertEquals("20240615", m.getNonceDate());
        assertEquals(3, m.getRechargeTime());
        assertEquals(0x5A, m.getCheckSum());
        // The short SFI is 80 combined with the id's last byte: 0A gives 8A.
        assertEquals("8A", m.getShortFileSFI());
        assertTrue(m.getParentDirectoryFile().isRoot());
    }

    @Test
    public void fileSfiPadsOrCuts() {
        BaseFileStruct f = new BaseFileStruct();
        // An id longer than four characters is cut to its first four.
        f.setFileSFI("1234A");
        assertEquals("1234", f.getFileSFI());
        // 80 combined with 34 gives B4.
        assertEquals("B4", f.getShortFileSFI());
        f.setFileSFI("5");
        // A short id is left-padded with zeros to four characters.
        assertEquals("0005", f.getFileSFI());
        assertEquals("85", f.getShortFileSFI());
    }

    /**
     * Single DES, ECB, no padding, so block must be exactly 8 bytes.
     */
    private static byte[] des(int mode, byte[] key, byte[] block) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key, "DES"));
        return c.doFinal(block);
    }

    /**
     * Always combines exactly 8 bytes; a shorter input throws.
     */
    private static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[8];
        for (int i = 0; i < 8; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }

    /**
     * The first four bytes, the MAC length the library returns.
     */
    private static byte[] head4(byte[] b) {
        return new byte[]{b[0], b[1], b[2], b[3]};
    }
}
