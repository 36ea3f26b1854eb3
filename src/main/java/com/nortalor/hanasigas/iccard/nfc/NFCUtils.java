/*
 * Static helpers for NFC tag IDs, hex strings and Triple DES (DESede). processTag reads a tag ID
 * from an NFC intent, turns it into uppercase hex with byteArrayToHexString and passes it through
 * flipHexStr. hexToBytes and bytes2hexStr convert between hex text and bytes. The encrypt and
 * decrypt methods wrap javax.crypto Cipher and return null on any failure.
 */
package com.nortalor.hanasigas.iccard.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class NFCUtils {

    private static final String Algorithm = "DESede";
    private static final byte keyBytes[] = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    /**
     * 解析intent中NFC标签的ID
     */
    public static String processTag(Intent intent) {
        // The intent must carry EXTRA_TAG; without it tag is null and getId throws.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte[] tagId = tag.getId();
        String cardId = byteArrayToHexString(tagId);
        cardId = flipHexStr(cardId);
        return cardId;
    }

    /**
     * 字节数组转16进制字符
     *
     * @param b 字节数组
     * @return 16进制字符
     */
    public static String byteArrayToHexString(byte[] b) {
        // Each byte gives two uppercase digits, high nibble first. Masking with 0xff makes
        // negative bytes work, so byte -1 gives "FF" and 0x3A gives "3A".
        String[] hex = new String[]{"0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "A", "B", "C", "D", "E", "F"};
        String str = "";
        for (int i = 0; i < b.length; i++) {
            int num = b[i] & 0xff;
            str += hex[(num >> 4) & 0xf];
            str += hex[num & 0xf];
        }
        return str;
    }

    /*
     * 卡号序转换 (卡号是16进制，按两位一组依次拼接)
     * */
    public static String flipHexStr(String hexStr) {
        // Two-character groups are appended in their original order. The result is the input with
        // an odd last character dropped: "ABCDE" gives "ABCD".
        StringBuilder fliped = new StringBuilder();
        int begin = 0;
        int end = 0;
        for (end = 0; end <= hexStr.length() - 2; ) {
            fliped.append(hexStr.substring(begin, end + 2));

            begin += 2;
            end = begin;
        }
        return fliped.toString();
    }

    public static byte[] threeDesEncrypt(byte[] data, byte[] key) {
        return NFCUtils.encryptMode(data, key);
    }

    public static byte[] encryptMode(byte[] src, byte[] keybyte) {
        try {
            // Cipher.getInstance("DESede") uses the provider's default mode and padding. A key of
            // the wrong length makes init throw, which is caught, so the method returns null.
            // Every failure is printed and returns null, so callers must check for null.
            SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
            //加密
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public static byte[] threeDesDecrypt(byte[] data, byte[] key) {
        return NFCUtils.decryptMode(data, key);
    }

    public static byte[] decryptMode(byte[] src, byte[] keybyte) {
        try {
            //生成密钥
            SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
            //解密
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, deskey);

            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public static byte[] hexToBytes(String hexString) {
        // Null, empty or whitespace-only input gives an empty array rather than an exception.
        if (hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }

        // With odd length the last character is ignored, and a non-hex pair makes parseInt throw.
        // For example, "0AFF" gives {10, -1}.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) Integer.parseInt(hexString.substring(pos, pos + 2), 16);
        }
        return bytes;
    }

    /**
     * With preSub set, the last two bytes are left out when there are more than two. For example,
     * {0x12, 0x34, 0x90, 0x00} gives "1234", and with preSub false it gives "12349000".
     */
    public static String bytes2hexStr(byte[] bs, boolean preSub) {
        StringBuilder sb = new StringBuilder("");
        String tmp;
        int size = bs.length;
        if (preSub) {
            size = bs.length > 2 ? (bs.length - 2) : bs.length;
        }
        for (int n = 0; n < size; n++) {
            tmp = Integer.toHexString(bs[n] & 0xFF);
            // Integer.toHexString drops leading zeros, so single digits are padded to keep two
            // characters per byte.
            sb.append((tmp.length() == 1) ? ("0" + tmp) : tmp);
        }
        return sb.toString().toUpperCase().trim();
    }
}
