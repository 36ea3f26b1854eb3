/*
 * Converts command JSON to and from its transport form. codingCmdObj turns text into ASCII bytes,
 * pads it, applies two-key 3DES decryption with ScCard4WQ.keybyte, then hex- and Base64-encodes
 * it; deCodingCmdObj undoes each step in reverse.
 */
package com.sc.javabt4wq.util;

import com.sc.javabt4wq.ScCard4WQ;

public class UtilTools {

	public static String deCodingCmdObj(String encodedCmd) {
		String decompressdata = compressTest.decompress(encodedCmd);
		byte[] decompressbyte = Conversion.HexStringToByte(decompressdata) ;
		byte[] result = DES3Utils.encryptMode16(ScCard4WQ.keybyte, decompressbyte, true);
		byte[] resultnew = dealJsonBytes(result);
		// null means no 0x80 marker was found, which is reported as an empty string.
		if (resultnew == null)
			return "";
		return Conversion.ASCIIToString(resultnew, 0,
				resultnew.length, "");
	}



	public static String codingCmdObj(String cmdJson) {
		
		byte[] sendByte = Conversion.StringToASCII(cmdJson);
		byte[] newcmdbyte = DES3Utils.stuff8Multiples(sendByte);
		// 与CardOP服务器的约定：编码用3DES解密，解码用3DES加密
		byte[] result = DES3Utils.decryptMode16(ScCard4WQ.keybyte, newcmdbyte, true);
		String resultstr = Conversion.HexByteToString(result, result.length, "");
		return compressTest.compress(resultstr);
	}

	// 从末尾查找0x80填充标记，返回其之前的数据
	public static byte[] dealJsonBytes(byte[] result) {
		byte[] newresult = null;		
		boolean flag = false;
		int index = 0;
		// Scans backwards and, at the first 0x80, sizes newresult to the bytes before it and fills
		// it right to left. For example, 16 bytes with 0x80 at index 13 give a copy of indices
		// 0-12; no 0x80 leaves null.
		for (int i = 0; i < result.length; i++) {
			if (flag == true)
				newresult[newresult.length - (i - index)] = result[result.length - i - 1];

			if ((result[result.length - i - 1] & 0xFF) == 128
					&& !flag) {
				newresult = new byte[result.length - i - 1];
				index = i;
				flag = true;
			}
		}
		return newresult;
	}
}
