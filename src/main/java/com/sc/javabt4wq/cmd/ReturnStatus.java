package com.sc.javabt4wq.cmd;

/**
 * class name: ReturnStatus.java<br>
 * class description:返回状态枚举<br>
 */
public enum ReturnStatus {
	Succ, Fail
}
