package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A single-line field for an SMS code: digits only, at most 6.
 */
public class SMSCodeEditText extends EditText {

    public SMSCodeEditText(Context context) {
        this(context, null);
    }

    public SMSCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // 验证码最长 6 位
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
