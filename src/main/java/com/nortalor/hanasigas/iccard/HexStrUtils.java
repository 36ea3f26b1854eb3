/*
 * Converts between byte arrays, hex text and UTF-8 strings.
 */
package com.nortalor.hanasigas.iccard;

import java.nio.charset.StandardCharsets;

/**
 * Hex 字符串辅助类
 */
public class HexStrUtils {

    /**
     * byte数组转大写hex字符串，null 返回 null
     */
    public static String byte2hex(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // The mask and %02X give exactly two uppercase digits per byte: -1 becomes "FF" and 10
            // becomes "0A". An empty array gives "".
            sb.append(String.format("%02X", value & 0xFF));
        }
        return sb.toString();
    }

    /**
     * hex字符串按字节解码为字符串（UTF-8）
     */
    public static String hexStringToString(String hex) {
        return new String(StringUtils.hexToBytes(hex), StandardCharsets.UTF_8);
    }
}
