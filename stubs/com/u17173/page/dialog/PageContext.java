/*
 * Replaces the maker's dialog page library (no published artifact): a page manager's record of one
 * page type, with the stub its view is inflated from and the page once created.
 */
package com.u17173.page.dialog;

import android.view.ViewStub;

public class PageContext {

    public ViewStub viewStub;
    /**
     * Null until the page is first shown.
     */
    public Page page;
    public boolean isInflate;
}
