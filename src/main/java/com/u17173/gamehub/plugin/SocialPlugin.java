/*
 * A social plug-in; it adds no calls to Plugin yet.
 */
package com.u17173.gamehub.plugin;

/**
 * 社交插件.
 */
public interface SocialPlugin extends Plugin {
}
