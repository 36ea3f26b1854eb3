/*
 * Maps the user meter file, SFI 000A under directory 3F01 named "SC.CPU", to typed fields.
 * deCoding reads a fixed layout from the raw file contents. BCD bytes become strings or day
 * numbers, and multi-byte integers become counts and float limits. The input array must hold at
 * least 36 bytes, since offsets 0 through 35 are read; a shorter array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.sc.javabt4wq.cmd;

import com.sc.javabt4wq.util.Conversion;

/**
 * class name: UserCardMeter.java<br>
 * class description:用户卡表内文件3f01000a <br>
 */
public class UserCardMeter extends BaseFileStruct implements ICpuCardFile {
	private String meterNO; // 表号
	private String userNO; // 用户号
	private String userSubNO; // 用户子号
	private String userType; // 用户类型
	private float alarmValue1; // 第一报警值
	private float alarmValue2; // 第二报警值
	private float overdrawnLimit; // 透支限制量
	private float rechargeLimit; // 每次购气量限制
	private float maxFlowLimit; // 超最大流量限制值
	private float minFlowLimit; // 超最小流量限制值
	private int moonStatDay; // 月结算日
	private String nonceDate; // 当前日期时间
	private int rechargeTime; // 充值次数

	/**
	 * Holds the last byte of the decoded layout, at offset 35, kept as read.
	 */
	private byte checkSum;

	public String getMeterNO() {
		return meterNO;
	}

	public void setMeterNO(String meterNO) {
		this.meterNO = meterNO;
	}

	public String getUserNO() {
		return userNO;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public String getUserSubNO() {
		return userSubNO;
	}

	public void setUserSubNO(String userSubNO) {
		this.userSubNO = userSubNO;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public float getAlarmValue1() {
		return alarmValue1;
	}

	public void setAlarmValue1(float alarmValue1) {
		this.alarmValue1 = alarmValue1;
	}

	public float getAlarmValue2() {
		return alarmValue2;
	}

	public void setAlarmValue2(float alarmValue2) {
		this.alarmValue2 = alarmValue2;
	}

	public float getOverdrawnLimit() {
		return overdrawnLimit;
	}

	public void setOverdrawnLimit(float overdrawnLimit) {
		this.overdrawnLimit = overdrawnLimit;
	}

	public float getRechargeLimit() {
		return rechargeLimit;
	}

	public void setRechargeLimit(float rechargeLimit) {
		this.rechargeLimit = rechargeLimit;
	}

	public float getMaxFlowLimit() {
		return maxFlowLimit;
	}

	public void setMaxFlowLimit(float maxFlowLimit) {
		this.maxFlowLimit = maxFlowLimit;
	}

	public float getMinFlowLimit() {
		return minFlowLimit;
	}

	public void setMinFlowLimit(float minFlowLimit) {
		this.minFlowLimit = minFlowLimit;
	}

	public int getMoonStatDay() {
		return moonStatDay;
	}

	public void setMoonStatDay(int moonStatDay) {
		this.moonStatDay = moonStatDay;
	}

	public String getNonceDate() {
		return nonceDate;
	}

	public void setNonceDate(String nonceDate) {
		this.nonceDate = nonceDate;
	}

	public int getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(int rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public byte getCheckSum() {
		return this.checkSum;
	}

	public void setCheckSum(byte checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * "000A" gives short identifier 0x8A (0x0A with the top bit set). Each instance builds its own
	 * root parent directory, whose SFI 3F01 gives short identifier 0x81.
	 */
	public UserCardMeter() {
		this.setFileSFI("000A");
		this.setParentDirectoryFile(new DirectoryFile(null, "3F01", "SC.CPU")); // 设置父指针
	}

	@Override
	public void deCoding(byte[] cpuCardFileValue) {
		// Offsets: meter number is BCD bytes 0-7, user number bytes 8-13, sub-number byte 14, user
		// type byte 15.
		this.setMeterNO(Conversion.BCDToString(cpuCardFileValue, 0, 8));
		this.setUserNO(Conversion.BCDToString(cpuCardFileValue, 8, 6));
		this.setUserSubNO(Conversion.BCDToString(cpuCardFileValue[14]));
		this.setUserType(Conversion.BCDToString(cpuCardFileValue[15]));
		// Each limit is read as an integer over the given bytes and widened to float, so it never
		// has a fractional part. Even the three-byte recharge limit at 22-24 is below 2^24 and
		// converts without rounding.
		this.setAlarmValue1(Conversion.HexByteToInt(cpuCardFileValue, 16, 2));
		this.setAlarmValue2(Conversion.HexByteToInt(cpuCardFileValue, 18, 2));
		this.setOverdrawnLimit(Conversion.HexByteToInt(cpuCardFileValue, 20, 2));
		this.setRechargeLimit(Conversion.HexByteToInt(cpuCardFileValue, 22, 3));
		this.setMaxFlowLimit(Conversion.HexByteToInt(cpuCardFileValue, 25, 2));
		this.setMinFlowLimit(Conversion.HexByteToInt(cpuCardFileValue, 27, 1));
		// Byte 28 is one BCD byte holding the settlement day. The date/time spans BCD bytes 29-32,
		// and the recharge count spans bytes 33-34.
		this.setMoonStatDay(Conversion.BCDToIntDec(cpuCardFileValue[28]));
		this.setNonceDate(Conversion.BCDToString(cpuCardFileValue, 29, 4));
		this.setRechargeTime(Conversion.HexByteToInt(cpuCardFileValue, 33, 2));
		this.setCheckSum(cpuCardFileValue[35]);
	}

	@Override
	public byte[] coding() {
		return null;
	}

	@Override
	public int getFileSize() {
		// The reported size of 40 exceeds the 36 bytes deCoding reads, so bytes 36-39 are not
		// mapped to any field.
		return 40;
	}

}
