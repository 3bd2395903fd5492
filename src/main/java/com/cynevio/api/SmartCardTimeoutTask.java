/*
 * A timer task that marks a SmartCard read as timed out, setting its timedOut flag and storing -1
 * in returnCode.
 */
package com.cynevio.api;

import android.util.Log;

import java.util.TimerTask;

class SmartCardTimeoutTask extends TimerTask {
    final SmartCard card;

    SmartCardTimeoutTask(SmartCard sc) {
        card = sc;
    }

    @Override
    public void run() {
        if (SmartCard.help) {
            Log.d("Prowess SDK Smartcard", "Timeout Happened..........!");
        }
        card.timedOut = true;
        card.returnCode = -1;
    }
}
