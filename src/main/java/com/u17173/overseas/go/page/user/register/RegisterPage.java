/*
 * Registration dialog page that collects an email and password, requires both the user agreement
 * and privacy policy checkboxes to be ticked, then hands the validated values to its presenter.
 * initView builds the inputs through InputBoxFactory and wires the buttons. The two document links
 * open another page with a bundle naming the document and its URL. onBackResult ticks a checkbox
 * when a returning page's result carries the matching key. Leaving the page through back clears
 * both text fields.
 */
package com.u17173.overseas.go.page.user.register;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.PasswordVisibleController;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class RegisterPage extends BasePage<RegisterContract.Presenter> implements RegisterContract.View {

    /**
     * Fallback document URLs, used by getProtocolUrl and getPrivacyUrl only when the init config's
     * URL is empty.
     */
    public static final String URL_PROTOCOL = "https://www.publisher.example/about/sl/protocol.shtml";
    public static final String URL_PRIVACY_POLICY = "https://www.publisher.example/about/sl/privacy.shtml";

    /**
     * 注册页面关键字
     */
    public static final String REGISTER_USER_ACCOUNT = "register_user_account";

    /**
     * 注册页面关键字
     */
    public static final String REGISTER_USER_PASSWORD = "register_user_password";

    /**
     * URL and CHECKED_TYPE are bundle keys sent to the document page; CHECKED_USER_AGREEMENT and
     * CHECKED_PRIVACY_POLICY are used both as the CHECKED_TYPE value sent and as the result keys
     * looked for in onBackResult.
     */
    public static final String URL = "url";
    public static final String CHECKED_TYPE = "checked_type";
    public static final String CHECKED_USER_AGREEMENT = "checked_user_agreement";
    public static final String CHECKED_PRIVACY_POLICY = "checked_privacy_policy";

    public EditText mEtEmail;
    public EditText mEtPassword;
    public CheckBox mCbUserAgreement;
    public CheckBox mCbPrivacyPolicy;

    public RegisterPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public void back(Bundle result) {
        // The parent handles the result first, then the inputs are emptied so the page shows blank
        // fields if it is shown again.
        super.back(result);
        mEtEmail.setText("");
        mEtPassword.setText("");
    }

    @Override
    public RegisterContract.Presenter createPresenter() {
        // The presenter is built with the passport service from the DataManager singleton, so
        // register calls go through that service.
        return new RegisterPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        InputBoxFactory.InputBox inputEmail = InputBoxFactory.createInputEmail(rootView,
                ResUtil.getId(getActivity(), "vgInputEmail"), ResUtil.getStringId(getActivity(), "og173_user_input_email_hint"));
        mEtEmail = inputEmail.editText;
        // VISIBLE_PWD makes the password start in plain text; the action button toggles it to
        // masked and back.
        mEtPassword = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputPassword"), ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint"), PasswordVisibleController.VISIBLE_PWD);
        mCbUserAgreement = rootView.findViewById(ResUtil.getId(getActivity(), "cbUserAgreement"));
        mCbPrivacyPolicy = rootView.findViewById(ResUtil.getId(getActivity(), "cbPrivacyPolicy"));

        // Email gets the IME Next action and password gets Done, so the keyboard moves from email
        // to password.
        EditorActionUtil.setNextAndDone(mEtEmail, mEtPassword);

        View btnRegister = getVgPage().findViewById(ResUtil.getId(getActivity(), "btnRegister"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes must be ticked; otherwise a toast is shown and the fields are not
                // even validated.
                if (!mCbUserAgreement.isChecked() || !mCbPrivacyPolicy.isChecked()) {
                    OG173Toast.getInstance().showFailByResName("og173_user_not_read_user_agreement");
                    return;
                }

                doRegister();
            }
        });

        View tvUserAgreement = rootView.findViewById(ResUtil.getId(getActivity(), "tvUserAgreement"));
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "注册_查看用户协议");
                Bundle bundle = new Bundle();
                bundle.putString(CHECKED_TYPE, CHECKED_USER_AGREEMENT);
                bundle.putString(URL, getProtocolUrl());
                // The bundle tells the opened page which document it shows and where to load it
                // from.
                start(UserPageType.USER_AGREEMENT, bundle);
            }
        });
        View tvPrivacyPolicy = rootView.findViewById(ResUtil.getId(getActivity(), "tvPrivacyPolicy"));
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "注册_查看隐私条款");
                Bundle bundle = new Bundle();
                bundle.putString(CHECKED_TYPE, CHECKED_PRIVACY_POLICY);
                bundle.putString(URL, getPrivacyUrl());
                start(UserPageType.USER_AGREEMENT, bundle);
            }
        });
    }

    @Override
    public void onBackResult(Bundle result) {
        super.onBackResult(result);
        // A null result, such as a back without data, leaves both checkboxes as they are.
        if (result == null) {
            return;
        }

        // Only the presence of a key matters, not its value, and this code only ever ticks boxes,
        // never unticks them.
        if (result.containsKey(CHECKED_USER_AGREEMENT)) {
            mCbUserAgreement.setChecked(true);
        }
        if (result.containsKey(CHECKED_PRIVACY_POLICY)) {
            mCbPrivacyPolicy.setChecked(true);
        }
    }

    private void doRegister() {
        // Any IllegalArgumentException thrown while reading the email or password stops
        // registration and its message is shown as a toast; the click event is logged and register
        // called only after both reads succeed.
        try {
            String account = FieldChecker.getEmail(mEtEmail);
            String password = FieldChecker.getPassword(mEtPassword);

            EventTracker.getInstance().onEvent(getActivity(), "注册_点击注册");
            getPresenter().register(account, password);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }

    private String getProtocolUrl() {
        // Prefers the non-empty URL from the init config, otherwise the built-in constant;
        // getPrivacyUrl follows the same rule.
        if (StringUtil.isNotEmpty(OG173.getInstance().getInitConfig().protocolUrl)) {
            return OG173.getInstance().getInitConfig().protocolUrl;
        } else {
            return URL_PROTOCOL;
        }
    }

    private String getPrivacyUrl() {
        if (StringUtil.isNotEmpty(OG173.getInstance().getInitConfig().privacyUrl)) {
            return OG173.getInstance().getInitConfig().privacyUrl;
        } else {
            return URL_PRIVACY_POLICY;
        }
    }
}
