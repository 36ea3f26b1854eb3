/*
 * Triple-DES ("DESede") encryption and decryption of byte arrays, plus hex-string wrappers that
 * convert data and key with StringUtils.hexToBytes and the output with HexStrUtils.byte2hex. The
 * cipher is requested by algorithm name alone, so the provider's default mode and padding apply.
 * Any failure, including a key the cipher rejects, is printed and becomes a null result.
 */
package com.nortalor.hanasigas.iccard;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密接口封装
 */

public class ThreeDesUtil {

    // 加密算法名称
    private static final String Algorithm = "DESede";

    // key由24个字节，转换成十六进制后为48个字节的hex字符串
    private static final byte[] keyBytes = {0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    public static byte[]  encryptMode(byte[] src, byte[] keys) {
        Cipher cipher;
        try {
            // The key bytes are wrapped as given; a length DESede can't use fails at init, falls
            // into the catch-all and returns null.
            SecretKeySpec deskey = new SecretKeySpec(keys, Algorithm);
            cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            // 返回经过加密的byte[]。
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[]  decryptMode(byte[] src, byte[] keys) {
        try {
            SecretKeySpec deskey = new SecretKeySpec(keys, Algorithm);
            Cipher cipher = Cipher.getInstance(Algorithm);
            // Decrypting needs the same key, and relies on the same default mode and padding as
            // encryptMode, for doFinal to succeed.
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String threeDesEncrypt(String data, String key) {
        // Data and key are hex text with two characters per byte, so a 24-byte key is written as
        // 48 hex characters.
        byte[] resultBt = encryptMode(StringUtils.hexToBytes(data), StringUtils.hexToBytes(key));
        return HexStrUtils.byte2hex(resultBt);
    }

    public static String threeDesDecrypt(String data, String key) {
        byte[] resultBt = decryptMode(StringUtils.hexToBytes(data), StringUtils.hexToBytes(key));
        return HexStrUtils.byte2hex(resultBt);
    }

}
