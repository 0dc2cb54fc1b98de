/*
 * Shows the signed-in user's account screen: email, Facebook and Google binding status, plus a
 * switch-account action. Every tap is sent to the presenter. initView looks up the views and fills
 * them from UserManager's current user. setViewByUser is the one place that redraws text, colors
 * and click listeners. It runs again when the presenter refreshes the user and when a child page
 * returns with the REFRESH_USER key. Each click records an EventTracker event first, then
 * delegates to the presenter that createPresenter builds around the passport service from
 * DataManager.
 */
package com.u17173.overseas.go.page.user.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u17173.overseas.go.R;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.passport.model.User;

/**
 * 账号管理
 */
public class AccountManagePage extends BasePage<AccountManageContract.Presenter> implements AccountManageContract.View {

    /**
     * Bundle key a returning page sets to ask this page to redraw. onBackResult checks only that
     * the key is present, not its value. BindEmailPresenter writes the same literal
     * "refresh_user", so the two must stay identical.
     */
    public static final String REFRESH_USER = "refresh_user";

    /**
     * View references are looked up once in initView and rewritten by every setViewByUser call.
     */
    public TextView mTvEmailBindStatus;
    public TextView mTvSwitchAccount;
    public TextView mTvUserName;
    public TextView mTvFacebookBindStatus;
    public TextView mTvGoogleBindStatus;
    public TextView mTvEmail;
    public LinearLayout mLlBindEmailHint;

    public AccountManagePage(PageManager manager) {
        super(manager);
    }

    /**
     * Switches a label between the bound and unbound text and gives each state its own color. Only
     * text and color change here; click handling is assigned separately in setViewByUser.
     */
    private void setBindStatus(TextView textView, boolean bind) {
        String color;
        if (bind) {
            textView.setText(R.string.og173_user_bind_status);
            color = "#ff999999";
        } else {
            textView.setText(R.string.og173_user_unbind_status);
            color = "#ff4767f1";
        }

        // The literals are ARGB hex strings with a full "ff" alpha byte, parsed on every call.
        textView.setTextColor(Color.parseColor(color));
    }

    @Override
    public AccountManageContract.Presenter createPresenter() {
        // The presenter gets this page as its view, so its async callbacks can call setViewByUser,
        // showLoading and hideLoading on it.
        return new AccountManagePresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View layout) {
        super.initView(layout);

        mLlBindEmailHint = layout.findViewById(R.id.llBindEmailHint);
        mTvUserName = layout.findViewById(R.id.tvUserName);
        mTvEmail = layout.findViewById(R.id.tvEmail);
        mTvEmailBindStatus = layout.findViewById(R.id.tvEmailBindStatus);
        mTvFacebookBindStatus = layout.findViewById(R.id.tvFacebookBindStatus);
        mTvGoogleBindStatus = layout.findViewById(R.id.tvGoogleBindStatus);
        mTvSwitchAccount = layout.findViewById(R.id.tvSwitchAccount);

        User user = UserManager.getInstance().getUser();
        // Without a logged-in user the views are left unpopulated.
        if (user == null) {
            return;
        }

        setViewByUser(user);
    }

    @Override
    public void onBackResult(Bundle data) {
        super.onBackResult(data);

        if (data == null) {
            return;
        }

        // Only a bundle carrying REFRESH_USER triggers a redraw. The user is re-read from
        // UserManager's cache, not from the bundle, so the sender must update UserManager before
        // going back. BindEmailPresenter does this by finishing refreshUser first.
        if (data.containsKey(REFRESH_USER)) {
            User user = UserManager.getInstance().getUser();
            if (user == null) {
                return;
            }

            setViewByUser(user);
            EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210\u90ae\u7bb1\u7ed1\u5b9a");
        }
    }

    @Override
    public void setViewByUser(User user) {
        // With an email present, the hint is hidden, the address is shown, and the status label
        // becomes the password-change entry instead of a bind label.
        if (StringUtil.isNotEmpty(user.email)) {
            mLlBindEmailHint.setVisibility(View.GONE);
            mTvEmail.setText(user.email);
            mTvEmailBindStatus.setText(R.string.og173_user_modify_password);
        } else {
            mLlBindEmailHint.setVisibility(View.VISIBLE);
            // The name shown is "G" followed by the id; for example, id 12345 gives "G12345".
            mTvUserName.setText(String.format("G%s", user.id));
            mTvEmail.setText(R.string.og173_user_unset_email);
            setBindStatus(mTvEmailBindStatus, false);
        }

        // user.social is dereferenced without a null check, so every user passed in must carry it.
        setBindStatus(mTvFacebookBindStatus, user.social.facebook);
        setBindStatus(mTvGoogleBindStatus, user.social.google);

        // Listeners are reassigned on every call and replace the previous ones. After a redraw,
        // the email label therefore switches from binding to password change without re-creating
        // the page.
        if (StringUtil.isNotEmpty(user.email)) {
            mTvEmailBindStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u5bc6\u7801\u4fee\u6539");
                    getPresenter().modifyPassword();
                }
            });
        } else {
            mTvEmailBindStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u90ae\u7bb1\u7ed1\u5b9a");
                    getPresenter().bindEmail();
                }
            });
        }


        // 已绑定的状态置空点击事件
        if (user.social.facebook) {
            // Clearing is needed because an earlier call may have attached a bind listener while
            // the account was still unbound.
            mTvFacebookBindStatus.setOnClickListener(null);
        } else {
            mTvFacebookBindStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fbFacebook\u7ed1\u5b9a");
                    getPresenter().bindFacebook();
                }
            });
        }

        if (user.social.google) {
            mTvGoogleBindStatus.setOnClickListener(null);
        } else {
            mTvGoogleBindStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fbGoogle\u7ed1\u5b9a");
                    getPresenter().bindGoogle();
                }
            });
        }

        // The switch-account listener is set whatever the binding state.
        mTvSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u70b9\u51fb\u9000\u51fa\u767b\u5f55");
                getPresenter().switchAccount();
            }
        });
    }
}
