/*
 * Shows an agreement web page inside a dialog page and reports acceptance back to the page that
 * opened it. initArguments reads the agreement key and the URL, and initView sets up the WebView.
 * Both end by calling loadUrl, which does nothing until initView has set the WebView. Pressing the
 * agree button goes back with a Bundle that maps the agreement key to true.
 */
package com.u17173.overseas.go.page.user.agreement;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.u17173.overseas.go.util.LanguageUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.base.BasePresenter;

public class UserAgreementPage extends BasePage {

    /**
     * Comes from the "checked_type" argument and becomes the Bundle key that is set to true when
     * the user agrees.
     */
    public String mAgreeType;
    public String mUrl;
    public WebView mWebView;

    public UserAgreementPage(@NonNull PageManager pageManager) {
        super(pageManager);
    }

    /**
     * Adds the accept-language as a "lan" query parameter, so a URL ending in /terms becomes
     * /terms?lan= followed by that language value. The null check means a call made before
     * initView has no effect.
     */
    private void loadUrl() {
        if (mWebView == null) {
            return;
        }

        mWebView.loadUrl(mUrl + "?lan=" + LanguageUtil.getAcceptLanguage());
    }

    /**
     * 重置 WebView 高度
     *
     * @param webView WebView
     */
    private void resetWebViewHeight(WebView webView) {
        // Only portrait screens are resized. In other orientations the layout keeps its own
        // height.
        if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // 70% of the screen height, so a screen 2000 px tall gives 1400 px.
        layoutParams.height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);
        webView.setLayoutParams(layoutParams);
    }

    @Nullable
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);

        mAgreeType = arguments.getString("checked_type");
        mUrl = arguments.getString("url");

        loadUrl();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        mWebView = rootView.findViewById(ResUtil.getId(getActivity(), "webView"));

        resetWebViewHeight(mWebView);

        // WebView 透明
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = mWebView.getSettings();
        // 存储属性
        webSettings.setDomStorageEnabled(true);
        // 支持 js
        webSettings.setJavaScriptEnabled(true);

        // JavaScript 功能扩展，类比 chrome，支持 window.alert 等功能
        mWebView.setWebChromeClient(new WebChromeClient());
        // html 加载行为扩展
        mWebView.setWebViewClient(new WebViewClient());

        loadUrl();

        // 按钮同意按钮
        rootView.findViewById(ResUtil.getId(getActivity(), "btnAgree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(mAgreeType, true);
                back(bundle);
            }
        });
    }

}
