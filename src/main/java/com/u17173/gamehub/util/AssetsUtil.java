/*
 * Reads a whole asset file into memory in 4 KB chunks, decodes the bytes as text with the platform
 * default charset, and passes the string to EasyJson to build an instance of the given class. Read
 * or conversion failures are printed and then rethrown to the caller, and both streams are always
 * closed.
 */
package com.u17173.gamehub.util;

import android.content.Context;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 Assets 目录的文件到模型中
 */
public class AssetsUtil {

    public static <T> T fileToModel(Context context, String path, Class<T> clazz) throws ModelConvertException, IOException {
        InputStream is = null;
        ByteArrayOutputStream os = null;

        try {
            is = context.getAssets().open(path);
            os = new ByteArrayOutputStream();

            byte[] buff = new byte[4096];
            int len;

            // read returns -1 only at the end of the stream, and len may be smaller than the
            // buffer, so only the first len bytes are copied each time.
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }

            return EasyJson.toModel(new String(os.toByteArray()), clazz);
        } catch (IOException | ModelConvertException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
