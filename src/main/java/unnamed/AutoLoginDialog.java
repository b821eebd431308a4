/*
 * Shows the saved account name with a four-second countdown, then signs in with the stored token
 * unless the user taps switch account, which cancels the timer and opens the login dialog.
 * onCreate builds the views before onStart fills them. show() must run before a login result
 * arrives, since it loads the LoginCallBack that onLoggedIn uses. A successful result stores the
 * token and name, fills GameInfo, forwards the oauth token and shows the float view; any failure
 * reopens the login dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;

public class AutoLoginDialog extends FullScreenDialog implements View.OnClickListener, OrderListener {

    private Activity activity;

    private TextView countdownView;
    private TextView usernameView;
    private CountDownTimer countdownTimer;
    private TextView switchAccountView;

    private LoginCallBack loginCallBack;
    private AccountService accountService;

    public AutoLoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    /**
     * If super.dismiss() throws, the exception is only printed and setDialogShowing(false) is
     * skipped, so the SdkManager flag stays set.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            SdkManager.getInstance().setDialogShowing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        usernameView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_automatic_user_name"));
        countdownView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_countdown"));
        switchAccountView = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_switch_account"));
        switchAccountView.setOnClickListener(this);
    }

    private void initAccountService() {
        accountService = new AppDialog(activity);
    }

    /**
     * Only the switch account view uses this listener; countdownTimer is already built by onStart
     * by the time the view can be tapped.
     */
    @Override
    public void onClick(View v) {
        countdownTimer.cancel();
        dismiss();
        SdkManager.getInstance().showLoginDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(activity, "layout", "automatic_login_layout"));
        // The back key cannot close the dialog, so it is left only through the countdown or the
        // switch account tap.
        setCancelable(false);
        initViews();
        initAccountService();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onStart() {
        super.onStart();
        usernameView.setText("账号：" + AccountPrefs.getName());
        // Ticks every 500 ms over 4000 ms; integer division shows whole seconds, so with 2600 ms
        // left the text shows 2s.
        countdownTimer = new CountDownTimer(4000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countdown = String.valueOf((int) (millisUntilFinished / 1000));
                countdownView.setText("自动登录中" + countdown + "s");
            }

            @Override
            public void onFinish() {
                // Replaces the service built in onCreate with a fresh one before the token login.
                accountService = new AppDialog(activity);
                // The outcome arrives through onLoggedIn or onTokenLoginFailed on this dialog.
                accountService.loginWithToken(AccountPrefs.getToken(), GameInfo.gameId, AutoLoginDialog.this);
                // onLoggedIn calls dismiss() too; a second dismiss on a closed dialog has no
                // visible effect, but setDialogShowing(false) runs again.
                dismiss();
            }
        };
        countdownTimer.start();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read on every show(), even if super.show() threw; onLoggedIn calls it without a null
        // check.
        loginCallBack = SdkManager.getInstance().loginCallback;
    }

    @Override
    public void onLoggedIn(UserDataBean bean) {
        // Persist the new token and name so the next auto login reads them from AccountPrefs.
        AccountPrefs.setToken(bean.getAccess_token());
        AccountPrefs.setName(bean.getName());
        GameInfo.uid = bean.getUid();
        GameInfo.mobile = bean.getMobile();
        GameInfo.isIdcard = bean.getIs_idcard();
        loginCallBack.login(bean.getOauth_token());
        dismiss();
        SdkManager.getInstance().showFloatView();
    }

    @Override
    public void onTokenLoginFailed(int code) {
        // Only these three codes clear the stored token and random account; the login dialog
        // reopens whatever the code.
        if (code == 1101 || code == 1102 || code == 1103) {
            AccountPrefs.setToken("");
            AccountPrefs.setRandomAccount("");
        }
        SdkManager.getInstance().showLoginDialog();
    }
}
