/*
 * Replaces the maker's device id library (no published artifact): the ids read from the device.
 * An id the device does not give is "".
 */
package com.u17173.android.overseas.did;

public class DeviceIdInfo {

    /**
     * Device id derived from the Android id; "" when there is none.
     */
    public String did = "";
    /**
     * Settings.Secure.ANDROID_ID.
     */
    public String anid = "";
    public String adid = "";
    /**
     * Google advertising id; this stand-in has no Play services to ask, so it stays "".
     */
    public String gaid = "";
    /**
     * True when the ids could not all be read within the callback's timeout.
     */
    public boolean isTimeout;
}
