// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;

import com.lansosdk.box.LSOLog;

import java.io.IOException;

/**
 * SDK entry. The key check stays in force: no key ships with the app and this stand-in cannot verify
 * one, so after initSDK the SDK stays unlicensed and every processing entry point refuses.
 */
public class LanSoEditor {
    /** Error codes the processing entry points report. */
    public static final int ERROR_UNLICENSED = -100;
    public static final int ERROR_INPUT = -101;
    public static final int ERROR_OUTPUT = -102;

    private static volatile boolean licensed = false;

    public static void initSDK(Context context, String keyName) {
        try {
            context.getAssets().open(keyName).close();
            LSOLog.e("LanSoEditor: key " + keyName + " cannot be verified; the SDK stays unlicensed");
        } catch (IOException e) {
            LSOLog.e("LanSoEditor: key " + keyName + " not found in assets; the SDK stays unlicensed");
        }
    }

    public static boolean isLicensed() {
        return licensed;
    }

    /** For tests only: a test's own call is the one way to switch the licence on (or off again). */
    public static void setLicensedForTest(boolean value) {
        licensed = value;
    }
}
