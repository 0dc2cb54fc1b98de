/*
 * Hosts the user account pages inside one dialog and moves between them like a stack. onCreate
 * sets the layout, maps each page type to a ViewStub in initView, and then starts the page chosen
 * in newInstance. Each page is built by createPage and inflated only when it is first shown. start
 * pushes a page type and shows it, while back pops one and shows the page beneath with an optional
 * result. An empty stack dismisses the dialog, and showPage keeps only one created page visible at
 * a time.
 */
package com.u17173.overseas.go.page.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.u17173.overseas.go.page.user.account.AccountManagePage;
import com.u17173.overseas.go.page.user.account.email.BindEmailPage;
import com.u17173.overseas.go.page.user.agreement.UserAgreementPage;
import com.u17173.overseas.go.page.user.hint.BindEmailHintPage;
import com.u17173.overseas.go.page.user.hint.RemoveAccountHintPage;
import com.u17173.overseas.go.page.user.login.LoginPage;
import com.u17173.overseas.go.page.user.login.SimpleLoginPage;
import com.u17173.overseas.go.page.user.password.forget.ForgetPasswordCaptchaPage;
import com.u17173.overseas.go.page.user.password.forget.ForgetPasswordPage;
import com.u17173.overseas.go.page.user.password.modify.ModifyPasswordPage;
import com.u17173.overseas.go.page.user.register.RegisterPage;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173ProgressDialog;
import com.u17173.page.dialog.Page;
import com.u17173.page.dialog.PageContext;
import com.u17173.page.dialog.PageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import static com.u17173.overseas.go.page.user.UserPageType.*;

/**
 * 用户相关页面控制层
 */
public class UserPageDialog extends Dialog implements PageManager {

    /**
     * Page type that onCreate shows first; it is set by newInstance.
     */
    public int mStartPageType;
    public OG173ProgressDialog mLoadingView;
    public ViewGroup mVgPageContainer;
    public boolean mDialogCancelable = true;
    /**
     * One PageContext per page type, filled in initView; a context's page stays null until that
     * page is first shown.
     */
    public Map<Integer, PageContext> mPageMap = new HashMap<>();
    /**
     * Types of the pages opened through start, with the visible one on top; the same type can
     * appear more than once.
     */
    public Stack<Integer> mPageStack = new Stack<>();
    public Handler mHandler;

    public UserPageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static UserPageDialog newInstance(Activity activity, int startPageType) {
        // The theme is found by its resource name through ResUtil rather than through a generated
        // id.
        UserPageDialog dialog = new UserPageDialog(activity, ResUtil.getStyleId(activity, "GO17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);

        // dialog大小
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.mStartPageType = startPageType;
        return dialog;
    }

    private Page createPage(int type) {
        switch (type) {
            case LOGIN:
                return new LoginPage(this);
            case REGISTER:
                return new RegisterPage(this);
            case FORGET_PASSWORD_CAPTCHA:
                return new ForgetPasswordCaptchaPage(this);
            case FORGET_PASSWORD:
                return new ForgetPasswordPage(this);
            case ACCOUNT_MANAGE:
                return new AccountManagePage(this);
            case BIND_EMAIL:
                return new BindEmailPage(this);
            case MODIFY_PASSWORD:
                return new ModifyPasswordPage(this);
            case BIND_EMAIL_HINT:
                return new BindEmailHintPage(this);
            case REMOVE_ACCOUNT_HINT:
                return new RemoveAccountHintPage(this);
            case USER_AGREEMENT:
                return new UserAgreementPage(this);
            case SIMPLE_LOGIN:
                return new SimpleLoginPage(this);
            default:
                // Every type registered in initView has a case here; an unknown type fails at once
                // instead of yielding a null page.
                throw new IllegalArgumentException("page type:" + type + " not support");

        }
    }

    private PageContext createPageContext(String name) {
        int id = ResUtil.getId(getActivity(), name);
        PageContext pageContext = new PageContext();
        // findViewById only finds the stub after setContentView, so this must run from initView
        // inside onCreate.
        pageContext.viewStub = findViewById(id);
        return pageContext;
    }

    private void hideNavigation() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null || getWindow() == null) {
            return;
        }
        // Copies the owner activity's system UI flags onto the dialog window, so the dialog keeps
        // the same navigation-bar visibility as the activity.
        getWindow().getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility());
    }

    private void initView() {
        mVgPageContainer = findViewById(ResUtil.getId(getActivity(), "vgPageContainer"));

        mPageMap.put(LOGIN, createPageContext("vsLogin"));
        mPageMap.put(REGISTER, createPageContext("vsRegister"));
        mPageMap.put(FORGET_PASSWORD_CAPTCHA, createPageContext("vsForgetPasswordCaptcha"));
        mPageMap.put(FORGET_PASSWORD, createPageContext("vsForgetPassword"));
        mPageMap.put(ACCOUNT_MANAGE, createPageContext("vsAccountManage"));
        mPageMap.put(BIND_EMAIL, createPageContext("vsBindEmail"));
        mPageMap.put(MODIFY_PASSWORD, createPageContext("vsModifyPassword"));
        mPageMap.put(BIND_EMAIL_HINT, createPageContext("vsBindEmailHint"));
        mPageMap.put(REMOVE_ACCOUNT_HINT, createPageContext("vsRemoveAccountHint"));
        mPageMap.put(USER_AGREEMENT, createPageContext("vsUserAgreement"));
        mPageMap.put(SIMPLE_LOGIN, createPageContext("vsSimpleLogin"));

        mLoadingView = new OG173ProgressDialog();
    }

    private boolean isNeedHideNavigation() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.getWindow() == null) {
            return false;
        }

        View decorView = activity.getWindow().getDecorView();
        // Either hide-navigation flag on the activity is enough to make the dialog window mirror
        // its flags.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            return true;
        }

        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
            return true;
        }
        return false;
    }

    private void showPage(int type, Bundle args, Bundle result) {
        PageContext pageContext = mPageMap.get(type);
        // type must be one of the keys put in initView; otherwise pageContext is null here.
        if (!pageContext.isInflate) {
            pageContext.page = createPage(type);
            if (pageContext.page != null) {
                View view = pageContext.viewStub.inflate();
                pageContext.isInflate = true;
                // A ViewStub can be inflated only once, so the flag and the cleared reference
                // prevent a second inflate.
                pageContext.viewStub = null;

                if (args != null) {
                    // Arguments are set before initView on the first show, so the page can build
                    // its views from them.
                    pageContext.page.initArguments(args);
                }

                pageContext.page.initView(view);
            }
        } else if (args != null) {
            // An already-built page keeps its earlier arguments when args is null, as it is on
            // back navigation.
            pageContext.page.initArguments(args);
        }

        for (Integer key : mPageMap.keySet()) {
            PageContext pc = mPageMap.get(key);
            if (pc.page == null) {
                continue;
            }
            // key is unboxed and compared with the int type, so this compares values, not Integer
            // identity.
            if (key == type) {
                pc.page.show();
                if (result != null) {
                    // The result from back reaches the page after it is shown; start always passes
                    // null here.
                    pc.page.onBackResult(result);
                }
            } else {
                pc.page.hide();
            }
        }
    }

    @Override
    public void back(Bundle result) {
        if (mPageStack.size() > 0) {
            // Removes the current page. For example, stack [LOGIN, REGISTER] becomes [LOGIN] and
            // LOGIN is shown with the result, and a further back empties the stack and closes the
            // dialog.
            mPageStack.pop();
            if (mPageStack.size() > 0) {
                showPage(mPageStack.peek(), null, result);
                return;
            }
        }
        // Also reached when back is called on an empty stack.
        close();
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public boolean dialogCancelable() {
        return mDialogCancelable;
    }

    @Override
    public void dismiss() {
        // Re-applies the activity's navigation flags to the dialog window just before it is
        // dismissed.
        if (isNeedHideNavigation()) {
            hideNavigation();
        }
        super.dismiss();
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    public int getPageSize() {
        // Counts stack entries, so each repeated entry of one page type counts separately.
        return mPageStack.size();
    }

    @Override
    public void hideLoading() {
        // Valid only after onCreate, because initView creates mLoadingView.
        mLoadingView.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which finds the container and stubs in it, and
        // initView must run before start, which needs the page map.
        setContentView(ResUtil.getLayoutId(getActivity(), "og173_user_pages"));
        initView();
        mHandler = new Handler();
        start(mStartPageType, null);
        //返回键拦截
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press goes back only once; returning
                // true stops the dialog's default cancel on back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键事件
                    UserPageDialog.this.back(null);
                    return true;
                }
                // All other keys keep their default handling.
                return false;
            }
        });
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mDialogCancelable = cancelable;
    }

    @Override
    public void showLoading(String message) {
        // Like hideLoading, this needs mLoadingView, which exists only once onCreate has run.
        mLoadingView.setMessage(message);
        mLoadingView.show();
    }

    @Override
    public void start(int type, Bundle args) {
        // The type is pushed even if it is already on the stack, so back always returns to
        // whichever page was shown just before.
        mPageStack.push(type);
        showPage(type, args, null);
    }

}
