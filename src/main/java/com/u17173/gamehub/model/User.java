/*
 * The user that the game's server verified after login, handed to GameHub.onTokenVerifySuccess.
 */
package com.u17173.gamehub.model;

/**
 * 游戏验证后的用户.
 */
public class User {

    public String id;

    public String name;
}
