/*
 * Server-side settings handed to the plug-ins through onSyncServerConfig. No field is read yet.
 */
package com.u17173.gamehub.data.model;

/**
 * 服务器配置.
 */
public class ServerConfig {
}
