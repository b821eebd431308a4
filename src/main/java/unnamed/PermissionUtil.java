package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brabevel.yysdk.activity.PermissionsActivity;

/**
 * 权限申请工具
 */
public class PermissionUtil {
    public static BaseCallback callback;

    /**
     * 检测是否有某个权限
     * @param activity 上下文
     * @param permission 权限
     * @return true为已有权限, false为需要申请权限
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否需要向用户说明申请权限的理由
     * @param activity 上下文
     * @param permission 权限
     * @return  true为需要说明理由, false为不需要
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 请求权限
     * @param activity 上下文
     * @param permission  请求的权限
     * @param requestCode 请求码
     */
    public static void requestPermission(Activity activity, String permission, int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 启动对话框(确定/取消)
     * @param activity 上下文
     * @param permission  权限
     * @param message 消息
     * @param callback 回调
     */
    public static void startPermissionActivity(Activity activity, String permission, String message,BaseCallback callback) {
        PermissionUtil.callback = callback;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("permission", permission);
        activity.startActivity(intent);
    }

    /**
     * 回调对话框操作
     * @param action 0为确定, 1为取消
     */
    public static void onPermissionResult(int action) {
        switch (action) {
            case 0:
                callback.onConfirm();
                break;
            case 1:
                callback.onCancel();
                break;
        }
    }


    /**
     * 同时只请求一个权限
     * */
    public static void checkPermission(Activity activity, String permission, PermissionCallback callback) {
        if(hasPermission(activity, permission)){
            // Do the action for current permission
            callback.onGranted();
        }else if(shouldShowRationale(activity, permission)){
            // Show permission rationale
            callback.onRationale(permission);
        }else {
            callback.onDenied(permission);
        }
    }

    public interface PermissionCallback {
        /**
         * 授予权限
         */
        void onGranted();

        /**
         * 拒绝权限
         * @param permissions 权限集合
         */
        void onDenied(String... permissions);

        /**
         * 需要说明理由的权限
         * @param permissions 权限集合
         */
        void onRationale(String... permissions);
    }
}
