/*
 * Printer driver contract: open with an Intent, pick a device, get the PrinterInstance, close.
 */
package net.lorvorix.common.android.printservice.escpos.driver;

import android.content.Intent;

import com.android.print.sdk.PrinterInstance;

public interface IPrinterOpertion {
    public void open(Intent data);
    public void close();
    public void chooseDevice();
    public PrinterInstance getPrinter();
}
