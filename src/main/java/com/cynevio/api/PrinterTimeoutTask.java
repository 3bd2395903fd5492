/*
 * Timer task that sets the static Printer.timedOut flag, calls cancelTimeout on the printer, and
 * only then stores returnCode -1.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class PrinterTimeoutTask extends TimerTask {
    final Printer printer;

    PrinterTimeoutTask(Printer printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        if (Printer.help) Log.d("Prowess SDK Printer", "<<<<<<<<<<<<<<<<Timeout Happened>>>>>>>>>>>>>>>");
        Printer.timedOut = true;
        printer.cancelTimeout();
        printer.returnCode = -1;
    }
}
