// Stand-in for the Bluetooth receipt printer SDK (com.android.print.sdk, not served by any registry):
// no printer is reached; what the app prints is kept in static lists a test can read, and a test can
// mark the printer absent so that the connection fails.
package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class PrinterInstance {

    /** Text sent by printText, in order. */
    public static final List<String> PRINTED_TEXT = new ArrayList<>();
    /** Bitmaps sent by printImage / printImageStylus, in order. */
    public static final List<Bitmap> PRINTED_IMAGES = new ArrayList<>();

    private static boolean present = true;

    private final Handler handler;
    private boolean connected;

    /** A test's own call: false makes every following connection fail. */
    public static void setPrinterPresent(boolean isPresent) {
        present = isPresent;
    }

    /** Forgets what was printed and puts the printer back. */
    public static void reset() {
        PRINTED_TEXT.clear();
        PRINTED_IMAGES.clear();
        present = true;
    }

    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        this.handler = handler;
    }

    /** Answers on the handler with Connect.SUCCESS or Connect.FAILED, as the device does. */
    public void openConnection() {
        connected = present;
        handler.obtainMessage(connected ? PrinterConstants.Connect.SUCCESS : PrinterConstants.Connect.FAILED).sendToTarget();
    }

    public void closeConnection() {
        connected = false;
    }

    public void init() {
    }

    public void printText(String text) {
        if (connected) {
            PRINTED_TEXT.add(text);
        }
    }

    public void printImage(Bitmap bitmap) {
        if (connected) {
            PRINTED_IMAGES.add(bitmap);
        }
    }

    public void printImageStylus(Bitmap bitmap, int multiple) {
        printImage(bitmap);
    }

    public void setPrinter(int command, int value) {
    }
}
