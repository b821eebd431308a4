package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The radio button of a payment method item; the list checks it with setChecked.
 */
public class PayRadioButton extends RadioButton {

    public PayRadioButton(Context context) {
        this(context, null);
    }

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
