/*
 * Base for requests to the card server. A subclass fills para and the URL, then httpRequest POSTs
 * para as a JSON body, reads the whole reply and parses it into a map with Gson. Each subclass
 * implements getCmd to turn that map into a CardCmd. The URL must be set through setUrl before
 * httpRequest runs, or new URL(null) fails.
 */
package com.sc.javabt4wq.http;

import com.google.gson.Gson;
import com.sc.javabt4wq.cmd.CardCmd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * class name: BaseHttp.java<br>
 * class description:基础HttpRequest类<br>
 */
public abstract class BaseHttp {
    protected String url;
    /**
     * Each entry becomes a top-level field of the JSON request body.
     */
    protected Map<String,Object> para = null;//编码后发送给网站服务器的请求参数

    /**
     * Method MethodName：getHttpRequest<br>
     * Method Description：发送http请求并获取返回的json数据，并且将其转换成Map
     */
    public Map<String, String> httpRequest() throws Exception {
        //发送http请求并获得返回JSON数据
        String HttpRequestJsonData = getRequest(this.url);
        // Gson parsing into a raw Map keeps JSON types: numbers become Double and booleans become
        // Boolean. The declared Map<String, String> can therefore hold non-String values, which is
        // why subclasses wrap lookups in String.valueOf.
        return new Gson().fromJson(HttpRequestJsonData, Map.class);
    }

    //网络请求的Json数据
    private String getRequest(String path) throws IOException {
        String response = "";
        URL url = new URL(path);//解析路径
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        /*******设置http请求属性**********/
        // 设置连接超时为20秒
        conn.setConnectTimeout(20000);
        // 设置从主机读取数据超时为50秒
        conn.setReadTimeout(50000);
        // 设置请求类型为POST类型
        conn.setRequestMethod("POST");
        //打开输出流与输入流
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);//关闭缓存
        conn.addRequestProperty("Connection", "Keep-Alive");
        conn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.addRequestProperty("accept", "application/json");
        //连接指定的资源
        conn.connect();
        //以JSON发送请求参数
        JSONObject body = new JSONObject(this.para);
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.write(body.toString().getBytes("UTF-8"));
        dos.flush();
        dos.close();
        //读取服务器的返回数据
        InputStream is = conn.getInputStream();//返回网络以字节流的方式读取数据的输入流
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");//把字节流转换成字符流

        BufferedReader bfr = new BufferedReader(isr);//加缓存
        String line = null;
        //遍历读取输入流
        while ((line = bfr.readLine()) != null) {
            // Line breaks are dropped and every space becomes '+', including spaces inside JSON
            // string values, so a reply "a b" arrives as "a+b".
            response += line.replace(" ", "+");
        }
        isr.close();
        bfr.close();
        conn.disconnect();
        return response;//获取请求的路径的服务器端回传的信息
    }

    /**
     * Method MethodName：setUrl<br>
     * Method Description：设置url，参数被忽略，使用系统属性 javabt4wq.url 配置的服务器地址（缺省为固定地址）
     * @param url
     */
    public void setUrl(String url){
        this.url = System.getProperty("javabt4wq.url", "http://203.0.113.10:4118/CardOP/getCode");//网站
    }

    /**
     * Method MethodName：getter<br>
     * Method Description：获得转换好的Cmd对象
     * @return
     * @throws Exception
     */
    public abstract CardCmd getCmd() throws Exception;

}
