/*
 * Second step of the forgotten-password flow: the user types the captcha from the email and a new
 * password. initArguments keeps the email and the verification key sent by the captcha page. After
 * the passport service resets the password, the page goes back with the email as the account, so
 * the login page fills it in.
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
import com.u17173.overseas.go.page.user.login.LoginPage;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.passport.model.PassportResult;

/**
 * 忘记密码：重置密码
 */
public class ForgetPasswordPage extends BasePage<BasePresenter> {

    public static final String EMAIL = "email";
    public static final String VERIFICATION_KEY = "verification_key";

    public String mEmail;
    public String mVerificationKey;
    public EditText mEtCaptcha;
    public EditText mEtPassword;

    public ForgetPasswordPage(PageManager manager) {
        super(manager);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);

        // Arguments arrive before initView on the first show, so only fields are set here.
        mEmail = arguments.getString(EMAIL);
        mVerificationKey = arguments.getString(VERIFICATION_KEY);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        mEtCaptcha = InputBoxFactory.createInputCaptcha(rootView,
                ResUtil.getId(getActivity(), "vgInputCaptcha"), ResUtil.getStringId(getActivity(), "og173_user_input_captcha_hint")).editText;
        mEtPassword = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputPassword"), ResUtil.getStringId(getActivity(), "og173_user_input_new_pwd_hint"));
        EditorActionUtil.setNextAndDone(mEtCaptcha, mEtPassword);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnResetPassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or wrong captcha is left to the passport, which rejects it.
                String captcha = mEtCaptcha.getText().toString().trim();
                try {
                    String password = FieldChecker.getPassword(mEtPassword);

                    EventTracker.getInstance().onEvent(getActivity(), "忘记密码_点击密码重置");
                    resetPassword(password, captcha);
                } catch (IllegalArgumentException e) {
                    OG173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    private void resetPassword(String password, String captcha) {
        showLoading(ResUtil.getString("og173_user_loading_reset_password"));
        DataManager.getInstance().getPassportService().resetPassword(password, mVerificationKey, captcha, new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_reset_password_success");
                EventTracker.getInstance().onEvent(getActivity(), "忘记密码_完成密码重置");

                mEtCaptcha.setText("");
                mEtPassword.setText("");

                // 返回登录页并填入账号
                Bundle bundle = new Bundle();
                bundle.putString(LoginPage.RESULT_PARAMS_ACCOUNT, mEmail);
                back(bundle);
            }

            @Override
            public void onFail(Throwable e) {
                hideLoading();
                DataServiceExceptionHandler.handle(e, ForgetPasswordPage.this);
            }
        });
    }
}
