/*
 * Provides Triple-DES block operations, the padding helpers around them and a chained MAC over
 * 8-byte blocks. encryptMode and decryptMode build a 24-byte DESede key from an 8-, 16- or 24-byte
 * key and run ECB without padding. Callers must therefore pass data that is already a multiple of
 * 8 bytes, as produced by blockByte or stuff8Multiples. The MAC methods split data with blockByte,
 * XOR each block with the previous result through byteXor and encrypt it. The 16-suffixed methods
 * instead chain single-DES passes from DESUtils using the two key halves, and errors inside the
 * cipher calls are printed and returned as null.
 */
package com.sc.javabt4wq.util;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 完成3Des加解密功能
 */
public class DES3Utils {
	// 密钥算法
	private static final String Algorithm = "desede";
	// 加密/解密算法 / 工作模式 / 填充方式
	private static final String AlgorithmChip = "desede/ECB/NoPadding";

	// 向量
	private final static String iv = "01234567";

	/*
	 * 加密
	 * 参数 key 密钥，长度须为8、16或24字节，不足24字节时循环补齐
	 * 参数 src 待加密数据
	 */  
	public static byte[] encryptMode(byte[] key,byte[] src){
		// 生成密钥
		SecretKey deskey ;
		try {
			int keyBytesLen = key.length;
			// Any other length ends here: the thrown Exception is caught below, printed, and the
			// method returns null.
			if (keyBytesLen != 8 && keyBytesLen != 16 && keyBytesLen != 24) {
				throw new Exception("密钥长度" + keyBytesLen + ",不符合要求");
			}
			byte[] keyBytes = new byte[24];
			for (int i = 0; i < keyBytes.length; i++) {
				int key16_index = keyBytesLen * 2;
				// Expands the key to K1 K2 K3. An 8-byte key K gives K,K,K, which is single DES in
				// effect; 16 bytes A|B give A,B,A; 24 bytes are copied unchanged. For example,
				// with length 16, key16_index is 32, so i=20 takes key[20-16]=key[4].
				keyBytes[i] = (i >= key16_index) ? key[i - key16_index]: ((i >= keyBytesLen) ? key[i - keyBytesLen]: key[i]);
			}
			// 加密
			DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(Algorithm);
			deskey = keyfactory.generateSecret(spec);
			// ECB with NoPadding encrypts each 8-byte block independently; src whose length is not
			// a multiple of 8 makes doFinal throw, which ends in a null return.
			Cipher cipher = Cipher.getInstance(AlgorithmChip);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			return cipher.doFinal(src);
		}catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		}catch (Exception e3) {
			e3.printStackTrace();
		}
		// Reached only after an exception, so callers must check for null.
		return null;
	}
	
	/*
	 * 解密
	 * 参数 key 密钥，长度须为8、16或24字节，不足24字节时循环补齐
	 * 参数 src 待解密数据
	 */
	public static byte[] decryptMode(byte[] key, byte[] src){
		// 生成密钥
		SecretKey	deskey;
		try {
			int keyBytesLen = key.length;
			if (keyBytesLen != 8 && keyBytesLen != 16 && keyBytesLen != 24) {
				throw new Exception("密钥长度" + keyBytesLen + ",不符合要求");
			}
			byte[] keyBytes = new byte[24];
			for (int i = 0; i < keyBytes.length; i++) {
				int key16_index = keyBytesLen * 2;
				// Same key expansion as encryptMode, so data encrypted there with the same key
				// decrypts here.
				keyBytes[i] = (i >= key16_index) ? key[i - key16_index]: ((i >= keyBytesLen) ? key[i - keyBytesLen]: key[i]);
			}
			// 解密
			DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(Algorithm);
			deskey = keyfactory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance(AlgorithmChip);
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			return cipher.doFinal(src);
		}catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		}catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 16密钥进行加密 本算法采用密钥加密法
	 */
	public static byte[] encryptMode16(byte[] key, byte[] src){
		// Takes the path that keeps only the first 8 bytes after each DES pass, so only the first
		// block of src affects the result.
		return encryptMode16(key, src, false);
	}
	
	/**
	 * 16密钥获取 本算法采用密钥解密法
	 */
	public static byte[] decryptMode16(byte[] key, byte[] src){ 
		return decryptMode16(key, src, false);
	 }

	 /**
	  * Each byte becomes two upper-case hex digits joined by colons, e.g. {0x0A, 0xFF} gives
	  * "0A:FF"; an empty array gives an empty string.
	  */
	 public static String byte2hex(byte[] b) {
			String hs="";
			String stmp="";
			for (int n=0;n<b.length;n++) {
			// Masking with 0xFF keeps negative bytes from turning into "ffffff.." strings.
			stmp=(java.lang.Integer.toHexString(b[n] & 0xFF));
			if (stmp.length()==1) hs=hs+"0"+stmp;
			else hs=hs+stmp;
			if (n<b.length-1)  hs=hs+":";
			}
			return hs.toUpperCase();
			}
	/**
	 * Computes a 4-byte MAC with a 16-byte key: the chain uses only the left half, and the last
	 * result is then decrypted with the right half and re-encrypted with the left.
	 * initializerVector and key need at least 8 and 16 bytes; extra bytes are ignored.
	 */
	public static byte[] getMAC16ByteKey(byte[] data,
			byte[] initializerVector, byte[] key) {
		List<byte[]> blockdata = blockByte(data);
		byte[] defaultIV = new byte[8];
		for (int i = 0; i < 8; i++) {
			defaultIV[i] = initializerVector[i];
		}
		byte[] keyLeft = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyLeft[i] = key[i];
		}
		byte[] keyRight = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyRight[i] = key[i + 8];
		}
		byte[] vector = defaultIV;
		byte[] desencryptData = null;
		for (int i = 0; i < blockdata.size(); i++) {
			byte[] blockdatabyte = blockdata.get(i);
			byte[] desEnstr = byteXor(vector, blockdatabyte);
			// An 8-byte key is expanded to K,K,K, so each step here is single DES under keyLeft.
			desencryptData = DES3Utils.encryptMode(keyLeft, desEnstr);
			vector = desencryptData;

		}
		// With empty data the loop does not run, and this final step works on the IV copy itself.
		desencryptData = DES3Utils.decryptMode(keyRight, vector);
		desencryptData = DES3Utils.encryptMode(keyLeft, desencryptData);
		byte[] desencrypt4B = new byte[4];
		for (int i = 0; i < 4; i++) {
			desencrypt4B[i] = desencryptData[i];
		}

		return desencrypt4B;

	}

	/**
	 * 算法过程： 输入数据分组，每组8个字节，与上一组结果按字节异或，输出数据做3des加密，加密密钥为key，输出结果取前4个字节，即bcc值
	 */
	public static byte[] getMAC8ByteKey(byte[] data,
			byte[] initializerVector, byte[] key) {
		// key may be 8, 16 or 24 bytes and is applied as full 3DES to every block; empty data
		// leaves the loop unrun, so the result is the first 4 bytes of the IV.
		List<byte[]> blockdata = blockByte(data);
		byte[] defaultIV = new byte[8];
		for (int i = 0; i < 8; i++) {
			defaultIV[i] = initializerVector[i];
		}

		byte[] vector = defaultIV;
		byte[] desencryptData = null;
		for (int i = 0; i < blockdata.size(); i++) {
			byte[] blockdatabyte = blockdata.get(i);
			byte[] desEnstr = byteXor(vector, blockdatabyte);
			desencryptData = DES3Utils.encryptMode(key, desEnstr);
			vector = desencryptData;

		}

		byte[] desencrypt4B = new byte[4];
		for (int i = 0; i < 4; i++) {
			desencrypt4B[i] = vector[i];
		}

		return desencrypt4B;
	}

	/**
	 * 将数据8个字节一块划分拼接
	 */
	public static List<byte[]> blockByte(byte[] data) {
		int length = data.length;
		int num = length / 8;
		// Padding is added only when the length is not a multiple of 8: 5 bytes give one block
		// ending 0x80 00 00, 8 bytes give one block with no 0x80 marker, and empty input yields an
		// empty list.
		if (length % 8 != 0)
			num++;
		byte[] nbyte = new byte[num * 8];
		for (int i = 0; i < num * 8; i++) {
			if (i < length) {
				nbyte[i] = data[i];
			} else if (i == length) {
				nbyte[i] = (byte) 0x80;
			} else {
				nbyte[i] = (byte) 0x00;
			}
		}
		List<byte[]> blockData = new ArrayList<byte[]>();
		num = nbyte.length / 8;
		for (int i = 0; i < num; i++) {
			byte[] preArray = new byte[8];
			for (int j = 0; j < 8; j++) {
				preArray[j] = nbyte[i * 8 + j];
			}
			blockData.add(preArray);
		}
		return blockData;
	}

	/**
	 * 密钥分散
	 */
	public static byte[] getScatteredKey(byte[] testkey, byte[] scattertype) {
		
		// 密钥离散
		byte[] scKeyresult = DES3Utils.encryptMode(testkey, scattertype);
		// The second half comes from encrypting the value Conversion.notByte derives from
		// scattertype; scattertype must be a multiple of 8 bytes, and only the first 8 bytes of
		// each result are kept.
		byte[] scKeyresult2 = DES3Utils.encryptMode(testkey,
				Conversion.notByte(scattertype));
		byte[] scatterKey = new byte[16];
		for (int i = 0; i < 8; i++) {
			scatterKey[i] = scKeyresult[i];
		}
		for (int i = 0; i < 8; i++) {
			scatterKey[i + 8] = scKeyresult2[i];
		}

		Conversion.HexByteToString(scatterKey, scatterKey.length, " ");
		return scatterKey;
	}
	
	/*
	 * 两个8byte的数据进行异或
	 * */
	public static byte[] byteXor(byte[] vector,byte[] data){
		
		// Only the first 8 bytes of each input are combined; if either is shorter than 8, an
		// all-zero block is returned instead.
		byte[] newdata = new byte[8];
		if(vector.length<8 || data.length<8)
			return newdata;
		for(int i=0;i<newdata.length;i++){
			newdata[i] = (byte) (vector[i] ^ data[i]);
		}
		
		return newdata;
	}

	public static byte[] stuff8Multiples(byte[] in) {

		int inLen = in.length;

		// Always appends 1 to 8 bytes, so input already a multiple of 8 gets a whole extra block;
		// e.g. 13 bytes give stuffLen 3 and 16 bytes out.
		int stuffLen = 8 - inLen % 8;

		byte[] out = new byte[inLen + stuffLen];

		for (int i = 0; i < inLen; i++) {
			out[i] = in[i];
		}
		out[inLen] = (byte) 0x80;
		for (int i = 1; i < stuffLen; i++) {
			// Filler bytes fall in 129..255 (0x81..0xFF), never 0x80, so dealJsonBytes, scanning
			// from the end, meets the marker written above as its first 0x80. The output therefore
			// differs from call to call.
			int num = (int) (129 + (Math.random() * 127));
			out[i + inLen] = (byte) num;
			
		}
		return out;
	}

	/**
	 * 密钥加密 本算法采用密钥加密法
	 */
	public static byte[] encryptMode16(byte[] key, byte[] src,
			boolean isIrregular) {

		// Requires a key of at least 16 bytes. Bytes 0-7 form the left DES key and 8-15 the right,
		// and encrypt-decrypt-encrypt with left/right/left keys equals two-key 3DES.
		byte[] keyLeft = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyLeft[i] = key[i];
		}
		byte[] keyRight = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyRight[i] = key[i + 8];
		}
		try {
			// True runs every block through each pass; false keeps only the first 8 bytes after
			// each pass, so only the first block of src is processed.
			if (isIrregular) {
				byte[] resulttemp = DESUtils.encryptFull(src, keyLeft);
				resulttemp = DESUtils.decryptFull(resulttemp, keyRight);
				return DESUtils.encryptFull(resulttemp, keyLeft);
			} else {
				byte[] resulttemp = DESUtils.encrypt(src, keyLeft);
				resulttemp = DESUtils.decrypt(resulttemp, keyRight);
				return DESUtils.encrypt(resulttemp, keyLeft);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 密钥解密 本算法采用密钥解密法
	 * @param isIrregular true:处理全部数据  false:只取前8字节
	 */
	public static byte[] decryptMode16(byte[] key, byte[] src,
			boolean isIrregular) {

		// Reverses encryptMode16 with decrypt-encrypt-decrypt under left/right/left keys, so
		// decryptMode16(k, encryptMode16(k, x, f), f) gives back x for a single 8-byte block x.
		byte[] keyLeft = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyLeft[i] = key[i];
		}
		byte[] keyRight = new byte[8];
		for (int i = 0; i < 8; i++) {
			keyRight[i] = key[i + 8];
		}
		try {
			if (isIrregular) {
				byte[] resulttemp = DESUtils.decryptFull(src, keyLeft);
				resulttemp = DESUtils.encryptFull(resulttemp, keyRight);
				return DESUtils.decryptFull(resulttemp, keyLeft);
			} else {
				byte[] resulttemp = DESUtils.decrypt(src, keyLeft);
				resulttemp = DESUtils.encrypt(resulttemp, keyRight);
				return DESUtils.decrypt(resulttemp, keyLeft);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	

}
