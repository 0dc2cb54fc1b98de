/*
 * Replaces the maker's dialog page library (no published artifact): marker parent of the pages'
 * presenter contracts.
 */
package com.u17173.page.dialog.base;

public interface BasePresenter {
}
