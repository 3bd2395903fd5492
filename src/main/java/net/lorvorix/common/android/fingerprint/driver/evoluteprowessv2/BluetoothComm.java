/*
 * Opens and closes one RFCOMM socket to the handheld and publishes its input and output streams in
 * static fields. createConn must succeed before misIn and mosOut are usable, and closeConn on any
 * instance nulls them, so they follow whichever link was opened or closed last.
 */
package net.lorvorix.common.android.fingerprint.driver.evoluteprowessv2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;

/**
 * Serial (SPP) Bluetooth link to the Evolute Prowess handheld at a MAC address. The open link's
 * streams are kept statically for the Prowess SDK calls.
 */
public class BluetoothComm {

    private static final String SUB_TAG = BluetoothComm.class.getSimpleName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Shared by every instance, and null whenever no link is open or the last one was closed.
     */
    public static InputStream misIn;
    public static OutputStream mosOut;

    private final String mac;
    private BluetoothSocket socket;

    public BluetoothComm(String mac) {
        this.mac = mac;
    }

    /**
     * Opens the link; false when Bluetooth is off or missing or the handheld does not answer.
     */
    public boolean createConn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        try {
            // Any failure, from an invalid address to a refused connection, lands in the catch,
            // which closes the half-made socket so no stream is left set.
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            misIn = socket.getInputStream();
            mosOut = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            FPLoggerUtils.d(SUB_TAG, "createConn: " + e.getMessage());
            closeConn();
            return false;
        }
    }

    public void closeConn() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            FPLoggerUtils.d(SUB_TAG, "closeConn: " + e.getMessage());
        }
        socket = null;
        misIn = null;
        mosOut = null;
    }
}
