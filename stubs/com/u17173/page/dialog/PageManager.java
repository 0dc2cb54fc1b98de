/*
 * Replaces the maker's dialog page library (no published artifact): the host that keeps a stack
 * of pages. start pushes a page type and shows it; back pops the top page, shows the one beneath
 * and gives it the result, or closes the host when the stack is empty.
 */
package com.u17173.page.dialog;

import android.app.Activity;
import android.os.Bundle;

public interface PageManager {

    void start(int type, Bundle args);

    void back(Bundle result);

    void close();

    /**
     * False when the host may not be closed by the user.
     */
    boolean dialogCancelable();

    Activity getActivity();

    /**
     * Number of entries on the page stack.
     */
    int getPageSize();

    void showLoading(String message);

    void hideLoading();
}
