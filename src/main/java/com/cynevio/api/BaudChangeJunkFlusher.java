/*
 * Background thread that reads and discards bytes waiting on a BaudChange input stream until that
 * object's junkDone flag becomes true. An interrupt or any other exception ends the loop and sets
 * junkDone itself, so the flag reads true after the thread exits either way.
 */
package com.cynevio.api;

import android.util.Log;

class BaudChangeJunkFlusher extends Thread {
	final BaudChange baudChange;

	BaudChangeJunkFlusher(BaudChange baudChange) {
		this.baudChange = baudChange;
	}

	public void run() {
		try {
			if (BaudChange.help)
				Log.e("Prowess SDK Communication", "Checking the JUNK availability.......!");
			int available = 0;
			while (true) {
				available = 0;
				// Polls every 50 ms while nothing is waiting, and leaves as soon as bytes arrive
				// or junkDone is set.
				while (true) {
					if (BaudChange.help)
						Log.i("Prowess SDK Communication", "Check availability : "
								+ available);
					synchronized (baudChange.inputStream) {
						available = baudChange.inputStream.available();
					}
					if (BaudChange.help)
						Log.i("Prowess SDK Communication", "Current JUNK availabile : "
								+ available);
					Thread.sleep(50);

					if (available == 0 && !baudChange.junkDone)
						continue;
					else
						break;
				}
				Thread.sleep(25);
				if (BaudChange.help)
					Log.i("Prowess SDK Communication", "toWaitForJunkAvailability: "
							+ baudChange.junkDone);
				if (baudChange.junkDone) {
					if (BaudChange.help)
						Log.i("Prowess SDK Communication", "Just another try to kill the thread..!");
					break;
				} else {
					if (available > 0 && !baudChange.junkDone) {
						// The buffer is sized to the count seen at the poll, so 12 waiting bytes
						// give a 12-byte read, and the bytes are dropped.
						byte inputBuffer[] = new byte[available];
						int actualRead = baudChange.inputStream.read(inputBuffer);
						if (BaudChange.help)
							Log.i("Prowess SDK Communication",
									"Something Junk is Available.......: "
											+ available + ", and read: "
											+ actualRead);

					}
					Thread.sleep(50);
				}
			}

		} catch (Exception e) {

			if (BaudChange.help)
				Log.e("Prowess SDK Communication",
						"SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
			baudChange.junkDone = true;
			e.printStackTrace();
		}
		super.run();
	}
}
