/*
 * Replaces the maker's device id library (no published artifact). getDeviceIdInfo reads the ids on
 * a worker thread and delivers them once, on the main thread: as soon as they are read, or when
 * the callback's timeout passes first, with what was read by then and isTimeout set. The device
 * id (did) is an MD5 of the Android id; the advertising ids need Play services and stay "".
 */
package com.u17173.android.overseas.did;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.u17173.android.overseas.did.util.AndroidIdUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceIdFetcher {

    private static DeviceIdFetcher sInstance;

    public static synchronized DeviceIdFetcher getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceIdFetcher();
        }
        return sInstance;
    }

    public void getDeviceIdInfo(Context context, final FetchDeviceInfoCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final DeviceIdInfo info = new DeviceIdInfo();
        final AtomicBoolean delivered = new AtomicBoolean();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (delivered.compareAndSet(false, true)) {
                    info.isTimeout = true;
                    callback.onFetchDeviceInfo(info);
                }
            }
        };
        handler.postDelayed(timeout, callback.getFetchTimeout());
        new Thread(new Runnable() {
            @Override
            public void run() {
                info.anid = AndroidIdUtil.getAndroidId(appContext);
                info.did = info.anid.isEmpty() ? "" : md5(info.anid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delivered.compareAndSet(false, true)) {
                            handler.removeCallbacks(timeout);
                            callback.onFetchDeviceInfo(info);
                        }
                    }
                });
            }
        }, "DeviceIdFetcher").start();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
