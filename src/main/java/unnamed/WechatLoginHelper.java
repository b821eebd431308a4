/*
 * Draws a guest account's name and password as black text on a small white PNG, saves it to the
 * shared Pictures collection and reports the outcome to the caller as a message string for the
 * user. saveAccountInfo chooses when to save. On Android 10 or later, or when the storage
 * permission is already held, it saves at once. Otherwise it asks through PermissionUtil and saves
 * or reports failure from that answer. saveImage writes through MediaStore on Android 10 or later
 * and through a file plus a media scan below that, and turns any exception into a failure message.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 游客注册后把账号密码保存为相册图片
 */
public class WechatLoginHelper {

    /**
     * Android 10+ saves through MediaStore without a permission; below it the storage permission
     * is asked for through PermissionUtil first. The callback gets where the picture went, or that
     * saving failed.
     */
    public static void saveAccountInfo(Activity activity, String name, String password, LoginResultCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Both fast paths save on the calling thread, so the callback has run before this method
        // returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtil.hasPermission(activity, permission)) {
            callback.onResult(saveImage(activity, name, password));
            return;
        }
        // The string is the reason shown with the request. The answer decides whether the image is
        // saved or the no-permission message is reported.
        PermissionUtil.startPermissionActivity(activity, permission, "保存账号密码到相册需要存储权限", new BaseCallback() {
            @Override
            public void onConfirm() {
                callback.onResult(saveImage(activity, name, password));
            }

            @Override
            public void onCancel() {
                callback.onResult("账号保存失败：没有存储权限");
            }
        });
    }

    private static String saveImage(Activity activity, String name, String password) {
        // The canvas is 600 by 200 pixels, and the text is drawn at size 40 from x 30 on baselines
        // 80 and 150. Nothing wraps or scales, so only what fits in the width appears.
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        canvas.drawText("账号：" + name, 30, 80, paint);
        canvas.drawText("密码：" + password, 30, 150, paint);
        // A millisecond timestamp keeps repeated saves apart, giving names such as
        // account_1234567890123.png.
        String fileName = "account_" + System.currentTimeMillis() + ".png";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
                ContentResolver resolver = activity.getContentResolver();
                // The MediaStore row is created first and the PNG bytes are then streamed to its
                // URI. Any failure there reaches the catch below.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    compress(bitmap, outputStream);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream
                // throws and the failure message is returned.
                dir.mkdirs();
                File file = new File(dir, fileName);
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    compress(bitmap, outputStream);
                }
                // The scan runs after try-with-resources has closed the stream, so the gallery
                // indexes a complete file.
                MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
            }
            // Both branches report the same relative path: the Pictures folder name plus the file
            // name.
            return "账号已保存到相册：" + Environment.DIRECTORY_PICTURES + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return "账号保存到相册失败，请截图保存";
        }
    }

    /**
     * A false result from compress becomes an IOException, so saveImage reports failure instead of
     * success. For PNG the quality value is ignored.
     */
    private static void compress(Bitmap bitmap, OutputStream outputStream) throws IOException {
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
            throw new IOException("compress failed");
        }
    }
}
