/*
 * Loads the plugin classes named in the init config and fans host callbacks out to them. init
 * builds a single static instance from InitConfig.plugins, and getInstance returns it, so init
 * must run first or getInstance yields null. Each plugin is created reflectively through
 * InstanceUtil and kept in definition order. Every lifecycle, permission and server-config
 * callback is forwarded to each plugin in that order. Typed getters search the same list to hand
 * out the first plugin of a given kind.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.overseas.go.exception.InstanceException;
import com.u17173.overseas.go.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PluginManager implements Plugin {

    /**
     * Stays null until init runs; init replaces it on every call, dropping previously loaded
     * plugins.
     */
    public static PluginManager instance;
    /**
     * 插件集合
     */
    public List<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * 初始化插件管理器
     */
    public static void init(InitConfig config) {
        instance = new PluginManager(config.plugins);
    }

    /**
     * 获取插件管理器
     */
    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * 管理多个插件
     */
    public PluginManager(List<InitConfig.Plugin> definitions) {
        // A null or empty definition list leaves plugins empty, so every getter returns null and
        // every callback does nothing.
        if(definitions == null || definitions.isEmpty()) {
            return;
        }

        loadPlugins(definitions);
    }

    /**
     * Appends to plugins rather than replacing them, so calling it again with the same definitions
     * adds a second copy of each.
     */
    public final void loadPlugins(List<InitConfig.Plugin> definitions) {
        for(InitConfig.Plugin definition: definitions) {
            try {
                Plugin plugin = InstanceUtil.newInstance(definition.className, definition.param);
                plugins.add(plugin);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deprecated alias that only delegates to getCustomerServicePlugin.
     */
    @Deprecated
    public CustomerServicePlugin getCoustomerServicePlugin() {
        return getCustomerServicePlugin();
    }

    /**
     * 获取运营服务插件
     */
    public CustomerServicePlugin getCustomerServicePlugin() {
        // Returns the first match in load order, or null when none was loaded; a plugin
        // implementing several plugin interfaces can be returned by more than one getter.
        for(Plugin plugin: plugins) {
            if(plugin instanceof CustomerServicePlugin) {
                return (CustomerServicePlugin) plugin;
            }
        }
        return null;
    }

    /**
     * 获取推送插件
     */
    public PushPlugin getPushPlugin() {
        for(Plugin plugin: plugins) {
            if(plugin instanceof PushPlugin) {
                return (PushPlugin) plugin;
            }
        }
        return null;
    }

    /**
     * 获取社交插件
     */
    public SocialPlugin getSocialPlugin() {
        for(Plugin plugin: plugins) {
            if(plugin instanceof SocialPlugin) {
                return (SocialPlugin) plugin;
            }
        }
        return null;
    }

    // ==============================================================
    // 管理插件
    // ==============================================================

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
        // Forwarding runs in load order with no try/catch, so an exception from one plugin stops
        // delivery to the plugins after it.
        for(Plugin plugin: plugins) {
            plugin.onApplicationInit(application, config);
        }
    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig config) {
        for(Plugin plugin: plugins) {
            plugin.onPermissionResultInit(application, config);
        }
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {
        for(Plugin plugin: plugins) {
            plugin.onSyncServerConfig(config);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for(Plugin plugin: plugins) {
            plugin.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for(Plugin plugin: plugins) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(Plugin plugin: plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for(Plugin plugin: plugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
