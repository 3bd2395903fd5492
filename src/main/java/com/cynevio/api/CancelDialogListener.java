/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button was clicked.
 */
package com.cynevio.api;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final Setup setup;

	CancelDialogListener(Setup setup) {
		this.setup = setup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
