/*
 * Background thread that discards bytes arriving on a MagCard's input stream until its junkDone
 * flag is set, which MagCardInterruptTask also does. It alternates a 50 ms availability poll with
 * a read of the counted bytes. When a sleep is interrupted or a read fails, the catch block sets
 * junkDone, so the flag reads true once the thread has finished.
 */
package com.cynevio.api;

import android.util.Log;

class MagCardJunkFlusher extends Thread {
    final MagCard magCard;

    MagCardJunkFlusher(MagCard magCard) {
        this.magCard = magCard;
    }

    public void run() {
        try {
            if (MagCard.help) Log.e(MagCard.TAG, "Checking the JUNK availability.......!");
            int available = 0;
            while (true) {
                available = 0;
                while (true) {
                    if (MagCard.help) Log.i(MagCard.TAG, "Check availability : " + available);
                    synchronized (magCard.input) {
                        available = magCard.input.available();
                    }
                    if (MagCard.help) Log.i(MagCard.TAG, "Current JUNK availabile : " + available);
                    Thread.sleep(50);

                    // Stays here while the stream is empty and the flag is clear, and the first
                    // waiting byte or a set flag breaks out.
                    if (available == 0 && !magCard.junkDone) continue;
                    else break;
                }
                Thread.sleep(25);
                if (MagCard.help) Log.i(MagCard.TAG, "toWaitForJunkAvailability: " + magCard.junkDone);
                // The flag is checked again after the 25 ms pause, so a flag set during the pause
                // skips the read.
                if (magCard.junkDone) {
                    if (MagCard.help) Log.i(MagCard.TAG, "Just another try to kill the thread..!");
                    break;
                } else {
                    if (available > 0 && !magCard.junkDone) {
                        byte inputBuffer[] = new byte[available];
                        // Reads into a buffer sized to the counted bytes, so 5 waiting bytes give
                        // a 5-byte array, and the data is dropped.
                        int actualRead = magCard.input.read(inputBuffer);
                        if (MagCard.help) Log.i(MagCard.TAG, "Something Junk is Available.......: " + available + ", and read: " + actualRead);
                    }
                    Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            if (MagCard.help) Log.e(MagCard.TAG, "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
            magCard.junkDone = true;
            e.printStackTrace();
        }
        super.run();
    }
}
