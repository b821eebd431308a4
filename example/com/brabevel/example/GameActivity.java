/*
 * A minimal host activity for the SDK. onCreate builds a vertical layout with a report text and
 * buttons wired to the SDK's pay, role, level, account-switch and exit calls. It then initializes
 * the SDK and starts login. Every callback goes through report, which logs the message, appends it
 * to the public reports list that ExampleLauncher polls, and redraws the text. Each lifecycle
 * method forwards to the SDK method of the same name after the super call.
 */
package com.brabevel.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * An example game: it hosts the SDK as a game would and shows what the SDK reports back.
 */
public class GameActivity extends Activity {
    /**
     * Passed to init in onCreate together with the version string "1.0.0".
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "example-app-key";

    /**
     * Public so a test can poll it; it grows by one entry per report and is never cleared.
     */
    public final List<String> reports = new ArrayList<>();
    private TextView reportView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        reportView = new TextView(this);
        layout.addView(reportView);
        // The cp order id is "cp-" plus the current time in milliseconds, so taps at different
        // milliseconds send different ids.
        addButton(layout, "Pay", () -> BrabeVel.getInstance().pay("cp-" + System.currentTimeMillis(), "6.00", "gem60",
                "60 gems", "role-1", "Hero", "s1", "Server 1", 10, "extra", new PayStatusCallBack() {
                    @Override
                    public void closePay() {
                        report("pay closed");
                    }

                    @Override
                    public void paySuccessful() {
                        report("pay successful");
                    }

                    @Override
                    public void payFailed() {
                        report("pay failed");
                    }
                }));
        // Role creation and level up use the same role and server ids as pay, with level 1 and 2
        // respectively.
        addButton(layout, "Create role", () -> BrabeVel.getInstance().creatingRole("role-1", "Hero", "s1", "Server 1", 1, ""));
        addButton(layout, "Level up", () -> BrabeVel.getInstance().levelLog("role-1", "Hero", "s1", "Server 1", 2, ""));
        addButton(layout, "Switch account", () -> BrabeVel.getInstance().switchAccountLogin());
        addButton(layout, "Exit", () -> BrabeVel.getInstance().exit(() -> report("exit")));
        setContentView(layout);

        // init runs before onCreate and login; the buttons exist already but only call the SDK
        // when tapped.
        BrabeVel.getInstance().init(this, APP_ID, APP_KEY, "1.0.0");
        BrabeVel.getInstance().onCreate();
        BrabeVel.getInstance().login(this, new LoginCallBack() {
            @Override
            public void login(String oauthToken) {
                report("login: " + oauthToken);
            }

            @Override
            public void switchAccount() {
                report("switch account");
                // The same callback object is passed to login again, so the next login and the
                // next switch are reported through it too.
                BrabeVel.getInstance().login(GameActivity.this, this);
            }
        });
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // Each click just runs the given action on the click thread.
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    /**
     * Uses reportView, so it can only run after onCreate has created that view.
     */
    public void report(String message) {
        Log.i("ExampleGame", message);
        reports.add(message);
        reportView.setText(String.join("\n", reports));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BrabeVel.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrabeVel.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BrabeVel.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrabeVel.getInstance().onDestroy();
    }
}
