/*
 * Declares asynchronous user calls: verifying the current token and fetching account info, both
 * answered as a Result of User.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.passport.model.User;

public interface UserService {
    /**
     * 校验token接口.
     */
    void verify(ResponseCallback<Result<User>> callback);

    /**
     * 获取账号信息接口.
     */
    void getUser(ResponseCallback<Result<User>> callback);
}
