/*
 * Full-screen, non-cancelable dialog that requires real-name verification before login or payment.
 * show sets the title from the action and mode. The confirm button checks the ID length and sends
 * the name and ID through an AppDialog request. onRealNameSubmitted stores the returned user data
 * and calls the VerifyCallback's onPass, while the return icon reports onBlocked instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;

public class RealNameDialog extends FullScreenDialog implements View.OnClickListener, PayListener {

    public Context context;
    public Activity activity;

    public TextView title;
    public ClearButtonEditText nameEdit;
    public ClearButtonEditText idEdit;

    public int mode;
    public String action;

    public OrderApi presenter;

    /**
     * A no-op default, so callback can be called before show supplies one. Passing null to show
     * keeps the previous callback.
     */
    public VerifyCallback callback = new VerifyCallback() {
        @Override public void onPass() {}

        @Override public void onBlocked() {}
    };

    public RealNameDialog(Context context, Activity activity, int dialogStyle) {
        super(context, dialogStyle);
        this.context = context;
        this.activity = activity;
    }

    public void show(int mode, String action, VerifyCallback callback) {
        // super.show() comes first because the first show runs onCreate, which binds the title
        // view used by setTitleText.
        super.show();
        this.action = action;
        this.mode = mode;
        if (callback != null) {
            this.callback = callback;
        }
        // Actions other than "pay" and "login" leave the title as the layout sets it.
        switch (action) {
            case "pay":
                setTitleText(mode, "购买需实名");
                break;
            case "login":
                setTitleText(mode, "进入游戏需实名");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(activity, "layout", "mandatory_rea_name_layout"));
        setCancelable(false);
        bindViews();
        initPresenter();
    }

    public final void bindViews() {
        findViewById(ResourceUtil.getResourceId(activity, "id", "iv_mandatory_real_name_return")).setOnClickListener(this);

        title = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_mandatory_real_name_header"));
        nameEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_mandatory_real_name"));
        idEdit = findViewById(ResourceUtil.getResourceId(activity, "id", "edit_mandatory_real_name_identification_number"));
        Button confirmButton = findViewById(ResourceUtil.getResourceId(activity, "id", "btn_mandatory_real_name_determine"));
        confirmButton.setOnClickListener(this);

    }

    /**
     * Mode 1 shows the action-specific text, and any other mode shows a generic title. For
     * example, mode 2 with "pay" shows "实名".
     */
    public final void setTitleText(int mode, String text) {
        if (mode == 1) {
            title.setText(text);
        } else {
            title.setText("实名");
        }
    }

    public final void initPresenter() {
        presenter = new AppDialog(activity);
    }

    @Override
    public void onRealNameSubmitted(UserDataBean bean) {
        saveUserAndFinish(bean);
    }

    /**
     * Stores the token, name and user fields, then calls onPass before dismissing, so the caller
     * resumes while this dialog is still open.
     */
    public final void saveUserAndFinish(UserDataBean bean) {
        AccountPrefs.setToken(bean.getAccess_token());
        AccountPrefs.setName(bean.getName());
        GameInfo.uid = bean.getUid();
        GameInfo.mobile = bean.getMobile();
        GameInfo.isIdcard = bean.getIs_idcard();

        callback.onPass();

        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "iv_mandatory_real_name_return")) {
            // onBlocked fires on every return press. The dialog closes only for a payment or when
            // mode is not 1, so a mode-1 login check stays open.
            callback.onBlocked();
            if ("pay".equals(action) || mode != 1) {
                dismiss();
            }
        } else if (view.getId() == ResourceUtil.getResourceId(activity, "id", "btn_mandatory_real_name_determine")) {
            // The trimmed ID must be 18 characters. The name is sent without checks, and the
            // loading dialog is shown only after validation passes.
            if (String.valueOf(idEdit.getText()).trim().length() != 18) {
                Toast.makeText(context, "身份证号码错误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            SdkManager.getInstance().loadingDialog.show();
            presenter.realNameAuth(AccountPrefs.getToken(),
                    String.valueOf(idEdit.getText()).trim(),
                    String.valueOf(nameEdit.getText()).trim(),
                    GameInfo.gameId, RealNameDialog.this);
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

    /**
     * Both visibility callbacks close the loading dialog that was opened before the request.
     */
    @Override
    public void onShow() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onHide() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

}
