/*
 * Holds SDK start-up settings, filled through public fields and read through getters that turn
 * some raw ints into typed values. The single env int drives both getEnv and getPassportEnv, so
 * the SDK and passport environments are always chosen together.
 */
package com.u17173.overseas.go.config;

import com.u17173.overseas.go.data.Env;
import com.u17173.passport.data.PassportEnv;

import java.util.List;

/**
 * 初始化配置类.
 */
public class InitConfig {

    /**
     * appId.
     */
    public String appId;

    /**
     * appSecret.
     */
    public String appSecret;

    /**
     * 行为数据类库配置列表
     */
    public List<EventTrackPlatform> etps;

    /**
     * 环境
     *
     * @link com.u17173.overseas.go.data.Env
     */
    public int env;

    /**
     * 预注册模式
     * 0:手动完成预注册 1:自动完成预注册
     */
    public int preRegisterMode;

    /**
     * 预注册等级
     */
    public int preRegisterRoleLevel;

    /**
     * 打包时间戳.
     */
    public long packTimestamp;

    /**
     * Passport appId.
     */
    public String passportAppId;

    /**
     * Passport appSecret.
     */
    public String passportAppSecret;

    /**
     * 游戏 Id.
     */
    public String gameId;

    /**
     * 预注册商品id
     */
    public String preRegisterSkuId;

    /**
     * 谷歌授权 token
     */
    public String googleAuthToken;

    /** 支付成功/失败的时候是否给个toast的提示 */
    public boolean showPayResultToast = true;

    /** 上报等级 */
    public int uploadLevel = 10;

    public String privacyUrl;
    public String protocolUrl;

    /** 调试模式：打开日志和网络请求日志 */
    public boolean debug;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Any value other than 1, 2 or 3, including the default 0, gives DEV. For example, env = 3
     * gives PRODUCT here and OVERSEAS_PRODUCT in getPassportEnv.
     */
    public Env getEnv() {
        switch (env) {
            case 1:
                return Env.QA;
            case 2:
                return Env.DEMO;
            case 3:
                return Env.PRODUCT;
            default:
                return Env.DEV;
        }
    }

    public String getGameId() {
        return gameId;
    }

    public long getPackTimestamp() {
        return packTimestamp;
    }

    public String getPassportAppId() {
        return passportAppId;
    }

    public String getPassportAppSecret() {
        return passportAppSecret;
    }

    /**
     * Same mapping as getEnv. A new env value must be added to both switches to keep the two
     * environments paired.
     */
    public PassportEnv getPassportEnv() {
        switch (env) {
            case 1:
                return PassportEnv.OVERSEAS_QA;
            case 2:
                return PassportEnv.OVERSEAS_DEMO;
            case 3:
                return PassportEnv.OVERSEAS_PRODUCT;
            default:
                return PassportEnv.OVERSEAS_DEV;
        }
    }

    /**
     * 获取预注册等级.
     *
     * @return 预注册等级
     */
    public int getPreRegisterRoleLevel() {
        return preRegisterRoleLevel;
    }

    public String getPreRegisterSkuId() {
        return preRegisterSkuId;
    }

    /**
     * Only 1 turns on automatic confirmation; 0 or any other value, e.g. 2, means manual.
     */
    public boolean isAutoConfirmPreRegister() {
        return 1 == preRegisterMode;
    }

    /**
     * True unless the field is assigned false, because the initializer sets it.
     */
    public boolean isShowPayResultToast() {
        return showPayResultToast;
    }

    /**
     * Stays 10 unless the caller assigns another value.
     */
    public int getUploadLevel() {
        return uploadLevel;
    }

    /**
     * A bare pair of strings with no validation; either field may be null.
     */
    public static class EventTrackPlatform {
        public String className;
        public String param;
    }
}
