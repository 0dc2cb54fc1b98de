/*
 * Keeps the signed-in user in memory and in the SDK's cache config, along with a newest-first list
 * of up to five past login account names and the date of the last quick login. getUser loads the
 * cached user lazily into mUser, and saveUser and cleanUser always write both copies together.
 * refreshUser fetches the user from the passport service, merges the result into the cached
 * object, saves it and then reports through RefreshUserCallback. All storage goes through
 * OG173.getInstance().getCacheConfig() under the three key constants.
 */
package com.u17173.overseas.go.page.user;

import androidx.annotation.Nullable;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.overseas.go.util.UserUtil;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理工具，管理用户数据
 */
public class UserManager {
    public static final String SAVE_KEY = "user";//用户缓存
    public static final String ACCOUNTS = "accounts";//历史登录账号
    public static final String QUICK_LOGIN_TIME = "quick_login_time"; //记录最近一次快速登录的日期
    /**
     * Created lazily by getInstance without any locking.
     */
    public static UserManager sUserManager;

    /**
     * In-memory copy of the cached user; it stays null until getUser loads it or saveUser sets it.
     */
    public User mUser;

    public static UserManager getInstance() {
        if (sUserManager == null) {
            sUserManager = new UserManager();
        }
        return sUserManager;
    }

    /**
     * 清除内存及本地缓存的用户信息
     */
    public void cleanUser() {
        // Both copies are cleared, because otherwise getUser would reload the cached user on the
        // next call.
        mUser = null;
        OG173.getInstance().getCacheConfig().remove(SAVE_KEY);
    }

    /**
     * 从本地缓存中移除登录的账号
     *
     * @param username 账号
     */
    public void deleteLoginAccount(String username) {
        List<String> accounts = OG173.getInstance().getCacheConfig().readObjects(ACCOUNTS, String.class);
        if (accounts == null) {
            return;
        }
        // Removes by value, so a name that is not in the list leaves it unchanged, though the list
        // is still written back.
        accounts.remove(username);
        OG173.getInstance().getCacheConfig().saveObjects(ACCOUNTS, accounts);
    }

    /**
     * 获取最近一个登录的账号
     */
    @Nullable
    public String getLatestLoginAccount() {
        String[] accounts = getLoginAccounts();
        if (accounts.length == 0) {
            return null;
        }
        // Index 0 is the newest account because saveLoginAccount inserts at the front.
        return accounts[0];
    }

    /**
     * 获取从缓存读取历史登录的账号
     */
    public String[] getLoginAccounts() {
        List<String> accountList = OG173.getInstance().getCacheConfig().readObjects(ACCOUNTS, String.class);
        // A missing or empty list gives an empty array, never null.
        if (accountList == null || accountList.size() == 0) {
            return new String[0];
        }
        String[] accounts = new String[accountList.size()];
        accountList.toArray(accounts);
        return accounts;
    }

    /**
     * 获取缓存中的user对象
     */
    public User getUser() {
        if (mUser == null) {
            // If nothing is cached, mUser stays null and the read is tried again on the next call.
            mUser = OG173.getInstance().getCacheConfig().readObject(SAVE_KEY, User.class);
        }
        return mUser;
    }

    /**
     * 今日第一次快速登录
     */
    public boolean isTodayFirstQuickLogin() {
        String lastLoginDate = OG173.getInstance().getCacheConfig().readString(QUICK_LOGIN_TIME, "");
        if (StringUtil.isEmpty(lastLoginDate)) {
            return true;
        } else {
            // Keeps the text before the first space of TimeUtil.getTime() and compares it as a
            // string with the stored one, so any difference, not only a later day, counts as a
            // first quick login.
            String currentLoginDate = TimeUtil.getTime().split(" ")[0];
            return !lastLoginDate.equals(currentLoginDate);
        }
    }

    /**
     * 更新今天登录的时间
     */
    public void refreshQuickLoginTime() {
        String currentLoginDate = TimeUtil.getTime().split(" ")[0];
        //保存最新登录时间
        OG173.getInstance().getCacheConfig().saveString(QUICK_LOGIN_TIME, currentLoginDate);
    }

    public void refreshUser(final RefreshUserCallback freshUserCallback) {
        final User cachedUser = getUser();
        // Without a cached user there is no session to refresh, so this is reported as an invalid
        // token and no request is sent.
        if (cachedUser == null) {
            if (freshUserCallback != null) {
                freshUserCallback.onTokenInvalid();
            }
            return;
        }
        ResponseCallback<PassportResult<User>> callback = new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                User user = response.getModel().data;
                // The fetched data is applied to cachedUser, and that same object is
                // saved and handed to the callback.
                UserUtil.updateUser(cachedUser, user);
                UserManager.getInstance().saveUser(cachedUser);
                if (freshUserCallback != null) {
                    freshUserCallback.onSuccess(cachedUser);
                }
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                // Only connection failures count as network errors; every other failure, including
                // a rejection by the server, is reported as an invalid token.
                if (t instanceof HttpConnectionException) { //网络错误
                    if (freshUserCallback != null) {
                        freshUserCallback.onNetworkError();
                    }
                } else {
                    //认为是token失效
                    if (freshUserCallback != null) {
                        freshUserCallback.onTokenInvalid();
                    }
                }
            }
        };
        DataManager.getInstance().getPassportService().getUser(callback); //刷新用户
    }

    /**
     * 保存登录过的帐号
     *
     * @param username 账号
     */
    public void saveLoginAccount(String username) {
        List<String> accounts = OG173.getInstance().getCacheConfig().readObjects(ACCOUNTS, String.class);
        if (accounts == null) {
            // The initial capacity matches the five-account cap.
            accounts = new ArrayList<>(5);
        }

        //使用新登录的帐号，将旧的移除
        accounts.remove(username);

        // Because the old entry was removed first, a repeat login only moves the name to the
        // front. remove(4) is the int index overload and drops the oldest of five: [a,b,c,d,e]
        // plus f becomes [f,a,b,c,d], while plus c becomes [c,a,b,d,e].
        if (accounts.size() >= 5) {
            accounts.remove(4);
        }
        accounts.add(0, username);
        OG173.getInstance().getCacheConfig().saveObjects(ACCOUNTS, accounts);
    }

    /**
     * 保存用户对象至缓存中
     */
    public void saveUser(User user) {
        mUser = user;
        // Stamps the cache time in seconds before writing, so user must be non-null; mUser and
        // user are the same object here.
        mUser.cacheTime = TimeUtil.getCurrentTimeSecondValue();
        OG173.getInstance().getCacheConfig().saveObject(SAVE_KEY, user);
    }

    /**
     * Outcomes of refreshUser; the callback passed in may be null, and then the outcome is simply
     * dropped.
     */
    public interface RefreshUserCallback {
        void onSuccess(User user);

        void onNetworkError();

        void onTokenInvalid();
    }
}
