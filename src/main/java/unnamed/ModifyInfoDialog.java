/*
 * Full-screen dialog that lets the signed-in user bind a phone number, submit real-name details or
 * change the password, one form at a time. show picks the form by mode. onSubmit validates that
 * form and sends it through the AppDialog request objects. The result callbacks store the returned
 * user data in AccountPrefs and GameInfo, then go back to the account panel. The shared loading
 * dialog is shown before each request and closed in onShow and onHide, while mode and newPassword
 * carry state from the click that starts a request to the callback that handles its reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;
import com.brabevel.yysdk.view.customize.PasswordEditText;
import com.brabevel.yysdk.view.customize.SMSCodeEditText;
import com.brabevel.yysdk.view.customize.VerificationCodeButton;

public class ModifyInfoDialog extends FullScreenDialog implements View.OnClickListener, OrderListener, PayListener {

    /**
     * mContext is used for toasts, and mActivity resolves every layout and view id through
     * ResourceUtil.
     */
    public Context mContext;
    public Activity mActivity;

    public TextView titleView;
    public LinearLayout bindPhoneLayout;
    public LinearLayout verifiedLayout;
    public LinearLayout changePasswordLayout;

    public ClearButtonEditText phoneEdit;
    public SMSCodeEditText smsCodeEdit;
    public VerificationCodeButton sendCodeButton;

    public ClearButtonEditText nameEdit;
    public ClearButtonEditText idEdit;

    public PasswordEditText newPasswordEdit;
    public PasswordEditText confirmPasswordEdit;

    // 1: bind phone, 2: real-name verification, 3: change password
    public int mode = 1;

    public AccountService smsPresenter;

    public OrderApi accountPresenter;

    public LoginCallBack callBack;

    /**
     * Holds the password submitted in mode 3 until onPasswordChanged copies it into the saved
     * account. It is cleared whenever the password form is shown.
     */
    public String newPassword = "";


    public ModifyInfoDialog(Context context, Activity activity, int dialogStyle) {
        super(context, dialogStyle);

        mContext = context;
        mActivity = activity;
    }

    /**
     * callBack and mode are set before showing, so the submit handler and the later result
     * callbacks read them.
     */
    public void show(int mode, LoginCallBack callBack) {
        this.callBack = callBack;
        this.mode = mode;
        // super.show() must come first: the first show runs onCreate, which binds the views the
        // showXView methods use. Before that, the view fields are null.
        super.show();
        // A mode other than 1, 2 or 3 switches no form, leaving whatever the layout shows.
        switch (mode) {
            case 1: {
                showBindPhoneView();
                break;
            }
            case 2:
                showRealNameView();
                break;
            case 3:
                showChangePasswordView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(mActivity, "layout", "modify_information_layout"));
        setCancelable(false);
        bindViews();
        initPresenters();

    }

    /**
     * Looks views up by name through ResourceUtil rather than by R constants. The return icon and
     * the send-code button go to onClick, while the confirm button goes to onSubmit through
     * createClickListener.
     */
    public final void bindViews() {
        findViewById(ResourceUtil.getResourceId(mActivity, "id", "iv_modify_information_return")).setOnClickListener(this);

        titleView = findViewById(ResourceUtil.getResourceId(mActivity, "id", "tv_modify_information_header"));

        bindPhoneLayout = findViewById(ResourceUtil.getResourceId(mActivity, "id", "lin_modify_information_bind_phone_layout"));
        verifiedLayout = findViewById(ResourceUtil.getResourceId(mActivity, "id", "lin_modify_information_verified_layout"));
        changePasswordLayout = findViewById(ResourceUtil.getResourceId(mActivity, "id", "lin_modify_information_change_password_layout"));

        phoneEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_phone"));
        smsCodeEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_sms_code"));
        sendCodeButton = findViewById(ResourceUtil.getResourceId(mActivity, "id", "btn_modify_information_sms_code"));
        sendCodeButton.setOnClickListener(this);
        Button confirmButton = findViewById(ResourceUtil.getResourceId(mActivity, "id", "btn_modify_information_determine"));
        confirmButton.setOnClickListener(createClickListener());

        nameEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_name"));
        idEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_identification_number"));

        newPasswordEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_password"));
        confirmPasswordEdit = findViewById(ResourceUtil.getResourceId(mActivity, "id", "edit_modify_information_password1"));
    }

    /**
     * Each showXView sets the title, makes its own section the only visible one and clears that
     * section's inputs, so reopening starts from empty fields.
     */
    public final void showBindPhoneView() {
        titleView.setText("绑定手机");
        bindPhoneLayout.setVisibility(View.VISIBLE);
        verifiedLayout.setVisibility(View.GONE);
        changePasswordLayout.setVisibility(View.GONE);

        phoneEdit.setText("");
        smsCodeEdit.setText("");
    }

    public final void showRealNameView() {
        titleView.setText("实名认证");
        bindPhoneLayout.setVisibility(View.GONE);
        verifiedLayout.setVisibility(View.VISIBLE);
        changePasswordLayout.setVisibility(View.GONE);

        idEdit.setText("");
        nameEdit.setText("");
    }

    public final void showChangePasswordView() {
        titleView.setText("修改密码");
        bindPhoneLayout.setVisibility(View.GONE);
        verifiedLayout.setVisibility(View.GONE);
        changePasswordLayout.setVisibility(View.VISIBLE);

        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
        newPassword = "";
    }

    /**
     * Both fields get separate AppDialog instances, and AppDialog serves the SMS call as well as
     * the bind, real-name and password calls.
     */
    public final void initPresenters() {
        smsPresenter = new AppDialog(mActivity);
        accountPresenter = new AppDialog(mActivity);
    }

    /**
     * Both visibility callbacks only close the loading dialog that onSubmit shows before a
     * request.
     */
    @Override
    public void onHide() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onShow() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onMobileBound(UserDataBean bean) {
        Toast.makeText(mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();
        saveUserInfo(bean);
    }

    @Override
    public void onLoggedIn(UserDataBean bean) {
    }

    @Override
    public void onPasswordChanged(UserDataBean bean) {
        Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
        saveUserInfo(bean);

        // The saved account is looked up by user name first and by mobile second. The first
        // non-null match wins.
        AccountDataBean account = null;
        if (AccountPrefs.getOptionalAccounts().get(bean.getName()) != null) {
            account = AccountPrefs.getOptionalAccounts().get(bean.getName());
        } else if (AccountPrefs.getOptionalAccounts().get(bean.getMobile()) != null) {
            account = AccountPrefs.getOptionalAccounts().get(bean.getMobile());
        }

        if (account != null) {
            account.setPassword(newPassword);
            account.setToken(bean.getAccess_token());
            AccountPrefs.addOptionalAccount(account);
        }
    }

    @Override
    public void onRealNameSubmitted(UserDataBean bean) {
        Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
        saveUserInfo(bean);
    }

    public final void saveUserInfo(UserDataBean bean) {
        // If the current token is the one recorded as the random account, that record is moved to
        // the new token as well, keeping the two in step. Only then is the token replaced.
        if (AccountPrefs.getToken().equals(AccountPrefs.getRandomAccount())) {
            AccountPrefs.setRandomAccount(bean.getAccess_token());
        }
        AccountPrefs.setToken(bean.getAccess_token());
        AccountPrefs.setName(bean.getName());
        GameInfo.uid = bean.getUid();
        GameInfo.mobile = bean.getMobile();
        GameInfo.isIdcard = bean.getIs_idcard();
        // Each successful reply closes this dialog and reopens the account panel with the same
        // callBack.
        dismiss();
        SdkManager.getInstance().showAccountPanel(callBack);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getResourceId(mActivity, "id", "iv_modify_information_return")) {
            dismiss();
            SdkManager.getInstance().showAccountPanel(callBack);
        } else if (view.getId() == ResourceUtil.getResourceId(mActivity, "id", "btn_modify_information_sms_code")) {

            // The phone must be exactly 11 characters before an SMS is sent. The raw text is
            // counted, so surrounding spaces count too.
            if (String.valueOf(phoneEdit.getText()).length() != 11) {
                Toast.makeText(mContext, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }

            // The countdown starts before the request is sent. The request uses type "bind" and
            // reports back to this dialog.
            sendCodeButton.countdown();

            smsPresenter.sendSms(String.valueOf(phoneEdit.getText()), "bind", GameInfo.gameId, this);
        }
    }

    /**
     * Returns a method reference, so the confirm button runs onSubmit for whichever mode is
     * current at click time.
     */
    public final View.OnClickListener createClickListener() {
        return this::onSubmit;
    }

    /**
     * Validates the visible form for the current mode, shows the loading dialog, then sends the
     * request with the current token and game id; this dialog receives the reply. Failed
     * validation shows a toast and sends nothing.
     */
    private void onSubmit(View view) {
        switch (mode) {
            case 1: {

                // Same 11-character check as the send-code button. The number is trimmed only when
                // sent.
                if (String.valueOf(phoneEdit.getText()).length() != 11) {
                    Toast.makeText(mContext, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                SdkManager.getInstance().loadingDialog.show();

                accountPresenter.bindMobile(AccountPrefs.getToken(),
                        String.valueOf(phoneEdit.getText()).trim(),
                        String.valueOf(smsCodeEdit.getText()).trim(),
                        GameInfo.gameId, this);

                break;
            }
            case 2: {

                // The ID number must be exactly 18 characters, counted untrimmed. The name field
                // is not checked.
                if (String.valueOf(idEdit.getText()).length() != 18) {
                    Toast.makeText(mContext, "身份证号码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                SdkManager.getInstance().loadingDialog.show();
                accountPresenter.realNameAuth(AccountPrefs.getToken(),
                        String.valueOf(idEdit.getText()).trim(),
                        String.valueOf(nameEdit.getText()).trim(),
                        GameInfo.gameId, this);

                break;
            }
            case 3: {

                // The only check is that both trimmed entries match. For example, "abc " and "abc"
                // count as equal, and "abc" is sent.
                if (String.valueOf(newPasswordEdit.getText()).trim().equals(String.valueOf(confirmPasswordEdit.getText()).trim())) {

                    SdkManager.getInstance().loadingDialog.show();
                    // Saved before the request so that onPasswordChanged can store it with the
                    // account.
                    newPassword = String.valueOf(newPasswordEdit.getText()).trim();
                    accountPresenter.changePassword(AccountPrefs.getToken(),
                            String.valueOf(newPasswordEdit.getText()).trim(),
                            GameInfo.gameId, this);

                } else {
                    Toast.makeText(mContext, "输入密码不一致，请重新输入密码!", Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
