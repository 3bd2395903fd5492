/*
 * Timer task that interrupts a MagCard's timeout thread and clears that field. It then records a
 * timed-out receive with receiveTimedOut and returnCode -6, the same values
 * MagCardAvailabilityWaiter stores in its catch block.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class MagCardResetTask extends TimerTask {
    final MagCard magCard;

    MagCardResetTask(MagCard magCard) {
        this.magCard = magCard;
    }

    @Override
    public void run() {
        if (MagCard.help) Log.d(MagCard.TAG, "Timer Task to interrupt thread.........");
        magCard.timeoutThread.setUncaughtExceptionHandler(null);
        magCard.timeoutThread.interrupt();
        magCard.timeoutThread = null;
        magCard.receiveTimedOut = true;
        magCard.returnCode = -6;
    }

}
