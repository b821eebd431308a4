/*
 * Runs a full-screen login dialog with account/password login, phone SMS login, WeChat OAuth
 * login, guest play, registration and password reset, switching panels by toggling their
 * visibility. onCreate picks a layout by orientation, then creates the requesters, binds the views
 * and builds the saved-account dropdown; show() refreshes the dropdown flag and sets up WeChat.
 * Click handlers read the fields, show the shared loading dialog and pass this dialog as the
 * listener to the requesters, whose callbacks store the session and saved accounts. The
 * skipAccountSave and skipErrorHandling flags carry state from a request to its callback, and
 * lastAccount/lastPassword hold the credentials sent with that request.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.view.customize.AccountEditText;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;
import com.brabevel.yysdk.view.customize.PasswordEditText;
import com.brabevel.yysdk.view.customize.VerificationCodeButton;

/**
 * Acts as the listener for every request it starts, so the requesters report results through the
 * callback methods below rather than through return values.
 */
public class LoginDialog extends FullScreenDialog implements View.OnClickListener, OrderListener, UserUpdateListener, PayListener {
    /**
     * Used for toasts and drawables; activity is used for resource lookups, system services and
     * the UI thread.
     */
    public Context context;
    public Activity activity;
    public LinearLayout visitorLoginLayout, userRegisterLayout, resetPasswordLayout, agreementLayout, userLoginBox, phoneLoginBox;
    /**
     * Both requesters are built in initPresenters. loginRequester handles password, token, mobile,
     * SMS, OAuth and reset calls, and registerRequester handles normal and guest registration.
     */
    public AccountService loginRequester;
    public LoginRequester registerRequester;
    public AccountEditText userNameEdit;
    public PasswordEditText passwordEdit;
    public AccountPopupWindow accountPopup;
    public ImageView phoneIconView, wxIconView;
    public TextView agreementText;
    public WebView agreementWebView;
    public VerificationCodeButton phoneSmsButton, registerSmsButton;
    public EditText loginCodeEdit;
    public ClearButtonEditText registerUserNameEdit, registerPhoneEdit, phoneLoginEdit;
    public EditText verificationCodeEdit;
    public PasswordEditText newPasswordEdit, registerPasswordEdit;
    public Button loginButton;
    public IWXAPI wxApi;
    /**
     * Chooses which pair of fields the login button and the text watcher read: the phone and code
     * fields when true, the username and password fields when false.
     */
    public boolean isPhoneLogin = false;
    /**
     * Stays true until initWxApi runs with the WeChat switch on, so while the switch is off each
     * show() checks it again.
     */
    public boolean wxNeedsRegister = true;
    /**
     * Set only when a saved account without a password is picked; onClick uses its token when the
     * password field holds the placeholder text.
     */
    public AccountDataBean currentAccount;
    /**
     * Captured when a login or register request is sent and saved as a dropdown entry by
     * onLoggedIn or onRegistered. Phone login records an empty password.
     */
    public String lastAccount = "";
    public String lastPassword = "";
    /**
     * One-shot flag: set by WeChat, token and guest callbacks, then consumed and reset by the next
     * onLoggedIn or onRegistered.
     */
    public boolean skipAccountSave = false;//忽略应用中账号保存，在账号更换时作用
    public boolean skipErrorHandling = false;//忽略密码登录出错时的错误处理，在记住密码登录出错时作用
    /**
     * Shows the generated guest name and password after onGuestRegistered.
     */
    public ScreenshotShowDialog screenshotDialog;

    /**
     * Only stores references. The views and requesters stay null until onCreate runs on the first
     * show().
     */
    public LoginDialog(Context context, Activity activity, int theme) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }


    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Clears the SDK's dialog-showing flag together with the dialog; saveUserSession also
        // closes the dialog through this method.
        super.dismiss();
        SdkManager.getInstance().setDialogShowing(false);
    }

    /**
     * Each call returns a new watcher. Only onTextChanged acts, and it checks the fields of the
     * active mode, not just the field that changed.
     */
    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Style 2 when both fields of the active mode are empty, otherwise style 1; typing
                // "a" into the username with an empty password gives length 1, so style 1.
                if (isPhoneLogin) {
                    if (phoneLoginEdit.getText().length() <= 0 && loginCodeEdit.getText().length() <= 0) {
                        setLoginButtonBackground(2);
                    } else {
                        setLoginButtonBackground(1);
                    }
                } else {
                    if (userNameEdit.getText().length() <= 0 && passwordEdit.getText().length() <= 0) {
                        setLoginButtonBackground(2);
                    } else {
                        setLoginButtonBackground(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Every panel-switch view gets its own lambda, and all of them route to onSwitchClick, which
     * branches on the clicked view's id.
     */
    public final View.OnClickListener createPanelSwitchListener() {
        return v -> onSwitchClick(v);
    }

    /**
     * 下拉按钮的点击事件回调
     */
    public final AccountListener createDropDownCallback() {
        // Fired by the dropdown button on the username field; it hides the soft keyboard before
        // anchoring the saved-account popup below that field.
        return new AccountListener() {
            @Override
            public void onLogout() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                accountPopup.showAsDropDown(userNameEdit);
            }
        };
    }

    /**
     * 引导页中图标按钮的点击时间回调
     * @return
     */
    public final View.OnClickListener createIconClickListener() {
        return v -> onIconClick(v);
    }

    /**
     * Returns at once after a successful setup, so the WeChat API and the refresh receiver are
     * created at most once per dialog while wechatStatus is 1.
     */
    public void initWxApi() {
        if (!wxNeedsRegister) {
            return;
        }
        if (GameInfo.wechatStatus == 1) {//如果微信登录开关打开
            wxNeedsRegister = false;
            wxIconView.setVisibility(View.VISIBLE);
            wxApi = WXAPIFactory.createWXAPI(activity, GameInfo.wechatAppId, true);
            wxApi.registerApp(GameInfo.wechatAppId);
            // When the matching refresh broadcast arrives, the app id is registered again with the
            // same wxApi instance.
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    wxApi.registerApp(GameInfo.wechatAppId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        } else {
            // With the switch off the icon is hidden, so onIconClick's WeChat branch cannot be
            // reached while wxApi is still null.
            wxIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading dialog first, because both paths end in a request whose callbacks dismiss
     * it.
     */
    public final void loginAsGuest() {
        SdkManager.getInstance().loadingDialog.show();
        // A stored guest token shorter than 5 characters, for example an empty string, counts as
        // none and triggers a new guest registration; a longer token is used for token login.
        if (AccountPrefs.getRandomAccount().length() < 5) {//本地无可用令牌时注册新账号
            registerRequester.randomRegister(GameInfo.gameId, GameInfo.deviceId, this);
        } else {
            loginRequester.loginWithToken(AccountPrefs.getRandomAccount(), GameInfo.gameId, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name through ResourceUtil on each click and compared one branch at
        // a time; only the first match runs.
        int viewId = v.getId();
        if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_login")) {//登录按钮
            if (isPhoneLogin) {
                SdkManager.getInstance().loadingDialog.show();
                // Phone login sends the trimmed phone and code; lastPassword is cleared so the
                // saved entry holds no password.
                loginRequester.mobileLogin(String.valueOf(phoneLoginEdit.getText()).trim(), String.valueOf(loginCodeEdit.getText()).trim(), GameInfo.gameId, this);
                lastAccount = String.valueOf(phoneLoginEdit.getText()).trim();
                lastPassword = "";
            }else {
                // The password field equals the placeholder string only after a passwordless saved
                // account is picked. In that case the stored token is used instead, and
                // skipErrorHandling stops a token failure from replacing the guest account.
                if (String.valueOf(passwordEdit.getText()).trim().equals(activity.getResources().getString(ResourceUtil.getResourceId(activity, "string", "cipher_text")))) {
                    skipErrorHandling = true;
                    loginRequester.loginWithToken(currentAccount.getToken(), GameInfo.gameId, this);
                } else {
                    SdkManager.getInstance().loadingDialog.show();
                    // The trimmed name and password are sent, and the same values are kept in
                    // lastAccount/lastPassword for onLoggedIn to save.
                    loginRequester.login(String.valueOf(userNameEdit.getText()).trim(), String.valueOf(passwordEdit.getText()).trim(), GameInfo.gameId, this);
                    lastAccount = String.valueOf(userNameEdit.getText()).trim();
                    lastPassword = String.valueOf(passwordEdit.getText()).trim();
                }
            }
            // The keyboard is hidden on every login-button path, after the request has been sent.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_try_the_game")) {//试玩按钮
            loginAsGuest();
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_phone_login_sms_code")) {//手机短信登录获取验证码
            // The length is checked on the untrimmed text: exactly 11 characters passes, and 10 or
            // 12 shows the format toast. The countdown starts before the SMS request is sent.
            if (String.valueOf(phoneLoginEdit.getText()).length() == 11) {
                phoneSmsButton.countdown();
                loginRequester.sendSms(String.valueOf(phoneLoginEdit.getText()).trim(), "login",  GameInfo.gameId, this);
            } else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_registered")) {//注册按钮
            SdkManager.getInstance().loadingDialog.show();
            // The trimmed name and password are kept so that onRegistered can store them as a
            // saved account.
            registerRequester.register(String.valueOf(registerUserNameEdit.getText()).trim(), String.valueOf(registerPasswordEdit.getText()).trim(), GameInfo.gameId, GameInfo.deviceId, this);
            lastAccount = String.valueOf(registerUserNameEdit.getText()).trim();
            lastPassword = String.valueOf(registerPasswordEdit.getText()).trim();
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_registered_verification_code")) {//忘记密码点击获取验证码按钮
            if (String.valueOf(registerPhoneEdit.getText()).length() == 11) {
                registerSmsButton.countdown();
                // The same 11-character rule applies here, with the purpose "modify" instead of
                // "login".
                loginRequester.sendSms(String.valueOf(registerPhoneEdit.getText()).trim(), "modify", GameInfo.gameId, this);
            } else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "btn_determine")) {//忘记密码点击确定按钮
            // Only the phone length is checked before sending; the new password and code fields
            // are sent as they are after trimming.
            if (String.valueOf(registerPhoneEdit.getText()).length() == 11) {
                SdkManager.getInstance().loadingDialog.show();
                loginRequester.forgetPassword(String.valueOf(registerPhoneEdit.getText()).trim(), String.valueOf(newPasswordEdit.getText()).trim(), String.valueOf(verificationCodeEdit.getText()).trim(), GameInfo.gameId, this);
            } else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches the content view
        // that was just set.
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getResourceId(activity, "layout", "login_landscape_layout"));//加载横屏布局
        } else {
            setContentView(ResourceUtil.getResourceId(activity, "layout", "login_portrait_layout"));//加载竖屏布局
        }
        initPresenters();
        bindViews();
        initOptionalAccountPopup();
        // Stops the dialog from being cancelled by outside touches or back, so it can only close
        // through dismiss().
        setCancelable(false);//点击屏幕是否取消登录弹窗
    }

    /**
     * 保存用户及账号信息
     * @param data
     */
    public final void saveUserSession(UserDataBean data) {
        // Persists the token and name in AccountPrefs and copies uid, mobile and ID-card status
        // into GameInfo statics before closing the dialog and showing the floating view.
        AccountPrefs.setToken(data.getAccess_token());
        AccountPrefs.setName(data.getName());
        GameInfo.uid = data.getUid();
        GameInfo.mobile = data.getMobile();
        GameInfo.isIdcard = data.getIs_idcard();
        dismiss();
        SdkManager.getInstance().showFloatView();
    }

    @Override
    public void setCancelable(boolean setCancelable) {
        super.setCancelable(setCancelable);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which triggers onCreate on the first show, so the views exist.
        // The dropdown is enabled only when at least one saved account exists.
        userNameEdit.setIsOptionalAccount(AccountPrefs.getOptionalAccounts().size() > 0);
        initWxApi();
    }


    /**
     * 引导页中三个图标按钮的点击事件
     * @param v 
     */
    private void onIconClick(View v) {
        // Handles the three icons on the landing view.
        int viewId = v.getId();
        if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_phone_icon")) {//手机登录图标点击事件
            // Toggles the mode, swaps the visible input box and shows the other mode's icon. The
            // button gets style 0 when the new mode's fields are both empty, otherwise style 1.
            if (isPhoneLogin) {
                isPhoneLogin = false;
                if (userNameEdit.getText().length() <= 0 && passwordEdit.getText().length() <= 0) {
                    setLoginButtonBackground(0);
                }else{
                    setLoginButtonBackground(1);
                }
                userLoginBox.setVisibility(View.VISIBLE);
                phoneLoginBox.setVisibility(View.GONE);
                phoneIconView.setImageDrawable(context.getDrawable(ResourceUtil.getResourceId(activity, "mipmap", "phone")));
            } else {
                isPhoneLogin = true;
                if (phoneLoginEdit.getText().length() <= 0 && loginCodeEdit.getText().length() <= 0) {
                    setLoginButtonBackground(0);
                }else{
                    setLoginButtonBackground(1);
                }
                userLoginBox.setVisibility(View.GONE);
                phoneLoginBox.setVisibility(View.VISIBLE);
                phoneIconView.setImageDrawable(context.getDrawable(ResourceUtil.getResourceId(activity, "mipmap", "yy_user_login_icon")));
            }
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_wx_icon")) {//微信登录图标点击事件
            // Builds an auth request with the userinfo scope and a fixed state and sends it
            // through wxApi; the returned code is turned into a login by loginWithWechatCode.
            SdkManager.getInstance().loadingDialog.show();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_sw_icon")) {//游客试玩图标点击事件
            // Same guest path as the try-game button.
            loginAsGuest();
        }
    }

    @Override
    public void onLoggedIn(UserDataBean data) {
        // The SDK login callback is posted to the UI thread with the oauth token, while the
        // session is saved on the calling thread right away.
        activity.runOnUiThread(() -> SdkManager.getInstance().loginCallback.login(data.getOauth_token()));
        saveUserSession(data);
        // Saves the typed credentials unless the flag is set; a set flag is consumed, so only one
        // save is skipped. For example, after onWechatLogin sets it, the next onLoggedIn stores
        // nothing and resets it.
        if (!skipAccountSave) {
            AccountPrefs.addOptionalAccount(new AccountDataBean(lastAccount, lastPassword, data.getAccess_token()));
        } else {
            skipAccountSave = false;
        }
    }

    @Override
    public void onRetry() {
        // Records an ordinary-registration statistic only.
        YYStatistics.getInstance().registered("ordinary_registration");
    }

    @Override
    public void onWechatLogin(UserDataBean data) {
        // Saves the session and a saved entry keyed by mobile with no password, then sets
        // skipAccountSave so the next onLoggedIn or onRegistered does not add a lastAccount entry.
        saveUserSession(data);
        AccountPrefs.addOptionalAccount(new AccountDataBean(data.getMobile(), "", data.getAccess_token()));
        skipAccountSave = true;
    }

    /**
     * 绑定xml文件中的ID为对应的类
     */
    public final void bindViews() {
        // Every lookup resolves the id by name through ResourceUtil; a name missing from the
        // loaded layout gives a null view and fails at the first listener call.
        visitorLoginLayout = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_visitor_login"));
        userRegisterLayout = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_user_name_registered"));
        resetPasswordLayout = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_reset_password"));
        agreementLayout = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_user_agreement"));
        //快速注册文字点击事件
        TextView tv = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_sign_up_now"));
        tv.setOnClickListener(createPanelSwitchListener());
        tv = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_forget_password"));
        tv.setOnClickListener(createPanelSwitchListener());
        ImageView view = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_return"));
        view.setOnClickListener(createPanelSwitchListener());
        view = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_return1"));
        view.setOnClickListener(createPanelSwitchListener());
        view = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_return2"));
        view.setOnClickListener(createPanelSwitchListener());
        // The text watcher goes on the username, password, login code and phone fields, so the
        // button style follows both modes.
        userNameEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_user_name"));
        userNameEdit.addTextChangedListener(createTextWatcher());
        userNameEdit.setOptionalAccountListener(createDropDownCallback());//账号输入框右侧下拉按钮点击事件回调
        passwordEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_password"));
        passwordEdit.addTextChangedListener(createTextWatcher());
        loginButton = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_login"));
        loginButton.setOnClickListener(this);
        Button button = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_try_the_game"));
        button.setOnClickListener(this);
        registerUserNameEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_user_name_registered"));
        registerPasswordEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_password_registered"));
        button = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_registered"));
        button.setOnClickListener(this);
        registerPhoneEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_phone_number"));
        verificationCodeEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_verification_code_input_box"));
        newPasswordEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_new_password"));
        button = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_determine"));
        button.setOnClickListener(this);
        phoneIconView = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_phone_icon"));
        // The phone, WeChat and guest icons share the icon listener, which branches on the view
        // id.
        phoneIconView.setOnClickListener(createIconClickListener());
        wxIconView = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_wx_icon"));
        wxIconView.setOnClickListener(createIconClickListener());
        view = findViewById(ResourceUtil.getResourceId(activity, "id", "iv_sw_icon"));
        view.setOnClickListener(createIconClickListener());
        loginCodeEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_login_code_input_box"));
        loginCodeEdit.addTextChangedListener(createTextWatcher());
        userLoginBox = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_user_login_box"));
        phoneLoginBox = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_phone_login_box"));
        phoneLoginEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_phone_login"));
        phoneLoginEdit.addTextChangedListener(createTextWatcher());
        phoneSmsButton = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_phone_login_sms_code"));
        phoneSmsButton.setOnClickListener(this);
        registerSmsButton = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_registered_verification_code"));
        registerSmsButton.setOnClickListener(this);
        agreementText = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_user_agreement"));
        agreementText.setOnClickListener(createPanelSwitchListener());
        agreementWebView = findViewById(ResourceUtil.getResourceId(activity, "id", "wv_user_agreement"));
        // Settings for the agreement page, which onSwitchClick loads when the agreement panel
        // opens.
        WebSettings settings = agreementWebView.getSettings();
        settings.setJavaScriptEnabled(true);//允许WebView使用JavaScript
        settings.setSupportZoom(false);//不支持放大缩小
        settings.setUseWideViewPort(false);//不使用宽视口
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存算法
        settings.setDomStorageEnabled(true);//DomStorage为html5中的一个本地存储的方法，通过JavaScript来访问
    }

    public final void initPresenters() {
        // Two separate AppDialog instances serve as the login and register requesters.
        loginRequester = new AppDialog(activity);
        registerRequester = new AppDialog(activity);
        new AppDialog(activity);
        // Uses the activity both as the context and as the owning activity, with the common_dialog
        // style.
        screenshotDialog = new ScreenshotShowDialog(activity, activity, ResourceUtil.getResourceId(activity, "style", "common_dialog"));
    }

    /**
     * 初始化记住密码弹窗
     */
    public final void initOptionalAccountPopup() {
        // Builds a wrap-content popup holding a vertical RecyclerView of saved accounts; picking
        // or cancelling in the adapter closes it.
        accountPopup = new AccountPopupWindow(activity);
        View optionalAccountView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "optional_account_layout"), null);
        RecyclerView view = optionalAccountView.findViewById(ResourceUtil.getResourceId(activity, "id", "rv_optional_account"));
        view.setLayoutManager(new LinearLayoutManager(context));
        OptionalAccountAdapter adapter = new OptionalAccountAdapter(activity, new AccountListener() {
            @Override
            public void onAccountPicked(AccountDataBean data) {
                userNameEdit.setText(data.getAccount());
                // A saved password fills the field directly. Otherwise the account is kept in
                // currentAccount, and setText with the string resource id writes the cipher_text
                // string that onClick compares against.
                if (data.getPassword() != null && data.getPassword().length() > 0) {
                    passwordEdit.setText(data.getPassword());
                } else {
                    currentAccount = data;
                    passwordEdit.setText(ResourceUtil.getResourceId(activity, "string", "cipher_text"));
                }
                accountPopup.dismiss();//选择关闭弹窗
            }

            @Override
            public void onCancel() {
                // Cancelling also turns off the username field's dropdown flag until the next
                // show() sets it again.
                userNameEdit.setIsOptionalAccount(false);
                accountPopup.dismiss();//选择关闭弹窗
            }
        });
        view.setAdapter(adapter);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置布局界面
        accountPopup.setContentView(optionalAccountView);
    }

    @Override
    public void onRegistered(UserDataBean data) {
        // Same steps as onLoggedIn, preceded by the registration statistic.
        YYStatistics.getInstance().registered("ordinary_registration");
        activity.runOnUiThread(() -> SdkManager.getInstance().loginCallback.login(data.getOauth_token()));
        saveUserSession(data);
        if (!skipAccountSave) {
            AccountPrefs.addOptionalAccount(new AccountDataBean(lastAccount, lastPassword, data.getAccess_token()));
        } else {
            skipAccountSave = false;
        }
    }

    /**
     * Four panels; each branch shows exactly one of them and hides the other three.
     */
    private void onSwitchClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtil.getResourceId(activity, "id", "tv_sign_up_now")) {//快速注册文字点击事件
            visitorLoginLayout.setVisibility(View.GONE);
            userRegisterLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "tv_forget_password")) {//忘记密码文字点击事件
            visitorLoginLayout.setVisibility(View.GONE);
            userRegisterLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_return")) {//快速注册界面返回图标点击事件
            visitorLoginLayout.setVisibility(View.VISIBLE);
            userRegisterLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_return1")) {//忘记密码界面返回图标点击事件
            // Back from the forgot-password panel returns to the login panel.
            visitorLoginLayout.setVisibility(View.VISIBLE);
            userRegisterLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "iv_return2")) {//用户协议界面返回图标点击事件
            // Back from the agreement panel returns to the register panel, not to the login panel.
            visitorLoginLayout.setVisibility(View.GONE);
            userRegisterLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else if (viewId == ResourceUtil.getResourceId(activity, "id", "tv_user_agreement")) {//用户协议点击事件
            visitorLoginLayout.setVisibility(View.GONE);
            userRegisterLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
            // The agreement page is loaded again on each opening, using the cache-first mode set
            // in bindViews.
            agreementWebView.loadUrl("http://platform.example/wap/agreement/index.html");//加载用户协议网络链接
        }
    }

    @Override
    public void onRequestDone() {
        // Closes the loading dialog opened before each request.
        SdkManager.getInstance().loadingDialog.dismiss();
    }



    /**
     * 微信登录
     * @param wxCode //微信登录返回的code
     * @param state
     */
    public void loginWithWechatCode(String wxCode, String state) {
        // Codes that are null or 5 characters or shorter are ignored without a message; for
        // example "abc" is dropped. Longer codes are sent as a "wechat" OAuth login with the given
        // state.
        if (wxCode != null && wxCode.length() > 5) {
            loginRequester.oauthLogin(wxCode, state, "wechat", GameInfo.gameId, this);
        }
    }

    @Override
    public void onTokenLoginFailed(int code) {
        // When not skipping, codes 1101, 1102 and 1103 clear the stored token and guest token and
        // register a new guest; any other code does nothing here.
        if (!skipErrorHandling) {
            if (code == 1101 || code == 1102 || code == 1103) {//本地存储的临时账号已失效
                AccountPrefs.setToken("");
                AccountPrefs.setRandomAccount("");
                registerRequester.randomRegister(GameInfo.gameId, GameInfo.deviceId, this);
                Toast.makeText(context, "重新生成新账号", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A failure after a saved-account token login only clears the flag, so the stored
            // guest account is left unchanged.
            skipErrorHandling = false;
        }
    }



    /**
     * 设置登录按钮颜色，有输入框输入，有输入框点击，点击用户切换
     */
    public final void setLoginButtonBackground(int pic) {
        // The default image is set first, then the switch may replace it. Styles 0 and 2 and any
        // unknown value end with login_button_background, and style 1 shows yy_try_the_game.
        loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "mipmap", "login_button_background"));
        switch (pic) {//组合登录的图片样式
            case 0:
                break;
            case 1:
                loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "mipmap", "yy_try_the_game"));//试玩按钮图片
                break;
            case 2:
                loginButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "mipmap", "login_button_background"));//登录按钮图片
                break;
            default:
                break;
        }
    }

    @Override
    public void onTokenLogin(UserDataBean data) {

        // A successful token login sets the one-shot save skip and clears the error skip that the
        // login button may have set.
        skipAccountSave = true;
        skipErrorHandling = false;
        // If neither the name nor the mobile is a saved key, a new passwordless entry is added
        // under the name. Otherwise the existing entry found by name, or by mobile when the name
        // is missing, is added again; getOrDefault evaluates its mobile lookup even when the name
        // matches.
        if (AccountPrefs.getOptionalAccounts().get(data.getName()) == null && AccountPrefs.getOptionalAccounts().get(data.getMobile()) == null) {
            AccountPrefs.addOptionalAccount(new AccountDataBean(data.getName(), "", data.getAccess_token()));
        } else {
            AccountPrefs.addOptionalAccount(AccountPrefs.getOptionalAccounts().getOrDefault(data.getName(), AccountPrefs.getOptionalAccounts().get(data.getMobile())));
        }

    }

    public void onRegisterSuccess() {
        // Records the same registration statistic as onRetry and onRegistered; this method is not
        // an override.
        YYStatistics.getInstance().registered("ordinary_registration");
    }

    @Override
    public void onHide() {
        // Dismisses the loading dialog, the same as onRequestDone.
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onGuestRegistered(UserDataBean data) {
        // Stores the guest token, so the next loginAsGuest takes the token path once its length
        // reaches 5.
        AccountPrefs.setRandomAccount(data.getAccess_token());
        // The generated name and password are handed to the helper, and its result message is
        // shown as a toast and in the screenshot dialog with the credentials.
        WechatLoginHelper.saveAccountInfo(activity, data.getName(), data.getPassword(), new LoginResultCallback() {
            @Override
            public void onResult(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                screenshotDialog.showDetails(message, data.getName(), data.getPassword());
            }
        });
        // The guest entry is saved with its password, then skipAccountSave stops the next
        // onLoggedIn or onRegistered from adding a lastAccount entry.
        AccountPrefs.addOptionalAccount(new AccountDataBean(data.getName(), data.getPassword(), data.getAccess_token()));
        skipAccountSave = true;
    }
}
