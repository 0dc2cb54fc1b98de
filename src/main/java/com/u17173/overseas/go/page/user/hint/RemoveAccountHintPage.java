/*
 * Tells a user who logged in that the account is waiting to be removed. The revert button asks the
 * passport service to restore the account, clears the cached user's removed flag and closes the
 * page; the continue button only closes it.
 */
package com.u17173.overseas.go.page.user.hint;

import android.view.View;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

/**
 * 账号注销提示页
 */
public class RemoveAccountHintPage extends BasePage<BasePresenter> {

    public RemoveAccountHintPage(PageManager manager) {
        super(manager);
    }

    @Override
    public BasePresenter createPresenter() {
        // This page has no presenter; its click handlers and the restore request live here.
        return null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnRevert")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the request, so it counts even when the restore
                // later fails.
                EventTracker.getInstance().onEvent(getActivity(), "账号注销提示_点击注销撤回");

                restoreAccount();
            }
        });
        rootView.findViewById(ResUtil.getId(getActivity(), "btnContinue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves the account in its pending-removal state; nothing is sent to the
                // server.
                EventTracker.getInstance().onEvent(getActivity(), "账号注销提示_点击继续");

                close();
            }
        });
    }

    private void restoreAccount() {
        // The loading state stays until one of the two callbacks hides it.
        showLoading(ResUtil.getString("og173_user_loading_restore"));
        // The reply body is not read; reaching onSuccess is the only signal that the restore
        // worked.
        DataManager.getInstance().getPassportService().restoreAccount(new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_restore_success");
                EventTracker.getInstance().onEvent(getActivity(), "账号注销提示_完成注销撤回");

                // 撤回后更新缓存的用户
                User user = UserManager.getInstance().getUser();
                // The cache may hold no user; then nothing is saved, and the page still closes.
                if (user != null) {
                    // The flag is cleared locally to match the server, and saveUser stores it so
                    // later reads of the cached user see the account as active.
                    user.isCancel = false;
                    UserManager.getInstance().saveUser(user);
                }
                // Closes only on success. On failure the page stays open, so the user can press
                // revert again.
                close();
            }

            @Override
            public void onFail(Throwable e) {
                hideLoading();
                // The handler is given this page, so the error is shown against it.
                DataServiceExceptionHandler.handle(e, RemoveAccountHintPage.this);
            }
        });
    }
}
