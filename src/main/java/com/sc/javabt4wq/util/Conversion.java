/*
 * Static helpers that convert between byte arrays, hex, binary and decimal text, BCD digits, big-
 * and little-endian integers, and date strings. The hex-text routines go through convertByteToHex
 * and getHex. The BCD array routines reuse their single-byte forms, and StringToHex reuses
 * HexStringToByte. No state is shared, so the order in which methods are called does not matter.
 * Several methods check no bounds and throw on bad offsets or digits, while others return "", 0,
 * null or an empty array instead.
 */
package com.sc.javabt4wq.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Conversion
{
	/**
	 * Maps 0–15 to one uppercase hex digit and anything else to "", which convertByteToHex never
	 * passes because both of its nibbles are below 16.
	 */
	private static String getHex(int data)
	{
		String sRet = "";
		switch(data)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			sRet = String.valueOf(data);
			break;
		case 10:
			sRet = "A";
			break;
		case 11:
			sRet = "B";
			break;
		case 12:
			sRet = "C";
			break;
		case 13:
			sRet = "D";
			break;
		case 14:
			sRet = "E";
			break;
		case 15:
			sRet = "F";
			break;
		default:
			break;
		}
		return sRet;
	}
	public static String convertByteToHex(int data)
	{
		String sRet = "";
		// Masking makes a negative byte positive, so -1 becomes 255, giving high 15 and low 15 and
		// the text "FF"; 60 gives 3 and 12, so "3C".
		data = data & 0xff;
		int high = data / 16;
		int low = data % 16;
		sRet = "" + getHex(high) + getHex(low);
		return sRet;
	}

	/**
	 * 将int的低三字节按大端序转成字节数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] intToThreeByte(int data)
	{
		byte[] buff = new byte[3];
		// Only the low 24 bits are kept, so 0x7F123456 yields {0x12, 0x34, 0x56}.
		buff[0] = (byte) ((0xffffff & data) >> 16);
		buff[1] = (byte) ((0xffffff & data) >> 8);
		buff[2] = (byte) (0xff & data);
		return buff;
	}
	
	/**
	 * 将int的低两字节按大端序转成字节数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] intToWord(int data)
	{
		byte[] buff = new byte[2];
		buff[0] = (byte) ((0xffff & data) >> 8);
		buff[1] = (byte) (0xff & data);
		return buff;
	}
	
	/**
	 * 将十六进制字符串转成byte数组，每字节间使用 空格 分割
	 * 
	 * @param msg
	 *            要转换成的String对象
	 * @return
	 */
	public static byte[] HexStringToByte(String msg)
	{
		String[] arr;
		// Text without any space is cut into pairs, and odd-length text gets a leading zero, so
		// "ABC" becomes "0ABC" and then {0x0A, 0xBC}.
		if (msg.indexOf(" ") < 0)
		{
			if ((float) msg.length() % 2 == 1f)
			{
				msg = new StringBuffer("0").append(msg).toString();
			}
			int len = msg.length() / 2;
			arr = new String[len];
			for (int i = 0; i < len; i++)
			{
				arr[i] = msg.substring(i * 2, i * 2 + 2);
			}
		}
		else
		{
			// Every space-separated token must be exactly two characters, or the result is an
			// empty array; "A B" and doubled spaces both end up that way.
			arr = msg.split(" ");
		}
		byte[] msgBuff = new byte[arr.length];
		for (int i = 0; i < arr.length; i++)
		{
			if (arr[i].length() != 2)
			{
				return new byte[0];
			}
			// parseInt yields 0–255 and the cast keeps the low 8 bits, so "FF" is stored as -1; a
			// non-hex pair throws NumberFormatException.
			msgBuff[i] = (byte) Integer.parseInt(arr[i], 16);
		}
		return msgBuff;
	}

	/**
	 * 将字节数组按十六进制格式打印的String对象
	 * 
	 * @param msg
	 *            要转换的数据
	 * @param len
	 *            要转换的数据长度
	 * @param split
	 *            转换的数据间所使用的分割字符串
	 * @return
	 */
	public static String HexByteToString(byte[] msg, int offset, int len, String split)
	{
		// Only the start is checked; offset + len must stay within msg. The separator follows
		// every byte, the last one too, so {0x01, 0xAB} with " " gives "01 AB ".
		if (offset >= msg.length)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = offset; i < offset + len; i++)
		{
			sb.append(convertByteToHex(msg[i] & 0xFF)).append(split);
		}
		return sb.toString();
	}
	
	/**
	 * 将字节数组按十六进制格式打印的String对象
	 * 
	 * @param msg
	 *            要转换的数据
	 * @param len
	 *            要转换的数据长度
	 * @param split
	 *            转换的数据间所使用的分割字符串
	 * @return
	 */
	public static String HexByteToString(char[] msg, int len, String split)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
		{
			// Each char is reduced to its low 8 bits, so chars above 0xFF lose their high byte.
			sb.append(convertByteToHex(msg[i] & 0xFF)).append(split);
		}
		return sb.toString();
	}

	/**
	 * 将字节数组按十六进制格式打印的String对象
	 * 
	 * @param msg
	 *            要转换的数据
	 * @param len
	 *            要转换的数据长度
	 * @param split
	 *            转换的数据间所使用的分割字符串
	 * @return
	 */
	public static String HexByteToString(byte[] msg,int len, String split)
	{
		return HexByteToString(msg, 0, len, split);
	}

	/**
	 * 创建一个字节数据，并将其赋予指定的值
	 * 
	 * @param size
	 * @param value
	 * @return
	 */
	public static byte[] CreateByteArray(int size, int value)
	{
		byte[] msg = new byte[size];
		// The value is cut to one byte, so 0x1FF fills the array with 0xFF.
		byte val = (byte) (value & 0xFF);
		for (int i = 0; i < size; i++)
		{
			msg[i] = val;
		}
		return msg;
	}

	/**
	 * 将一个单字节转换为BCD码的字符串
	 * 
	 * @param msg
	 * @return
	 */
	public static String BCDToString(byte msg)
	{
		// Prints each nibble in decimal, high nibble first: 0x25 gives "25", while a nibble above
		// 9 prints two digits, so 0x1A gives "110".
		String left = String.valueOf((msg >> 4) & 0xF);
		String right = String.valueOf(msg & 0xF);
		StringBuffer sb = new StringBuffer(left);
		sb.append(right);
		return sb.toString();
	}
	
	/**
	 * 将一个单字节转换为BCD码的字符串
	 * 
	 * @param msg
	 * @return
	 */
	public static String BCDToStringDesc(byte msg)
	{
		// Prints the low nibble first: 0x25 gives "52".
		String left = String.valueOf(msg & 0xF);
		String right = String.valueOf((msg >> 4) & 0xF);
		StringBuffer sb = new StringBuffer(left);
		sb.append(right);
		return sb.toString();
	}

	/**
	 * 将指定字节值域由BCD码转换为字符串
	 * 
	 * @param msg
	 *            原始数据数据
	 * @param offset
	 *            转换起始点
	 * @param len
	 *            转换长度
	 * @return
	 */
	public static String BCDToString(byte[] msg, int offset, int len)
	{
		if (null == msg)
			return "";
		// Returns "" for null or when offset + len runs past the end; {0x20, 0x24} from 0 with
		// length 2 gives "2024" here and "0242" in the Desc form.
		if (offset + len > msg.length)
		{
			return "";
		}
		StringBuffer str = new StringBuffer();
		for (int i = offset; i < offset + len; i++)
		{
			str.append(BCDToString(msg[i]));
		}
		return str.toString();
	}
	
	/**
	 * 将指定字节值域由BCD码转换为字符串
	 * 
	 * @param msg
	 *            原始数据数据
	 * @param offset
	 *            转换起始点
	 * @param len
	 *            转换长度
	 * @return
	 */
	public static String BCDToStringDesc(byte[] msg, int offset, int len)
	{
		if (null == msg)
			return "";
		if (offset + len > msg.length)
		{
			return "";
		}
		StringBuffer str = new StringBuffer();
		for (int i = offset; i < offset + len; i++)
		{
			str.append(BCDToStringDesc(msg[i]));
		}
		return str.toString();
	}

	/**
	 * 将一个整形数据转换为BCD 码
	 * 
	 * @param in
	 * @return
	 */
	public static byte intDecToBCD(int in)
	{
		in = in % 100;
		// The remainder by 100 keeps the last two decimal digits: 1234 becomes 34, then left 3
		// goes into the high nibble and right 4 into the low one, giving 0x34.
		int left = in / 10;
		int right = in % 10;
		left = (left << 4) & 0xF0;

		return (byte) (left + right);
	}

	public static int BCDToIntDec(byte BCD)
	{
		int result=0;
		// Nibbles are not checked for being 0–9, so 0x3A gives 3 * 10 + 10 = 40.
		int left = (BCD >> 4) & 0xF;
		int right = (BCD & 0xF);
		result = left * 10 + right;
		return result;
	}
	
	public static int BCDToIntDec(byte[] data, int offset, int len)
	{
		int[] tem = new int[len];
		for (int i = 0; i < tem.length; i++)
		{
			tem[i] = BCDToIntDec(data[offset + i]);
		}
		int result = 0;
		for (int i = 0; i < tem.length; i++)
		{
			// Each byte is one base-100 digit, first byte most significant: {0x12, 0x34} gives 12
			// * 100 + 34 = 1234. The double from Math.pow is narrowed back by +=.
			result += tem[i] * Math.pow(100, tem.length - i - 1);
		}
		return result;
	}

	/**
	 * 将一个整型数据转换成i字节数的BCD码
	 * 
	 * @param in
	 * @param Target
	 * @param offset
	 * @param len
	 */
	public static void intDecToBCD(int in, byte[] Target, int offset, int len)
	{
		// Fills the bytes from last to first, two digits per byte. 123456 over 3 bytes gives
		// {0x12, 0x34, 0x56}, while 56 over 2 bytes gives {0x00, 0x56}; digits beyond 2 * len are
		// dropped.
		for (int i = len - 1; i >= 0; i--)
		{
			int tmp = in % 100;
			in = in / 100;
			Target[offset + i] = intDecToBCD(tmp);
		}
	}

	public static void stringToBCD(String in, byte[] Target, int offset, int len)
	{
		// parseInt throws NumberFormatException on anything but decimal int text.
		int intIn = Integer.parseInt(in);
		intDecToBCD(intIn, Target, offset, len);
	}

	public static int HexByteReverseToInt(byte[] data, int offset, int len)
	{
		byte[] tmp = new byte[len];
		for (int i = 0; i < len; i++)
		{
			// Inverts every byte into a copy before the big-endian decode, so {0xFF, 0xFE} becomes
			// {0x00, 0x01}, which is 1.
			tmp[i] = (byte) (~data[i + offset]);
		}
		return HexByteToInt(tmp, 0, len);
	}
    
    public static int HexByteToInt(byte[] data, int offset, int len)
    {
        if (null == data)
            return 0;
        if (offset + len > data.length)
            return 0;
        
        // Builds the value big-endian by repeated res * 256 + byte: {0x01, 0x02} gives 258. More
        // than four bytes wrap to the low 32 bits.
        int res = data[offset] & 0xFF;
        for (int i = offset + 1; i < offset + len; i++)
        {
            res = res * 256 + (data[i] & 0xFF);
        }
        return res;
    }
    
    public static int HexByteToIntReverse(byte[] data, int offset, int len)
    {
        if (null == data)
            return 0;
        if (offset + len > data.length)
            return 0;
        
        // Starts from the last byte and walks back, which decodes little-endian: {0x01, 0x02}
        // gives 0x0201 = 513.
        int res = data[offset+len-1] & 0xFF;
        for (int i = offset + len -2; i >= offset; i--)
        {
            res = res * 256 + (data[i] & 0xFF);
        }
        return res;
    }

	public static int HexByteToInt(byte[] data)
	{
		if (null == data)
			return 0;

		// Reads data[0] unconditionally, so the array must not be empty.
		int res = data[0] & 0xFF;
		for (int i = 1; i < data.length; i++)
		{
			res = res * 256 + (data[i] & 0xFF);
		}
		return res;
	}
	
	public static String DecimalFormatString(float fvalue,String format)
	{
		// The pattern follows java.text.DecimalFormat, so "0.00" on 1.5f gives "1.50".
		DecimalFormat df = new DecimalFormat(format);
		return df.format(fvalue);
	}
	
	public static String DateTimeFormatString(Date date,String format)
	{
		if(null == date)
			return "";
		
        // Formats with the device's default locale; a null date yields "" instead.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.format(date);
	}
	
	public static String DateTimeFormatString(Date date)
	{
		return DateTimeFormatString(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String Hex6bytesToInsideTime(byte[] data, int offset, int len)
	{
        String desc = null;
        if (data.length - offset >= len)
        {
    		// Uses the six bytes offset..offset+5, and returns null when fewer than len bytes
    		// remain. byte5 shifted left 4 plus byte4's high nibble leads the text, then byte4's
    		// low nibble, then bytes 3 to 0 as signed decimals without padding. For example {1, 2,
    		// 3, 4, 0x56, 1} gives 16 + 5 = 21, then 6, 4, 3, 2, 1, so "2164321".
    		int iHigh = (data[offset + 5] << 4) + ((data[offset + 4] >> 4) & 0x0F);
    		desc = new StringBuilder(String.valueOf(iHigh))
    				.append(data[offset + 4] & 0x0F)
    				.append(data[offset + 3])
    				.append(data[offset + 2])
    				.append(data[offset + 1])
    				.append(data[offset])
    				.toString();
        }
        return desc;
	}
	
	public static Double StringTODouble(String num)
	{
		return Double.valueOf(num);
	
	}
	public static String byteToBit(byte b) {  
    	// Emits bits most significant first; masking each shift with 1 discards the sign
    	// extension, so (byte) 0x85 gives "10000101".
    	return "" 
    	+ ((b >> 7) & 0x1)
    	+ ((b >> 6) & 0x1) 
		+ ((b >> 5) & 0x1) 
		+ ((b >> 4) & 0x1) 
		+ ((b >> 3) & 0x1) 
		+ ((b >> 2) & 0x1) 
		+ ((b >> 1) & 0x1) 
		+ ((b >> 0) & 0x1); 

    } 
	/**
     * 将二进制转换成int或Byte类型
     * @param byteStr 二进制字符串
     * @return Byte
     */
	public static byte decodeBinaryString(String byteStr) {   
        if (byteStr == null) {
			return 0;
		}
        int re, len;   
        len = byteStr.length();
        // Null or any length other than 4 or 8 yields 0; non-binary characters throw
        // NumberFormatException.
        if (len != 4 && len != 8) {
			return 0;
		}
        if (len == 8) {// 8 bit处理   
            if (byteStr.charAt(0) == '0') {// 正数
				re = Integer.parseInt(byteStr, 2);
			} else {// 负数   
				// An 8-bit string with a leading 1 is taken as two's complement: "10000001" is
				// 129, minus 256 gives -127.
				re = Integer.parseInt(byteStr, 2) - 256;
			}
        } else {//4 bit处理   
        	re = Integer.parseInt(byteStr, 2);
        }
        return (byte)re;

    }  

	/**
	 * 把16进制字符串转换成字节数组
	 * 
	 * @param hexString
	 * @return byte[]
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length();
		// Odd-length text yields null; each pair is read as hex, so "0AFF" gives {0x0A, -1}.
		if (len % 2 != 0) {
				return null;
		}
		byte[] bytes = new byte[hexString.length() / 2];
		int i = 0;
		int n = 0;
		String stmp;
		while (i < len) {
			stmp = hexString.substring(i, i + 2);
			bytes[n] = new Integer(Integer.parseInt(stmp, 16)).byteValue();
			i += 2;
			n += 1;
		}
		return bytes;
	}
	public static byte[] StringToByte(String str) {
		int len = str.length();
		if (len % 2 != 0) {
			System.out.println("传入的字符串[" + str + "] 不能被2整除");
			return null;
		}
		byte[] bytes = new byte[str.length() / 2];
		int i = 0;
		int n = 0;
		String stmp;
		while (i < len) {
			stmp = str.substring(i, i + 2);
			// Pairs are read as decimal, not hex: "1299" gives {12, 99}, and "AB" throws
			// NumberFormatException.
			bytes[n] = (byte) (Integer.parseInt(stmp) & 0xff);
			i += 2;
			n += 1;
		}
		return bytes;
	}
	public static int[] StringToInt(String str) {
		int[] ints = new int[str.length()];
		for (int i = 0; i < ints.length; i++) {
			// Each character must be one decimal digit: "407" gives {4, 0, 7}.
			ints[i] = Integer.valueOf(str.substring(i, i+1));
		}
		return ints;
	}
	/**
	 * 转换为ASCII码ASCII值
	 * 
	 * @param msg
	 * @return
	 */
	public static byte[] StringToASCII(String msg)
	{
		byte[] msgBuff = new byte[msg.length()];
		for (int i = 0; i < msg.length(); i++)
		{
			// The cast keeps only the low 8 bits of each char.
			msgBuff[i] = (byte) msg.charAt(i);
		}
		return msgBuff;
	}

	/**
	 * 将字节数组的ASCII值按字符串打印
	 * 
	 * @param msg
	 * @param offset
	 * @param len
	 * @return
	 */
	public static String ASCIIToString(byte[] msg, int offset, int len, String split)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = offset; i < offset + len; i++)
		{
			// A byte of 0x80 or above is sign-extended before the char cast, which gives a char
			// from 0xFF80 up. The separator follows every character.
			sb.append((char) msg[i]).append(split);
		}
		return sb.toString();
	}

	public static boolean isHexData(String inStr) {
		// An empty string passes as hex data because the loop never runs.
		boolean OK = true;

		for (int i = 0; i < inStr.length(); i++) {
			char c = inStr.charAt(i);
			if (c < '0' || c > '9') {
				if (c < 'A' || c > 'F') {
					if (c < 'a' || c > 'f') {
						OK = false;
						break;
					}
				}
			}
		}

		return OK;
	}
	public static byte[] intToHex(int intValue,int byteCount) {
		byte[] bytes = new byte[byteCount];
		
		// 按大端序取出intValue的低byteCount个字节
		for (int i = byteCount - 1; i >= 0; i--) {
			// The loop takes the requested bytes from most to least significant: 0x1234 with
			// byteCount 3 gives {0x00, 0x12, 0x34}.
			bytes[byteCount - 1 - i] = (byte) ((intValue >> (i * 8)) & 0xff);
		}
		return bytes;
	}
	/**
	 * 将String数据转换成Hex数据
	 * 
	 * @param str
	 *            String数据
	 * @return 返回Hex数据
	 */
	public static byte[] StringToHex(String str) {
		if (str.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of decimal digits becomes a byte holding that number. For "1299", 12 gives
			// "c", which HexStringToByte pads to "0c" and stores as 0x0C, and 99 gives "63",
			// stored as 0x63.
			int temp = Integer.valueOf(str.substring(i * 2, i * 2 + 2));
			bytes[i] = HexStringToByte(Integer.toHexString(temp))[0];
		}
		return bytes;
	}

	public static String FormatTime(String text, String sourceFormatter,
			String targetFormatter) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat sourceSimpledateformat = new SimpleDateFormat(
				sourceFormatter);
		SimpleDateFormat targetSimpledateformat = new SimpleDateFormat(
				targetFormatter);
		Date date;
		try {
			// On a parse failure the stack trace is printed and the input text is returned
			// unchanged; both formats use the default locale.
			date = sourceSimpledateformat.parse(text);
			text = targetSimpledateformat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return text;
	}
	/**
	 * 将字节数组反转，之后由Hex码转换为字符串打印
	 * 
	 * @param msg
	 *            原始数据数据
	 * @return
	 */
	public static String HexByteToStringReverse(byte[] msg) {
		
		byte[] newmsg =new byte[msg.length]; 
		for(int i = 0; i<newmsg.length;i++){
			newmsg[i] = msg[msg.length - i - 1];
		}
		// Bytes come out last to first with no separator: {0x01, 0x02} gives "0201".
		return HexByteToString(newmsg, 0, newmsg.length, "");
	}

	/**
     * 将一个double的位表示按小端序返回一个字节数组。
     *
     * @param val
     *            要转换的double。
     * @return 8字节的字节数组。
     */
    public static byte[] doubleToByte(double val) {
        byte[] b = new byte[8];
        long l = Double.doubleToLongBits(val); 
        
        for (int i = 0; i < b.length; i++) {
            // byteValue keeps the low 8 bits before each 8-bit shift, so the least significant
            // byte comes first. 1.0 has bits 0x3FF0000000000000 and yields six zero bytes, then
            // 0xF0, then 0x3F.
            b[i] = new Long(l).byteValue();
            l = l >> 8;
        }
        return b;
    }

    
	/**
     * 将一个字节数组按大端序转换为long。
     *
     * @param val
     *            要转换的字节数组。
     * @return 转换后的long。
     */
    public static long hexBytesToLong(byte[] val) {
    	long value=0;
        for (int i = 0; i <val.length; i++) {
        	// Each masked byte is shifted to its big-endian position and OR-ed in: {0x01, 0x02}
        	// gives 258, and an empty array gives 0.
        	value|=((long)(val[i] & 0xFF)<<((val.length - 1 - i) * 8));
        }
        return value;
    }
    
    
	/**
     * 将一个字节数组反转后按大端序转换为long。
     *
     * @param val
     *            要转换的字节数组。
     * @return 转换后的long。
     */
    public static long hexBytesToLongReverse(byte[] val) {
    	byte[] reverValue=new byte[val.length];
        for (int i = 0; i <reverValue.length; i++) {
        	// Reversing first makes the decode little-endian: {0x01, 0x02} gives 513.
        	reverValue[i]=val[val.length-1-i];
        }
        return hexBytesToLong(reverValue);
    }
    
    /**
	 * 将字节数组反转，之后将指定字节值域按十进制数值转换为字符串打印
	 * 
	 * @param msg
	 *            原始数据数据
	 * @param ReOffset
	 *            转换起始点
	 * @param ReLen
	 *            转换长度
	 * @param split
	 *            为分隔符
	 * @return
	 */
	public static String hexToStringReverse(byte[] msg, int ReOffset, int ReLen, String split) {
		
		byte[] newmsg =new byte[msg.length]; 
		for(int i = 0; i<newmsg.length;i++){
			newmsg[i] = msg[msg.length - i - 1];
		}
		// ReOffset indexes the reversed copy, so offset 0 refers to the original last byte.
		return hexToString(newmsg, ReOffset, ReLen, split);
	}
	
	/**
	 * 将指定字节值域按十进制数值转换为字符串打印
	 * 
	 * @param msg
	 *            原始数据数据
	 * @param ReOffset
	 *            转换起始点
	 * @param ReLen
	 *            转换长度
	 * @param split
	 *            为分隔符
	 * @return
	 */
	public static String hexToString(byte[] msg, int ReOffset, int ReLen, String split) {
		StringBuffer stb = new StringBuffer();
		for(int i = 0; i<ReLen; i++){
			// Appends each byte as a signed decimal followed by the separator, so {0x0A, 0xFF}
			// with "," gives "10,-1,"; the range is not checked.
			stb.append(msg[i+ReOffset]);
			stb.append(split);
		}
		return stb.toString();
	}
	
	
	/**
     * 将一个double乘以倍数取整后按大端序返回一个字节数组。
     *
     * @param val
     *            要转换的数。
     * @param multiplier
     *            倍数。
     * @param byteSize
     *            字节数组长度。
     * @return byteSize字节的字节数组。
     */
    public static byte[] doubleToHexBytes(double val,int multiplier,int byteSize) {
        byte[] b = new byte[byteSize];
        
        // Math.round returns a long, and the int cast keeps its low 32 bits. 2.5 with multiplier
        // 10 gives 25, and byteSize 2 then yields {0x00, 0x19}.
        int mutilpleVal=(int)Math.round(val*multiplier);
        
        for (int i = 0; i < b.length; i++) {
            // The least significant byte goes last, so the array is big-endian.
            b[b.length-1-i] = (byte) ((mutilpleVal >> (i * 8)) & 0xFF);
        }
        return b;
    }
	/**
	 * 获取相对某个时间的前几个小时
	 * 
	 * @param time
	 *            yyyymmddHHMM
	 * @param byhour
	 *            前几个小时
	 * @return
	 * @throws ParseException
	 */
	public static String getBeforeByHourTime(String time, int byhour) throws ParseException {
		Calendar calendar = Calendar.getInstance();

		// 解析传入的时间
		Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(time + "00");
		calendar.setTime(date);
		// 把小时设置为前几个小时
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - byhour);

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The result has 14 digits, with seconds included, even though the input has 12.
		return df.format(calendar.getTime());
	}
	
	public static byte[] notByte(byte[] b)
	{
		byte[] data = new byte[b.length];
		for(int i=0; i<data.length; i++)
		{
			// Writes the bitwise NOT of each byte into a new array and leaves the input unchanged:
			// {0x0F} gives {0xF0}.
			data[i] = (byte)~b[i];
		}
		return data;
	}
}
