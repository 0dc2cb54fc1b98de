/*
 * Login home page showing four buttons. Facebook, Google and guest buttons log a click event and
 * call the presenter directly; the email button only switches pages. Its presenter is
 * SimpleLoginPresenter, so the same login flows report events under this page's names.
 */
package com.u17173.overseas.go.page.user.login;

import android.view.View;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class SimpleLoginPage extends BasePage<LoginContract.Presenter> implements LoginContract.View {

    public SimpleLoginPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        // SimpleLoginPresenter runs the same flows as LoginPresenter but renames their events for
        // this page.
        return new SimpleLoginPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View rootView) {
        // The base setup runs first; the listeners below then bind to views inside rootView.
        super.initView(rootView);

        // facebook
        rootView.findViewById(ResUtil.getId(getActivity(), "linFacebookLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "登录首页_点击Facebook登录");
                getPresenter().facebookLogin();
            }
        });
        // google
        rootView.findViewById(ResUtil.getId(getActivity(), "linGoogleLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "登录首页_点击Google登录");
                getPresenter().googleLogin();
            }
        });
        // 游客登录
        rootView.findViewById(ResUtil.getId(getActivity(), "linQuickLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "登录首页_点击游客登录");
                getPresenter().quickLogin();
            }
        });
        // 邮箱登录
        rootView.findViewById(ResUtil.getId(getActivity(), "linEmailLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "登录首页_点击邮箱登录");
                // Email login does not go through the presenter here; start(UserPageType.LOGIN)
                // switches to another page.
                start(UserPageType.LOGIN);
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // The display event is logged after the base show completes.
        EventTracker.getInstance().onEvent(getActivity(), "登录首页_显示登录首页弹窗");
    }
}
