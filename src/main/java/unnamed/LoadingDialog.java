/*
 * Shows a loading dialog that closes itself. Builder inflates the given layout, sets or hides the
 * tip text, applies the cancel flags and attaches a CountDownTimer whose finish dismisses the
 * dialog. show starts that timer and dismiss cancels it, so the dialog closes after 5 seconds
 * unless it is dismissed first.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog extends FullScreenDialog {
    /**
     * Each dialog has its own timer, set when it is built.
     */
    public CountDownTimer countDownTimer;

    public LoadingDialog(Activity activity, int style) {
        super(activity, style);
    }

    public static class Builder {
        public String tip;
        public boolean showTip = true;
        /**
         * By default the dialog can be closed neither by the back key nor by a touch outside, so
         * only code or the timer closes it.
         */
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;
        public Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public LoadingDialog.Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public LoadingDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog.Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build(int layoutResId) {
            View contentView = LayoutInflater.from(activity).inflate(layoutResId, null);
            LoadingDialog dialog = new LoadingDialog(activity, ResourceUtil.getResourceId(activity, "style", "loading_dialog"));
            TextView tipView = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "tipTextView"));

            if (showTip) {
                tipView.setText(tip);
            } else {
                tipView.setVisibility(View.GONE);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // 5000 ms in total with 500 ms ticks. onTick is empty, so only onFinish has an effect.
            dialog.setCountDownTimer(new CountDownTimer(5000L, 500L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    public CountDownTimer setCountDownTimer(CountDownTimer countDownTimer){
        this.countDownTimer = countDownTimer;
        return countDownTimer;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops a dialog closed early from being dismissed again when the timer
        // runs out.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // The timer is started on every show, so each showing counts down from 5000 ms.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
