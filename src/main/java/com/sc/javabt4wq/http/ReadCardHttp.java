/*
 * Builds a read request. The constructor sets cmdType "read" and, if a CardCmd is given, adds it
 * as Gson JSON encoded by UtilTools.codingCmdObj. When the reply's result is true, httpRequest
 * decodes its cardCMD into a "Cmd" entry. getCmd parses that entry back into a CardCmd and returns
 * null when it is absent or empty.
 */
package com.sc.javabt4wq.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sc.javabt4wq.cmd.CardCmd;
import com.sc.javabt4wq.util.UtilTools;

import java.util.HashMap;
import java.util.Map;

/**
 * class name: ReadCardHttp.java<br>
 * class description:读卡的Http请求类<br>
 */
public class ReadCardHttp extends BaseHttp {
    /**
     * Method MethodName：读卡初始化
     * @param url 远程服务器的URL地址
     * @param cc 卡命令类
     */
    public ReadCardHttp(String url,CardCmd cc){

        // setUrl ignores its argument, so this url parameter has no effect on the address used.
        this.setUrl(url);

        this.para = new HashMap<>();
        this.para.put("cmdType", "read");

        if(cc != null){
            String cardCmd = new Gson().toJson(cc);
            cardCmd=UtilTools.codingCmdObj(cardCmd);
            para.put("cardCMD",cardCmd );
        }
    }

    @Override
    public Map<String, String> httpRequest() throws Exception {
        Map<String, String> jsonHttpRequest=super.httpRequest();
        // String.valueOf lets both a JSON boolean true and the string "true" pass this check.
        if(String.valueOf(jsonHttpRequest.get("result")).equals("true")){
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

        // A reply whose result is not true has no "Cmd" entry and yields null here, whereas a
        // network or HTTP failure throws from httpRequest.
        if (map.get("Cmd") == null||map.get("Cmd").equals("")) {
            return null;
        }

        String Cmd = map.get("Cmd");
        return new GsonBuilder().disableHtmlEscaping().create().fromJson(Cmd, CardCmd.class);
    }
}
