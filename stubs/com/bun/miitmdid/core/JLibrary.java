package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Plain stand-in for the device vendor's OAID service (MSA), which this machine does not have.
 * The app calls InitEntry once at start-up; with no such service there is nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
