/*
 * Loads the SDK init configuration from a file in the app's assets. The whole file is read into
 * memory, decoded to a string and converted into an InitConfig by EasyJson. Any read or conversion
 * failure is rethrown as Resources.NotFoundException naming the path.
 */
package com.u17173.overseas.go.util;

import android.app.Application;
import android.content.res.Resources;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.config.InitConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 配置读取工具类
 */
public class ConfigUtil {

    /**
     * 读取初始化配置
     *
     * @throws Resources.NotFoundException 文件路径错误、文件不存在、文件读取失败
     */
    public static InitConfig loadInitConfig(Application app, String path) {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        InitConfig initConfig;
        try {
            in = app.getAssets().open(path);
            out = new ByteArrayOutputStream();

            // Copies the asset in 4096-byte chunks until read returns -1, writing only the len
            // bytes actually read each time.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            // Decodes the bytes with the platform default charset.
            initConfig = EasyJson.toModel(new String(out.toByteArray()), InitConfig.class);

        } catch (IOException | ModelConvertException e) {
            e.printStackTrace();
            // The stack trace is printed here; the thrown exception carries only the message with
            // the path.
            throw new Resources.NotFoundException("not found or load fail " + path);
        } finally {
            // Both streams are closed in finally whether parsing succeeded or not; close errors
            // are printed and do not replace the result or the thrown exception.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return initConfig;
    }
}
