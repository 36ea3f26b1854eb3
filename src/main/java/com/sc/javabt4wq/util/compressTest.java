/*
 * compress turns a hex string into bytes and Base64-encodes them; decompress reverses this and
 * returns null for null input. main decodes a fixed sample and prints its hex form.
 */
package com.sc.javabt4wq.util;

import android.util.Base64;

/**
 * 十六进制字符串与BASE64字符串互转
 */
public class compressTest {

	public static void main(String[] args) {

		String zipStr = "8ekDaRnI+CdhPrEMcTR7ZyYj8ihwTnEk1oWfJb1F8gGO5aqZEpgZs/F5gqBMMI7wTfyLc6djFpU88zMImcInCRUzmzXxDaO5Mpjxtqv5FUEHnPPxCnjEbRSPx9jGAzmGKWe7Galb6BCQ/O5Qza+rnseXqxsdVmVTB5zz8Qp4xG0AyhDeb3izCA==";
		String jsonStr = decompress(zipStr);
		System.out.println(jsonStr);

	}

	/**
	 * 十六进制字符串转BASE64字符串
	 */
	public static final String compress(String sourceStr) {
		// encodeToString with DEFAULT flags wraps long output with line breaks; decompress also
		// uses DEFAULT, so it reads them back.
		byte[] sourceByte = Conversion.HexStringToByte(sourceStr);
		// 对源数据进行BASE64编码
		return Base64.encodeToString(sourceByte, Base64.DEFAULT);
	}

	/**
	 * BASE64字符串转十六进制字符串
	 */
	public static final String decompress(String compressStr) {

		if (null == compressStr) {
			return null;
		}
		// 把字符串进行BASE64解码
		byte[] decodeByte = Base64.decode(compressStr, Base64.DEFAULT);

		return Conversion.HexByteToString(decodeByte,
				decodeByte.length, "");
	}

}
