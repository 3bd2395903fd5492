/*
 * Background thread that drains bytes waiting on an FPS object's input stream and throws them away
 * until its junkFlushed flag becomes true. Both the availability check and the read hold the
 * stream's lock. An interrupt or other exception ends the loop and sets junkFlushed.
 */
package com.cynevio.api;

import android.util.Log;

class FpsJunkFlusher extends Thread {

	final FPS fps;

	FpsJunkFlusher(FPS fps) {
		this.fps = fps;
	}

	public void run() {
		try {
			if (FPS.help)
				Log.e("Prowess SDK FPS", "Checking the JUNK availability.......!");
			int available = 0;
			while (true) {
				available = 0;
				while (true) {
					if (FPS.help)
						Log.i("Prowess SDK FPS", "Check availability : " + available);
					synchronized (fps.inputStream) {
						available = fps.inputStream.available();
					}
					if (FPS.help)
						Log.i("Prowess SDK FPS", "Current JUNK availabile : " + available);
					Thread.sleep(50);

					// With nothing waiting, this keeps polling every 50 ms, and either a set flag
					// or waiting bytes end the inner loop.
					if (available == 0 && !fps.junkFlushed)
						continue;
					else
						break;
				}
				Thread.sleep(25);
				if (FPS.help)
					Log.i("Prowess SDK FPS", "toWaitForJunkAvailability: " + fps.junkFlushed);
				// A flag set while bytes were waiting still wins, and those bytes are left unread.
				if (fps.junkFlushed) {
					if (FPS.help)
						Log.i("Prowess SDK FPS", "Just another try to kill the thread..!");
					break;
				} else {
					if (available > 0 && !fps.junkFlushed) {
						byte inputBuffer[] = new byte[available];
						int actualRead = 0;
						synchronized (fps.inputStream) {
							actualRead = fps.inputStream.read(inputBuffer);
						}
						if (FPS.help)
							Log.i("Prowess SDK FPS", "Something Junk is Available.......: "
									+ available + ", and read: " + actualRead);

					}
					Thread.sleep(50);
				}
			}

		} catch (Exception e) {

			if (FPS.help)
				Log.e("Prowess SDK FPS",
						"SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
			fps.junkFlushed = true;
			e.printStackTrace();
		}
		super.run();
	}

}
