/*
 * Binds an email and password to the signed-in account. initView builds the two input boxes and
 * wires the bind button, which checks both fields before handing them to BindEmailPresenter. The
 * presenter goes back with a refresh_user result once the user is refreshed.
 */
package com.u17173.overseas.go.page.user.account.email;

import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.util.EditorActionUtil;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

/**
 * 绑定邮箱
 */
public class BindEmailPage extends BasePage<BindEmailContract.Presenter> implements BindEmailContract.View {

    public EditText mEtEmail;
    public EditText mEtPassword;

    public BindEmailPage(PageManager manager) {
        super(manager);
    }

    @Override
    public BindEmailContract.Presenter createPresenter() {
        return new BindEmailPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        mEtEmail = InputBoxFactory.createInputEmail(rootView,
                ResUtil.getId(getActivity(), "vgInputEmail"), ResUtil.getStringId(getActivity(), "og173_user_input_email_hint")).editText;
        mEtPassword = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputPassword"), ResUtil.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));
        EditorActionUtil.setNextAndDone(mEtEmail, mEtPassword);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnBind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String email = FieldChecker.getEmail(mEtEmail);
                    String password = FieldChecker.getPassword(mEtPassword);

                    getPresenter().bindEmail(email, password);
                } catch (IllegalArgumentException e) {
                    OG173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }
}
