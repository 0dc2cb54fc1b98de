/*
 * Stores key-value settings by writing each value both to an in-memory Bundle and to a private
 * SharedPreferences file named by spName. Reads consult the Bundle first. So anything saved
 * through this instance is served from memory, and only keys not written since construction fall
 * through to the file. Objects and lists are stored as JSON strings through EasyJson along the
 * same string path.
 */
package com.u17173.overseas.go.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.List;

/**
 * 应用级持久化配置具体类
 */
public class SpConfigImpl implements SpConfig {

    public Application mApplication;
    public String mSpName;
    /**
     * A write-through cache owned by this instance. It starts empty, so values from earlier runs
     * come only from the preference file.
     */
    public Bundle mCacheBundle;

    public SpConfigImpl(Application application, String spName) {
        mApplication = application;
        mSpName = spName;
        mCacheBundle = new Bundle();
    }

    /**
     * 获取配置对象
     */
    private SharedPreferences getSp() {
        // Looked up on every call rather than kept in a field; MODE_PRIVATE limits the file to
        // this app.
        return mApplication.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void clean() {
        // commit writes synchronously, unlike the apply used by every save method. The cache goes
        // too, so cleaned keys read as absent.
        mCacheBundle.clear();
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public boolean readBoolean(String key, boolean defaultValue) {
        // A cached key wins over the file, so defaultValue is used only when the key is in
        // neither. The other primitive reads follow the same order.
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getBoolean(key);
        } else {
            return getSp().getBoolean(key, defaultValue);
        }
    }

    @Override
    public float readFloat(String key, float defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getFloat(key);
        } else {
            return getSp().getFloat(key, defaultValue);
        }
    }

    @Override
    public int readInt(String key, int defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getInt(key);
        } else {
            return getSp().getInt(key, defaultValue);
        }
    }

    @Override
    public long readLong(String key, long defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getLong(key);
        } else {
            return getSp().getLong(key, defaultValue);
        }
    }

    /**
     * Returns null both when the key is absent and when the stored JSON cannot be converted to
     * cls; the exception is only printed.
     */
    @Override
    public <T> T readObject(String key, Class<T> cls) {
        String json = readString(key, null);
        if (json != null) {
            try {
                return EasyJson.toModel(json, cls);
            } catch (ModelConvertException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> cls) {
        String json = readString(key, null);
        if (json != null) {
            try {
                return EasyJson.toModelList(json, cls);
            } catch (ModelConvertException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public String readString(String key, String defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getString(key);
        } else {
            return getSp().getString(key, defaultValue);
        }
    }

    @Override
    public void remove(String key) {
        // Dropped from the cache first, so a later read falls through to the preferences. apply
        // has already updated their in-memory state there.
        mCacheBundle.remove(key);
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        // Cache first, then an asynchronous apply, so reads through this instance see the value at
        // once.
        mCacheBundle.putBoolean(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public void saveFloat(String key, float value) {
        mCacheBundle.putFloat(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public void saveInt(String key, int value) {
        mCacheBundle.putInt(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void saveLong(String key, long value) {
        mCacheBundle.putLong(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public void saveObject(String key, Object value) {
        // If conversion fails, nothing is written and the previous value for the key stays
        // readable.
        try {
            saveString(key, EasyJson.toJson(value));
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveObjects(String key, List value) {
        // Stored as a JSON array string, which readObjects converts back using the element class.
        try {
            saveString(key, EasyJson.toJsonArray(value));
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveString(String key, String value) {
        mCacheBundle.putString(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.apply();
    }
}
