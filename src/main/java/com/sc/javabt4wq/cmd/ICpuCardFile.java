package com.sc.javabt4wq.cmd;

/**
 * class name: ICpuCardFile.java<br>
 * class description:Cpu卡文件接口<br>
 */
public interface ICpuCardFile {
	/**
	 * 文件编码
	 * @return
	 */
	public byte[] coding();
	/**
	 * 文件解码
	 * @param cpuCardFileValue
	 */
	public void deCoding(byte[] cpuCardFileValue);
	/**
	 * get文件大小
	 * @return
	 */
	public int getFileSize();
	
	public String getFileSFI();
	
	public String getShortFileSFI();
	
	public DirectoryFile getParentDirectoryFile();
	
}
