/*
 * Holds a batch of card commands that are run one at a time through the cursor runIndex, along
 * with the batch's status, completion flag and error text. Callers advance the cursor with
 * nextCmd, then read the command to send with getSendCmd and store the card's reply with
 * setReturnValue. Both of these act on whichever command runIndex selects.
 */
package com.sc.javabt4wq.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * class name: CardCmd.java<br>
 * class description:卡命令集合类<br>
 */
public class CardCmd {
    private ReturnStatus status;//命令执行状态
    private boolean isOver;//代表是否执行完毕
    private List<SingleCmd> cmdList;
    /**
     * -1 means no command is selected yet, so nextCmd must be called once before getSendCmd or
     * setReturnValue can reach index 0.
     */
    private int runIndex=-1;//当前执行的

    private String errorInfo;//出错信息

    public CardCmd(){
        cmdList=new ArrayList<SingleCmd>();
        this.setOver(false);
    }
    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean isOver) {
        this.isOver = isOver;
    }

    public int getRunIndex() {
        return runIndex;
    }

    public void setRunIndex(int runIndex) {
        this.runIndex = runIndex;
    }

    public void nextCmd(){
        this.runIndex++;
    }
    public ReturnStatus getStatus() {
        return status;
    }
    public void setStatus(ReturnStatus status) {
        this.status = status;
    }

    public List<SingleCmd> getCmdList() {
        return cmdList;
    }

    public void setCmdList(List<SingleCmd> cmdList) {
        this.cmdList = cmdList;
    }

    public void addSingleCmd(SingleCmd sc){
        this.cmdList.add(sc);
    }

    /**
     * Only an index at or past the end is rejected here. A negative index, such as the initial -1,
     * reaches ArrayList.get, which throws IndexOutOfBoundsException instead.
     */
    public SingleCmd getSingleCmd(int index) throws Exception {
        if(cmdList.size()<=index){
            throw new Exception("提取SingleCmd时索引出界");
        }
        return this.cmdList.get(index);
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 取出要发送的命令
     * @return
     */
    public String getSendCmd() throws Exception {
        return getSingleCmd(runIndex).getSendCmd();
    }

    /**
     * 设置当前执行命令的返回值
     * @param returnValue
     */
    public void setReturnValue(String returnValue) throws Exception{
        getSingleCmd(runIndex).setReturnValue(returnValue);

    }
}
