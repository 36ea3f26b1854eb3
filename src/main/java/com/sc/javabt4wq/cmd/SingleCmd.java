/*
 * Holds one card command: an optional name under which its answer data is kept, the hex command to
 * send, and the card's hex answer, which is filled in after sending.
 */
package com.sc.javabt4wq.cmd;

/**
 * class name: SingleCmd.java<br>
 * class description:单条卡命令（APDU）及卡片的返回值<br>
 */
public class SingleCmd {
    private String name;//命令用途，执行结果按它取出返回数据（如 file、balance），可为空
    private String sendCmd;//发送给卡片的APDU（hex）
    private String returnValue;//卡片返回：数据+状态字（hex）

    public SingleCmd() {
    }

    public SingleCmd(String name, String sendCmd) {
        this.name = name;
        this.sendCmd = sendCmd;
    }

    public String getName() {
        return name;
    }

    public String getSendCmd() {
        return sendCmd;
    }

    public String getReturnValue() {
        return returnValue;
    }

    /**
     * Set for failed answers too, status word included.
     */
    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }
}
