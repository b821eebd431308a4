/*
 * Builds and shows the account popup. initDialog creates the edit dialog, and initView inflates a
 * landscape or portrait layout by the SDK orientation, fills a RecyclerView from buildItems and
 * wires the clicks. Item taps reach onItemClick by position, which opens the edit dialog in mode
 * 1, 2 or 3, opens a customer-service page, or logs out. loginCallBack is read at tap time, so a
 * setLoginCallBack call affects later taps and logout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;

import java.util.ArrayList;

public class FloatWindow {
    public final Activity activity;
    public View contentView;
    public TextView uidText;
    public AccountPopupWindow popup;
    public LoginCallBack loginCallBack;
    public ModifyInfoDialog modifyInfoDialog;

    public FloatWindow(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        this.loginCallBack = loginCallBack;
        init();
    }

    public final void initDialog() {

        // The activity is passed as both of the first two arguments, with the common_dialog style.
        // The one dialog built here is reused by every edit tap.
        modifyInfoDialog = new ModifyInfoDialog(activity, activity, ResourceUtil.getResourceId(activity, "style", "common_dialog"));
    }

    /**
     * The dialog is created before the view, because clicks wired in initView use modifyInfoDialog.
     */
    public final void init() {
        initDialog();
        initView();
    }

    public final void initView() {
        popup = new AccountPopupWindow(activity);
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "floating_window_detailed_landscape_layout"), null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "floating_window_detailed_portrait_layout"), null);
        }
        popup.setContentView(contentView);
        uidText = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_floating_user_id"));
        RecyclerView recyclerView = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "rv_floating_window_detailed"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<FloatWindowDataBean> items = buildItems();
        FloatWindowAdapter adapter = new FloatWindowAdapter(activity, items, new AccountListener() {
            @Override
            public void onItemClick(int position) {
                FloatWindow.this.onItemClick(position, items);
            }
        });
        recyclerView.setAdapter(adapter);
        bindListeners(contentView);
        showUid();
    }

    /**
     * Fixed rows sit at positions 0 to 3 (name, phone, real-name status, change password), then
     * every SDK list entry, then logout last. With two SDK entries the list has 7 rows and logout
     * is at 6. Values are read from GameInfo and AccountPrefs once, when the list is built.
     */
    public final ArrayList<FloatWindowDataBean> buildItems() {
        ArrayList<FloatWindowDataBean> items = new ArrayList<>();
        items.add(new FloatWindowDataBean("用户名", null, AccountPrefs.getName()));
        // Only an 11-character mobile is shown. Anything else becomes an empty value, which
        // onItemClick treats as not bound.
        if (GameInfo.mobile.length() == 11) {
            items.add(new FloatWindowDataBean("手机号码", null, GameInfo.mobile));
        } else {
            items.add(new FloatWindowDataBean("手机号码", null, ""));
        }
        if (GameInfo.isIdcard == 1) {
            items.add(new FloatWindowDataBean("实名认证", null, "已认证"));
        } else {
            items.add(new FloatWindowDataBean("实名认证", null, "未认证"));
        }

        items.add(new FloatWindowDataBean("修改密码", null, ""));

        if (SdkManager.getInstance().getSdkList().size() > 0) {
            items.addAll(SdkManager.getInstance().getSdkList());
        }

        items.add(new FloatWindowDataBean("退出登录", null, ""));
        return items;
    }

    /**
     * The fixed positions 0 to 3 are tested before the last-position test, and the two never
     * collide because logout is always at index 4 or later. Positions between 4 and the last map
     * to SDK entries.
     */
    public final void onItemClick(int position, ArrayList<FloatWindowDataBean> items) {
        if (position == 0) {
            LogUtil.d("no onClick");
        } else if (position == 1) {
            // This uses the value captured when the list was built, while position 2 reads
            // GameInfo.isIdcard at tap time.
            if (items.get(position).getValue().length() != 11) {
                modifyInfoDialog.show(1, loginCallBack);
                popup.dismiss();
            } else {
                Toast.makeText(activity, "已绑定手机", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 2) {
            if (GameInfo.isIdcard != 1) {
                modifyInfoDialog.show(2, loginCallBack);
                popup.dismiss();
            } else {
                Toast.makeText(activity, "已实名认证", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3) {
            modifyInfoDialog.show(3, loginCallBack);
            popup.dismiss();
        } else if (position == items.size() - 1) {
            popup.dismiss();
            logout();
        } else {
            String url = items.get(position).getUrl();
            // A null URL, or one of 5 characters or fewer, does nothing. Otherwise the popup
            // closes, and the service window's onLogout reopens it through show.
            if (url != null && url.length() > 5) {
                CustomerServiceWindow serviceWindow = new CustomerServiceWindow(activity, new AccountListener() {
                    @Override
                    public void onLogout() {
                        show();
                    }
                });
                serviceWindow.showUrl(url);
                popup.dismiss();
            }
        }
    }

    public void show() {
        popup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void logout() {
        // Login state is cleared and the float view released before switchAccount runs. onPause
        // runs only when switch-account login is enabled.
        SdkManager.getInstance().clearLoginInfo();
        SdkManager.getInstance().releaseFloatView();
        if (SdkManager.getInstance().switchAccountLoginEnabled) {
            SdkManager.getInstance().onPause();
        }
        loginCallBack.switchAccount();
    }

    @SuppressLint("SetTextI18n")
    public final void showUid() {
        // Reads GameInfo.uid at call time; initView calls this once, so a later uid needs another
        // call.
        uidText.setText("UID:" + GameInfo.uid);
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public final void bindListeners(View view) {
        RelativeLayout background = view.findViewById(ResourceUtil.getResourceId(activity, "id", "rl_floating_window_background"));
        LinearLayout detailedBackground = view.findViewById(ResourceUtil.getResourceId(activity, "id", "lin_float_window_detailed_background"));
        // A tap on the outer background dismisses the popup.
        background.setOnClickListener(this::onBackgroundClick);
        detailedBackground.setOnClickListener(this::onViewClick);
    }

    // Swallows clicks on the panel so they do not reach the background
    private void onViewClick(View view) {
    }

    private void onBackgroundClick(View view) {
        popup.dismiss();
    }
}
