/*
 * Holds a card file's identifiers: a four-hex-digit SFI string, a two-hex-digit short identifier
 * derived from it, and an optional parent directory. setFileSFI sets both identifiers together, so
 * calling setShortFileSFI directly can leave them out of step.
 */
package com.sc.javabt4wq.cmd;

import com.sc.javabt4wq.util.Conversion;

/**
 * class name: BaseFileStruct.java<br>
 * class description:CPU卡文件结构基础类<br>
 */
public class BaseFileStruct {

	private String fileSFI; // 文件的SFI 四位hex 字符串
	private String shortFileSFI; // 短文件标识 2位hex
	private DirectoryFile parentDirectoryFile; // 父亲目录文件

	public String getFileSFI() {
		return fileSFI;
	}

	/**
	 * 
	 * Method MethodName：setFileSFI<br>
	 * Method Description：将SFI补齐或截断为4位hex，并由低字节置最高位得到短文件标识
	 */
	public void setFileSFI(String SFI) {
		int len = SFI.length();
		StringBuffer SSFI = new StringBuffer(SFI);
		while (len < 4) {
			SSFI.insert(0, "0");
			len++;
		}
		// Short input is left-padded ("A" becomes "000A") and long input keeps its first four
		// digits, so "1234A" becomes "1234". Its low byte 0x34 gets the top bit set, giving short
		// identifier 0xB4. A null SFI throws NullPointerException at length().
		if (len > 4) {
			SSFI.delete(4, len);
		}
		byte[] b = Conversion.HexStringToByte(SSFI.toString());
		this.fileSFI = SSFI.toString();
		b[1] |= 0x80;

		setShortFileSFI(Conversion.HexByteToString(b, 1, 1, ""));

	}

	public String getShortFileSFI() {
		return shortFileSFI;
	}

	public void setShortFileSFI(String shortFileSFI) {
		this.shortFileSFI = shortFileSFI;
	}

	public static void main(String args[]) {
		BaseFileStruct c = new BaseFileStruct();
		c.setFileSFI("1234A");
		System.out.println(c.getFileSFI());
		System.out.println(c.getShortFileSFI());

	}

	public DirectoryFile getParentDirectoryFile() {
		return parentDirectoryFile;
	}

	public void setParentDirectoryFile(DirectoryFile parentDirectoryFile) {
		this.parentDirectoryFile = parentDirectoryFile;
	}
}
