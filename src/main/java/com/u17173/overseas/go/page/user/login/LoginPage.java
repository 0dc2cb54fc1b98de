/*
 * Drives the email-and-password login dialog and its links to other login routes. initView builds
 * the input boxes, fills in the most recent login account, and wires each button to a tracked
 * event followed by a presenter call or the opening of another page. Email login goes through
 * doLogin, which checks both fields before calling the presenter. Results returned by other pages
 * can fill in an account, or supply a new account and password that are logged in straight away.
 */
package com.u17173.overseas.go.page.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

/**
 * 用户账号密码登录
 */
public class LoginPage extends BasePage<LoginContract.Presenter> implements LoginContract.View {

    /**
     * Result key that a returning page can use to hand back an account to fill in.
     */
    public static final String RESULT_PARAMS_ACCOUNT = "account";

    public EditText mEtAccount;
    public EditText mEtPassword;

    public LoginPage(PageManager manager) {
        super(manager);
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        // The presenter gets this page as its view and the passport service for its login
        // requests.
        return new LoginPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The account box offers autocomplete from the login accounts stored by UserManager.
        mEtAccount = InputBoxFactory.createAutoCompleteInputAccount(
                getVgPage(),
                ResUtil.getId(getActivity(), "vgInputEmail"),
                ResUtil.getStringId(getActivity(), "og173_user_input_email_hint"),
                UserManager.getInstance().getLoginAccounts()
        );

        mEtPassword = InputBoxFactory.createInputPwd(
                getVgPage(),
                ResUtil.getId(getActivity(), "vgInputPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint")
        );

        // Links the two fields' keyboard actions, with the account field first and the password
        // field second.
        EditorActionUtil.setNextAndDone(mEtAccount, mEtPassword);

        // 按钮账号登录
        rootView.findViewById(ResUtil.getId(getActivity(), "btnAccountLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doLogin();
            }
        });

        // 图标 Facebook 登录
        rootView.findViewById(ResUtil.getId(getActivity(), "ivFacebookLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击Facebook登录");

                getPresenter().facebookLogin();
            }
        });
        // 图标 Google 登录
        rootView.findViewById(ResUtil.getId(getActivity(), "ivGoogleLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击Google登录");

                getPresenter().googleLogin();
            }
        });

        // 文字按钮快速登录
        rootView.findViewById(ResUtil.getId(getActivity(), "btnQuickLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击游客登录");

                getPresenter().quickLogin();
            }
        });
        // 文字按钮忘记密码
        rootView.findViewById(ResUtil.getId(getActivity(), "tvForgetPassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击忘记密码");

                start(UserPageType.FORGET_PASSWORD_CAPTCHA);
            }
        });
        // 文字按钮注册
        rootView.findViewById(ResUtil.getId(getActivity(), "tvRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击注册");

                start(UserPageType.REGISTER);
            }
        });

        // The prefill runs last, after the input boxes exist. An empty or missing latest account
        // leaves the box blank.
        String account = UserManager.getInstance().getLatestLoginAccount();
        if (StringUtil.isNotEmpty(account)) {
            mEtAccount.setText(account);
        }
    }



    private void doLogin() {
        // FieldChecker throws IllegalArgumentException for an invalid field, and its message is
        // shown as a failure toast. The email is read first, so a bad email is reported before the
        // password is checked.
        try {
            String email = FieldChecker.getEmail(mEtAccount);
            String password = FieldChecker.getPassword(mEtPassword);

            // The event is logged only after both fields pass the checks.
            EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击邮箱登录");

            getPresenter().accountLogin(email, password);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }

    @Override
    public void back(Bundle result) {
        // The inputs are cleared after the page goes back, so this page instance later shows empty
        // fields.
        super.back(result);

        // 清空输入框
        mEtAccount.setText("");
        mEtPassword.setText("");
    }



    @Override
    public void show() {
        super.show();

        EventTracker.getInstance().onEvent(getActivity(), "账号登录_显示账号登录弹窗");
    }

    @Override
    public void onBackResult(Bundle result) {
        super.onBackResult(result);

        if (result == null) {
            return;
        }

        // 回传账号时填入账号并清空密码
        String account = result.getString(RESULT_PARAMS_ACCOUNT);
        // Focus moves to the password box so the user can type it right away.
        if (StringUtil.isNotEmpty(account)) {
            mEtAccount.setText(account);
            mEtPassword.setText("");
            mEtPassword.requestFocus();
        }

        // 注册成功后自动登录
        String registerUserAccount = result.getString("register_user_account");
        String registerUserPassword = result.getString("register_user_password");
        // Both values must be non-empty. They are sent through doLogin, so they pass the same
        // checks as typed input. If the result also carries an account, these values overwrite it
        // in the boxes.
        if (StringUtil.isNotEmpty(registerUserAccount) && StringUtil.isNotEmpty(registerUserPassword)) {
            mEtAccount.setText(registerUserAccount);
            mEtPassword.setText(registerUserPassword);

            doLogin();
        }

    }

}
