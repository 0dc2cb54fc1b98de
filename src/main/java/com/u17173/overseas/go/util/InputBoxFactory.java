/*
 * Builds input widgets from a container layout that holds an "etInput" text field and a
 * "btnAction" image button. Each factory method finds the container by id, sets input type, hint
 * and left icon, and gives the button a role. For email, ID, name and captcha boxes that role is a
 * clear button through CleanVisibleController, for passwords a visibility toggle through
 * PasswordVisibleController, and for the account box an account dropdown opener or a clear button.
 * Only the text box and button IDs are fixed; the container ID, hint and sometimes the icon come
 * from the caller.
 */
package com.u17173.overseas.go.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.widget.AccountDropdownAdapter;

public class InputBoxFactory {

    /**
     * Only looks up the two child views by resource name inside the given container and does no
     * setup; the factory methods below build on it.
     */
    public static InputBox create(View rootView, @IdRes int vgInput) {
        InputBox inputBox = new InputBox();
        ViewGroup vgInputBox = rootView.findViewById(vgInput);
        EditText etInput = vgInputBox.findViewById(ResUtil.getId(rootView.getContext(), "etInput"));
        ImageView btnAction = vgInputBox.findViewById(ResUtil.getId(rootView.getContext(), "btnAction"));

        inputBox.editText = etInput;
        inputBox.btnAction = btnAction;

        return inputBox;
    }

    public static InputBox createInputCaptcha(View rootView, @IdRes int vgInput, @StringRes int hint) {
        InputBox inputBox = create(rootView, vgInput);
        // Unlike the email and ID boxes, the captcha box does not set the button image, so the
        // button keeps whatever its layout shows.
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputBox.editText.setHint(hint);
        inputBox.editText.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawableId(rootView.getContext(), "og173_input_captcha_icon"), 0, 0, 0);
        // The controller is kept in textWatcher so the caller can reach the listener that shows or
        // hides the clear button.
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    public static InputBox createInputEmail(View rootView, @IdRes int vgInput, @StringRes int hint) {
        InputBox inputBox = create(rootView, vgInput);
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputBox.editText.setHint(hint);
        inputBox.editText.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawableId(rootView.getContext(), "og173_input_email_icon"), 0, 0, 0);
        inputBox.btnAction.setImageResource(ResUtil.getDrawableId(rootView.getContext(), "og173_input_clean"));
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    public static InputBox createInputId(View rootView, @IdRes int vgInput, @StringRes int hint, int icon) {
        InputBox inputBox = create(rootView, vgInput);
        inputBox.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputBox.editText.setHint(hint);

        // The left icon is a drawable resource id chosen by the caller instead of a fixed resource
        // name.
        inputBox.editText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        inputBox.btnAction.setImageResource(ResUtil.getDrawableId(rootView.getContext(), "og173_input_clean"));
        inputBox.textWatcher = CleanVisibleController.newInstance(inputBox.editText, inputBox.btnAction);
        return inputBox;
    }

    public static InputBox createInputName(View rootView, @IdRes int vgInput, @StringRes int hint) {
        // A name box is set up exactly like an email box.
        return createInputEmail(rootView, vgInput, hint);
    }

    public static EditText createInputPwd(View rootView, @IdRes int vgInput, @StringRes int hint) {
        // Defaults to a masked password.
        return createInputPwd(rootView, vgInput, hint, PasswordVisibleController.INVISIBLE_PWD);
    }

    public static EditText createInputPwd(View rootView, @IdRes int vgInput, @StringRes int hint, int textType) {
        InputBox inputBox = create(rootView, vgInput);
        // This masked type is only a starting point; the PasswordVisibleController built below
        // sets the final type from textType.
        inputBox.editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        inputBox.editText.setHint(hint);

        inputBox.editText.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawableId(rootView.getContext(), "og173_input_password_icon"), 0, 0, 0);
        // The controller below sets the button image again from textType, so with VISIBLE_PWD the
        // visible icon replaces this one.
        inputBox.btnAction.setImageResource(ResUtil.getDrawableId(rootView.getContext(), "og173_invisible_pwd"));

        // The controller is not stored; it stays reachable through the click listener it sets on
        // the button.
        new PasswordVisibleController(inputBox.editText,
                inputBox.btnAction,
                ResUtil.getDrawableId(rootView.getContext(), "og173_invisible_pwd"),
                ResUtil.getDrawableId(rootView.getContext(), "og173_visible_pwd"),
                textType);

        // Replaces any filters the field had from its layout with a single PasswordFilter.
        inputBox.editText.setFilters(new InputFilter[]{new PasswordFilter()});
        return inputBox.editText;
    }

    /**
     * 自动补全账号输入框
     *
     * @param rootView             根布局
     * @param vgInput              输入框容器
     * @param hint                 提示
     * @param dropDownResourceList 下拉数据
     * @return 输入框
     */
    public static AutoCompleteTextView createAutoCompleteInputAccount(View rootView, @IdRes final int vgInput, @StringRes int hint, String[] dropDownResourceList) {
        // With saved accounts the button toggles a dropdown and the field opens the list on focus
        // or on a tap while empty; with none it works only as a clear button, hidden while the
        // field is empty.
        final ViewGroup vgInputBox = rootView.findViewById(vgInput);
        final AutoCompleteTextView atvAccount = vgInputBox.findViewById(ResUtil.getId(rootView.getContext(), "etInput"));
        final ImageView btnAction = vgInputBox.findViewById(ResUtil.getId(rootView.getContext(), "btnAction"));
        atvAccount.setHint(hint);

        atvAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        atvAccount.setDropDownBackgroundDrawable(ResUtil.getDrawable(rootView.getContext(), "og173_dropdown_bg"));
        // The listeners below capture this array, so its length decides their behaviour for the
        // life of the field, even after an account is deleted through the dropdown.
        final String[] accounts = dropDownResourceList;
        if (accounts.length > 0) {
            int layoutId = ResUtil.getLayoutId(rootView.getContext(), "og173_user_account_dropdown_item");
            AccountDropdownAdapter accountDropdownAdapter = new AccountDropdownAdapter(accounts, layoutId, new AccountDropdownAdapter.DeleteDropdownAccountCallBack() {
                @Override
                public void delete(String account) {
                    // Deleting a row in the dropdown removes that stored login account through
                    // UserManager.
                    UserManager.getInstance().deleteLoginAccount(account);
                }
            });
            atvAccount.setAdapter(accountDropdownAdapter);

            // The container has no width before layout, so the dropdown width is set on the first
            // layout pass and the listener then removes itself.
            vgInputBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 只处理第一次布局
                    vgInputBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    atvAccount.setDropDownWidth(vgInputBox.getWidth());
                }
            });
            atvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus opens the account list at once.
                    if (v == atvAccount && hasFocus) {
                        atvAccount.showDropDown();
                    }
                }
            });
            atvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the list only when the field is empty; with text typed the usual
                    // AutoCompleteTextView filtering decides what shows.
                    if (atvAccount.getText().length() == 0) {
                        atvAccount.showDropDown();
                    }
                }
            });


        } else {
            // With no saved accounts the button stays hidden until text is typed.
            btnAction.setVisibility(View.GONE);
            btnAction.setImageResource(ResUtil.getDrawableId(rootView.getContext(), "og173_input_clean"));
        }
        atvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With saved accounts the button switches image: dropdown arrow when empty, clear
                // icon once text exists; without accounts only its visibility changes.
                if (accounts.length > 0) {
                    btnAction.setImageResource(s.length() == 0 ? ResUtil.getDrawableId(rootView.getContext(), "og173_input_drop_down") : ResUtil.getDrawableId(rootView.getContext(), "og173_input_clean"));
                } else {
                    btnAction.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        // The same button clears the text when there is any, otherwise opens the dropdown.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atvAccount.getText().length() > 0) {
                    atvAccount.setText("");
                } else {
                    atvAccount.showDropDown();
                }
            }
        });
        return atvAccount;
    }

    /**
     * Holder returned by the factory methods; textWatcher is left null by create.
     */
    public static class InputBox {
        public EditText editText;
        public ImageView btnAction;
        public TextWatcher textWatcher;
    }
}
