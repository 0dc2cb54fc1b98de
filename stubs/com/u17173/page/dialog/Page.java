/*
 * Replaces the maker's dialog page library (no published artifact): one page of a PageManager.
 * On its first show the page gets initArguments (when there are arguments) and then initView with
 * its inflated root; show and hide switch it on and off, and onBackResult carries the result of
 * the page that was closed above it.
 */
package com.u17173.page.dialog;

import android.os.Bundle;
import android.view.View;

public interface Page {

    void initArguments(Bundle arguments);

    void initView(View rootView);

    void show();

    void hide();

    void onBackResult(Bundle result);
}
