/*
 * A small confirm dialog built in code: the content text above two buttons. Each button reports
 * to the OnCloseListener (positive true, negative false); the listener dismisses the dialog.
 */
package com.cylatra.IdealCity.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatra.IdealCity.gp.R;

/**
 * The button labels are read only in onCreate, so setPositiveButton and setNegativeButton must be
 * called before the dialog is first shown; later calls leave the built buttons unchanged, and a
 * label never set shows as an empty button.
 */
public class CommonDialog extends Dialog {
    private final String mContent;
    private final OnCloseListener mListener;
    private String mPositiveText;
    private String mNegativeText;

    /**
     * @param themeResId the dialog theme; 0 gives the default dialog theme
     */
    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        mListener = listener;
    }

    public CommonDialog setPositiveButton(String text) {
        mPositiveText = text;
        return this;
    }

    public CommonDialog setNegativeButton(String text) {
        mNegativeText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView below, since a window feature can no longer be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels for the current screen, e.g. density 2.0 gives 32 px and
        // density 1.5 gives 24 px; the cast drops any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView content = new TextView(getContext());
        // Fixed resource ids let the content and both buttons be found by id name, e.g. a script
        // line "tap common_dialog_positive".
        content.setId(R.id.common_dialog_content);
        content.setText(mContent);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, 0, 0, padding);
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added first, so it sits on the left; width 0 with weight 1 on
        // both makes the two buttons share the row equally.
        buttons.addView(createButton(R.id.common_dialog_negative, mNegativeText, false),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(createButton(R.id.common_dialog_positive, mPositiveText, true),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    private Button createButton(int id, String text, final boolean confirm) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // With a null listener both buttons do nothing and the dialog stays open, since nothing
        // here dismisses it.
        button.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(CommonDialog.this, confirm);
            }
        });
        return button;
    }

    /**
     * Told which button closed the dialog: confirm is true for the positive one.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
