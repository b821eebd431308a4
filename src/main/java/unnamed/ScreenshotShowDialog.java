/*
 * Full-screen dialog that displays a message together with an account and a password, using a
 * layout and view ids looked up by name through the activity. The text views are found in
 * onCreate, so showDetails must show the dialog before filling them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ScreenshotShowDialog extends FullScreenDialog implements View.OnClickListener {

    public TextView messageText, accountText, passwordText;
    public Activity activity;

    public ScreenshotShowDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    public void showDetails(String message, String account, String password){
        // show() runs onCreate on first display, which sets the content and binds the text views;
        // setting text before this call would hit null fields.
        super.show();

        messageText.setText(message);
        // Prefixes each value with a fixed label; e.g. account u1 becomes 账号:u1.
        accountText.setText(String.format("账号:%s", account));
        passwordText.setText(String.format("密码:%s", password));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
    }

    public final void initViews() {
        messageText = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_message"));
        accountText = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_show_account"));
        passwordText = findViewById(ResourceUtil.getResourceId(activity, "id", "tv_screenshot_show_password"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(activity, "layout", "screenshot_show_layout"));
        this.setCancelable(true);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

}
