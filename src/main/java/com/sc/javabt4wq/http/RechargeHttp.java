/*
 * Builds a recharge request with cmdType "recharge", the amount, terminal number, recharge count
 * and an optional encoded CardCmd. It follows the same decode path as the read request: a true
 * result turns cardCMD into "Cmd", and getCmd parses it into a CardCmd or returns null.
 */
package com.sc.javabt4wq.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.util.UtilTools;

import java.util.HashMap;
import java.util.Map;

/**
 * class name: RechargeHttp.java<br>
 * class description:购电的Http请求类<br>
 */
public class RechargeHttp extends BaseHttp {

    /**
     * Method MethodName：购电的请求初始化
     * @param money 购电金额
     * @param terminalNo 客户端终端ID号
     * @param cc 卡命令类
     * @param times 购电的次数
     */
    public RechargeHttp(double money,String terminalNo,CardCmd cc,int times){

        // Passing null is harmless because setUrl takes the address from the system property or
        // its default.
        this.setUrl(null);

        this.para = new HashMap<String, Object>();
        this.para.put("cmdType", "recharge");
        // The cast truncates toward zero, so 12.99 is sent as "12" and -0.5 as "0".
        this.para.put("money", String.valueOf((int)money));
        this.para.put("terminalNo", terminalNo);
        this.para.put("times",String.valueOf(times));

        if(cc != null){
            String cardCmd = new Gson().toJson(cc);
            cardCmd=UtilTools.codingCmdObj(cardCmd);
            this.para.put("cardCMD",cardCmd);
        }
    }

    @Override
    public Map<String, String> httpRequest() throws Exception {
        Map<String, String> jsonHttpRequest=super.httpRequest();
        if(String.valueOf(jsonHttpRequest.get("result")).equals("true")){
            // If result is true but cardCMD is missing, String.valueOf passes the text "null" to
            // deCodingCmdObj.
            jsonHttpRequest.put("Cmd",UtilTools.deCodingCmdObj(String.valueOf(jsonHttpRequest.get("cardCMD"))));
        }
        return jsonHttpRequest;
    }

    /**
     * Method MethodName：getter<br>
     * Method Description：获得转换好的Cmd对象
     * @return
     * @throws Exception
     */
    public CardCmd getCmd() throws Exception{

        Map<String, String> map=  httpRequest();

        if (map.get("Cmd") == null||map.get("Cmd").equals("")) {
            return null;
        }
        String Cmd = map.get("Cmd");
        Gson gson=new GsonBuilder().disableHtmlEscaping().create();
        // Writes the decoded command JSON to the Android log at error level.
        Log.e("json>>>>>",Cmd);
        // Every space is removed before parsing, including spaces inside string values; the read
        // request's getCmd does not do this.
        return gson.fromJson(Cmd.replace(" ", ""), CardCmd.class);
    }

}
