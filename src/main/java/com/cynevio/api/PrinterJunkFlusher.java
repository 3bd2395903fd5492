/*
 * Background thread that drains and discards bytes on a Printer's input stream until the printer's
 * junkDone flag becomes true, which PrinterInterruptTask also sets. Each pass polls available()
 * every 50 ms under the stream's lock, pauses 25 ms, checks the flag again, then reads the counted
 * bytes under the same lock. Any exception, including an interrupt during a sleep, ends the loop
 * and sets junkDone itself.
 */
package com.cynevio.api;

import android.util.Log;

class PrinterJunkFlusher extends Thread {
    final Printer printer;

    PrinterJunkFlusher(Printer printer) {
        this.printer = printer;
    }

    public void run() {
        try {
            if (Printer.help) Log.e("Prowess SDK Printer", "Checking the JUNK availability.......!");
            int available = 0;
            while (true) {
                available = 0;
                while (true) {
                    if (Printer.help) Log.i("Prowess SDK Printer", "Check availability : " + available);
                    synchronized (printer.input) {
                        available = printer.input.available();
                    }
                    if (Printer.help) Log.i("Prowess SDK Printer", "Current JUNK availabile : " + available);
                    Thread.sleep(50);
                    // An empty stream with the flag clear keeps the inner loop polling, and a
                    // change in either condition ends it.
                    if (available == 0 && !printer.junkDone) continue;
                    else break;
                }
                Thread.sleep(25);
                if (Printer.help) Log.i("Prowess SDK Printer", "toWaitForJunkAvailability: " + printer.junkDone);
                // The flag is checked again after the pause, so a flag raised while bytes were
                // waiting leaves them unread and exits.
                if (printer.junkDone) {
                    if (Printer.help) Log.i("Prowess SDK Printer", "Just another try to kill the thread..!");
                    break;
                } else {
                    if (available > 0 && !printer.junkDone) {
                        byte inputBuffer[] = new byte[available];
                        int actualRead = 0;
                        // The read also holds the stream lock, so no other block synchronized on
                        // the stream runs between the count and the read, and 8 counted bytes fill
                        // an 8-byte buffer.
                        synchronized (printer.input) {
                            actualRead = printer.input.read(inputBuffer);
                        }
                        if (Printer.help) Log.i("Prowess SDK Printer", "Something Junk is Available.......: " + available + ", and read: " + actualRead);
                    }
                    Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            if (Printer.help) Log.e("Prowess SDK Printer", "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
            printer.junkDone = true;
            e.printStackTrace();
        }
        super.run();
    }
}
