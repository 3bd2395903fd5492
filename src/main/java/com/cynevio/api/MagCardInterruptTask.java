/*
 * Timer task that interrupts a MagCard's junk thread, clears that field and sets junkDone, so a
 * loop checking that flag stops on its next pass.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class MagCardInterruptTask extends TimerTask {
    final MagCard magCard;

    MagCardInterruptTask(MagCard magCard) {
        this.magCard = magCard;
    }

    @Override
    public void run() {
        if (MagCard.help) Log.d(MagCard.TAG, "Timer Task to interrupt thread.........");
        magCard.junkThread.setUncaughtExceptionHandler(null);
        magCard.junkThread.interrupt();
        magCard.junkThread = null;
        magCard.junkDone = true;
    }
 
}
