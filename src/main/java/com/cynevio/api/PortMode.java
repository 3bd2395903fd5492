package com.cynevio.api;

enum PortMode {

	/**
	 * Ordinal 0 is reserved for an invalid value; the device modes follow in the listed order.
	 */
	INVALID_MODE,
	PRINTER_MAG_MODE,
	// Mode:Printer and magnetic
	FPS_MODE,
	// Mode:FingerPrint Scanner
	PRIMARY_SMARTCARD_MODE,
	// Mode:Primary Smartcard reader
	SECONDARY_SMARTCARD_MODE,
	// Mode:Secondary Simartcard reader
	SERIAL_PORT_MODE,
	// Mode:Serial communication (RS232)
}
