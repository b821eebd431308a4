/*
 * countdown disables the button, saves its text and posts tick on the main looper for one second
 * later. Each tick decrements secondsLeft and shows the new value until it reaches zero, then
 * restores the saved text and re-enables the button. secondsLeft doubles as the running flag.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: after a code is sent it stays disabled for 60 s showing the seconds left.
 */
public class VerificationCodeButton extends Button {
    private static final int COUNTDOWN_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence originalText;
    /**
     * 0 means no countdown is running.
     */
    private int secondsLeft = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first tick shows "59s" and the sixtieth restores the text,
            // about 60 s after countdown.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                handler.postDelayed(this, 1000);
            } else {
                // 倒计时结束，恢复原文字
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始 60 秒倒计时，期间不可点击
     */
    public void countdown() {
        // A call during a countdown is ignored, so originalText is not overwritten with a "Ns"
        // label.
        if (secondsLeft > 0) {
            return;
        }
        originalText = getText();
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s");
        handler.postDelayed(tick, 1000);
    }
}
