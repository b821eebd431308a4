/*
 * Short-lived activity that asks for the one runtime permission named in the intent's "permission"
 * extra. It first shows the "message" extra as a toast, then reports the outcome through
 * PermissionUtil.onPermissionResult and finishes.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import unnamed.PermissionUtil;

public class PermissionsActivity extends Activity {

    public String permission;
    public String message;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        Intent intent=getIntent();
        permission=intent.getStringExtra("permission");
        message=intent.getStringExtra("message");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for the request code sent in onStart are handled; any other code leaves the
        // activity open.
        if (requestCode==100100){
            // Only the first permission's result is checked, and 0 means granted. A denial and an
            // empty result array, as from a cancelled request, both report 1.
            if (grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限
                PermissionUtil.onPermissionResult(0);
                activity.finish();
            } else {// 拒绝权限
                PermissionUtil.onPermissionResult(1);
                activity.finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(this, new String[]{permission }, 100100);
    }
}
