/*
 * Asks the user to bind an email. The message has a highlighted phrase, a skip button closes the
 * page, and a bind button opens another page. Opening the prompt refreshes the quick-login time.
 * When a page returns a "refresh_user" result, the prompt closes itself only if the current user
 * now has social data and a non-empty email.
 */
package com.u17173.overseas.go.page.user.hint;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.page.user.account.email.BindEmailContract;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.passport.model.User;

/**
 * 绑定邮箱提示页
 */
public class BindEmailHintPage extends BasePage<BindEmailContract.Presenter> implements BindEmailContract.View {

    public BindEmailHintPage(PageManager manager) {
        super(manager);
    }

    @Override
    public BindEmailContract.Presenter createPresenter() {
        // There is no presenter, so the page acts only through its click handlers and
        // onBackResult.
        return null;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        TextView tvContent = rootView.findViewById(ResUtil.getId(getActivity(), "tvContent"));
        String contentText = ResUtil.getString("og173_user_bind_email_hint_content");
        SpannableString contentTextSs = new SpannableString(contentText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fff85b41"));
        String highlightText = ResUtil.getString("og173_user_bind_email_hint_content_highlight");
        // The highlight phrase is found by text search, so the span covers its first occurrence in
        // the content string.
        int start = contentText.indexOf(highlightText);
        // The span is inclusive at both ends, so text inserted at either edge of it is coloured
        // too.
        contentTextSs.setSpan(colorSpan, start, start + highlightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(contentTextSs);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnUnbind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "绑定邮箱提示_点击暂不绑定");

                close();
            }
        });
        rootView.findViewById(ResUtil.getId(getActivity(), "btnBind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "绑定邮箱提示_点击绑定");

                // 打开绑定邮箱页
                start(UserPageType.BIND_EMAIL);
            }
        });

        // 刷新快速登录时间
        UserManager.getInstance().refreshQuickLoginTime();
    }

    @Override
    public void onBackResult(Bundle result) {
        super.onBackResult(result);

        if (result == null) {
            return;
        }

        // A result without this key leaves the prompt open, whatever else it carries.
        if (!result.containsKey("refresh_user")) {
            return;
        }

        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        if (user.social == null) {
            return;
        }

        if (StringUtil.isEmpty(user.email)) {
            return;
        }

        // Reached only when the user object, its social field and its email are all present.
        close();
    }

}
