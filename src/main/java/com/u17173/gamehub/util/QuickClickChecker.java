/*
 * Rejects clicks that come within a set interval of the last accepted click; the default interval
 * is 1000 ms.
 */
package com.u17173.gamehub.util;

/**
 * 快速点击检测器
 *
 */
public class QuickClickChecker {
    public long mLastClickTime;
    public int mClickIntervalTime = 1000;

    public static QuickClickChecker newInstance() {
        return new QuickClickChecker();
    }

    /**
     * 检查本次点击是否有效（非快速点击）
     *
     * @return true: 不是快速点击 false: 是快速点击
     */
    public boolean check() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - mLastClickTime;

        // With the last accepted click at 5000 and a new click at 5600, the gap of 600 is rejected
        // without moving the window. A gap of zero or less is accepted.
        if (timeD > 0 && timeD < mClickIntervalTime) {
            return false;
        } else {
            mLastClickTime = curClickTime;
            return true;
        }
    }

    /**
     * 设置判断快速点击的间隔时长
     *
     * @param intervalTime 间隔时长
     */
    public void setClickIntervalTime(int intervalTime) {
        mClickIntervalTime = intervalTime;
    }
}
