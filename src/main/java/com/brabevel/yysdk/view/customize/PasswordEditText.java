/*
 * The input type is set after the parent constructor has run init, so it replaces the type from
 * that setup. The clear icon, padding, border and single line remain.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A ClearButtonEditText whose text is masked as a password.
 */
public class PasswordEditText extends ClearButtonEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 密码输入，仍为单行
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
