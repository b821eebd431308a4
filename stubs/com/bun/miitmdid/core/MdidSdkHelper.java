package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Plain stand-in for the device vendor's OAID service (MSA), which this machine does not have.
 * InitSdk always answers that the device is not supported.
 */
public class MdidSdkHelper {
    /**
     * Callers read only 1008614 as "the ids come later through the listener"; any other code is a
     * failure. This is the one this stand-in returns.
     */
    public static final int DEVICE_NOT_SUPPORTED = -1;

    /**
     * Reports "not supported" with no supplier to the listener at once, then returns
     * DEVICE_NOT_SUPPORTED.
     */
    public static int InitSdk(Context context, boolean isGetIds, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
