/*
 * Adds no new login flow: it changes only the names of the analytics events the inherited flows
 * emit, keeping the same arguments.
 */
package com.u17173.overseas.go.page.user.login;

import com.u17173.overseas.go.event.EventTracker;
import com.u17173.passport.PassportService;

import java.util.Map;

public class SimpleLoginPresenter extends LoginPresenter {

    /**
     * Holds the same view passed to the superclass; this class's onEvent reads this field.
     */
    public LoginContract.View mView;

    public SimpleLoginPresenter(LoginContract.View view, PassportService passportService) {
        super(view, passportService);
        mView = view;
    }

    @Override
    public void onEvent(String eventName, Map<String, String> args) {
        String newEventName;
        // Nine inherited names are mapped one to one. Any other name, such as the email-login
        // completion event, reaches default and is logged unchanged by the superclass.
        switch (eventName) {
            case "账号登录_完成Google授权":
                newEventName = "登录首页_完成Google授权";
                break;
            case "账号登录_Google授权失败":
                newEventName = "登录首页_Google授权失败";
                break;
            case "账号登录_取消Google授权":
                newEventName = "登录首页_取消Google授权";
                break;
            case "账号登录_完成Google登录":
                newEventName = "登录首页_完成Google登录";
                break;
            case "账号登录_完成游客登录":
                newEventName = "登录首页_完成游客登录";
                break;
            case "账号登录_Facebook授权失败":
                newEventName = "登录首页_Facebook授权失败";
                break;
            case "账号登录_取消Facebook授权":
                newEventName = "登录首页_取消Facebook授权";
                break;
            case "账号登录_完成Facebook授权":
                newEventName = "登录首页_完成Facebook授权";
                break;
            case "账号登录_完成Facebook登录":
                newEventName = "登录首页_完成Facebook登录";
                break;
            default:
                super.onEvent(eventName, args);
                return;
        }
        // The mapped name is logged with the original arguments, so a Google authorization error
        // still carries its "error" entry.
        EventTracker.getInstance().onEvent(mView.getActivity(), newEventName, args);
    }

}
