/*
 * Signs every BI request as OG173Interceptor does for the game API: the params, a server-adjusted
 * timestamp and a 32-character nonce go into a sorted map, and the key and value pairs in key
 * order are signed together with the path. BI calls carry no Authorization header.
 */
package com.u17173.og173.etp.bi.data;

import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.overseas.go.data.EasyG173Lib;
import com.u17173.overseas.go.util.TimeUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BIInterceptor implements Interceptor {

    public EasyG173Lib mSignLib;

    public BIInterceptor(EasyG173Lib signLib) {
        mSignLib = signLib;
    }

    /**
     * 随机生成唯一值nonce，长度为32
     */
    private String getNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public synchronized Request intercept(Request request) {
        Request.Builder requestBuilder = new Request.Builder(request);
        // 排序
        Map<String, Object> commonParams = new TreeMap<>();
        if (request.getParams() != null && request.getParams().size() > 0) {
            commonParams.putAll(request.getParams());
        }
        commonParams.put("timestamp", TimeUtil.getCurrentTimeSecondValue());
        commonParams.put("nonce", getNonce());

        // 签名的内容
        StringBuilder signBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
            signBuilder.append(entry.getKey()).append(entry.getValue());
        }
        commonParams.put("sign", mSignLib.sign(request.getPath(), signBuilder.toString()));
        requestBuilder.params(commonParams);
        return requestBuilder.Build();
    }
}
