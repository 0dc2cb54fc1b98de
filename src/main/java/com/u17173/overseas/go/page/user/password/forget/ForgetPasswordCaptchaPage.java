/*
 * First step of the forgotten-password flow: the user types an email and asks for a captcha. Once
 * the passport service has sent it, the page opens the reset page with the email and the captcha's
 * verification key. A result that carries an account is passed on back to the login page.
 */
package com.u17173.overseas.go.page.user.password.forget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.page.user.login.LoginPage;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.passport.model.Captcha;
import com.u17173.passport.model.PassportResult;

/**
 * 忘记密码：发送验证码
 */
public class ForgetPasswordCaptchaPage extends BasePage<BasePresenter> {

    /**
     * Scenario sent with the email captcha request; the passport tells captchas apart by it.
     */
    public static final String SCENARIO = "find_password";

    /**
     * The email box made in initView and read again on each button press.
     */
    public EditText mEtEmail;

    public ForgetPasswordCaptchaPage(PageManager manager) {
        super(manager);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; the captcha request is made directly from this page.
        return null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The factory returns a holder for the input box; only its EditText is kept.
        mEtEmail = InputBoxFactory.createInputEmail(rootView,
                ResUtil.getId(getActivity(), "vgInputEmail"), ResUtil.getStringId(getActivity(), "og173_user_input_email_hint")).editText;

        rootView.findViewById(ResUtil.getId(getActivity(), "btnSendCaptcha")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throws IllegalArgumentException when the email does not pass the check. The
                    // catch shows its message as a toast, so neither the event nor the request is
                    // sent.
                    String email = FieldChecker.getEmail(mEtEmail);

                    EventTracker.getInstance().onEvent(getActivity(), "忘记密码_点击发送验证码");
                    // A captcha goes out only after the email has passed FieldChecker.
                    sendCaptcha(email);
                } catch (IllegalArgumentException e) {
                    OG173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    private void sendCaptcha(final String email) {
        // The loading state stays until onSuccess or onFail hides it.
        showLoading(ResUtil.getString("og173_user_loading_send_captcha"));
        // The scenario tells the passport that this captcha is for finding a password.
        DataManager.getInstance().getPassportService().sendEmailCaptcha(SCENARIO, email, new ResponseCallback<PassportResult<Captcha>>() {
            @Override
            public void onSuccess(Response<PassportResult<Captcha>> response) {
                hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_captcha_sent");
                EventTracker.getInstance().onEvent(getActivity(), "忘记密码_完成验证码发送");

                // 打开重置密码页
                Bundle bundle = new Bundle();
                bundle.putString(ForgetPasswordPage.EMAIL, email);
                // The key returned with the captcha is passed to the reset page, which sends it
                // together with the typed captcha and the new password to reset the password.
                bundle.putString(ForgetPasswordPage.VERIFICATION_KEY, response.getModel().data.key);
                // Opens the reset page on top of this one. This page stays underneath, and its
                // onBackResult receives whatever the reset page goes back with.
                start(UserPageType.FORGET_PASSWORD, bundle);
            }

            @Override
            public void onFail(Throwable e) {
                hideLoading();
                DataServiceExceptionHandler.handle(e, ForgetPasswordCaptchaPage.this);
            }
        });
    }

    @Override
    public void onBackResult(Bundle result) {
        // The base page handles the result first.
        super.onBackResult(result);

        // 密码重置后把账号带回登录页
        if (result != null && StringUtil.isNotEmpty(result.getString(LoginPage.RESULT_PARAMS_ACCOUNT))) {
            // The same bundle is passed on, so the login page gets the account. For example, the
            // reset page goes back with account equal to the email, this page goes back with that
            // bundle, and the login page fills the email in. A result without an account, such as
            // the user leaving the reset page, keeps this page open.
            back(result);
        }
    }
}
