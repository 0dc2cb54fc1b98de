/*
 * Sends the user calls through the game EasyHttp client. Both rely on the Authorization header
 * that the interceptor adds after login and are answered with the passport user.
 */
package com.u17173.overseas.go.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.AutoModelConverter;
import com.u17173.overseas.go.data.UserService;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.passport.model.User;

public class UserServiceImpl implements UserService {

    public EasyHttp mEasyHttp;

    public UserServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    @Override
    public void verify(ResponseCallback<Result<User>> callback) {
        Request request = new Request.Builder()
                .path("/v1/user/verify")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        AutoModelConverter<Result<User>> converter = new AutoModelConverter<>(Result.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void getUser(ResponseCallback<Result<User>> callback) {
        Request request = new Request.Builder()
                .path("/v1/user")
                .method("GET")
                .Build();
        AutoModelConverter<Result<User>> converter = new AutoModelConverter<>(Result.class, User.class);
        mEasyHttp.request(request, converter, callback);
    }
}
