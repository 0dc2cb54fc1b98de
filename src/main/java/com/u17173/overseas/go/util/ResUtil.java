/*
 * Looks up app resources by name at runtime, turning a name into an id with
 * Resources.getIdentifier in the context's own package and then loading the value. Every lookup
 * accepts a null context and a missing resource without throwing: id methods return 0, and value
 * methods return null, 0 or an empty string. One getString overload takes no context and uses the
 * activity that ActivityHolder currently holds.
 */
package com.u17173.overseas.go.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;

import com.u17173.overseas.go.ActivityHolder;

public class ResUtil {

    @Nullable
    public static Drawable getDrawable(@Nullable Context context, final String drawableName) {

        if (context == null) {
            return null;
        }

        try {
            // Lollipop added the theme-aware overload, and older API levels only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return context.getResources().getDrawable(getDrawableId(context, drawableName), context.getTheme());
            }
            else {
                return context.getResources().getDrawable(getDrawableId(context, drawableName));
            }
        }
        catch (Resources.NotFoundException e) {
            // An unknown name gives id 0 from getDrawableId, which makes getDrawable throw
            // NotFoundException, and this method turns that into null.
            return null;
        }
    }

    public static int getDrawableId(@Nullable Context context, final String drawableName) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable of that name exists in this package, so callers
        // must check for 0.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getId(@Nullable Context context, final String idStr) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(idStr, "id", context.getPackageName());
    }

    public static int getInteger(Context context, String integerName) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getInteger(getIntegerId(context, integerName));
        }
        catch (Resources.NotFoundException e) {
            // This follows the same path as getDrawable: an unknown name gives id 0, getInteger(0)
            // throws, and the caller gets 0, which cannot be told apart from a real resource whose
            // value is 0.
            return 0;
        }
    }


    public static int getIntegerId(@Nullable Context context, final String integerName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(integerName, "integer", context.getPackageName());
    }

    public static int getLayoutId(@Nullable Context context, final String layoutName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStyleId(@Nullable Context context, final String styleName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static String getString(Context context, final String stringName) {
        if (context == null) {
            return "";
        }
        try {
            return context.getResources().getString(getStringId(context, stringName));
        }
        catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * The text follows the configuration and locale of whatever activity ActivityHolder holds, and
     * with no activity the result is an empty string.
     */
    public static String getString(final String stringName) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            return "";
        }
        try {
            return activity.getResources().getString(getStringId(activity, stringName));
        }
        catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static int getStringId(Context context, final String stringName) {
        if (context == null) {
            return 0;
        }

        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

}
