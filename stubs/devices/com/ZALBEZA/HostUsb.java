package com.ZALBEZA;

import android.app.Activity;

import standin.fingerprint.Scanner;

/**
 * Stand-in, not vendor code: LAPI's USB host (the vendor class is not in the tree), which on a
 * device waits for the sensor's USB permission and opens its interfaces. Here the sensor is the
 * plugged scanner (standin.fingerprint.Scanner): opening gives its descriptor, or -1 when it is
 * unplugged.
 */
public class HostUsb {

    public HostUsb(Activity activity) {
    }

    public void WaitForInterfaces() {
    }

    public int OpenDeviceInterfaces() {
        return Scanner.isPlugged() ? 3 : -1;
    }

    public void CloseDeviceInterface() {
    }

    public void unRegisterUsbReceiver() {
    }
}
