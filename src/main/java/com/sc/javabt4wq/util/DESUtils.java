/*
 * Wraps single-DES ECB with no padding for the 3DES routines in DES3Utils. Each method builds a
 * key with DESKeySpec and runs one Cipher pass; on any exception it prints it and returns null.
 * encryptFull and decryptFull return the whole output, while encrypt and decrypt keep only its
 * first 8 bytes. Data must be a multiple of 8 bytes.
 */
package com.sc.javabt4wq.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 
 * DES加密和解密 NoPadding填充方式 
 */
public class DESUtils {
	/**
	 * Algorithm name given to SecretKeyFactory; the Cipher transformation strings spell out ECB
	 * and NoPadding separately.
	 */
	public static final String ALGORITHMODE = "DES";

	/**
	 * DES加密算法 key是秘钥 data是待加密的数据
	 */
	public static byte[] encryptFull(byte[] data, byte[] key) {
		SecretKey deskey; 
		try {
 
			SecureRandom sr = new SecureRandom(); 
			//按照DES算法规则用key加密得到密文
			DESKeySpec desKey = new DESKeySpec(key);
			// DESKeySpec reads only the first 8 bytes of key; a key shorter than 8 bytes throws
			// and ends in null.
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHMODE);
			deskey = keyFactory.generateSecret(desKey);			
			// ECB handles each 8-byte block on its own, so 16 bytes in give 16 bytes out; lengths
			// not a multiple of 8 throw IllegalBlockSizeException.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, deskey); 
			return cipher.doFinal(data);
		}catch (Exception e) {
			System.err.println("DES算法，加密数据出错!");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES解密算法
	 */
	public static byte[] decryptFull(byte[] src, byte[] key) {
		SecretKey deskey;

		try {

			SecureRandom sr = new SecureRandom();

			//用密匙初始化DESKeySpec实例
			DESKeySpec desKey = new DESKeySpec(key);
			//创建密匙工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHMODE);
			deskey = keyFactory.generateSecret(desKey);
			// Same mode as encryptFull, so it reverses that method block by block under the same
			// key.
			Cipher cipher =  Cipher.getInstance("DES/ECB/NoPadding");	
			//初始化cipher
			cipher.init(Cipher.DECRYPT_MODE, deskey);

			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// ================================================================================================================================

	/**
	 * DES加密算法 key是秘钥 data是待加密的数据 只返回结果的前8字节
	 */
	public static byte[] encrypt(byte[] data, byte[] key) {
		SecretKey deskey; 
		byte[] result = null;
		try {
 
			SecureRandom sr = new SecureRandom(); 
			//按照DES算法规则用key加密得到密文
			DESKeySpec desKey = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHMODE);
			deskey = keyFactory.generateSecret(desKey);			
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// The whole input is processed before truncation: a 24-byte input runs three block
			// operations but yields 8 bytes.
			byte[] back = cipher.doFinal(data);
			result = new byte[8]; 
			for (int i = 0; i < result.length; i++) {
				result[i] = back[i];
			}
			return result;
		}catch (Exception e) {
			System.err.println("DES算法，加密数据出错!");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES解密算法 key是秘钥 src是待解密的数据 只返回结果的前8字节
	 */
	public static byte[] decrypt(byte[] src, byte[] key) {
		SecretKey deskey; 

		try {

			SecureRandom sr = new SecureRandom();

			//用密匙初始化DESKeySpec实例
			DESKeySpec desKey = new DESKeySpec(key);
			//创建密匙工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHMODE);
			deskey = keyFactory.generateSecret(desKey);
			Cipher cipher =Cipher.getInstance("DES/ECB/NoPadding");		
			//初始化cipher
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// Empty src gives an empty back array, so the 8-byte copy below throws and the method
			// returns null.
			byte[] back = cipher.doFinal(src);

			byte[] result = new byte[8];
			for (int i = 0; i < result.length; i++) {
				result[i] = back[i];
			}

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
