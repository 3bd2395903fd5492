/*
 * A timer task that ends a BaudChange junk-read phase: it clears the thread's uncaught-exception
 * handler, interrupts it, drops the reference and sets junkDone so waiting code stops.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class BaudChangeInterruptTask extends TimerTask {
    final BaudChange change;

    BaudChangeInterruptTask(BaudChange change) {
        this.change = change;
    }

    @Override
    public void run() {
        if (BaudChange.help) {
            Log.d("Prowess SDK Communication", "Timer Task to interrupt thread.........");
        }

        change.junkThread.setUncaughtExceptionHandler(null);
        change.junkThread.interrupt();
        change.junkThread = null;
        change.junkDone = true;
    }
}
