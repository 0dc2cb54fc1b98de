/*
 * Replaces the maker's dialog page library (no published artifact): what a presenter may ask of
 * its page. BasePage hands each call to its PageManager.
 */
package com.u17173.page.dialog.base;

import android.app.Activity;
import android.os.Bundle;

public interface BaseView {

    Activity getActivity();

    void showLoading(String message);

    void hideLoading();

    void close();

    void start(int type);

    void start(int type, Bundle args);

    void back(Bundle result);
}
