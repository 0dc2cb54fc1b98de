/*
 * Replaces the maker's HTTP library callback thread choice (no published artifact). The constant's
 * spelling is the one the callers use.
 */
package com.u17173.http;

public enum ResponseCallBackThread {
    /**
     * Callbacks are posted to the main looper.
     */
    MAIN_THIREAD
}
