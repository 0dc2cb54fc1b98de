/*
 * Key-value settings store of the SDK (SpConfigImpl keeps it in a preferences file). Objects and
 * lists are stored as JSON text.
 */
package com.u17173.overseas.go.config;

import java.util.List;

/**
 * 应用级持久化配置。
 */
public interface SpConfig {

    void clean();

    void remove(String key);

    boolean readBoolean(String key, boolean defaultValue);

    float readFloat(String key, float defaultValue);

    int readInt(String key, int defaultValue);

    long readLong(String key, long defaultValue);

    String readString(String key, String defaultValue);

    /**
     * Null when the key is absent or its JSON does not convert.
     */
    <T> T readObject(String key, Class<T> cls);

    /**
     * Null when the key is absent or its JSON does not convert.
     */
    <T> List<T> readObjects(String key, Class<T> cls);

    void saveBoolean(String key, boolean value);

    void saveFloat(String key, float value);

    void saveInt(String key, int value);

    void saveLong(String key, long value);

    void saveString(String key, String value);

    void saveObject(String key, Object value);

    void saveObjects(String key, List value);
}
