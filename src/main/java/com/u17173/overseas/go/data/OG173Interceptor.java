/*
 * Signs every outgoing request and adds common headers. intercept merges the request's params with
 * a timestamp, a 32-character nonce and the app id in a sorted map. It concatenates the key and
 * value pairs in key order and has the signing library sign them together with the path. It then
 * adds the current Authorization credential, a signed User-Agent, and the language and time-zone
 * headers.
 */
package com.u17173.overseas.go.data;

import android.app.Application;

import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.util.DeviceIdUtil;
import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.overseas.go.util.TimeZoneUtil;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class OG173Interceptor implements Interceptor {

    /**
     * Null when logged out; DataManager sets and clears it on both interceptors together.
     */
    public String mAuth;
    public EasyG173Lib mSignLib;
    public String mAppId;
    public String mAndroidId;

    public OG173Interceptor(Application baseContext, EasyG173Lib signLib) {
        this.mSignLib = signLib;
        this.mAppId = OG173.getInstance().getInitConfig().getAppId();
        this.mAndroidId = DeviceIdUtil.getQuickLoginId(baseContext);
    }

    public OG173Interceptor(Application baseContext, EasyG173Lib signLib, String appId) {
        this.mSignLib = signLib;
        this.mAppId = appId;
        this.mAndroidId = DeviceIdUtil.getQuickLoginId(baseContext);
    }

    /**
     * 随机生成唯一值nonce，长度为32
     *
     * @return 唯一随机值
     */
    private String getNonce() {
        int length = 32;
        // mAndroidId must not be null, as StringBuilder throws on a null String. Example: a
        // 16-char id, 13 millisecond digits and a 4-digit random number give 33 chars, cut to 32;
        // with a 1-digit random number the 30 chars get two x's.
        StringBuilder nonce = new StringBuilder(mAndroidId);
        nonce.append(System.currentTimeMillis());
        //随机数(0-9999)
        nonce.append(new Random().nextInt(10000));
        // 以android id为基础，适当拓展，长度为32
        if (nonce.length() > length) {
            return nonce.substring(0, length);
        }
        if (nonce.length() < length) {
            int padCount = length - nonce.length();
            for (int i = 0; i < padCount; i++) {
                //填充字符
                nonce.append("x");
            }
        }
        return nonce.toString();
    }

    public void cleanAuth() {
        mAuth = null;
    }

    /**
     * TreeMap:自动排序
     * 1.sign，校验签名
     * 2.timstamp，时间戳
     * 3.nonce, 随机唯一字符串
     * 4.appId, App唯一标示id
     */
    @Override
    public synchronized Request intercept(Request request) {
        Request.Builder requestBuilder = new Request.Builder(request);
        // 排序
        Map<String, Object> commonParams = new TreeMap();
        if (request.getParams() != null && request.getParams().size() > 0) {
            commonParams.putAll(request.getParams());
        }
        commonParams.put("timestamp", TimeUtil.getCurrentTimeSecondValue());
        commonParams.put("nonce", getNonce());
        commonParams.put("app_id", mAppId);
        requestBuilder.params(commonParams);

        // 签名的内容
        StringBuilder signBuilder = new StringBuilder();
        // TreeMap iterates in key order, so the signed text is stable: params a=1 and b=2 sign as
        // a1app_id<id>b2nonce<nonce>timestamp<seconds>.
        for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
            signBuilder.append(entry.getKey()).append(entry.getValue());
        }
        // 算法加密
        commonParams.put("sign", mSignLib.sign(request.getPath(), signBuilder.toString()));
        // 添加鉴权
        String auth = mAuth;
        if (auth != null) {
            requestBuilder.addHeader("Authorization", auth);
        }
        // UA
        String ua = UserAgent.getInstance().getValue();
        if (StringUtil.isNotEmpty(ua)) {
            // The header becomes the base UA, the time in seconds and a signature over both,
            // joined with plus signs.
            String timeSecond = TimeUtil.getTimeSecond();
            String sign = mSignLib.signUa(ua + timeSecond);
            ua = ua + "+" + timeSecond + "+" + sign;
            requestBuilder.addHeader("User-Agent", ua);
        }
        // 语言
        requestBuilder.addHeader("Accept-Language", LanguageUtil.getAcceptLanguage());
        requestBuilder.addHeader("Time-Zone", TimeZoneUtil.getTimeZone());
        return requestBuilder.Build();
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }

}
