/*
 * Plain holder that pairs a Printer with a message, a status byte and an enabled flag.
 */
package com.cynevio.api;

class PrintRequest {
	final Printer printer;
	public String message;
	public byte status;
	public boolean enabled;

	PrintRequest(final Printer printer) {
		this.printer = printer;

	}
}
