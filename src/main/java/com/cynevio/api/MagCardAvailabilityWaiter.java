/*
 * Background thread that polls a MagCard's input stream every 200 ms until bytes are waiting, then
 * sets the available flag without reading anything. If it is interrupted while sleeping, it
 * instead sets available, receiveTimedOut and returnCode -6, so available is true on both paths.
 */
package com.cynevio.api;

import android.util.Log;

class MagCardAvailabilityWaiter extends Thread {
    final MagCard magCard;

    MagCardAvailabilityWaiter(MagCard magCard) {
        this.magCard = magCard;
    }

    public void run() {
        try {
            if (MagCard.help) Log.e(MagCard.TAG, "Checking the availability.......!");
            int available = 0;
            do {
                synchronized (magCard.input) {
                    available = magCard.input.available();
                }
                // The sleep follows each check, so detection lags the arrival of bytes by up to
                // 200 ms.
                Thread.sleep(200);
            } while (available == 0);
            magCard.available = true;
            if (MagCard.help) Log.d(MagCard.TAG, "Something is Available.......: " + available);
        } catch (Exception e) {
            if (MagCard.help) Log.e(MagCard.TAG, "SUCCESSFULLY INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
            magCard.available = true;
            magCard.receiveTimedOut = true;
            magCard.returnCode = -6;
            e.printStackTrace();
        }
        super.run();
    }
}
