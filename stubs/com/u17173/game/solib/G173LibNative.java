/*
 * Stands in for the maker's native library loader (no published artifact). The real init loads
 * the signing .so; this project signs in Java (EasyG173Lib), so init loads nothing.
 */
package com.u17173.game.solib;

import android.content.Context;

public class G173LibNative {

    public static void init(Context context) {
    }
}
