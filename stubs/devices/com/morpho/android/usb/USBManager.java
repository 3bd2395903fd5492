package com.morpho.android.usb;

import android.content.Context;

import standin.fingerprint.Scanner;

/**
 * Stand-in for the MorphoSmart SDK's USB manager (the SDK is not in the tree): the scanner has
 * USB permission while it is plugged in (standin.fingerprint.Scanner).
 */
public class USBManager {

    private static final USBManager INSTANCE = new USBManager();

    public static USBManager getInstance() {
        return INSTANCE;
    }

    /**
     * 0 when the plugged scanner is ready, -1 when none is plugged.
     */
    public int initialize(Context context, String action) {
        return Scanner.isPlugged() ? 0 : -1;
    }

    public boolean isDevicesHasPermission() {
        return Scanner.isPlugged();
    }
}
