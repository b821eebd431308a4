/*
 * Fetches the device's OAID, VAID and AAID through the identifier SDK and hands them to one
 * IdsCallback at most once. loadIds starts the SDK with this object as its listener. The result
 * comes either later through OnSupport or at once as an unsupported result with empty ids, when
 * start-up throws or returns any code other than 1008614. notifyResult checks and sets the
 * volatile reported flag, so any later result is dropped.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.brabevel.sdk.utils.LogUtil;

public class IdentifierHelper implements IIdentifierListener {
    /**
     * Set on the first delivery, after which results from either path are ignored.
     */
    public volatile boolean reported = false;
    public IdsCallback callback;

    public IdentifierHelper(IdsCallback idsCallback) {
        this.callback = idsCallback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            LogUtil.e("IdSupplier is null, Can't get ids");
            notifyResult(false, "", "", "");
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        LogUtil.e("Supplement Ids Callback, isSupport:%s, oaid:%s, vaid:%s, aaid:%s", isSupport, oaid, vaid, aaid);

        notifyResult(isSupport, oaid, vaid, aaid);
    }

    public final int initOaidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void loadIds(Context context) {
        try {
            int errCode = initOaidSdk(context);
            // 除1008614（结果异步回调）外均视为获取失败
            if (errCode != 1008614) {
                // If the SDK still calls OnSupport after this, the reported flag drops that second
                // result.
                notifyResult(false, "", "", "");
            }
            LogUtil.e("execute return code:%s", errCode);
        } catch (UnsatisfiedLinkError exception) {
            LogUtil.e("This device do not support OADID SDK:%s", exception.getMessage());
            notifyResult(false, "", "", "");
        } catch (Exception e) {
            LogUtil.e("zhangsan ProviderAction Exception:%s", e);
            notifyResult(false, "", "", "");
        }
    }

    public final void notifyResult(boolean isSupported, String oaid, String vaid, String aaid) {
        if (callback == null || reported) {
            return;
        }
        reported = true;
        callback.onIdsResult(new SupplementIdsInfo(isSupported, oaid, vaid, aaid));
    }

    public interface IdsCallback {
        void onIdsResult(@NonNull SupplementIdsInfo info);
    }
}
