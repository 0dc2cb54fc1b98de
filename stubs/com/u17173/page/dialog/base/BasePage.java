/*
 * Replaces the maker's dialog page library (no published artifact): base of the dialog pages. The
 * presenter is created with the page; initView keeps the inflated root, and show and hide make it
 * VISIBLE or GONE. Navigation, loading and the activity come from the PageManager. An optional
 * header in the page layout is wired here: a view with id "ivBack" goes back and shows only when
 * a page lies beneath, one with id "ivClose" closes and shows only while the host is cancelable.
 */
package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.u17173.page.dialog.Page;
import com.u17173.page.dialog.PageManager;

public abstract class BasePage<P extends BasePresenter> implements Page, BaseView {

    public PageManager mPageManager;
    public P mPresenter;
    /**
     * The page's inflated root; null before initView.
     */
    public View mVgPage;
    public View mIvBack;
    public View mIvClose;

    public BasePage(PageManager pageManager) {
        mPageManager = pageManager;
        mPresenter = createPresenter();
    }

    /**
     * Called once from the constructor, before the subclass's own fields are set; may return null.
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    public View getVgPage() {
        return mVgPage;
    }

    @Override
    public void initArguments(Bundle arguments) {
    }

    @Override
    public void initView(View rootView) {
        mVgPage = rootView;
        mIvBack = findHeaderView("ivBack");
        if (mIvBack != null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(null);
                }
            });
        }
        mIvClose = findHeaderView("ivClose");
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    private View findHeaderView(String name) {
        Activity activity = getActivity();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : mVgPage.findViewById(id);
    }

    @Override
    public void show() {
        mVgPage.setVisibility(View.VISIBLE);
        if (mIvBack != null) {
            mIvBack.setVisibility(mPageManager.getPageSize() > 1 ? View.VISIBLE : View.GONE);
        }
        if (mIvClose != null) {
            mIvClose.setVisibility(mPageManager.dialogCancelable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {
        mVgPage.setVisibility(View.GONE);
    }

    @Override
    public void onBackResult(Bundle result) {
    }

    @Override
    public Activity getActivity() {
        return mPageManager.getActivity();
    }

    @Override
    public void showLoading(String message) {
        mPageManager.showLoading(message);
    }

    @Override
    public void hideLoading() {
        mPageManager.hideLoading();
    }

    @Override
    public void close() {
        mPageManager.close();
    }

    @Override
    public void start(int type) {
        start(type, null);
    }

    @Override
    public void start(int type, Bundle args) {
        mPageManager.start(type, args);
    }

    @Override
    public void back(Bundle result) {
        mPageManager.back(result);
    }
}
