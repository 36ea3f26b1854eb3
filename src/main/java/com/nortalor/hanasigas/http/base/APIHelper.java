/*
 * Talks to the server's card, user, meter and order endpoints through one shared instance. Every
 * public call except recordIcStep goes through post, which builds a JSON body from name/value
 * pairs, sends it with the stored token header, and blocks the calling thread until a reply or a
 * timeout. post turns network, HTTP and parsing trouble into a Result with FAIL_CODE instead of
 * throwing. A reply that does arrive keeps the server's own code, even when that code is not
 * success. recordIcStep runs the same post on a background thread and delivers the outcome to a
 * ReqHandler on the main thread.
 */
package com.nortalor.hanasigas.http.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nortalor.hanasigas.app.AppConfigs;
import com.nortalor.hanasigas.entity.GasUseRecord;
import com.nortalor.hanasigas.entity.IotMeterDetail;
import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.entity.OrderInfo;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.iccard.Entity.GetCardPwdRespModel;
import com.nortalor.hanasigas.iccard.Entity.GetCpuWriteResult;
import com.nortalor.hanasigas.iccard.Entity.GetIcConfig;
import com.nortalor.hanasigas.iccard.Entity.GetPwdBind;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.WriteCardInfo;
import com.nortalor.hanasigas.utils.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 服务器接口: 每个方法以 JSON POST 到 AppConfigs.BASE_URL + "/" + path (阻塞),
 * 应答 {"code", "message", "data"} 中的 data 解析成方法的结果类型。请求失败时 code 为 "-1"。
 */
public class APIHelper {
    /**
     * Set by post's catch block when no usable reply was parsed; recordIcStep routes exactly this
     * code to onFail.
     */
    public static final String FAIL_CODE = "-1";
    private static final APIHelper INSTANCE = new APIHelper();

    public static APIHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param keyValues 参数名与参数值交替
     */
    private <T> Result<T, Object> post(String path, Type type, String... keyValues) {
        // Filled either from the reply or by the catch block. A reply with no code key leaves
        // responseCode null, which matches neither isSucc nor the FAIL_CODE check.
        Result<T, Object> result = new Result<>();
        // The true flag makes fastjson keep insertion order, so keys go out in the order the
        // caller lists them.
        JSONObject body = new JSONObject(true);
        // keyValues must hold an even count of name/value entries. The loop runs outside the try,
        // so an odd count throws ArrayIndexOutOfBoundsException to the caller instead of returning
        // FAIL_CODE. Null values are put as they are, and fastjson leaves null-valued keys out of
        // the written body by default.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        HttpURLConnection conn = null;
        try {
            // path has no leading slash; for example, "card/info" becomes BASE_URL + "/card/info".
            conn = (HttpURLConnection) new URL(AppConfigs.BASE_URL + "/" + path).openConnection();
            // Up to 10 s to connect and 30 s per read, so one call can block for well over half a
            // minute.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // The header is added only when a token is stored. Several methods also send a token
            // inside the JSON body, independently of this header.
            String token = ToolUtils.getToken();
            if (token != null) {
                conn.setRequestProperty("token", token);
            }
            // Closing the stream in try-with-resources finishes the request body before
            // getResponseCode waits for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, such as 500, becomes an IOException, so the catch reports
            // FAIL_CODE with a message ending in "HTTP 500". The server's body is not read in that
            // case.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; with a non-empty
                // buffer it does not return 0.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // A body that is not a JSON object throws inside fastjson, and a "null" body yields
            // null, so getString throws a NullPointerException. Both cases land in the catch as
            // FAIL_CODE.
            JSONObject reply = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            result.setResponseCode(reply.getString("code"));
            result.setMessage(reply.getString("message"));
            // data is serialized back to text and parsed again with the target type, so
            // TypeReference list types and plain classes share one path. For example, getMeterList
            // turns a data array into a List of MeterInfoEntity. Missing or null data leaves
            // result null, even when code is "000000".
            Object data = reply.get("data");
            if (data != null) {
                result.setResult(JSON.<T>parseObject(JSON.toJSONString(data), type));
            }
        } catch (Exception e) {
            result.setResponseCode(FAIL_CODE);
            result.setMessage("网络请求失败: " + e.getMessage());
        } finally {
            // Runs on every path, including failures after the connection object was created.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public Result<GetCardPwdRespModel, Object> getCardPassword(String token, String appMeterId, String merchantCode) {
        return post("card/password", GetCardPwdRespModel.class, "token", token, "appMeterId", appMeterId, "merchantCode", merchantCode);
    }

    public Result<GetPwdBind, Object> getPwdBind(String token, String id) {
        return post("card/password-bind", GetPwdBind.class, "token", token, "id", id);
    }

    public Result<GetIcConfig, Object> getIcConfig(String projectType, String factoryCode, String merchantCode) {
        return post("card/ic-config", GetIcConfig.class, "projectType", projectType, "factoryCode", factoryCode, "merchantCode", merchantCode);
    }

    public Result<ReadCardMessResult, Object> getCardInfo(String token, String userNo, String orgCode, String appMeterId, String stsData, String merchantCode) {
        return post("card/info", ReadCardMessResult.class, "token", token, "userNo", userNo, "orgCode", orgCode,
                "appMeterId", appMeterId, "stsData", stsData, "merchantCode", merchantCode);
    }

    public Result<ReadCardMessResult, Object> getCardDataBind(String token, String id, String stsData) {
        return post("card/info-bind", ReadCardMessResult.class, "token", token, "id", id, "stsData", stsData);
    }

    public Result<WriteCardInfo, Object> getWriteCard(String transactionBatchNum, String token, String step, String appMeterId, String companyCode) {
        return post("card/write-data", WriteCardInfo.class, "transactionBatchNum", transactionBatchNum, "token", token,
                "step", step, "appMeterId", appMeterId, "companyCode", companyCode);
    }

    public Result<String, Object> syncWriteResult(String transactionBatchNum) {
        return post("card/sync", String.class, "transactionBatchNum", transactionBatchNum);
    }

    /**
     * 在后台线程记录写卡步骤, 结果在主线程回调 handler。
     */
    public void recordIcStep(final ReqHandler<Result<String, Object>> handler, final String transactionBatchNum,
                             final String cardType, final String step, final String status, final String message) {
        // All handler callbacks go through this main-looper Handler, so they run on the main
        // thread whichever thread calls recordIcStep.
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart is queued before the worker starts, and the result is queued later on the same
        // looper, so onStart always runs before onSuccess or onFail.
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result<String, Object> result = post("card/record", String.class, "transactionBatchNum", transactionBatchNum,
                        "cardType", cardType, "step", step, "status", status, "message", message);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed request goes to onFail. A server reply with any other
                        // code, including error codes, reaches onSuccess, so handlers still need
                        // isSucc.
                        if (FAIL_CODE.equals(result.getResponseCode())) {
                            handler.onFail(result);
                        } else {
                            handler.onSuccess(result);
                        }
                        // Runs once per call, after whichever branch ran.
                        handler.onDone();
                    }
                });
            }
        }, "recordIcStep").start();
    }

    public Result<ReadCardMessResult, Object> getTaiNengReadData(String token) {
        return post("card/bind-read", ReadCardMessResult.class, "token", token);
    }

    public Result<ReadCardMessResult, Object> cpuReadcardMess(String cardNo, String userNo, String cardType, String money,
                                                              String merchantCode, String appMeterId, String token, String cardInfo) {
        return post("card/cpu-read", ReadCardMessResult.class, "cardNo", cardNo, "userNo", userNo, "cardType", cardType,
                "money", money, "merchantCode", merchantCode, "appMeterId", appMeterId, "token", token, "cardInfo", cardInfo);
    }

    public Result<GetCpuWriteResult, Object> cpuWriteCardMess(String cardNo, String userNo, String orderCnt, String money, String merchantCode,
                                                              String appMeterId, String transactionBatchNum, String token) {
        return post("card/cpu-write", GetCpuWriteResult.class, "cardNo", cardNo, "userNo", userNo, "orderCnt", orderCnt,
                "money", money, "merchantCode", merchantCode, "appMeterId", appMeterId,
                "transactionBatchNum", transactionBatchNum, "token", token);
    }

    public Result<String, Object> hanasiInnerVerify(String cardNo, String token) {
        return post("card/inner-verify", String.class, "cardNo", cardNo, "token", token);
    }

    public Result<String, Object> hanasiOuterVerify(String cardNo, String token) {
        return post("card/outer-verify", String.class, "cardNo", cardNo, "token", token);
    }

    public Result<String, Object> hanasiChargeMacGet(String token, String data, String cardNo) {
        return post("card/charge-mac", String.class, "token", token, "data", data, "cardNo", cardNo);
    }

    public Result<String, Object> hanasiHexWriteMac(String cardNo, String data, String token) {
        return post("card/write-mac", String.class, "cardNo", cardNo, "data", data, "token", token);
    }

    public Result<String, Object> sendSmsCode(String phone) {
        return post("user/sms", String.class, "phone", phone);
    }

    public Result<LoginInfo, Object> loginByCode(String phone, String code) {
        return post("user/login-code", LoginInfo.class, "phone", phone, "code", code);
    }

    public Result<LoginInfo, Object> loginByPwd(String account, String pwd) {
        return post("user/login-pwd", LoginInfo.class, "account", account, "pwd", pwd);
    }

    public Result<String, Object> register(String phone, String code, String pwd, String userName, String gender) {
        return post("user/register", String.class, "phone", phone, "code", code, "pwd", pwd, "userName", userName, "gender", gender);
    }

    /**
     * No pairs are given, so the body is "{}". The anonymous TypeReference subclass keeps the List
     * element type that a plain class literal would lose.
     */
    public Result<List<MeterInfoEntity>, Object> getMeterList() {
        return post("meter/list", new TypeReference<List<MeterInfoEntity>>() {
        }.getType());
    }

    public Result<IotMeterDetail, Object> getIotMeterDetail(String appMeterId) {
        return post("meter/iot-detail", IotMeterDetail.class, "appMeterId", appMeterId);
    }

    public Result<List<GasUseRecord>, Object> getGasUse(String appMeterId) {
        return post("meter/gas-use", new TypeReference<List<GasUseRecord>>() {
        }.getType(), "appMeterId", appMeterId);
    }

    public Result<OrderInfo, Object> buyGas(String appMeterId, String amount, String busiCode) {
        return post("order/buy", OrderInfo.class, "appMeterId", appMeterId, "amount", amount, "busiCode", busiCode);
    }

    public Result<OrderInfo, Object> getOrderDetail(String transId, String busiCode) {
        return post("order/detail", OrderInfo.class, "transId", transId, "busiCode", busiCode);
    }
}
