/*
 * Hex-text and number helpers for card command work. They convert between hex strings and bytes,
 * reorder and slice hex text by byte offsets, compute XOR and additive checksums and pad with
 * zeros, and their parsers print the error and return 0 instead of throwing. Offsets passed as
 * strings are hex byte counts that get doubled into character positions, so offset "0A" means
 * character 20.
 */
package com.nortalor.hanasigas.iccard;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串辅助类
 */
public class StringUtils {

    /**
     * Hex string 转限定长度的byte数组
     *
     * @param hexString hexString
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Null or blank input gives an empty array. Otherwise each character pair becomes one
        // byte, e.g. "0A1F" gives 0x0A, 0x1F, and "FF" becomes -1 as a signed byte. An odd
        // trailing character is dropped, and non-hex text throws NumberFormatException.
        if (hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            String subStr = hexString.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }
    /**
     * int转4位byte数组
     *
     * @param i int value
     * @return byte[]
     */
    public static byte[] intToBytes(int i) {
        byte[] abyte = new byte[4];
        // Little-endian: index 0 holds the lowest byte, so 0x12345678 becomes 78 56 34 12.
        abyte[3] = (byte) (0xff & i >> 24);
        abyte[2] = (byte) (0xff & i >> 16);
        abyte[1] = (byte) (0xff & i >> 8);
        abyte[0] = (byte) (0xff & i);
        return abyte;
    }

    /**
     * 按指定进制解析字符串为int，解析失败返回0
     *
     * @param value      value
     * @param redix      进制
     * @return int
     */
    public static int safeValueOf(String value, int redix) {
        // Null or empty text and text that fails to parse, including values beyond int range, all
        // yield 0, so a real 0 can't be told apart from an error; e.g. ("1A", 16) gives 26.
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.valueOf(value, redix);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * safeValueOf
     *
     * @param value value
     * @return int
     */
    public static int safeValueOf(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.valueOf(value, 10);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 需要注意，这个字符串是反的，低位在前面，先要做反转
     *
     * @return Integer
     */
    public static int getRespLenght(String lenStr) {
        // Moves the first two characters to the end and reads the result as hex. For a
        // four-character length such as "0201" this swaps the bytes to "0102", giving 258. Longer
        // strings only move their first byte, and input shorter than two characters throws.
        String revertStr = lenStr.substring(2) + lenStr.substring(0, 2);
        return Integer.parseInt(revertStr, 16);
    }

    /**
     * 计算命令的效验和
     *
     * @param cmdStr   命令体
     * @param validSum 初始效验和（十六进制字符串）
     * @return String
     */
    public static String calValidSum(String cmdStr, String validSum) {
        Log.e("eeee",  "=====calValidSum params:" + cmdStr + " ========");
        // Starts from the initial sum and XORs in each byte, e.g. body "0102" with initial "00"
        // gives 0x01 ^ 0x02 = 3, returned as "03".
        int valid = Integer.parseInt(validSum, 16);
        for (int i = 0; i < cmdStr.length(); i += 2) {
            // On the last pair, substring(i) takes whatever remains, so the final single character
            // of an odd-length body is XORed in as one nibble value.
            String temp = i >= cmdStr.length() - 2 ? cmdStr.substring(i) : cmdStr.substring(i, i + 2);
            valid ^= Integer.parseInt(temp, 16);
        }
        return integerToHexString(valid);
    }

    /**
     * interger转HexString
     *
     * @param value value
     * @return String
     */
    public static String integerToHexString(int value) {
        // Pads to an even digit count and upper-cases: 3 gives "03" and 0x1AB gives "01AB".
        // Negative values give eight digits.
        String retStr = Integer.toHexString(value);
        if (retStr.length() % 2 != 0)
            retStr = "0" + retStr;
        return retStr.toUpperCase();
    }

    /**
     * 将Hex 字节码字符串转 普通字符串
     *
     * @param hex Hex String
     * @return byte string
     */

    public static String hexStringToString(String hex) {
        // Null or empty input gives null. Otherwise spaces are removed, each hex pair becomes a
        // byte (a pair that fails to parse leaves 0) and the bytes are decoded as UTF-8. If
        // decoding throws, the space-stripped hex text is returned instead.
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                bytes[i] = (byte) (0xff & Integer.parseInt(
                        hex.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            hex = new String(bytes, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hex;
    }

    /**
     * 获取子串
     *
     * @param dataStr  dataStr
     * @param offset   offset
     * @param byteSize byteSize
     * @return String
     */
    public static String subStringHex(String dataStr, String offset, int byteSize) {
        // E.g. offset "02" and byteSize 3 give characters 4 to 10, i.e. bytes 2 to 4. An
        // unparsable offset counts as 0, and a range past the end throws.
        int pos = safeValueOf(offset, 16) * 2;
        return dataStr.substring(pos, pos + byteSize * 2);
    }

    /**
     * safeDouble
     *
     * @param value value
     * @return double
     */
    public static double safeDouble(String value) {
        double numFloat;
        try {
            // Null or non-numeric text gives 0.
            numFloat = Double.parseDouble(value);
        } catch (Exception e) {
            numFloat = 0;
            e.printStackTrace();
        }
        return numFloat;
    }

    /**
     * safeDivide
     *
     * @param dividend dividend
     * @param divisor  divisor
     * @return double
     */
    public static double safeDivide(String dividend, String divisor) {
        double retValue;
        try {
            BigDecimal dividendD = new BigDecimal(dividend);
            BigDecimal divisorD = new BigDecimal(divisor);
            // DECIMAL128 limits the quotient to 34 significant digits, so a non-terminating result
            // such as 1/3 is rounded instead of throwing. Division by zero or unparsable text
            // gives 0.
            BigDecimal retval = dividendD.divide(divisorD, MathContext.DECIMAL128);
            retValue = retval.doubleValue();
        } catch (Exception e) {
            retValue = 0;
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * 反转字符串
     *
     * @param value value
     * @return String
     */
    public static String reverseHex(String value) {
        String ret = "";
        int step = 2;
        // Reverses the order of bytes, not of characters: "123456" gives "563412". An odd length
        // throws when the last pair runs past the end.
        for (int i = 0; i < value.length(); i += step) {
            ret = (value.substring(i, i + step)) + ret;
        }
        return ret;
    }

    /**
     * 把2位以内的数字用一字节的byte表示，int转换成String
     *
     * @param intValue intValue
     * @return String
     */
    public static String int2Hex2String(int intValue) {
        // Lowercase with at least two digits: 10 gives "0a", while 300 gives the three digits
        // "12c".
        return String.format("%02x", intValue);
    }

    /**
     * 获取当前时间，以"yyyyMMddHHmmss"格式返回
     *
     * @return 时间字符串
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        // Uses the device's default time zone and locale; the result is always 14 digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * 将字符串指定键值，且指定键值的长度的字节替换
     *
     * @param source   atSource
     * @param repleceStr repleceStr
     * @param offset   offset
     * @param bytesize bytesize
     * @return String
     */
    public static String replaceStringAtIndex(String source, String repleceStr, String offset, int bytesize) {
        // Replaces bytesize bytes at a hex byte offset: source "AABBCCDD" with offset "01",
        // bytesize 2 and replacement "1122" gives "AA1122DD". A replacement of a different length
        // shifts everything after it.
        int index = safeValueOf(offset, 16) * 2;
        return source.substring(0, index) + repleceStr + source.substring(index + bytesize * 2);
    }

    /**
     * @param reply reply
     * @return int[]
     */
    public static int[] getRangeArray(String reply) {
        // Both limits default to 65535. With two ';' parts only the first sets base, with three
        // parts the first two set base and second, and any other count keeps the defaults; e.g.
        // "a,10;b,20;c" gives {10, 20}. split drops trailing empty parts, so "a,10;b,20;" counts
        // as two parts.
        String base = "65535";
        String second = "65535";
        if (reply != null && reply.length() > 0) {
            String[] tempArray = reply.split(";");
            switch (tempArray.length) {
                case 2:
                    base = getRangeStr(tempArray[0]);
                    break;
                case 3:
                    second = getRangeStr(tempArray[1]);
                    base = getRangeStr(tempArray[0]);
                    break;
                default:
                    break;
            }
        }
        return new int[]{safeValueOf(base, 10), safeValueOf(second, 10)};
    }

    /**
     * @param input input
     * @return String
     */
    public static String getRangeStr(String input) {
        // Returns the field after the first comma; input without a comma throws
        // ArrayIndexOutOfBoundsException.
        return input.split(",")[1];
    }

    /**
     * 累加和校验，按字节求和后取最低字节
     *
     * @param cmdStr cmdStr
     * @return String
     */
    public static String makeChecksum(String cmdStr) {
        // Null, empty or odd-length input (after spaces are removed) gives "00".
        if (cmdStr == null || cmdStr.equals("")) {
            return "00";
        }
        cmdStr = cmdStr.replaceAll(" ", "");
        int length = cmdStr.length();
        if (length % 2 != 0) {
            return "00";
        }
        int sum = 0;
        // Adds the bytes as integers and keeps only the lowest byte of the sum, e.g. "FF02" sums
        // to 0x101, hexInt gives "0101" and the result is "01" in lowercase.
        for (int i = 0; i < length; i += 2) {
            sum += Integer.parseInt(cmdStr.substring(i, i + 2), 16);
        }
        String retStr = hexInt(sum);
        if (retStr.length() > 2) {
            retStr = retStr.substring(retStr.length() - 2);
        }
        return retStr;
    }

    /**
     * @param checksum checksum
     * @return String
     */
    private static String hexInt(int checksum) {
        // Writes the value as base-256 digits of two lowercase hex characters each, recursing
        // while the high part exceeds 255. The result has at least four characters, e.g. 257 gives
        // "0101".
        int l = checksum % 256;
        int h = checksum / 256;
        if (h > 255) {
            return hexInt(h) + format(l);
        } else {
            return format(h) + format(l);
        }
    }

    /**
     * @param s s
     * @return String
     */
    private static String format(int s) {
        // Pads single-digit values to two characters; values above 255 come out longer.
        String tmp = Integer.toHexString(s); // 0-f
        if (tmp.length() < 2)
            tmp = '0' + tmp;
        return tmp;
    }
    /**
     * 不足位补零
     *
     * @param input 输入字符串
     * @param length 总长度
     * @return return
     */
    public static String addZeroForString(String input, int length) {
        // Prepends '0' until the length is reached, e.g. ("7", 3) gives "007". Input that is
        // already that long or longer is returned unchanged.
        int len = input.length();
        if (len < length) {
            while (len < length) {
                //往input的开头插入一个0后
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("0").append(input);
                input = stringBuffer.toString();
                len = input.length();
            }
        }
        return input;
    }

    /**
     * 将多重金额解析成数字数组
     *
     * @param reply 含有";"的金额字节，如： FFFFFFFF;FFFFFFF;FFFFFFFF
     * @return double[]
     */
    public static double[] getPriceArray(String reply) {
        // Every slot starts as the whole reply. One part fills all three slots, two parts give
        // base from the first and one and second from the second, and three parts map in order.
        // More than three parts leave the whole reply, which fails to parse and becomes 0. Each
        // value is then scaled by 100, e.g. "12.5;13" gives {1250, 1300, 1300}, and a null reply
        // gives zeros.
        String base = reply;
        String one = reply;
        String second = reply;
        if (reply != null && reply.length() > 0) {
            String[] tempArray = reply.split(";");
            switch (tempArray.length) {
                case 1:
                    base = tempArray[0];
                    one = tempArray[0];
                    second = tempArray[0];
                    break;
                case 2:
                    base = tempArray[0];
                    one = tempArray[1];
                    second = tempArray[1];
                    break;
                case 3:
                    one = tempArray[1];
                    base = tempArray[0];
                    second = tempArray[2];
                    break;
                default:
                    break;
            }
        }
        return new double[]{safeMultiple(safeDouble(base), 100), safeMultiple(safeDouble(one), 100), safeMultiple
                (safeDouble(second), 100)};
    }

    /**
     * @param v1 v1
     * @param v2 v2
     * @return double
     */
    public static double safeMultiple(double v1, double v2) {
        double retValue;
        try {
            // Each double is taken at its exact binary value; NaN or infinite inputs make the
            // BigDecimal constructor throw, which yields 0.
            BigDecimal value1D = new BigDecimal(v1);
            BigDecimal value2D = new BigDecimal(v2);
            BigDecimal retval = value1D.multiply(value2D);
            retValue = retval.doubleValue();
        } catch (Exception e) {
            retValue = 0;
            e.printStackTrace();
        }
        return retValue;
    }

}
