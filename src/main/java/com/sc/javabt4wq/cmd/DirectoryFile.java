/*
 * Represents a directory in the card's file tree; a null parent marks it as root. The constructor
 * stops early: a null or empty SFI leaves both the SFI and the name unset even if a name was
 * given.
 */
package com.sc.javabt4wq.cmd;

import com.sc.javabt4wq.util.Conversion;

/**
 * class name: DirectoryFile.java<br>
 * class description:目录文件 <br>
 * Remarks: 创建目录类时，设置是否根目录及父目录指针
 *
 */
public class DirectoryFile extends BaseFileStruct {

	private boolean isRoot;
	private String fileName;
	
	public DirectoryFile(DirectoryFile parentDirectoryFile,String fileSFI,String fileName){
		if(parentDirectoryFile==null){
			setRoot(true);
		}else{
			setRoot(false);
			this.setParentDirectoryFile(parentDirectoryFile);
		}
		
		if(fileSFI==null||"".equals(fileSFI)){
			return;
		}
		
		this.setFileSFI(fileSFI);
		if(fileName==null||"".equals(fileName)){
			return;
		}
		this.setFileName(fileName);
		
	}
	
	public boolean isRoot() {
		return isRoot;
	}
	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		// The name is stored as the hex text of its ASCII bytes, so "SC.CPU" (six characters)
		// becomes twelve hex digits.
		byte[] bf=Conversion.StringToASCII(fileName);
		this.fileName = Conversion.HexByteToString(bf, bf.length, "");
	}
	
	
	
}
