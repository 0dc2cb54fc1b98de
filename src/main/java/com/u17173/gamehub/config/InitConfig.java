/*
 * GameHub start-up settings, read from the bundled gamehub_init_config.json through EasyJson, so
 * each field name is its JSON key. Plug-ins and event trackers are listed by class name and built
 * by reflection with their param.
 */
package com.u17173.gamehub.config;

import java.util.List;

/**
 * GameHub 初始化配置.
 */
public class InitConfig {

    /**
     * appId，BI 未配置 gameId 时使用.
     */
    public String appId;

    /**
     * 渠道 id，登录成功时随 token 交给游戏.
     */
    public String channelId;

    /**
     * 是否打印调试日志.
     */
    public boolean debug;

    /**
     * 权限请求模式，见 PermissionHandler 的 REQUEST_ONCE、REQUEST_MULTIPLE、REQUEST_FORCE.
     */
    public int permissionRequestMode;

    /**
     * 初始化时请求的权限.
     */
    public List<String> permissions;

    /**
     * 插件配置列表.
     */
    public List<Plugin> plugins;

    /**
     * 行为数据平台配置列表.
     */
    public List<Etp> etps;

    /**
     * 查询价格的内购商品 id.
     */
    public List<String> skuIds;

    /**
     * 插件配置：类名和构造参数（null 时使用无参构造）.
     */
    public static class Plugin {
        public String className;
        public String param;
    }

    /**
     * 行为数据平台配置：类名和构造参数（null 时使用无参构造）.
     */
    public static class Etp {
        public String className;
        public String param;
    }
}
