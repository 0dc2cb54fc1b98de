/*
 * Changes the signed-in account's password: the user types the old and the new password, the
 * passport service checks the old one and stores the new one, and the page goes back to the
 * account page.
 */
package com.u17173.overseas.go.page.user.password.modify;

import android.view.View;
import android.widget.EditText;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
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
 * 修改密码
 */
public class ModifyPasswordPage extends BasePage<BasePresenter> {

    /**
     * The old-password field, set in initView and emptied after a successful change.
     */
    public EditText mEtOldPassword;
    public EditText mEtNewPassword;

    public ModifyPasswordPage(PageManager manager) {
        super(manager);
    }

    /**
     * The page has no presenter. modifyPassword calls the passport service itself, so this returns
     * null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Each input is built inside its own container view, found by resource id, and differs
        // from the other only by its hint string.
        mEtOldPassword = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputOldPassword"), ResUtil.getStringId(getActivity(), "og173_user_input_old_pwd_hint"));
        mEtNewPassword = InputBoxFactory.createInputPwd(rootView,
                ResUtil.getId(getActivity(), "vgInputNewPassword"), ResUtil.getStringId(getActivity(), "og173_user_input_new_pwd_hint"));
        EditorActionUtil.setNextAndDone(mEtOldPassword, mEtNewPassword);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnModifyPassword")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FieldChecker trims each field and throws when it is empty or not 6 to 20
                // characters long, so "abc" fails. The old password is checked first, so when both
                // are bad only its message shows. No request is sent on either error.
                try {
                    String oldPassword = FieldChecker.getPassword(mEtOldPassword);
                    String newPassword = FieldChecker.getPassword(mEtNewPassword);

                    modifyPassword(oldPassword, newPassword);
                } catch (IllegalArgumentException e) {
                    // The exception message is already the localized text, so it can be toasted as
                    // it is.
                    OG173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    private void modifyPassword(String oldPassword, String newPassword) {
        // The loading view opens before the request, and both callbacks close it first.
        showLoading(ResUtil.getString("og173_user_loading_modify_password"));
        DataManager.getInstance().getPassportService().modifyPassword(oldPassword, newPassword, new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_modify_password_success");
                EventTracker.getInstance().onEvent(getActivity(), "账号管理_完成密码修改");

                // Clears both passwords so they no longer sit in the page's fields once the user
                // goes back.
                mEtOldPassword.setText("");
                mEtNewPassword.setText("");
                // Goes back with no result bundle, so the previous page gets nothing to fill in.
                back(null);
            }

            @Override
            public void onFail(Throwable e) {
                hideLoading();
                // The typed passwords stay in place, so the user can correct them and tap again.
                DataServiceExceptionHandler.handle(e, ModifyPasswordPage.this);
            }
        });
    }
}
