/*
 * The view side of a purchase: a message dialog shown by resource name while the billing steps
 * run, and dismissed when they end. GooglePlayBilling implements it with OG173ProgressDialog.
 */
package com.u17173.overseas.go.billing;

/**
 * 支付过程中的提示框
 */
public interface BillingView {

    /**
     * @param resName 提示文字的 string 资源名
     */
    void showMessageDialog(String resName);

    void dismissMessageDialog();
}
