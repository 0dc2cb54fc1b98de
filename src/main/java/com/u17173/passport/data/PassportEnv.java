/*
 * Enumerates the account-server environments, each fixing a primary base URL, a backup base URL
 * and a backup IP address at construction. Callers pick a constant and read the three endpoints
 * through the public fields or the getters.
 */
package com.u17173.passport.data;

/**
 * 功能：账号服务器环境。
 */

public enum PassportEnv {
        /**
         * Arguments run primary base URL, backup base URL, then backup IP. Several environments
         * share the same backup IP.
         */
        DEV("http://dev.primary.example", "http://dev.backup.example", "http://10.5.17.23"),
        QA("http://test.primary.example", "http://test.backup.example", "http://10.59.74.106"),
        DEMO("https://demo.primary.example", "https://demo.backup.example", "https://203.0.113.10"),
        PRODUCT("https://prod.primary.example", "https://prod.backup.example", "https://203.0.113.20"),
        OVERSEAS_DEV("http://dev.primary.example", "https://prod-alt.backup.example", "https://203.0.113.20"),
        OVERSEAS_QA("http://test.primary.example", "http://test.backup.example", "http://10.59.74.106"),
        OVERSEAS_DEMO("https://overseas-demo.primary.example", "https://overseas-demo.backup.example", "https://203.0.113.20"),
        OVERSEAS_PRODUCT("https://overseas-prod.primary.example", "https://overseas-prod.backup.example", "https://203.0.113.20");

    public String baseUrl;
    public String backupBaseUrl;
    public String backupIp;

    /**
     * Enum constructors are implicitly private, so these values come only from the constant list
     * above.
     */
    PassportEnv(String baseUrl, String backupBaseUrl, String backupIp) {
        this.baseUrl = baseUrl;
        this.backupBaseUrl = backupBaseUrl;
        this.backupIp = backupIp;
    }

    public String getBackupBaseUrl() {
        return backupBaseUrl;
    }

    public String getBackupIp() {
        return backupIp;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
