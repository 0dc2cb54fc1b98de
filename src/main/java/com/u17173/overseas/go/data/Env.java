/*
 * Enumerates the game platform server environments, each fixing a base URL and a backup base URL
 * that the client tries when the base URL cannot be reached. InitConfig.getEnv picks one.
 */
package com.u17173.overseas.go.data;

/**
 * 功能：游戏运营平台服务器环境。
 */
public enum Env {
    DEV("http://dev.api.example", "https://dev-backup.api.example"),
    QA("http://test.api.example", "http://test-backup.api.example"),
    DEMO("https://demo.api.example", "https://demo-backup.api.example"),
    PRODUCT("https://prod.api.example", "https://prod-backup.api.example");

    public String baseUrl;
    public String backupBaseUrl;

    Env(String baseUrl, String backupBaseUrl) {
        this.baseUrl = baseUrl;
        this.backupBaseUrl = backupBaseUrl;
    }

    public String getBackupBaseUrl() {
        return backupBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
