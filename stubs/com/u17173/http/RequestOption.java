/*
 * Replaces the maker's HTTP library client options (no published artifact): connect and read
 * timeouts in milliseconds and the thread callbacks run on.
 */
package com.u17173.http;

public class RequestOption {

    public int mConnectTimeout = 10000;
    public int mReadTimeout = 10000;
    public ResponseCallBackThread mCallBackThread = ResponseCallBackThread.MAIN_THIREAD;

    public static class Builder {

        private final RequestOption mOption = new RequestOption();

        public Builder connectTimeout(int millis) {
            mOption.mConnectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            mOption.mReadTimeout = millis;
            return this;
        }

        public Builder callBackThread(ResponseCallBackThread thread) {
            mOption.mCallBackThread = thread;
            return this;
        }

        public RequestOption build() {
            return mOption;
        }
    }
}
