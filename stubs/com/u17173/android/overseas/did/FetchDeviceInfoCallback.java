/*
 * Replaces the maker's device id library (no published artifact): receives the device ids on the
 * main thread.
 */
package com.u17173.android.overseas.did;

public interface FetchDeviceInfoCallback {

    /**
     * Milliseconds to wait for the ids before delivering what is there, with isTimeout set.
     */
    long getFetchTimeout();

    void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo);
}
