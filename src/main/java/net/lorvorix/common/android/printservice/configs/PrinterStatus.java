/*
 * Integer codes for two printer states: device connection and Bluetooth enabling.
 */
package net.lorvorix.common.android.printservice.configs;

public class PrinterStatus {

    // PRINTER statuses
    public static final int CONNECT_DEVICE = 1;
    public static final int ENABLE_BT = 2;
}
