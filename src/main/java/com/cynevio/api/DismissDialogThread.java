/*
 * Dismisses the given dialog while the object is constructed, and its run method does nothing.
 */
package com.cynevio.api;

import android.app.Dialog;

class DismissDialogThread extends Thread {

	DismissDialogThread(final Setup setup, final Dialog dialog) {
		dialog.dismiss();
	}

	public void run() {

	}
}
